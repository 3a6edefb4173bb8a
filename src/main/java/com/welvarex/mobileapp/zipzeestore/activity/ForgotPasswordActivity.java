/*
 * Screen that asks for a mobile number and sends a password-reset GET request for it. onClick
 * checks that the field is not empty and that the network is up, fills the placeholders of a URL
 * template into forgotUrl, and starts the ForgotPassword task. The task shows a loading dialog,
 * makes the request off the main thread and reads the JSON reply. A status of True shows the
 * server's message and returns to LoginActivity. Any other status, an empty body or a parse
 * failure shows a snackbar. Back, the toolbar arrow and success all leave through backToLogin.
 */
package com.welvarex.mobileapp.zipzeestore.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "ForgotPasswordActivity";
    private EditText et_mobile;
    private Button btn_submit;
    private LinearLayout linearLayout;
    /**
     * Written in onClick before the task starts and read by doInBackground. Each submit overwrites
     * it.
     */
    private String forgotUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin();
            }
        });
        // Anchor view for every snackbar shown by this screen.
        linearLayout = findViewById(R.id.line);
        et_mobile = findViewById(R.id.et_mobile);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    // LoginActivity finished itself when it opened this screen, so it is started again.
    private void backToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        backToLogin();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            Utils.hideSoftKeyboard(this);
            // Only emptiness is checked; any non-empty text is sent.
            if (et_mobile.length() <= 0) {
                et_mobile.setError("Enter Valid Mobile Number");
            } else {
                // Placeholders are replaced literally. The number is URL-encoded, so characters
                // such as spaces or '&' are escaped; the company id is inserted as it is.
                forgotUrl = Constants.BASE_URL + Constants.getForgotUrl
                        .replace("<mobileno>", URLEncoder.encode(et_mobile.getText().toString()))
                        .replace("<company_id>", Constants.COMPANY_ID);
                if (!Utils.isNetworkAvailable(this)) {
                    Utils.showSnackBar(linearLayout, Constants.Error);
                } else {
                    new ForgotPassword().execute();
                }
            }
        }
    }

    /**
     * Takes no inputs because it reads forgotUrl from the activity. Its result is the response
     * body, or null on failure.
     */
    public class ForgotPassword extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(ForgotPasswordActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Log.e(TAG, "forgotUrl : " + new URL(forgotUrl).getPath());
                String res = CustomHttpClient.executeHttpGet(forgotUrl);
                // An empty body is turned into null so that onPostExecute treats it like a failed
                // request.
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, "Forgot :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "Forgot response : " + res);
            Utils.hideLoadingDialog();
            if (res == null) {
                Utils.showSnackBar(linearLayout, Constants.Error_SERVER);
            } else {
                try {
                    JSONObject jo = new JSONObject(res);
                    // The comparison ignores case, so "true" also counts as success. A missing
                    // status or message key throws, and the catch below handles it.
                    if (jo.getString("status").equalsIgnoreCase("True")) {
                        Toast.makeText(ForgotPasswordActivity.this, jo.getString("message"), Toast.LENGTH_LONG).show();
                        backToLogin();
                    } else {
                        Utils.showSnackBar(linearLayout, jo.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(linearLayout, Constants.Error_SERVER);
                }
            }
        }
    }
}
