/*
 * Lists the resources reply in a RecyclerView of news_layout rows, each with a title, an HTML
 * description and an image loaded through PicassoTrustAll. The adapter starts empty, and
 * updateData swaps in a whole new reply and rebinds every row. A tap on any row goes from its
 * holder to the listener given to the constructor, with the row's adapter position.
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
import gardatia.gardatia.com.drsoncallspartner.Apis.ResourcesApi.ResourcesApi;
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    private ChatFragment.RecyclerViewClickListener mListener;
    private ResourcesApi resourcesApi;
    /**
     * Needed by PicassoTrustAll.getInstance when each row's image is loaded.
     */
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView description;
        public ImageView profile_pic;
        public TextView textViewDesc;
        public TextView date;

        public Button viewReportButton;
        public Button buttonTreatmentNote;


        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View view, ChatFragment.RecyclerViewClickListener listener) {
            super(view);

            mListener = listener;

            // The whole row is the click target, and the holder itself is the listener.
            view.setOnClickListener(this);


            title = (TextView) view.findViewById(R.id.textViewName);

            textViewDesc = (TextView) view.findViewById(R.id.textViewDesc);


            profile_pic = view.findViewById(R.id.imageViewProfilePic);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the row's position is not
            // yet known, such as just after notifyDataSetChanged. It is passed on unchanged.
            mListener.onClick(v, getAdapterPosition());
        }
    }


    public ResourcesAdapter(ChatFragment.RecyclerViewClickListener listener, Context context) {

        mListener = listener;
        this.context = context;
    }

    /**
     * Passing null empties the list. notifyDataSetChanged makes RecyclerView ask getItemCount
     * again and rebind every visible row.
     */
    public void updateData(ResourcesApi resourcesApi) {
        this.resourcesApi = resourcesApi;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only positions below getItemCount arrive here, and that count is 0 until a reply with
        // data is set.
        if (resourcesApi != null && resourcesApi.getData() != null) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.title.setText(resourcesApi.getData().get(position).getTitle());
            // From API 24 the flags overload is used, where compact mode splits block elements
            // with single line breaks. Older systems take the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.textViewDesc.setText(Html.fromHtml(resourcesApi.getData().get(position).getDescription(), Html.FROM_HTML_MODE_COMPACT));

            } else {
                holder.textViewDesc.setText(Html.fromHtml(resourcesApi.getData().get(position).getDescription()));
            }

            // The image address comes from the same entry's getResources_image and is drawn into
            // that row's image view.
            PicassoTrustAll.getInstance(context)
                    .load(resourcesApi.getData().get(position).getResources_image())
                    .into(holder.profile_pic);


        }


    }


    @Override
    public int getItemCount() {
        if (resourcesApi != null && resourcesApi.getData() != null) {
            System.out.println("size is here");
            System.out.println(resourcesApi.getData().size());
            return resourcesApi.getData().size();

        } else {
            System.out.println("was it executed");
            return 0;
        }

    }
}
