package com.ixdetro.adsdk;

import android.support.annotation.NonNull;

import com.ixdetro.adsdk.utils.JLog;
import com.ixdetro.adsdk.utils.JUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration, read once from the app's asset "jad_conf.json". Its keys are named like the
 * server settings: the platform orders "pos_ad_sort_splash", "pos_ad_sort" (stream) and
 * "pos_ad_sort_interrecommend" are arrays of platform names; "pos_ad_appkey" and the position keys
 * per ad style (see STYLE_KEYS) are objects from platform name to key.
 */
public class JAdConf {
    /**
     * Indexed by ad style: 0 splash, 1 stream, 2 inter-recommend, 3 express stream, 4 interstitial.
     */
    private static final String[] STYLE_KEYS = {"pos_ad_splash", "pos_ad_native", "pos_ad_interrecommend",
            "pos_ad_native_express", "pos_ad_interstitial"};

    private static JAdConf mInstance;
    private JSONObject mConf = new JSONObject();

    private JAdConf() {
        try {
            mConf = new JSONObject(JUtils.read(JUtils.getApp().getAssets().open("jad_conf.json")));
        } catch (Exception e) {
            JLog.e("jad_conf.json:" + e.getMessage());
        }
    }

    public static synchronized JAdConf get() {
        if (mInstance == null) {
            mInstance = new JAdConf();
        }
        return mInstance;
    }

    @NonNull
    public List<String> getSplashSort() {
        return getSort("pos_ad_sort_splash");
    }

    @NonNull
    public List<String> getNativeSort() {
        return getSort("pos_ad_sort");
    }

    @NonNull
    public List<String> getInterRecommendSort() {
        return getSort("pos_ad_sort_interrecommend");
    }

    @NonNull
    public String getAppKey(String platform) {
        return getKey("pos_ad_appkey", platform);
    }

    @NonNull
    public String getSubKey(int adStyle, String platform) {
        return adStyle >= 0 && adStyle < STYLE_KEYS.length ? getKey(STYLE_KEYS[adStyle], platform) : "";
    }

    private List<String> getSort(String name) {
        List<String> sort = new ArrayList<>();
        JSONArray array = mConf.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            sort.add(array.optString(i));
        }
        return sort;
    }

    private String getKey(String name, String platform) {
        JSONObject keys = mConf.optJSONObject(name);
        return keys == null ? "" : keys.optString(platform);
    }
}
