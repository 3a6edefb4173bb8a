/*
 * Drives the money-transfer pages of RechargeBaseNavigationActivity against BackendStub:
 * validating and registering senders, adding and deleting beneficiaries with OTP, transferring,
 * and surviving recreation. Each test starts from setUp, which logs in through saved preferences,
 * opens the fifth home tile and waits for DMTValidateFragment. The helpers chain user steps and
 * wait with Host.waitFor after each one, because replies arrive from background requests. rotate
 * reassigns activity and root, so helpers always read the current fields.
 */
package com.welvarex.mobileapp.zipzeestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.DMTAddBenificeryFragment1;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.DMTBenificiaryListFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.DMTRegistrationFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.DMTTransactionFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.DMTValidateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Money transfer, from the recharge home's "Money Transfer" against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DmtTest {

    /**
     * Kept so rotate can recreate the activity; activity and root are replaced along with it.
     */
    private ActivityController<RechargeBaseNavigationActivity> controller;
    private RechargeBaseNavigationActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.loggedIn();
        controller = Robolectric.buildActivity(RechargeBaseNavigationActivity.class).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        GridView grid = (GridView) activity.findViewById(R.id.grid_home2);
        // Tiles fill in asynchronously; more than four children guarantees child 4 exists before
        // it is clicked.
        Host.waitFor(() -> grid.getChildCount() > 4);
        grid.performItemClick(grid.getChildAt(4), 4, grid.getItemIdAtPosition(4));
        waitPage(DMTValidateFragment.class);
    }

    @Test
    public void registeredSenderReachesBeneficiaryList() {
        toList();
        assertTrue(Host.texts(root).contains("SBIN0001234"));
    }

    @Test
    public void deviceWithoutTelephonyIdStillReachesBeneficiaryList() {
        // Overrides the device id that Host.setUp sets; the test passes if the list is still
        // reached without an id.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
        toList();
    }

    @Test
    public void unregisteredSenderRegistersThenReachesList() {
        validate("9876500002");
        // shown matches the exact class, so this reply must be the framework AlertDialog, not the
        // support one.
        Dialog told = shown(android.app.AlertDialog.class);
        assertTrue(Host.dialogTexts().contains("Sender not registered"));
        ok(told);
        waitPage(DMTRegistrationFragment.class);
        // The registration page arrives with the validated number already filled in.
        assertEquals("9876500002", field(R.id.et_mobile).getText().toString());
        field(R.id.et_username).setText("Mohan Lal");
        field(R.id.et_pincode).setText("380015");
        activity.findViewById(R.id.btn_submit).performClick();
        Dialog done = shown(android.app.AlertDialog.class);
        assertTrue(Host.dialogTexts().contains("Sender registered successfully"));
        ok(done);
        waitPage(DMTValidateFragment.class);
        // After registering, the app returns to validation. The new sender has no beneficiaries,
        // so the list page shows only the empty toast.
        validate("9876500002");
        waitPage(DMTBenificiaryListFragment.class);
        Host.waitFor(() -> ShadowToast.showedToast("No Data Found..!"));
    }

    @Test
    public void addedBeneficiaryIsListedAfterOtp() {
        Dialog otp = addBeneficiary("Asha Rao", "50100200300");
        enterOtp(otp, "123456");
        Host.waitFor(() -> ShadowToast.showedToast("Beneficiary added successfully."));
        waitPage(DMTBenificiaryListFragment.class);
        Host.waitFor(() -> Host.withText(root, "Asha Rao") != null);
        // Name and mobile must sit in separate TextViews. texts joins views with newlines, so the
        // two values run together only if one view holds both.
        assertFalse(Host.texts(root).contains("Asha Rao9876500022"));
    }

    @Test
    public void deletedBeneficiaryIsNoLongerListed() {
        toList();
        Dialog otp = askDelete("Ram Kumar");
        enterOtp(otp, "123456");
        Host.waitFor(() -> ShadowToast.showedToast("Beneficiary deleted successfully."));
        waitPage(DMTBenificiaryListFragment.class);
        // Removing the only seeded row leaves an empty list, which this toast signals.
        Host.waitFor(() -> ShadowToast.showedToast("No Data Found..!"));
        assertNull(Host.withText(root, "Ram Kumar"));
    }

    @Test
    public void transferDebitsWalletAndShowsInHistoryAndReport() {
        toList();
        Dialog transfer = openTransfer("Ram Kumar");
        // The transfer dialog opens for the tapped row and shows its name on a line of its own.
        assertTrue(Host.texts(transfer.getWindow().getDecorView()).contains("Name: Ram Kumar\n"));
        EditText amount = (EditText) transfer.findViewById(R.id.dmtedtamnt_dialog);
        amount.requestFocus();
        amount.setText("250");
        transfer.findViewById(R.id.dmtbtntfrproceed_dialog).performClick();
        // This reply is the support AlertDialog, unlike the replies during registration.
        Dialog reply = shown(AlertDialog.class);
        assertTrue(Host.dialogTexts().contains("Transfer Successful. Rs.250 sent to Ram Kumar"));
        ok(reply);
        waitPage(DMTBenificiaryListFragment.class);
        Host.waitFor(() -> Host.withText(root, "Ram Kumar") != null);
        activity.findViewById(R.id.btn_dmt_history).performClick();
        waitPage(DMTTransactionFragment.class);
        Host.waitFor(() -> Host.withText(root, "Rs. 250") != null);
        // The home page balance drops by the amount sent: Rs. 1000.00, the balance the
        // refused-input test finds untouched, minus 250 gives Rs. 750.00.
        activity.openHomePage();
        Host.waitFor(() -> Host.withText(root, "Rs. 750.00") != null);
        activity.openReportsPage();
        Host.waitFor(() -> Host.withText(root, "9876500001") != null);
        // The reports page shows the sender's number and the amount on a line of its own.
        assertTrue(Host.texts(root).contains("250\n"));
    }

    @Test
    public void wrongOtpIsRefusedAndOtpCancelCloses() {
        Dialog addOtp = addBeneficiary("Asha Rao", "50100200300");
        enterOtp(addOtp, "000000");
        Host.waitFor(() -> ShadowToast.showedToast("Beneficiary not added successfully."));
        // A refused OTP keeps the dialog open so the code can be retyped; only Cancel closes it.
        assertTrue(addOtp.isShowing());
        addOtp.findViewById(R.id.btnotpcancel).performClick();
        assertFalse(addOtp.isShowing());

        // Back from the add page returns to the list, without the refused beneficiary.
        backToList();
        assertNull(Host.withText(root, "Asha Rao"));
        Dialog delOtp = askDelete("Ram Kumar");
        enterOtp(delOtp, "000000");
        Host.waitFor(() -> ShadowToast.showedToast("Beneficiary not deleted successfully."));
        delOtp.findViewById(R.id.btnotpcancel).performClick();
        assertFalse(delOtp.isShowing());
        assertNotNull(Host.withText(root, "Ram Kumar"));
    }

    @Test
    public void emptyAccountOrAmountIsRefused() {
        toList();
        activity.findViewById(R.id.btn_add_beneficiary).performClick();
        waitPage(DMTAddBenificeryFragment1.class);
        // The account number is left empty, so the page refuses at once with this toast, spelled
        // as the app shows it, without waiting for any request.
        field(R.id.et_accname).setText("Asha Rao");
        field(R.id.et_ifsc).setText("HDFC0001234");
        field(R.id.et_mobile).setText("9876500022");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Valid Acoount Number", Host.toast());

        backToList();
        Dialog transfer = openTransfer("Ram Kumar");
        transfer.findViewById(R.id.dmtedtamnt_dialog).requestFocus();
        transfer.findViewById(R.id.dmtbtntfrproceed_dialog).performClick();
        // With no amount typed, proceed is refused and the dialog stays open.
        assertEquals("Valid amount", Host.toast());
        assertTrue(transfer.isShowing());
        transfer.findViewById(R.id.dmtbtntfrcancel_dialog).performClick();
        activity.openHomePage();
        // The balance is unchanged, so no transfer went through.
        Host.waitFor(() -> Host.withText(root, "Rs. 1000.00") != null);
    }

    @Test
    public void rotatingWhileValidatingOrAddingStaysOnThePage() {
        // Validation is still in flight when the activity is recreated; after it finishes, the
        // container must still hold the validate page.
        validate("9876500001");
        rotate();
        assertTrue(page() instanceof DMTValidateFragment);

        toList();
        // Submits without waiting for the OTP dialog, so recreation happens mid-request on the add
        // page.
        submitBeneficiary("Asha Rao", "50100200300");
        rotate();
        assertTrue(page() instanceof DMTAddBenificeryFragment1);
    }

    /**
     * Types the sender and presses validate without waiting; callers wait for the outcome
     * themselves.
     */
    private void validate(String sender) {
        field(R.id.et_mobile).setText(sender);
        activity.findViewById(R.id.btn_validate).performClick();
    }

    /**
     * Validates the registered sender, then waits until the list page is resumed and its seeded
     * row is on screen.
     */
    private void toList() {
        validate("9876500001");
        waitPage(DMTBenificiaryListFragment.class);
        Host.waitFor(() -> Host.withText(root, "Ram Kumar") != null);
    }

    /**
     * Leaves the current page with Back and waits for the list and its row to show again.
     */
    private void backToList() {
        activity.onBackPressed();
        waitPage(DMTBenificiaryListFragment.class);
        Host.waitFor(() -> Host.withText(root, "Ram Kumar") != null);
    }

    /** Fills the add page for 9876500001 (mobile 9876500022) and submits it; returns the OTP dialog. */
    private Dialog addBeneficiary(String name, String account) {
        // shown(Dialog.class) matches only a plain Dialog, so alert dialogs shown along the way
        // are not taken for the OTP dialog.
        toList();
        submitBeneficiary(name, account);
        return shown(Dialog.class);
    }

    private void submitBeneficiary(String name, String account) {
        activity.findViewById(R.id.btn_add_beneficiary).performClick();
        waitPage(DMTAddBenificeryFragment1.class);
        field(R.id.et_accname).setText(name);
        field(R.id.et_accountnumber).setText(account);
        field(R.id.et_ifsc).setText("HDFC0001234");
        field(R.id.et_mobile).setText("9876500022");
        activity.findViewById(R.id.btn_submit).performClick();
    }

    /** Recreates the activity at once, as a rotation does, then lets the running request finish. */
    private void rotate() {
        // recreate replaces the activity and all its views, so activity and root must be refreshed
        // before any lookup.
        activity = controller.recreate().get();
        root = activity.getWindow().getDecorView();
        // Background requests finish on their own threads and then post results to the main
        // looper, which idle runs.
        Host.waitFor(Host::requestsDone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the row's delete in the "Delete Beneficiary" dialog; returns the OTP dialog. */
    private Dialog askDelete(String name) {
        row(name).findViewById(R.id.imagedeletebene).performClick();
        Dialog confirm = shown(AlertDialog.class);
        assertTrue(Host.dialogTexts().contains("Delete Beneficiary\n"));
        ok(confirm);
        return shown(Dialog.class);
    }

    private Dialog openTransfer(String name) {
        row(name).findViewById(R.id.btntransfer).performClick();
        return shown(Dialog.class);
    }

    private void enterOtp(Dialog otp, String code) {
        ((EditText) otp.findViewById(R.id.edtotp)).setText(code);
        otp.findViewById(R.id.btnotpsend).performClick();
    }

    private View row(String name) {
        // The row is the name view's grandparent. This depends on the row layout's nesting and
        // throws NullPointerException if the name is not shown.
        return (View) Host.withText(root, name).getParent().getParent();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void waitPage(Class<? extends Fragment> type) {
        // Also requires the fragment to be resumed, so a page still being attached does not count
        // as arrived.
        Host.waitFor(() -> type.isInstance(page()) && page().isResumed());
    }

    /** Waits until the dialog shown last is of exactly this class and showing. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // getClass() == type is an exact match, so a subclass such as an AlertDialog never
        // satisfies Dialog.class. Only the most recent dialog is checked.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass() == type
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog d) {
        // The app uses both the support and the framework AlertDialog, which share no type, so
        // each needs its own cast. Any other dialog class throws ClassCastException.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
