/*
 * Drives a four-tab profile ViewPager whose order is Basic, About, Certificates and Services and
 * Rates. Those tabs are ProfileBasicFragment, ProfileAboutFragment, ProfilePaymentFragment and
 * ProfileBillingFragment. The owner calls one of the update methods, each of which stores one
 * response plus the shared mode flags and calls notifyDataSetChanged. The ViewPager then calls
 * getItemPosition for every live fragment, and that is where the stored data is pushed into each
 * fragment. The fragments are kept in place, so the pages are refreshed rather than rebuilt.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi.CertificatesApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo.ProfileAboutApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo.ProfileBasicInfoApi;
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.SetGetServices.GetServicesApi;
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfileAboutFragment;
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfileBasicFragment;
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfileBillingFragment;
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfilePaymentFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * These hold the latest response per tab. Each stays null until its update method is called,
     * and after that every later refresh pushes it again.
     */
    private ProfileApi profileApi;
    /**
     * The mode flags are shared by all tabs and overwritten by whichever update method ran last,
     * so one call's flags apply to every tab in the next refresh.
     */
    private Boolean updateMode;
    private Boolean edit_basic_profile;
    private Boolean edit_billing_profile;
    private ProfileBasicInfoApi profileBasicApi;
    private GetServicesApi servicesApi;
    private Boolean profileEditMode;
    private CertificatesApi certificatesApi;
    private ProfileAboutApi profileAboutApi;

    public ProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Refreshes pages through the callback that notifyDataSetChanged triggers, instead of through
     * getItem. Only fragments that already exist get data this way.
     */
    @Override
    public int getItemPosition(Object object) {

        if (object instanceof ProfileBasicFragment) {

            if (profileApi != null){

                ((ProfileBasicFragment) object).update(profileApi, edit_basic_profile, profileEditMode);

            }
            // An empty basic-info list is skipped, so the fragment keeps whatever it showed
            // before.
            if (profileBasicApi != null && profileBasicApi.getData().size() != 0){

                ((ProfileBasicFragment) object).updateBasic(profileBasicApi, edit_basic_profile, profileEditMode);
            }
        }
        // Only the billing tab receives updateMode and edit_billing_profile. The About and
        // Certificates tabs receive edit_basic_profile along with profileEditMode.
        if (object instanceof ProfileBillingFragment) {


            if (servicesApi != null){

                ((ProfileBillingFragment) object).update(servicesApi, updateMode, edit_billing_profile, profileEditMode);
            }

        }
        if (object instanceof ProfileAboutFragment) {


            if (profileAboutApi != null){

                ((ProfileAboutFragment) object).update(profileAboutApi, edit_basic_profile, profileEditMode);
            }

        }
        if (object instanceof ProfilePaymentFragment) {


            if (certificatesApi != null){

                ((ProfilePaymentFragment) object).update(certificatesApi, edit_basic_profile, profileEditMode);
            }

        }

        // The PagerAdapter default is POSITION_UNCHANGED, which keeps each fragment instance
        // attached instead of destroying and recreating it.
        return super.getItemPosition(object);

    }


    /**
     * FragmentPagerAdapter calls this only when no fragment exists for a position. A new fragment
     * gets no data here and receives the stored data on the next notifyDataSetChanged.
     */
    @Override
    public Fragment getItem(int position) {

        //make sure the ordering of the cases is same as titles in the get pagetitle method.
        switch (position) {
            case 0:
                Fragment first = new ProfileBasicFragment();
                return first;
            case 1:
                Fragment second = new ProfileAboutFragment();
                return second;
            case 2:
                Fragment certificates = new ProfilePaymentFragment();
                return certificates;
            case 3:
                Fragment third = new ProfileBillingFragment();
                return third;
            // This case is unreachable while getCount returns 4.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // This must equal the number of cases in getItem and getPageTitle, or the pager would ask
        // for a null fragment.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        //make sure that the ordering of titles in the cases is same as given in getItem method.
        switch (position) {
            case 0:
                return "Basic";
            case 1:
                return "About";
            case 2:
                return "Certificates";
            case 3:
                return "Services and Rates";

            default:
                return null;
        }
    }

    /**
     * Stores the About response and overwrites all four shared flags before refreshing. The other
     * update methods follow the same pattern for their own tab.
     */
    public void updateAbout(ProfileAboutApi profileAboutApi, Boolean updateMode,Boolean edit_basic_profile,Boolean edit_billing_profile,Boolean profileEditMode) {

     this.profileAboutApi = profileAboutApi;
     this.updateMode = updateMode;
     this.edit_basic_profile = edit_basic_profile;
     this.edit_billing_profile = edit_billing_profile;
     this.profileEditMode = profileEditMode;

        notifyDataSetChanged();

    }

    public void updateServices(GetServicesApi servicesApi, Boolean updateMode, Boolean edit_basic_profile, Boolean edit_billing_profile, Boolean profileEditMode) {

        this.servicesApi = servicesApi;

        this.updateMode = updateMode;
        this.edit_basic_profile = edit_basic_profile;
        this.edit_billing_profile = edit_billing_profile;
        this.profileEditMode = profileEditMode;

        notifyDataSetChanged();
    }

    public void updateCertificates(CertificatesApi certificatesApi, Boolean updateMode, Boolean edit_basic_profile, Boolean edit_billing_profile, Boolean profileEditMode) {

        this.certificatesApi = certificatesApi;
        this.updateMode = updateMode;
        this.edit_basic_profile = edit_basic_profile;
        this.edit_billing_profile = edit_billing_profile;
        this.profileEditMode = profileEditMode;

        notifyDataSetChanged();
    }


    /**
     * Basic info reaches ProfileBasicFragment through updateBasic, and only when its data list is
     * non-empty.
     */
    public void updateBasic(ProfileBasicInfoApi profileBasicApi, Boolean updateMode,Boolean edit_basic_profile,Boolean edit_billing_profile,Boolean profileEditMode) {


        this.profileBasicApi = profileBasicApi;
        this.updateMode = updateMode;
        this.edit_basic_profile = edit_basic_profile;
        this.edit_billing_profile = edit_billing_profile;
        this.profileEditMode = profileEditMode;

        notifyDataSetChanged();

    }

    /**
     * ProfileApi is also delivered to ProfileBasicFragment. If both responses are stored, the
     * fragment receives update first and then updateBasic in the same pass.
     */
    public void update(ProfileApi profileApi, Boolean updateMode, Boolean edit_basic_profile, Boolean edit_billing_profile,Boolean profileEditMode) {
        this.profileApi = profileApi;
        this.updateMode = updateMode;
        this.edit_basic_profile = edit_basic_profile;
        this.edit_billing_profile = edit_billing_profile;
        this.profileEditMode = profileEditMode;

        notifyDataSetChanged();

    }
}
