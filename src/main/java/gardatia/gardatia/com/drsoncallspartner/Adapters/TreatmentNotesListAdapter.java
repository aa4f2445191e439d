/*
 * Lists a patient's treatment notes using the report row layout, showing each note's purpose and
 * appointment date-time, and gives every row an add-extra-note button. The button opens
 * AddExtraNotesActivity with that row's patient and appointment ids, started for a result with
 * request code 105 through the adapter's context, so the hosting activity receives the outcome in
 * onActivityResult. Tapping elsewhere on the row goes to the shared click listener. updateData
 * replaces the whole response and redraws.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Activities.AddExtraNotesActivity;
import gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes.UserTreatmentNotesApi;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class TreatmentNotesListAdapter extends RecyclerView.Adapter<TreatmentNotesListAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    private ChatFragment.RecyclerViewClickListener mListener;
    private UserTreatmentNotesApi treatmentNotesApi;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView description;
        public TextView date;


        public Button addExtraNoteButton;

        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View view, ChatFragment.RecyclerViewClickListener listener) {
            super(view);

            mListener = listener;

            view.setOnClickListener(this);

            description = view.findViewById(R.id.descriptiontextViewmyreport);
            title = view.findViewById(R.id.titletextviewmyreort);
            date = view.findViewById(R.id.datetextViewmyreport);


            addExtraNoteButton = view.findViewById(R.id.button10);
            // The button is made visible on every row this adapter creates from the shared report
            // layout.
            addExtraNoteButton.setVisibility(View.VISIBLE);

            addExtraNoteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads treatmentNotesApi and the adapter position at click time, so the ids
                    // come from the data bound when the button is pressed, not when the row was
                    // created. The launch casts the constructor's context to Activity, so that
                    // context must be an Activity.
                    Intent intent = new Intent(context, AddExtraNotesActivity.class);
                    intent.putExtra("patient_id", treatmentNotesApi.getData().get(getAdapterPosition()).getPatient_id());
                    intent.putExtra("app_id", treatmentNotesApi.getData().get(getAdapterPosition()).getApp_id());

                    ((Activity) context).startActivityForResult(intent, 105);
                }
            });

        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v, getAdapterPosition());
        }
    }


    /**
     * context is kept for the add-extra-note button, which builds its Intent from it and starts
     * the activity through it.
     */
    public TreatmentNotesListAdapter(ChatFragment.RecyclerViewClickListener listener, Context context) {

        this.context = context;
        mListener = listener;
    }

    /**
     * Replacing the response also changes what the button listeners read, since they look up
     * treatmentNotesApi on each click.
     */
    public void updateData(UserTreatmentNotesApi treatmentNotesApi) {
        this.treatmentNotesApi = treatmentNotesApi;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_reports_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (treatmentNotesApi != null && treatmentNotesApi.getData() != null) {

            System.out.println("check here ids are");

            // Title and description both show the note's purpose.
            holder.title.setText(treatmentNotesApi.getData().get(position).getPurpose());
            holder.description.setText(treatmentNotesApi.getData().get(position).getPurpose());
            holder.date.setText(treatmentNotesApi.getData().get(position).getApp_date_time());


        }

    }


    @Override
    public int getItemCount() {
        // A null response or null data list gives zero rows, so neither binding nor the button
        // listener indexes missing data.
        if (treatmentNotesApi != null && treatmentNotesApi.getData() != null) {
            System.out.println("size is here");
            System.out.println(treatmentNotesApi.getData().size());
            return treatmentNotesApi.getData().size();

        } else {
            System.out.println("was it executed");
            return 0;
        }

    }
}
