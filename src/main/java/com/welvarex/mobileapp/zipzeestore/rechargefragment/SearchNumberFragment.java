package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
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
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search Number: the transactions of one mobile number.
 */
public class SearchNumberFragment extends RechargeBaseFragment {

    private String TAG = SearchNumberFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    private EditText et_searchnumber;
    private RecyclerView recyclerView;
    private ArrayList<TranscationModel> transctionListArrayList = new ArrayList<>();
    private String search_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchnumber, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        et_searchnumber = (EditText) view.findViewById(R.id.et_searchnumber);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search);
        Button btn_search = (Button) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = et_searchnumber.getText().toString().trim();
                if (number.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    search_url = "http://recharge.example:5082" + AppUtils.searchNumberUrl.replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replace("<PinNo>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replace("<auth_key>", AppUtils.getIMEI(getActivity()))
                            .replace("<SearchMobileNo>", number);
                    new GetSearchList().execute();
                }
            }
        });
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.d1_searchnumber));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private class GetSearchList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String res = CustomHttpClient.executeHttpGet(search_url);
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, "Search List Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);
            progressDialog.dismiss();
            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            transctionListArrayList.clear();
            try {
                JSONObject jsonObj = new JSONObject(response);
                Log.e(TAG, "status : " + jsonObj.getString("Status"));
                Log.e(TAG, "message : " + jsonObj.getString("Message"));
                JSONArray transListArray = jsonObj.getJSONArray("Data");
                for (int i = 0; i < transListArray.length(); i++) {
                    JSONObject tranobj = transListArray.getJSONObject(i);
                    TranscationModel transcationModel = new TranscationModel();
                    transcationModel.setI(String.valueOf(i + 1));
                    transcationModel.setRechargeId(tranobj.optString("TranscationId"));
                    transcationModel.setServiceName(tranobj.optString("Operator"));
                    transcationModel.setMobileNo(tranobj.optString("Mobile"));
                    transcationModel.setAmount(tranobj.optString("Amount"));
                    transcationModel.setStatus(tranobj.optString("Status"));
                    transcationModel.setOperatorId(tranobj.optString("OperatorTransId"));
                    transcationModel.setCreatedDate(tranobj.optString("CurTime"));
                    transcationModel.setRechargeType(tranobj.optString("RechargeType"));
                    transctionListArrayList.add(transcationModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(new TransactionAdapter(transctionListArrayList, getActivity()));
            if (transctionListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
