/*
 * Wraps the appointment-details reply, whose single appointment_detail object is parsed into
 * AppointmentDetailsResponseDetails; getAppointment_detail returns null when that key is absent.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.AppointmentApis;

import com.google.gson.annotations.SerializedName;

public class AppointmentDetailsResponse
{
    @SerializedName("appointment_detail")
    private AppointmentDetailsResponseDetails appointment_detail;

    public AppointmentDetailsResponseDetails getAppointment_detail() {
        return appointment_detail;
    }
}
