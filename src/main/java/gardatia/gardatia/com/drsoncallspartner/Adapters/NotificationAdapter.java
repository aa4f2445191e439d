/*
 * Binds the NotificationCall result to a RecyclerView, one notifications_layout row per entry
 * showing its message and type. getItemCount and onBindViewHolder read the same object, so a null
 * result or a null data list gives an empty list. The result is fixed when the adapter is made.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gardatia.gardatia.com.drsoncallspartner.Apis.NotificationCall;
import gardatia.gardatia.com.drsoncallspartner.R;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private NotificationCall notificationList;

    public NotificationAdapter(NotificationCall notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself and parent only supplies
        // layout parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.title.setText("asdsad");


        if (notificationList != null && notificationList.getData() != null) {

            // position stays below getItemCount, which is the data size, so get(position) is in
            // range.
            holder.title.setText(notificationList.getData().get(position).getMessage());
            holder.type.setText(notificationList.getData().get(position).getNotification_type());

        }
    }

    @Override
    public int getItemCount() {

        if (notificationList != null && notificationList.getData() != null) {

            return notificationList.getData().size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, genre, type;


        public MyViewHolder(View view) {
            super(view);
            // Looked up once per row view and reused each time RecyclerView rebinds the recycled
            // row.
            title = (TextView) view.findViewById(R.id.notificatinoTitle);
            type = (TextView) view.findViewById(R.id.notificationType);
        }
    }

}
