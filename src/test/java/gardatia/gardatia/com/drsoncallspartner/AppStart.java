/*
 * Follows the app's start the way a user would see it. Each activity that a screen starts is built
 * in turn until one starts nothing, and that last screen is reported. The server's URL goes into a
 * system property before the first screen is built. print walks the window's view tree for visible
 * text, and the screenshot draws the same decor view into a bitmap.
 */
package gardatia.gardatia.com.drsoncallspartner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandIn;

/**
 * The app's start (not a test): starts the stand-in server, runs the app under Robolectric from its
 * launcher intent, prints the title and the visible texts of the screen it reaches and saves a
 * screenshot of it to target/start.png. Run it with: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the drsoncalls.server.port system property and falls back to
        // 8080 when it is unset or not a number.
        StandIn server = StandIn.start(Integer.getInteger("drsoncalls.server.port", 8080));
        System.setProperty("drsoncalls.api.url", server.url());
        System.out.println("Stand-in REST server at " + server.url());
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each pass builds and sets up the screen the previous one asked for, lets two seconds of
        // main-looper time run so delayed starts fire, then takes the next started intent; a null
        // intent ends the loop.
        while (intent != null) {
            Class<? extends Activity> next =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title: " + screen.getTitle());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and under the NATIVE graphics mode draw
        // renders real pixels into it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view shows its hint in brackets, so an empty box with the hint Email
            // prints "[Email]", and one with no hint prints "[null]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in their order in the group, so the printed lines
            // follow the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
