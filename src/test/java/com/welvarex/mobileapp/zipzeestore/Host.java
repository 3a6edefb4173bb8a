/*
 * Shared setup and view-query helpers for the Robolectric tests. setUp starts and resets
 * BackendStub, grants phone-state and contacts permissions, sets a device id and registers
 * PhoneBook for the contacts authority; loggedIn seeds the saved-login preferences. waitFor is how
 * tests advance time: it runs the paused main looper in small steps while background requests
 * complete. The text helpers let tests find views and read screens by their shown text.
 */
package com.welvarex.mobileapp.zipzeestore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.utils.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stub.BackendStub;

/** The host's part for the tests and the start: backend stand-in, device id, permissions, contacts. */
public final class Host {

    private Host() {
    }

    public static void setUp() throws java.io.IOException {
        BackendStub.start();
        BackendStub.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // Routes contact queries for this authority to PhoneBook.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
    }

    /** Stores what LoginActivity stores after a login and the wallet activation of the seeded customer. */
    public static void loggedIn() {
        // commit writes synchronously, so the values are in place before the next activity is
        // built and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_NAME, 0).edit()
                .putString(Constants.CUSTOMER_ID, "101")
                .putString(Constants.CUSTOMER_NAME, "Ravi Kumar")
                .putString(Constants.CUSTOMER_NUMBER, "9876543210")
                .putString(Constants.RECHARGE_REQUEST_MOBILENO, "9876543210")
                .putString(Constants.RECHARGE_REQUEST_PIN, "1234")
                .putString("un_name", "Ravi Kumar")
                .commit();
    }

    /** The view under root showing exactly this text. */
    public static View withText(View root, String text) {
        // contentEquals compares the whole text, so "Rs. 250" does not match "Rs. 2500". The
        // search is depth-first in child order and, unlike texts, ignores visibility.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the dialog shown last. */
    public static String dialogTexts() {
        // Throws NullPointerException when no dialog has been shown.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** True when no AsyncTask is running or waiting. */
    public static boolean requestsDone() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Checks only the AsyncTask pool. A finished task's results are still posted to the main
        // looper and need idling.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the main looper, letting its clock move on as on a device (frames, delayed posts), until the condition
     * holds; background requests finish on their own threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each round advances the looper clock 20 ms and sleeps
        // 30 ms, so 15 s allows at most 500 rounds, about 10 s of looper time. A post delayed
        // longer than that cannot run before the timeout.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first means the condition is only checked after pending main-thread work has
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives background threads real time to progress, since the looper's clock moves
                // independently of them.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every text shown under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text becomes one line, so tests can match a whole line by surrounding
            // it with newlines.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** A phone book with a few rows, as the device's contacts provider. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI, projection, selection and sort, and always returns the same two
            // rows of display name and number. One number has a plus prefix and spaces; the other
            // is bare digits.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"Asha Patel", "+91 98250 11111"});
            cursor.addRow(new Object[]{"Mohan Das", "9427022222"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
