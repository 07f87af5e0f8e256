/*
 * Fetches the SDK's own ads from a position URL, parses the JSON reply and keeps the ads that
 * match this instance's style in a queue. loadAd sends an async GET. A reply is parsed on the
 * thread pool by ParseAdListRunnable, while a network error goes straight to the listener with
 * code -1. The raw reply is also stored in shared preferences, so an empty reply falls back to the
 * last stored one. After parsing, the listener gets the first usable ad from getNovaAd, which also
 * discards click-over, view-over or installed ads from the head of the queue.
 */
package com.ixdetro.adsdk.ads.stream;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdetro.adsdk.ads.bean.NovaInfo;
import com.ixdetro.adsdk.net.DefaultHttpUtils;
import com.ixdetro.adsdk.net.HttpManager;
import com.ixdetro.adsdk.thread.ThreadPoolUtils;
import com.ixdetro.adsdk.utils.JLog;
import com.ixdetro.adsdk.utils.JSPUtils;
import com.ixdetro.adsdk.utils.JUtils;
import com.ixdetro.adsdk.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeNovaGenerator {

    /**
     * Receives a parse result or a request error. onAdReceived may get null when no usable ad
     * remains.
     */
    public interface OnNovaListener {
        /**
         * 获取到可用广告
         */
        void onAdReceived(@Nullable NovaInfo nativeAD);

        void onAdFailed(int errCode, @NonNull String errMsg);
    }

    /**
     * A concurrent queue, because it is cleared and refilled on a pool thread while getNovaAd is
     * public.
     */
    private ConcurrentLinkedQueue<NovaInfo> mAdList = new ConcurrentLinkedQueue<>();
    private OnNovaListener onNovaListener;
    /**
     * 0 selects splash ads, 1 native stream ads and 2 recommend ads. The style is used both to
     * choose the request position and to filter the parsed ads.
     */
    private int adStyle;

    public NativeNovaGenerator(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getAdStyle() {
        return adStyle;
    }

    /**
     * Passing null clears the listener, after which results and failures are dropped.
     */
    public void setOnNovaListener(@Nullable OnNovaListener onNovaListener) {
        this.onNovaListener = onNovaListener;
    }

    /**
     * Walks from the head of the queue. Each ad that is click-over, view-over or installed is
     * polled off. The first usable ad is returned with peek, so it stays queued for the next call.
     * Returns null when every ad was removed or the queue is empty.
     */
    @Nullable
    public NovaInfo getNovaAd() {
        for (NovaInfo adInfo : mAdList) {
            if (adInfo.isClickOver() || adInfo.isViewOver() || adInfo.isInstalled()) {
                mAdList.poll(); //移除无效广告
                JLog.i("移除一个无效自营广告");
            } else {
                JLog.i("获取第一个可用广告");
                return mAdList.peek();
            }
        }
        JLog.i("无可用广告");
        return null;
    }

    /**
     * 请求广告
     */
    public void loadAd() {
        // Style 0 and any unknown style request the splash position. Styles 1 and 2 share
        // interrecommend, and their ads are told apart only when the reply is parsed.
        String position = "splash";
        if (getAdStyle() == 0) {
            position = "splash";
        } else if (getAdStyle() == 2) {
            position = "interrecommend";
        }  else if (getAdStyle() == 1) {
            position = "interrecommend";
        }
        String nativeUrl = MapUtils.getNovaUrl(JUtils.getApp().getApplicationContext(), position);
        JLog.i("请求自营广告--->" + nativeUrl);
        // Sent with an empty header map. Parsing is moved to the pool instead of running in this
        // callback.
        new DefaultHttpUtils().asyncGet(nativeUrl, new HashMap<String, String>(), new HttpManager.Callback() {
            @Override
            public void onResponse(@NonNull String result) {
                ThreadPoolUtils.getInstance().execute(new ParseAdListRunnable(result));
            }
            @Override
            public void onError(@NonNull String error) {
                JLog.i("自营广告拉取失败：" + error);
                // The error path does not read the stored reply, so no cached ads are parsed after
                // a network failure.
                if (onNovaListener != null) {
                    onNovaListener.onAdFailed(-1, error);
                }
            }
        });
    }

    /**
     * Parses one reply into NovaInfo objects, replaces the queue contents with the matching ones,
     * then notifies the listener.
     */
    private class ParseAdListRunnable implements Runnable {
        private String mResultStr;

        private ParseAdListRunnable(String resultStr) {
            this.mResultStr = resultStr;
        }

        @Override
        public void run() {
            // The stored reply is the fallback. A non-empty fresh reply replaces both that value
            // and the stored copy.
            String json = JSPUtils.getInstance().getString("sp_key_ad_nova_json_obj_result", null);
            if (!TextUtils.isEmpty(mResultStr)) {
                json = mResultStr;
                JSPUtils.getInstance().putString("sp_key_ad_nova_json_obj_result", mResultStr);
            }
            // With neither a fresh nor a stored reply, the listener is not called at all.
            if (TextUtils.isEmpty(json)) {
                JLog.e("自营广告null");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("code");
                // Only code 0 with a non-empty res array replaces the queue. Any other reply keeps
                // the current ads but still notifies the listener below.
                if (code == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("res");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The queue is cleared before filtering, so if no ad in res matches the
                        // style, it ends up empty.
                        mAdList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject adObj = jsonArray.optJSONObject(i);
                            if (adObj != null) {
                                NovaInfo ad = new NovaInfo();
                                ad.setPackageName(adObj.optString("package"));
                                ad.setAppRank(adObj.optInt("rank"));
                                ad.setId(adObj.optString("_id"));
                                ad.setWebADUrl(adObj.optString("webadurl"));
                                ad.setTargetUrl(adObj.optString("target"));
                                ad.setVerticalImage(adObj.optString("verticalimage"));
                                ad.setSplashImage(adObj.optString("splashimage"));
                                ad.setScheme(adObj.optString("scheme"));
                                ad.setType(adObj.optString("type"));
                                ad.setAppTitle(adObj.optString("title"));
                                ad.setAppDesc(adObj.optString("desc"));
                                ad.setAppLogo(adObj.optString("icon"));
                                ad.setAppImage(adObj.optString("horizontalimage"));
                                JSONObject cnt = adObj.optJSONObject("cnt");
                                // A missing cnt object is replaced with an empty one, so ins
                                // becomes an empty string and the view and click counts become 0.
                                if (cnt == null) {
                                    cnt = new JSONObject();
                                }
                                ad.setIns(cnt.optString("ins"));
                                ad.setViewCount(cnt.optInt("view"));
                                ad.setClickCount(cnt.optInt("clk"));
                                JSONArray jsonDown = adObj.optJSONArray("downloadurl");
                                // Each URL list below is built the same way: an absent or empty
                                // array gives an empty list rather than null.
                                ArrayList<String> downList = new ArrayList<>();
                                if (jsonDown != null && jsonDown.length() > 0) {
                                    for (int j = 0; j < jsonDown.length(); j++) {
                                        downList.add(jsonDown.optString(j));
                                    }
                                }
                                ad.setDownloadUrl(downList);
                                JSONArray jsonV = adObj.optJSONArray("viewurl");
                                ArrayList<String> viewList = new ArrayList<>();
                                if (jsonV != null && jsonV.length() > 0) {
                                    for (int j = 0; j < jsonV.length(); j++) {
                                        viewList.add(jsonV.optString(j));
                                    }
                                }
                                ad.setViewUrl(viewList);
                                JSONArray jsonClk = adObj.optJSONArray("clickurl");
                                ArrayList<String> clickUrlList = new ArrayList<>();
                                if (jsonClk != null && jsonClk.length() > 0) {
                                    for (int j = 0; j < jsonClk.length(); j++) {
                                        clickUrlList.add(jsonClk.optString(j));
                                    }
                                }
                                ad.setClickUrl(clickUrlList);
                                JSONArray jsonIns = adObj.optJSONArray("installurl");
                                ArrayList<String> installUrlList = new ArrayList<>();
                                if (jsonIns != null && jsonIns.length() > 0) {
                                    for (int j = 0; j < jsonIns.length(); j++) {
                                        installUrlList.add(jsonIns.optString(j));
                                    }
                                }
                                ad.setInstallUrl(installUrlList);
                                JSONArray jsonPosi = adObj.optJSONArray("position");
                                ArrayList<String> positionList = new ArrayList<>();
                                if (jsonPosi != null && jsonPosi.length() > 0) {
                                    for (int j = 0; j < jsonPosi.length(); j++) {
                                        positionList.add(jsonPosi.optString(j));
                                    }
                                }
                                ad.setPositions(positionList);

                                //读取本地数据
                                ad.setLocalViewAndClick();

                                // An ad is kept only when its type matches adStyle. The three
                                // checks are independent, and each one tests a different adStyle
                                // value.
                                if (getAdStyle() == 0 && ad.isSplash()) {
                                    JLog.i("splash add--->" + ad.getId());
                                    mAdList.offer(ad);
                                }
                                if (getAdStyle() == 1 && ad.isNative()) {
                                    JLog.i("stream add--->" + ad.getId());
                                    mAdList.offer(ad);
                                }
                                if (getAdStyle() == 2 && ad.isRecommend()) {
                                    JLog.i("recommend add--->" + ad.getId());
                                    mAdList.offer(ad);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error stops the loop partway, leaving whatever ads were already offered
                // after the clear. The listener is still called below.
                JLog.e("自营广告 error:" + e.getMessage());
            }
            if (onNovaListener != null) {
                // Hands over the first usable ad and, as a side effect, drops exhausted or
                // installed ads from the head.
                onNovaListener.onAdReceived(getNovaAd());
            }
        }
    }
}
