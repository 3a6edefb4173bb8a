/*
 * Drives the wallet jobs through RechargeBaseNavigationActivity, mostly by building it with
 * start() and opening pages with gridItem by position. Positions 0, 3, 6 and 8 lead to Recharge,
 * Report, Information and Complaint; 1 finishes the activity. On each page the tests fill fields
 * and click, answer dialogs with ok(), and check titles, page and dialog texts and toasts. click,
 * ok and gridItem idle the main looper after acting, so queued work runs before the next
 * assertion. Two tests write PIN 9999 to shared preferences before the activity is built, so its
 * requests are refused.
 */
package com.welvarex.mobileapp.zipzeestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.RechargeHomeFragment;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * The wallet jobs (recharge home, mobile recharge, DTH, reports, statements, search number, information) through the
 * recharge activity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Set by start() or by the first test; title and gridItem read it, so it must be set before
     * they are called.
     */
    private RechargeBaseNavigationActivity wallet;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.loggedIn();
    }

    @Test
    public void homeGreetsShowsBalanceNewsAndOpensPagesFromTheGrid() {
        NavigationDrawerActivity shop = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        shop.onNavigationItemSelected(((NavigationView) shop.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_recharge));
        // The drawer item starts the recharge activity, and the intent it sent builds the wallet,
        // as the app would open it.
        Intent intent = shadowOf(shop).getNextStartedActivity();
        wallet = Robolectric.buildActivity(RechargeBaseNavigationActivity.class, intent).setup().get();
        View root = wallet.findViewById(R.id.container);
        // Balance and news come from separate replies, so both must appear before continuing.
        Host.waitFor(() -> Host.texts(root).contains("Rs. 1000.00") && Host.texts(root).contains("cashback"));
        assertEquals("Hello, Ravi Kumar", ((TextView) wallet.findViewById(R.id.username)).getText().toString());
        assertEquals("Home", title());
        // gridItem returns to the home page itself, so the following positions can be clicked in a
        // row.
        gridItem(0);
        assertEquals("Recharge", title());
        gridItem(8);
        assertEquals("Complaint", title());
        gridItem(1);
        // Position 1 finishes the activity instead of opening a page.
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void mobileRechargeFromPhoneBookWithAPlanIsChargedListedAndTakesComplaints() {
        start();
        gridItem(0);
        View page = wallet.findViewById(R.id.container);
        Spinner operator = (Spinner) page.findViewById(R.id.spinner_recharge_operator);
        // The operator list has 14 prepaid entries and 9 postpaid ones; going back to prepaid
        // restores 14.
        assertEquals(14, operator.getAdapter().getCount());
        click(page.findViewById(R.id.radiopostpaids));
        assertEquals(9, operator.getAdapter().getCount());
        click(page.findViewById(R.id.radioprepaid));
        assertEquals(14, operator.getAdapter().getCount());
        // The page's recent list must have loaded before the phone book is opened.
        Host.waitFor(() -> Host.withText(page, "9922011111") != null);

        click(page.findViewById(R.id.btn_phonebook));
        ListView contacts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
        Host.waitFor(() -> contacts.getChildCount() > 1);
        // The first contact is 9825011111; picking it fills the number and the operator lookup
        // selects AIRTEL.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        EditText number = (EditText) page.findViewById(R.id.login_mobile);
        assertEquals("9825011111", number.getText().toString());
        Host.waitFor(() -> "AIRTEL".equals(operator.getSelectedItem()));

        click(page.findViewById(R.id.textView3));
        // The plans dialog is ready only once its list view and the Data tab both exist.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hlistview) != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Data"));
        Dialog plans = ShadowDialog.getLatestDialog();
        Host.withText(plans.getWindow().getDecorView(), "Data").performClick();
        Host.waitFor(() -> Host.withText(plans.getWindow().getDecorView(), "1 GB data for 1 day") != null);
        ((View) Host.withText(plans.getWindow().getDecorView(), "1 GB data for 1 day").getParent()).performClick();
        assertEquals("19", ((EditText) page.findViewById(R.id.amount)).getText().toString());

        click(page.findViewById(R.id.rechargebutton));
        // The confirmation shows operator, number and amount with the PIN masked.
        assertTrue(Host.dialogTexts().contains("Rr AIRTEL 9825011111 19 ****"));
        ok();
        Host.waitFor(() -> Host.dialogTexts().contains("Recharge Successful"));
        // 1000.00 minus 19 leaves 981.00.
        assertTrue(Host.dialogTexts().contains("Balance Rs.981.00"));
        ok();

        click(page.findViewById(R.id.fab));
        Host.waitFor(() -> Host.withText(page, "9825011111") != null);
        // Three parents up from the number's text is the list row that holds the see-more and
        // complaint buttons.
        View row = (View) Host.withText(page, "9825011111").getParent().getParent().getParent();
        // The complaint buttons are used only after see-more is clicked.
        row.findViewById(R.id.tv_seemore).performClick();
        row.findViewById(R.id.btn_complaint).performClick();
        ok();
        Host.waitFor(() -> Host.dialogTexts().contains("registered for Txn Id"));
        ok();
        row.findViewById(R.id.btn_complainStatus).performClick();
        ok();
        Host.waitFor(() -> Host.dialogTexts().contains(" is Open"));

        wallet.openHomePage();
        View home = wallet.findViewById(R.id.container);
        // The home page shows the balance lowered by the recharge.
        Host.waitFor(() -> Host.texts(home).contains("Rs. 981.00"));
    }

    @Test
    public void dthBookingFromTheDrawerSendsTheFormAndShowsTheReply() {
        start();
        ((NavigationView) wallet.findViewById(R.id.nav_view_recharge)).getMenu().performIdentifierAction(R.id.nav_recharge_dth, 0);
        // The DTH item opens a form dialog, the latest one shown.
        Dialog form = ShadowDialog.getLatestDialog();
        Spinner provider = (Spinner) form.findViewById(R.id.spindthprovider);
        Spinner scheme = (Spinner) form.findViewById(R.id.spindthscheme);
        assertEquals(2, provider.getAdapter().getCount());
        provider.setSelection(1);
        // Choosing provider 1 loads its two schemes and fills the amount (1299) and offer name
        // from the first.
        Host.waitFor(() -> scheme.getAdapter() != null && scheme.getAdapter().getCount() == 2
                && "1299".equals(((EditText) form.findViewById(R.id.edtdthamount)).getText().toString()));
        assertEquals("1 Month Free", ((EditText) form.findViewById(R.id.edtdthoffername)).getText().toString());
        type(form, R.id.edtdthname, "R");
        form.findViewById(R.id.BTN_DTHreq).performClick();
        // A one-letter name is refused by a toast before any request.
        assertEquals("Invalid Name.", Host.toast());
        type(form, R.id.edtdthname, "Ravi Kumar");
        type(form, R.id.edtdthmob, "9876543210");
        type(form, R.id.edtdthaltmob, "9876500001");
        type(form, R.id.edtdthaddress, "12 MG Road");
        type(form, R.id.edtpincode, "380001");
        form.findViewById(R.id.BTN_DTHreq).performClick();
        Host.waitFor(() -> Host.dialogTexts().contains("Info"));
        // The reply joins provider, scheme, price and name.
        assertTrue(Host.dialogTexts().contains("Tata Sky - Hindi Basic (Rs.1299) for Ravi Kumar"));
    }

    @Test
    public void reportListsTheWalletsLastTransactions() {
        start();
        gridItem(3);
        assertEquals("Report", title());
        View page = wallet.findViewById(R.id.container);
        Host.waitFor(() -> Host.withText(page, "9922011111") != null);
        assertTrue(Host.texts(page).contains("9876512345"));
    }

    @Test
    public void statementsShowTopUpsAndDownlinePaymentsOnTheTabs() {
        start();
        gridItem(7);
        View page = wallet.findViewById(R.id.container);
        TabLayout tabs = wallet.getTabs();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("My TopUp", tabs.getTabAt(0).getText().toString());
        // The first tab's top-ups load on their own; the second tab is selected to show the
        // downline payments.
        Host.waitFor(() -> Host.withText(page, "BANK TRANSFER") != null);
        tabs.getTabAt(1).select();
        Host.waitFor(() -> Host.withText(page, "Weekly float") != null);
        assertTrue(Host.texts(page).contains("AMIT SHAH"));
    }

    @Test
    public void searchNumberListsThatNumbersTransactions() {
        start();
        gridItem(2);
        View page = wallet.findViewById(R.id.container);
        ((EditText) page.findViewById(R.id.et_searchnumber)).setText("9922011111");
        page.findViewById(R.id.btn_search).performClick();
        Host.waitFor(() -> Host.withText(page, "VODAFONE") != null);
        // The other number's transactions stay out of the search results.
        assertTrue(Host.withText(page, "9876512345") == null);
    }

    @Test
    public void informationShowsTheNewsTheHomePageStored() {
        start();
        // The news must be stored by the home page before Information is opened, as that page
        // shows it.
        Host.waitFor(() -> Host.texts(wallet.findViewById(R.id.container)).contains("cashback"));
        gridItem(6);
        assertEquals("Information", title());
        assertTrue(((TextView) wallet.findViewById(R.id.tv_information)).getText().toString()
                .contains("Get 2% cashback on every DTH recharge this week."));
    }

    @Test
    public void balanceRefusedForAWrongPinShowsRsDash() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_NAME, 0).edit()
                .putString(Constants.RECHARGE_REQUEST_PIN, "9999").commit();
        start();
        Host.waitFor(() -> Host.texts(wallet.findViewById(R.id.container)).contains("Invalid Mobile No or PIN")
                && Host.requestsDone());
        // Idling after the requests finish runs the reply's view updates before tv_rs is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rs. -", ((TextView) wallet.findViewById(R.id.tv_rs)).getText().toString());
    }

    @Test
    public void mobileRechargeRefusesInvalidInput() {
        start();
        gridItem(0);
        View page = wallet.findViewById(R.id.container);
        Spinner operator = (Spinner) page.findViewById(R.id.spinner_recharge_operator);
        View recharge = page.findViewById(R.id.rechargebutton);
        click(recharge);
        assertEquals("Invalid Mobile Number.", Host.toast());
        ((EditText) page.findViewById(R.id.login_mobile)).setText("9812345678");
        // Typing this number makes the lookup select position 3; setting 0 afterwards gives the
        // missing-operator case, and 3 again with no amount gives the invalid-amount case.
        Host.waitFor(() -> operator.getSelectedItemPosition() == 3);
        operator.setSelection(0);
        click(recharge);
        assertEquals("Please Select Operator.", Host.toast());
        operator.setSelection(3);
        click(recharge);
        assertEquals("Invalid Amount.", Host.toast());
    }

    /** An operator lookup that finds no operator closes its dialog and says so. */
    @Test
    public void operatorLookupThatFindsNoneClosesItsDialogAndSaysSo() {
        start();
        gridItem(0);
        View page = wallet.findViewById(R.id.container);
        Host.waitFor(() -> Host.withText(page, "9922011111") != null);
        ((EditText) page.findViewById(R.id.login_mobile)).setText("8123456789");
        Host.waitFor(() -> "Operator not found. Please Select Operator.".equals(Host.toast()));
        // The lookup's dialog is closed along with the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pages left (their activity destroyed) before their replies come let the replies go. */
    @Test
    public void pagesLeftBeforeTheirRepliesComeLetThemGo() {
        // a refused PIN: the list pages answer with a message
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_NAME, 0).edit()
                .putString(Constants.RECHARGE_REQUEST_PIN, "9999").commit();
        leaveWhileLoading(RechargeBaseNavigationActivity::openHomePage);
        leaveWhileLoading(RechargeBaseNavigationActivity::openRechargePage);
        leaveWhileLoading(RechargeBaseNavigationActivity::openReportsPage);
        leaveWhileLoading(activity -> {
            activity.openSearchNumber();
            // The search page's fragment is committed at once so its field and button exist before
            // typing and clicking.
            activity.getSupportFragmentManager().executePendingTransactions();
            ((EditText) activity.findViewById(R.id.et_searchnumber)).setText("9922011111");
            activity.findViewById(R.id.btn_search).performClick();
        });
    }

    /** Opens a page, then destroys the activity before the main looper runs its replies. */
    private static void leaveWhileLoading(Consumer<RechargeBaseNavigationActivity> open) {
        ActivityController<RechargeBaseNavigationActivity> controller =
                Robolectric.buildActivity(RechargeBaseNavigationActivity.class).setup();
        // Waiting for setup's own requests first leaves only the page's replies outstanding when
        // the activity is destroyed.
        Host.waitFor(Host::requestsDone);
        open.accept(controller.get());
        // Commits the page's fragment so its requests start before destroy.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.destroy();
        Host.waitFor(Host::requestsDone);
        // Idling delivers the replies to the destroyed activity; the test passes if none of them
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        wallet = Robolectric.buildActivity(RechargeBaseNavigationActivity.class).setup().get();
    }

    private String title() {
        return wallet.getTextViewToolBarTitle().getText().toString();
    }

    /** Opens the home page (drawer "Home") when it is not showing, then clicks the grid item. */
    private void gridItem(int position) {
        Fragment shown = wallet.getSupportFragmentManager().findFragmentById(R.id.container);
        // The drawer's Home item is used only when another page is shown, so an already loaded
        // home grid is reused.
        if (!(shown instanceof RechargeHomeFragment)) {
            ((NavigationView) wallet.findViewById(R.id.nav_view_recharge)).getMenu().performIdentifierAction(R.id.nav_recharge_home, 0);
        }
        Host.waitFor(() -> wallet.findViewById(R.id.grid_home2) != null);
        GridView grid = (GridView) wallet.findViewById(R.id.grid_home2);
        // getChildAt(position) returns null until that many items are laid out.
        Host.waitFor(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the looper runs (ButterKnife's click listeners take one click a frame). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }
}
