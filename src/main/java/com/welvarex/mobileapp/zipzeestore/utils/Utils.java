/*
 * Provides static UI and device helpers: a blocking progress dialog, a long snackbar, a
 * connectivity check, keyboard hiding, and a lookup of one file name in a folder on external
 * storage. The two dialog methods share myProgressDialog, so hideLoadingDialog acts on whatever
 * the latest showLoadingDialog created and must come after it.
 */
package com.welvarex.mobileapp.zipzeestore.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Null until the first showLoadingDialog; each call replaces the reference, so only the newest
     * dialog can be dismissed through it.
     */
    public static ProgressDialog myProgressDialog;


    public Utils() {
        super();
    }

    /**********************
     * Methods
     ***************************/

    public static void showLoadingDialog(Activity context) {
        myProgressDialog = new ProgressDialog(context);
        // Not cancelable, so the back key cannot close it and hideLoadingDialog is the way to
        // remove it.
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Please Wait...");
        myProgressDialog.show();
    }

    public static void hideLoadingDialog() {
        myProgressDialog.dismiss();
    }

    public static void showSnackBar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static boolean isNetworkAvailable(Activity mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnected();
        return isConnected;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; with nothing focused there is no token,
        // and the call is skipped.
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns a list holding filename once if an entry of exactly that name exists in the download
     * folder. It returns an empty list otherwise, or when external storage is not mounted.
     */
    public static List<String> listValidFiles(final String filename) {
        final List<String> filelis = new ArrayList<String>();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            String extStorageDirectoryMain = Environment
                    .getExternalStorageDirectory().toString();
            File bonrixNewFolder = new File(extStorageDirectoryMain
                    + "/FoodZone");
            // mkdir creates only the last level, so the parent folder is made first, then the
            // child; neither call fails if the folder already exists.
            bonrixNewFolder.mkdir();

            String extStorageDirectory = Environment
                    .getExternalStorageDirectory().toString() + "/FoodZone";
            File myNewFolder = new File(extStorageDirectory
                    + "/DownloadImages");
            myNewFolder.mkdir();

            File dir = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/FoodZone/DownloadImages");
            // The filter only collects matching names; the returned array is unused.
            dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.equals(filename)) {
                        filelis.add(name);
                    }
                    // Returning false keeps every name out of the array from list, so matches
                    // reach the caller only through filelis.
                    return false;
                }
            });
        }
        return filelis;
    }

    public static String getAppVersion() {
        return "1.0";
    }

}
