/*
 * Tests the launcher's sign-in form against the portal. The stored user type decides which home
 * screen opens: a retailer gets HomeScreen and a DSE gets dse.HomeScreen. A rejected password
 * shows the portal's message and keeps the form up. With no network nothing is sent, and a stored
 * sign-in skips the form.
 */
package com.valrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import app.PortalCase;

import com.valrodex.lava.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import preference.PrefManager;

public class SignInTest extends PortalCase {

    @Test
    public void userTypePicksHomeScreen() throws Exception {
        Activity home = signIn("r1", "pass1");
        assertTrue(home instanceof HomeScreen);
        assertTrue(texts(home).contains("SALEH MOBILES"));
        
        // Resetting the flag makes the launcher show the form again; otherwise the stored retailer
        // sign-in would skip it, as storedSignInSkipsForm shows.
        new PrefManager(home).setFirstTimeLaunch(true);
        Activity dseHome = signIn("d1", "dpass");
        assertTrue(dseHome instanceof dse.HomeScreen);
        // MainActivity.login_id is static, so it holds the id from the most recent sign-in.
        assertEquals("d1", MainActivity.login_id);
        assertTrue(texts(dseHome).contains("Karim Nabil"));
    }

    @Test
    public void wrongPasswordShowsPortalMessageAndStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.ml_login_id)).setText("r1");
        ((TextView) main.findViewById(R.id.ml_password)).setText("wrong");
        main.findViewById(R.id.ml_signin).performClick();
        waitFor(() -> "Invalid login id or password".equals(ShadowToast.getTextOfLatestToast()));
        // No activity is started, the launcher stays open and the first-launch flag stays set.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(new PrefManager(main).isFirstTimeLaunch());
    }

    @Test
    public void noNetworkSendsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The fields are left empty, and the message is checked right after the click with no
        // waiting, so the network check must run synchronously.
        main.findViewById(R.id.ml_signin).performClick();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedSignInSkipsForm() throws Exception {
        signIn("d1", "dpass");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher finishes at once and starts the DSE home screen chosen from the stored user
        // type.
        assertTrue(again.isFinishing());
        assertEquals(dse.HomeScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
