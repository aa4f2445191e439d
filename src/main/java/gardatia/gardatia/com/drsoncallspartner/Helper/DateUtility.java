/*
 * Splits a day's working window into 15-minute slot labels. displayTimeSlots parses the start and
 * end times against a date and steps forward 15 minutes at a time. It returns each slot's start
 * formatted as hh:mm a and also appends the same labels to the public startTimeArray field, which
 * persists across calls on one instance.
 */
package gardatia.gardatia.com.drsoncallspartner.Helper;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class DateUtility {
    /**
     * Never cleared here, so a second displayTimeSlots call on the same instance appends after the
     * first call's labels.
     */
    public ArrayList<String> startTimeArray = new ArrayList<>();//for get start time

    public ArrayList<String> displayTimeSlots(String stTime, String endTime, String date) {
        //splits a fixed sample server time; the results are not used
        String serverStartTime = "2015-10-28T18:37:04.899+05:30";
        StringTokenizer serverToken = new StringTokenizer(serverStartTime, "T");
        String serverDate = serverToken.nextElement().toString();//give date
        String serverTime = serverToken.nextElement().toString();
        StringTokenizer serverTimeToken = new StringTokenizer(serverTime, ":");
        String serverHourValue = serverTimeToken.nextElement().toString();//give Hour
        String serverMinuteValue = serverTimeToken.nextElement().toString();//give minute
        String serverValueSetHour = String.valueOf(Integer.valueOf(serverHourValue)+2);
        int serverValueSetMinute = Integer.parseInt(serverMinuteValue);//set minute value
        if (Integer.parseInt(serverValueSetHour) >= 12) {
            String displayMerdian = String.valueOf(getHoursValue(Integer.parseInt(serverValueSetHour)));

        }

        // The joined input must match this pattern, e.g. date 2015-10-28 with stTime 09:00 AM; the
        // AM/PM text is read in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        ArrayList<String> arrayList = new ArrayList<>();
        Date d1 = null;
        Date d2 = null;

        // If either parse fails, the stack trace is printed and an empty list is returned, with
        // startTimeArray unchanged.
        try {
            d1 = format.parse(date + " " + stTime);
            d2 = format.parse(date + " " + endTime);

            //in milliseconds
            long startTime = d1.getTime();
            long endTimeMillis = d2.getTime();
            Log.d("TAG", "Date Start: " + d1);
            Log.d("TAG", "Date End: " + d2);

            // one slot every 15 minutes
            while (startTime < endTimeMillis) {
                Date d3 = new Date(startTime);
                startTime += 15 * 60 * 1000;
                Date d4 = new Date(startTime);

                SimpleDateFormat spf = new SimpleDateFormat("hh:mm a");
                startTimeArray.add(spf.format(d3));
                arrayList.add(spf.format(d3));

                Log.d("TAG", "Hour slot = " + spf.format(d3) + " - " + spf.format(d4));
            }

        } catch (ParseException e){
            e.printStackTrace();
        }

        return arrayList;
    }
    /**
     * Converts a 24-hour hour of 12 or more to the 12-hour value, e.g. 14 gives 2.
     */
    private int getHoursValue(int hourValue) {
        return hourValue - 12;
    }
}
