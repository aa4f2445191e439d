/*
 * Shows the details of one treatment note as a list. Row 0 carries the appointment date-time,
 * purpose, special note and the HTML-formatted treatment note; each later row shows one extra note
 * with its creation date. Both kinds of row share one layout and one view type, so every bind
 * toggles which of the two sub-layouts is visible. The row count and the binding agree through an
 * offset of one: row n (n ≥ 1) shows extra_notes[n - 1]. updateData replaces the single details
 * object and redraws all rows.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Apis.TreatmentNotes.UserTreatmentNotesApiDetails;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.util.ArrayList;

public class TreatmentNotesDetailsAdapter extends RecyclerView.Adapter<TreatmentNotesDetailsAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    private ChatFragment.RecyclerViewClickListener mListener;
    private UserTreatmentNotesApiDetails treatmentNoteDetails;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView aptDateTime;
        public TextView purpose;
        public TextView specialNote;
        public TextView treatmentNote;
        public TextView extraNote;
        public TextView extraNoteDate;
        public ConstraintLayout extranoteLayout;
        public  ConstraintLayout treatmentNoteLayout;


        private ChatFragment.RecyclerViewClickListener mListener;

        /**
         * Looks up both sub-layouts for every row, because any holder may later be bound as either
         * the main note or an extra note.
         */
        public MyViewHolder(View view, ChatFragment.RecyclerViewClickListener listener) {
            super(view);

            mListener = listener;

            view.setOnClickListener(this);

            aptDateTime = (TextView) view.findViewById(R.id.textView48);
            purpose = (TextView) view.findViewById(R.id.textView59);
            specialNote = (TextView) view.findViewById(R.id.textView62);
            treatmentNote = (TextView) view.findViewById(R.id.textView66);
            extraNoteDate = (TextView) view.findViewById(R.id.textView68);
            extraNote = (TextView) view.findViewById(R.id.textView70);

            treatmentNoteLayout = view.findViewById(R.id.treatmentNoteLayout);
            extranoteLayout = view.findViewById(R.id.extranoteLayout);

        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v, getAdapterPosition());
        }
    }


    public TreatmentNotesDetailsAdapter(ChatFragment.RecyclerViewClickListener listener) {

        mListener = listener;
    }

    /**
     * Replaces the whole details object and redraws every row, including the main note at row 0.
     */
    public void updateData(UserTreatmentNotesApiDetails treatmentNoteDetails) {
        this.treatmentNoteDetails = treatmentNoteDetails;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.treatment_note_details_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (treatmentNoteDetails != null) {

            // Example: with three extra notes getItemCount returns 4; row 0 is the main note and
            // row 2 shows extra_notes[1].
            if (position == 0) {
                //First positon

                System.out.println("check here ids are");

                holder.aptDateTime.setText(treatmentNoteDetails.getApp_date_time());
                holder.purpose.setText(treatmentNoteDetails.getPurpose());
                holder.specialNote.setText(treatmentNoteDetails.getSpecial_note());

                if (treatmentNoteDetails.getTreatment_note() != null) {
                    // Html.fromHtml turns the note's HTML markup into styled text instead of
                    // showing the tags.
                    holder.treatmentNote.setText(Html.fromHtml(treatmentNoteDetails.getTreatment_note()));


                }

                // Rows are recycled across positions, so both visibilities are set on every bind;
                // otherwise a holder reused from an extra-note row would still show the extra-note
                // layout here.
                holder.extranoteLayout.setVisibility(View.GONE);
                holder.treatmentNoteLayout.setVisibility(View.VISIBLE);

            } else {
                //Extra note positions
                holder.treatmentNoteLayout.setVisibility(View.GONE);
                holder.extranoteLayout.setVisibility(View.VISIBLE);

                // position - 1 skips row 0, which belongs to the main treatment note.
                holder.extraNote.setText(treatmentNoteDetails.getExtra_notes().get(position - 1).getNotes());
                holder.extraNoteDate.setText(treatmentNoteDetails.getExtra_notes().get(position -1).getCreated_at());

            }




        }

    }


    @Override
    public int getItemCount() {
        if (treatmentNoteDetails != null) {
           // An empty extra-note list still yields one row, so the main treatment note is always
           // shown once details are present.
           if(treatmentNoteDetails.getExtra_notes().size() != 0) {
            return treatmentNoteDetails.getExtra_notes().size() + 1 ;
        }else {
            return 1;
        }

        } else {
            // Until updateData supplies details the list has no rows.
            System.out.println("was it executed");
            return 0;
        }

    }
}
