/*
 * Shows transaction history entries as rows with the person's full name, the appointment date-time
 * and the service, read from the TransactionHistoryApi response passed to updateData. The adapter
 * keeps that response object and calls getData() on every bind, so rows reflect the response as it
 * is at bind time. Both the row count and the binding treat a null response or a null data list as
 * an empty list. Taps on a row go to the shared click listener with the row's position.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Apis.TrnasactionHistoryApi.TransactionHistoryApi;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    private ChatFragment.RecyclerViewClickListener mListener;
    private Context context;
    private TransactionHistoryApi transactionHistory;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ChatFragment.RecyclerViewClickListener mListener;
        public TextView title;
        public TextView description;
        public TextView textViewTime;

        public Button viewReportButton;
        public Button buttonTreatmentNote;



        public MyViewHolder(View view, ChatFragment.RecyclerViewClickListener listener) {
            super(view);

            mListener = listener;

            // The whole row view is the tap target, so a tap anywhere on the row reaches onClick.
            view.setOnClickListener(this);


            title = (TextView) view.findViewById(R.id.textViewName);
            description = (TextView) view.findViewById(R.id.textViewDesc);
            textViewTime = (TextView) view.findViewById(R.id.textViewTime);

        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches the rows of the most recently
            // supplied response.
            mListener.onClick(v, getAdapterPosition());
        }
    }


    public TransactionHistoryAdapter(ChatFragment.RecyclerViewClickListener listener, Context context) {

        mListener = listener;
        this.context = context;
    }

    /**
     * Swaps in a new response and redraws every row; passing null empties the list because
     * getItemCount then returns 0.
     */
    public void updateData(TransactionHistoryApi transactionHistory) {
        this.transactionHistory = transactionHistory;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.transaction_history_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // This guard mirrors getItemCount, so binding never calls getData() on a response that
        // yields zero rows.
        if (transactionHistory != null && transactionHistory.getData() != null) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.title.setText(transactionHistory.getData().get(position).getFirst_name() + " " + transactionHistory.getData().get(position).getLast_name());
            holder.textViewTime.setText(transactionHistory.getData().get(position).getApp_date_time());
            holder.description.setText(transactionHistory.getData().get(position).getService());

        }

    }


    @Override
    public int getItemCount() {
        // The count comes from the same data list that onBindViewHolder indexes, which keeps every
        // bound position in range.
        if (transactionHistory != null && transactionHistory.getData() != null) {
            System.out.println("size is here history");
            System.out.println(transactionHistory.getData().size());

            return transactionHistory.getData().size();

        } else {

            System.out.println("was it executed");
            return 0;
        }

    }
}
