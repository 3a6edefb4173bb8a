/*
 * Shows the stored push messages on their own screen. onCreate titles the toolbar, opens
 * GcmMessageDataSource and reads the list for the argument "1000". It then either shows a "Data
 * not Found" toast or fills a vertical RecyclerView through NotificationAdapter.
 */
package com.welvarex.mobileapp.zipzeestore.rechargeactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.NotificationAdapter;
import com.welvarex.mobileapp.zipzeestore.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeestore.model.FcmMessage;

import java.util.List;

/**
 * The stored push messages, listed as NotificationFragment lists them.
 */
public class FCMmessageActivity extends AppCompatActivity {

    private String TAG = "FCMmessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmmessage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Notification");
        RecyclerView rv_notification = (RecyclerView) findViewById(R.id.rv_notofication);

        GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        // The list is read on the UI thread inside onCreate, so its size decides what the screen
        // shows before it is first drawn.
        List<FcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
        Log.e(TAG, "Size..." + gMessagesList.size());
        // With no messages the RecyclerView gets neither a layout manager nor an adapter, so it
        // stays blank behind the toast.
        if (gMessagesList.size() <= 0) {
            Toast.makeText(this, "Data not Found", Toast.LENGTH_SHORT).show();
        } else {
            rv_notification.setLayoutManager(new LinearLayoutManager(this));
            rv_notification.setAdapter(new NotificationAdapter(this, gMessagesList));
            // Scrolls toward the end of the list: with 5 messages, the position passed is 5.
            rv_notification.scrollToPosition(gMessagesList.size());
        }
    }
}
