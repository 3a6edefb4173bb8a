/*
 * Shows the signed-in customer's past orders in a list, fetched from the server when the view
 * opens and again on pull-to-refresh. onCreateView reads the customer id from shared preferences,
 * builds the request URL and calls getOrders, which checks connectivity and starts the
 * GetOrderList task. That task downloads the response off the main thread. Back on the main
 * thread, it parses a JSON array of orders with nested items into BeanMyOrder objects and binds
 * them to the RecyclerView through MyOrderAdapter. The URL, activity, list and views are static
 * fields so the static task can reach them, so onCreateView must run before any fetch.
 */
package com.welvarex.mobileapp.zipzeestore.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeestore.adapter.MyOrderAdapter;
import com.welvarex.mobileapp.zipzeestore.model.BeanMyOrder;
import com.welvarex.mobileapp.zipzeestore.model.BeanMyOrderItems;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderFragment extends BaseFragment {

    static String TAG = "MyOrderFragment ";
    SharedPreferences mPrefs;
    /**
     * Set in onCreateView; cust_id falls back to an empty string when no id is stored, and the URL
     * is read by GetOrderList on its background thread.
     */
    static String getOrderUrl, cust_id;
    private  SwipeRefreshLayout mSwipeRefreshLayout;
    static RecyclerView rv_categoryList;
    static MyOrderAdapter myOrderAdapter;
    /**
     * Held statically so getOrders and GetOrderList, which are static, can show toasts and dialogs
     * and build the adapter; it is replaced each time the view is created.
     */
    static Activity activity;
    /**
     * Shared across instances; GetOrderList clears it before each parse, so it holds only orders
     * from the latest response.
     */
    static List<BeanMyOrder> myodrlist = new ArrayList<>();
    static LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myorder, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("My Order");
        Constants.POSITION = 6;
        activity = getActivity();
        initComponent(view);
        mPrefs = getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE);
        cust_id = mPrefs.getString(Constants.CUSTOMER_ID,"");
        // The stored id replaces the "<cust_id>" placeholder in the path, so for an id of "42" the
        // request goes to BASE_URL followed by the path with 42 in that spot; an empty id simply
        // removes the placeholder.
        getOrderUrl =  Constants.BASE_URL + Constants.getOrderUrl.replace("<cust_id>",cust_id);
        // Called after the URL is built because the task reads getOrderUrl.
        getOrders();

        return view;
    }

    /**
     * Static so it can be called without a fragment instance; it relies on activity and
     * getOrderUrl already being set by onCreateView, and when offline it only shows a toast and
     * fetches nothing.
     */
    public static void getOrders() {
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, Constants.Error, Toast.LENGTH_SHORT).show();
        }
        else {
            new GetOrderList().execute();
        }
    }

    private void initComponent(View view) {
        rv_categoryList = (RecyclerView) view.findViewById(R.id.rv_category);
        linearLayout = (LinearLayout) view.findViewById(R.id.line);
        swiperefresh(view);
    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The 100 ms delayed runnable runs on the UI thread; it stops the spinner
                        // before starting the task, whose own loading dialog then shows progress,
                        // and repeats the connectivity check first.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!Utils.isNetworkAvailable(getActivity())) {
                                    Utils.showSnackBar(linearLayout,Constants.Error);
                                } else {
                                    new GetOrderList().execute();
                                }
                            }
                        }, 100);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,R.color.colorPrimaryDark);
    }


    /**
     * Static nested task, so it holds no reference to the fragment and works only through the
     * static fields; each fetch creates a new instance because an AsyncTask can execute only once.
     */
    static class  GetOrderList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with hideLoadingDialog in onPostExecute, which runs on every outcome,
            // including a null result.
            Utils.showLoadingDialog(activity);
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Stays null unless a non-empty body is read; null tells onPostExecute the request
            // failed.
            String responseBody = null;
            try {
                URL url = new URL(getOrderUrl);
                Log.e(TAG, "getOrderUrl : " + getOrderUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return responseBody;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so a newline is added back after every line,
                    // including the last.
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return responseBody;
                }
                responseBody = buffer.toString();

            } catch (IOException e) {
                // An IOException, including one from getInputStream on an HTTP error status,
                // leaves responseBody null.
                Log.e(TAG, "GetCategoryList :  " + e);
            } finally {
                // Both cleanup steps run whether the read succeeded or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return responseBody;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetCategoryList response : " + res);
            Utils.hideLoadingDialog();
            // A null result covers a failed connection, a null stream and an empty body alike.
            if (res == null){
                Utils.showSnackBar(linearLayout,"Server not respond,Please Try Again");
            }
            else{
                try {
                    // Cleared before parsing, so a refresh replaces the old orders rather than
                    // appending to them.
                    myodrlist.clear();
                    JSONArray jarray = new JSONArray(res);
                    // Every field is read with getString or getJSONArray, which throw when a key
                    // is absent, so one missing key ends the loop while orders already added stay
                    // in the list; for three orders where the second lacks "items", only the first
                    // is shown.
                    for (int i = 0; i < jarray.length(); i++) {
                        BeanMyOrder bmo = new BeanMyOrder();
                        JSONObject jo = jarray.getJSONObject(i);
                        bmo.setOrderid(jo.getString("order_id"));
                        bmo.setOdtype(jo.getString("devliverytype"));
                        bmo.setOdrdt(jo.getString("dateandtime"));
                        bmo.setSchdldt(jo.getString("scheduleddate"));
                        bmo.setRmk(jo.getString("remark"));
                        bmo.setStatus(jo.getString("orderstatus"));
                        bmo.setOdgttl(jo.getString("grandtotal"));
                        List<BeanMyOrderItems> itemDetails = new ArrayList<BeanMyOrderItems>();
                        BeanMyOrderItems beanMyOrderItems;
                        JSONArray jsonArray = jo.getJSONArray("items");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            beanMyOrderItems = new BeanMyOrderItems();
                            // Item numbers are 1-based positions within each order, so every
                            // order's items are numbered from 1.
                            beanMyOrderItems.setNo(String.valueOf(j + 1));
                            beanMyOrderItems.setName(object.getString("itemname"));
                            // Quantity and unit are joined with a space, so "2" and "kg" give "2
                            // kg".
                            beanMyOrderItems.setQty(object.getString("itemquantity") + " " + object.getString("itemunit"));
                            beanMyOrderItems.setSubtotal(object.getString("itemtotal"));
                            beanMyOrderItems.setImagename(object.getString("itemimage"));
                            // Both the image name and the base receive the same itemimage value.
                            beanMyOrderItems.setBase(object.getString("itemimage"));
                            itemDetails.add(beanMyOrderItems);
                        }
                        bmo.setItemdetails(itemDetails);
                        myodrlist.add(bmo);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Reached even after a parse error, so a partial list is still displayed, and
                    // a body that yields no orders shows "Data not Found".
                    if (myodrlist.size() <= 0) {
                        Utils.showSnackBar(linearLayout,"Data not Found");
                    } else {
                        // A new adapter and layout manager are set on every successful fetch,
                        // replacing the previous ones.
                        myOrderAdapter = new MyOrderAdapter(((FragmentActivity) activity), myodrlist);
                        rv_categoryList.setLayoutManager(new LinearLayoutManager(rv_categoryList.getContext()));
                        rv_categoryList.setAdapter(myOrderAdapter);
                        rv_categoryList.scrollToPosition(myodrlist.size());
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    Utils.showSnackBar(linearLayout,"Data not Found");
                }
            }
        }
    }
}
