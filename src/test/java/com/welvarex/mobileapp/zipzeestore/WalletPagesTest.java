/*
 * Drives RechargeBaseNavigationActivity under Robolectric through the wallet's pages, from the
 * home grid and from the drawer. setUp logs in, builds the activity and waits for the home balance
 * of Rs. 1000.00, so every test starts on the home page with that balance. The grid and drawer
 * helpers switch pages, and the text, spinner, type and click helpers act on them. Each test then
 * checks reply texts, toasts, spinner selections or the stored PIN. All helpers look views up
 * through the one wallet field, so an id only resolves while its page is in the activity. Two
 * tests change process-wide system properties (spinner selection mode and the stub.data seed path)
 * and put them back in finally blocks.
 */
package com.welvarex.mobileapp.zipzeestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welvarex.mobileapp.zipzeestore.model.MyProfileCityBean;
import com.welvarex.mobileapp.zipzeestore.model.MyProfileStateBean;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.FCMmessageActivity;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.service.MyFirebaseMessagingService;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

/** The wallet's pages, opened from the home grid and the drawer as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WalletPagesTest {

    /**
     * Built once per test in setUp; every helper reads views from it, so the page currently shown
     * decides which ids exist.
     */
    private RechargeBaseNavigationActivity wallet;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.loggedIn();
        wallet = Robolectric.buildActivity(RechargeBaseNavigationActivity.class).setup().get();
        // The payment and PIN tests measure their balances against this starting value.
        Host.waitFor(() -> "Rs. 1000.00".equals(text(R.id.tv_rs)));
    }

    @Test
    public void complaintIsRegisteredAndItsStatusShown() {
        grid("Complaint", "Complaint");
        type(R.id.et_txnid, "1001");
        click(R.id.btn_complaint);
        // Checked by prefix, so any text after the registration message does not matter.
        Host.waitFor(() -> text(R.id.tv_reply).startsWith("Complaint C1001 registered for Txn Id 1001"));
        // The Txn Id field still holds 1001 from the registration, so the status query uses the
        // same transaction.
        click(R.id.btn_complaintstatus);
        Host.waitFor(() -> text(R.id.tv_reply).startsWith("Complaint C1001 for Txn Id 1001 is Open"));
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        grid("About Us", "About Us");
        assertEquals("ZipZee Store", text(R.id.tv_appname));
        assertEquals("Version 1.0", text(R.id.tv_version));
    }

    @Test
    public void paymentShowsReplyAndBalanceDrops() {
        drawer(R.id.nav_recharge_payment, "Payment");
        type(R.id.et_number, "9876511111");
        type(R.id.et_amount, "250");
        click(R.id.btn_pay);
        Host.waitFor(() -> text(R.id.tv_reply).startsWith("Payment of Rs.250 to 9876511111 successful"));
        // 1000.00 minus 250 leaves 750.00, which the reply ends with and the home page shows next.
        assertTrue(text(R.id.tv_reply).endsWith("Balance Rs.750.00"));
        drawer(R.id.nav_recharge_home, "Home");
        Host.waitFor(() -> "Rs. 750.00".equals(text(R.id.tv_rs)));
    }

    @Test
    public void changedPinIsStoredAndUsedByLaterRequests() {
        drawer(R.id.nav_recharge_changepin, "Change PIN");
        type(R.id.et_oldpin, "1234");
        type(R.id.et_newpin, "5678");
        type(R.id.et_confirmpin, "5678");
        click(R.id.btn_changepin);
        // The toast alone does not show the new PIN took effect, so both the static AppUtils field
        // and the shared preferences entry are checked after it.
        Host.waitFor(() -> "Password updated successfully".equals(Host.toast()));
        assertEquals("5678", AppUtils.RECHARGE_REQUEST_PIN);
        assertEquals("5678", wallet.getSharedPreferences(Constants.PREF_NAME, 0).getString(Constants.RECHARGE_REQUEST_PIN, ""));
        drawer(R.id.nav_recharge_home, "Home");
        // The home balance still loads (Rs. 1000.00) after the change, which shows that later
        // requests carrying PIN 5678 are accepted.
        Host.waitFor(() -> "Rs. 1000.00".equals(text(R.id.tv_rs)));
    }

    @Test
    public void bankPageHasItsTitle() {
        // grid already waits for the toolbar title, so reaching the page is the whole check.
        grid("Bank", "Bank");
    }

    @Test
    public void myProfileLoadsAndUpdates() {
        drawer(R.id.nav_recharge_profile, "My Profile");
        Host.waitFor(() -> "Ahmedabad".equals(selected(R.id.spinner_city)));
        // Waiting until the requests are done keeps a late reply from overwriting the fields
        // checked next.
        Host.waitFor(Host::requestsDone);
        assertEquals("ravi101", text(R.id.et_username));
        assertEquals("Kumar", text(R.id.et_lastname));
        assertEquals("12 MG Road", text(R.id.et_address));
        assertEquals("Gujarat", selected(R.id.spinner_state));
        // Gujarat's city list has two entries.
        assertEquals(2, spinner(R.id.spinner_city).getCount());
        spinner(R.id.spinner_state).setSelection(1);
        // A new state reloads the cities; the test waits for the first one (Mumbai) and for the
        // requests to end before picking position 1 (Pune).
        Host.waitFor(() -> "Mumbai".equals(selected(R.id.spinner_city)) && Host.requestsDone());
        spinner(R.id.spinner_city).setSelection(1);
        Host.waitFor(() -> "Pune".equals(selected(R.id.spinner_city)));
        type(R.id.et_address, "45 Ring Road");
        click(R.id.btn_save);
        // A successful save both shows the toast and returns to the Home page.
        Host.waitFor(() -> "Data Update Successfully.".equals(Host.toast()) && "Home".equals(title()));
        drawer(R.id.nav_recharge_profile, "My Profile");
        // Reopening the page loads the profile again, so the saved address and city come back from
        // the server rather than from the old views.
        Host.waitFor(() -> "45 Ring Road".equals(text(R.id.et_address))
                && "Pune".equals(selected(R.id.spinner_city)));
        assertEquals("Maharashtra", selected(R.id.spinner_state));
    }

    @Test
    public void pushedMessageIsListedOnNotificationPage() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Cashback");
        data.put("message", "2% back on DTH today");
        // The data map is handed straight to the service's onMessageReceived, the entry point a
        // pushed message reaches.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The Notification item starts a separate activity instead of swapping the page, so the
        // toolbar title stays "Home".
        grid("Notification", "Home");
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(FCMmessageActivity.class.getName(), started.getComponent().getClassName());
        FCMmessageActivity page = Robolectric.buildActivity(FCMmessageActivity.class, started).setup().get();
        View root = page.getWindow().getDecorView();
        // Title and message each end in a newline in the listed text.
        Host.waitFor(() -> Host.texts(root).contains("Cashback\n2% back on DTH today\n"));
    }

    @Test
    public void drawerOpensItsPages() {
        drawer(R.id.nav_recharge_profile, "My Profile");
        drawer(R.id.nav_recharge_payment, "Payment");
        drawer(R.id.nav_recharge_changepin, "Change PIN");
        drawer(R.id.nav_recharge_home, "Home");
        Host.waitFor(() -> "Rs. 1000.00".equals(text(R.id.tv_rs)));
        // The DTH item opens a dialog over the page instead of a new page, so the title stays
        // "Home".
        drawer(R.id.nav_recharge_dth, "Home");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.dialogTexts().contains("Dish TV"));
    }

    @Test
    public void pagesRefuseBadInput() {
        drawer(R.id.nav_recharge_payment, "Payment");
        type(R.id.et_number, "98765");
        type(R.id.et_amount, "250");
        click(R.id.btn_pay);
        // The number has only 5 digits, so the page refuses it with a toast before any request.
        assertEquals("Invalid Mobile Number.", toast());
        type(R.id.et_number, "9876511111");
        type(R.id.et_amount, "");
        click(R.id.btn_pay);
        assertEquals("Invalid Amount.", toast());
        drawer(R.id.nav_recharge_changepin, "Change PIN");
        type(R.id.et_oldpin, "9999");
        type(R.id.et_newpin, "5678");
        type(R.id.et_confirmpin, "5678");
        click(R.id.btn_changepin);
        // 9999 is not the logged-in PIN 1234, so the change is refused.
        assertEquals("Invalid Old PIN.", toast());
        type(R.id.et_oldpin, "1234");
        type(R.id.et_confirmpin, "5679");
        click(R.id.btn_changepin);
        assertEquals("New PIN and Confirm PIN do not match.", toast());
        // Both refused changes leave the stored PIN at 1234.
        assertEquals("1234", AppUtils.RECHARGE_REQUEST_PIN);
        drawer(R.id.nav_recharge_home, "Home");
        grid("Complaint", "Complaint");
        click(R.id.btn_complaint);
        // The transaction id field is left empty here.
        assertEquals("Please enter transaction id", toast());
    }

    /** The cities after loading follow the profile's state; the state list does not double on return. */
    @Test
    public void myProfileCitiesFollowProfileStateAndStatesDoNotDouble() throws Exception {
        // A spinner reports its selection after layout, as on a device (Robolectric's own reports it at once).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Both replies come before the next frame, so the state spinner has reported no selection yet.
        CountDownLatch gate = new CountDownLatch(1);
        // Counted down by a task queued after the profile page's work, so it opens only once that
        // work has run.
        CountDownLatch done = new CountDownLatch(1);
        try {
            // Occupies the serial executor until the gate opens, so AsyncTasks the profile page
            // starts queue behind it and their replies arrive together.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            drawer(R.id.nav_recharge_profile, "My Profile");
            // Runs only after every task queued before it on the serial executor.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            gate.countDown();
            // Bounds the wait at 15 seconds so a stuck executor fails the test instead of hanging
            // it.
            assertTrue(done.await(15, TimeUnit.SECONDS));
            Host.waitFor(() -> "ravi101".equals(text(R.id.et_username))
                    && "Ahmedabad".equals(selected(R.id.spinner_city)));
            assertEquals("Gujarat", selected(R.id.spinner_state));
            drawer(R.id.nav_recharge_payment, "Payment");
            // Back from Payment rebuilds the profile page from the back stack, which loads the
            // states a second time.
            wallet.onBackPressed();
            Host.waitFor(() -> "ravi101".equals(text(R.id.et_username)) && spinner(R.id.spinner_city).getAdapter() != null);
            // Two states (Gujarat and Maharashtra) after the second load show that the list was
            // replaced, not appended to.
            assertEquals(2, spinner(R.id.spinner_state).getCount());
        } finally {
            // Opens the gate even when the test fails before it does, so the executor is not left
            // blocked for later tests; a second countDown on a zero count does nothing.
            gate.countDown();
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** A save or a profile load that the server fails (no profiles in its seed: it answers an error text) is no success. */
    @Test
    public void profileSaveOrLoadTheServerFailsIsNotShownAsDone() throws Exception {
        drawer(R.id.nav_recharge_profile, "My Profile");
        // The profile is loaded first so the save sends a filled form.
        Host.waitFor(() -> "Ahmedabad".equals(selected(R.id.spinner_city)) && Host.requestsDone());
        String seed = System.getProperty("stub.data");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        // The seed is copied without its "profiles" entry to a temporary file, and stub.data
        // points at that file.
        data.remove("profiles");
        Path noProfiles = Files.createTempFile("seed", ".json");
        Files.write(noProfiles, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", noProfiles.toString());
        try {
            // Reset after stub.data points at the new file.
            BackendStub.reset();
            click(R.id.btn_save);
            // Even the failed save returns to Home; only the toast differs.
            Host.waitFor(() -> "Sorry!! Something wrong Please try again.".equals(Host.toast()) && "Home".equals(title()));
            drawer(R.id.nav_recharge_profile, "My Profile");
            Host.waitFor(() -> ShadowToast.showedToast("Server not respond...") && Host.requestsDone());
            // The failed load leaves the username field empty.
            assertEquals("", text(R.id.et_username));
        } finally {
            // The original seed path is put back and the temporary file deleted even if an
            // assertion failed.
            System.setProperty("stub.data", seed);
            Files.delete(noProfiles);
        }
    }

    /**
     * Builds each item's view from the adapter (null convertView) only to read its label, then
     * clicks the first match and waits for the page title; throws AssertionError when no label
     * matches.
     */
    private void grid(String name, String title) {
        GridView grid = wallet.findViewById(R.id.grid_home2);
        // The grid has children only once its adapter is filled.
        Host.waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (Host.withText(item, name) != null) {
                grid.performItemClick(item, i, i);
                Host.waitFor(() -> title.equals(title()));
                return;
            }
        }
        throw new AssertionError("no grid item " + name);
    }

    private void drawer(int id, String title) {
        ((NavigationView) wallet.findViewById(R.id.nav_view_recharge)).getMenu().performIdentifierAction(id, 0);
        Host.waitFor(() -> title.equals(title()));
    }

    private String title() {
        return wallet.getTextViewToolBarTitle().getText().toString();
    }

    private String text(int id) {
        TextView view = wallet.findViewById(id);
        // Returns an empty string for an id not on the current page, so wait conditions evaluate
        // to false instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    private String toast() {
        // The condition already holds, so this only lets Host's waiting step run once before the
        // latest toast is read.
        Host.waitFor(() -> true);
        return Host.toast();
    }

    private Spinner spinner(int id) {
        return wallet.findViewById(id);
    }

    /** The name of the state or city a profile spinner has selected. */
    private String selected(int id) {
        Object item = spinner(id).getSelectedItem();
        // Returns an empty string when nothing is selected or the item is neither bean type.
        return item instanceof MyProfileCityBean ? ((MyProfileCityBean) item).getName()
                : item instanceof MyProfileStateBean ? ((MyProfileStateBean) item).getName() : "";
    }

    private void type(int id, String text) {
        ((TextView) wallet.findViewById(id)).setText(text);
    }

    private void click(int id) {
        ((Button) wallet.findViewById(id)).performClick();
    }
}
