/*
 * Registers a money-transfer beneficiary in two server round trips. The submit click checks that
 * the name, account number, mobile number and IFSC are not empty, builds a GET URL from them and
 * the agent credentials in AppUtils, and starts AddRecipientDetailsl. If that response has status
 * SUCCESS, an OTP dialog opens, and its send button builds a second URL carrying the OTP and the
 * beneficiaryid from the first response, then starts SendOtp. On a SUCCESS from that call, the
 * screen is replaced by DMTBenificiaryListFragment. Both tasks share progressDialog, status and
 * the URL fields, which are set on the UI thread just before each execute and read in
 * doInBackground.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.MyProfileCityBean;
import com.welvarex.mobileapp.zipzeestore.model.MyProfileStateBean;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts both network tasks as inner classes so they can read and write this fragment's fields and
 * call getActivity() when they finish.
 */
public class DMTAddBenificeryFragment1 extends RechargeHomeFragment implements View.OnClickListener {
    private String TAG = "DMTAddBenificeryFragment1";
    View view;

    private EditText et_mobile, et_accountnumber, et_accname;
    private EditText et_ifcs;

    private Button btn_submit, btn_reset, btn_verify;

    /**
     * status is overwritten by whichever task finished last and is checked right after parsing.
     * Parse failures set it to "", so the later equality checks see a non-null value and take the
     * failure branch.
     */
    private String status, addreciient_status, addreciient_message, shortcode;

    private List<MyProfileStateBean> statelist = new ArrayList<MyProfileStateBean>();
    private List<MyProfileCityBean> citylist = new ArrayList<MyProfileCityBean>();
    private ArrayList<String> banknameList, bamkCodeList;

    /**
     * beneficiaryid is filled from the registration response and read when the OTP URL is built,
     * so the OTP step depends on the first task having succeeded.
     */
    private String addrecipient_url, send_otp_url, verify_url, bankname, beneficiaryid;

    /**
     * One dialog serves both tasks: each onPreExecute shows it and each onPostExecute dismisses it
     * on the UI thread.
     */
    ProgressDialog progressDialog;
    /**
     * Kept as a field so SendOtp can close the OTP dialog after a successful validation.
     */
    private Dialog otpDialog;

    private String data1_status, data1_message;

    private String data2_status, data2_message;

    /**
     * Stores the given text in the arguments under the key "msg".
     */
    public static DMTAddBenificeryFragment1 newInstance(String text) {
        DMTAddBenificeryFragment1 f = new DMTAddBenificeryFragment1();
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dmtaddbenificery, container, false);
        AppUtils.position = 22;
        // Built as non-cancelable, so the user cannot dismiss it with back while a request is
        // running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // initComponents must run before addComponents, because addComponents attaches the
        // listener to btn_submit, which is only bound there.
        initComponents(view);

        addComponents();

        return view;
    }

    private void initComponents(View view) {
        et_mobile = view.findViewById(R.id.et_mobile);
        et_accountnumber = view.findViewById(R.id.et_accountnumber);
        et_ifcs = view.findViewById(R.id.et_ifsc);
        et_accname = view.findViewById(R.id.et_accname);
        btn_submit = view.findViewById(R.id.btn_submit);
    }

    private void addComponents() {
        btn_submit.setOnClickListener(this);
    }

    /**
     * Casts the host to RechargeBaseNavigationActivity, so showing this fragment in any other
     * activity throws ClassCastException. It sets the money-transfer title and hides the tab bar.
     */
    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            String mobile = et_mobile.getText().toString().trim();
            // Removes inner spaces so a grouped entry such as "1234 5678 9012" is sent as
            // "123456789012".
            String accno = et_accountnumber.getText().toString().trim().replace(" ", "");
            // The name is URL-encoded before its length check and is not trimmed. Two typed spaces
            // become "++" (length 2), so a blank-looking name still passes the check.
            String name = URLEncoder.encode(et_accname.getText().toString());
            String ifsc = et_ifcs.getText().toString();
            // Checks run in this order and only the first empty field is reported. The IFSC value
            // is neither trimmed nor encoded.
            if (name.length() <= 0) {
                Toast.makeText(getActivity(), "Valid Acoount Name", Toast.LENGTH_SHORT).show();
            } else if (accno.length() <= 0) {
                Toast.makeText(getActivity(), "Valid Acoount Number", Toast.LENGTH_SHORT).show();
            } else if (mobile.length() <= 0) {
                Toast.makeText(getActivity(), "Valid Number", Toast.LENGTH_SHORT).show();
            } else if (ifsc.length() <= 0) {
                Toast.makeText(getActivity(), "Valid IFSC Code", Toast.LENGTH_SHORT).show();
            } else {
                // The network check comes before building the URL, so an offline tap leaves
                // addrecipient_url unchanged.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "agent_id.....   " + AppUtils.AGENT_ID);
                    // The PIN is encoded and the name was encoded above. Mobile, IFSC and account
                    // number are inserted as typed. auth_key carries the value from
                    // AppUtils.getIMEI.
                    addrecipient_url = "http://recharge-api.example:5082/" + "dmr_beneficiary_reg_jolo?" + "&Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&pin=" +
                            URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&auth_key=" + AppUtils.getIMEI(getActivity()) + "&source=gprsapp" + "&jolo_agentid=" + AppUtils.AGENT_ID +
                            "&jolo_beneficiary_ifsc=" + ifsc + "&jolo_beneficiary_mobile=" + mobile + "&jolo_beneficiary_name=" + name + "&jolo_beneficiary_account_no=" + accno;
                    // The task reads addrecipient_url on a worker thread, which is why the URL is
                    // written to the field before execute.
                    new AddRecipientDetailsl().execute();
                }
            }
        }
    }

    /**
     * Performs the registration request off the UI thread and, on success, turns the response into
     * the OTP entry dialog.
     */
    private class AddRecipientDetailsl extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String responseBody = null;

            try {
                URL url = new URL(addrecipient_url);
                // The PIN is masked so it does not end up in the log
                Log.e("addrecipient_url : ", addrecipient_url.replaceAll("pin=[^&]*", "pin=***"));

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
                // readLine drops line terminators, so re-adding "\n" keeps lines apart. A one-line
                // body becomes "...\n", and onPostExecute removes that with trim().
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                responseBody = buffer.toString();


            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                // The finally block runs on every exit, including the early null returns and the
                // catch, so the connection and reader are released in all cases.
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
            // If the fragment was detached while the request ran, nothing here can show a toast or
            // dialog, so the handler stops.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + res);
            // null and whitespace-only bodies are both reported as a network error.
            if (res == null || res.trim().equals("")) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The response is wrapped in one extra character on each side
                    JSONObject jsonObj = new JSONObject(res.trim().substring(1, res.trim().length() - 1));

                    status = jsonObj.getString("status");
                    // getString throws when the key is missing, so a SUCCESS response without
                    // beneficiaryid still resets status to "" and is treated as failure.
                    beneficiaryid = jsonObj.getString("beneficiaryid");
                } catch (Exception e) {
                    e.printStackTrace();
                    status = "";
                }
                progressDialog.dismiss();

                // Compared ignoring case here, while SendOtp compares exactly, so "success" passes
                // this step but not the OTP step.
                if (status.equalsIgnoreCase("SUCCESS")) {

                    otpDialog = new Dialog(getActivity());

                    otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    // requestWindowFeature must come before setContentView below; calling it
                    // afterwards makes Android throw.
                    otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                    View otpView = inflater.inflate(R.layout.otp, null);
                    otpDialog.setContentView(otpView);
                    otpDialog.setCancelable(true);
                    // setLayout is applied after the content is set so the dialog spans the full
                    // width and only wraps its height.
                    otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    otpDialog.show();
                    final EditText edtotp = (EditText) otpView.findViewById(R.id.edtotp);
                    final Button btnotpsend = (Button) otpView.findViewById(R.id.btnotpsend);
                    Button btnotpcancel = (Button) otpView.findViewById(R.id.btnotpcancel);
                    btnotpcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            otpDialog.dismiss();
                        }
                    });
                    // Each tap validates the OTP and starts a new SendOtp. The dialog stays open
                    // on failure, so the user can enter the OTP again.
                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String otp = edtotp.getText().toString().trim();
                            if (otp.length() == 0) {
                                Toast.makeText(getActivity(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // beneficiaryid is read from the field at tap time, i.e. the
                                    // value from the latest registration response.
                                    send_otp_url = "http://recharge-api.example:5082/" + "dmr_beneficiary_reg_validate_jolo?" + "&Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&pin=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) +
                                            "&auth_key=" + AppUtils.getIMEI(getActivity()) + "&jolo_otp=" + otp
                                            + "&source=gprsapp&jolo_agentid=" + AppUtils.AGENT_ID +
                                            "&jolo_beneficiary_id=" + beneficiaryid;
                                    new SendOtp().execute();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Recipients not added,Please try again", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Sends the OTP and beneficiaryid to the validation endpoint and moves to the beneficiary list
     * if validation succeeds.
     */
    private class SendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String responseBody = null;

            try {
                URL url = new URL(send_otp_url);
                // The PIN is masked so it does not end up in the log
                Log.e("send_otp_url : ", send_otp_url.replaceAll("pin=[^&]*", "pin=***"));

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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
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
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + res);
            // Dismissed before the null check. Unlike the first task, a whitespace-only body is
            // not caught here: "\n" trims to "", substring(1, -1) throws, and the catch turns it
            // into a failure toast.
            progressDialog.dismiss();
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res.trim().substring(1, res.trim().length() - 1));

                    status = jsonObj.getString("status");
                } catch (Exception e) {
                    e.printStackTrace();
                    status = "";
                }
                progressDialog.dismiss();
                // An exact, case-sensitive match is required here.
                if (status.equals("SUCCESS")) {
                    Toast.makeText(getActivity(), "Beneficiary added successfully.", Toast.LENGTH_SHORT).show();
                    // The OTP dialog is closed only on success, before the fragment is replaced.
                    otpDialog.dismiss();
                    DMTBenificiaryListFragment transferFragment = new DMTBenificiaryListFragment();
                    Bundle bundle = new Bundle();
                    transferFragment.setArguments(bundle);
                    // Replaces the shared container and records the transaction under
                    // RechargeHomeFragment's class name, so back returns to this form.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, transferFragment)
                            .addToBackStack(RechargeHomeFragment.class.getName()).commit();
                } else {
                    Toast.makeText(getActivity(), "Beneficiary not added successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
