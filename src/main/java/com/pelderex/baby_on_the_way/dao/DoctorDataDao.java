/*
 * Talks to the remote service about a doctor's profile and online calendar. URLs are built from
 * ServerConfig.baseUrl and JSON is sent or fetched through HttpRequests, inside a common envelope:
 * code 0 means success, any other code becomes an ApiException carrying msg, and data holds the
 * payload. Fetch methods turn data into a DoctorDataDto or a list of DoctorOnlineDto, while the
 * save methods only check the code. Most methods check the network first and throw IOException
 * when there is none; uploadImage instead writes the bitmap to a temp file and sends it as
 * multipart through HttpLoader.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.dto.DoctorOnlineDto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.ui.HttpLoader;
import shu.dong.shu.plugin.ui.HttpLoader.UploadParams;
import shu.dong.shu.plugin.ui.IBroadcast;

public class DoctorDataDao {
    private Context context;

    public DoctorDataDao(Context context) {
        this.context = context;
    }

    //查询医生数据
    public DoctorDataDto fetchDoctorInfo(String id) throws ApiException, IOException, JSONException {
        // Checking the network first means no request is attempted offline; the request body is
        // just {"id": id}.
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetDoctorInfo";
        JSONObject para = new JSONObject();
        para.put("id", id);
        //服务器
        JSONObject result = HttpRequests.postJson(url, para);
        // code starts at 1 so that only a reply explicitly carrying code 0 passes:
        // {"code":0,"data":{...}} continues, while {"code":3,"msg":"x"} throws ApiException(3,
        // "x").
        int code = 1;
        if (result != null) {
            code = result.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        // getJSONObject throws JSONException when data is missing or is not an object.
        JSONObject dataobj = result.getJSONObject("data");
        CrashLogger.log("alder", "success get doctor data!!!" + dataobj.toString());
        return parseDoctorInfo(dataobj);
    }

    /**
     * Maps nine keys one to one onto fields: id, loginname, name, nickname, iconpath, position,
     * hospitalid, hospitalname and summary. It does no network work, so a caller already holding
     * such an object can use it directly; the log line records only name and position.
     */
    public DoctorDataDto parseDoctorInfo(JSONObject jobj) {
        DoctorDataDto doctorDataDto = new DoctorDataDto();
        CrashLogger.log("alder", "CommonUtils.getJsonString() =" +
                CommonUtils.getStringOrNull( jobj, "name") +
                        CommonUtils.getStringOrNull( jobj, "position"));
        doctorDataDto.setId(CommonUtils.getStringOrNull(jobj, "id"));
        doctorDataDto.setLoginname(CommonUtils.getStringOrNull( jobj, "loginname"));
        doctorDataDto.setName(CommonUtils.getStringOrNull( jobj, "name"));
        doctorDataDto.setNickname(CommonUtils.getStringOrNull( jobj, "nickname"));
        doctorDataDto.setIconpath( CommonUtils.getStringOrNull( jobj, "iconpath"));
        doctorDataDto.setPosition(CommonUtils.getStringOrNull( jobj, "position"));
        doctorDataDto.setHospitalid( CommonUtils.getStringOrNull( jobj, "hospitalid"));
        doctorDataDto.setHospitalname(CommonUtils.getStringOrNull(jobj, "hospitalname"));
        doctorDataDto.setSummary( CommonUtils.getStringOrNull( jobj, "summary"));
        return doctorDataDto;
    }

    /**
     * Returns the data string of the upload reply; broadcast and intent are passed to HttpLoader
     * unchanged, the extra field zip is always "0", and 30000 is the number handed to upload.
     */
    public String uploadImage(IBroadcast broadcast, Intent intent, Bitmap bitmap) throws ApiException, IOException, JSONException {
        String url = ServerConfig.baseUrl + "Handle/Upload.ashx";

        //保存临时文件
        File file = File.createTempFile(UUID.randomUUID().toString(), null);
        try {
            BitmapUtils.saveBitmap(bitmap, file);

            //将参数放入数据结构
            ArrayList<HttpLoader.UploadParams> params = new ArrayList<HttpLoader.UploadParams>();
            // ARGB_8888 bitmaps are labelled image.png with image/png, and every other config
            // image.jpg with image/jpeg; only the sent name and MIME type differ, while the bytes
            // are whatever saveBitmap wrote.
            if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                params.add(new HttpLoader.UploadParams("file", new FileBody(file, "image.png", "image/png", "utf-8")));
            } else {
                params.add(new HttpLoader.UploadParams("file", new FileBody(file, "image.jpg", "image/jpeg", "utf-8")));
            }
            params.add(new HttpLoader.UploadParams("zip", new StringBody("0")));

            HttpLoader httploader = new HttpLoader(broadcast);
            httploader.setIntent(intent);
            String imgresult = httploader.upload(url, params, 30000);
            JSONObject result = new JSONObject(imgresult);
            int code = result.getInt("code");
            if (code != 0) {
                throw new ApiException(code, result.getString("msg"));
            }

            return result.getString("data");
        } finally {
            // finally runs after success and after any exception, so the temp file is removed each
            // time; if delete fails, deleteOnExit defers removal to JVM exit.
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    public List fetchDoctorOnlineList(String year, String month) throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // year and month are appended as raw path segments, not encoded, so they must already be
        // URL-safe text such as digits.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetDoctorOnLineByYearMonth/" + year + "/" + month;
        JSONObject result = HttpRequests.getJson(url);

        int code = 1;
        if (result != null) {
            code = result.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }

        // fastjson maps each element of the data array onto DoctorOnlineDto properties;
        // getJSONArray throws JSONException if data is absent.
        List<DoctorOnlineDto> retlist = JSON.parseArray(result.getJSONArray("data").toString(), DoctorOnlineDto.class);
        return retlist;
    }
    /**
     * The online days of userId in yearMonth ("yyyy-MM", null = this month): that month's list of
     * fetchDoctorOnlineList narrowed to the rows whose accountid is userId.
     */
    public List fetchDoctorOnlineSettings(String userId, String yearMonth) throws ApiException, IOException, JSONException {
        if (yearMonth == null) {
            // The default uses the device's current date in its default time zone.
            yearMonth = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        }
        // The value must have the yyyy-MM shape: a string without "-" gives a one-element array,
        // and ym[1] then throws ArrayIndexOutOfBoundsException.
        String[] ym = yearMonth.split("-");
        ArrayList<DoctorOnlineDto> list = new ArrayList<DoctorOnlineDto>();
        for (DoctorOnlineDto dto : (List<DoctorOnlineDto>) fetchDoctorOnlineList(ym[0], ym[1])) {
            // userId is dereferenced, so it must be non-null; rows whose accountid is null or
            // different are skipped.
            if (userId.equals(dto.getAccountid())) {
                list.add(dto);
            }
        }
        return list;
    }
    //保存医生相关信息

    /**
     * @param id          医生的id
     * @param iconpath    医生头像地址
     * @param doctorsumm  医生简介
     * @throws ApiException
     * @throws IOException
     * @throws JSONException
     */
    public void saveDoctorInfo(String id, String iconpath, String  doctorsumm) throws ApiException, IOException, JSONException {

        // Nothing is returned, so success is only the absence of an exception; doctorsumm travels
        // under the key "summary", and org.json drops a key entirely when put receives null.
        if (!HttpRequests.isNetworkAvailable(context)) {

            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveDoctorInfo";
        JSONObject para = new JSONObject();
        para.put("id", id);
        para.put("iconpath", iconpath);
        para.put("summary", doctorsumm);
        //服务器
        JSONObject result = HttpRequests.postJson(url, para);
        CrashLogger.log("alder", "result = " + result);
        int code = 1;
        if (result != null) {
            code = result.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
    }

    /**
     * 保存单日的在线设置
     *
     * @param userId
     * @param time
     * @param isOnLine
     * @throws ApiException
     * @throws IOException
     * @throws JSONException
     */
    public void saveDayDoctorOnlineSetting(String userId, String time, boolean isOnLine) throws ApiException, IOException, JSONException {
        // Sends a single time value wrapped in a one-element onlineStmpList array, together with
        // the isOnline flag.
        CrashLogger.log("brook", "saveDayDoctorOnLineSetting,time= " + time + " isOnLine=" + isOnLine);
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveDayDoctorOnLineSetting";
        JSONObject para = new JSONObject();
        para.put("userId", userId);
        para.put("isOnline", isOnLine);
        JSONArray jsontimeArray = new JSONArray();
        jsontimeArray.put(time);
        para.put("onlineStmpList", jsontimeArray);
        //服务器
        JSONObject result = HttpRequests.postJson(url, para);

        CrashLogger.log("brook", "saveDoctorOnLineSetting:" + result.toString());

        int code = 1;
        if (result != null) {
            code = result.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
    }

    /**
     * 保存一个月的设置
     *
     * @param userId
     * @param list
     * @throws ApiException
     * @throws IOException
     * @throws JSONException
     */
    public void saveMonthDoctorOnlineSetting(String userId, ArrayList list) throws ApiException, IOException, JSONException {

        // Unlike the single-day call, no isOnline flag is sent, only userId and the list of times.
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }

        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveMonthDoctorOnLineSetting";


        JSONObject para = new JSONObject();
        para.put("userId", userId);

        JSONArray jsontimeArray = new JSONArray();
        // The raw list is cast element by element, so a non-String element throws
        // ClassCastException here; an empty list sends an empty array.
        for (String s : (ArrayList<String>) list) {
            jsontimeArray.put(s);
        }

        para.put("onlineStmpList", jsontimeArray);
        CrashLogger.log("brook", "saveDoctorOnLineSetting:" + para.toString());
        //服务器
        JSONObject result = HttpRequests.postJson(url, para);
        CrashLogger.log("brook", "saveDoctorOnLineSetting:" + result.toString());
        int code = 1;
        if (result != null) {
            code = result.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
    }
}
