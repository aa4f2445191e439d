/*
 * Lists patients in a RecyclerView, one patient_list_layout row each, showing the full name and a
 * profile picture loaded from a URL. Each row has two buttons that start MyReportActivity or
 * TreatmentNotesListActivity. Both put the patient's user_id in the Intent under the key
 * "user_id". A tap elsewhere on the row goes to the listener passed to the constructor. The
 * constructor's Context is shared by image loading and by the activity launches from the holders,
 * and all of them read the patient list most recently passed to updateData.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Activities.MyReportActivity;
import gardatia.gardatia.com.drsoncallspartner.Activities.TreatmentNotesListActivity;
import gardatia.gardatia.com.drsoncallspartner.Apis.PatientListApi.PatientListApi;
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    private PatientListApi patientList;
    private ChatFragment.RecyclerViewClickListener mListener;
    private Context context;

    /**
     * Context is needed both to load images and to call startActivity from the button listeners
     * inside the holders.
     */
    public PatientListAdapter(ChatFragment.RecyclerViewClickListener mListener, Context context) {

        this.mListener=mListener;
        this.context = context;
    }

    /**
     * Replaces the patient list wholesale; the button listeners then resolve positions against
     * this new list on their next tap.
     */
    public void updateData(PatientListApi patientList){

     this.patientList = patientList;
    notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_list_layout, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(itemView,mListener);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Matches the condition in getItemCount, so position always falls within the counted
        // patients list.
        if (patientList != null && patientList.getData() != null) {

            System.out.println("check here ids are");
            // The full name is built as first name, a space and last name, so "Ann" and "Lee" show
            // as "Ann Lee"; a null part would appear as the text "null" through string
            // concatenation.
            holder.title.setText(patientList.getData().getPatients().get(position).getFirst_name() + " " + patientList.getData().getPatients().get(position).getLast_name());

            // A recycled holder does not keep a stale photo, because Picasso cancels the
            // ImageView's earlier request when a new into() starts.
            PicassoTrustAll.getInstance(context).load(patientList.getData().getPatients().get(position).getProfile_pic())
                    .into(holder.profile_pic);

        }
    }

    @Override
    public int getItemCount() {

        // Zero rows until a PatientListApi with data is supplied.
        if (patientList != null && patientList.getData() != null ) {

            System.out.println("size is here");
            System.out.println(patientList.getData().getPatients().size());
            return patientList.getData().getPatients().size();
        } else {

            System.out.println("was it executed");
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public TextView title,description,date;
        public ImageView profile_pic;
        public Button viewReportButton,buttonTreatmentNote;
        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View view,ChatFragment.RecyclerViewClickListener mListener) {
            super(view);
            
            this.mListener=mListener;

            // The two buttons consume their own clicks, so tapping them opens an activity directly
            // and does not reach the row listener below.
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.textViewName);
            profile_pic = view.findViewById(R.id.imageViewProfilePic);
            viewReportButton = view.findViewById(R.id.viewReportButton);
            buttonTreatmentNote = view.findViewById(R.id.buttonTreatmentNote);


            // Listeners are attached once per holder, not on every bind, and look up the patient
            // at click time from the holder's current adapter position, so a recycled holder
            // always opens the patient it now shows.
            viewReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being refreshed has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, MyReportActivity.class);
                    // Passes the user_id of the patient at the clicked position as an Intent extra
                    // under the key "user_id".
                    intent.putExtra("user_id",patientList.getData().getPatients().get(getAdapterPosition()).getUser_id());
                    context.startActivity(intent);

                }
            });
            buttonTreatmentNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as the report button, for the same reason, before starting the
                    // treatment notes screen.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, TreatmentNotesListActivity.class);
                    intent.putExtra("user_id",patientList.getData().getPatients().get(getAdapterPosition()).getUser_id());
                    context.startActivity(intent);

                }
            });
        }

        @Override
        public void onClick(View view) {

            // The row tap passes the current adapter position to the listener without checking it
            // first.
            mListener.onClick(view, getAdapterPosition());

        }
    }

}
