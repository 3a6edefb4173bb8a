/*
 * Fetches the list of topics from the server when the view is created and shows it in a vertical
 * RecyclerView. onCreateView checks connectivity and starts GetTopics. GetTopics performs the GET
 * in its background step. Its onPostExecute parses a JSON array of objects with a "topic" key into
 * subscribeModelList and binds a new SubscribeAdapter. The loading dialog opened in onPreExecute
 * is hidden before any result handling, and failures end in a toast.
 */
package com.welvarex.mobileapp.zipzeestore.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeestore.adapter.SubscribeAdapter;
import com.welvarex.mobileapp.zipzeestore.model.SubscribeModel;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists the company's push topics; each row subscribes or unsubscribes (SubscribeAdapter).
 */
public class SubscribeFragment extends BaseFragment {

    private String TAG = "SubscribeFragment";
    private RecyclerView rv_subscribe;
    /**
     * Backing list handed to SubscribeAdapter; GetTopics clears and refills it on each successful
     * reply, so the adapter shares this same list object.
     */
    private List<SubscribeModel> subscribeModelList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be a NavigationDrawerActivity, because the next line casts to
        // it to set the toolbar title.
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("Subscribe");
        rv_subscribe = (RecyclerView) view.findViewById(R.id.rv_subscribe);
        rv_subscribe.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no network only a toast appears and the list stays empty; nothing retries later.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            new GetTopics().execute();
        }
        return view;
    }

    class GetTopics extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String url = Constants.BASE_URL + Constants.getSubscribeUrl;
                Log.e(TAG, "getSubscribeUrl : " + url);
                String res = CustomHttpClient.executeHttpGet(url);
                // An empty body becomes null so that onPostExecute treats it like a failed
                // request. Any exception, including one from calling isEmpty on a null reply, also
                // yields null.
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, "GetTopics :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetTopics response : " + res);
            Utils.hideLoadingDialog();
            if (res == null) {
                Toast.makeText(getActivity(), Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Cleared before parsing so a repeated fetch does not append duplicates; if
                    // parsing throws partway, the rows added so far stay in the list.
                    subscribeModelList.clear();
                    JSONArray jsonArray = new JSONArray(res);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SubscribeModel model = new SubscribeModel();
                        model.setTopic(jsonArray.getJSONObject(i).getString("topic"));
                        subscribeModelList.add(model);
                    }
                    // An empty array still reaches setAdapter below, so a blank list is shown
                    // after the toast.
                    if (subscribeModelList.size() <= 0) {
                        Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
                    }
                    rv_subscribe.setAdapter(new SubscribeAdapter(getActivity(), subscribeModelList));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
