/*
 * A Serializable data holder for one interstitial ad, which lets it travel as an Intent extra to
 * AdvertisementActivity. Fields are filled through setters, but only some have getters: the URLs,
 * id, description, counts, package name and title. Icon, rank, image sizes, logo, ins, positions,
 * scheme and type can be set but not read back through this class.
 */
package com.tordavia.basekit.ad;

import java.io.Serializable;

/**
 * One interstitial ad as the ad list server describes it (see Utils.parseAdList).
 */
public class AdvertisementEntity implements Serializable {

    /**
     * Every field is a String or an int, so the whole object serializes without extra work.
     */
    private String clickUrl;
    private String appIcon;
    private int appRank;
    private String id;
    private String viewUrl;
    private int imgHeight;
    private String appLogo;
    private String appDesc;
    private String ins;
    /**
     * The counts, like the other int fields, stay 0 until their setters run.
     */
    private int viewCount;
    private int clickCount;
    private int imgWidth;
    /**
     * AdvertisementActivity loads this URL as the ad picture and shows appTitle beneath it.
     */
    private String webADUrl;
    private String targetUrl;
    private String packageName;
    private String appTitle;
    private String positions;
    private String scheme;
    private String type;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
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

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Replaces the stored count rather than adding to it.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getWebADUrl() {
        return webADUrl;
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setType(String type) {
        this.type = type;
    }
}
