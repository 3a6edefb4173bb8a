/*
 * Base for the recharge pages. onResume calls the setToolbarForFragment hook, which subclasses
 * override, usually with setToolbarTitle; the activity is cast to RechargeBaseNavigationActivity.
 * GetTask runs one GET on a background thread. It shows progressDialog first, so
 * createProgressDialog must run before any task executes, or onPreExecute has no dialog to show.
 * The reply comes back on the UI thread to the subclass's onResponse.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;

public class RechargeBaseFragment extends Fragment {

    /**
     * Evaluated per instance, so each subclass logs under its own simple name, for example
     * "PaymentFragment".
     */
    protected String TAG = getClass().getSimpleName();
    protected ProgressDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each page restores its own title and tabs when it comes back to
        // the front.
        setToolbarForFragment();
    }

    public void setToolbarForFragment() {
    }

    /** The toolbar of a page that shows neither row of tabs. */
    protected void setToolbarTitle(int titleId) {
        RechargeBaseNavigationActivity activity = (RechargeBaseNavigationActivity) getActivity();
        activity.getTextViewToolBarTitle().setText(getString(titleId));
        activity.getTabs().setVisibility(View.GONE);
        activity.getTabs1().setVisibility(View.GONE);
    }

    protected void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancelable, so the back key cannot remove it; only onPostExecute dismisses it.
        progressDialog.setCancelable(false);
    }

    /** GETs one URL behind progressDialog; an empty answer or a failure shows the network error, any other goes to onResponse. */
    protected abstract class GetTask extends AsyncTask<String, Void, String> {
        private String name;

        protected GetTask(String name) {
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String res = CustomHttpClient.executeHttpGet(params[0]);
                // An empty body counts as failure: "" becomes null, giving the network-error
                // toast. A null result would throw here and be caught below, taking the same path.
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, name + " Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // A detached fragment has no activity for toasts or views, so the reply is dropped
            // before the dialog is touched.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            Log.e(TAG, "response : " + res);
            // Null covers every failure from doInBackground, so onResponse always receives a
            // non-empty string.
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                onResponse(res);
            }
        }

        protected abstract void onResponse(String res);
    }
}
