/*
 * Wraps the app's talk-post web service: each public fetch, save, delete, comment, follow and
 * cover method checks connectivity, builds a JSON body, posts it with HttpRequests.postJson to an
 * endpoint under ServerConfig.baseUrl, and treats any response "code" other than 0 as an
 * ApiException carrying the response "msg". The fetch methods turn the response "data" into DTOs,
 * and the parse helpers do the mapping. Those helpers deserialize the whole object with JsonUtils,
 * then fill the nested comment and forward lists from the raw JSON, ignoring any failure there.
 * The only shared state is the Context, used for connectivity checks and one string resource.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.text.TextUtils;

import com.common.json.JsonUtils;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.dto.MomFollowOrFansDto;
import com.pelderex.baby_on_the_way.dto.MomSummaryDto;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.dto.MomTalkDto.Commentlist;
import com.pelderex.baby_on_the_way.dto.MomTalkDto.Forward.ForwardlistEntity;
import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomTalkDao {

	public static final String logTag = MomTalkDao.class.getSimpleName();

	/**
	 * Needed by every request method for the network check before any request is sent;
	 * fetchMomTalkList also reads its error text from resources through it.
	 */
	private Context context;

	public MomTalkDao(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Requests one post by id and returns it as a MomTalkPostDto. The user id is optional and is
	 * sent only when non-empty. It throws IOException when offline and ApiException on a non-zero
	 * code.
	 */
	public MomTalkPostDto fetchMomTalkPost(String postId, String userId)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");

		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/GetTalkPostByID";
		JSONObject params = new JSONObject();
		params.put("id", postId);
		if (!TextUtils.isEmpty(userId))
			params.put("userid", userId);

		CrashLogger.log("alpha",
				"getMomTalkPostById params = " + params.toString());

		JSONObject result = HttpRequests.postJson(url, params);
		CrashLogger.log("alpha",
				"getMomTalkPostById result = " + result.toString());
		int code = 1;
		if (result != null)
			code = result.getInt("code");

		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
		return parseMomTalkPost(result.getJSONObject("data"));
	}

    /**
     * Maps a post's "data" object. Top-level fields come from a single JsonUtils.fromJson pass,
     * and the comment entities are then parsed separately from the "commentlist" array. If that
     * array is missing or malformed, the exception is swallowed and the post is returned without
     * the separate comment list being set.
     */
    public MomTalkPostDto parseMomTalkPost(JSONObject data){
    	MomTalkPostDto momTalkPost = JsonUtils.fromJson(data.toString(), MomTalkPostDto.class);
    	try{
			List<CommentlistEntity> list = JsonUtils.fromJsonList(data.getJSONArray("commentlist").toString(), CommentlistEntity.class);
			momTalkPost.setCommentlistEntities(list);
    	}catch(Exception e){

    	}
    	return momTalkPost;
    }

	/**
	 * Save talk posts
	 *
	 * @param momTalkPost
	 * @return Saved talk post's id
	 */
	public String saveMomTalkPost(MomTalkPostDto momTalkPost)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");

		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/SaveTalkPost";
		JSONObject params = new JSONObject();
		// An empty or null id is left out of the request entirely, so no "id" key is sent at all
		// instead of an empty value.
		if (!TextUtils.isEmpty(momTalkPost.getId())){
			CrashLogger.log("alpha1", "id = "+momTalkPost.getId().toString());
			params.put("id", momTalkPost.getId());
		}
		params.put("content", momTalkPost.getContent());
		params.put("ispublish", momTalkPost.getIsPublish());
		params.put("createrid", momTalkPost.getCreaterId());
		// The forward object id is sent only together with a non-empty forward type; without a
		// type, neither key appears in the body.
		if(!TextUtils.isEmpty(momTalkPost.getForwardType())){
			params.put("forwardtype", momTalkPost.getForwardType());
			params.put("forwardobjectid", momTalkPost.getForwardobjectId());
		}

		// When the photo list is empty, "photolist" is omitted. Otherwise each path becomes an
		// object with actiontype "1"; for example, two paths produce an array of two such objects
		// in the same order.
		if (!momTalkPost.getPhotoList().isEmpty()) {
			JSONArray photoLists = new JSONArray();

			for (String photoUrl : momTalkPost.getPhotoList()) {
				JSONObject photo = new JSONObject();
				photo.put("actiontype", "1");
				photo.put("photopath", photoUrl);
				photoLists.put(photo);
			}

			params.put("photolist", photoLists);
		}
		CrashLogger.log("alpha1", "addMomTalkPost params = " + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		CrashLogger.log("alpha1", "addMomTalkPost result = " + result.toString());
		// On success the server's "data" field is taken to be the saved post's id, read as a
		// string.
		int code = result.getInt("code");
		// "data" is read only when the code is 0, so a failure response without "data" raises
		// ApiException.
		String momTalkPostId = code == 0 ? result.getString("data") : null;

		if (code == 0)
			return momTalkPostId;
		else
			throw new ApiException(code, result.getString("msg"));
	}

	/**
	 * Returns a list of {@link com.pelderex.baby_on_the_way.dto.MomTalkDto}
	 * representing the list of talk posts
	 *
	 * @param userId
	 * @param pageNo
	 */
	public List fetchMomTalkList(String userId, int pageNo)
			throws ApiException, IOException, JSONException {
		// Unlike the other requests, this one checks connectivity through NetworkUtils and uses a
		// localized resource string as the IOException message.
		if (!NetworkUtils.isNetworkAvailable(context))
			throw new IOException(
					context.getString(R.string.say_net_not_contact));
		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/GetTalkPostCommonList";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		// The page size is sent as the string "20", while the page number goes as an int; the
		// other list request sends the same string page size.
		params.put("pagelimit", "20");
		params.put("pageno", pageNo);
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
		JSONArray jsonArray = result.getJSONArray("data");
		CrashLogger.log("beta", "getMomTalkList:" + jsonArray.toString());
		return parseMomTalkList(jsonArray);
	}

	/**
	 * Converts a raw "data" array into MomTalkDto objects, then re-reads the array by index to
	 * attach each item's forward list and comment list. This relies on JsonUtils.fromJsonList
	 * returning one element per array entry in the same order. For example, item 2 of the result
	 * receives the lists from jsonArray index 2. A null result from fromJsonList is returned as
	 * null without that pass.
	 */
	public List parseMomTalkList(JSONArray jsonArray){
		List momTalkList = JsonUtils.fromJsonList(jsonArray.toString(), MomTalkDto.class);
		if(momTalkList!=null){
			for(int i=0;i<momTalkList.size();i++){
				MomTalkDto momTalk = (MomTalkDto)momTalkList.get(i);
				// A missing "forward" object, a missing "forwardlist", or a null getForward() all
				// end up in this empty catch. That item then keeps whatever forward data fromJson
				// produced, and the loop moves on to the next item.
				try{
					JSONArray forwardlist = jsonArray.getJSONObject(i).getJSONObject("forward").getJSONArray("forwardlist");
					momTalk.getForward().setForwardlist(JsonUtils.fromJsonList(forwardlist.toString(),
							ForwardlistEntity.class));
				}catch(Exception e){
				}
				// Handled separately from the forward list, so a failure there does not stop the
				// comments from being attached.
				try{
					JSONArray array = jsonArray.getJSONObject(i).getJSONArray("commentlist");
					momTalk.setCommentlist(JsonUtils.fromJsonList(array.toString(),Commentlist.class));
				}catch (Exception e){
				}
			}
		}
		return momTalkList;
	}


	/**
	 * Fetch the user's own talk post list; returns the whole response
	 * @param userId
	 * @param logUserId
	 * @param pageNo
	 */
	public JSONObject fetchSelfMomTalkList(String userId, String logUserId,
										   int pageNo) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");

		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/GetTalkPostSelfList";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		params.put("loguserid", logUserId);
		params.put("pagelimit", "20");
		params.put("pageno", pageNo);
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
		CrashLogger.log("beta", "data=" + result.toString());
		return result;
	}

	/**
	 * delete postId talk post
	 *
	 * @param postId
	 */
	public void deleteMomTalkPost(String postId) throws ApiException,
			IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");

		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/DeleteTalkPost";
		JSONObject params = new JSONObject();
		List<String> ids = new ArrayList<String>();
		ids.add(postId);
		// The endpoint takes an array of ids; a single post is sent as a one-element array.
		JSONArray idsJsonArray = new JSONArray();
		idsJsonArray.put(postId);
		params.put("ids", idsJsonArray);
		// An empty verification code is sent with every delete request.
		params.put("verifycode", "");
		CrashLogger.log("beta", "deleteTalkPost:" + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
	}

	/**
	 * Comment this talk post
	 *
	 * @param createrId
	 * @param postId
	 * @param parentId
	 * @param toUserId
	 * @param content
	 */
	public void commentMomTalkPost(String createrId, String postId, String parentId,
								   String toUserId, String content) throws ApiException,
			IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");

		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/CommentTalkPost";
		JSONObject params = new JSONObject();
		params.put("content", content);
		params.put("createrid", createrId);
		params.put("postid", postId);
		// Here, unlike the TextUtils checks elsewhere, only null leaves out "parentid" and
		// "touserid"; an empty string is still sent as an empty value.
		if (parentId != null)
			params.put("parentid", parentId);
		if (toUserId != null)
			params.put("touserid", toUserId);
		CrashLogger.log("beta", "addCommentTalkPost:" + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
	}

	/**
	 * Save talk post status
	 *
	 * @param postId
	 * @param isPublish
	 */
	public void saveMomTalkPostStatus(String postId, boolean isPublish)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");

		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/SaveTalkPostStatus";
		JSONObject params = new JSONObject();
		params.put("id", postId);
		// The flag goes into the body as a JSON boolean, while saveMomTalkPost sends whatever
		// getIsPublish() returns.
		params.put("ispublish", isPublish);

		JSONObject result = HttpRequests.postJson(url, params);
		CrashLogger.log("alpha",
				"saveTalkPostStatus params = " + params.toString());
		CrashLogger.log("alpha",
				"saveTalkPostStatus result = " + result.toString());
		int code = 1;
		if (result != null)
			code = result.getInt("code");

		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
	}

	/**
	 * Calls the same GetTalkPostByID endpoint with the same parameters as fetchMomTalkPost, but
	 * maps the response to a MomTalkDto through parseMomTalkDto instead of a MomTalkPostDto.
	 */
	public MomTalkDto fetchMomTalkById(String postId, String userId)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");

		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/GetTalkPostByID";
		JSONObject params = new JSONObject();
		params.put("id", postId);
		if (!TextUtils.isEmpty(userId))
			params.put("userid", userId);

		CrashLogger
				.log("beta", "getMomTalkById params = " + params.toString());

		JSONObject result = HttpRequests.postJson(url, params);
		CrashLogger.log("beta",
				"getMomTalkById result = " + result.toString());
		int code = 1;
		if (result != null)
			code = result.getInt("code");

		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
		return parseMomTalkDto(result.getJSONObject("data"));
	}

	/**
	 * Fills comments, then the forward list, each inside its own try. A missing "commentlist" does
	 * not prevent the forward list from being attached, and the reverse also holds. Any failure
	 * leaves that part as fromJson set it.
	 */
	public MomTalkDto parseMomTalkDto(JSONObject data){
		MomTalkDto momTalkDto = JsonUtils.fromJson(data.toString(), MomTalkDto.class);
		try{
			JSONArray array = data.getJSONArray("commentlist");
			momTalkDto.setCommentlist(JsonUtils.fromJsonList(array.toString(), Commentlist.class));
		}catch (Exception e){
		}
		try{
			JSONArray array = data.getJSONObject("forward").getJSONArray("forwardlist");
			momTalkDto.getForward().setForwardlist(JsonUtils.fromJsonList(array.toString(), ForwardlistEntity.class));
		}catch(Exception e){
		}
		return momTalkDto;
	}

	public List fetchUserFollowOrFansList(String userId, boolean isFans)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");
		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/GetUserFollowList";
		// One method serves two endpoints: the follow list by default, and the fans list when
		// isFans is true. Both take the same "userid" body.
		if (isFans)
			url = ServerConfig.baseUrl
					+ "Service/BabywayService.svc/GetUserFansList";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		CrashLogger.log("alpha1",
				"getUserFollowOrFansList params = " + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = 1;
		if (result != null)
			code = result.getInt("code");

		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
		CrashLogger.log("alpha1",
				"getUserFollowOrFansList result = " + result.toString());

		List followOrFanList = new ArrayList<String>();


		// An empty "data" field, or one that reads back as the literal text null, returns an empty
		// list instead of being handed to JsonUtils. "data" is read as a string, so an absent key
		// raises JSONException here.
		if (TextUtils.isEmpty(result.getString("data")) || result.getString("data").equals("null"))
			return followOrFanList;

		// The "data" string is parsed directly as a list of MomFollowOrFansDto, which replaces the
		// empty placeholder list.
		followOrFanList = JsonUtils.fromJsonList(result.getString("data"),
				MomFollowOrFansDto.class);

		return followOrFanList;
	}

	/**
	 * Care about this talk post
	 *
	 * @param userId
	 * @param postId
	 */
	public void careAboutMomTalkPost(String userId, String postId)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");
		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/SaveCareTalkPost";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		params.put("postid", postId);
		CrashLogger.log("beta", "careAboutTalkPost:" + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
	}

	/**
	 * Fetches the summary for userId as seen by loguserId; the "data" field is read as a string
	 * and deserialized in one JsonUtils.fromJson call.
	 */
	public MomSummaryDto fetchMomSummary(String userId, String loguserId)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");
		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/GetBeanmomTalkSummary";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		params.put("loguserid", loguserId);
		CrashLogger.log("beta", "getBeanmomTalkSummary:" + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));

		MomSummaryDto summaryDto = JsonUtils.fromJson(
				result.getString("data"), MomSummaryDto.class);

		return summaryDto;
	}

	/**
	 * Save beanmom follow
	 *
	 * @param userId
	 * @param beanmomId
	 */
	public void followBeanmom(String userId, String beanmomId)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");
		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/SaveFollowBeanmom";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		params.put("beanmomid", beanmomId);
		CrashLogger.log("beta", "saveFollowBeanmom:" + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
	}

	/**
	 * Cancel beanmom follow
	 *
	 * @param userId
	 * @param beanmomId
	 */
	public void cancelFollowBeanmom(String userId, String beanmomId)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");
		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/CancelFollowBeanmom";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		params.put("beanmomid", beanmomId);
		CrashLogger.log("beta", "cancelFollowBeanmom:" + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
	}

	/**
	 * Save user cover
	 *
	 * @param userId
	 * @param photoPath
	 */
	public void saveUserCover(String userId, String photoPath)
			throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context))
			throw new IOException("Network unavailable!");
		String url = ServerConfig.baseUrl
				+ "Service/BabywayService.svc/SaveUserCover";
		JSONObject params = new JSONObject();
		params.put("userid", userId);
		params.put("cover", photoPath);
		CrashLogger.log("alpha", "saveUserCover params = " + params.toString());
		JSONObject result = HttpRequests.postJson(url, params);
		int code = result.getInt("code");
		if (code != 0)
			throw new ApiException(code, result.getString("msg"));
	}

}
