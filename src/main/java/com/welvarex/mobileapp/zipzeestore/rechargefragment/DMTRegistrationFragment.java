/*
 * Collects mobile number, name and pin code for money-transfer registration and sends them to a
 * remote signup service. onClick validates the fields, stores the request in register_url and
 * starts GetRegisterDetails, which performs an HTTP GET and returns the body as text.
 * onPostExecute strips one wrapping character from each end, reads status, error and agentid from
 * the JSON object, and on FAILED or SUCCESS shows the error text in an alert whose OK opens
 * DMTValidateFragment; any other outcome shows a toast.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DMTRegistrationFragment extends RechargeBaseFragment implements
        View.OnClickListener {
    private View view;

    private String TAG = DMTRegistrationFragment.class.getSimpleName();

    private EditText et_username, et_pincode, et_mobile;
    /**
     * Fields shared between onClick and the task: register_url must be set before the task starts,
     * and status, message and agentid are written when the response arrives.
     */
    private String username, pincode, mobile, message, status, message1, status1, agentid,
            send_otp_url, register_url, resend_otp_url;
    ProgressDialog progressDialog;

    private Button btn_submit;

    private Dialog viewDialog112;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmtregistration, container, false);
        AppUtils.position = 18;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        addComponent();

        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        // Prefills the mobile field from the "mobile" argument, so callers can pass the number
        // they already hold.
        if (bundle != null) {
            String mob = bundle.getString("mobile");
            et_mobile.setText(mob);
        }

        return view;
    }

    private void initComponent(View view) {
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_username = (EditText) view.findViewById(R.id.et_username);
        et_pincode = (EditText) view.findViewById(R.id.et_pincode);

        btn_submit = (Button) view.findViewById(R.id.btn_submit);
    }


    private void addComponent() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.registration));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        if (v == btn_submit) {
            mobile = et_mobile.getText().toString().trim();
            username = et_username.getText().toString().trim();
            pincode = et_pincode.getText().toString().trim();

            // Encoding before the length checks does not change their outcome, since a non-empty
            // string stays non-empty; for example "a b" becomes "a+b" and "" stays "".
            username = URLEncoder.encode(username);
            pincode = URLEncoder.encode(pincode);

            // Checks run in this order and only the first failure is reported; the mobile number
            // must be exactly 10 characters after trimming.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
            } else if (username.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid First Name.", Toast.LENGTH_SHORT).show();
            } else if (pincode.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Pin Code.", Toast.LENGTH_SHORT).show();
            } else {

                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {

                    // The mobile number is appended without encoding, while name and pin code were
                    // encoded above.
                    register_url = "http://dmr.service.example:5082/dmr_signup_jolo?" + "&Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO +
                            "&pin=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&auth_key=" + AppUtils.getIMEI(getActivity()) +
                            "&jolo_service=" + mobile + "&jolo_name=" + username+"&jolo_pincode="+pincode +"&source=gprsapp";

                    // The task reads register_url from the field, so it has to be assigned before
                    // execute.
                    new GetRegisterDetails().execute();
                }

            }
        }

    }

    private class GetRegisterDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody = null;


            // An IOException anywhere here, including the one HttpURLConnection throws on an error
            // status when getInputStream is called, is caught below and returns null.
            try {
                URL url = new URL(register_url);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();


                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {

                    return null;


                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                // readLine strips line endings, so each line gets a newline added back and the
                // body always ends in one; the later trim removes it.
                while ((line = reader.readLine()) != null) {

                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body is reported as null, which onPostExecute treats the same as a
                // network error.
                if (buffer.length() == 0) {
                    return null;

                }

                responseBody = buffer.toString();


            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {

                // The finally block also runs on the early null returns, so the connection is
                // disconnected and the reader closed on every path.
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
            // If the fragment is detached there is no activity for dialogs or toasts, so nothing
            // further happens.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + res);


            progressDialog.dismiss();
            // A missing body and a body that is just the text null both give the network error
            // toast.
            if (res == null || res.trim().equalsIgnoreCase("null")) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Drops the first and last character of the trimmed body, so the JSON object
                    // is expected to be wrapped in one extra character on each side.
                    JSONObject jsonObj = new JSONObject(res.trim().substring(1, res.trim().length() - 1));

                    // getString throws if status, error or agentid is missing, and the catch then
                    // sets status to empty, which falls through to the generic toast.
                    status = jsonObj.getString("status");
                    message = jsonObj.getString("error");
                    agentid = jsonObj.getString("agentid");

                } catch (final Exception e) {
                    e.printStackTrace();
                    status = "";
                }
                progressDialog.dismiss();
                // FAILED and SUCCESS are handled the same way: both show the server's error text
                // and lead to the validation screen on OK.
                if ("FAILED".equalsIgnoreCase(status)) {
                    // ALert Dialog Display code here
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();

                    // Setting Dialog Title
                    alertDialog.setTitle(R.string.app_name);

                    // Setting Dialog Message
                    alertDialog.setMessage(message);


                    // The single OK button replaces the shared container with DMTValidateFragment
                    // and adds the change to the back stack, so Back returns to this form.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            DMTValidateFragment transferFragment = new DMTValidateFragment();
                            Bundle b = new Bundle();
                            // The arguments bundle is empty, so the validation screen receives
                            // neither the mobile number nor the agent id.
                            transferFragment.setArguments(b);
                            // Transition code here
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(RechargeHomeFragment.class.getName()).commit();

                        }
                    });


                    // Showing Alert Message
                    alertDialog.show();


                } else if ("SUCCESS".equalsIgnoreCase(status)) {
                    // ALert Dialog Display code here
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();

                    // Setting Dialog Title
                    alertDialog.setTitle(R.string.app_name);

                    // Setting Dialog Message
                    alertDialog.setMessage(message);


                    // Same navigation as the FAILED branch, with an empty bundle passed to
                    // DMTValidateFragment.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            DMTValidateFragment transferFragment = new DMTValidateFragment();
                            Bundle b = new Bundle();
                            transferFragment.setArguments(b);
                            // Transition code here
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(RechargeHomeFragment.class.getName()).commit();

                        }
                    });


                    // Showing Alert Message
                    alertDialog.show();


                } else {
                    // Reached for any other status, including parse failures that reset status to
                    // an empty string.
                    Toast.makeText(getActivity(), "Something wrong, Please try again", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
