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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment: a number and an amount → DirectRecharge_Android → the reply message.
 */
public class PaymentFragment extends RechargeBaseFragment {

    private String TAG = PaymentFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    private EditText et_number, et_amount;
    private TextView tv_reply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        et_number = (EditText) view.findViewById(R.id.et_number);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        Button btn_pay = (Button) view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_number.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (et_amount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new SendPayment().execute("http://recharge.example:5082" + AppUtils.directRechargeUrl
                            .replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<PinNo>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replace("<Amount>", et_amount.getText().toString().trim())
                            .replace("<RechargeNumber>", et_number.getText().toString().trim()));
                }
            }
        });
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.d1_payment));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private class SendPayment extends AsyncTask<String, Void, String> {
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
                Log.e(TAG, "Payment Error :  " + e);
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
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(res);
                Log.e(TAG, "status : " + jsonObj.getString("Status"));
                String message = jsonObj.getString("Message");
                tv_reply.setText(message);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Sorry!! Something wrong Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
