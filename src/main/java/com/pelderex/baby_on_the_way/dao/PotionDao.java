/*
 * Serves potion data from two sources: the remote service for the latest timestamp and the full
 * potion list, and the local LitePal store for medicine names and dosages by type. Remote calls
 * check connectivity first, then treat a response code other than 0 as an ApiException carrying
 * msg. Local lookups never touch the network. getPotionList parses the data array into PotionDto
 * objects with fastjson, the same type LitePalDao returns for local queries.
 */
package com.pelderex.baby_on_the_way.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.MedicineDto;
import com.pelderex.baby_on_the_way.dto.PotionDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药物数据接口类
 */
public class PotionDao {
    public static String FLAG_TRUE = "1";
    public static String FLAG_FALSE = "0";


    /**
     * 获取药物数据库最大时间戳
     * @throws ApiException
     * @throws IOException
     */
    public String getPotionMaxTimestamp() throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(AppContext.getContext())) {
            throw new IOException("Network unavailable!");
        }
        // Fetched with a plain GET and no parameters. The data field is returned as text, whatever
        // its JSON type.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetPotionMaxTimestamp";
        JSONObject jsonObject = null;
        jsonObject = HttpRequests.getJson(url);
        CrashLogger.log("mira", "getPotionMaxTimestamp:" + jsonObject.toString());
        int code = 1;
        if (jsonObject != null) {
            code = jsonObject.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, jsonObject.getString("msg"));
        }
        String timestamp = jsonObject.getString("data");
        return timestamp;
    }

    /**
     * 根据药物类型查询本地数据库，获取对应的药物集合
     */
    public List getMedicineList(String potiontype) {
        // Only the name is copied into each MedicineDto, and the order follows LitePalDao's
        // result.
        List<MedicineDto> medicineList = new ArrayList<>();
        List<PotionDto> potionList = LitePalDao.findPotionsByType(potiontype);

        for (PotionDto potionDto : potionList) {
            MedicineDto data = new MedicineDto();
            data.setName(potionDto.getPotionname());
            medicineList.add(data);
        }
        return  medicineList;
    }

    /**
     * 根据药物类型和药物名字查询本地数据库，获取对应的剂量集合
     */
    public List getDosageList(String potiontype, String potionname) {
        // Returns the matching potion's dosage list itself, or a new empty list when no potion has
        // this type and name.
        PotionDto potionDto = LitePalDao.findPotion(potiontype, potionname);
        if (potionDto != null) {
            return potionDto.getDosagelist();
        } else {
            return new ArrayList();
        }
    }

    /**
     * 从服务端获取药物信息 GetPotionList
     * @throws ApiException
     * @throws IOException
     */
    public List getPotionList(String potiontype) throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(AppContext.getContext())) {
            throw new IOException("Network unavailable!");
        }

        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetPotionList";
        JSONObject param = new JSONObject();
        // A null or empty type leaves potiontype out of the request body.
        if (!TextUtils.isEmpty(potiontype)) {
            param.put("potiontype", potiontype);
        }
        JSONObject jsonObject = null;
        jsonObject = HttpRequests.postJson(url, param);

        int code = 1;
        if (jsonObject != null) {
            code = jsonObject.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, jsonObject.getString("msg"));
        }

        JSONArray Array = jsonObject.getJSONArray("data");
        CrashLogger.log("mira", "success getPotionList:" + Array.toString());
        // fastjson maps the data elements onto PotionDto by field name. The list is returned
        // without being saved locally.
        List<PotionDto> potionList = JSON.parseArray(Array.toString(), PotionDto.class);

        return potionList;
    }


}
