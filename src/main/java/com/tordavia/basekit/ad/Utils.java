/*
 * Turns the ad-list JSON response into AdvertisementEntity objects, copying each element of the
 * res array field by field. Malformed JSON, a non-zero code or a missing or empty array gives an
 * empty list instead of null, which getAdList treats as no ads.
 */
package com.tordavia.basekit.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Utils {

    /**
     * 解析广告
     */
    static List<AdvertisementEntity> parseAdList(String result) {
        List<AdvertisementEntity> list = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            // Malformed JSON leaves jsonObject null, so the method falls through and returns the
            // empty list.
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            // optInt returns 0 when code is absent, so a response without a code field is read as
            // success.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONArray array = jsonObject.optJSONArray("res");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Array elements that are not JSON objects are skipped.
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            AdvertisementEntity adEntity = new AdvertisementEntity();
                            // The opt getters turn absent string fields into empty strings and
                            // absent numbers into 0, so no field raises an exception.
                            adEntity.setClickUrl(object.optString("clickurl"));
                            adEntity.setAppIcon(object.optString("icon"));
                            adEntity.setAppRank(object.optInt("rank"));
                            adEntity.setId(object.optString("_id"));
                            adEntity.setViewUrl(object.optString("viewurl"));
                            adEntity.setImgHeight(object.optInt("imgHeight"));
                            adEntity.setAppLogo(object.optString("logo"));
                            adEntity.setAppDesc(object.optString("desc"));

                            //cnt
                            JSONObject cnt = object.optJSONObject("cnt");
                            // A missing cnt object is replaced by an empty one, which gives an
                            // empty ins and view and click limits of 0.
                            if (cnt == null) {
                                cnt = new JSONObject();
                            }
                            adEntity.setIns(cnt.optString("ins"));
                            adEntity.setViewCount(cnt.optInt("view"));
                            adEntity.setClickCount(cnt.optInt("clk"));

                            adEntity.setImgWidth(object.optInt("imgWidth"));
                            adEntity.setWebADUrl(object.optString("webadurl"));
                            adEntity.setTargetUrl(object.optString("target"));
                            adEntity.setPackageName(object.optString("package"));
                            adEntity.setAppTitle(object.optString("title"));
                            //postions
                            JSONArray positions = object.optJSONArray("position");
                            // Positions are joined with commas, so ["a","b"] becomes "a,b"; a
                            // missing or empty array gives an empty string.
                            StringBuilder stringBuilder = new StringBuilder();
                            if (positions != null && positions.length() > 0) {
                                for (int j = 0; j < positions.length(); j++) {
                                    stringBuilder.append(positions.optString(j));
                                    if (j < positions.length() - 1) {
                                        stringBuilder.append(",");
                                    }
                                }
                            }
                            adEntity.setPositions(stringBuilder.toString());
                            adEntity.setScheme(object.optString("scheme"));
                            adEntity.setType(object.optString("type"));

                            list.add(adEntity);
                        }
                    }
                }

            }
        }

        return list;
    }
}
