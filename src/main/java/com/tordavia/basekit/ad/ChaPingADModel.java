/*
 * Keeps a list of ads in SPUtils storage and picks which ad to show next. It fetches pages of ads
 * from hostUrl, stores them, and returns the first ad that is not installed, not hidden and not
 * past its own view or click limit. onAdLoad and onAdClick report to the ad's view and click URLs
 * and raise per-ad counters stored under keys ending with the ad id. When an ad reaches a limit,
 * its id joins a comma-separated hidden list. When no ad qualifies, the next page is requested,
 * and saveAdList brings back hidden ads whose first view is older than the builder's clearMills.
 */
package com.tordavia.basekit.ad;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tordavia.basekit.ADKit;
import com.tordavia.basekit.utils.AppUtils;
import com.tordavia.basekit.utils.DownloadHelper;
import com.tordavia.basekit.utils.LogUtils;
import com.tordavia.basekit.utils.NetUtils;
import com.tordavia.basekit.utils.SPUtils;
import com.tordavia.basekit.utils.TimeUtils;
import com.tordavia.basekit.utils.UriUtils;
import com.tordavia.basekit.utils.UrlParseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every piece of state is read and written through SPUtils under fixed key names, so separate
 * instances share the same counters, stored skip and hidden list.
 */
public class ChaPingADModel implements IAdAction<AdvertisementEntity>, Constant {

    private Context applicationContext;
    /**
     * Page size, sent as the limit parameter and used as the step between pages; it is read from
     * the builder once, at construction.
     */
    private int limit;
    /**
     * Base address that /v1/ad/list is appended to when building the request URL.
     */
    private String hostUrl;
    /**
     * Holds the download started by the latest click; each click replaces it, and the failure
     * callback uses it to restart.
     */
    private DownloadHelper downloadHelper;

    public ChaPingADModel(Context context) {
        applicationContext = context.getApplicationContext();
        limit = ADKit.getBuilder(applicationContext).getLimit();
        hostUrl = ADKit.getBuilder(applicationContext).getHostUrl();
        LogUtils.d("limit-->" + limit);
        LogUtils.d("hostUrl-->" + hostUrl);
        LogUtils.d("clearMills-->" + ADKit.getBuilder(applicationContext).getClearMills());
    }

    /**
     * 获取广告接口
     *
     * @param listener 请求回调
     */
    public void getAdList(final INetListener listener) {
        getAdList(0, listener);
    }

    /**
     * 获取广告init接口（和普通接口不同，他在第一次请求时会重置skip，恢复请求的skip为0）
     *
     * @param listener 请求回调
     */
    public void getAdListInit(INetListener listener) {
        // Resetting the stored skip to 0 means a later getMoreAdList call starts again from the
        // second page, at skip equal to limit.
        SPUtils.putInt("skip", 0);
        getAdList(0, listener);
    }

    /**
     * 获取更多广告
     */
    private void getMoreAdList() {
        //获取上一次使用的skip参数
        int skip = SPUtils.getInt("skip", limit);
        // Steps one page past the last skip that returned ads; with limit 10 and a stored skip of
        // 20, this requests skip 30. If no skip is stored, the default of limit gives skip 20. No
        // listener is passed, so the result only updates storage.
        getAdList(skip + limit, null);
    }

    /**
     * 拉取广告
     *
     * @param skip     拉取的广告开始的位置
     * @param listener 请求回调
     */
    private void getAdList(final int skip, final INetListener listener) {
        // The shared device and app parameters, plus code, limit and skip, form the query string
        // for /v1/ad/list.
        HashMap<String, String> hashMap = ParamsUtil.createGeneralMap(applicationContext);
        hashMap.put("code", "interrecommend");
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("skip", String.valueOf(skip));
        String url = UrlParseUtil.parseURL(hostUrl + "/v1/ad/list", hashMap);
        LogUtils.d("请求url--->" + url);
        NetUtils.doGet(url, new NetUtils.HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("getAdList--->" + response);
                List<AdvertisementEntity> advertisementEntityList = Utils.parseAdList(response);
                // Only a non-empty page replaces the stored list and advances the stored skip, so
                // an empty page or a failed request leaves the previous list and skip in place.
                if (advertisementEntityList.size() > 0) {
                    saveAdList(advertisementEntityList);
                    SPUtils.putInt("skip", skip);
                } else {
                    // An empty page after the first one marks the end; once has_no_more_ad is
                    // true, getAvailableAd stops requesting further pages.
                    if (skip > 0) {
                        LogUtils.w("请求不到更多广告");
                        SPUtils.putBoolean("has_no_more_ad", true);
                    } else {
                        LogUtils.e("错误，请求不到广告");
                    }
                }
                // The listener gets the parsed list even when it is empty; a null listener, as
                // passed by getMoreAdList, is skipped.
                if (listener != null) {
                    listener.onSuccess(advertisementEntityList);
                }
            }

            @Override
            public void onFailure() {
                LogUtils.i("getAdList--->onFailure");
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * 获取本地广告列表
     */
    public List<AdvertisementEntity> getADList() {
        // Returns a new empty list when nothing is stored, so this method never returns null.
        List<AdvertisementEntity> advertisementEntities = SPUtils.getData(List.class, AdvertisementEntity.class);
        return advertisementEntities == null ? new ArrayList<AdvertisementEntity>() : advertisementEntities;
    }

    /**
     * 保存广告
     */
    public void saveAdList(List<AdvertisementEntity> advertisementEntityList) {
        // The list is stored with SPUtils.putData, which getADList reads back. Each ad's reset
        // window is then checked, so a hidden ad that comes back after clearMills can be offered
        // again.
        SPUtils.putData(advertisementEntityList);
        for (AdvertisementEntity ad : advertisementEntityList) {
            if (shouldResetViewCount(ad.getId())) {
                resetViewCount(ad.getId());
                LogUtils.i("已经隐藏的广告再次被展示" + ad.getAppTitle());
            }
        }
    }

    @Override
    public void onAdLoad(final AdvertisementEntity adEntity) {
        // The view is counted only after the report to the ad's view URL succeeds; a failed report
        // leaves the counter unchanged.
        NetUtils.doGet(adEntity.getViewUrl(), new NetUtils.HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                //展示成功才计算次数
                setAdViewCount(adEntity);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onAdBackPressed(AdvertisementEntity advertisementEntity) {

    }

    @Override
    public void onAdClick(final AdvertisementEntity advertisementEntity) {
        LogUtils.i("onAdClick--->" + advertisementEntity.getTargetUrl());
        // The result of the click report is ignored: the click is counted and the download is
        // started at once, whatever the report returns.
        NetUtils.doGet(advertisementEntity.getClickUrl(), new NetUtils.HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure() {

            }
        });
        setAdClickCount(advertisementEntity);
        downloadApk(advertisementEntity);
    }

    @Override
    public void onAdClose(AdvertisementEntity advertisementEntity) {

    }

    @Override
    public void onAdDestroy(AdvertisementEntity advertisementEntity) {

    }


    /**
     * 从广告列表中返回可用的
     *
     * @param entities 广告列表
     * @return 找到的可用广告
     */
    public AdvertisementEntity getAvailableAd(List<AdvertisementEntity> entities) {
        List<AdvertisementEntity> availableAds = new ArrayList<>();
        //先过滤已经隐藏的广告
        List<String> hiddenList = getHiddenAd();
        // When the hidden list is not empty, each ad must pass four checks in turn: not hidden,
        // not installed, under its view limit and under its click limit. When it is empty, only
        // the installed check runs.
        if (hiddenList.size() > 0) {
            for (AdvertisementEntity ad : entities) {
                if (hiddenList.contains(ad.getId())) {
                    LogUtils.i("已经隐藏的广告" + ad.getAppTitle());
                    continue;
                }
                if (AppUtils.checkApkExist(applicationContext, ad.getPackageName())) {
                    LogUtils.i("已经安装的广告" + ad.getAppTitle());
                    continue;
                }
                if (isViewLimit(ad)) {
                    LogUtils.i("已经超出展示次数限制的广告" + ad.getAppTitle());
                    continue;
                }
                if (isClickLimit(ad)) {
                    LogUtils.i("已经超出点击次数限制的广告" + ad.getAppTitle());
                    continue;
                }
                LogUtils.i("可用的广告" + ad.getAppTitle());
                availableAds.add(ad);
            }
        } else {//如果没有隐藏广告，就把所有未安装的广告返回
            for (AdvertisementEntity ad : entities) {
                if (!AppUtils.checkApkExist(applicationContext, ad.getPackageName())) {
                    availableAds.add(ad);
                }
            }
        }

        // An empty result requests the next page unless the end was already reached. That page
        // arrives asynchronously, so this call still returns null and only a later call can use
        // it.
        if (availableAds.size() == 0) {
            //没有广告，就拉一次广告
            if (!SPUtils.getBoolean("has_no_more_ad", false)) {
                getMoreAdList();
            }
            return null;
        } else {
            // The first ad that passes wins, so the order of the list sets the priority.
            return availableAds.get(0);
        }
    }

    /**
     * 设置展示次数
     *
     * @param ad 广告实体
     */
    private void setAdViewCount(AdvertisementEntity ad) {
        // A count of -1 marks an ad never viewed; its first view records a start time, which
        // shouldResetViewCount later measures from.
        int count = SPUtils.getInt("key_view_count" + ad.getId(), -1);
        if (count == -1) {
            count = 0;
            SPUtils.putLong("key_first_view_time" + ad.getId(), TimeUtils.getNowMills());
        }
        count++;
        LogUtils.w("展示次数" + count + "/" + ad.getViewCount());
        SPUtils.putInt("key_view_count" + ad.getId(), count);
        // With a view limit of 3, the third view stores count 3, isViewLimit finds 3 > 2, and the
        // ad is hidden.
        if (isViewLimit(ad)) {
            setHiddenAd(ad);
        }
    }

    /**
     * 设置点击次数
     *
     * @param ad 广告实体
     */
    private void setAdClickCount(AdvertisementEntity ad) {
        // A missing click count starts at 0 here, unlike the -1 used for views, and no first-view
        // time is recorded.
        int count = SPUtils.getInt("key_click_count" + ad.getId(), 0);
        count++;
        LogUtils.w("点击次数" + count + "/" + ad.getClickCount());
        // This flag is a single key shared by all ads, not a per-ad key, and any click sets it.
        SPUtils.putBoolean("key_ad_has_view", true);
        SPUtils.putInt("key_click_count" + ad.getId(), count);
        if (isClickLimit(ad)) {
            setHiddenAd(ad);
        }
    }

    /**
     * 是否已经达到展示次数限制
     */
    private boolean isViewLimit(AdvertisementEntity ad) {
        int count = SPUtils.getInt("key_view_count" + ad.getId(), -1);
        // Once a count is stored, this is the same as count >= viewCount. A viewCount of 0, which
        // parsing yields when cnt.view is absent, marks any stored count as limited, including 0
        // after a reset.
        if (count != -1 && count > ad.getViewCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * 是否达到点击次数限制
     */
    private boolean isClickLimit(AdvertisementEntity ad) {
        int count = SPUtils.getInt("key_click_count" + ad.getId(), -1);
        // Clicks follow the same rule: with a click limit of 2, the second click reaches the
        // limit.
        if (count != -1 && count > ad.getClickCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取已经隐藏的广告
     */
    private List<String> getHiddenAd() {
        List<String> result = new ArrayList<>();
        // The hidden list is one comma-separated string of ad ids; empty pieces left by the split
        // are dropped.
        List<String> hiddenAds = Arrays.asList(SPUtils.getString("key_closed_ad_list").split(","));
        if (hiddenAds.size() > 0) {
            for (String ad : hiddenAds) {
                if (!TextUtils.isEmpty(ad)) {
                    result.add(ad);
                }
            }
        }
        return result;
    }

    /**
     * 将广告添加到隐藏列表
     *
     * @param ad 广告实体
     */
    private void setHiddenAd(AdvertisementEntity ad) {
        LogUtils.w("将广告隐藏--->" + ad.getAppTitle() + ad.getId());
        //已经隐藏在列表中的广告id
        List<String> hiddenAdList = Arrays.asList(SPUtils.getString("key_closed_ad_list").split(","));
        List<String> newHiddenAdList = new ArrayList<>();
        newHiddenAdList.addAll(hiddenAdList);

        // Every existing copy of the id and every blank piece is removed before the id is
        // appended, so each id appears once, at the end. For example, stored "a,,b" with a hidden
        // becomes "b,a".
        for (String id : hiddenAdList) {
            if (TextUtils.equals(ad.getId(), id) || TextUtils.isEmpty(id)) {
                newHiddenAdList.remove(id);
            }
        }

        newHiddenAdList.add(ad.getId());

        StringBuilder builder = new StringBuilder();
        // Joins the ids with commas, with no trailing comma.
        for (int i = 0; i < newHiddenAdList.size(); i++) {
            builder.append(newHiddenAdList.get(i));
            if (i < newHiddenAdList.size() - 1) {
                builder.append(",");
            }
        }
        LogUtils.i("setClosedAd-->" + builder.toString());
        SPUtils.putString("key_closed_ad_list", builder.toString());
    }

    /**
     * 检查是否可以重置展示时间
     */
    private boolean shouldResetViewCount(String id) {
        long firstTime = SPUtils.getLong("key_first_view_time" + id, -1L);
        long nowMills = TimeUtils.getNowMills();
        long clearSpace = ADKit.getBuilder(applicationContext).getClearMills();
        // True only when a first view time exists and more than clearMills has passed since it; an
        // ad never viewed is never reset.
        if (firstTime != -1L) {
            if (nowMills - firstTime > clearSpace) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 重置展示次数
     */
    private void resetViewCount(String id) {
        LogUtils.w("resetViewCount--->" + id);
        // Both counters are set to 0 rather than -1, and the window restarts from now. The next
        // reset therefore waits a full clearMills, and setAdViewCount will not record a new start
        // time.
        SPUtils.putInt("key_view_count" + id, 0);
        SPUtils.putInt("key_click_count" + id, 0);
        SPUtils.putLong("key_first_view_time" + id, TimeUtils.getNowMills());

        List<String> hiddenAdList = Arrays.asList(SPUtils.getString("key_closed_ad_list").split(","));
        List<String> remainingHiddenAdList = new ArrayList<>();
        remainingHiddenAdList.addAll(hiddenAdList);
        // Removes this id and any blank pieces from the hidden list, so getAvailableAd offers the
        // ad again.
        for (String hiddenId : hiddenAdList) {
            if (TextUtils.equals(id, hiddenId) || TextUtils.isEmpty(hiddenId)) {
                remainingHiddenAdList.remove(hiddenId);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < remainingHiddenAdList.size(); i++) {
            builder.append(remainingHiddenAdList.get(i));
            if (i < remainingHiddenAdList.size() - 1) {
                builder.append(",");
            }
        }
        SPUtils.putString("key_closed_ad_list", builder.toString());
    }

    /**
     * 下载并安装apk
     */
    private void downloadApk(AdvertisementEntity entity) {
        LogUtils.w("downloadApk......");
        // The helper is saved in the field before start() so that onFail can reach it. The file is
        // saved as download_ plus the ad id plus .apk in the IxdetroDownload path.
        downloadHelper = new DownloadHelper.Builder(applicationContext)
                .title(entity.getAppTitle())
                .description(entity.getAppDesc())
                .downloadUrl(entity.getTargetUrl())
                .fileSaveName("download_" + entity.getId() + ".apk")
                .fileSavePath("IxdetroDownload")
                .notifyVisible(true)
                .fileType(DownloadHelper.FileType.APK)
                .apkInstallHint(true)
                .onProgressListener(new DownloadHelper.OnDownloadProgressListener() {
                    @Override
                    public void onProgress(int loadedSize, int totalSize) {
                        // Logs the percentage done; for example, 512 of 2048 gives 25.
                        LogUtils.d((int) (loadedSize * 1.0f / totalSize * 100));
                    }

                    @Override
                    public void onSuccess(Uri uri) {
                        if (applicationContext != null) {
                            LogUtils.e(UriUtils.getRealPathFromUri(applicationContext, uri));
                            // Resolves the content URI to a file path and hands that file to the
                            // installer.
                            AppUtils.installApk(applicationContext, new File(UriUtils.getRealPathFromUri(applicationContext, uri)));
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed download is retried through forceRestart on the helper held in
                        // the field.
                        if (downloadHelper != null) {
                            downloadHelper.forceRestart();
                        }
                    }

                    @Override
                    public void fileAlreadyExits(File file) {
                        LogUtils.e("已经存在" + file.getAbsolutePath());
                        if (applicationContext != null) {
                            // An already downloaded file is installed directly instead of
                            // downloading it again.
                            AppUtils.installApk(applicationContext, file);
                        }
                    }
                }).build();

        downloadHelper.start();
    }

}
