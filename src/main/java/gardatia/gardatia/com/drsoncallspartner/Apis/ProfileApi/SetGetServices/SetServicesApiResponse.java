/*
 * Declares no fields, so Gson ignores every key in the response body.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.SetGetServices;

public class SetServicesApiResponse {
}
