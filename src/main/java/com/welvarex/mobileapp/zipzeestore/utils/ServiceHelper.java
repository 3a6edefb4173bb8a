/*
 * GET wrapper whose callers handle only IOException: I/O errors pass through unchanged and any
 * other failure is wrapped in one.
 */
package com.welvarex.mobileapp.zipzeestore.utils;

import java.io.IOException;

public class ServiceHelper {

    public String getInfoData(String url) throws IOException {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
