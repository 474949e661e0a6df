/*
 * Drives the DSE side of the app: it signs in as d1 and checks the home screen, the retailer list,
 * the check counts and the passbook. Retailer entries are made at the portal with enter before
 * signing in. Views are then read with texts and with cell, which finds one row by its key cell.
 * HomeScreen.entries and Tab1.entries are static lists, so some tests clear them first so that
 * counts from earlier tests do not remain.
 */
package dse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.PortalCase;

import com.valrodex.MainActivity;
import com.valrodex.lava.R;

import java.time.YearMonth;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DseTest extends PortalCase {
    static final String VALID_Z61 = "356938031234561";
    static final String VALID_Z61_2 = "356938037654325";
    static final String VALID_A9 = "867312041100216";
    static final String VALID_A9_2 = "867312045520971";
    static final String BAD_CHECK_DIGIT = "356938031234562";

    @Test
    public void homeShowsUserLoadsRetailersAndSignsOut() throws Exception {
        // The static list is cleared so the size check counts only this sign-in's retailers.
        HomeScreen.entries.clear();
        Activity home = signIn("d1", "dpass");
        assertTrue(texts(home).containsAll(Arrays.asList("Karim Nabil", "12 Tahrir Street", "01000000001")));
        // The retailers load after the screen is shown, so the test waits for both.
        waitFor(() -> HomeScreen.entries.size() == 2);
        assertEquals("r1", HomeScreen.entries.get(0).getLogin_id());
        assertEquals("r2", HomeScreen.entries.get(1).getLogin_id());

        home.findViewById(R.id.logOutImage).performClick();
        assertTrue(next(home) instanceof MainActivity);
        assertTrue(home.isFinishing());
    }

    @Test
    public void retailerListShowsOwnRetailersWithMonthsValidSellOut() throws Exception {
        Tab1.entries.clear();
        // A YearMonth prints as year-month, so appending a day and time gives a timestamp in this
        // month. The first entry falls in this month and the second in last month. The third is
        // Stock, so r1's month-to-date valid sell-out is 1.
        enter("r1", "pass1", VALID_Z61, YearMonth.now() + "-01 10:00:00", "SellOut");
        enter("r1", "pass1", VALID_Z61_2, YearMonth.now().minusMonths(1) + "-20 10:00:00", "SellOut");
        enter("r1", "pass1", VALID_A9, YearMonth.now() + "-02 10:00:00", "Stock");
        Activity home = signIn("d1", "dpass");
        Dialog loading = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) loading.findViewById(android.R.id.content);
        // The loading dialog's first content child carries its message.
        assertEquals("Loading IMEI...", ((TextView) content.getChildAt(0)).getText().toString());
        View list = fragment(fragments(home), Tab1.class).getView();
        waitFor(() -> texts(list).containsAll(Arrays.asList("Saleh Mobiles", "Fathy Phones")));
        // The loading dialog is closed once the list has arrived.
        assertFalse(loading.isShowing());
        // A retailer that does not belong to d1 must not be listed.
        assertFalse(texts(list).contains("Adel Telecom"));
        assertEquals("1", cell(list, R.id.drr_code, "r1", R.id.drr_mtd));
        assertEquals("0", cell(list, R.id.drr_code, "r2", R.id.drr_mtd));
    }

    @Test
    public void rotatingWhileRetailersLoadShowsEachOnceAndClosesLoading() throws Exception {
        Activity main = pressSignIn("d1", "dpass");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // hold() keeps portal answers back, so the home screen is recreated while its retailer
        // requests are still open.
        portal.hold();
        ActivityController<? extends Activity> home = started(main);
        Dialog loading = ShadowDialog.getLatestDialog();
        home.recreate();
        // Recreating dismisses the old loading dialog rather than leaving it showing.
        assertFalse(loading.isShowing());
        portal.release();
        settle();
        // After release, each retailer is counted once (2), not once per activity instance.
        assertEquals(2, HomeScreen.entries.size());
        assertEquals(2, Tab1.entries.size());
    }

    @Test
    public void checkCountsValidAndInvalidPerRetailerAndType() throws Exception {
        // r1 has one valid and one bad sell-out entry, and r2 has one valid stock entry, so each
        // count below is 1 or 0.
        enter("r1", "pass1", VALID_Z61, "2026-12-03 10:00:00", "SellOut");
        enter("r1", "pass1", BAD_CHECK_DIGIT, "2026-12-03 10:01:00", "SellOut");
        enter("r2", "pass2", VALID_A9, "2026-12-03 10:02:00", "Stock");
        Activity home = signIn("d1", "dpass");
        Tab2 tab2 = fragment(fragments(home), Tab2.class);
        View sell = fragment(tab2.getChildFragmentManager(), CheckSell.class).getView();
        View stock = fragment(tab2.getChildFragmentManager(), CheckStock.class).getView();
        waitFor(() -> texts(sell).contains("r1") && texts(stock).contains("r2"));
        assertEquals("1", cell(sell, R.id.dea_code, "r1", R.id.dea_valid));
        assertEquals("1", cell(sell, R.id.dea_code, "r1", R.id.dea_invalid));
        assertEquals("0", cell(sell, R.id.dea_code, "r2", R.id.dea_valid));
        assertEquals("0", cell(stock, R.id.dea_code, "r1", R.id.dea_valid));
        assertEquals("1", cell(stock, R.id.dea_code, "r2", R.id.dea_valid));
    }

    @Test
    public void passbookShowsMonthlySchemeOrPriceDropOfChosenRetailerAndMonth() throws Exception {
        // Two A9 Stock entries fall in different months, next to one Z61 entry.
        enter("r1", "pass1", VALID_A9, "2026-12-05 10:00:00", "Stock");
        enter("r1", "pass1", VALID_A9_2, "2027-01-05 10:00:00", "Stock");
        enter("r1", "pass1", VALID_Z61, "2026-12-05 10:00:00", "Stock");
        Activity home = signIn("d1", "dpass");
        waitFor(() -> HomeScreen.entries.size() >= 2);
        View tab3 = fragment(fragments(home), Tab3.class).getView();
        Spinner retailer = (Spinner) tab3.findViewById(R.id.dtab3_sp1);
        Spinner month = (Spinner) tab3.findViewById(R.id.dtab3_sp2);
        Spinner payout = (Spinner) tab3.findViewById(R.id.dtab3_sp3);
        waitFor(() -> retailer.getCount() == 3 && month.getCount() == 3);
        choose(retailer, "SALEH MOBILES");
        choose(month, "2026-12");
        choose(payout, "Monthly Scheme");
        waitFor(() -> texts(tab3).containsAll(Arrays.asList("550", "December payout")));
        assertFalse(texts(tab3).contains("450"));

        choose(payout, "Price Drop");
        waitFor(() -> texts(tab3).contains("A9"));
        assertEquals("2", cell(tab3, R.id.dppr_mname, "A9", R.id.dppr_numimei));
        assertEquals("1", cell(tab3, R.id.dppr_mname, "A9", R.id.dppr_vimei));
        assertEquals("200", cell(tab3, R.id.dppr_mname, "A9", R.id.dppr_total));
        assertFalse(texts(tab3).contains("Z61"));

        Tab3 tab = fragment(fragments(home), Tab3.class);
        // Detaching and reattaching rebuilds the tab's view; the spinner counts must stay at 3
        // after the reload.
        fragments(home).beginTransaction().detach(tab).commitNow();
        fragments(home).beginTransaction().attach(tab).commitNow();
        settle();
        assertEquals(3, ((Spinner) tab.getView().findViewById(R.id.dtab3_sp1)).getCount());
        assertEquals(3, ((Spinner) tab.getView().findViewById(R.id.dtab3_sp2)).getCount());
    }

    /**
     * Selects the position whose item equals the text. The loop does not stop at a match, so the
     * last matching position wins.
     */
    static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        // the listener is told on the next layout, as on a device
        waitFor(() -> item.equals(spinner.getSelectedItem()) && !spinner.isLayoutRequested());
    }

    /** The text of one cell in the row whose key cell reads the given text. */
    static String cell(View view, int keyId, String key, int valueId) {
        // Only ViewGroups are searched; a plain view yields null.
        if (view instanceof ViewGroup) {
            TextView keyCell = (TextView) view.findViewById(keyId);
            // The key cell must be a direct child of this view, so both findViewById calls read
            // cells from the same row and not from a nested row.
            if (keyCell != null && keyCell.getParent() == view && key.equals(keyCell.getText().toString())) {
                return ((TextView) view.findViewById(valueId)).getText().toString();
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String value = cell(((ViewGroup) view).getChildAt(i), keyId, key, valueId);
                if (value != null) {
                    return value;
                }
            }
        }
        // null tells the caller that no matching row was found below this view.
        return null;
    }
}
