/*
 * Exercises the shop screens under Robolectric against BackendStub: home categories, login,
 * registration, password reminder, item details with variants, cart, orders, notifications and
 * topic subscriptions. Each test begins with Host.setUp. Screens are driven by clicks and typed
 * text, and results are read from toasts, shown text, saved preferences and started intents.
 * Helpers find views by their visible text and wait through Host.waitFor, since most replies
 * arrive from background requests.
 */
package com.welvarex.mobileapp.zipzeestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.welvarex.mobileapp.zipzeestore.activity.ForgotPasswordActivity;
import com.welvarex.mobileapp.zipzeestore.activity.LoginActivity;
import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeestore.activity.RegisterActivity;
import com.welvarex.mobileapp.zipzeestore.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeestore.fragment.ZoonSliderFragment;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.service.MyFirebaseMessagingService;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The shop jobs, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void launcherShowsHomeCategories() {
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Categories load asynchronously; once one is shown, the next is checked directly.
        Host.waitFor(() -> Host.texts(root).contains("Mobiles"));
        assertTrue(Host.texts(root).contains("Fashion"));
    }

    @Test
    public void loginStoresCustomerActivatesWalletAndRemembers() {
        NavigationDrawerActivity home = start();
        // The drawer's login entry starts LoginActivity; next checks that and builds it with the
        // same intent.
        LoginActivity login = next(home, LoginActivity.class, () -> open(home, R.id.nav_login));
        type(login, R.id.etPhnNo, "9876543210");
        type(login, R.id.etPass, "1234");
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(true);
        login.findViewById(R.id.btnlogin).performClick();
        // Login ends by finishing itself and starting the home screen after the wallet is
        // activated.
        Host.waitFor(login::isFinishing);
        // getNextStartedActivity consumes the recorded intent, so it can be read only once.
        assertEquals(NavigationDrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Wallet Active Successfully...", Host.toast());
        SharedPreferences p = prefs();
        assertEquals("101", p.getString(Constants.CUSTOMER_ID, null));
        assertEquals("9876543210", p.getString(Constants.RECHARGE_REQUEST_MOBILENO, null));
        assertEquals("1234", p.getString(Constants.RECHARGE_REQUEST_PIN, null));
        assertEquals("Ravi Kumar", p.getString("un_name", null));

        // A fresh login screen shows the saved number and password because remember was ticked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("9876543210", text(again, R.id.etPhnNo));
        assertEquals("1234", text(again, R.id.etPass));
    }

    @Test
    public void registerFromLoginThenTheNewCustomerLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The "+" in the password must survive form encoding, where a bare "+" stands for a space.
        register(login, "9876522222", "55+55");
        login.findViewById(R.id.btnlogin).performClick();
        Host.waitFor(login::isFinishing);
        assertEquals("Neha Shah", prefs().getString("un_name", null));
        // The login password is kept as the recharge PIN.
        assertEquals("55+55", prefs().getString(Constants.RECHARGE_REQUEST_PIN, null));
        RechargeBaseNavigationActivity wallet = Robolectric.buildActivity(RechargeBaseNavigationActivity.class).setup().get();
        // A newly registered customer's wallet starts at zero.
        Host.waitFor(() -> "Rs. 0.00".equals(((TextView) wallet.findViewById(R.id.tv_rs)).getText().toString()));
    }

    @Test
    public void walletTheGatewayRefusesShowsItsReplyOnTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This password contains a space, which the wallet reply refuses; its format text lists
        // space-separated fields.
        register(login, "9876533333", "open sesame");
        login.findViewById(R.id.btnlogin).performClick();
        shown(login.getWindow().getDecorView(), "Invalid format. Use: SReg NAME MOBILE PIN PARENTPIN");
        assertFalse(login.isFinishing());
        // No PIN is saved and the login screen stays open, so a refused wallet blocks the login.
        assertNull(prefs().getString(Constants.RECHARGE_REQUEST_PIN, null));
    }

    /** Registers Neha Shah from the login screen, then types her mobile number and password there. */
    private static void register(LoginActivity login, String mobile, String password) {
        // Registration opens from the login screen. ids and values are parallel arrays of equal
        // length, typed pairwise.
        RegisterActivity reg = next(login, RegisterActivity.class, () -> login.findViewById(R.id.btnregister).performClick());
        int[] ids = {R.id.et_name, R.id.et_mobile, R.id.et_email, R.id.et_password, R.id.et_address, R.id.et_city, R.id.et_zipcode};
        String[] values = {"Neha Shah", mobile, "neha@example.com", password, "4 Park Street", "Surat", "395001"};
        for (int i = 0; i < ids.length; i++) {
            type(reg, ids[i], values[i]);
        }
        reg.findViewById(R.id.btn_register).performClick();
        // Registration finishes itself with a toast; the login screen built earlier is still alive
        // for typing.
        Host.waitFor(reg::isFinishing);
        assertEquals("Registration successful. Please login.", Host.toast());
        type(login, R.id.etPhnNo, mobile);
        type(login, R.id.etPass, password);
    }

    @Test
    public void forgotPasswordFromLoginSendsThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link is a plain text view, clicked like a button.
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class, () -> login.findViewById(R.id.textView6).performClick());
        type(forgot, R.id.et_mobile, "9876543210");
        forgot.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(forgot::isFinishing);
        assertEquals("Your password has been sent to 9876543210 by SMS", Host.toast());
        // After sending, the app starts the login screen again.
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreensRefuseEmptyFieldsWrongPasswordAndUnknownNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        // Checks run in order: empty number first, then empty password, each set as an EditText
        // error without any request.
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter Valid UserName", ((EditText) login.findViewById(R.id.etPhnNo)).getError().toString());
        type(login, R.id.etPhnNo, "9876543210");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter Valid Password", ((EditText) login.findViewById(R.id.etPass)).getError().toString());
        type(login, R.id.etPass, "9999");
        login.findViewById(R.id.btnlogin).performClick();
        // A wrong password gets a server reply, so this waits for its text; nothing is started and
        // no PIN is saved.
        shown(root, "Sorry!! Incorrect Mobile Number or Password.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString(Constants.RECHARGE_REQUEST_PIN, null));

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.et_mobile, "9000000000");
        forgot.findViewById(R.id.btn_submit).performClick();
        // An unknown number is refused with the reply text and the page stays open.
        shown(forgot.getWindow().getDecorView(), "Mobile number 9000000000 is not registered");
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void browseCategoryItemDetailsVariantPriceAndUnavailableVariant() {
        NavigationDrawerActivity home = start();
        View root = openItem(home, "Fashion", "Cotton T-Shirt");
        // The details show the selected variant's price, a second price, the default color and
        // size, and the description.
        shown(root, "499.00");
        String texts = Host.texts(root);
        assertTrue(texts.contains("599.00\n") && texts.contains("Color : Red") && texts.contains("Size : M"));
        assertTrue(texts.contains("Round neck, 100% cotton"));
        ViewPager pager = home.findViewById(R.id.pager);
        Host.waitFor(() -> pager.getAdapter() != null);
        // Three images feed the details pager.
        assertEquals(3, pager.getAdapter().getCount());

        // Changing color loads that variant's price.
        tap(root, "Blue");
        shown(root, "479.00");
        assertTrue(Host.texts(root).contains("Color : Blue"));
        tap(root, "L");
        // The Blue and L combination has no variant: the app toasts, still shows L as chosen and
        // disables add-to-cart.
        Host.waitFor(() -> "Varient not available".equals(Host.toast()));
        assertTrue(Host.texts(root).contains("Size : L"));
        assertFalse(home.findViewById(R.id.btn_addtocart).isEnabled());

        // Reselecting M, popping the page and waiting lets the requests started by the taps finish
        // and post their results before the test ends.
        tap(root, "M");
        home.getSupportFragmentManager().popBackStackImmediate();
        Host.waitFor(Host::requestsDone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addToCartCountsOnTheBadgeAndRefusesTheSameItem() {
        NavigationDrawerActivity home = start();
        View root = openItem(home, "Mobiles", "Nova Phone 5");
        View cart = home.findViewById(R.id.btn_addtocart);
        cart.performClick();
        // The toast appears at once, without waiting for a request.
        assertEquals("Item added in the Cart successfully.", Host.toast());
        assertEquals("1", badge());
        cart.performClick();
        // The same item again is refused and the count stays at one.
        assertEquals("Item allready in the Cart.", Host.toast());
        assertEquals("1", badge());

        // Back on the previous screen, the second item is tapped.
        home.getSupportFragmentManager().popBackStackImmediate();
        tap(root, "Phone Cover");
        shown(root, "299.00");
        home.findViewById(R.id.btn_addtocart).performClick();
        assertEquals("2", badge());
        // A new home activity reads the cart again and still shows two.
        Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        assertEquals("2", badge());
    }

    @Test
    public void cartDuplicateIsOnlyTheSameItemWithTheSameVariant() {
        // Seeds one cart row of another item straight into the database before the home screen is
        // built, so the badge starts at one.
        GcmMessageDataSource db = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        db.open();
        db.saveCart("1003", "Leather Case", "Flip case", "case.png", "399.00", "12", "pcs", "1", "1", "1",
                "{\"Color\":[\"Black\"]}", "", "", "", "499.00");
        NavigationDrawerActivity home = start();
        assertEquals("1", badge());
        View root = openItem(home, "Mobiles", "Phone Cover");
        shown(root, "299.00");
        View cart = home.findViewById(R.id.btn_addtocart);
        cart.performClick();
        assertEquals("2", badge());
        // Switching to the variant priced 249.00 makes the same item count as a new row (3).
        // Switching back to the one priced 299.00 matches the row just added and is refused.
        tap(root, "Clear");
        shown(root, "249.00");
        cart.performClick();
        assertEquals("3", badge());
        tap(root, "Black");
        shown(root, "299.00");
        cart.performClick();
        assertEquals("Item allready in the Cart.", Host.toast());
        assertEquals("3", badge());
    }

    @Test
    public void itemImageOpensTheZoomSlider() {
        // Snapshot of the Timer threads before the item page exists; opening the page must start a
        // new one.
        Set<Thread> timers = timers();
        NavigationDrawerActivity home = start();
        openItem(home, "Mobiles", "Nova Phone 5");
        assertFalse(timers.containsAll(timers()));
        ViewPager pager = home.findViewById(R.id.pager);
        Host.waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        Host.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ZoonSliderFragment);
        // Opening the zoom slider must stop that timer, so this waits until every Timer thread is
        // again one that existed before.
        Host.waitFor(() -> timers.containsAll(timers()));
        ViewPager zoom = home.findViewById(R.id.pager_zoom);
        Host.waitFor(() -> zoom.getAdapter() != null);
        // The zoom pager holds three pages.
        assertEquals(3, zoom.getAdapter().getCount());
    }

    @Test
    public void myOrdersListItemsAndCancelPending() {
        // Orders are listed for the saved customer.
        Host.loggedIn();
        NavigationDrawerActivity home = start();
        View root = home.getWindow().getDecorView();
        open(home, R.id.nav_myorder);
        shown(root, "Delivered");
        assertTrue(Host.texts(root).contains("Pending\n"));
        // split with limit -1 keeps trailing empty strings, so parts minus one counts occurrences.
        // Text with one "Cancel Order" splits into two parts, giving 1, so only one order offers
        // cancelling.
        assertEquals(1, Host.texts(root).split("Cancel Order", -1).length - 1);

        tap(root, "View More");
        // View More shows the order's items and total in a dialog.
        Host.waitFor(() -> Host.dialogTexts().contains("Cotton T-Shirt"));
        assertTrue(Host.dialogTexts().contains("Grand Total : 10797.00"));
        ShadowDialog.getLatestDialog().dismiss();

        // The cancel confirmation is a framework AlertDialog; its positive button confirms.
        tap(root, "Cancel Order");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so contains does not throw while
        // waiting.
        Host.waitFor(() -> String.valueOf(Host.toast()).contains("Order 5001 cancelled successfully."));
        shown(root, "Cancelled");
        // Once cancelled, no order remains pending or cancellable.
        assertFalse(Host.texts(root).contains("Pending") || Host.texts(root).contains("Cancel Order"));
    }

    @Test
    public void receivedPushIsListedInNotifications() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Big Sale");
        data.put("message", "50% off on phones today");
        // Calls the service's handler directly with a data map, as a delivery would, so the
        // message is stored before the home screen opens.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NavigationDrawerActivity home = start();
        View root = home.getWindow().getDecorView();
        open(home, R.id.nav_notification);
        shown(root, "Big Sale");
        assertTrue(Host.texts(root).contains("50% off on phones today"));
    }

    @Test
    public void topicsSubscribeAndUnsubscribe() throws Exception {
        NavigationDrawerActivity home = start();
        View root = home.getWindow().getDecorView();
        open(home, R.id.nav_subscribe);
        shown(root, "NewArrivals");
        // The topic's row is the parent of its name view; its Subscribe and Unsubscribe buttons
        // are looked up only inside it.
        View row = (View) Host.withText(root, "Offers").getParent();
        Host.withText(row, "Subscribe").performClick();
        // Subscribing answers at once with a toast; topics() confirms the topic reached
        // FirebaseMessaging.
        assertEquals("Topic Subscribe Successfully.", Host.toast());
        assertTrue(topics().contains("Offers"));
        Host.withText(row, "Unsubscribe").performClick();
        assertEquals("Topic UnSubscribe Successfully.", Host.toast());
        assertFalse(topics().contains("Offers"));
    }

    private static NavigationDrawerActivity start() {
        return Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
    }

    /** Opens a page the way the drawer does. */
    private static void open(NavigationDrawerActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** Home: a category, then one of its items; returns the screen showing the item details. */
    private static View openItem(NavigationDrawerActivity home, String category, String item) {
        View root = home.getWindow().getDecorView();
        tap(root, category);
        tap(root, item);
        // Waits for the add-to-cart button, the image pager's adapter and an idle request pool, so
        // callers find the details page fully loaded.
        Host.waitFor(() -> home.findViewById(R.id.btn_addtocart) != null);
        ViewPager pager = home.findViewById(R.id.pager);
        Host.waitFor(() -> pager.getAdapter() != null && Host.requestsDone());
        return root;
    }

    /** Runs the action and starts the activity it asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type, Runnable action) {
        action.run();
        // Checks the started intent's class, then builds the activity with that same intent so its
        // extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the text, then clicks the nearest clickable view holding it (a button or a list row). */
    private static void tap(View root, String text) {
        Host.waitFor(() -> Host.withText(root, text) != null);
        View v = Host.withText(root, text);
        // Climbs from the matching text view to the nearest clickable ancestor, for example a list
        // row whose TextView is not clickable itself.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Waits until a line on screen reads exactly this text. */
    private static void shown(View root, String text) {
        // Surrounding with newlines matches whole lines only: "99.00" is not found in a line
        // "499.00", and the leading newline lets the first line match too.
        Host.waitFor(() -> ("\n" + Host.texts(root)).contains("\n" + text + "\n"));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static String badge() {
        TextView badge = NavigationDrawerActivity.textViewToolCartItem;
        // Reads NavigationDrawerActivity's static cart badge view; a hidden badge counts as empty
        // text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same preferences file Host.loggedIn writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_NAME, 0);
    }

    /** The running threads of java.util.Timer, such as the item details' image slide. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        // java.util.Timer names its thread "Timer-" plus a number, so this keeps only those
        // threads.
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        return timers;
    }

    /** The topics the FirebaseMessaging stand-in holds as subscribed. */
    private static Set<?> topics() throws Exception {
        // Reads the private topics set by reflection; throws NoSuchFieldException if the class has
        // no such field.
        Field f = FirebaseMessaging.class.getDeclaredField("topics");
        f.setAccessible(true);
        return (Set<?>) f.get(FirebaseMessaging.getInstance());
    }
}
