/*
 * Fetches a URL's body by GET and turns any failure into a logged error and a null result.
 */
package com.welvarex.mobileapp.zipzeestore.utils;

import android.util.Log;

public class Download {

    public static String getText(String url) {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            Log.e("Download", "getText :  " + e);
            return null;
        }
    }
}
