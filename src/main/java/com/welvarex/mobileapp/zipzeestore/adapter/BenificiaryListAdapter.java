/*
 * Shows saved money-transfer beneficiaries in a RecyclerView and runs two server flows from each
 * row: a money transfer, and a deletion confirmed by OTP. A transfer click opens a dialog for the
 * amount, builds a request message into sendTransfer_url and runs SendTransferDetails. A delete
 * click asks for confirmation, builds deletebenificiary_url and runs DeleteBenificiary; if that
 * succeeds, an OTP dialog fills send_otp_url and runs SendOtp. The three AsyncTasks get their
 * inputs from adapter fields (URLs, ben_id, status, dialogs, progressDialog), not from parameters,
 * so each URL field must be assigned before its task's execute call. When a transfer result is
 * acknowledged or a deletion succeeds, the container is replaced with a new
 * DMTBenificiaryListFragment.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.BenificiaryListModel;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.DMTBenificiaryListFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.RechargeHomeFragment;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One set of row fields (name, acc, ifsc, bank, ben_id) and one set of dialog widgets is shared by
 * every row, and each bind overwrites them, so any handler that needs a particular row has to read
 * that row's model again before using them.
 */
public class BenificiaryListAdapter extends RecyclerView.Adapter<BenificiaryListAdapter.CreditHolder> {
    /**
     * Each URL is assembled on the UI thread just before its task's execute call, and the task
     * reads the field in doInBackground; building a URL after execute would send the previous
     * request's value.
     */
    String send_otp_url, deletebenificiary_url;
    /**
     * Recreated in every onCreateViewHolder call, so the three tasks show and dismiss whichever
     * instance was created last.
     */
    ProgressDialog progressDialog;
    String TAG = "BenificiaryListAdapter";
    Context context;
    /**
     * name and bank hold URLEncoder form (a space becomes '+'), while acc, ifsc and ben_id hold
     * the raw model values.
     */
    private String name;
    private String acc;
    private String ifsc;
    private String bank;
    private String ben_id;
    /**
     * These refer to the widgets of the most recently opened transfer dialog and are replaced on
     * each transfer click.
     */
    private TextView tv_name_dialog;
    private TextView tv_number_dialog;
    private TextView tv_accno_dialog;
    private TextView tv_ifsc_dialog;
    private Button btn_transfer_dialog;
    private Button btn_cancel_dialog;
    private EditText et_amount_dialog;
    private EditText et_ifsc_dialog;
    private RadioGroup radioGroup;
    private RadioButton radioButton, radioButton_IMPS, radioButton_NEFT;
    Dialog transferDialog;
    /**
     * status is written by both DeleteBenificiary and SendOtp; it is set to an empty string when
     * the response cannot be parsed, so it never matches "SUCCESS".
     */
    String sendTransfer_url, transfer_status, transfer_msg,status;
    /**
     * Created by DeleteBenificiary on success and dismissed by SendOtp on success, so SendOtp
     * relies on the delete step having run first.
     */
    Dialog otpDialog;
    List<BenificiaryListModel> beneficiaryList;

    /**
     * The context is later cast to Activity for the device id and to AppCompatActivity for
     * fragment replacement, so it must be an AppCompatActivity; the list is kept by reference, not
     * copied.
     */
    public BenificiaryListAdapter(ArrayList<BenificiaryListModel> beneficiaryList, Context contextdata) {
        this.beneficiaryList = beneficiaryList;
        this.context=contextdata;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Inflated with a null parent, so the parent does not apply the row root's layout_
        // attributes.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.benelistrow, null);
        // Created per holder because it needs the Activity context rather than the view's context.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        CreditHolder creditHolder = new CreditHolder(view);
        return creditHolder;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, final int position) {
        // Fills the shared fields from this row before showing them; e.g. a name " Alpha Beta " is
        // trimmed, stored as "Alpha+Beta", and decoded back to "Alpha Beta" for display.
        final BenificiaryListModel model = beneficiaryList.get(position);
        name = URLEncoder.encode(model.getBen_name().trim());
        acc = model.getBen_account();
        ifsc = model.getBen_ifsc();
        bank = URLEncoder.encode(model.getBen_bank().trim());
        ben_id = model.getBen_id();
        holder.tv_name.setText(URLDecoder.decode(name));
        holder.tv_accno.setText(acc);
        holder.tv_ifsc.setText(ifsc);

        // The confirm handler captures this row's final model, so the delete URL uses this row's
        // id even after other rows are bound.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Beneficiary");
                builder.setMessage("Are you sure you want to delete?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Without a network no URL is built and no task starts; the user
                                // only sees a toast.
                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The OTP validation step reads ben_id, so it must refer to this row
                                    ben_id = model.getBen_id();
                                    // The PIN is URL-encoded, the device id from AppUtils.getIMEI
                                    // is sent as auth_key, and the beneficiary and agent ids are
                                    // appended as they are.
                                    deletebenificiary_url = "http://recharge.example:5082/dmr_beneficiary_del_jolo?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&pin=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&auth_key=" + AppUtils.getIMEI((Activity) context) + "&source=gprsapp"+"&jolo_beneficiary_id="+model.getBen_id()+"&jolo_agentid="+AppUtils.AGENT_ID;
                                    // The task reads deletebenificiary_url when it runs, so the
                                    // assignment above must come first.
                                    new DeleteBenificiary().execute();
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            }
        });
        // The transfer handler reloads the shared fields from the row at the captured position,
        // because binds of other rows may have replaced them since this row was bound.
        holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BenificiaryListModel model = beneficiaryList.get(position);
                name = URLEncoder.encode(model.getBen_name().trim());
                acc = model.getBen_account();
                ifsc = model.getBen_ifsc();
                bank = URLEncoder.encode(model.getBen_bank().trim());
                ben_id = model.getBen_id();
                // A new dialog is built on every click and stored in transferDialog, which
                // hideKeyboard and the transfer result handler both use.
                transferDialog = new Dialog(context);
                transferDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // requestWindowFeature has to be called before setContentView, or Android throws.
                transferDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v1 = li.inflate(R.layout.dialog_transfer, null);
                transferDialog.setContentView(v1);
                // Full width and content height; the dialog cannot be dismissed by back press or
                // outside taps, only by the cancel button or the OK of the result alert.
                transferDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                transferDialog.setCancelable(false);
                transferDialog.show();
                transferDialog.findViewById(R.id.view1d1);

                tv_name_dialog = (TextView) transferDialog.findViewById(R.id.tv_name_dialog);
                tv_number_dialog = (TextView) transferDialog.findViewById(R.id.tv_number_dialog);
                tv_accno_dialog = (TextView) transferDialog.findViewById(R.id.tv_accnum_dialog);
                tv_ifsc_dialog = (TextView) transferDialog.findViewById(R.id.tv_ifsc_dialog);
                et_amount_dialog = (EditText) transferDialog.findViewById(R.id.dmtedtamnt_dialog);
                et_ifsc_dialog = (EditText) transferDialog.findViewById(R.id.et_ifsc_dialog);
                btn_cancel_dialog = (Button) transferDialog.findViewById(R.id.dmtbtntfrcancel_dialog);
                btn_transfer_dialog = (Button) transferDialog.findViewById(R.id.dmtbtntfrproceed_dialog);
                radioGroup = (RadioGroup) transferDialog.findViewById(R.id.radioGroupserver_dialog);
                radioButton_IMPS = (RadioButton) transferDialog.findViewById(R.id.radioButtonimps_dialog);
                radioButton_NEFT = (RadioButton) transferDialog.findViewById(R.id.radioButtonneft_dialog);
                // The name is decoded for display; the encoded form is kept in the field for the
                // request message.
                tv_name_dialog.setText("Name: " + URLDecoder.decode(name));
                tv_accno_dialog.setText("Acc No: " + acc);
                tv_ifsc_dialog.setText("IFSC Code: " + ifsc);
                btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        transferDialog.dismiss();
                    }
                });
                // Builds and sends the transfer request from the shared row fields and the typed
                // amount.
                btn_transfer_dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard by using the window token of the view that has focus
                        // in transferDialog.
                        hideKeyboard();

                        // The only check is whether the amount is empty; any other text goes into
                        // the message as typed.
                        final String amount = et_amount_dialog.getText().toString();
                        Log.e(TAG, "mobile: " + AppUtils.RECHARGE_REQUEST_MOBILENO);
                        Log.e(TAG, "ifsc code: " + ifsc);
                        Log.e(TAG, "Amount " + amount);
                        Log.e(TAG, "BankName " + bank);
                        Log.e(TAG, "recipient_name " + name);
                        Log.e(TAG, "recipient_accountno " + acc);

                        if (amount.length() == 0) {
                            Toast.makeText(context, "Valid amount", Toast.LENGTH_SHORT).show();
                        } else {
                            String msg;
                            // Fields are separated by '+', and the encoded name has its '+' turned
                            // into '_' so that it adds no separators. For example, name
                            // "Alpha+Beta", acc "123", ben_id "9", ifsc "ABCD0000001", MOBILE "m",
                            // amount "500" and PIN "p" give
                            // "BP+imps+Alpha_Beta-123-9-ABCD0000001-DMTF_JOLO-m+500+p".
                            msg = "BP+imps+" + name.replace("+", "_") + "-" + acc + "-" + ben_id + "-" + ifsc + "-DMTF_JOLO-" + AppUtils.MOBILE + "+" + amount + "+" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN);

                            if (!AppUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {

                                // The message is put into the query string as it is, with no
                                // further encoding.
                                sendTransfer_url = "http://recharge.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + msg + "&auth_key=" + AppUtils.getIMEI((Activity) context) + "&source=gprsapp";
                                new SendTransferDetails().execute();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up the row's views once per holder so that binding only sets text and listeners.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_number,tv_accno,tv_ifsc;
        private Button btn_transfer;
        private ImageView iv_delete,iv_verify;

        public CreditHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_accno = (TextView) itemView.findViewById(R.id.tv_accnumber);
            tv_ifsc = (TextView) itemView.findViewById(R.id.tv_ifsc);
            btn_transfer = (Button) itemView.findViewById(R.id.btntransfer);
            iv_delete = (ImageView) itemView.findViewById(R.id.imagedeletebene);
            iv_verify = (ImageView) itemView.findViewById(R.id.iv_verify);


        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
        return (null != beneficiaryList ? beneficiaryList.size() : 0);
    }

    /**
     * Works only while transferDialog exists and has a focused view, because the window token is
     * taken from that view.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(transferDialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the transfer GET request and shows the server's reply text in an alert.
     */
    private class SendTransferDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the progress dialog appears before the
            // network call starts.
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(sendTransfer_url);

                // HttpURLConnection throws IOException from getInputStream when the HTTP status is
                // an error, so those replies end in the catch block and give null.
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
                // Every line, including the last, gets a "\n", so a body of "a\r\nb" becomes
                // "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                // An empty body returns null, which onPostExecute reports as a network error.
                if (buffer.length() == 0) {
                    return null;
                }
                String responseBody = buffer.toString();

                return responseBody;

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
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(final String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // A null result, from an exception or an empty body, only dismisses the progress
            // dialog and shows a toast; the transfer dialog stays open for another try.
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.moneytransfer);
                // The trimmed server text is shown whatever it says; OK closes the transfer dialog
                // and replaces the container with a new list fragment, putting it on the back
                // stack under RechargeHomeFragment's class name.
                builder.setMessage(res.trim()).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        transferDialog.dismiss();
                        DMTBenificiaryListFragment transferFragment = new DMTBenificiaryListFragment();
                        Bundle bundle = new Bundle();
                        transferFragment.setArguments(bundle);
                        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(RechargeHomeFragment.class.getName()).commit();

                    }
                });
                builder.create().show();

                // The progress dialog closes only after the alert is shown, and only on this
                // branch and the null branch above.
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Sends the OTP that confirms a deletion already started by DeleteBenificiary, and uses the
     * otpDialog that task created.
     */
    private class SendOtp extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // send_otp_url is assigned in the OTP dialog's send handler just before this task
                // runs.
                URL url = new URL(send_otp_url);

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
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                String responseBody = buffer.toString();

                return responseBody;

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
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(final String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();
            if (res == null) {
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // The first and last characters of the trimmed reply are removed before
                    // parsing, so a reply like [{"status":"SUCCESS"}] becomes
                    // {"status":"SUCCESS"}. A reply that is too short makes substring throw; that
                    // exception is caught and status is set to "".
                    JSONObject jsonObj = new JSONObject(res.trim().substring(1, res.trim().length() - 1));
                    status = jsonObj.getString("status");
                } catch (Exception e) {
                    e.printStackTrace();
                    status = "";
                }
                progressDialog.dismiss();

                // This is an exact, case-sensitive match, while DeleteBenificiary's check ignores
                // case.
                if ("SUCCESS".equals(status)) {
                    Toast.makeText(context,"Beneficiary deleted successfully.",Toast.LENGTH_SHORT).show();
                    // On success the OTP dialog closes and the list fragment is replaced so that
                    // the list is loaded again.
                    otpDialog.dismiss();
                    DMTBenificiaryListFragment transferFragment = new DMTBenificiaryListFragment();
                    Bundle bundle = new Bundle();
                    transferFragment.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, transferFragment).addToBackStack(RechargeHomeFragment.class.getName()).commit();

                } else {
                    // On failure the OTP dialog stays open, so the user can enter the OTP again.
                    Toast.makeText(context,"Beneficiary not deleted successfully.",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * First step of deletion: requests the deletion, and on a SUCCESS status opens the OTP dialog
     * that leads to SendOtp.
     */
    private class DeleteBenificiary extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // deletebenificiary_url is set in the delete confirmation handler right before
                // execute.
                URL url = new URL(deletebenificiary_url);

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
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                String responseBody = buffer.toString();

                return responseBody;

            } catch (IOException e) {
                // The message uses the same "Login" text as the other two tasks, whatever request
                // failed.
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(final String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // On a network failure nothing else happens: no OTP dialog is shown and the shared
            // fields stay as they are.
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(context, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                try {
                    // Same wrapper-stripping parse as in SendOtp; a parse error also sets status
                    // to "".
                    JSONObject jsonObj = new JSONObject(res.trim().substring(1, res.trim().length() - 1));
                    status = jsonObj.getString("status");
                } catch (Exception e) {
                    e.printStackTrace();
                    status = "";
                }

                // Case is ignored here, so "success" and "Success" also open the OTP dialog.
                if ("SUCCESS".equalsIgnoreCase(status)) {

                    // A new OTP dialog is built for each successful delete request and stored in
                    // otpDialog for SendOtp to dismiss. Unlike the transfer dialog, it can be
                    // cancelled.
                    otpDialog = new Dialog(context);
                    otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v1 = li.inflate(R.layout.otp, null);
                    otpDialog.setContentView(v1);
                    otpDialog.setCancelable(true);
                    otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    otpDialog.show();

                    // The views are looked up in the inflated layout v1, which is also the
                    // dialog's content.
                    final EditText edtotp = (EditText) v1.findViewById(R.id.edtotp);
                    final Button btnotpsend = (Button) v1.findViewById(R.id.btnotpsend);
                    Button button = (Button) v1.findViewById(R.id.btnotpcancel);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            otpDialog.dismiss();
                        }
                    });
                    btnotpsend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The OTP is trimmed, and an empty value stops the request with a
                            // toast.
                            final String otp = edtotp.getText().toString().trim();

                            if (otp.length() == 0){
                                Toast.makeText(context, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            }else {
                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {

                                    // The OTP is added without encoding. The beneficiary id is
                                    // read from the shared ben_id field set when deletion was
                                    // confirmed, not from a captured model.
                                    send_otp_url = "http://recharge.example:5082/dmr_beneficiary_del_validate_jolo?&Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&pin=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&auth_key=" + AppUtils.getIMEI((Activity) context) + "&jolo_otp=" + otp + "&source=gprsapp&jolo_agentid="+AppUtils.AGENT_ID+"&jolo_beneficiary_id="+ben_id;
                                    // SendOtp reads send_otp_url when it runs, so the assignment
                                    // above has to come first.
                                    new SendOtp().execute();
                                }
                            }
                        }
                    });

                }else {
                    // A status other than SUCCESS, including an unparsable reply, ends the flow
                    // here without opening the OTP dialog.
                    Toast.makeText(context,"Benificary not delete, Please try again",Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

}
