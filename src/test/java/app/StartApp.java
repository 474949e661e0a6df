package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.valrodex.MainActivity;
import com.valrodex.lava.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): the launcher against the portal stand-in, printing what the screens show.
 * With -Dlogin_id and -Dpassword it signs in through the form and prints the screen that opened.
 */
public class StartApp extends PortalCase {
    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Sign-in screen: " + texts(main));
        String loginId = System.getProperty("login_id");
        if (loginId == null) {
            return;
        }
        ((TextView) main.findViewById(R.id.ml_login_id)).setText(loginId);
        ((TextView) main.findViewById(R.id.ml_password)).setText(System.getProperty("password", ""));
        main.findViewById(R.id.ml_signin).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(main).peekNextStartedActivity() != null);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity home = next(main);
        for (int i = 0; i < 100; i++) { // lets the home screen's requests come back
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println(home.getClass().getName() + ": " + texts(home));
    }
}
