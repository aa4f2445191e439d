// Stand-in for ChatKit's MessagesListAdapter (ChatKit is served by no registry here): text and time of each message, own ones at the end.
package com.stfalcon.chatkit.messages;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ChatKit's adapter also draws date headers between days and incoming avatars through its image
 * loader, while this stub draws only a coloured bubble with the text and its HH:mm time for each
 * message.
 */
public class MessagesListAdapter<MESSAGE extends IMessage>
        extends RecyclerView.Adapter<MessagesListAdapter.ViewHolder> {

    private static final int OUTGOING_BACKGROUND = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int INCOMING_BACKGROUND = Color.rgb(0xE0, 0xE0, 0xE0);

    private final String senderId;
    private final List<MESSAGE> items = new ArrayList<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private RecyclerView recyclerView;

    // No avatars are shown, so the image loader is not used.
    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout bubble = new LinearLayout(parent.getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(pad, pad, pad, pad);
        row.addView(bubble);
        TextView text = new TextView(parent.getContext());
        TextView time = new TextView(parent.getContext());
        time.setTextSize(12);
        bubble.addView(text);
        bubble.addView(time);
        return new ViewHolder(row, bubble, text, time);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MESSAGE message = items.get(position);
        boolean outgoing = senderId != null && senderId.equals(message.getUser().getId());
        ((LinearLayout) holder.itemView).setGravity(outgoing ? Gravity.END : Gravity.START);
        holder.bubble.setBackgroundColor(outgoing ? OUTGOING_BACKGROUND : INCOMING_BACKGROUND);
        int textColor = outgoing ? Color.WHITE : Color.BLACK;
        holder.text.setTextColor(textColor);
        holder.time.setTextColor(textColor);
        holder.text.setText(message.getText());
        holder.time.setText(timeFormat.format(message.getCreatedAt()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout bubble;
        final TextView text;
        final TextView time;

        ViewHolder(LinearLayout row, LinearLayout bubble, TextView text, TextView time) {
            super(row);
            this.bubble = bubble;
            this.text = text;
            this.time = time;
        }
    }
}
