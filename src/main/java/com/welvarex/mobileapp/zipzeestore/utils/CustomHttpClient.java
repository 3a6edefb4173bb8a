/*
 * Thin HTTP helpers over HttpURLConnection: one GET and one form-encoded POST. Both return the
 * response body as text through readBody and always disconnect in a finally block.
 */
package com.welvarex.mobileapp.zipzeestore.utils;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CustomHttpClient {

    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setRequestMethod("GET");
        try {
            return readBody(urlConnection);
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body from the pairs in list order, UTF-8
     * encoding each name and value. For example, a value 55+55 is sent as 55%2B55 and a space
     * becomes "+". A null name or value makes URLEncoder throw.
     */
    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : postParameters) {
            if (form.length() > 0) {
                form.append("&");
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setRequestMethod("POST");
        // Output must be enabled and headers set before getOutputStream, because that call opens
        // the connection.
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = urlConnection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return readBody(urlConnection);
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Joins the body's lines and ends each with "\n", so a non-empty result ends with a newline
     * and an empty body gives "". getInputStream throws for an HTTP error status, so such replies
     * reach callers as exceptions, not as text.
     */
    private static String readBody(HttpURLConnection urlConnection) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        StringBuilder buffer = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }
        reader.close();
        return buffer.toString();
    }
}
