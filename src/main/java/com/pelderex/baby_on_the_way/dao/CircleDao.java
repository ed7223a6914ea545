/*
 * Wraps the forum ("circle") web service behind blocking calls that post JSON, check a shared
 * reply envelope and turn the payload into DTOs. Most request methods first check connectivity,
 * then post a parameter object built from their arguments. A non-zero "code" is turned into an
 * ApiException carrying "msg"; otherwise "data" is parsed by the parse methods lower in the file.
 * Some first-page responses are also written raw into CacheDao under fixed or user-scoped keys.
 * The matching load methods parse that cached text with the same parsers and delete any entry that
 * fails to parse. Image upload shrinks local files into temporary copies and posts them as one
 * multipart request.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.json.util.JsonUtils;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyListDto;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.MyCircleDto.Type;
import com.pelderex.baby_on_the_way.dto.MyCommentDto;
import com.pelderex.baby_on_the_way.dto.MyCommentListDto;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;
import com.pelderex.baby_on_the_way.dto.NewAddPostDto;
import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.dto.NewToMeCommentDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.ui.HttpLoader;
import shu.dong.shu.plugin.ui.IBroadcast;
import shu.dong.shu.plugin.utils.Logger;

public class CircleDao {

    public static final String TAG = CircleDao.class.getSimpleName();

    /**
     * Used for the connectivity check and to create the CacheDao here and the MainDao in
     * fetchMyComments.
     */
    private Context context;

    /**
     * One CacheDao per instance holds every cache entry this class reads or writes, both the
     * shared keys and the per-user keys.
     */
    private CacheDao cacheDao;

    /**
     * The constructor does no I/O, so building a CircleDao is cheap. The network methods block, so
     * they belong off the UI thread.
     */
    public CircleDao(Context context) {
        this.context = context;
        cacheDao = new CacheDao(context);
    }

    /**
     * 根据 年月 查询子圈
     */
    public MyCircleDto fetchChildCircleByMonth(String userId, String parentId, int year, int month) throws ApiException, IOException, JSONException {
        // Asks for the child circle of parent parentId that matches an expected due year and
        // month. For example, year 2024 and month 5 are sent as expectedyear 2024 and
        // expectedmonth 5.
        JSONObject params = new JSONObject();
        params.put("pcircleid", parentId);
        params.put("expectedyear", year);
        params.put("expectedmonth", month);
        // The network check, envelope check and caching all happen in fetchChildCircle.
        return fetchChildCircle(userId, parentId, params);
    }

    /**
     * Shared by the ByMonth, ByAge, ByHospital and ByRegion helpers, which differ only in the
     * filter fields they put into params. On success the raw data object is cached before it is
     * parsed, so loadSubCircleInfo can rebuild the same circle offline.
     */
    public MyCircleDto fetchChildCircle(String userId, String parentId, JSONObject params) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // 生成URL地址
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetChildCircle";
        // POST请求
        JSONObject postResult =
                HttpRequests.postJson(url, params);
        // Reply envelope: "code" 0 means success and "data" holds the payload. Any other code is
        // raised as ApiException with the server's "msg", and nothing is cached.
        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        JSONObject data = postResult.getJSONObject("data");
        // The cache key depends only on userId and parentId, not on the filter. A by-age lookup
        // therefore overwrites the cached result of a by-month lookup under the same parent.
        this.saveSubCircleInfo(userId, parentId, data.toString());
        return parseCircle(data);
    }

    /**
     * Every field except the type uses a strict getter, so a missing id, iconpath, name,
     * description or postsamount throws JSONException to the caller.
     */
    public MyCircleDto parseCircle(JSONObject json) throws JSONException {
        MyCircleDto myCircleDto = new MyCircleDto();
        myCircleDto.setId(json.getString("id"));
        myCircleDto.setPhotoUrl(json.getString("iconpath"));
        myCircleDto.setName(json.getString("name"));
        myCircleDto.setDescription(json.getString("description"));
        myCircleDto.setPostNum(json.getInt("postsamount"));
        // Both a missing circletypecode (JSONException) and a code with no matching Type constant
        // (IllegalArgumentException from valueOf) fall back to Type.none instead of failing the
        // parse.
        try {
            myCircleDto.setType(Type.valueOf(json.getString("circletypecode")));
        } catch (Exception e) {
            myCircleDto.setType(Type.none);
        }
        return myCircleDto;
    }

    /**
     * Takes the data object as text, so it can parse both a live reply and a cached string.
     */
    public MyPostListDto parsePostList(String responseData, boolean isParseCircle) throws JSONException {
        MyPostListDto myPostListDto = new MyPostListDto();
        JSONObject data = new JSONObject(responseData);
        // When true, the circle fields are read from the same top-level object that holds
        // "postlist". This only works for GetPosts-style replies that carry both.
        if (isParseCircle)
        {
            myPostListDto.setMyCircleDto(parseCircle(data));
        }
        // "postlist" is required. An empty array gives a DTO with an empty post list rather than
        // an error.
        JSONArray postList =  data.getJSONArray("postlist");
        for (int i = 0; i < postList.length(); i++) {
            JSONObject postJson = postList.getJSONObject(i);
            myPostListDto.getMyPostList().add(parsePost(postJson));
        }
        return myPostListDto;
    }

    /**
     * 根据圈子id查找置顶帖子,或我的圈子置顶帖子
     * @param isMyCircle 是我的子圈？
     * @param userId 用户ID
     * @param circleId 圈子ID  (查询我的圈子置顶帖子 circleId不传)
     * @param lastId 上一页面最后的一条记录ID
     */
    public MyPostListDto fetchTopPosts(boolean isMyCircle, String userId, String circleId, String lastId) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Passing isMyCircle switches to the aggregated my-circles endpoint, and the circle id is
        // then left out of the request.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetPosts";
        if (isMyCircle) {
            url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetMyCirclePostsList";
        }
        JSONObject params = new JSONObject();
        if (!isMyCircle) {
            params.put("circleid",circleId);
        }
        // Pinned posts are asked for 50 at a time, while the other post listings here use 20.
        // These values are sent as strings, not numbers.
        params.put("pagelimit", "50");
        params.put("istop", "true");
        if (userId != null) {
            params.put("userid", userId);
        }
        // Paging is keyset-style: the id of the last post already shown is sent as lastid, and a
        // null lastId asks for the first page.
        if (lastId != null) {
            params.put("lastid", lastId);
        }
        JSONObject postResult = HttpRequests.postJson(url,params);
        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        JSONObject jsonObject = postResult.getJSONObject("data");
        // Only the posts are read here (isParseCircle false), and this reply is never cached.
        return parsePostList(jsonObject.toString(), false);
    }

    /**
     * Unlike parseCircle, every field here goes through the CommonUtils lenient getters, so one
     * post with odd fields does not stop the parse of the whole list.
     */
    public MyPostDto parsePost(JSONObject postJson) throws JSONException {
        MyPostDto myPostDto = new MyPostDto();
        myPostDto.setId(CommonUtils.getStringOrNull(postJson, "id"));
        myPostDto.setIconPath(CommonUtils.getStringOrNull(postJson, "iconpath"));
        myPostDto.setTitle(CommonUtils.getStringOrNull(postJson, "title"));
        myPostDto.setNickName(CommonUtils.getStringOrNull(postJson, "nickname"));
        myPostDto.setCircleName(CommonUtils.getStringOrNull(postJson, "circlename"));
        myPostDto.setCreatedTime(CommonUtils.getLongOrDefault(postJson, "createdtimestamp"));
        myPostDto.setReplyTime(CommonUtils.getLongOrDefault(postJson, "lastreplytime"));
        myPostDto.setReplyCount(CommonUtils.getIntOrDefault(postJson, "replycount"));
        myPostDto.setTop(CommonUtils.getBooleanOrDefault(postJson, "istop"));
        myPostDto.setNotice(CommonUtils.getBooleanOrDefault(postJson, "isnotify"));
        myPostDto.setHot(CommonUtils.getBooleanOrDefault(postJson, "ishot"));
        myPostDto.setHasPhoto(CommonUtils.getBooleanOrDefault(postJson, "photoflag"));
        myPostDto.setFavorite(CommonUtils.getBooleanOrDefault(postJson, "iscollected"));
        // A missing content field becomes an empty string.
        myPostDto.setContent(postJson.optString("content", ""));

        // The photo list is read only when present and non-null. Entries are copied as strings, in
        // server order.
        if (postJson.has("photolist")) {
            JSONArray photolist = CommonUtils.getJsonArray(postJson, "photolist");
            if (photolist != null) {
                for (int j = 0; j < photolist.length(); j++) {
                    myPostDto.getPhotoList().add(photolist.getString(j));
                }
            }
        }

        return myPostDto;
    }

    /**
     * 根据圈子id查找推送帖子 或 根据我的圈子查询推送帖子
     * @param isMyCircle 是我的子圈？
     * @param userId 用户ID
     * @param circleId 圈子ID  (查询我的圈子推送帖子 circleId不传)
     * @param lastId 上一页面最后的一条记录ID
     */
    public MyPostListDto fetchNotifyPosts(boolean isMyCircle, String userId, String circleId, String lastId) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetPosts";
        if (isMyCircle) {
            url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetMyCirclePostsList";
        }
        JSONObject params = new JSONObject();
        if (!isMyCircle) {
            params.put("circleid",circleId);
        }
        // Same request shape as fetchTopPosts. The differences are the isnotify flag and a page
        // size of 20.
        params.put("pagelimit", "20");
        params.put("isnotify", "true");
        if (userId != null) {
            params.put("userid", userId);
        }
        if (lastId != null) {
            params.put("lastid", lastId);
        }
        JSONObject postResult = HttpRequests.postJson(url,params);
        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        JSONObject jsonObject = postResult.getJSONObject("data");
        return parsePostList(jsonObject.toString(), false);
    }

    /**
     * 根据圈子ID查找普通帖子，支持关键词搜索，和关键词分页查找
     * @param isMyCircle 是我的子圈？
     * @param userId 用户ID
     * @param circleId 圈子ID  (查询我的圈子帖子 circleId不传)
     * @param keyword 查找关键词 首次查询不传，后续有分页和关键词查询的才传
     * @param lastId 上一页面最后的一条记录ID 不是分页查询不传，否则必传
     */
    public MyPostListDto fetchPostPage(boolean isMyCircle, String userId, String circleId, String keyword, String lastId) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Serves both plain listing and keyword search over one circle, or over all of the user's
        // circles when isMyCircle is true.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetPosts";
        if (isMyCircle) {
            url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetMyCirclePostsList";
        }
        JSONObject params = new JSONObject();
        if (!isMyCircle) {
            params.put("circleid",circleId);
        }
        params.put("pagelimit", "20");
        // Sent as "false" to ask for ordinary posts rather than hot ones.
        params.put("ishot", "false");
        if (userId != null) {
            params.put("userid", userId);
        }
        // A blank keyword (only whitespace) is not sent. Because the cache check below tests only
        // for null, such a call is still not cached.
        if (keyword!=null && !keyword.trim().isEmpty()) {
            params.put("keyword", keyword);
        }
        if (lastId != null) {
            params.put("lastid", lastId);
        }

        JSONObject postResult = HttpRequests.postJson(url,params);
        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        JSONObject jsonObject = postResult.getJSONObject("data");
        // Only the unfiltered first page (keyword and lastId both null) is cached. loadPostCache
        // then shows exactly what a fresh open would show. With isMyCircle and a null circleId,
        // string concatenation makes the key "null.POST_LIST".
        if (keyword == null && lastId == null) {
            this.savePostListCache(circleId, jsonObject.toString());
        }

        // Parsed with isParseCircle true, which reads circle fields from the same data object.
        // loadPostCache uses the same setting on the cached text.
        return parsePostList(jsonObject.toString(), true);
    }

    /**
     * 查询评论
     *
     * @param  userId 用户ID (未登录可以不传)
     * @param postsId 帖子ID
     * @param pageNo 页号 1 2 3
     */
    public NewMyCommentDto fetchPostComments(String userId, String postsId, int pageNo) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Comments are paged by page number (pageno, 1-based per the doc above), not by lastid
        // like the post lists.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetCommentsV22List";

        JSONObject params = new JSONObject();

        params.put("postsid",postsId);
        params.put("pagelimit", "20");
        params.put("pageno", pageNo);
        if (userId != null) {
            params.put("userid", userId);
        }

        JSONObject result = HttpRequests.postJson(url, params);
        // Request, reply and payload are logged under the "rainy" tag before the envelope check,
        // so failed replies are logged too.
        CrashLogger.log("rainy", "params=" + params.toString());
        CrashLogger.log("rainy", "result=" + result.toString());
        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        JSONObject jsonObject = result.getJSONObject("data");

        CrashLogger.log("rainy", "data=" + jsonObject.toString());
        // Top-level comments and their child lists are mapped by parseNewMyComment, which swallows
        // its own parse errors.
        return parseNewMyComment(jsonObject);
    }

    public String savePost(boolean useV22, NewAddPostDto dto) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // The V22 endpoint gets no circleid, while the older SavePosts endpoint is sent
        // dto.getCircleId().
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SavePosts";
        if(useV22)
            url =  ServerConfig.baseUrl + "Service/BabywayService.svc/SavePostsV22";
        JSONObject params = new JSONObject();
        params.put("id",dto.getId());
        params.put("createrid",dto.getCreaterId());
        if(!useV22)
            params.put("circleid",dto.getCircleId());
        params.put("title",dto.getTitle());
        params.put("content",dto.getContent());

        // The four flags are sent as JSON booleans, not strings.
        params.put("isdraft",dto.isdraft());
        params.put("isanonymous",dto.isanonymous());
        params.put("todoctor",dto.isTodoctor());
        params.put("torainbow",dto.isTorainbow());

        JSONArray jsonArray = new JSONArray();

        // Each photo path becomes an object with actiontype "1" and photopath. An empty photo list
        // still sends an empty "photolist" array.
        for(String photo : dto.getPhotoList()){
            JSONObject photolist = new JSONObject();
            photolist.put("actiontype","1");
            photolist.put("photopath",photo);
            jsonArray.put(photolist);
        }
        params.put("photolist",jsonArray);

        JSONObject result = HttpRequests.postJson(url,params);
        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        // "data" is read with getString and returned as is. Callers get the server's text without
        // further parsing.
        String resultMessage = result.getString("data");
        return resultMessage;
    }


    /**
     * Cache keys are prefixed with the full class name, e.g.
     * "com.pelderex.baby_on_the_way.dao.CircleDao.MY_CIRCLE_LIST".
     */
    private static final String KEY_MY_CIRCLE_LIST = CircleDao.class.getName() + "." + "MY_CIRCLE_LIST";

    /**
     * Global (not per-user) cache key for the first page of the public circle list written by
     * fetchCircles.
     */
    private static final String KEY_COMMUNION_CIRCLE_LIST = CircleDao.class.getName() + "." + "COMMUNION_CIRCLE_LIST";

    /**
     * Stored through the per-user cache calls, so it is separate for each userId even though the
     * key text is the same.
     */
    private static final String KEY_MESSAGE_LIST = CircleDao.class.getName() + "." + "MSG_LIST";

    /**
     * 我的圈子缓存
     */
    public void saveMyCircleCache(String jSONArray)
    {
        // Stores the raw JSON array text. loadCachedMyCircles parses it back with parseCircleList.
        cacheDao.saveComment(KEY_MY_CIRCLE_LIST, jSONArray);
    }

    /**
     * 我的圈子缓存
     */
    public ArrayList loadCachedMyCircles() {
        // Returns an empty list, never null, when nothing is cached or the cached text no longer
        // parses. In the second case the bad entry is also deleted so it is not parsed again.
        ArrayList list = new ArrayList();
        String jSONArray = cacheDao.getComment(KEY_MY_CIRCLE_LIST);
        if(jSONArray != null){
            try {
                list = this.parseCircleList(jSONArray);
            } catch (Exception e) {
                Logger.println(TAG, "getMyCircleCacheList", e);
                removeMyCircleCache();
            }
        }
        return list;
    }

    public ArrayList parseCircleList(String jSONArray) throws JSONException {
        // The elements are MyCircleDto objects from parseCircle. Any element that fails its strict
        // getters makes the whole list throw.
        ArrayList list = new ArrayList();
        JSONArray data = new JSONArray(jSONArray);
        for (int i = 0; i < data.length(); i++) {
            list.add(this.parseCircle(data.getJSONObject(i)));
        }
        return list;
    }

    /**
     * 删除我的圈子缓存
     */
    public void removeMyCircleCache() {
        cacheDao.removeComment(KEY_MY_CIRCLE_LIST);
    }

    public void saveSubCircleName(String userId, String circleId, String name) {
        // Per-user key "SUB_CIRCLE_NAME." plus the circle id, e.g. "SUB_CIRCLE_NAME.42" for circle
        // 42.
        cacheDao.saveUserCache(userId, "SUB_CIRCLE_NAME" + "." + circleId, name);
    }

    /**
     * Written by fetchMyComments for the first page only, and read back by loadMessageCache.
     */
    public void saveMessageCache(String userId, String jobject){ cacheDao.saveUserCache(userId, KEY_MESSAGE_LIST, jobject);}

    /**
     * Holds the raw data object of fetchChildCircle under "SUB_CIRCLE_INFO." plus the parent id.
     */
    public void saveSubCircleInfo(String userId, String parentId, String jobject){ cacheDao.saveUserCache(userId, "SUB_CIRCLE_INFO" + "." + parentId, jobject);}

    /**
     * Returns whatever getUserCache returns for the key. No parsing is done.
     */
    public String loadSubCircleName(String userId, String circleId) {
        return cacheDao.getUserCache(userId, "SUB_CIRCLE_NAME" + "." + circleId);
    }

    /**
     * 分页查询交流圈子列表
     * @param lastId 上一页面最后的一条记录ID，首页不传
     */
    public ArrayList fetchCircles(String lastId) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // GetCircles is also used by fetchMyCircles. The "ismycircle" flag picks the public list
        // ("0") or the user's own ("1").
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetCircles";

        JSONObject params = new JSONObject();

        params.put("pagelimit", "20");
        params.put("ismycircle", "0");
        if (lastId != null) {
            params.put("lastid", lastId);
        }

        JSONObject result = HttpRequests.postJson(url, params);

        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        JSONArray jsonArray = result.getJSONArray("data");
        // Only the first page is cached, so the offline list is the same one a fresh open would
        // show.
        if(lastId == null)
            this.saveCommunionCircleCache(jsonArray.toString());
        return parseCircleList(jsonArray.toString());
    }

    public MyCommentListDto fetchMyComments(String userId, String lastId) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }

        // Lists comments for userId, 20 at a time, paged by lastid.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetMyCommentsList";
        JSONObject params = new JSONObject();
        // 参数
        params.put("userid", userId);
        params.put("pagelimit", "20");
        if (lastId != null) {
            params.put("lastid", lastId);
        }

        // POST请求
        JSONObject result = HttpRequests.postJson(url, params);

        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        JSONObject jsonObject = result.getJSONObject("data");
        // Loading the first page also stores it as the message cache and resets the user's message
        // count to 0 through MainDao.
        if(lastId == null){
            this.saveMessageCache(userId, jsonObject.toString());
            MainDao mainDao = new MainDao(context);
            mainDao.updateMsgNum(userId, 0);
        }
        return parseCommentList(jsonObject.toString(), false);
    }

    /**
     * Same global-key pattern as saveMyCircleCache, but for the public list.
     */
    public void saveCommunionCircleCache(String JSONArray){ cacheDao.saveComment(KEY_COMMUNION_CIRCLE_LIST, JSONArray); }

    /**
     * 交流圈子缓存
     */
    public ArrayList loadCommunionCircles() {
        // Same behavior as loadCachedMyCircles: an empty list on a miss, or on a parse failure
        // after deleting the bad entry.
        ArrayList list = new ArrayList();
        String jSONArray = cacheDao.getComment(KEY_COMMUNION_CIRCLE_LIST);
        if(jSONArray!=null){
            try {
                list = this.parseCircleList(jSONArray);
            } catch (Exception e) {
                Logger.println(TAG, "getCommunionCircleCacheList", e);
                removeCommunionCircleCache();
            }
        }
        return list;
    }

    /**
     * 删除交流圈子缓存
     */
    public void removeCommunionCircleCache() {
        cacheDao.removeComment(KEY_COMMUNION_CIRCLE_LIST);
    }

    public ArrayList fetchMyCircles() throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // No lastid is sent, so only the first 20 of the user's circles are fetched.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetCircles";

        JSONObject params = new JSONObject();
        params.put("pagelimit", "20");
        params.put("ismycircle", "1");

        JSONObject result = HttpRequests.postJson(url, params);

        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        JSONArray jsonArray = result.getJSONArray("data");
        // Every successful call replaces the my-circles cache.
        this.saveMyCircleCache(jsonArray.toString());
        return parseCircleList(jsonArray.toString());
    }

    /**
     * 根据圈子类型查询圈子
     */
    public MyCircleDto fetchCircleByType(String circleType) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Looks up one circle by its type code.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetCircleByType";

        JSONObject params = new JSONObject();
        params.put("circletype", circleType);

        JSONObject result = HttpRequests.postJson(url, params);

        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }

        MyCircleDto myCircle = parseCircle(result.getJSONObject("data"));
        // The local type is forced to byHospital for a "byHospital" request, whatever
        // circletypecode the server returned. isEmpty is checked first so a null circleType is
        // never dereferenced.
        if(!TextUtils.isEmpty(circleType) && circleType.equals("byHospital"))
            myCircle.setType(Type.byHospital);
        return myCircle;
    }

    /**
     * 根据年龄 查询子圈
     */
    public MyCircleDto fetchChildCircleByAge(String userId, String parentId, int age) throws ApiException, IOException, JSONException {
        // The age filter is sent as a number under "age".
        JSONObject params = new JSONObject();
        params.put("pcircleid", parentId);
        params.put("age", age);
        return fetchChildCircle(userId, parentId, params);
    }


    /**
     * 同一医院孩子圈
     */
    public MyCircleDto fetchChildCircleByHospital(String userId, String parentId, String hospital) throws ApiException, IOException, JSONException {
        // The hospital is sent as given, under "hospital".
        JSONObject params = new JSONObject();
        params.put("pcircleid", parentId);
        params.put("hospital", hospital);
        return fetchChildCircle(userId, parentId, params);
    }

    /**
     * 同一地区
     */
    public MyCircleDto fetchCircleByRegion(String userId, String parentId, String regionCode) throws ApiException, IOException, JSONException {
        // The region code is sent under "regioncode".
        JSONObject params = new JSONObject();
        params.put("pcircleid", parentId);
        params.put("regioncode", regionCode);
        return fetchChildCircle(userId, parentId, params);
    }

    /**
     * A suffix, not a prefix: the post-list cache key is the circle id followed by this, e.g.
     * "7.POST_LIST" for circle 7.
     */
    private static final String KEY_POST_LIST = ".POST_LIST";

    /**
     * 帖子列表缓存
     */
    public void savePostListCache(String circleId, String data) {
        // Stored in the global cache, so the cached page is shared by every user of the device.
        cacheDao.saveComment(circleId + KEY_POST_LIST, data);
    }

    /**
     * Unlike the circle loaders, this returns null when nothing usable is cached. A parse failure
     * also deletes the entry.
     */
    public MyPostListDto loadPostCache(String circleId) {
        MyPostListDto result = null;
        String data = cacheDao.getComment(circleId + KEY_POST_LIST);
        if(data!=null){
            try {
                result = this.parsePostList(data, true);
            } catch (Exception e) {
                Logger.println(TAG, "getPostCacheList", e);
                removePostListCache(circleId);
            }
        }
        return result;
    }

    /**
     * 删除帖子列表缓存
     */
    public void removePostListCache(String circleId) {
        cacheDao.removeComment(circleId + KEY_POST_LIST);
    }

    /**
     * 关注帖子
     */
    public void collectPost(String userId, String id) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Adds the post to the user's collection. There is no payload, so success only means the
        // envelope code was 0.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/CollectInfo";
        JSONObject params = new JSONObject();
        // This endpoint uses camelCase keys (userId, infoId), unlike the lowercase keys used
        // elsewhere in this class.
        params.put("userId", userId);
        params.put("infoId", id);
        params.put("type", "posts");

        JSONObject postResult = HttpRequests.postJson(url, params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
    }

    /**
     * 取消关注帖子
     */
    public void cancelCollectPost(String userId, String id) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Reverses collectPost with the same three parameters.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/CancelCollInfo";

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("infoId", id);
        params.put("type", "posts");

        JSONObject postResult = HttpRequests.postJson(url, params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
    }

    /**
     * 评论帖子
     */
    public void commentPost(String userId, String id, String parentId, String toUserId, String content) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Adds a comment by userId to post id.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/CommentPosts";

        JSONObject params = new JSONObject();
        params.put("createrid", userId);
        params.put("postsid", id);
        params.put("content", content);
        // parentid and touserid are sent only when non-null, so a call with both null sends just
        // creator, post and content.
        if (parentId != null) {
            params.put("parentid", parentId);
        }
        if (toUserId != null) {
            params.put("touserid", toUserId);
        }

        CrashLogger.log("rainy", "addComment:" + params.toString());

        JSONObject postResult = HttpRequests.postJson(url,params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
    }

    /**
     * 添加赞/踩
     */
    public void voteComment(String userId, String id, boolean isUseful) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Records a vote by userId on comment id.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveUserCommentVote";

        JSONObject params = new JSONObject();
        params.put("commentid", id);
        // isUseful is sent as a JSON boolean. The server reply has no payload that is read.
        params.put("isuseful", isUseful);
        params.put("userid", userId);

        CrashLogger.log("rainy", "addCommentVote:" + params.toString());
        JSONObject postResult = HttpRequests.postJson(url,params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
    }


    /**
     * Fetches one page of the replies nested under commentId, using pageno paging like
     * fetchPostComments.
     */
    public CommentlistEntity fetchInnerComment(String userId, String commentId, int pageNo) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetCommentsV22InnerList";

        JSONObject params = new JSONObject();

        params.put("commentid",commentId);
        params.put("pagelimit", "20");
        // pageNo is sent as a number, while pagelimit is sent as the string "20".
        params.put("pageno", pageNo);
        if (userId != null) {
            params.put("userid", userId);
        }
        JSONObject result = HttpRequests.postJson(url, params);

        CrashLogger.log("rainy", "params=" + params.toString());
        CrashLogger.log("rainy", "result=" + result.toString());
        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        JSONObject data = result.getJSONObject("data");
        CrashLogger.log("rainy", "data=" + data.toString());
        // The envelope is checked and the payload logged, then mapped by parseCommentEntity.
        return parseCommentEntity(data);
    }

    /**
     * Used for both live and cached message lists.
     */
    public MyCommentListDto parseCommentList(String responseData, boolean isParseCircle) throws JSONException {
        MyCommentListDto myCommentListDto = new MyCommentListDto();
        JSONObject data = new JSONObject(responseData);
        // When true, the post fields are read from the same top-level object as "commentlist".
        if (isParseCircle) {
            myCommentListDto.setMyPostDto(parsePost(data));
        }
        // "commentlist" is required. Each entry goes through parseComment, whose strict getters
        // make the whole list fail on one bad entry.
        JSONArray commentList =  data.getJSONArray("commentlist");
        for (int i = 0; i < commentList.length(); i++) {
            JSONObject commentJson = commentList.getJSONObject(i);
            myCommentListDto.getMyCommentDtoList().add(parseComment(commentJson));
        }
        return myCommentListDto;
    }

    /**
     * The id, content, iconpath, nickname, createdtimestamp, postsid and poststitle fields are all
     * required.
     */
    public MyCommentDto parseComment(JSONObject commentJson) throws JSONException {
        MyCommentDto myCommentDto = new MyCommentDto();

        // The DTO's getComment() and getParentComment() objects are filled in place. This class
        // never creates them.
        myCommentDto.getComment().setId(commentJson.getString("id"));
        myCommentDto.getComment().setContent(commentJson.getString("content"));
        myCommentDto.getComment().setIconPath(commentJson.getString("iconpath"));
        myCommentDto.getComment().setNickName(commentJson.getString("nickname"));
        myCommentDto.getComment().setTimestamp(commentJson.getLong("createdtimestamp"));
        myCommentDto.getComment().setPostId(commentJson.getString("postsid"));
        myCommentDto.getComment().setPostTitle(commentJson.getString("poststitle"));

        // A parent block is optional. When it is absent, getParentComment() is left as the DTO
        // created it.
        if (commentJson.has("parent")) {
            JSONObject parentJson = commentJson.getJSONObject("parent");
            myCommentDto.getParentComment().setId(parentJson.getString("id"));
            myCommentDto.getParentComment().setContent(parentJson.getString("content"));
            myCommentDto.getParentComment().setIconPath(parentJson.getString("iconpath"));
            myCommentDto.getParentComment().setNickName(parentJson.getString("nickname"));
            // Only the parent's timestamp is optional; when it is missing it becomes 0.
            try {
                myCommentDto.getParentComment().setTimestamp(parentJson.getLong("createdtimestamp"));
            }catch(JSONException e)
            {
                myCommentDto.getParentComment().setTimestamp(0L);
            }
            // The parent's post id is copied from the child's postsid, since both belong to the
            // same post.
            myCommentDto.getParentComment().setPostId(commentJson.getString("postsid"));
        }

        return myCommentDto;
    }

    /**
     * The whole object is mapped by JsonUtils first. The "childlist" array is then mapped on its
     * own and set on the result.
     */
    public CommentlistEntity parseCommentEntity(JSONObject object) {
        CommentlistEntity commentlistEntities = JsonUtils.parseObject(object.toString(), CommentlistEntity.class);

        List<ChildlistEntity> childlist = null;
        // Any failure here, including a missing "childlist", is swallowed. The entity is returned
        // as JsonUtils produced it.
        try {
            JSONArray jsonArray = object.getJSONArray("childlist");
            childlist = JsonUtils.parseList(jsonArray.toString(), ChildlistEntity.class);
            commentlistEntities.setChildlist(childlist);
        } catch (Exception e) {
        }

        return commentlistEntities;
    }

    public NewMyCommentDto parseNewMyComment(JSONObject object) {
        NewMyCommentDto newMyCommentDtos = JsonUtils.parseObject(object.toString(), NewMyCommentDto.class);
        // The comment array is mapped twice: once into CommentlistEntity objects, then each
        // entry's "childlist" by position. This relies on the list keeping the array's order and
        // length. On the first exception the loop stops, so earlier entries keep their child lists
        // and later ones do not get them set.
        try {
            JSONArray jsonArray = object.getJSONArray("commentlist");

            newMyCommentDtos.setCommentlist(JsonUtils.parseList(jsonArray.toString(), CommentlistEntity.class));

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("childlist");

                newMyCommentDtos.getCommentlist().get(i).setChildlist(JsonUtils.parseList(array.toString(), ChildlistEntity.class));
            }
        } catch (Exception e) {
        }

        return newMyCommentDtos;
    }

    /**
     * Returns null on a miss. A parse failure deletes both the cached info and the name cached
     * under the same parent id.
     */
    public MyCircleDto loadSubCircleInfo(String userId, String parentId) {
        MyCircleDto myCircle = null;
        String jobject = cacheDao.getUserCache(userId, "SUB_CIRCLE_INFO" + "." + parentId);
        if(jobject != null){
            try {
                JSONObject data = new JSONObject(jobject);
                myCircle = parseCircle(data);
            } catch (Exception e) {
                Logger.println(TAG, "getSubCircleInfo", e);
                // The parent id is also used as the name-cache circle id, so both entries for that
                // circle are cleared together.
                removeSubCircleInfo(userId, parentId);
                removeSubCircleName(userId, parentId);
            }
        }
        return myCircle;
    }

    public void removeSubCircleInfo(final String userId, String parentId) {
        cacheDao.deleteUserCache(userId, "SUB_CIRCLE_INFO" + "." + parentId);
    }

    public MyCommentListDto loadMessageCache(String userId){
        MyCommentListDto data = new MyCommentListDto();
        String jobject = cacheDao.getUserCache(userId, KEY_MESSAGE_LIST);
        if(jobject != null){
            try {
                // Parsed without post fields, matching how fetchMyComments parses the same data.
                data = this.parseCommentList(jobject, false);
            } catch (Exception e) {
                Logger.println(TAG, "getMessageCacheList", e);
                removeMessageCache(userId);
            }
        }
        return data;
    }

    public void removeSubCircleName(final String userId, String circleId) {
        cacheDao.deleteUserCache(userId, "SUB_CIRCLE_NAME" + "." + circleId);
    }

    public void removeMessageCache(String userId) {
        cacheDao.deleteUserCache(userId, KEY_MESSAGE_LIST);
    }

    /**
     * 图片上传
     */
    public ArrayList uploadImages(IBroadcast broadcast, Intent event, ArrayList imageFiles) throws ApiException, IOException, JSONException{
        // Makes no network check of its own; a failed upload surfaces from HttpLoader.upload. The
        // broadcast and event arguments are not read in this method.
        ArrayList list = new ArrayList();
        ArrayList tempFiles = new ArrayList();
        try {
            ArrayList params = new ArrayList();
            for (Iterator iterator = imageFiles.iterator(); iterator.hasNext();) {
                String imagePath = (String) iterator.next();
                // 读取图片信息
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the size and MIME type, so unreadable files can be
                // skipped without loading their pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // BitmapFactory sets a dimension to -1 when it cannot decode the file. The file is
                // processed if either dimension is set.
                if ((options.outWidth != -1) || (options.outHeight != -1)) {
                    // The temp file is added to tempFiles right away, so the finally block deletes
                    // it even if decoding fails or the upload throws.
                    File tempFile = File.createTempFile(UUID.randomUUID().toString(), null);
                    tempFiles.add(tempFile);
                    Bitmap origBitmap = BitmapUtils.decodeBitmap(imagePath, 400, 800);
                    // A file whose size could be read but whose pixels could not be decoded is
                    // skipped. Its empty temp file is still cleaned up.
                    if (origBitmap == null) {
                        continue;
                    }
                    BitmapUtils.saveBitmap(origBitmap, tempFile);
                    origBitmap.recycle();
                    // PNG sources keep a PNG part name and type. Every other type is sent as
                    // "image.jpg" with image/jpeg.
                    if ("image/png".equalsIgnoreCase(options.outMimeType)) {
                        params.add(new HttpLoader.UploadParams("file",
                                new FileBody(tempFile, "image.png", "image/png", "utf-8")));
                    } else {
                        params.add(new HttpLoader.UploadParams("file",
                                new FileBody(tempFile, "image.jpg", "image/jpeg", "utf-8")));
                    }
                }

            }
            // Nothing is sent when no image could be prepared, and an empty list is returned.
            if (params.size() > 0) {
                // An extra "zip" form field with value "1" goes with the files in the same
                // multipart request.
                params.add(new HttpLoader.UploadParams("zip", new StringBody("1")));
                HttpLoader loader = new HttpLoader(null);
                // The call blocks until the multipart reply arrives. Its text is then checked with
                // the same code/msg envelope as the JSON calls.
                String resultJson = loader.upload(ServerConfig.baseUrl + "Handle/MultiUpload.ashx", params, 30000);
                JSONObject result = new JSONObject(resultJson);
                int code = result.getInt("code");
                if (code != 0) {
                    throw new ApiException(code, result.getString("msg"));
                }
                JSONArray jsonArray = result.getJSONArray("data");
                // The "newname" values are returned in the order the server lists them. This is
                // meant to line up with the order of the file parts sent.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    list.add(jsonObj.getString("newname"));
                }
            }
        } finally {
            // Temp files are removed whether the upload succeeds or throws. Files that cannot be
            // deleted now are deleted when the JVM exits.
            for (Iterator iterator = tempFiles.iterator(); iterator.hasNext();) {
                File tempFile = (File) iterator.next();
                if (tempFile != null) {
                    boolean deleted = tempFile.delete();
                    // A failed delete does not throw, so cleanup goes on with the remaining files.
                    if (!deleted) {
                        tempFile.deleteOnExit();
                    }
                }
            }

        }
        return list;
    }

    /**
     * Page-number search over V22 posts. Drafts are excluded, anonymous posts are included, and
     * the hot and newest filters are off.
     */
    public List fetchPostsByKeyword(String userId, int page, String keyword, boolean todoctor, boolean torainbow) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetPostsV22List";

        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        // Unlike the older endpoints, the V22 calls send pagelimit and pageno as JSON numbers.
        params.put("pagelimit", 20);
        params.put("pageno", page);
        params.put("isdraft", false);
        params.put("withanonymous", true);
        params.put("todoctor", todoctor);
        params.put("torainbow", torainbow);
        params.put("iscurweekhot", false);
        params.put("isnewest", false);

        if (userId != null) {
            params.put("userid", userId);
        }

        CrashLogger.log("rainy", "fetchAppPostsV22ListByKeyWord params:" + params.toString());
        JSONObject postResult = HttpRequests.postJson(url, params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        // "data" must be an array. It is mapped straight to NewMyPostDto through JsonUtils, with
        // no per-field parsing in this class.
        return JsonUtils.parseList(postResult.getJSONArray("data").toString(), NewMyPostDto.class);
    }


    public List fetchToMePosts(String userId, int page) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Fetches the page of posts addressed to userId, using the same page-number paging and
        // mapping as the other V22 lists.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetToMePostsV22";

        JSONObject params = new JSONObject();

        params.put("pagelimit", 20);
        params.put("pageno", page);
        if (userId != null) {
            params.put("userid", userId);
        }

        JSONObject postResult = HttpRequests.postJson(url, params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        return JsonUtils.parseList(postResult.getJSONArray("data").toString(), NewMyPostDto.class);
    }

    /**
     * Same endpoint as fetchPostsByKeyword, but without a keyword, with every filter chosen by the
     * caller, and with anonymous posts always included.
     */
    public List fetchPostsV22(String userId, int page, boolean iscurweekhot, boolean isnewest, boolean todoctor, boolean torainbow, boolean isdraft) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetPostsV22List";

        JSONObject params = new JSONObject();
        params.put("pagelimit", 20);
        params.put("pageno", page);
        params.put("isdraft", isdraft);
        params.put("withanonymous", true);
        params.put("todoctor", todoctor);
        params.put("torainbow", torainbow);
        params.put("iscurweekhot", iscurweekhot);
        params.put("isnewest", isnewest);
        if (userId != null) {
            params.put("userid", userId);
        }
        JSONObject postResult = HttpRequests.postJson(url, params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        return JsonUtils.parseList(postResult.getJSONArray("data").toString(), NewMyPostDto.class);
    }

    /**
     * Lists posts of a single user. Unlike fetchPostsV22, the caller decides whether anonymous
     * posts are included.
     */
    public List fetchUserPosts(String userId, int page, boolean iscurweekhot, boolean isnewest, boolean todoctor, boolean torainbow, boolean isdraft, boolean isAnonymous) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetUserPostsV22List";

        JSONObject params = new JSONObject();
        params.put("pagelimit", 20);
        params.put("pageno", page);
        params.put("isdraft", isdraft);
        // fetchAnonymousPosts is the only caller here that sets this, and it passes true.
        params.put("withanonymous", isAnonymous);
        params.put("todoctor", todoctor);
        params.put("torainbow", torainbow);
        params.put("iscurweekhot", iscurweekhot);
        params.put("isnewest", isnewest);
        if (userId != null) {
            params.put("userid", userId);
        }
        JSONObject postResult = HttpRequests.postJson(url, params);

        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        return JsonUtils.parseList(postResult.getJSONArray("data").toString(), NewMyPostDto.class);
    }

    public List fetchAnonymousPosts(String userId, int page, boolean iscurweekhot, boolean isnewest, boolean todoctor, boolean torainbow, boolean isdraft) throws ApiException, IOException, JSONException {
       // Shorthand for fetchUserPosts with anonymous posts included.
       return fetchUserPosts(userId, page, iscurweekhot, isnewest, todoctor, torainbow, isdraft, true);
    }

    public List fetchUserReplyPosts(String userId,int page) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Lists posts that userId has replied to. The reply is logged under the "lenita" tag
        // before the envelope check.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetUserReplyPostsV22List";

        JSONObject params = new JSONObject();
        params.put("pagelimit", 20);
        params.put("pageno",page);

        if (userId != null) {
            params.put("userid", userId);
        }

        JSONObject postResult = HttpRequests.postJson(url, params);
        CrashLogger.log("lenita", "GetUserReplyPostsV22List params:" + params.toString());
        CrashLogger.log("lenita","GetUserReplyPostsV22List result:"+ postResult.toString());
        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        return JsonUtils.parseList(postResult.getJSONArray("data").toString(), NewMyPostDto.class);
    }

    public List fetchOtherUserReplyPosts(String userId,int page) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Same request as fetchUserReplyPosts but against the "other user" endpoint.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetOtherUserReplyPostsV22List";

        JSONObject params = new JSONObject();
        params.put("pagelimit", 20);
        params.put("pageno",page);

        if (userId != null) {
            params.put("userid", userId);
        }
        JSONObject postResult = HttpRequests.postJson(url, params);
        CrashLogger.log("lenita", "GetOtherReplyPostsV22List params:" + params.toString());
        CrashLogger.log("lenita", "GetOtherReplyPostsV22List result:" + postResult.toString());
        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        return JsonUtils.parseList(postResult.getJSONArray("data").toString(), NewMyPostDto.class);
    }

    public List fetchToMeComments(String userId,int page) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // Lists comments addressed to userId. It differs from the V22 post lists only in mapping
        // to NewToMeCommentDto.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetToMeCommentList";

        JSONObject params = new JSONObject();
        params.put("pagelimit", 20);
        params.put("pageno", page);
        if (userId != null) {
            params.put("userid", userId);
        }
        JSONObject postResult = HttpRequests.postJson(url, params);
        CrashLogger.log("lenita", "fetchAtMeCommentsList result = " + postResult.toString());
        int code = postResult.getInt("code");
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        // The list type differs from the post fetchers, so callers must cast elements to
        // NewToMeCommentDto.
        return JsonUtils.parseList(postResult.getJSONArray("data").toString(), NewToMeCommentDto.class);
    }

    /**
     * 查询医生回复数和彩虹回复数，返回 [彩虹回复数, 医生回复数]
     */
    public String[] fetchMainReplyQuantity() throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // This is the only call here that uses GET; it sends no parameters.
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetMainReplyPostsQuantity";
        JSONObject postResult = HttpRequests.getJson(url);
        CrashLogger.log("lenita", "getMainReplyPostsQuantity() result = " + postResult.toString());
        int code = 1;
        if (postResult != null) {
            code = postResult.getInt("code");
        }
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        JSONObject resultObj = postResult.getJSONObject("data");
        String doctorReplyCount = resultObj.getString("doctorreplycount");
        String rainbowReplyCount = resultObj.getString("rainbawreplycount");
        // The order is rainbow count first, then doctor count, the reverse of the order in which
        // they are read above.
        return new String[]{rainbowReplyCount, doctorReplyCount};
    }

    /**
     * year, month and sort are passed through as strings, and the result is always asked for in
     * descending order.
     */
    public DoctorOnDutyListDto fetchDoctorOnDuty(String year, String month, String sort) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        // 生成URL地址
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetDoctorOnDuty";
        // POST参数
        JSONObject params = new JSONObject();
        params.put("year", year);
        params.put("month", month);
        params.put("sort", sort);
        // Only the direction is fixed; the field to sort by comes from the caller.
        params.put("order", "desc");
        // POST请求
        JSONObject postResult = HttpRequests.postJson(url, params);
        CrashLogger.log("lenita", "getDoctorOnDutyList,params = " + params.toString());
        CrashLogger.log("lenita", "getDoctorOnDutyList,result = " + postResult.toString());
        int code = 1;
        if (postResult != null) {
            code = postResult.getInt("code");
        }
        CrashLogger.log("lenita", "getDoctorOnDutyList,code = " + code);
        if (code != 0) {
            throw new ApiException(code, postResult.getString("msg"));
        }
        String data = postResult.getString("data");
        CrashLogger.log("lenita", "success get week doctor data!!!"+data);
        // A JSON null in "data" reads as the text "null". That case and an empty string give an
        // empty DoctorOnDutyListDto, not an error.
        if (!TextUtils.isEmpty(data) && !data.equals("null")) {
            return parseDoctorOnDutyList(data);
        } else {
            return new DoctorOnDutyListDto();
        }
    }

    /**
     * Every header and member field is read with a strict getter. One missing field fails the
     * whole schedule with JSONException.
     */
    public DoctorOnDutyListDto parseDoctorOnDutyList(String data) throws JSONException {
        DoctorOnDutyListDto doctorOnDutyListDto = new DoctorOnDutyListDto();
        JSONObject obj;

        obj = new JSONObject(data);

        doctorOnDutyListDto.setId(obj.getString("id"));
        doctorOnDutyListDto.setTitle(obj.getString("title"));
        doctorOnDutyListDto.setBegindatestamp(obj.getString("begindatestamp"));
        doctorOnDutyListDto.setCreatedby(obj.getString("createdby"));
        doctorOnDutyListDto.setUpdatedby(obj.getString("updatedby"));

        // Members are added in array order to the list the DTO already holds.
        JSONArray list = obj.getJSONArray("dutymemberlist");
        for (int i = 0; i < list.length(); i++) {
            JSONObject jsonDutyDoctor = list.getJSONObject(i);
            DoctorOnDutyDto doctorOnDutyDto = new DoctorOnDutyDto();
            doctorOnDutyDto.setDoctorid(jsonDutyDoctor.getString("doctorid"));
            doctorOnDutyDto.setDoctorname(jsonDutyDoctor.getString("doctorname"));
            doctorOnDutyDto.setIconpath(jsonDutyDoctor.getString("iconpath"));
            doctorOnDutyDto.setHospitalid(jsonDutyDoctor.getString("hospitalid"));
            doctorOnDutyDto.setHospitalname(jsonDutyDoctor.getString("hospitalname"));
            doctorOnDutyDto.setPosition(jsonDutyDoctor.getString("position"));

            doctorOnDutyDto.setReplycount(jsonDutyDoctor.getInt("replycount"));
            doctorOnDutyDto.setScore(jsonDutyDoctor.getDouble("score"));
            doctorOnDutyDto.setStarlevel(jsonDutyDoctor.getInt("starlevel"));
            doctorOnDutyDto.setUsefulrate(jsonDutyDoctor.getDouble("usefulrate"));
            doctorOnDutyListDto.getDoctorOnDutyList().add(doctorOnDutyDto);
        }
        return doctorOnDutyListDto;
    }

    /**
     * Fetches the full hospital list for one region code in a single request, with no paging.
     */
    public ArrayList fetchHospitals(String verifycode) throws ApiException, IOException, JSONException {
        // 检查网络环境
        if (!HttpRequests.isNetworkAvailable(context)) {
            throw new IOException("Network unavailable!");
        }
        ArrayList list = new ArrayList();

        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetHospitalList";


        JSONObject params = new JSONObject();
        // The argument named verifycode is sent as "regcode", and the request's own "verifycode"
        // field is fixed to "android".
        params.put("regcode", verifycode);
        params.put("verifycode", "android");

        JSONObject result = HttpRequests.postJson(url, params);

        int code = result.getInt("code");
        if (code != 0) {
            throw new ApiException(code, result.getString("msg"));
        }
        // Each entry becomes a HospitalDto. starlevel is read as a double, and a missing field
        // fails the whole list.
        JSONArray data = result.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            HospitalDto hospitalDto = new HospitalDto();
            hospitalDto.setId(jsonObject.getString("id"));
            hospitalDto.setName(jsonObject.getString("name"));
            hospitalDto.setPicinfo(jsonObject.getString("picinfo"));
            hospitalDto.setStarlevel(jsonObject.getDouble("starlevel"));
            list.add(hospitalDto);
        }
        return list;
    }

}
