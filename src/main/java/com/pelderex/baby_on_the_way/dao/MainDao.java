/*
 * Caches the home display data as a JSON string through CacheDao and rebuilds it into a
 * MainDisplayDto with its circle list. A null id selects the shared store and any other id that
 * user's store, both under one key made from the class name plus ".DISPLAY_INFO".
 * getMainDisplayInfo reads and parses that entry, falling back to an empty dto when nothing is
 * stored or parsing fails, and deletes a bad entry. updateMsgNum and getMsgNum edit or read only
 * the msgnum field. Data must be stored through saveDisplayInfo before a read returns more than an
 * empty dto.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.dto.MainDisplayDto;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.MyCircleDto.Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.utils.Logger;

public class MainDao {
    public static final String TAG = MainDao.class.getSimpleName();

    private Context context;
    private CacheDao cacheDao;

    public MainDao(Context context) {
        this.context = context;
        cacheDao = new CacheDao(context);
    }

    public MainDisplayDto getMainDisplayInfo(String id) {
        try {
            String dataStr = null;
            // Example: a null id reads the shared "cache_comment" entry, while id "u1" reads the
            // file derived from "u1", so a signed-out and a signed-in user never see each other's
            // data.
            if (id == null) {
                dataStr = cacheDao.getComment(MainDao.class.getName() + ".DISPLAY_INFO");
            } else {
                dataStr = cacheDao.getUserCache(id, MainDao.class.getName() + ".DISPLAY_INFO");
            }

            if (dataStr != null) {
                return parseDisplayInfo(dataStr);
            } else {
                return new MainDisplayDto();
            }
        } catch (JSONException e) {
            Logger.println(TAG, "getMainDisplayInfo", e);
            deleteDisplayInfo(id);
            return new MainDisplayDto();
        }
    }

    public void updateMsgNum(String id, int msgNum) {
        // Only the per-user store is read, with none of getMainDisplayInfo's null-id branch; when
        // nothing is stored the update is dropped rather than creating an entry.
        String dataStr = cacheDao.getUserCache(id, MainDao.class.getName() + ".DISPLAY_INFO");
        if (dataStr != null) {
            try {
                JSONObject jobj = new JSONObject(dataStr);
                // put replaces only msgnum and the rest of the JSON is written back as it was; a
                // JSONException abandons the update without a trace.
                jobj.put("msgnum", msgNum);
                saveDisplayInfo(id, jobj.toString());
            } catch (JSONException e) {

            }
        }
    }

    public void saveDisplayInfo(String id, String dataStr) {
        if (id == null) {
            cacheDao.saveComment(MainDao.class.getName() + ".DISPLAY_INFO", dataStr);
        } else {
            cacheDao.saveUserCache(id, MainDao.class.getName() + ".DISPLAY_INFO", dataStr);
        }
    }

    public void deleteDisplayInfo(String id) {
        if (id == null) {
            cacheDao.removeComment(MainDao.class.getName() + ".DISPLAY_INFO");
        } else {
            cacheDao.deleteUserCache(id, MainDao.class.getName() + ".DISPLAY_INFO");
        }
    }

    public int getMsgNum(String id) {
        String dataStr = cacheDao.getUserCache(id, MainDao.class.getName() + ".DISPLAY_INFO");
        if (dataStr != null) {
            try {
                JSONObject jobj = new JSONObject(dataStr);
                // A missing or non-numeric msgnum throws and ends in the 0 below, the same result
                // as an empty cache.
                return jobj.getInt("msgnum");
            } catch (JSONException e) {
            }
        }
        return 0;
    }

    /**
     * Every key read here is required, because getInt and getString throw JSONException when a key
     * is missing or cannot be converted, so one absent field discards the whole object.
     * curdaypregnantnum fills todayCount and totalpregnantnum fills totalCount.
     */
    public MainDisplayDto parseDisplayInfo(String dataStr) throws JSONException {
        JSONObject jobj = new JSONObject(dataStr);
        MainDisplayDto dto = new MainDisplayDto();
        dto.setEventNum(jobj.getInt("eventnum"));
        dto.setCostNum(jobj.getInt("costnum"));
        dto.setNewsNum(jobj.getInt("newsnum"));
        dto.setMsgNum(jobj.getInt("msgnum"));
        dto.setTodayCount(jobj.getInt("curdaypregnantnum"));
        dto.setTotalCount(jobj.getInt("totalpregnantnum"));

        ArrayList<MyCircleDto> ret_list = new ArrayList<MyCircleDto>();
        JSONArray circles_arr = jobj.getJSONArray("circlelist");
        for (int i = 0; i < circles_arr.length(); i++) {
            JSONObject cirobj = circles_arr.getJSONObject(i);
            MyCircleDto circle = new MyCircleDto();
            circle.setId(cirobj.getString("id"));
            circle.setPhotoUrl(cirobj.getString("iconpath"));
            circle.setName(cirobj.getString("name"));
            circle.setDescription(cirobj.getString("description"));
            circle.setPostNum(cirobj.getInt("postsamount"));
            // The raw circletypecode string is matched against each type constant's toString
            // rather than parsed as a number.
            circle.setType(parseCircleType(cirobj.getString("circletypecode")));
            ret_list.add(circle);
        }
        dto.setCircleList(ret_list);
        return dto;
    }

    private final String circleTypeOrder = "0,3,4,1";

    /**
     * An empty or null code, or a string equal to none of the four constants' toString values,
     * yields Type.none; a code equal to byCity.toString() yields byCity.
     */
    private MyCircleDto.Type parseCircleType(String type) {
        if (TextUtils.isEmpty(type))
            return MyCircleDto.Type.none;
        if (type.equals(MyCircleDto.Type.byHospital.toString()))
            return MyCircleDto.Type.byHospital;
        if (type.equals(MyCircleDto.Type.byCity.toString()))
            return MyCircleDto.Type.byCity;
        if (type.equals(MyCircleDto.Type.byAge.toString()))
            return MyCircleDto.Type.byAge;
        if (type.equals(MyCircleDto.Type.byBirthday.toString()))
            return MyCircleDto.Type.byBirthday;
        return MyCircleDto.Type.none;
    }
}
