package gardatia.gardatia.com.drsoncallspartner.Apis.PatientListApi;

import gardatia.gardatia.com.drsoncallspartner.Apis.OnlineUsersListDetails;

/**
 * A patient row: the same user fields (user_id, first_name, last_name, profile_pic) as an online user.
 */
public class PatientListDetails extends OnlineUsersListDetails {
}
