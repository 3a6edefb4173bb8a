/*
 * Shows notification messages stored on the device in a list. onCreateView opens the message data
 * source, reads messages with get("1000"), closes it, and binds the result to the RecyclerView
 * through NotificationAdapter, or shows a toast when nothing comes back. The pull-to-refresh
 * handler only stops the spinner and warns with a snackbar when offline. It does not reread the
 * messages, which are loaded only when the view is created.
 */
package com.welvarex.mobileapp.zipzeestore.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeestore.adapter.NotificationAdapter;
import com.welvarex.mobileapp.zipzeestore.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeestore.model.FcmMessage;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import java.util.List;

public class NotificationFragment extends BaseFragment {

    private String TAG = "NotificationFragment";
    private RecyclerView rv_notification;
    private NotificationAdapter notificationAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Public and static, so it is shared by every instance; a new source is created and opened on
     * each onCreateView, and closed once the messages are read.
     */
    public static GcmMessageDataSource gcmMessageDataSource;
    private RelativeLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("Notification");
        Constants.POSITION = 14;
        initComponent(view);

        gcmMessageDataSource = new GcmMessageDataSource(getActivity());
        gcmMessageDataSource.open();
        // The source is closed straight after this read, and the adapter receives only the
        // returned list.
        List<FcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
        gcmMessageDataSource.close();
        Log.e(TAG, "Size..." + gMessagesList.size());
        try {
            // An empty list skips the adapter entirely, leaving the RecyclerView without one and a
            // toast in its place.
            if (gMessagesList.size() <= 0) {
                Toast.makeText(getActivity(),"Data not Found",Toast.LENGTH_SHORT).show();
            } else {
                notificationAdapter = new NotificationAdapter(getActivity(), gMessagesList);
                rv_notification.setLayoutManager(new LinearLayoutManager(rv_notification.getContext()));
                rv_notification.setAdapter(notificationAdapter);
                rv_notification.scrollToPosition(gMessagesList.size());
            }
        } catch (Exception e) {
            // Any failure while binding falls back to the same message as an empty list.
            e.printStackTrace();
            Toast.makeText(getActivity(),"Data not Found",Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initComponent(View view) {
        rv_notification = (RecyclerView) view.findViewById(R.id.rv_notofication);
        // The view with id line is a RelativeLayout here and only anchors the offline snackbar.
        linearLayout = (RelativeLayout) view.findViewById(R.id.line);
        swiperefresh(view);
    }
    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Stops the spinner after 100 ms on the UI thread, whether or not the
                        // device is online.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!Utils.isNetworkAvailable(getActivity())) {
                                    Utils.showSnackBar(linearLayout,Constants.Error);
                                }
                            }
                        }, 100);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,R.color.colorPrimaryDark);
    }

}
