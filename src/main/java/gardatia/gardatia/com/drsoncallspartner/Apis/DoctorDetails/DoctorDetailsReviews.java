/*
 * Serves as the element type of the reviews list; it declares no fields, so Gson reads no values
 * into it.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.DoctorDetails;

public class DoctorDetailsReviews {

}
