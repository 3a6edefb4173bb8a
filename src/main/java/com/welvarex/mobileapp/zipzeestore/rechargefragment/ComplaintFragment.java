package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;

/**
 * Complaint: a transaction id → the com / comstatus messages TransactionAdapter sends → the reply.
 */
public class ComplaintFragment extends RechargeBaseFragment implements View.OnClickListener {

    private String TAG = ComplaintFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    private EditText et_txnid;
    private Button btn_complaint, btn_complaintstatus;
    private TextView tv_reply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        et_txnid = (EditText) view.findViewById(R.id.et_txnid);
        tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        btn_complaint = (Button) view.findViewById(R.id.btn_complaint);
        btn_complaintstatus = (Button) view.findViewById(R.id.btn_complaintstatus);
        btn_complaint.setOnClickListener(this);
        btn_complaintstatus.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        String txnId = et_txnid.getText().toString().trim();
        if (txnId.length() == 0) {
            Toast.makeText(getActivity(), "Please enter transaction id", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else if (view == btn_complaint) {
            new SendComplaint().execute("http://recharge-api.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                    + "&message=com+" + txnId + "+" + AppUtils.RECHARGE_REQUEST_PIN + "+NA&source=gprsapp");
        } else {
            new SendComplaint().execute("http://recharge-api.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                    + "&message=comstatus+" + txnId + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=gprsapp");
        }
    }

    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.d1_complaint));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private class SendComplaint extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String res = CustomHttpClient.executeHttpGet(params[0]);
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, "Complaint Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            progressDialog.dismiss();
            Log.e(TAG, "response : " + res);
            if (res == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                tv_reply.setText(res.trim());
                Toast.makeText(getActivity(), res.trim(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
