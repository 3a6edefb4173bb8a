/*
 * Fetches the beneficiary list for a money-transfer account and shows it in a RecyclerView.
 * onCreateView builds benificiarylist_url from shared AppUtils values and starts
 * GetBenificiaryList if the network is up, and a pull-to-refresh runs the same task again. The
 * task fills benificiaryListArrayList in the background, and onPostExecute reads that field to
 * show an error toast, an empty toast, or a new adapter. The two buttons open the add-beneficiary
 * and history screens, passing the mobile value read from the arguments.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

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
import com.welvarex.mobileapp.zipzeestore.adapter.BenificiaryListAdapter;
import com.welvarex.mobileapp.zipzeestore.model.BenificiaryListModel;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.ServiceHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTBenificiaryListFragment extends RechargeBaseFragment {
    View view;
    String TAG = DMTBenificiaryListFragment.class.getSimpleName();
    String benificiarylist_url;
    ProgressDialog progressDialog;
    BenificiaryListModel benificiaryListModel;
    ArrayList<BenificiaryListModel> benificiaryListArrayList;
    RecyclerView mRecyclerView;
    BenificiaryListAdapter benificiaryListAdapter;
    /**
     * Shared by the lifecycle methods, click handlers and the background task; mobile comes from
     * the "mobile" argument and stays null when there are no arguments.
     */
    String account, bank, ifsc, status,
            is_verified, ifsc_status, channel, mobile, mobilletext,
            recipient_id, recipient_mobile, recipient_name, recipient_id_type;

    /**
     * Scratch values overwritten for each JSON entry while parsing; they hold the last parsed
     * entry once the loop ends.
     */
    private String agent_id;
    private String ben_account;
    private String ben_bank;
    private String ben_id;
    private String ben_ifsc;
    private String ben_name;
    private String ben_status;
    private String result;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static DMTBenificiaryListFragment newInstance(String text) {
        DMTBenificiaryListFragment f = new DMTBenificiaryListFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_benificiarylist, container, false);
        AppUtils.position = 20;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);

        // The "mobile" key is read here, so callers must supply it under that key for the buttons
        // to pass a non-null number onward.
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            Log.d(TAG, "mobile    " + mobile);
        }
        mobilletext = getActivity().getSharedPreferences("NewPref", getActivity().MODE_PRIVATE).
                getString("mobile", null);
        Log.e(TAG, "mobilletext " + mobilletext);

        // Only the pin is URL-encoded; the other values are appended as they are, so any space or
        // & in them would break the query string.
        benificiarylist_url = "http://dmr.service.example:5082/dmr_detail_jolo?" + "&Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                "&pin=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&auth_key=" + AppUtils.getIMEI(getActivity()) +
                "&jolo_service=" + AppUtils.MOBILE + "&source=gprsapp";

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on every view creation, including when this screen comes back from
            // the back stack.
            new GetBenificiaryList().execute();
        }
        return view;
    }

    private void initComponent(View v) {
        benificiaryListArrayList = new ArrayList<BenificiaryListModel>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);
        swiperefresh(v);
        v.findViewById(R.id.btn_add_beneficiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the shared container and adds the change to the back stack, so Back
                // returns here and rebuilds the view, which reloads the list.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, DMTAddBenificeryFragment1.newInstance(mobile)).addToBackStack(RechargeHomeFragment.class.getName()).commit();
            }
        });
        v.findViewById(R.id.btn_dmt_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, DMTTransactionFragment.newInstance(mobile)).addToBackStack(RechargeHomeFragment.class.getName()).commit();
            }
        });
    }

    private void swiperefresh(View v) {
        //swipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped after 100 ms and the reload then shows the
                        // task's own blocking progress dialog instead.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);

                                // Same network check as in onCreateView, so a refresh while
                                // offline only shows a toast and keeps the current list.
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    new GetBenificiaryList().execute();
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


    private class GetBenificiaryList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHelper serviceHelper = new ServiceHelper();
            // A fresh list on every run keeps a refresh from appending duplicates to the previous
            // result.
            benificiaryListArrayList = new ArrayList<BenificiaryListModel>();
            try {
                String jsondata = serviceHelper.getInfoData(benificiarylist_url);

                Log.d("JSON DATA", jsondata);
                try {
                    // Drops the first and last character of the trimmed body, so the server is
                    // expected to wrap the array in one extra character on each side; a body
                    // shorter than two characters throws here and the list becomes null.
                    JSONArray jsonArray = new JSONArray(jsondata.trim().substring(1, jsondata.trim().length() - 1));
                    Log.e(TAG, "jsonArray  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws when a key is missing, which sends control to the catch
                        // below and discards every entry parsed so far.
                        agent_id = jsonObject.getString("agent_id");
                        ben_account = jsonObject.getString("ben_account");
                        ben_bank = jsonObject.getString("ben_bank");
                        ben_id = jsonObject.getString("ben_id");
                        ben_ifsc = jsonObject.getString("ben_ifsc");
                        ben_name = jsonObject.getString("ben_name");
                        ben_status = jsonObject.getString("ben_status");
                        result = jsonObject.getString("result");

                        Log.e(TAG, " ben_account    " + ben_account);

                        // An account of NA (any case, spaces trimmed) ends the loop: entries
                        // before it are kept and later ones ignored, and an NA first entry leaves
                        // the list empty, which gives the No Data Found toast.
                        if (ben_account.trim().equalsIgnoreCase("NA")) {
                            Log.d(TAG, " in if    ");
                            progressDialog.dismiss();
                            break;

                        } else {
                            Log.d(TAG, " in else    ");
                            // A new model per entry keeps list items from sharing one object.
                            benificiaryListModel = new BenificiaryListModel();
                            benificiaryListModel.setAgent_id(agent_id);
                            benificiaryListModel.setBen_account(ben_account);
                            benificiaryListModel.setBen_bank(ben_bank);
                            benificiaryListModel.setBen_id(ben_id);
                            benificiaryListModel.setBen_ifsc(ben_ifsc);
                            benificiaryListModel.setBen_name(ben_name);
                            benificiaryListModel.setBen_status(ben_status);
                            benificiaryListModel.setResult(result);
                            benificiaryListArrayList.add(benificiaryListModel);
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception  " + e);
                    // Null marks a failure; onPostExecute tells it apart from an empty list to
                    // choose the network error toast.
                    benificiaryListArrayList = null;
                }
            } catch (Exception e) {
                // This outer catch covers errors from the fetch itself, which also end with a null
                // list.
                e.printStackTrace();
                Log.e(TAG, "Exception  " + e);
                benificiaryListArrayList = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // If the fragment is detached when the task finishes there is no activity for toasts
            // or views, so it stops here.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // Order matters: null must be checked before size, since a failed run leaves the field
            // null.
            if (benificiaryListArrayList == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else if (benificiaryListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found..!", Toast.LENGTH_LONG).show();
            } else {
                // A new adapter is built around the fresh list on each successful load, replacing
                // the one from any earlier run.
                benificiaryListAdapter = new BenificiaryListAdapter(benificiaryListArrayList, getActivity());
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                mRecyclerView.setAdapter(benificiaryListAdapter);
                mRecyclerView.scrollToPosition(benificiaryListArrayList.size());
            }
        }
    }
}
