/*
 * Shows completed appointments in a RecyclerView and lets the user open a prescription screen or a
 * treatment-note tooltip for each one. Two responses feed it separately: updateData sets the
 * appointment list that drives the row count and row text, and updatePrescriptionData sets the
 * patient list that the prescription button searches. Each update refreshes the list. The
 * prescription button matches the appointment's patient id against that patient list and starts
 * AddPrescriptionActivity with the patient's details, or shows an alert when no usable match
 * exists.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.Activities.AddPrescriptionActivity;
import gardatia.gardatia.com.drsoncallspartner.Apis.AddPrescriptionApi.AddPrescriptionApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDashoardApis.DoctorDashboardApi;
import gardatia.gardatia.com.drsoncallspartner.R;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class CompletedAppointmentAdapter extends RecyclerView.Adapter<CompletedAppointmentAdapter.MyViewHolder> {

    /**
     * Row count, row text, the patient id used for matching and the treatment note all come from
     * this response, indexed by adapter position.
     */
    private DoctorDashboardApi completedAppointmentsResponse;
    /**
     * Patient and clinic data for prescriptions; while it is null the prescription button does
     * nothing.
     */
    private AddPrescriptionApi addPrescriptionApi;
    private ChatFragment.RecyclerViewClickListener mListener;
    private Context context;


    /**
     * Shown when no patient matches the appointment or the matched patient lacks a dosestop_id_2;
     * the OK handler is empty, so pressing it only closes the dialog.
     */
    public void showAlert() {


        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Can not prescribe medicine to this patient");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }


    public CompletedAppointmentAdapter(ChatFragment.RecyclerViewClickListener listener, Context context) {
        mListener = listener;
        this.context = context;
    }

    /**
     * Replaces the appointment response, and the RecyclerView then recounts and rebinds its rows
     * from it.
     */
    public void updateData(DoctorDashboardApi completedAppointmentsResponse) {
        this.completedAppointmentsResponse = completedAppointmentsResponse;
        notifyDataSetChanged();
    }

    /**
     * Replaces the patient data searched at click time; the rebind this triggers changes no row
     * text, since bound text comes only from the appointment response.
     */
    public void updatePrescriptionData(AddPrescriptionApi addPrescriptionApi) {
        this.addPrescriptionApi = addPrescriptionApi;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views; its two buttons get their own handlers, while a tap elsewhere on the
     * row goes to the listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ChatFragment.RecyclerViewClickListener mListener;

        public TextView dotor_name_completed_apps, purpose_completed_appointments, textViewDateCompletedApps;
        public Button buttonAddPrescription, buttontreatmentNote;

        public MyViewHolder(View view, ChatFragment.RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            dotor_name_completed_apps = (TextView) view.findViewById(R.id.dotor_name_completed_apps);
            purpose_completed_appointments = (TextView) view.findViewById(R.id.purpose_completed_appointments);
            textViewDateCompletedApps = (TextView) view.findViewById(R.id.textViewDateCompletedApps);
            buttonAddPrescription = (Button) view.findViewById(R.id.buttonAddPrescription);
            buttontreatmentNote = (Button) view.findViewById(R.id.buttontreatmentNote);


            // Handlers are attached once per holder rather than on every bind, so they look up the
            // current row through getAdapterPosition at click time instead of keeping a position.
            buttonAddPrescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Nothing happens until patient data has arrived with at least one patient,
                    // and getData() must be non-null once the response is set.
                    if (addPrescriptionApi != null && addPrescriptionApi.getData().getPatients().size() != 0) {
                        int userIndex = -1;
                        System.out.println("addPrescriptionApi dosespot ");

                        // Find the patient record belonging to this appointment
                        for (int i = 0; i < addPrescriptionApi.getData().getPatients().size(); i++) {
                            // Each patient's user id is compared case-insensitively with the
                            // appointment's patient id, and the first match ends the search, so
                            // with duplicates the lowest index wins; for example, ids "A1" and
                            // "b2" with appointment patient "B2" give userIndex 1.
                            if (addPrescriptionApi.getData().getPatients().get(i).getUser_id().equalsIgnoreCase(
                                    completedAppointmentsResponse.getData().getCompleted_appointment_data().get(getAdapterPosition()).getPatient_id())) {
                                userIndex = i;
                                break;

                            }

                        }

                        // The value -1 means no patient matched, and that case ends in the same
                        // alert as a match without a dosestop_id_2.
                        if (userIndex != -1) {

                            // A patient can only be prescribed for when getDosestop_id_2 is
                            // non-null, and that value travels as the patientId extra.
                            if (addPrescriptionApi.getData().getPatients().get(userIndex).getDosestop_id_2() != null) {
                                // The extras carry the matched patient's name, gender, birth date,
                                // contact and address fields plus dosespot_url. clinic_id is taken
                                // from the first record, so the records list must not be empty or
                                // get(0) throws.
                                Intent intent = new Intent(context, AddPrescriptionActivity.class);
                                intent.putExtra("patientFirstName", addPrescriptionApi.getData().getPatients().get(userIndex).getFirst_name());
                                intent.putExtra("patientLastName", addPrescriptionApi.getData().getPatients().get(userIndex).getLast_name());
                                intent.putExtra("gender", addPrescriptionApi.getData().getPatients().get(userIndex).getGender());
                                intent.putExtra("dob", addPrescriptionApi.getData().getPatients().get(userIndex).getDob());
                                intent.putExtra("city", addPrescriptionApi.getData().getPatients().get(userIndex).getCity());
                                intent.putExtra("state", addPrescriptionApi.getData().getPatients().get(userIndex).getState());
                                intent.putExtra("primaryPhone", addPrescriptionApi.getData().getPatients().get(userIndex).getPhone());
                                intent.putExtra("address", addPrescriptionApi.getData().getPatients().get(userIndex).getAddress());
                                intent.putExtra("patientId", addPrescriptionApi.getData().getPatients().get(userIndex).getDosestop_id_2());
                                intent.putExtra("dosespot_url", addPrescriptionApi.getData().getPatients().get(userIndex).getDosespot_url());
                                intent.putExtra("zip_code", addPrescriptionApi.getData().getPatients().get(userIndex).getZip_code());
                                intent.putExtra("clinic_id", addPrescriptionApi.getData().getRecords().get(0).getClinic_id());


                                // Started from the adapter's context with no new-task flag, so
                                // that context must be an Activity.
                                context.startActivity(intent);
                            } else {
                                System.out.println("Can not prescribe medicine to this patient ");
                                showAlert();
                            }
                            System.out.println("contains user id dosespot ");


                        } else {
                            System.out.println("Can not prescribe medicine to this patient ");
                            showAlert();
                        }

                    }
                }
            });


            // Shows the row's treatment note in a tooltip below the tapped button, building a new
            // tooltip on every tap.
            buttontreatmentNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    System.out.println("treatment not here");


                    // The note is wrapped in html tags and rendered by Html.fromHtml, so markup in
                    // the note shows as formatting. An empty note is replaced by a "No data found"
                    // heading, and the note itself must be non-null because equalsIgnoreCase is
                    // called on it.
                    String s = "<html>"+ completedAppointmentsResponse.getData().getCompleted_appointment_data().get(getAdapterPosition()).getTreatment_note()  +"</html>";
                    if ( completedAppointmentsResponse.getData().getCompleted_appointment_data().get(getAdapterPosition()).getTreatment_note().equalsIgnoreCase(""))
                    {
                        s = "<html><h3>No data found</h3></html>";
                    }

                    new SimpleTooltip.Builder(context)
                            .anchorView(view)
                            .text(Html.fromHtml(s))
                            .gravity(Gravity.BOTTOM)
                            .animated(true)
                            .transparentOverlay(false)
                            .backgroundColor(context.getResources().getColor(R.color.colorWhite))
                            .build()
                            .show();

                }
            });
        }


        @Override
        public void onClick(final View view) {
            mListener.onClick(view, getAdapterPosition());

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.completed_appointments_layout, parent, false);

        return new MyViewHolder(itemView, mListener);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Filling a row requires a response with data and a non-empty list, and position indexes
        // that list directly.
        if (completedAppointmentsResponse != null && completedAppointmentsResponse.getData() != null && completedAppointmentsResponse.getData().getCompleted_appointment_data().size() != 0) {
            System.out.println("check here ids are");


            holder.dotor_name_completed_apps.setText(completedAppointmentsResponse.getData().getCompleted_appointment_data().get(position).getName());
            holder.purpose_completed_appointments.setText(completedAppointmentsResponse.getData().getCompleted_appointment_data().get(position).getReason_for_call());
            holder.textViewDateCompletedApps.setText(completedAppointmentsResponse.getData().getCompleted_appointment_data().get(position).getAppointment_date());
        }

    }


    @Override
    public int getItemCount() {

        // This checks the list for null rather than for emptiness, and an empty list gives 0 rows
        // either way.
        if (completedAppointmentsResponse != null && completedAppointmentsResponse.getData() != null && completedAppointmentsResponse.getData().getCompleted_appointment_data() != null) {
            System.out.println("completedAppointmentsResponse size is here");
            return completedAppointmentsResponse.getData().getCompleted_appointment_data().size();
        } else
            return 0;


    }
}
