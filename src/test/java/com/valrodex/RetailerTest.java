/*
 * Drives the retailer side of the app: it signs in as r1 through the launcher form and then works
 * the home screen's tabs against the running portal. Tests seed state either directly at the
 * portal with enter, or in the local SQLite table before signing in. They then click views and run
 * the main looper with waitFor or settle until a toast, tab title or list text appears.
 * Tab1.pendingTabText and Pending.li are static, so the tests read them directly instead of
 * searching the view tree.
 */
package com.valrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import app.PortalCase;

import com.valrodex.lava.R;

import helper.SQLiteHandler;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import preference.PrefManager;

public class RetailerTest extends PortalCase {
    /**
     * BAD_CHECK_DIGIT differs from VALID_Z61 only in its last digit.
     */
    static final String VALID_Z61 = "356938031234561";
    static final String VALID_A9 = "867312041100216";
    static final String BAD_CHECK_DIGIT = "356938031234562";

    @Test
    public void homeShowsMoreOrLessAndSignsOut() throws Exception {
        Activity home = signIn("r1", "pass1");
        TextView more = (TextView) home.findViewById(R.id.moreText);
        // The extra user details stay hidden until morelay is clicked.
        assertFalse(texts(home).contains("Omar Saleh"));
        // Each click on morelay flips the label between "less" and "more" and shows or hides the
        // details.
        home.findViewById(R.id.morelay).performClick();
        assertEquals("less", more.getText().toString());
        assertTrue(texts(home).containsAll(Arrays.asList("SALEH MOBILES", "Omar Saleh", "4 NILE CORNICHE", "01000000011")));
        home.findViewById(R.id.morelay).performClick();
        assertEquals("more", more.getText().toString());
        assertFalse(texts(home).contains("Omar Saleh"));

        // The key is read before signing out so the test can show afterwards that the portal no
        // longer accepts it.
        String key = new PrefManager(home).getKey();
        home.findViewById(R.id.logOutImage).performClick();
        Activity main = next(home);
        assertTrue(main instanceof MainActivity);
        // The home screen finishes, so pressing back from the sign-in form does not return to it.
        assertTrue(home.isFinishing());
        assertTrue(main.findViewById(R.id.ml_signin).isShown());
        // After sign-out, the old key gets error code 3 from the portal.
        assertEquals(3, portal.handle("app/rt_passbook", new JSONObject().put("login_key", key)).getInt("error_code"));
    }

    @Test
    public void soldImeiReachesPortalThenShowsInValidList() throws Exception {
        Activity home = signIn("r1", "pass1");
        View sell = fragment(fragment(fragments(home), Tab1.class).getChildFragmentManager(), IMEISell.class).getView();
        ((TextView) sell.findViewById(R.id.ie_imei)).setText(VALID_Z61);
        sell.findViewById(R.id.ie_submit).performClick();
        // The first submit is accepted; the second submit of the same IMEI gets the refusal
        // message from the portal.
        waitFor(() -> "Imei Successfully Entered".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) sell.findViewById(R.id.ie_imei)).setText(VALID_Z61);
        sell.findViewById(R.id.ie_submit).performClick();
        waitFor(() -> "IMEI already entered".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh HomeScreen is built so its Check tab loads after the entry already exists.
        Activity again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        View valid = fragment(check(again, CheckSell.class), Vimei.class).getView();
        waitFor(() -> texts(valid).containsAll(Arrays.asList(VALID_Z61, "Z61")));
    }

    /**
     * Native graphics lets text be laid out with measured sizes, which the row-height check below
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stockImeiWithNoNetworkIsKeptAsPending() throws Exception {
        Activity home = signIn("r1", "pass1");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the submit keeps the IMEI locally; the pending count and the
        // stored type show this.
        shadowOf(cm).setActiveNetworkInfo(null);
        Tab1 tab1 = fragment(fragments(home), Tab1.class);
        View stock = fragment(tab1.getChildFragmentManager(), IMEIStock.class).getView();
        ((TextView) stock.findViewById(R.id.ie_imei)).setText(VALID_A9);
        stock.findViewById(R.id.ie_submit).performClick();

        assertEquals("1 PENDING", Tab1.pendingTabText.getText().toString());
        assertEquals("Stock", new SQLiteHandler(home).getIMEIDetails().get(0).getType());
        View pending = pendingList(tab1);
        waitFor(() -> texts(pending).containsAll(Arrays.asList(VALID_A9, "Stock")));
        // the row is as tall as its tallest cell: the wrapped IMEI and time show whole
        for (int id : new int[] {R.id.pr_imei, R.id.pr_date}) {
            TextView cell = (TextView) pending.findViewById(id);
            // Text height plus top and bottom padding must fit within the cell, so the wrapped
            // text is not clipped.
            assertTrue(cell.getCompoundPaddingTop() + cell.getLayout().getHeight() + cell.getCompoundPaddingBottom() <= cell.getHeight());
        }
    }

    @Test
    public void resubmittingEmptiesPendingAndDropsImeiPortalHas() throws Exception {
        // Rows are seeded through the application context, into the same database the app opens
        // after sign-in.
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        db.addIMEI(VALID_Z61, "2026-12-01 10:00:00", "SellOut");
        db.addIMEI(VALID_A9, "2026-12-01 10:05:00", "Stock");
        // r2 enters VALID_A9 at the portal first, so r1's later resubmit of it is refused as
        // already entered.
        enter("r2", "pass2", VALID_A9, "2026-11-30 09:00:00", "Stock");
        Activity home = signIn("r1", "pass1");
        assertEquals("2 PENDING", Tab1.pendingTabText.getText().toString());
        View pending = pendingList(fragment(fragments(home), Tab1.class));
        waitFor(() -> texts(pending).contains(VALID_A9));

        // findViewById returns the first pr_submit in the list, which belongs to the oldest row,
        // VALID_Z61. Once that row is removed, the next first button belongs to VALID_A9.
        pending.findViewById(R.id.pr_submit).performClick();
        waitFor(() -> "1 PENDING".equals(Tab1.pendingTabText.getText().toString()));
        assertEquals("Imei Successfully Entered", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !texts(pending).contains(VALID_Z61));
        pending.findViewById(R.id.pr_submit).performClick();
        // With no rows left, the title reads just "PENDING", with no count.
        waitFor(() -> "PENDING".equals(Tab1.pendingTabText.getText().toString()));
        assertEquals("IMEI already entered", ShadowToast.getTextOfLatestToast());
        // Even though the portal refused the IMEI, the row leaves both the table and the in-memory
        // list.
        assertTrue(db.getIMEIDetails().isEmpty());
        assertTrue(Pending.li.isEmpty());
    }

    @Test
    public void submittingOneRowTwiceRemovesOnlyThatRow() throws Exception {
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        db.addIMEI(VALID_Z61, "2026-12-01 10:00:00", "SellOut");
        db.addIMEI(VALID_A9, "2026-12-01 10:05:00", "Stock");
        Activity home = signIn("r1", "pass1");
        View pending = pendingList(fragment(fragments(home), Tab1.class));
        waitFor(() -> texts(pending).contains(VALID_A9));
        // The same button is clicked twice before any answer arrives; settle then waits for every
        // request. Only VALID_Z61's row is removed, and VALID_A9 remains.
        View submit = pending.findViewById(R.id.pr_submit);
        submit.performClick();
        submit.performClick();
        settle();
        assertEquals("1 PENDING", Tab1.pendingTabText.getText().toString());
        assertEquals(VALID_A9, Pending.li.get(0).getImei());
        assertEquals(1, db.getIMEIDetails().size());
    }

    @Test
    public void resubmittingWithExpiredLoginGoesBackToSignIn() throws Exception {
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addIMEI(VALID_Z61, "2026-12-01 10:00:00", "SellOut");
        Activity home = signIn("r1", "pass1");
        // Logs the key out at the portal without the app knowing, so the resubmit goes out with an
        // expired key.
        portal.handle("main/appLogout", new JSONObject().put("login_key", new PrefManager(home).getKey()));
        View pending = pendingList(fragment(fragments(home), Tab1.class));
        waitFor(() -> texts(pending).contains(VALID_Z61));
        pending.findViewById(R.id.pr_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Runs 3 s of queued main-looper work after the dialog appears, before the test looks for
        // the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(next(home) instanceof MainActivity);
        // The app goes back to the sign-in form, but the kept row stays in the table.
        assertTrue(new PrefManager(home).isFirstTimeLaunch());
        assertEquals(1, new SQLiteHandler(home).getIMEIDetails().size());
    }

    @Test
    public void checkShowsInvalidImeiInInvalidListOnlyPerType() throws Exception {
        enter("r1", "pass1", BAD_CHECK_DIGIT, "2026-12-02 11:00:00", "SellOut");
        enter("r1", "pass1", VALID_A9, "2026-12-02 11:05:00", "Stock");
        Activity home = signIn("r1", "pass1");
        View sellInvalid = fragment(check(home, CheckSell.class), Ivimei.class).getView();
        View sellValid = fragment(check(home, CheckSell.class), Vimei.class).getView();
        View stockValid = fragment(check(home, CheckStock.class), Vimei.class).getView();
        View stockInvalid = fragment(check(home, CheckStock.class), Ivimei.class).getView();
        // Each entry must show only in the list for its own type and validity.
        waitFor(() -> texts(sellInvalid).contains(BAD_CHECK_DIGIT) && texts(stockValid).contains(VALID_A9));
        assertFalse(texts(sellValid).contains(BAD_CHECK_DIGIT));
        assertFalse(texts(stockInvalid).contains(VALID_A9));
        assertFalse(texts(sellValid).contains(VALID_A9));
    }

    @Test
    public void passbookShowsSignedInRetailersRows() throws Exception {
        Activity home = signIn("r1", "pass1");
        View passbook = fragment(fragments(home), Tab3.class).getView();
        waitFor(() -> texts(passbook).containsAll(Arrays.asList("450", "November payout", "550", "December payout")));
        assertFalse(texts(passbook).contains("365"));
    }

    /** The Pending sub-tab's list, once that tab is chosen. */
    static View pendingList(Tab1 tab1) {
        ((TabLayout) tab1.getView().findViewById(R.id.sub_tab)).getTabAt(2).select();
        // The sub-tab's fragment may be added after the selection runs, so the test waits until
        // the child manager holds a Pending.
        waitFor(() -> tab1.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Pending));
        return fragment(tab1.getChildFragmentManager(), Pending.class).getView();
    }

    /** The child fragments of a check sub-tab (CheckSell or CheckStock) of the home screen's Check tab. */
    static android.support.v4.app.FragmentManager check(Activity home, Class<? extends CheckSell> type) {
        // Walks from the home screen's Tab2, to the chosen check sub-tab, to that sub-tab's child
        // manager, which holds Vimei and Ivimei.
        return fragment(fragment(fragments(home), Tab2.class).getChildFragmentManager(), type).getChildFragmentManager();
    }
}
