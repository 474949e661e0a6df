package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valrodex.MainActivity;
import com.valrodex.lava.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import portal.PortalServer;

/**
 * Runs each test against a fresh portal stand-in that the app reaches through the JVM's proxy, over
 * the JDK's own TLS (Conscrypt's EC parameters break its start).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class PortalCase {
    protected PortalServer portal;
    /** Requests that the app has queued and Volley has not yet finished (answered or cancelled). */
    private final AtomicInteger open = new AtomicInteger();

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.decrementAndGet();
            }
        });
    }

    /** Runs the main looper until every request that the app queued has finished. */
    public void settle() {
        waitFor(() -> open.get() == 0);
    }

    @After
    public void stopPortal() throws Exception {
        AppController.getInstance().getRequestQueue().stop();
        portal.stop();
    }

    /** Runs the main looper until the condition holds, for about 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the TextViews that the view shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Starts the activity that the given one asked for, once it has asked. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        return started(from).get();
    }

    /** The same, as the controller that drives the started activity's life. */
    public static ActivityController<? extends Activity> started(Activity from) throws ClassNotFoundException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Signs the retailer in at the portal directly and enters an IMEI for it, as its own app would have. */
    public void enter(String loginId, String password, String imei, String time, String type) throws JSONException {
        String key = portal.handle("main/applogin", new JSONObject().put("login_id", loginId).put("password", password))
                .getString("login_key");
        portal.handle("app/sale_mobile", new JSONObject().put("login_key", key).put("imei", imei)
                .put("time", time).put("type", type));
    }

    /** The fragment of exactly that class that the manager holds. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getName());
    }

    public static FragmentManager fragments(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /** Signs in through the launcher's form and returns the home screen it opened. */
    public static Activity signIn(String loginId, String password) throws ClassNotFoundException {
        return next(pressSignIn(loginId, password));
    }

    /** Fills in the launcher's form and presses Sign In; returns the launcher. */
    public static Activity pressSignIn(String loginId, String password) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.ml_login_id)).setText(loginId);
        ((TextView) main.findViewById(R.id.ml_password)).setText(password);
        main.findViewById(R.id.ml_signin).performClick();
        return main;
    }
}
