/*
 * Shows the user's recent recharge transactions in a list fetched from a remote JSON service. When
 * the view is created, the request URL is built from the mobile number and PIN held in AppUtils,
 * and a GetTransactionList task runs if the network is available; the refresh button and
 * pull-to-refresh start the same task again. Each task shows the shared progress dialog, reads the
 * HTTP body off the main thread, then parses it on the main thread. The parsed rows go into one
 * shared list that a new TransactionAdapter then displays. Each run clears and refills that list,
 * so a refresh replaces the rows rather than appending to them.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.TransactionAdapter;
import com.welvarex.mobileapp.zipzeestore.model.TranscationModel;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Last10transacationFragment extends Fragment {

    /**
     * Log tag, which is the class's simple name.
     */
    private String TAG = Last10transacationFragment.class.getSimpleName();
    private View view;
    /**
     * Created once per onCreateView and shared by every task run: onPreExecute shows it and
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Reused across runs: onPostExecute clears it before parsing, so it only ever holds the latest
     * response.
     */
    private ArrayList<TranscationModel> transctionListArrayList;
    private RecyclerView recyclerView;
    /**
     * status keeps the last "Status" value parsed, and is overwritten on each successful parse.
     */
    String transaction_list_url, status;
    private String transaction_url;
    TransactionAdapter transactionAdapter;
    FloatingActionButton fab_refresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public Last10transacationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_last10transaction, container, false);
        // Not cancelable, so the user cannot close it while a request is in flight; only
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        // Built once per view creation, so it uses the AppUtils values current at that moment.
        // Only the PIN is URL-encoded, with the platform default charset; the mobile number is
        // inserted as it stands.
        transaction_list_url = "http://recharge-api.example:5082/LastTransaction_Android?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                + "&PinNo=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&PageSize=25";

        // Without a connection no task is started, so the list stays empty until a later refresh.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetTransactionList().execute();
        }
        return view;
    }

    /**
     * Must run before any task completes, because onPostExecute clears transctionListArrayList and
     * uses recyclerView.
     */
    private void initComponent(View v) {
        transctionListArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);
        fab_refresh = (FloatingActionButton) v.findViewById(R.id.fab);
        // Each click starts a new task, even while one is running; both would then write to the
        // same list and dialog.
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetTransactionList().execute();
                }
            }
        });

        swiperefresh(v);
    }

    /**
     * Pull-to-refresh reloads through the same GetTransactionList path as the button.
     */
    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the swipe spinner is stopped before loading, so only the
                // progress dialog shows progress.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            new GetTransactionList().execute();
                        }
                    }
                }, 100);
            }
        });
        // Both spinner colours use the same resource, so the swipe indicator shows a single
        // colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * Async Task Class
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {
        /**
         * Runs on the main thread before doInBackground, so the dialog appears before the request
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Returns the raw response text, or null on an I/O error or an empty body; onPostExecute
         * treats null as a network error.
         */
        @Override
        protected String doInBackground(Void... voids) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String responseBody = null;
            try {
                URL url = new URL(transaction_list_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // HttpURLConnection normally throws rather than returning null, so the IOException
                // branch usually handles failures.
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                // InputStreamReader without a charset decodes with the platform default.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    // Each line gets a "\n" added; the JSON parser ignores the trailing
                    // whitespace.
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                responseBody = buffer.toString();

            } catch (IOException e) {
                // A failed connect, a non-success status or a read error all end up here and yield
                // null.
                Log.e(TAG, "Credit List Error :  " + e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                return null;
            } finally {
                // The finally block also runs after the early null returns above, so the
                // connection and reader are released on every path.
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // If the fragment is no longer attached to an activity, it stops here before touching
            // the UI.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + response);

            // A null response means no body was read at all, which is different from a body with
            // no rows.
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // a refused request shows its reason rather than "Data Not Found"
                String message = "Data Not Found";
                try {
                    // Cleared before parsing, so a failed parse leaves the list empty and the "no
                    // data" branch below runs.
                    transctionListArrayList.clear();
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing "Status" throws, and the catch then leaves message as "Data Not
                    // Found".
                    status = jsonObj.getString("Status");
                    // The comparison is case-sensitive: "true" counts as a refusal and causes
                    // "Message" to be read.
                    if (!status.equals("True")) {
                        message = jsonObj.getString("Message");
                    }
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // "Data" is read whatever the status, so a refused response that still carries
                    // rows is displayed. If "Data" is missing, the throw leaves the list empty and
                    // the toast shows message.
                    JSONArray transListArray = jsonObj.getJSONArray("Data");
                    TranscationModel.addAll(transListArray, transctionListArrayList);
                } catch (JSONException e) {
                    // Parse errors are only printed, and the size check below decides what the
                    // user sees.
                    e.printStackTrace();
                }

                // For example, Status "False" with a Message and no Data gives an empty list, so
                // the toast shows that Message.
                if (transctionListArrayList.size() <= 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    // A new adapter is made on every successful run rather than updating the
                    // existing one.
                    transactionAdapter = new TransactionAdapter(transctionListArrayList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(transactionAdapter);
                    recyclerView.scrollToPosition(transctionListArrayList.size());
                }

            }
        }
    }

    /**
     * Stores text in the arguments under "msg".
     */
    public static Last10transacationFragment newInstance(String text) {
        Last10transacationFragment f = new Last10transacationFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }
}
