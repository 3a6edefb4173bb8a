/*
 * Receives push-token updates and incoming data messages from Firebase Cloud Messaging. A new
 * token is saved under "regId" in the "ah_firebase" preferences. Each received message's "title"
 * and "message" fields are written with the local receive time through a GcmMessageDataSource,
 * which is opened and closed for every message.
 */
package com.welvarex.mobileapp.zipzeestore.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvarex.mobileapp.zipzeestore.database.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the push token for the login request and stores every received message for the notification pages.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "token : " + token);
        // Private preferences file. apply writes in the background, so a reader in the same
        // process sees the new token at once while the disk copy may lag.
        SharedPreferences preferences = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        preferences.edit().putString("regId", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.e(TAG, "message : " + data);
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        gcmMessageDataSource.saveMessage(data.get("title"), data.get("message"), date);
        gcmMessageDataSource.close();
    }
}
