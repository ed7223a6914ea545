/*
 * Talks to the account web service and caches what it returns. Every call goes through request,
 * which checks the network, sends a GET or POST of JSON under the service base URL, and turns a
 * nonzero code into ApiException. Login results go into the comment cache and AppContext. Account
 * JSON and cycle JSON go into the per-user cache, and saveCycleInfo also mirrors the cycle into
 * LitePal and AppContext. Methods that call getUserId, such as fetchCycle and saveMenstrual,
 * expect a saved login.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.AccountDto;
import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.dto.DocRatingsDto;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.sql.LitePalDao;
import com.pelderex.baby_on_the_way.sql.table.BabyCycle;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.PrefHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.ui.IBroadcast;

/**
 * 用户帐号：登录、注册、密码、个人信息、周期、服务器时间、怀孕状态、医生评分。
 * 登录信息存在 cache_comment，帐号和周期存在用户自己的缓存里。
 */
public class UserDao {
    /**
     * Keys are prefixed with the class name so they cannot clash with other entries in the same
     * caches.
     */
    private static final String KEY_USER_ID = UserDao.class.getName() + ".USER_ID";
    private static final String KEY_USER_TYPE = UserDao.class.getName() + ".USER_TYPE";
    private static final String KEY_ACCOUNT = UserDao.class.getName() + ".ACCOUNT";
    private static final String KEY_CYCLE = UserDao.class.getName() + ".CYCLE";

    private Context context;
    private CacheDao cacheDao;

    public UserDao(Context context) {
        this.context = context;
        this.cacheDao = new CacheDao(context);
    }

    /**
     * GET when params is null, POST otherwise. A code other than 0 becomes an ApiException.
     */
    private JSONObject request(String action, JSONObject params) throws ApiException, IOException, JSONException {
        // Fails with IOException before any request is built.
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/" + action;
        JSONObject result = params == null ? HttpRequests.getJson(url) : HttpRequests.postJson(url, params);
        // A reply without an integer code throws JSONException. Example: code 1002 with a msg
        // becomes ApiException(1002, msg), and nothing is returned.
        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        return result;
    }

    // null = 未登录
    public String getUserId() {
        // Reads the comment cache that saveLogin writes.
        return cacheDao.getComment(KEY_USER_ID);
    }

    // "beanmom" / "doctor" / "rainbow"
    public String getUserType() {
        return cacheDao.getComment(KEY_USER_TYPE);
    }

    private void saveLogin(JSONObject data) throws JSONException {
        // The id is stored before usertypecode is read. So a reply without usertypecode throws
        // after the id is cached and before AppContext is updated.
        String id = data.getString("id");
        cacheDao.saveComment(KEY_USER_ID, id);
        cacheDao.saveComment(KEY_USER_TYPE, data.getString("usertypecode"));
        AppContext.getInstance().setUserId(id);
    }

    public void clearLogin() {
        // Clears the same two keys and the AppContext user id that saveLogin set.
        cacheDao.removeComment(KEY_USER_ID);
        cacheDao.removeComment(KEY_USER_TYPE);
        AppContext.getInstance().setUserId(null);
    }

    /**
     * 1001 帐号不存在，1002 密码错误
     */
    public void login(String account, String password) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("loginname", account);
        para.put("password", password);
        // A failed request throws before saveLogin runs, so the cached login stays as it was.
        saveLogin(request("Login", para).getJSONObject("data"));
    }

    /**
     * 1001 手机号已注册，1002 验证码错误。成功后即为登录状态。
     */
    public void signUp(String phone, String password, String verifyCode) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("loginname", phone);
        para.put("password", password);
        para.put("verifycode", verifyCode);
        // The data object must hold id and usertypecode, like the login reply.
        saveLogin(request("SignUp", para).getJSONObject("data"));
    }

    private void fetchVerifyCode(String phone, String type) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("mobile", phone);
        para.put("type", type);
        // The reply body is not used; only the code decides success.
        request("GetVerifyCode", para);
    }

    public void fetchSignUpVerifyCode(String phone) throws ApiException, IOException, JSONException {
        fetchVerifyCode(phone, "signup");
    }

    // 1001 手机号不存在
    public void applyResetPwd(String phone) throws ApiException, IOException, JSONException {
        fetchVerifyCode(phone, "resetpwd");
    }

    // 1001 手机号不存在，1002 验证码错误
    public void modifyPassword(String phone, String password, String verifyCode) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("loginname", phone);
        para.put("password", password);
        para.put("verifycode", verifyCode);
        // Does not log in; the cached login is unchanged.
        request("ResetPassword", para);
    }

    // 0 when absent
    public long getCachedTimestamp(String key) {
        // Stored in preferences under the caller's own key.
        return PrefHelper.getLongOrDefault(context, key, 0);
    }

    public void cacheTimestamp(String key, long timestamp) {
        PrefHelper.putLong(context, key, timestamp);
    }

    // id null = 当前用户
    public void fetchAccount(String id) throws ApiException, IOException, JSONException {
        // The parsed result is dropped; the call is made for the account JSON it caches.
        fetchUserInfo(id == null ? getUserId() : id);
    }

    public AccountDto getCachedAccount(String userId) {
        String data = cacheDao.getUserCache(userId, KEY_ACCOUNT);
        // Parses the same cached JSON that getCachedUserInfo reads, but with fastjson into
        // AccountDto.
        return data == null ? null : JSON.parseObject(data, AccountDto.class);
    }

    public UserInfoDto fetchUserInfo(String userId) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("id", userId);
        JSONObject data = request("GetAccount", para).getJSONObject("data");
        // The raw data is cached before parsing, so a parse failure still leaves the new JSON in
        // the cache.
        cacheDao.saveUserCache(userId, KEY_ACCOUNT, data.toString());
        return parseUserInfo(data);
    }

    public UserInfoDto getCachedUserInfo(String userId) {
        String data = cacheDao.getUserCache(userId, KEY_ACCOUNT);
        try {
            // A corrupt cache entry gives null, the same as no entry.
            return data == null ? null : parseUserInfo(new JSONObject(data));
        } catch (JSONException e) {
            return null;
        }
    }

    public void modifyUserInfo(String userId, UserInfoDto info) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("id", userId);
        para.put("iconpath", info.getPhotoUrl());
        para.put("nickname", info.getNickName());
        para.put("cityname", info.getCityName());
        para.put("citycode", info.getCityCode());
        para.put("age", info.getAge());
        para.put("hospitalname", info.getHospitalName());
        para.put("hospitalid", info.getHospitalId());
        para.put("birthdaystamp", info.getBirthdaystamp());
        para.put("menstrualperiod", info.getMenstrualperiod());
        para.put("menstrualcycle", info.getMenstrualcycle());
        // The record the server returns, not the fields sent, replaces the cached account.
        JSONObject data = request("SaveUserInfo", para).getJSONObject("data");
        cacheDao.saveUserCache(userId, KEY_ACCOUNT, data.toString());
    }

    // historicalcyclelist 的每一项变成 TimeStamp [开始, 结束]，当前周期结束为 ""
    private UserInfoDto parseUserInfo(JSONObject jobj) throws JSONException {
        UserInfoDto dto = new UserInfoDto();
        dto.setPhotoUrl(CommonUtils.getStringOrNull(jobj, "iconpath"));
        dto.setNickName(CommonUtils.getStringOrNull(jobj, "nickname"));
        dto.setCityName(CommonUtils.getStringOrNull(jobj, "cityname"));
        dto.setCityCode(CommonUtils.getStringOrNull(jobj, "citycode"));
        dto.setAge(CommonUtils.getIntOrDefault(jobj, "age"));
        dto.setHospitalName(CommonUtils.getStringOrNull(jobj, "hospitalname"));
        dto.setHospitalId(CommonUtils.getStringOrNull(jobj, "hospitalid"));
        dto.setBirthdaystamp(CommonUtils.getStringOrNull(jobj, "birthdaystamp"));
        dto.setMenstrualperiod(CommonUtils.getIntOrDefault(jobj, "menstrualperiod"));
        dto.setMenstrualcycle(CommonUtils.getIntOrDefault(jobj, "menstrualcycle"));
        // Absent scalar fields come back as null or the helper's default, and an absent list gives
        // an empty cycle list. Each list entry must hold both stamps, or JSONException is thrown.
        ArrayList cycles = new ArrayList();
        JSONArray arr = CommonUtils.getJsonArray(jobj, "historicalcyclelist");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            UserInfoDto.TimeStamp timeStamp = new UserInfoDto.TimeStamp();
            timeStamp.getTimeGroup().add(arr.getJSONObject(i).getString("starttimestamp"));
            timeStamp.getTimeGroup().add(arr.getJSONObject(i).getString("endtimestamp"));
            cycles.add(timeStamp);
        }
        dto.setHistoricalcycleList(cycles);
        return dto;
    }

    /**
     * The head photo goes up as the doctor's does: Handle/Upload.ashx, returns the image url.
     */
    public String uploadImage(IBroadcast broadcast, Intent intent, Bitmap bitmap) throws ApiException, IOException, JSONException {
        // Uses the doctor upload path with this context.
        return new DoctorDataDao(context).uploadImage(broadcast, intent, bitmap);
    }

    /**
     * 保存末次月经开始日期、周期(0: 少于22天)、经期天数，服务器返回新的当前周期
     */
    public void saveMenstrual(boolean isNewUser, String startTimestamp, int menstrualCycle, int menstrualPeriod) throws ApiException, IOException, JSONException {
        // The logged-in user's id serves both the request and the cache key for the returned
        // cycle.
        String userId = getUserId();
        JSONObject para = new JSONObject();
        para.put("userid", userId);
        para.put("isnewuser", isNewUser);
        para.put("birthdaystamp", startTimestamp);
        para.put("menstrualcycle", menstrualCycle);
        para.put("menstrualperiod", menstrualPeriod);
        saveCycleInfo(userId, request("SaveMenstrual", para));
    }

    /**
     * 取当前周期，存为本地周期（缓存、LitePal BabyCycle、AppContext）
     */
    public void fetchCycle() throws ApiException, IOException, JSONException {
        String userId = getUserId();
        JSONObject para = new JSONObject();
        para.put("userid", userId);
        saveCycleInfo(userId, request("GetCycle", para));
    }

    /**
     * Stores the cycle the server returns, not the dto that was sent.
     */
    public void saveCycle(CycleDto dto) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("id", dto.getId());
        para.put("userid", dto.getUserid());
        para.put("starttimestamp", dto.getStarttimestamp());
        para.put("endtimestamp", dto.getEndtimestamp());
        para.put("s1", dto.getS1());
        para.put("s2", dto.getS2());
        para.put("s3", dto.getS3());
        para.put("s4", dto.getS4());
        para.put("s5", dto.getS5());
        para.put("s6", dto.getS6());
        // Only stages s1 to s6, s8 and s9 are sent.
        para.put("s8", dto.getS8());
        para.put("s9", dto.getS9());
        // The cache key comes from the dto's own userid, not from the login.
        saveCycleInfo(dto.getUserid(), request("SaveCycle", para));
    }

    /**
     * Same storage flow as saveMenstrual, but for an explicitly given user id.
     */
    public void createCycle(boolean isNew, String birthdaystamp, int menstrualCycle, String userId) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("userid", userId);
        para.put("isnew", isNew);
        para.put("birthdaystamp", birthdaystamp);
        para.put("menstrualcycle", menstrualCycle);
        saveCycleInfo(userId, request("CreateCycle", para));
    }

    private void saveCycleInfo(String userId, JSONObject result) throws JSONException {
        // If data is absent or null, the previous cycle stays in all three stores.
        if (result.isNull("data")) {
            return;
        }
        // The text is written first because getCachedCycle reads it back on the next line. The
        // LitePal row and the AppContext value are then built from that same text.
        cacheDao.saveUserCache(userId, KEY_CYCLE, result.getString("data"));
        BabyCycle babyCycle = BabyCycle.cycleDtoToBabyCycle(getCachedCycle(userId));
        LitePalDao.saveBabyCycle(userId, babyCycle);
        AppContext.getInstance().setBabyCycle(babyCycle);
    }

    public CycleDto getCachedCycle(String userId) {
        String data = cacheDao.getUserCache(userId, KEY_CYCLE);
        return data == null ? null : JSON.parseObject(data, CycleDto.class);
    }

    // epoch ms
    public String getServerTime() throws ApiException, IOException, JSONException {
        // params is null, so this is a GET.
        return request("GetServerTime", null).getString("data");
    }

    public void publishPregnant(String userId) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("userid", userId);
        request("PublishPregnant", para);
    }

    // 本地标记，键同 PregnentConfirmActivity
    public void setPregnant(String userId, boolean pregnant) {
        // Only a local preference; publishPregnant is the server call.
        PrefHelper.putBoolean(context, userId + "_pregnant_boolean", pregnant);
    }

    /**
     * 未评分时服务器返回的 msg 为 "notRank"
     */
    public List fetchDoctorRating(String userId, String replyId) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("userid", userId);
        para.put("commentid", replyId);
        // The JSON array is turned back into text so fastjson can bind it to DocRatingsDto. A
        // reply without a data array throws JSONException.
        return JSON.parseArray(request("GetDoctorRating", para).getJSONArray("data").toString(), DocRatingsDto.class);
    }

    public void submitDoctorRating(String userId, String replyId, int starLevel) throws ApiException, IOException, JSONException {
        JSONObject para = new JSONObject();
        para.put("userid", userId);
        para.put("commentid", replyId);
        para.put("starlevel", starLevel);
        request("SaveDoctorRating", para);
    }
}
