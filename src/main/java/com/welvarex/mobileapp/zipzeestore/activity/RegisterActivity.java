/*
 * Registration form of seven fields whose values are sent as a GET request. onClick stops at the
 * first empty field and marks it with an error built from its hint. When all fields are filled, it
 * encodes each value into the placeholders of the register URL template and, if the network is up,
 * starts RegisterCustomer. The task shows a loading dialog, fetches the reply in the background
 * and shows the server's message in a toast. The screen closes only when the reply's Register
 * field is True. Failures, an empty body or unreadable JSON show a generic server error and leave
 * the form as it was.
 */
package com.welvarex.mobileapp.zipzeestore.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Covers the one-argument URLEncoder.encode, which uses the platform default charset.
 */
@SuppressWarnings("deprecation")
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "RegisterActivity";
    private EditText et_name, et_mobile, et_email, et_password, et_address, et_city, et_zipcode;
    private Button btn_register;
    /**
     * Built on the main thread in onClick and read by the background task. Each tap rebuilds it.
     */
    private String registerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.registration);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                finish();
            }
        });
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_address = findViewById(R.id.et_address);
        et_city = findViewById(R.id.et_city);
        et_zipcode = findViewById(R.id.et_zipcode);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_register) {
            Utils.hideSoftKeyboard(this);
            // Fields are checked in this order, and only the first empty one gets an error. So
            // with name and email both empty, only name is marked, e.g. "Enter Valid Name" if its
            // hint is Name.
            EditText[] fields = {et_name, et_mobile, et_email, et_password, et_address, et_city, et_zipcode};
            for (EditText et : fields) {
                if (et.length() <= 0) {
                    et.setError("Enter Valid " + et.getHint());
                    return;
                }
            }
            // Each user value is URL-encoded before insertion; the company id is not.
            // String.replace replaces every occurrence, so a placeholder that appears twice in the
            // template gets the same value both times.
            registerUrl = Constants.BASE_URL + Constants.getRegisterUrl
                    .replace("<customer_name>", URLEncoder.encode(et_name.getText().toString()))
                    .replace("<mobileno>", URLEncoder.encode(et_mobile.getText().toString()))
                    .replace("<email>", URLEncoder.encode(et_email.getText().toString()))
                    .replace("<password>", URLEncoder.encode(et_password.getText().toString()))
                    .replace("<shipping_address>", URLEncoder.encode(et_address.getText().toString()))
                    .replace("<city>", URLEncoder.encode(et_city.getText().toString()))
                    .replace("<zipcode>", URLEncoder.encode(et_zipcode.getText().toString()))
                    .replace("<company_id>", Constants.COMPANY_ID);

            if (!Utils.isNetworkAvailable(this)) {
                Toast.makeText(this, Constants.Error, Toast.LENGTH_SHORT).show();
            } else {
                new RegisterCustomer().execute();
            }
        }
    }

    /**
     * Reads registerUrl from the enclosing activity. Its result is the response body, or null on
     * failure.
     */
    public class RegisterCustomer extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(RegisterActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Log.e(TAG, "registerUrl : " + new URL(registerUrl).getPath());
                String res = CustomHttpClient.executeHttpGet(registerUrl);
                // An empty body becomes null and takes the same path as an exception.
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, "Register :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "Register response : " + res);
            Utils.hideLoadingDialog();
            if (res == null) {
                Toast.makeText(RegisterActivity.this, Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jo = new JSONObject(res);
                    // The message is shown for both success and refusal. A missing message key
                    // throws before any toast. A missing Register key throws after the message
                    // toast, so the server error toast follows it.
                    Toast.makeText(RegisterActivity.this, jo.getString("message"), Toast.LENGTH_LONG).show();
                    // Case-insensitive, so "true" also closes the screen.
                    if (jo.getString("Register").equalsIgnoreCase("True")) {
                        // LoginActivity stays open beneath this screen.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this, Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
