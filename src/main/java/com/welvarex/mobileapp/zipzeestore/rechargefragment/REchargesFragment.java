/*
 * Shows one of two statement lists in a shared RecyclerView, chosen by tab position: 0 for My
 * TopUp, anything else for Downline Payment. onCreateView loads list 0 at once. On each resume,
 * setToolbarForFragment rebuilds the activity's first row of tabs and registers this fragment as
 * their listener. onPause unregisters it, so selecting a tab calls loadList only while the page is
 * showing. Each reply clears both lists and fills the one for the position its task was created
 * with.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.MyTopUpListAdapter;
import com.welvarex.mobileapp.zipzeestore.adapter.MydownLinePaymentAdapter;
import com.welvarex.mobileapp.zipzeestore.model.MyTopUpModel;
import com.welvarex.mobileapp.zipzeestore.model.MydownLinePaymentModel;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statements: My TopUp and Downline Payment lists, switched by the activity's tabs.
 */
public class REchargesFragment extends RechargeBaseFragment implements TabLayout.OnTabSelectedListener {

    private RecyclerView recyclerView;
    /**
     * Both lists are cleared on every reply, so at most one of them holds rows at a time.
     */
    private ArrayList<MyTopUpModel> myTopUpArrayList = new ArrayList<>();
    private ArrayList<MydownLinePaymentModel> downLineArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharges, container, false);
        createProgressDialog();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_statement);
        loadList(0);
        return view;
    }

    /**
     * The URL is built before the network check. auth_key is filled with the device IMEI from
     * AppUtils.getIMEI.
     */
    private void loadList(int position) {
        String url = "http://recharge.example:5082" + (position == 0 ? AppUtils.myTopUpListUrl : AppUtils.myDownLineListUrl)
                .replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<PinNo>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                .replace("<auth_key>", AppUtils.getIMEI(getActivity()));
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetStatementList(position).execute(url);
        }
    }

    @Override
    public void setToolbarForFragment() {
        TabLayout tabs = ((RechargeBaseNavigationActivity) getActivity()).getTabs();
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.d1_statements));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
        // removeAllTabs keeps repeated resumes from stacking duplicate tabs.
        tabs.removeAllTabs();
        tabs.addTab(tabs.newTab().setText("My TopUp"));
        tabs.addTab(tabs.newTab().setText("Downline Payment"));
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // does not start a second load on top of the one from onCreateView.
        tabs.addOnTabSelectedListener(this);
        tabs.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Removing the listener here keeps at most one registration across repeated onResume
        // calls; the tabs are hidden for the next page.
        super.onPause();
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().removeOnTabSelectedListener(this);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 loads My TopUp, 1 loads Downline Payment. Reselecting the current tab does
        // nothing, since onTabReselected is empty.
        loadList(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private class GetStatementList extends GetTask {
        /**
         * Fixed at creation, so a reply lands in the list for the tab that asked for it, even if
         * the user has switched tabs since.
         */
        private int position;

        GetStatementList(int position) {
            super("Statement List");
            this.position = position;
        }

        @Override
        protected void onResponse(String response) {
            myTopUpArrayList.clear();
            downLineArrayList.clear();
            try {
                JSONObject jsonObj = new JSONObject(response);
                Log.e(TAG, "status : " + jsonObj.getString("Status"));
                Log.e(TAG, "message : " + jsonObj.getString("Message"));
                // If "Status", "Message" or "Data" is missing, JSONException skips the loop. The
                // cleared, empty list is still set below, replacing the old rows.
                JSONArray dataArray = jsonObj.getJSONArray("Data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    if (position == 0) {
                        MyTopUpModel model = new MyTopUpModel();
                        // The row number is 1-based: the first element gets "1". optString gives
                        // "" for any missing key.
                        model.setI(String.valueOf(i + 1));
                        model.setCurrentAmount(obj.optString("CurrentAmount"));
                        model.setCreditTypeName(obj.optString("CreditTypeName"));
                        model.setUserName(obj.optString("UserName"));
                        model.setPaymentTypeName(obj.optString("PaymentTypeName"));
                        model.setCreatedDate(obj.optString("CreatedDate"));
                        model.setAmount(obj.optString("Amount"));
                        myTopUpArrayList.add(model);
                    } else {
                        MydownLinePaymentModel model = new MydownLinePaymentModel();
                        model.setI(String.valueOf(i + 1));
                        model.setCurrentAmount(obj.optString("CurrentAmount"));
                        model.setCreditTypeName(obj.optString("CreditTypeName"));
                        model.setUserName(obj.optString("UserName"));
                        model.setPaymentTypeName(obj.optString("PaymentTypeName"));
                        model.setRemark(obj.optString("Remark"));
                        model.setCreatedDate(obj.optString("CreatedDate"));
                        model.setAmount(obj.optString("Amount"));
                        model.setRechargeId(obj.optString("RechargeId"));
                        model.setInvoiceName(obj.optString("InvoiceName"));
                        model.setInvoiceUrl(obj.optString("InvoiceUrl"));
                        downLineArrayList.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new layout manager and adapter are set on every reply, including failed parses.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            if (position == 0) {
                recyclerView.setAdapter(new MyTopUpListAdapter(myTopUpArrayList, getActivity()));
            } else {
                recyclerView.setAdapter(new MydownLinePaymentAdapter(downLineArrayList, getActivity()));
            }
            // Only one list was filled, so this sum equals that list's size.
            if (myTopUpArrayList.size() + downLineArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
