/*
 * Holds the fields of one nova ad, plus device-local view and click tallies that cap how often it
 * is used. The tallies live in JSPUtils under keys built from the ad id, so setLocalViewAndClick
 * must run after setId and before the over checks. addView and addClick increment the in-memory
 * tally and write it back, so calling them before restoring would overwrite the stored count
 * starting from zero. positions decides which slots (splash, stream, interrecommend) the ad may
 * fill, and isInstalled looks the package up on the device.
 */
package com.ixdetro.adsdk.ads.bean;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixdetro.adsdk.utils.JSPUtils;
import com.ixdetro.adsdk.utils.JUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One nova ad as NativeNovaGenerator parses it. viewCount and clickCount are the server's limits;
 * the views and clicks made on this device are kept in JSPUtils by ad id.
 */
public class NovaInfo {
    private String packageName;
    private int appRank;
    private String id;
    private String webADUrl;
    private String targetUrl;
    private String verticalImage;
    private String splashImage;
    private String scheme;
    private String type;
    private String appTitle;
    private String appDesc;
    private String appLogo;
    private String appImage;
    private String ins;
    private int viewCount;
    private int clickCount;
    /**
     * The lists start empty, so reporting loops and isEmpty checks work when the parser sets none;
     * the setters replace them as given.
     */
    private List<String> downloadUrl = new ArrayList<>();
    private List<String> viewUrl = new ArrayList<>();
    private List<String> clickUrl = new ArrayList<>();
    private List<String> installUrl = new ArrayList<>();
    private List<String> positions = new ArrayList<>();
    /**
     * Tallies restored from and written to JSPUtils, compared against the server limits viewCount
     * and clickCount.
     */
    private int localView;
    private int localClick;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppRank(int appRank) {
        this.appRank = appRank;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWebADUrl(String webADUrl) {
        this.webADUrl = webADUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setVerticalImage(String verticalImage) {
        this.verticalImage = verticalImage;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public List<String> getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(List<String> downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<String> getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(List<String> viewUrl) {
        this.viewUrl = viewUrl;
    }

    public List<String> getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(List<String> clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setInstallUrl(List<String> installUrl) {
        this.installUrl = installUrl;
    }

    public void setPositions(List<String> positions) {
        this.positions = positions;
    }

    /**
     * Restores the views and clicks counted on this device.
     */
    public void setLocalViewAndClick() {
        localView = JSPUtils.getInstance().getInt("sp_key_nova_view_" + id, 0);
        localClick = JSPUtils.getInstance().getInt("sp_key_nova_click_" + id, 0);
    }

    public void addView() {
        // Pre-increment stores the new total: a stored 2 becomes 3 both in memory and in JSPUtils.
        JSPUtils.getInstance().putInt("sp_key_nova_view_" + id, ++localView);
    }

    public void addClick() {
        JSPUtils.getInstance().putInt("sp_key_nova_click_" + id, ++localClick);
    }

    /**
     * Shown as often as the server allows; an ad never shown here is never over.
     */
    public boolean isViewOver() {
        // With viewCount 3, a localView of 0 or 2 gives false and 3 gives true. Once shown at
        // least once, a viewCount of 0 or less is over at once.
        return localView > 0 && localView >= viewCount;
    }

    public boolean isClickOver() {
        // Same rule for clicks: with clickCount 1, the first click makes it over; with clickCount
        // 0 it is still not over until one click is counted.
        return localClick > 0 && localClick >= clickCount;
    }

    public boolean isInstalled() {
        // Without a package name the ad can't be matched to an app, so it counts as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws
            // NameNotFoundException matters.
            JUtils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSplash() {
        // Positions are matched exactly by equals, so the names must agree in case and spelling
        // with "splash", "stream" and "interrecommend".
        return positions.contains("splash");
    }

    public boolean isNative() {
        return positions.contains("stream");
    }

    public boolean isRecommend() {
        return positions.contains("interrecommend");
    }

    @Override
    public String toString() {
        // The view and click entries print the local tally over the server limit, for example
        // viewCount=1/3.
        return "NovaInfo{id=" + id + ", packageName=" + packageName + ", appRank=" + appRank + ", type=" + type
                + ", appTitle=" + appTitle + ", appDesc=" + appDesc + ", appLogo=" + appLogo + ", appImage=" + appImage
                + ", splashImage=" + splashImage + ", verticalImage=" + verticalImage + ", targetUrl=" + targetUrl
                + ", webADUrl=" + webADUrl + ", scheme=" + scheme + ", ins=" + ins + ", viewCount=" + localView + "/" + viewCount
                + ", clickCount=" + localClick + "/" + clickCount + ", downloadUrl=" + downloadUrl + ", viewUrl=" + viewUrl
                + ", clickUrl=" + clickUrl + ", installUrl=" + installUrl + ", positions=" + positions + "}";
    }
}
