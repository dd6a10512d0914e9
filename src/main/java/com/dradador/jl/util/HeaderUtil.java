/*
 * Builds the request header map from three parts: an oauth string, the current millisecond
 * timestamp, and the stored user token or an empty string.
 */
package com.dradador.jl.util;

import android.util.Log;

import com.dradador.jl.helper.SharedPrefManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HeaderUtil {
    private static String secretKey = "YOUR_SECRET_KEY";

    public static Map<String, String> getMap() {
        long time = System.currentTimeMillis();
        Log.e("header", "" + time);
        String oauth = "";

        try {
            // oauth joins a random digit from 0 to 9, a 32-character dashless UUID, the lowercase
            // MD5 of secretKey plus the same timestamp sent in the timestamp header, and another
            // random digit. If hashing throws, oauth stays empty.
            oauth = (int) (Math.random() * 10) + UUID.randomUUID().toString().replace("-", "") + MD5Utils.MD5Encode(secretKey + time, "UTF-8").toLowerCase() + (int) (Math.random() * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("oauth", oauth);
        headerMap.put("timestamp", time + "");
        // The value is an empty string when there is no stored user or the user has no token.
        headerMap.put("auth_token", (SharedPrefManager.getUserBean() == null || SharedPrefManager.getUserBean().getToken() == null) ? "" : SharedPrefManager.getUserBean().getToken());
        return headerMap;
    }
}
