/*
 * Shows news items in a RecyclerView, one news_layout row per entry in the NewsApi data list. Each
 * row gets a plain title, an HTML-rendered description and an image loaded from the item's
 * news_image URL. The constructor's Context is kept for that image loading, and updateData
 * replaces the whole list and redraws it. Row taps are forwarded with the row's adapter position
 * to the listener that each holder keeps.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Apis.NewsApi.NewsApi;
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    private NewsApi newsApi;
    private ChatFragment.RecyclerViewClickListener mListener;
    private Context context;

    /**
     * Unlike a bare listener constructor, this one needs a Context, because binding loads images
     * through PicassoTrustAll.getInstance(context).
     */
    public NewsAdapter(ChatFragment.RecyclerViewClickListener mListener,Context context) {
        this.mListener=mListener;
        this.context = context;
    }

    /**
     * Replaces the entire news list at once, and notifyDataSetChanged makes every visible row bind
     * again from the new data.
     */
    public void updateData(NewsApi newsApi){

    this.newsApi = newsApi;
    notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_layout, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(itemView,mListener);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The data here is a list directly on the response, so this guard and the one in
        // getItemCount both check only newsApi and getData().
        if (newsApi != null && newsApi.getData() != null) {

            System.out.println("check here profile_pic are " + newsApi.getData().get(position).getNews_image());
            holder.title.setText(newsApi.getData().get(position).getTitle());

            // Description text is HTML. On API 24 and later FROM_HTML_MODE_COMPACT separates block
            // elements with single newlines, while older devices fall back to the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.textViewDesc.setText(Html.fromHtml(newsApi.getData().get(position).getDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.textViewDesc.setText(Html.fromHtml(newsApi.getData().get(position).getDescription()));
            }

            // Picasso's into() replaces any pending load on the same ImageView, so a recycled
            // holder shows the current item's image, not one still arriving for a previous item.
            PicassoTrustAll.getInstance(context).load(newsApi.getData().get(position).getNews_image())
                    .into(holder.profile_pic);

        }

    }

    @Override
    public int getItemCount() {

        // The count is the size of the data list, or 0 while no response or no data has been
        // supplied.
        if (newsApi != null && newsApi.getData() != null) {

            System.out.println("size is here");
            System.out.println(newsApi.getData().size());
            return newsApi.getData().size();
        } else {

            System.out.println("was it executed");
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public TextView title,description,date,textViewDesc;
        public ImageView profile_pic;
        public Button viewReportButton,buttonTreatmentNote;
        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener mListener) {
            super(view);
            
            this.mListener=mListener;

            // Only title, textViewDesc and profile_pic are looked up from the layout, and only
            // these three are set during binding.
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.textViewName);
            textViewDesc = (TextView) view.findViewById(R.id.textViewDesc);
            profile_pic = view.findViewById(R.id.imageViewProfilePic);

        }

        @Override
        public void onClick(View view) {

            // The adapter position is read when the tap happens, so it reflects the row's current
            // place in the list.
            mListener.onClick(view, getAdapterPosition());

        }
    }

}
