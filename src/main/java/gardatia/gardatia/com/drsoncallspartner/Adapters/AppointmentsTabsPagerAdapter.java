/*
 * Supplies a three-page tab pager in which positions 0 to 2 map to a new active, scheduled or
 * completed appointments fragment and a matching tab title. Because getCount fixes the page count
 * at three, the pager only asks getItem and getPageTitle for positions 0 to 2, so their null
 * fallbacks are reached only for other positions.
 */
package gardatia.gardatia.com.drsoncallspartner.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import gardatia.gardatia.com.drsoncallspartner.Fragments.ActiveAppointmentsFragment;
import gardatia.gardatia.com.drsoncallspartner.Fragments.CompletedAppointmentsFragment;
import gardatia.gardatia.com.drsoncallspartner.Fragments.ScheduleAppointmentsFragment;

public class AppointmentsTabsPagerAdapter extends FragmentStatePagerAdapter {

    public AppointmentsTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every call, and the state-saving base adapter calls this
        // again whenever it needs a page it has destroyed.
        switch (position) {
            case 0:
                return new ActiveAppointmentsFragment();
            case 1:
                return new ScheduleAppointmentsFragment();
            case 2:
                return new CompletedAppointmentsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position)
        {
            case 0:
                return "Active";
            case 1:
                return "Scheduled";
            case 2:
                return "Completed";
        }

        return null;
    }
}
