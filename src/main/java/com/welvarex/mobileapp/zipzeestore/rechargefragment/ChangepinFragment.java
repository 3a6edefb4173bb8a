/*
 * Checks the three PIN fields in order, then sends the new PIN with a GET built from the
 * updatepassword template. The new PIN is held in the newPin field until the reply arrives. If the
 * reply's status is "True", the new PIN is written to the shared preferences and to
 * AppUtils.RECHARGE_REQUEST_PIN, so the next old-PIN check compares against it.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.ConstantsRecharge;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change PIN: old PIN, new PIN and its confirmation → updatecustpassword; on success the new PIN is stored
 * where the wallet PIN is read.
 */
public class ChangepinFragment extends RechargeBaseFragment {

    private EditText et_oldpin, et_newpin, et_confirmpin;
    /**
     * Set on every click, even one that fails validation; ChangePin.onResponse reads it later, so
     * it holds the value from the latest click.
     */
    private String newPin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changepin, container, false);
        createProgressDialog();
        et_oldpin = (EditText) view.findViewById(R.id.et_oldpin);
        et_newpin = (EditText) view.findViewById(R.id.et_newpin);
        et_confirmpin = (EditText) view.findViewById(R.id.et_confirmpin);
        Button btn_changepin = (Button) view.findViewById(R.id.btn_changepin);
        btn_changepin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPin = et_newpin.getText().toString().trim();
                // The old PIN is compared with the in-memory AppUtils.RECHARGE_REQUEST_PIN, not
                // with the server. Both sides are trimmed, so "1234 " matches "1234".
                if (!et_oldpin.getText().toString().trim().equals(AppUtils.RECHARGE_REQUEST_PIN)) {
                    Toast.makeText(getActivity(), "Invalid Old PIN.", Toast.LENGTH_LONG).show();
                } else if (newPin.length() == 0) {
                    Toast.makeText(getActivity(), "Invalid New PIN.", Toast.LENGTH_LONG).show();
                } else if (!newPin.equals(et_confirmpin.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "New PIN and Confirm PIN do not match.", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the password is URL-encoded (for example "a b" becomes "a+b"); the
                    // mobile number and company id are inserted as they are.
                    new ChangePin().execute(ConstantsRecharge.BASE_URL + ConstantsRecharge.updatepassword
                            .replace("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<company_id>", ConstantsRecharge.COMPANY_ID)
                            .replace("<password>", URLEncoder.encode(newPin)));
                }
            }
        });
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_changepin);
    }

    private class ChangePin extends GetTask {
        ChangePin() {
            super("Change PIN");
        }

        @Override
        protected void onResponse(String res) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                // The match is exact and case-sensitive, so "true" does not count as success.
                if (jsonObj.getString("status").equals("True")) {
                    // commit() writes synchronously, so the preference holds the new PIN before
                    // the fields are cleared.
                    getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE).edit()
                            .putString(Constants.RECHARGE_REQUEST_PIN, newPin).commit();
                    AppUtils.RECHARGE_REQUEST_PIN = newPin;
                    et_oldpin.setText("");
                    et_newpin.setText("");
                    et_confirmpin.setText("");
                }
                // Shown on success and failure alike. If "message" is missing after a success, the
                // PIN is already saved and the error toast appears instead.
                Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Sorry!! Something wrong Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
