/*
 * Fills chat rows in a RecyclerView from an OnlineUsers response. updateData stores the response
 * and refreshes the list, getItemCount sizes the list by the response's records, and
 * onBindViewHolder fills each row's name, picture, last message and date from the record at the
 * same position. A tap on a row goes through the view holder to the listener given to the
 * constructor, together with the row's adapter position. Until updateData supplies a response
 * whose data is set, the list shows no rows.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Apis.OnlineUsers;
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MyViewHolder> {

    /**
     * Source of every row, and null until updateData is called.
     */
    private OnlineUsers onlineUsers;
    private ChatFragment.RecyclerViewClickListener mListener;
    private Context context;
    private ArrayList<QBChatDialog> chatlist;

    /**
     * The listener is handed on to every view holder created in onCreateViewHolder.
     */
    public ChatListAdapter(ChatFragment.RecyclerViewClickListener listener, Context context) {
        mListener = listener;
        this.context = context;
    }

    /**
     * Replaces both the dialog list and the row source, then asks the RecyclerView to recount and
     * rebind its rows.
     */
    public void updateData(ArrayList<QBChatDialog> chatlist, OnlineUsers onlineUsers) {
        this.chatlist = chatlist;
        this.onlineUsers = onlineUsers;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, with the whole row view as the click target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ChatFragment.RecyclerViewClickListener mListener;
        public ImageView profile_pic;
        public TextView name, textViewDate, genre, title;

        public MyViewHolder(View view, ChatFragment.RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.chatName);
            textViewDate = (TextView) view.findViewById(R.id.textViewDate);
            title = (TextView) view.findViewById(R.id.chatTitile);
            profile_pic = (ImageView) view.findViewById(R.id.chat_imageView);
        }


        @Override
        public void onClick(final View view) {
            // The position is read at tap time, so it stays correct after the rows shift;
            // RecyclerView gives NO_POSITION (-1) if the row is being removed or a layout is
            // pending.
            mListener.onClick(view, getAdapterPosition());

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_list_layout, parent, false);

        return new MyViewHolder(itemView, mListener);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows are filled only while a response with data is present, and position indexes the
        // records list directly, which is the list getItemCount counts.
        if (onlineUsers != null && onlineUsers.getData() != null )
        {
            System.out.println("check here ids are");
            System.out.println("onlineUsers.getData().getRecords().get(position).getProfile_pic() = "
                    +onlineUsers.getData().getRecords().get(position).getProfile_pic());

            System.out.println(onlineUsers.getData().getRecords().get(position).getFirst_name()
                    + " "+onlineUsers.getData().getRecords().get(position).getLast_name());

            holder.name.setText(onlineUsers.getData().getRecords().get(position).getFirst_name()
                    + " "+onlineUsers.getData().getRecords().get(position).getLast_name());


            // The record's picture URL is loaded asynchronously into the row's image view through
            // the PicassoTrustAll instance for this adapter's context.
            PicassoTrustAll.getInstance(context).load(onlineUsers.getData().getRecords().get(position).getProfile_pic())
                    .into(holder.profile_pic);

            String lastMessage = onlineUsers.getData().getRecords().get(position).getLastMessage();
            // The literal text "null" is treated like a missing message, so a record holding that
            // string shows an empty row instead of the word.
            if (lastMessage != null && !lastMessage.isEmpty() && !lastMessage.equals("null"))
            {
                    holder.title.setText(onlineUsers.getData().getRecords().get(position).getLastMessage());
                    holder.textViewDate.setText(onlineUsers.getData().getRecords().get(position).getLastMessageSentDate());
                    // Highlight chats that have unread messages; a reused row goes back to the layout's colour
                    holder.title.setTextColor(Color.parseColor("#424242"));
                    // The unread count is boxed and can be null, so it is checked first because
                    // unboxing null would throw; for example, a count of 2 turns the title red,
                    // while 0 or null leaves the grey set just above.
                    if(onlineUsers.getData().getRecords().get(position).getUnreadMessageCount() != null)
                    {
                        if(onlineUsers.getData().getRecords().get(position).getUnreadMessageCount() > 0)
                        {
                            holder.title.setTextColor(Color.RED);
                        }
                    }
            }
            else
            {
                    // No message to show: a reused row's text goes too.
                    holder.title.setText("");
                    holder.textViewDate.setText("");
            }

        }
    }




    /**
     * Builds a one-element ID list and a paged request whose page size equals that list's size,
     * asking for page 1, so every requested user comes back on one page. performAsync runs the
     * lookup off the calling thread, and onSuccess prints the full name of each returned user.
     */
    private static void getUser(int userId)
    {
        final ArrayList<Integer> usersIDs = new ArrayList<Integer>();
        usersIDs.add(44149615);

        Bundle getBundle = new Bundle();

        QBPagedRequestBuilder pagedRequestBuilder = new QBPagedRequestBuilder(usersIDs.size(), 1);
        QBUsers.getUsersByIDs(usersIDs, pagedRequestBuilder, getBundle).performAsync(
                new QBEntityCallbackImpl<ArrayList<QBUser>>() {
                    @Override
                    public void onSuccess(ArrayList<QBUser> users, Bundle params) {
                        super.onSuccess(users, params);
                        ArrayList<String> logins = new ArrayList<String>(users.size());
                        for (QBUser u : users) {
                            System.out.println("did this work");
                            System.out.println(u.getFullName());
                        }

                    }
                }
        );
    }


    @Override
    public int getItemCount() {

        // Must count the same records list that onBindViewHolder indexes, and is 0 until a
        // response with data arrives.
        if (onlineUsers != null && onlineUsers.getData() != null )
        {
            System.out.println("size is here");
            System.out.println(onlineUsers.getData().getRecords().size());
            return onlineUsers.getData().getRecords().size();
        }
        else
            return 0;


    }
}
