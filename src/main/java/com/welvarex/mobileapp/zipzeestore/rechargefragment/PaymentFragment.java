/*
 * Sends a direct recharge (number plus amount) as a GET built from AppUtils.directRechargeUrl and
 * shows the reply's "Message" field. The checks run in order: number length, amount, then network.
 * Any reply whose JSON has both "Status" and "Message" is shown, whatever its status.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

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
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment: a number and an amount → DirectRecharge_Android → the reply message.
 */
public class PaymentFragment extends RechargeBaseFragment {

    private EditText et_number, et_amount;
    private TextView tv_reply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        createProgressDialog();
        et_number = (EditText) view.findViewById(R.id.et_number);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        Button btn_pay = (Button) view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the raw text length before trimming: exactly 10 characters.
                if (et_number.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (et_amount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the PIN is URL-encoded; the amount and number go in trimmed but
                    // unencoded.
                    new SendPayment().execute("http://recharge.example:5082" + AppUtils.directRechargeUrl
                            .replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<PinNo>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                            .replace("<Amount>", et_amount.getText().toString().trim())
                            .replace("<RechargeNumber>", et_number.getText().toString().trim()));
                }
            }
        });
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_payment);
    }

    private class SendPayment extends GetTask {
        SendPayment() {
            super("Payment");
        }

        @Override
        protected void onResponse(String res) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                // The keys here are capitalised ("Status", "Message"), unlike the change-PIN
                // reply. Status is only logged, but if it is missing, getString throws before the
                // message is shown.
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
