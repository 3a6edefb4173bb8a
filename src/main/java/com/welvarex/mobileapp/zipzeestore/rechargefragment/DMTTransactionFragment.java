/*
 * Fetches the money-transfer transaction history for the signed-in account and shows it in a
 * scrolling list. onCreateView builds the request URL from credentials held in AppUtils and starts
 * GetBenificiaryTransactionList if the network is up, and a pull-to-refresh gesture starts the
 * same task again. The task downloads and parses the JSON into benificiarytransactionListArrayList
 * off the UI thread. That field is shared with onPostExecute, which reads it on the UI thread to
 * pick an error toast, an empty-result toast or a freshly bound adapter. A null list is how the
 * background step reports that the request or parse failed.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.BenificiaryTransactionAdapter;
import com.welvarex.mobileapp.zipzeestore.model.BenoficiaryTransactionModel;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.ServiceHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTTransactionFragment extends RechargeHomeFragment {
    View view;
    String TAG = "DMTTransactionFragment";
    BenificiaryTransactionAdapter benificiaryTransactionAdapter;
    ArrayList<BenoficiaryTransactionModel> benificiarytransactionListArrayList;
    BenoficiaryTransactionModel benoficiaryTransactionModel;
    ProgressDialog progressDialog;
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * These strings are scratch space for the parse loop: each parsed row overwrites them, so
     * after a fetch they hold only the last row's values.
     */
    String accountno,ifsc,mobile,recipient_id_type,benificiarytransaction_url,Id
     ,RecipientId,Amount,ServiceName,ServiceId,CreatedDate,RechargeId,TransactionId
     ,MobileNo,TransactionStatus,bankName    ;

    /**
     * Creates the fragment with the given text stored in its arguments under the key "msg".
     */
    public static DMTTransactionFragment newInstance(String msg) {
        DMTTransactionFragment f = new DMTTransactionFragment();
        Bundle bdl = new Bundle();
        bdl.putString("msg", msg);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmttransaction, container, false);
        AppUtils.position = 20;
        // The dialog cannot be cancelled, so it covers the screen from onPreExecute until
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        initComponent(view);

        // Built once per view creation and reused by every refresh. The pin is URL-encoded, while
        // the mobile numbers and auth key go in as-is. AppUtils.MOBILE is the number
        // DMTValidateFragment stores after a validation.
        benificiarytransaction_url="http://service-host.example:5082/"+"DMTHistory?"+"Mob="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&pin="+URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)+"&val_mob="+
                AppUtils.MOBILE+"&gate=JOLO&auth_key="+AppUtils.getIMEI(getActivity())+"&source=gprsapp";
        // pin and auth key are masked before logging
        Log.e(TAG,"benificiarytransaction_url "+benificiarytransaction_url.replaceAll("(pin|auth_key)=[^&]*", "$1=****"));
        // When offline only a toast is shown and the list stays empty; pulling to refresh repeats
        // this check before retrying.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast toast = Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            new GetBenificiaryTransactionList().execute();

        }


        return view;
    }

    private void initComponent(View view) {

        // Created here so the field is non-null before any fetch runs; each task run replaces it
        // with its own list.
        benificiarytransactionListArrayList = new ArrayList<BenoficiaryTransactionModel>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        swiperefresh(view);
    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe spinner is stopped after 100 ms, before the fetch starts, so progress
                // is shown by the progress dialog rather than the spinner.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast toast = Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            new GetBenificiaryTransactionList().execute();
                        }
                    }
                }, 100);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);

    }

    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    /**
     * One fetch cycle: onPreExecute shows the dialog on the UI thread, doInBackground fetches and
     * parses on a worker thread, and onPostExecute updates the screen on the UI thread.
     */
    private class GetBenificiaryTransactionList extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @SuppressLint("LongLogTag")
        @Override
        protected Void doInBackground(Void... voids) {

            // Masks the value after "pin=" or "auth_key=" up to the next "&", e.g. "pin=1234&x=1"
            // becomes "pin=****&x=1".
            String maskedUrl = benificiarytransaction_url.replaceAll("(pin|auth_key)=[^&]*", "$1=****");
            Log.d("benificiarytransaction_url", maskedUrl);
            ServiceHelper serviceHelper = new ServiceHelper();
            // A new list on each run keeps a refresh from appending rows to the previous fetch's
            // results.
            benificiarytransactionListArrayList = new ArrayList<BenoficiaryTransactionModel>();
            try {
                String jsondata = serviceHelper.getInfoData(benificiarytransaction_url);
                Log.d("benificiarylist_url", maskedUrl);

                Log.d("JSON DATA", jsondata);
                // the response is wrapped in one extra character on each side
                JSONArray jarray = new JSONArray(jsondata.trim().substring(1,jsondata.trim().length()-1));

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj1 = jarray.getJSONObject(i);

                    // getString throws if a key is missing, which ends the whole loop; the catch
                    // then discards the rows already added.
                    RecipientId = jobj1.getString("ClientId");
                    mobile= jobj1.getString("Mobile");
                    Amount = jobj1.getString("Amount");
                    ServiceName = jobj1.getString("Service");
                    CreatedDate = jobj1.getString("CurTime");
                    RechargeId = jobj1.getString("OperatorTransId");
                    TransactionId = jobj1.getString("TranscationId");
                    TransactionStatus = jobj1.getString("Status");


                    benoficiaryTransactionModel = new BenoficiaryTransactionModel();

                    benoficiaryTransactionModel.setClientId(RecipientId);
                    benoficiaryTransactionModel.setMobile(mobile);
                    benoficiaryTransactionModel.setAmount(Amount);
                    benoficiaryTransactionModel.setService(ServiceName);
                    benoficiaryTransactionModel.setCurTime(CreatedDate);
                    benoficiaryTransactionModel.setOperatorTransId(RechargeId);
                    benoficiaryTransactionModel.setTranscationId(TransactionId);
                    benoficiaryTransactionModel.setStatus(TransactionStatus);


                    benificiarytransactionListArrayList.add(benoficiaryTransactionModel);


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,"Exception  "+e);
                // Null marks the failure so onPostExecute can tell it apart from an empty but
                // valid array.
                benificiarytransactionListArrayList = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            // The fragment can be detached by the time the task finishes, and getActivity() then
            // returns null, so nothing on screen is touched.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();

            if (benificiarytransactionListArrayList == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else if (benificiarytransactionListArrayList.size() <= 0) {
                Toast toast = Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG);
                toast.show();
            } else {
                benificiaryTransactionAdapter = new BenificiaryTransactionAdapter(benificiarytransactionListArrayList, getActivity());
                // The layout manager and adapter are set anew on each successful fetch, replacing
                // the rows from the previous one.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                mRecyclerView.setAdapter(benificiaryTransactionAdapter);
                // Scrolls so the last row received is visible; for 5 rows that is position 4.
                mRecyclerView.scrollToPosition(benificiarytransactionListArrayList.size() - 1);
            }
        }
    }


}
