/*
 * Holds a WeChat user profile read from a JSON reply made of a code and a data object. Every field
 * starts as an empty string and changes only when parseResponse succeeds.
 */
package com.zalvovo.core.auth.platform;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUserInfo {

    public String status = "";
    public String unionId = "";
    public String openId = "";
    public String nickname = "";
    public String headImgUrl = "";
    public String sex = "";
    public String country = "";
    public String province = "";
    public String city = "";

    public String rawJson = "";

    public WeChatUserInfo parseResponse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        int code = json.optInt("code", -1);
        // A missing code reads as -1, so a reply is accepted only when code is exactly 0 and data
        // is an object; otherwise this returns null and leaves the fields untouched.
        if (code != 0 || json.optJSONObject("data") == null) {
            return null;
        }
        // A missing or empty openid is also rejected, e.g. {"code":0,"data":{}} yields null.
        if (json.optJSONObject("data").optString("openid", "").equals("")) {
            return null;
        }
        status = "1";
        JSONObject dataObj = json.getJSONObject("data");
        this.nickname = dataObj.optString("nickname");
        this.unionId = dataObj.optString("unionid");
        this.openId = dataObj.optString("openid");
        this.headImgUrl = dataObj.optString("headimgurl");
        this.sex = dataObj.optString("sex");
        this.country = dataObj.optString("country");
        this.province = dataObj.optString("province");
        this.city = dataObj.optString("city");

        // Keeps the whole data object, including keys that are not copied into fields.
        this.rawJson = dataObj.toString();
        return this;
    }
}
