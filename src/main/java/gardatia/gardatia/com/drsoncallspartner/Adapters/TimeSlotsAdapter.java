/*
 * Renders a list of time-slot strings as coloured rows. When the appointment date equals today's
 * date, slots whose time of day has already passed are grey; every other slot is green. updateData
 * swaps in the slot list and the two date strings together and triggers a full redraw, so all
 * three must be supplied before rows are bound. On API 26 and later the slot time is compared as a
 * java.time LocalTime; on older devices the slot is joined to today's date and compared as a Date.
 * Row taps are forwarded to the shared click listener with the row's position.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.model.QBChatDialog;

import gardatia.gardatia.com.drsoncalls.Fragments.ChatFragment;
import gardatia.gardatia.com.drsoncallspartner.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeSlotsAdapter extends RecyclerView.Adapter<TimeSlotsAdapter.MyViewHolder> {

    private ArrayList<QBChatDialog> chatlist;
    private ChatFragment.RecyclerViewClickListener mListener;
    private ArrayList<String> slots;
    private Context context;
    private String appointmentDate;
    private String todayDate;


    /**
     * Binds only the info_text label, and routes taps anywhere on the row through onClick.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView description;
        public TextView date;

        private ChatFragment.RecyclerViewClickListener mListener;

        public MyViewHolder(View view, ChatFragment.RecyclerViewClickListener listener) {
            super(view);

            mListener = listener;

            view.setOnClickListener(this);


            description = view.findViewById(R.id.info_text);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, so the listener indexes
            // the adapter's current data rather than a position captured when the row was bound.
            mListener.onClick(v, getAdapterPosition());
        }
    }


    public TimeSlotsAdapter(ChatFragment.RecyclerViewClickListener listener) {

        mListener = listener;
    }

    /**
     * Replaces the slot list and both dates in one step and redraws every row; the dates are
     * compared as plain strings in onBindViewHolder, so they must share one format for the today
     * check to match.
     */
    public void updateData(ArrayList<String> slots, String appointmentDate, String todayDate) {
        this.slots = slots;
        this.appointmentDate = appointmentDate;
        this.todayDate = todayDate;

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.time_slots_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v, mListener);
        return vh;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (slots != null) {
            System.out.println("check here slots.get(position)" + slots.get(position));

            // whether the slot's time of day has already passed
            Boolean isPast = false;
            // Before API 26 java.time is unavailable, so this branch uses Date and
            // SimpleDateFormat instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                System.out.println("API level before 26");

                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("currentTime = currentTime " + currentTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mma");
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String dateWithoutTime = simpleDateFormat.format(new Date());
                    System.out.println("dateWithoutTime =  " + dateWithoutTime);


                    // Whitespace is stripped so a slot such as "02:15 PM" becomes "02:15PM" and
                    // fits the "hh:mma" part of the pattern. It is then prefixed with today's date
                    // so the result can be compared with the current instant.
                    Date slotTime = sdf.parse(dateWithoutTime+" "+slots.get(position).replaceAll("\\s+",""));
                    System.out.println("time slot time = " + slotTime);


                    // Example: at 15:00 the slot "02:15 PM" parses to 14:15 today, compareTo
                    // returns a negative value, and the slot counts as past.
                    if (slotTime.compareTo(currentTime) < 0) {
                        System.out.println("currentTime is Greater than my date1");
                        isPast = true;

                    } else {
                        System.out.println("currentTime is smaller than my date1");
                        isPast = false;

                    }
                } catch (ParseException e1) {
                    // If parsing fails, isPast keeps its initial false and the slot is drawn
                    // green.
                    e1.printStackTrace();
                }

            } else {
                System.out.println("API level after 26");

                LocalTime currentTime = LocalTime.now();

                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mma");
                LocalTime time = LocalTime.parse(slots.get(position).replaceAll("\\s+",""), formatter);
                // Only the time of day is compared; for example, at 15:00 the slot "02:15PM" is
                // 14:15, so isAfter returns true.
                isPast = currentTime.isAfter(time);
            }


            System.out.println("slots.get(position) = "+slots.get(position).replaceAll("\\s+",""));


            // The past check only applies when the appointment is for today; slots on any other
            // date are green whatever isPast says.
            if (appointmentDate.equalsIgnoreCase(todayDate)) {

                if (isPast) {
                    holder.description.setBackgroundColor(Color.parseColor("#7f7f7f"));
                } else {
                    // A reused row may be grey from a slot that has passed.
                    holder.description.setBackgroundColor(Color.parseColor("#008000"));
                }
            } else {
                holder.description.setBackgroundColor(Color.parseColor("#008000"));
            }


            System.out.println(isPast);
            holder.description.setText(slots.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called before updateData has
        // supplied slots.
        if (slots != null) {

            return slots.size();

        } else {

            return 0;
        }

    }
}
