/*
 * Shows each FAQ record's question text as one faqs_layout row in a RecyclerView list. The owner
 * passes a whole FAQResponse to updateData, which triggers a full rebind. Until that happens the
 * list reports zero rows. Row taps are not handled here; each view holder keeps the listener given
 * to the constructor and forwards the tapped view and its position to it.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Apis.FAQResponse;
import gardatia.gardatia.com.drsoncallspartner.R;

public class FAQsAdapter extends RecyclerView.Adapter<FAQsAdapter.MyViewHolder> {

    /**
     * Stays null until updateData is first called; getItemCount and onBindViewHolder both guard on
     * it.
     */
    private FAQResponse faqResponse;
    private ChatFragment.RecyclerViewClickListener mListener;
    private Context context;

    public FAQsAdapter(ChatFragment.RecyclerViewClickListener mListener) {
        this.mListener=mListener;
    }

    /**
     * Replaces the whole data set and redraws every visible row, so even a one-item change costs a
     * full rebind.
     */
    public void updateData(FAQResponse faqResponse){

        this.faqResponse = faqResponse;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.faqs_layout, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(itemView,mListener);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // This is the same guard getItemCount uses to report any rows, so when it holds, position
        // is within the records list.
        if (faqResponse != null && faqResponse.getData() != null) {

            System.out.println("check here ids are");
            holder.title.setText(faqResponse.getData().getRecords().get(position).getQuestion());

        }


    }

    @Override
    public int getItemCount() {

        // The list stays empty, with zero rows, until a response that carries data arrives.
        if (faqResponse != null && faqResponse.getData() != null) {

            System.out.println("size is here");
            System.out.println(faqResponse.getData().getRecords().size());
            return faqResponse.getData().getRecords().size();
        } else {

            System.out.println("was it executed");
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public TextView title;
        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener mListener) {
            super(view);

            this.mListener=mListener;

            // The whole row is the tap target, so a tap anywhere in the inflated layout reaches
            // onClick.
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.textViewfaqTitle);

        }

        @Override
        public void onClick(View view) {

            // The position is read at tap time rather than stored at bind time, so it follows rows
            // that moved after binding.
            mListener.onClick(view, getAdapterPosition());

        }
    }

}
