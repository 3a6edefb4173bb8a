/*
 * Sends a complaint or a complaint-status query for one transaction id as a single GET and shows
 * the server's raw text reply. One click handler serves both buttons and builds a different
 * message for each. The reply is not parsed: it is trimmed, then put in tv_reply and a toast.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.net.URLEncoder;

/**
 * Complaint: a transaction id → the com / comstatus messages TransactionAdapter sends → the reply.
 */
public class ComplaintFragment extends RechargeBaseFragment implements View.OnClickListener {

    private EditText et_txnid;
    private Button btn_complaint, btn_complaintstatus;
    private TextView tv_reply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint, container, false);
        createProgressDialog();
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
        // Both buttons require a non-empty trimmed id and a network connection before anything is
        // sent.
        String txnId = et_txnid.getText().toString().trim();
        if (txnId.length() == 0) {
            Toast.makeText(getActivity(), "Please enter transaction id", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else if (view == btn_complaint) {
            // In the query, "+" stands for a space, so id 123 with PIN 45 sends the words "com 123
            // 45 NA". The id is not encoded; only the PIN is.
            new SendComplaint().execute("http://recharge-api.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                    + "&message=com+" + txnId + "+" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "+NA&source=gprsapp");
        } else {
            // Same layout as above, but with "comstatus" and without the trailing "NA".
            new SendComplaint().execute("http://recharge-api.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                    + "&message=comstatus+" + txnId + "+" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&source=gprsapp");
        }
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_complaint);
    }

    private class SendComplaint extends GetTask {
        SendComplaint() {
            super("Complaint");
        }

        @Override
        protected void onResponse(String res) {
            // The reply is trimmed once for the text view and once for the toast.
            tv_reply.setText(res.trim());
            Toast.makeText(getActivity(), res.trim(), Toast.LENGTH_LONG).show();
        }
    }
}
