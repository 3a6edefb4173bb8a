/*
 * Searches the transactions of one mobile number and lists them in a RecyclerView through
 * TransactionAdapter. The button sends a GET built from AppUtils.searchNumberUrl, with the user's
 * number, PIN and IMEI filled in. GetSearchList then rebuilds the list from the reply's "Data"
 * array. When the list ends up empty, a toast shows either "Data Not Found" or the server's
 * message.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.TransactionAdapter;
import com.welvarex.mobileapp.zipzeestore.model.TranscationModel;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search Number: the transactions of one mobile number.
 */
public class SearchNumberFragment extends RechargeBaseFragment {

    private EditText et_searchnumber;
    private RecyclerView recyclerView;
    /**
     * Cleared at the start of every reply, so it only ever holds the latest search.
     */
    private ArrayList<TranscationModel> transctionListArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchnumber, container, false);
        createProgressDialog();
        et_searchnumber = (EditText) view.findViewById(R.id.et_searchnumber);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search);
        Button btn_search = (Button) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = et_searchnumber.getText().toString().trim();
                // The only check is that the trimmed number is non-empty; its length is not
                // checked.
                if (number.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // The searched number is inserted unencoded; only the PIN is URL-encoded.
                    new GetSearchList().execute("http://recharge.example:5082" + AppUtils.searchNumberUrl
                            .replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<PinNo>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                            .replace("<auth_key>", AppUtils.getIMEI(getActivity()))
                            .replace("<SearchMobileNo>", number));
                }
            }
        });
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_searchnumber);
    }

    private class GetSearchList extends GetTask {
        GetSearchList() {
            super("Search List");
        }

        @Override
        protected void onResponse(String response) {
            transctionListArrayList.clear();
            // a refused request shows its reason rather than "Data Not Found"
            String message = "Data Not Found";
            try {
                JSONObject jsonObj = new JSONObject(response);
                // If "Status" or "Message" is missing, JSONException skips everything below, and
                // the toast keeps "Data Not Found".
                Log.e(TAG, "status : " + jsonObj.getString("Status"));
                Log.e(TAG, "message : " + jsonObj.getString("Message"));
                // Example: status "False" with no "Data" key stores the server's message.
                // getJSONArray then throws, and the empty list shows that message.
                if (!jsonObj.getString("Status").equals("True")) {
                    message = jsonObj.getString("Message");
                }
                // Handed the whole "Data" array and the cleared list; rows come only from here.
                TranscationModel.addAll(jsonObj.getJSONArray("Data"), transctionListArrayList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is set even after a parse failure, so earlier results are replaced by
            // the empty list.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(new TransactionAdapter(transctionListArrayList, getActivity()));
            // With status "True" and an empty "Data" array, the toast reads "Data Not Found".
            if (transctionListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
