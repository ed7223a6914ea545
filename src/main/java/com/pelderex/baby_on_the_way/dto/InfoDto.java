/*
 * Builds the request for the information-list call and turns server replies into lists of
 * Information or Hospital table objects. getInfo packs six paging and filter values into a
 * JSONObject and passes it to BabywayServiceRequest.postJson under GET_INFO_METHOD. It returns
 * whatever reply that call gives. The two jsonTo methods accept a reply only when its "code"
 * string parses to 0. They then map each element of its "data" array, key by key, onto a new
 * entity. All members are static, and no state is kept between calls apart from the constant keys
 * and the log tag.
 */
package com.pelderex.baby_on_the_way.dto;

import android.text.TextUtils;
import android.util.Log;

import com.pelderex.baby_on_the_way.http.BabywayServiceRequest;
import com.pelderex.baby_on_the_way.sql.table.Hospital;
import com.pelderex.baby_on_the_way.sql.table.Information;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoDto {
    /**
     * Method name handed to BabywayServiceRequest.postJson together with the request body in
     * getInfo.
     */
    public static final String GET_INFO_METHOD = "GetInformationList";

    /**
     * JSON 键值 关键字
     */
    public static final String GET_INFO_KEY_WORD = "keyword";

    /**
     * JSON 键值
     */
    public static final String GET_INFO_PAGE_LIMIT = "pagelimit";
    /**
     * JSON 键值
     */
    public static final String GET_INFO_LAST_ID = "lastid";
    /**
     * JSON 键值
     */
    public static final String GET_INFO_TIME_STAMP = "timestamp";
    /**
     * JSON 键值
     */
    public static final String GET_INFO_TYPE = "type";

    /**
     * JSON 键值
     */
    public static final String GET_INFO_REGIN_CODE = "regioncode";

    /**
     * JSON 键值
     */
    public static final String GET_INFO_RESOURCE_TYPE = "resource";
    /**
     * JSON 键值
     * 资讯列表 资讯
     */
    public static final String GET_INFO_INFORMATION_TYPE = "information";


    // 日志标签
    private static final String TAG = "" + InfoDto.class.getSimpleName();

    /**
     * 获取资讯列表
     *
     * @param keyWord   关键字
     * @param pageLimit 每页数量
     * @param lastPost  上一页最后一条的 id
     * @param timeStamp 时间戳
     * @param type      类型
     */
    public static JSONObject getInfo(String keyWord, int pageLimit, String lastPost, String regionCode, String timeStamp, String type) {
        // Request body whose keys match the GET_INFO_* constants. org.json's put removes a key
        // when its value is null, so a null lastPost, for example, sends no "lastid" key at all.
        JSONObject json = new JSONObject();
        try {
            json.put("keyword", keyWord);
            // pageLimit goes in as a JSON number, while the other five values are sent as strings.
            json.put("pagelimit", pageLimit);
            json.put("lastid", lastPost);
            json.put("timestamp", timeStamp);
            json.put("regioncode", regionCode);
            json.put("type", type);
            // 日志输出
            Log.e(TAG, json.toString());
        } catch (JSONException e) {
            // A put failure is only printed, and the request still goes out with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        // The reply from postJson is returned as is; jsonToInformation and jsonToHospital take an
        // object of this shape.
        return BabywayServiceRequest.postJson(GET_INFO_METHOD, json);
    }

    /**
     * 将返回的 JSONObject 转换为资讯列表
     *
     * @param jsonObject
     * @return List<com.pelderex.baby_on_the_way.sql.table.Information>
     */
    public static List jsonToInformation(JSONObject jsonObject) {
        // Stays null on every failure path: null input, no "code", a nonzero code, or a success
        // reply without "data". A success with an empty "data" array gives an empty list instead.
        List informations = null;
        if (jsonObject != null) {
            // 日志输出
            Log.e(TAG, jsonObject.toString());
            if (jsonObject.has("code")) {
                try {
                    // The cast requires "code" to arrive as a JSON string, which Integer.valueOf
                    // then parses. So "0" counts as success, while "1" or "-1" go to the else
                    // branch.
                    String code = (String) jsonObject.get("code");
                    if (Integer.valueOf(code) == 0) {
                        if (jsonObject.has("data")) {
                            // The list is created before the loop. A JSONException from a later
                            // element therefore still returns the entries added so far, and an
                            // empty array yields an empty list rather than null.
                            JSONArray data = (JSONArray) jsonObject.get("data");
                            informations = new ArrayList();
                            JSONObject object;
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element is cast to JSONObject, so every element must
                                // be an object.
                                object = (JSONObject) data.get(i);
                                Information info = new Information();

                                // Text fields are copied only when the key is present and the
                                // value is non-empty, so an empty string leaves the entity's
                                // default in place.
                                if (object.has("id")) {
                                    String id = object.getString("id");
                                    if (!TextUtils.isEmpty(id)) {
                                        info.setId(id);
                                    }
                                }
                                if (object.has("title")) {
                                    String title = object.getString("title");
                                    if (!TextUtils.isEmpty(title)) {
                                        info.setTitle(title);
                                    }
                                }
                                if (object.has("summary")) {
                                    String summary = object.getString("summary");
                                    if (!TextUtils.isEmpty(summary)) {
                                        info.setSummary(summary);
                                    }
                                }
                                if (object.has("targeturl")) {
                                    String targeturl = object.getString("targeturl");
                                    if (!TextUtils.isEmpty(targeturl)) {
                                        info.setTargetUrl(targeturl);
                                    }
                                }
                                // Only JSON null is filtered here, so an empty link string is
                                // still stored.
                                if (object.has("linkurl") && (!object.isNull("linkurl"))) {
                                    String linkurl = object.getString("linkurl");
                                    info.setLinkUrl(linkurl);
                                }
                                // Read as a long and passed to Date(long), which treats it as
                                // milliseconds since the epoch.
                                if (object.has("date")) {
                                    long timeStamp = object.getLong("date");
                                    Log.e(TAG, "timeStamp:" + timeStamp);
                                    info.setDate(new Date(Long.valueOf(timeStamp)));
                                }
                                if (object.has("picurl")) {
                                    String picurl = object.getString("picurl");
                                    if (!TextUtils.isEmpty(picurl)) {
                                        info.setPicUrl(picurl);
                                    }
                                }
                                // getInt throws JSONException when the value cannot be read as an
                                // int, which ends the loop with a partial list.
                                if (object.has("collectcount")) {
                                    info.setCollectCount(object.getInt("collectcount"));
                                }
                                // istop, status and isessence have no null check, so a JSON null
                                // here raises JSONException and stops the parse. ishot and
                                // iscollected below skip nulls instead.
                                if (object.has("istop")) {
                                    info.setTop(object.getBoolean("istop"));
                                }
                                if (object.has("status")) {
                                    info.setStatus(object.getBoolean("status"));
                                }
                                if (object.has("isessence")) {
                                    info.setEssence(object.getBoolean("isessence"));
                                }

                                if (object.has("ishot") && (!object.isNull("ishot"))) {
                                    info.setHot(object.getBoolean("ishot"));
                                }

                                if (object.has("iscollected") && (!object.isNull("iscollected"))) {
                                    info.setCollected(object.getBoolean("iscollected"));
                                }

                                // Every element is added, even one with none of the known keys,
                                // which gives an entity holding only default values.
                                informations.add(info);
                            }
                        }
                    } else {
                        // 服务端错误信息
                        informations = null;
                    }
                } catch (JSONException e) {
                    // After a parse error the method returns whatever informations held: null if
                    // the failure came before the list was made, otherwise the partial list.
                    e.printStackTrace();
                }
            } else {
                informations = null;
            }
        }
        return informations;
    }

    /**
     * 将返回的 JSONObject 转换为 hospital 列表
     *
     * @param jsonObject
     * @return List<Hospital>
     */
    public static List jsonToHospital(JSONObject jsonObject) {
        // Follows the same contract as jsonToInformation. It returns null for null input, a
        // missing "code", a nonzero code or no "data"; otherwise it returns a list, possibly empty
        // or partial.
        List hospital = null;
        if (jsonObject != null) {
            // 日志输出
            Log.e(TAG, jsonObject.toString());
            if (jsonObject.has("code")) {
                try {
                    // As above, "code" must be a string that parses to 0.
                    String code = (String) jsonObject.get("code");
                    if (Integer.valueOf(code) == 0) {
                        if (jsonObject.has("data")) {
                            JSONArray data = (JSONArray) jsonObject.get("data");
                            hospital = new ArrayList();
                            JSONObject object;
                            for (int i = 0; i < data.length(); i++) {
                                object = (JSONObject) data.get(i);
                                Hospital hos = new Hospital();

                                // id and hospitalid are separate fields, and each is copied only
                                // when non-empty.
                                if (object.has("id")) {
                                    String id = object.getString("id");
                                    if (!TextUtils.isEmpty(id)) {
                                        hos.setId(id);
                                    }
                                }
                                if (object.has("hospitalid")) {
                                    String hosId = object.getString("hospitalid");
                                    if (!TextUtils.isEmpty(hosId)) {
                                        hos.setHospitalId(hosId);
                                    }
                                }

                                if (object.has("hospitalname")) {
                                    String hosName = object.getString("hospitalname");
                                    if (!TextUtils.isEmpty(hosName)) {
                                        hos.setHospitalName(hosName);
                                    }
                                }

                                if (object.has("targeturl")) {
                                    String hosUrl = object.getString("targeturl");
                                    if (!TextUtils.isEmpty(hosUrl)) {
                                        hos.setTargetUrl(hosUrl);
                                    }
                                }

                                // Treated as milliseconds since the epoch; unlike in the
                                // Information parser, this value is not logged.
                                if (object.has("date")) {
                                    long timeStamp = object.getLong("date");
                                    hos.setDate(new Date(Long.valueOf(timeStamp)));
                                }

                                // istop, status and isessence must be readable as booleans; a null
                                // or other value throws and ends the loop.
                                if (object.has("istop")) {
                                    hos.setTop(object.getBoolean("istop"));
                                }

                                if (object.has("status")) {
                                    hos.setStatus(object.getBoolean("status"));
                                }

                                if (object.has("isessence")) {
                                    hos.setEssence(object.getBoolean("isessence"));
                                }

                                // The region fields skip JSON null but keep empty strings, unlike
                                // the id, name and URL fields above.
                                if (object.has("regioncode") && (!object.isNull("regioncode"))) {
                                    String regionCode = object.getString("regioncode");
                                    hos.setRegionCode(regionCode);
                                }

                                if (object.has("regionname") && (!object.isNull("regionname"))) {
                                    String regionName = object.getString("regionname");
                                    hos.setRegionName(regionName);
                                }

                                hospital.add(hos);
                            }
                        }
                    } else {
                        // 服务端错误信息
                        hospital = null;
                    }
                } catch (JSONException e) {
                    // Returns the partial list or null, depending on whether the list had been
                    // created when the exception occurred.
                    e.printStackTrace();
                }
            } else {
                hospital = null;
            }
        }
        return hospital;
    }

}
