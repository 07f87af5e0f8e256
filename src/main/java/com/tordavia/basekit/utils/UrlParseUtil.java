/*
 * Appends each map entry as an encoded query parameter to a base URL, keeping the base's own path
 * and query.
 */
package com.tordavia.basekit.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlParseUtil {

    /**
     * base with the map appended as encoded query parameters.
     */
    public static String parseURL(String base, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(base).buildUpon();
        // HashMap iteration order is unspecified, so the order of the appended parameters may vary
        // between runs.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
