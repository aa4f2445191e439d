/*
 * Checks that Robolectric starts the application class named in the manifest, and that its startup
 * configures QuickBlox with an application id and push notifications enabled.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.quickblox.auth.session.QBSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void manifestApplicationSetsUpQuickBlox() {
        // Robolectric creates the manifest's application before the test body runs, so QBSettings
        // already holds what the application's startup set.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("YOUR_APP_ID", QBSettings.getInstance().getApplicationId());
        assertTrue(QBSettings.getInstance().isEnablePushNotification());
    }
}
