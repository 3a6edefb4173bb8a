/*
 * Runs the sign-in screen. It checks the phone number and password fields, optionally remembers
 * them in private preferences, and sends them to the login endpoint in a background task. When the
 * reply's "Login" field is "True", CheckLoginStatus copies the customer profile into preferences,
 * builds a text command and starts AddUser, which calls a second HTTP endpoint.
 * NavigationDrawerActivity opens only when that second reply contains "Successfully". The two
 * tasks share state through activity fields, so loginUrl, adduser and the parsed profile values
 * must be set before the task that reads them runs.
 */
package com.welvarex.mobileapp.zipzeestore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "LoginActivity";
    private Toolbar toolbar;
    private EditText et_username, et_password;
    private Button btn_login, btn_register;
    private RelativeLayout relativeLayout;
    private String username, password;
    private Animation shake;
    private TextView forgot;

    /**
     * Preferences file named by Constants.PREF_NAME; it holds both the remember-me entries and the
     * customer profile written after a successful login.
     */
    SharedPreferences mPrefs;
    /**
     * Most of these are filled by CheckLoginStatus.onPostExecute. AddUser later reads mobileno,
     * password1 and customer_name from them, so it depends on a login reply having been parsed
     * first.
     */
    private String comm,loginUrl, regId, Login, message, apikey, cust_id, customer_name, mobileno, password1, email, shipping_address, city, zipcode,company_id,msg;
    private CheckBox checkboxRemember;

    SharedPreferences.Editor editor;
    /**
     * Built in CheckLoginStatus.onPostExecute just before AddUser starts; AddUser opens whatever
     * URL this holds.
     */
    private String adduser;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPrefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);

        // The token comes from a separate preferences file and defaults to an empty string when
        // nothing was stored; it is inserted into the login URL as the customertoken value.
        SharedPreferences preferences = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = preferences.getString("regId", "");
        Log.e(TAG, "regId  = " + regId);
        editor = mPrefs.edit();

        // Views must be looked up before listeners are attached and before the remember-me block
        // fills the fields; running these after the toolbar listener or the prefill would touch
        // null fields.
        initComponent();
        addComponent();

        // The up arrow opens the drawer screen and finishes this one, so pressing back there does
        // not return to login.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, NavigationDrawerActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // The fields are prefilled only when the last valid submit had the checkbox ticked,
        // because removeLoginDetails resets this flag and deletes both values.
        Boolean rememberMe = mPrefs.getBoolean("rememberMe", false);
        if (rememberMe) {
            String login = mPrefs.getString("mobile", "");
            String pasw = mPrefs.getString("pasw", "");
            System.out.println("Receive Login:--" + login);
            if (login != null && pasw != null) {
                et_username.setText(login);
                et_password.setText(pasw);
                checkboxRemember.setChecked(true);
            }
        }
    }

    private void initComponent() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Login");
        et_username = findViewById(R.id.etPhnNo);
        et_password = findViewById(R.id.etPass);
        btn_login = findViewById(R.id.btnlogin);
        relativeLayout = findViewById(R.id.main);
        btn_register = findViewById(R.id.btnregister);
        forgot = findViewById(R.id.textView6);
        checkboxRemember = findViewById(R.id.checkbox_remember);
    }

    private void addComponent() {
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        forgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Register keeps this activity on the stack so back returns here, while forgot-password
        // finishes it.
        if (v == btn_register) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        }

        if (v == forgot) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            finish();
        }
        if (v == btn_login) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            Utils.hideSoftKeyboard(this);

            username = et_username.getText().toString();
            password = et_password.getText().toString();

            // length() counts raw characters, so a field holding only spaces passes. The username
            // is checked first, so only one error shows per click.
            if (et_username.length() <= 0) {
                et_username.setAnimation(shake);
                et_username.setError("Enter Valid UserName");
            } else if (et_password.length() <= 0) {
                et_password.setAnimation(shake);
                et_password.setError("Enter Valid Password");
            } else {
                // The remember-me choice is saved or cleared before the request is sent, so it is
                // stored whatever the server later answers.
                boolean rememberMe = checkboxRemember.isChecked();
                if (rememberMe) {
                    saveLoginDetails();
                } else {
                    removeLoginDetails();
                }

                // Each placeholder in the template is swapped for its value. For example, the
                // username "98 76" is URL-encoded and goes in as "98+76" in place of "<mobileno>".
                loginUrl = Constants.BASE_URL + Constants.getLoginUrl
                        .replace("<mobileno>", URLEncoder.encode(username))
                        .replace("<password>", URLEncoder.encode(password))
                        .replace("<customertoken>", regId);

                // When the check reports no network, only a snackbar is shown and no task starts.
                if (!Utils.isNetworkAvailable(this) == true) {
                    Utils.showSnackBar(relativeLayout, Constants.Error);
                } else {
                    new CheckLoginStatus().execute();
                }
            }
        }
    }

    /**
     * commit() writes synchronously, so the values are on disk before the login request begins.
     */
    private void saveLoginDetails() {

        SharedPreferences.Editor e = mPrefs.edit();
        e.putBoolean("rememberMe", true);
        e.putString("mobile",username);
        e.putString("pasw",password);
        e.commit();
    }

    private void removeLoginDetails() {

        SharedPreferences.Editor e = mPrefs.edit();
        e.putBoolean("rememberMe", false);
        e.remove("mobile");
        e.remove("pasw");
        e.commit();
    }

    /**
     * Performs the login GET off the main thread. The loading dialog shown in onPreExecute is
     * hidden at the start of onPostExecute on every path.
     */
    public class CheckLoginStatus extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody = null;

            try {
                URL url = new URL(loginUrl);
                // getPath() leaves out the query string, so only the endpoint path reaches the
                // log.
                Log.e(TAG, "loginUrl : " + url.getPath());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // For an HTTP status of 400 or above, HttpURLConnection throws from
                // getInputStream. That lands in the IOException catch and yields null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {

                    buffer.append(line);
                    // A newline is appended after every line, so a non-empty body always ends with
                    // "\n"; JSONObject ignores that trailing whitespace.
                    buffer.append("\n");
                }

                // A reply with no lines returns null, which onPostExecute treats the same as a
                // network failure.
                if (buffer.length() == 0) {

                    return null;
                }
                responseBody = buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {

                // The finally block also runs on the early null returns, so the connection is
                // released on every path.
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
            if (res == null) {
                Utils.showSnackBar(relativeLayout, Constants.Error_SERVER);
            } else {

                try {
                    // Keys are read in order, and the first missing one throws. The catch then
                    // only logs it, leaving later fields unassigned for this attempt.
                    JSONObject jo = new JSONObject(res);
                    Login = jo.getString("Login");
                    message = jo.getString("message");
                    apikey = jo.getString("apikey");
                    JSONObject jsonObject = jo.getJSONObject("data");
                    cust_id = jsonObject.getString("cust_id");
                    Log.e(TAG, "cust_id==>" + cust_id);

                    customer_name = jsonObject.getString("customer_name");
                    mobileno = jsonObject.getString("mobileno");
                    password1 = jsonObject.getString("password");
                    email = jsonObject.getString("email_id");
                    shipping_address = jsonObject.getString("shipping_address");
                    city = jsonObject.getString("city");
                    zipcode = jsonObject.getString("zipcode");
                    company_id = jsonObject.getString("company_id");
                    Log.e(TAG, "cust_id--->" + cust_id);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception :" + e);
                }

                // If parsing failed before Login was assigned, Login is null and equalsIgnoreCase
                // throws. This catch then shows the server error snackbar.
                try {
                    // The comparison ignores case, so "true" and "TRUE" also count as a successful
                    // login.
                    if (Login.equalsIgnoreCase("True")) {

                        Constants.LOGINSTATUS = true;

                        SharedPreferences.Editor e = mPrefs.edit();
                        e.putString(Constants.CUSTOMER_APIKEY, apikey);
                        e.putString(Constants.CUSTOMER_ID, cust_id);
                        e.putString(Constants.CUSTOMER_NAME, customer_name);
                        e.putString(Constants.CUSTOMER_PASSWORD, password1);
                        e.putString(Constants.CUSTOMER_COMPANY_ID, company_id);
                        e.putString(Constants.CUSTOMER_EMAIL, email);
                        e.putString(Constants.CUSTOMER_CITY, city);
                        e.putString(Constants.CUSTOMER_NUMBER, mobileno);
                        e.putString(Constants.CUSTOMER_SHIPPINGADDRESS, shipping_address);
                        // String.valueOf(true) stores the text "true" rather than a boolean
                        // preference.
                        e.putString(Constants.CUSTOMER_LOGINSTATUS, String.valueOf(Constants.LOGINSTATUS));
                        e.commit();

                        Toast.makeText(LoginActivity.this, "Welcome to QuickCart", Toast.LENGTH_SHORT).show();

                        // Registers the customer's wallet with the recharge gateway
                        comm = "SReg " + customer_name.replace(" ","_") + " " + mobileno + " " + password1 + " " + "654321";
                        // Spaces in the name become underscores so the command stays
                        // space-separated. For example, "Ann Lee" gives "SReg Ann_Lee <mobile>
                        // <password> ..." with a fixed final field. URLEncoder then turns the
                        // remaining spaces into "+".
                        adduser = "http://sms-gateway.example:5082/SmsRechargeRequest?Mob=5550100000&message=" + URLEncoder.encode(comm) + "&source=gprsapp";
                        if (!Utils.isNetworkAvailable(LoginActivity.this) == true) {
                            Utils.showSnackBar(relativeLayout, Constants.Error);
                        } else {
                            new AddUser().execute();
                        }
                    } else {
                        // A well-formed reply whose Login is anything other than "True" lands
                        // here, leaving the user on the form.
                        Utils.showSnackBar(relativeLayout, "Sorry!! Incorrect Mobile Number or Password.");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(relativeLayout, Constants.Error_SERVER);
                }
            }
        }
    }

    /**
     * Repeats the same GET-and-read pattern as CheckLoginStatus, but against the URL in adduser.
     * It finishes the login flow only on a matching reply.
     */
    public class AddUser extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody = null;

            try {

                URL url = new URL(adduser);
                Log.e(TAG, "adduser : " + url.getPath());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // As in the login task, a failing status or empty body gives null, shown as a
                // server error.
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {

                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {

                    return null;
                }
                responseBody = buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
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
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetCategoryList response : " + res);
            Utils.hideLoadingDialog();
            if (res == null) {
                Utils.showSnackBar(relativeLayout, Constants.Error_SERVER);
            } else if (res.contains("Successfully")) {

                Toast.makeText(LoginActivity.this, "Wallet Active Successfully...", Toast.LENGTH_LONG).show();

                Log.e(TAG, "mobileno   "+mobileno );
                // The mobile number and password from the login reply are stored again under the
                // recharge keys, along with the name under "un_name".
                SharedPreferences.Editor e = mPrefs.edit();
                e.putString(Constants.RECHARGE_REQUEST_MOBILENO,mobileno);
                e.putString(Constants.RECHARGE_REQUEST_PIN,password1);
                e.putString("un_name",customer_name);
                e.commit();

                Intent i = new Intent(LoginActivity.this,NavigationDrawerActivity.class);
                startActivity(i);
                // Finishing here removes the login screen, so back from the drawer does not return
                // to it.
                finish();
            } else {
                // trim() strips the newline added by the read loop, so a body read as "abc\n" is
                // shown as "abc".
                Utils.showSnackBar(relativeLayout, res.trim());
            }
        }
    }

}
