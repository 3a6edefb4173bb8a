/*
 * Builds the home screen of the recharge section: a greeting, a scrolling news ticker, a balance
 * line and a grid of eleven menu tiles whose taps are routed to the hosting navigation activity.
 * onCreateView binds the views, builds the balance URL from the stored mobile number, PIN and
 * device identifier, and then starts two background tasks on the thread pool executor, one for the
 * balance and one for the news message. Each task shows the shared progress bar before it runs
 * and, once its result arrives, writes to the views only if the fragment is still attached to an
 * activity. The news text is cached in the default shared preferences under "newmsg", so the
 * ticker can show the last message as soon as the screen is next opened.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvarex.mobileapp.zipzeestore.CustomViews.MovableFloatingActionButton;
import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.DthBookPlanListAdapter;
import com.welvarex.mobileapp.zipzeestore.model.PlanListBean;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.ConstantsRecharge;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setToolbarForFragment and the grid click handler both cast getActivity() to
 * RechargeBaseNavigationActivity, so this fragment must be hosted by that activity.
 */
public class RechargeHomeFragment extends RechargeBaseFragment {
    /**
     * balance_url is assigned in onCreateView before GetBalanceDetails starts, and both
     * updateBalance and that task read it, so the assignment must stay ahead of the task launch.
     */
    private String verifyToken_url,balance_url;
    private String TAG = "HomeFragment";
    private String status;
    MovableFloatingActionButton movableFloatingActionButton;
    @BindView(R.id.grid_home)
    GridView gridHome;
    @BindView(R.id.grid_home1)
    GridView gridHome1;
    @BindView(R.id.grid_home2)
    GridView gridHome2;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Images2 and Name2 are parallel arrays. MyAdapter2 takes its count from Images2.length and
     * indexes Name2 with the same position, so both arrays must keep the same length and order.
     * The click listener in onCreateView assumes this order too: for example, position 3 is
     * "Report" and opens the reports page.
     */
    int[] Images2 = {R.drawable.recharge, R.drawable.shopping, R.drawable.serch, R.drawable.reports,
            R.drawable.money, R.drawable.bank, R.drawable.information, R.drawable.statement,
            R.drawable.complaint, R.drawable.about, R.drawable.notification};
    /**
     * Index 1, "Shopping", closes the hosting activity instead of opening a page.
     */
    String[] Name2 = {"Recharge", "Shopping", "Search Mobile", "Report", "Money Transfer", "Bank", "Information",
            "Statements", "Complaint", "About Us", "Notification"};
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.username)
    TextView usernamee;
    private String userName;
    private String UserName;
    private String Address;
    private String MobileNo;
    private String PanNo;
    private String GSTNo;
    private String AddharNo;
    private String Email;
    /**
     * Holds the last Balance string parsed from the first element of "Data". It is written by both
     * updateBalance and GetBalanceDetails.
     */
    private String Balance;
    private String FirstName;
    private String LastName;
    private String plan_list_url;
    private DthBookPlanListAdapter adapterPlanList;
    private List<PlanListBean> planListDTH;
    public ListView list_plan;
    SharedPreferences mPrefs;

    FrameLayout coordinatorLayout;
    private String user_details_url;
    private Dialog viewDialogrHome;
    private Dialog dialogBookForm;
    EditText edtDTHbookDOB;
    private int pYear;
    private int pMonth;
    private int pDay;
    private int pYear1;
    private int pMonth1;
    private int pDay1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * userName2 and mobNo start empty and are filled in onCreateView from the default preferences
     * and AppUtils.
     */
    String usertype, userName2 = "", mobNo = "";
    String shareBody = "https://play.google.com/store/apps/details?id=com.rechargexp.mobilerecharge&hl=en";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_homerecharge, container, false);
        // Binding must happen right after inflation, because every @BindView field used below
        // (usernamee, news, the grids and progressBar) stays null until then.
        ButterKnife.bind(this, view);
        AppUtils.position = 2;
        // The greeting reads "un_name" from the private preference file
        // ConstantsRecharge.PREF_NAME, while userName2 below reads the same key from the default
        // preferences, which is a separate store.
        mPrefs = getActivity().getSharedPreferences(ConstantsRecharge.PREF_NAME, getActivity().MODE_PRIVATE);
        coordinatorLayout =  view.findViewById(R.id.frame1);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        usertype = sharedPrefs.getString("", "");
        userName = mPrefs.getString("un_name","");
        Log.e(TAG,"userName   "+AppUtils.RECHARGE_REQUEST_MOBILENO);
        usernamee.setText("Hello, "+userName);
        // The floating button finishes the hosting activity, leaving the recharge section.
        movableFloatingActionButton = (MovableFloatingActionButton) view.findViewById(R.id.fab);
        movableFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();

            }
        });
        // Fills the placeholders of AppUtils.balanceInfoUrl. Only the PIN is URL-encoded, so a PIN
        // containing "+" or "&" stays one query value; the mobile number and auth key are inserted
        // as they are.
        balance_url = "http://recharge.example:5082" + AppUtils.balanceInfoUrl
                .replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<PinNo>",URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                .replace("<auth_key>", AppUtils.getIMEI(getActivity()));
        Log.e(TAG, "------>usertypehome   " + usertype);
        Log.e(TAG, "------>user type :   ");
        userName2 = sharedPrefs.getString("un_name", "");
        mobNo = AppUtils.RECHARGE_REQUEST_MOBILENO;
        Log.e(TAG, "HOMESCREEN==>MOBILE NO: " + mobNo);
        Log.e(TAG, "HOMESCREEN==>ut NO: " + sharedPrefs.getString("", ""));
        String newss = sharedPrefs.getString("newmsg", "");
        // A marquee only scrolls while the TextView is selected and single-line, and a repeat
        // limit of -1 makes it repeat forever.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // The cached message is repeated four times with wide gaps, giving the marquee a long
        // strip to scroll. On the first launch "newmsg" is empty until GetNews stores a message.
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);
        // Only gridHome2 is shown; the other two grids are hidden.
        gridHome.setVisibility(View.GONE);
        gridHome1.setVisibility(View.GONE);
        gridHome2.setVisibility(View.VISIBLE);
        gridHome2.setAdapter(new MyAdapter2(getActivity()));
        // Both tasks run in parallel on THREAD_POOL_EXECUTOR and share one progressBar, so
        // whichever task finishes first hides it while the other may still be loading.
        GetBalanceDetails asyncTask = new GetBalanceDetails();
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        GetNews asyncTaskGetNews = new GetNews();
        asyncTaskGetNews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        gridHome2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The positions follow the Name2 order. The checks are separate ifs, but each
                // tests a distinct position, so at most one branch runs per tap.
                if (position == 0) {
                    ((RechargeBaseNavigationActivity) getActivity()).openRechargePage();
                }
                if (position == 1) {
                    getActivity().finish();
                }
                if (position == 2) {
                    ((RechargeBaseNavigationActivity) getActivity()).openSearchNumber();
                }

                if (position == 3) {
                    ((RechargeBaseNavigationActivity) getActivity()).openReportsPage();
                }
                if (position == 4) {
                    ((RechargeBaseNavigationActivity) getActivity()).openMoneyTransfer();
                }
                if (position == 5) {
                    ((RechargeBaseNavigationActivity) getActivity()).openBankPage();
                }
                if (position == 6) {
                    ((RechargeBaseNavigationActivity) getActivity()).openInformationPage();
                }
                if (position == 7) {
                    ((RechargeBaseNavigationActivity) getActivity()).openStatementPage();
                }
                if (position == 8) {
                    ((RechargeBaseNavigationActivity) getActivity()).openComplaintPage();
                }
                if (position == 9) {
                    ((RechargeBaseNavigationActivity) getActivity()).openAboutusPage();
                }
                if (position == 10) {
                    ((RechargeBaseNavigationActivity) getActivity()).openNotificationPage();
                }
            }
        });
        return view;
    }
    @SuppressLint("SetTextI18n")
    private void updateBalance() {

        progressBar.setVisibility(View.VISIBLE);

        // If the request throws, response stays "" and new JSONObject("") then throws
        // JSONException, so execution lands in the catch block below.
        String response = "";
        try {
            response = CustomHttpClient.executeHttpGet(balance_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String res = response.toString();
        if (res == null) {
            progressBar.setVisibility(View.GONE);
            tv_rs.setText("Rs. -");
            Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.GONE);
            try {
                // The expected shape is {"Status":..., "Message":..., "Data":[{"Balance":...}]},
                // and only the first element of Data is read.
                JSONObject jsonObj = new JSONObject(res);
                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                Balance = jsonObject.getString("Balance");
                Log.e(TAG, "Balance : " + Balance);
            } catch (JSONException e) {
                tv_rs.setText("Rs. -");
                e.printStackTrace();
            }
            tv_rs.setText("Rs. " + Balance);
        }
    }
    /**
     * doInBackground performs a plain GET of balance_url off the main thread. It returns the body,
     * or null on an I/O failure or an empty body. onPostExecute parses the result on the main
     * thread and updates tv_rs.
     */
    private class GetBalanceDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(Void... voids) {
            // The connection and reader are declared outside the try block so the finally block
            // can release them on every path, including the early returns.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody = null;
            try {
                URL url = new URL(balance_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                // Lines are joined with "\n", so a one-line body "{...}" becomes "{...}\n". The
                // JSON parser ignores the trailing whitespace.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                // An empty body returns null, which onPostExecute handles exactly like a network
                // error.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                responseBody = buffer.toString();
            } catch (IOException e) {
                // HttpURLConnection.getInputStream throws for an HTTP status of 400 or above, so
                // server errors also end here, leaving responseBody null.
                Log.e(TAG, "balance_url  Error :  " + e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
            } finally {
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
            // The fragment may have been detached while the request ran. Returning here skips
            // touching the views and showing a Toast without a context.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            Log.e(TAG, "response : " + response);
            if (response == null) {
                tv_rs.setText("Rs. -");
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // optString yields "" when "Balance" is absent, which displays "Rs. ". An
                    // empty "Data" array makes getJSONObject(0) throw, which shows "Rs. -"
                    // instead.
                    Balance = jsonObject.optString("Balance");
                    Log.e(TAG, "Balance : " + Balance);
                    tv_rs.setText("Rs. " + Balance);
                } catch (JSONException e) {
                    tv_rs.setText("Rs. -");
                    Log.e(TAG,"JSONException   "+e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronous counterpart of GetNews that runs on the calling thread. The message is "news "
     * plus the PIN, URL-encoded, so PIN 1234 gives "news+1234" because URLEncoder turns the space
     * into '+'.
     */
    private void updatenews() {
        String msg="news "+AppUtils.RECHARGE_REQUEST_PIN;
        String URL, parameter, parameter1;
        URL = "http://recharge.example:5082/SmsRechargeRequest?";
        parameter = "Mob=<mobile_number>&message=<message>&source=gprsapp";
        // The message is substituted before the mobile number. URLEncoder output cannot contain
        // '$' or '\', so replaceAll cannot misread it as a group reference.
        parameter = parameter.replaceAll("<message>", URLEncoder.encode(msg));
        parameter1 = parameter.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
        Log.e(TAG, "news url : "+URL);
        String response = "";
        try {
            response = CustomHttpClient.executeHttpGet(URL + parameter1);
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e(TAG,"Exception  News "+e1);
        }
        String res1 = response.toString();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // commit() writes synchronously, so the next onCreateView reads the new message from
        // "newmsg".
        editor.putString("newmsg", res1);
        editor.commit();
        System.out.println("res=" + res1);
        news.setText(res1 + "                    " + res1 + "                    " + res1 + "                    " + res1);
    }

    /**
     * Sends an SmsRechargeRequest GET carrying the text "news <PIN>" with source=gprsapp, and
     * treats the response body as the ticker message. The reading, closing and null rules match
     * those of GetBalanceDetails.
     */
    private class GetNews extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody = null;
            try {
                // The URL is rebuilt on the background thread from the current AppUtils values
                // each time, in the same way as updatenews.
                String msg="news "+AppUtils.RECHARGE_REQUEST_PIN;
                String URL, parameter, parameter1;
                URL = "http://recharge.example:5082/SmsRechargeRequest?";
                parameter = "Mob=<mobile_number>&message=<message>&source=gprsapp";
                parameter = parameter.replaceAll("<message>", URLEncoder.encode(msg));
                parameter1 = parameter.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                Log.e("news_url : ", URL);
                URL url = new URL(URL + parameter1);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                responseBody = buffer.toString();
            } catch (IOException e) {
                // An I/O failure, including an HTTP status of 400 or above, leaves responseBody
                // null, and onPostExecute then keeps the cached ticker text.
                Log.e(TAG, "balance_url  Error :  " + e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
            } finally {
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
        protected void onPostExecute(String res1) {
            super.onPostExecute(res1);
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            Log.e(TAG, "response : " + res1);
            // A null result returns early, so both the stored "newmsg" and the ticker keep their
            // previous message.
            if (res1 == null) {
                return;
            }
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Caches the raw body, including the "\n" appended after each line. On the next visit
            // onCreateView repeats this cached value with a wider gap than the one used just
            // below.
            editor.putString("newmsg", res1);
            editor.commit();
            System.out.println("res=" + res1);
            news.setText(res1 + "                    " + res1 + "                    " + res1 + "                    " + res1);
        }
    }

    /**
     * Supplies one tile per entry of Images2, so there are eleven tiles. getItem and getItemId
     * both return the position itself, which is what the click listener switches on.
     */
    public class MyAdapter2 extends BaseAdapter {
        private Context context;

        public MyAdapter2(Context c) {
            // The context is the activity passed in onCreateView, and it is used only to obtain
            // the LayoutInflater.
            context = c;
        }

        @Override
        public int getCount() {
            return Images2.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View grid;
            LayoutInflater lf = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

            // A recycled tile is reused when the grid offers one; otherwise design_grid is
            // inflated with no parent.
            if (view == null) {
                grid = lf.inflate(R.layout.design_grid, null);
            } else {
                grid = view;
            }
            // The label and icon are set on every call, because a recycled tile may still show
            // another position's content.
            TextView text_grid = grid.findViewById(R.id.text_grid);
            ImageView image_grid = grid.findViewById(R.id.image_grid);
            text_grid.setText(Name2[i]);
            image_grid.setImageResource(Images2[i]);

            return grid;
        }
    }

    /**
     * Called on the hosting RechargeBaseNavigationActivity: sets the toolbar title to the home
     * string and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
    private String[] menuItemsoperatorHome = new String[]{};
    private Integer[] mThumbIdsfinaloperator = new Integer[]{};
    /**
     * This array runs parallel to dthBookProviders, so index i here is the icon for
     * dthBookProviders[i]. Each SD and HD pair of entries shares one drawable.
     */
    private final Integer[] dthBookProvidersImages = new Integer[]{
            R.drawable.airteldth,R.drawable.airteldth,R.drawable.dishtv,R.drawable.dishtv,R.drawable.tatasky,R.drawable.tatasky,R.drawable.videocond2h,R.drawable.videocond2h,};
    private final String[] dthBookProviders = new String[]{
            "AirtelDTH SD","AirtelDTH HD","DishTV SD","DishTV HD",
            "TataSky SD","TataSky HD","VideoconD2H SD","VideoconD2H HD"};

    /**
     * Operator selection and amount start empty.
     */
    private String selectedoperatornameHome = "";
    private String selectedoperatorshortcd = "";
    String amt = "";

}
