/*
 * Lists patient reports in a RecyclerView, one my_reports_layout row per entry in the response's
 * patient_reports list. Each row shows the report name, the report type name and the created date.
 * The owner hands over a complete MyReportApi through updateData, and every visible row is
 * rebound. Taps on a row are passed, with the row's current adapter position, to the listener
 * given to the constructor, which every holder stores.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Apis.MyReportApi.MyReportApi;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class MyReportsAdapter extends RecyclerView.Adapter<MyReportsAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    /**
     * Null until updateData runs; both the row count and the binding read from it and fall back to
     * an empty list while it is null.
     */
    private MyReportApi myReportApi;
    private ChatFragment.RecyclerViewClickListener mListener;
    private Context context;

    public MyReportsAdapter(ChatFragment.RecyclerViewClickListener mListener) {
        this.mListener=mListener;
    }

    /**
     * Swaps in the new response wholesale and rebinds all rows; nothing is merged with the
     * previous data.
     */
    public void updateData(MyReportApi myReportApi){

        this.myReportApi = myReportApi;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_reports_layout, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(itemView,mListener);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Binding and getItemCount share this condition, so a bound position always indexes into
        // the same patient_reports list that was counted.
        if (myReportApi != null && myReportApi.getData() != null) {

            System.out.println("check here ids are");
            // Each getter chain starts again from myReportApi for the same position, so all three
            // fields come from one report record.
            holder.title.setText(myReportApi.getData().getPatient_reports().get(position).getReport_name());

            holder.description.setText(myReportApi.getData().getPatient_reports().get(position).getReport_type_name());

            // The created date is shown exactly as the string the response carries; no parsing or
            // formatting happens here.
            holder.date.setText(myReportApi.getData().getPatient_reports().get(position).getCreated_date());


        }
    }

    @Override
    public int getItemCount() {

        // Returns 0 before the first updateData or when the response has no data, which leaves the
        // list blank.
        if (myReportApi != null && myReportApi.getData() != null) {

            System.out.println("size is here");
            System.out.println(myReportApi.getData().getPatient_reports().size());
            return myReportApi.getData().getPatient_reports().size();
        } else {

            System.out.println("was it executed");
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public TextView title,description,date;
        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener mListener) {
            super(view);

            this.mListener=mListener;

            // The whole row view is clickable; the three TextViews are looked up once per holder
            // and reused for every record it is bound to.
            view.setOnClickListener(this);
            description = (TextView) view.findViewById(R.id.descriptiontextViewmyreport);
            title = (TextView) view.findViewById(R.id.titletextviewmyreort);
            date = (TextView) view.findViewById(R.id.datetextViewmyreport);

        }

        @Override
        public void onClick(View view) {

            // The position comes from the holder at click time, so it is the row's current place
            // in the adapter.
            mListener.onClick(view, getAdapterPosition());

        }
    }

}
