/*
 * Builds the JSON bodies for adding, removing and fetching a user's favourites and posts each one
 * through BabywayServiceRequest.postJson. Fetched replies are then turned into DTO lists with
 * fastjson. The fetch methods name the server method by appending a favourite type to
 * UserCollect/. collect and cancleCollect send the same three-key body and differ only in the
 * method name. Both parsers return null rather than an empty list when the code is non-zero or
 * data is missing, so callers must check for null.
 */
package com.pelderex.baby_on_the_way.dto;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelderex.baby_on_the_way.http.BabywayServiceRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的接口
 */
public class FavorDto {
	public static final String GET_COLLECT_USERID = "id";
	public static final String GET_COLLECT_VERIFYCODE = "verifycode";
	public static final String GET_METHOD = "UserCollect/";
	
	/**收藏请求的参数*/
	public static final String COLLECT_ID = "infoId";
	public static final String COLLECT_TYPE = "type";
	public static final String COLLECT_USERID = "userId";
	/** 要收藏的类型资讯 */
	public static final String COLLECT_INFO_TYPE = "info";
	/** 要收藏的类型帖子 */
	public static final String COLLECT_POSTS_TYPE ="posts";
	/** 要收藏的知识 */
	public static final String COLLECT_KNOWLEDGE_TYPE ="knowledge";
	public static final String COLLECT_METHOD = "CollectInfo";
	public static final String CANCLE_COLLECT_METHOD = "CancelCollInfo";
	
	/**新的获取收藏的方法*/
	public static final String GET_ACTION_INFORMATION = "Information";
	public static final String GET_ACTION_POSTS = "Posts";
	public static final String GET_ACTION_KNOWLEDGE = "Knowledge";
	public static final String GET_ACTION_POSTS_NEW = "PostsV22";
	public static final String GET_ACTION_KNOWLEDGE_NEW = "KnowledgeNew";
	/**获取收藏*/
	public static JSONObject getNewCollect(String verifycode, String favorType) {
		// With favorType GET_ACTION_POSTS, for example, the path becomes UserCollect/Posts.
		String path = GET_METHOD + favorType;
		JSONObject action = new JSONObject();
		try {
			action.put("id", verifycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(path, action);
	}
	
	public static JSONObject getCollect(String verifycode, String favorType,String timestamp) {
		String path = GET_METHOD + favorType;
		JSONObject action = new JSONObject();
		try {
			action.put(GET_COLLECT_VERIFYCODE, timestamp);
			action.put(GET_COLLECT_USERID, verifycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(path, action);
	}
	
	
	/**收藏*/
	public static JSONObject collect(String id,String collectType,String userId) {
		JSONObject action = new JSONObject();
		try {
			// This body is identical to the one cancleCollect sends; only the method name that is
			// posted to differs between the two.
			action.put(COLLECT_ID, id);
			action.put(COLLECT_TYPE, collectType);
			action.put(COLLECT_USERID, userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(COLLECT_METHOD, action);
	}
	
	public static JSONObject cancleCollect(String id,String collectType,String userId) {
		JSONObject action = new JSONObject();
		try {
			action.put(COLLECT_ID, id);
			action.put(COLLECT_TYPE, collectType);
			action.put(COLLECT_USERID, userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(CANCLE_COLLECT_METHOD, action);
	}
	
	/**
	 * json 转成 List<超级资讯>
	 * 
	 * @param json
	 * @return
	 */
	public static List<NewsOrKnowFavorDto> favorJsonToNewsInfo(JSONObject json) {
		List<NewsOrKnowFavorDto> list = null;
		int code = 1;
		try {
			if (json != null) {
				if (json.has("code")) {
					// org.json's getInt also accepts a numeric string, so both 0 and "0" pass the
					// code check. Any other code leaves list null.
					code = (Integer) json.getInt("code");
					if (code == 0 && json.has("data")) {
						JSONArray dataList = json.getJSONArray("data");
						// fastjson maps each array element onto a NewsOrKnowFavorDto by field
						// name. A parse failure is caught below, and the method then returns null.
						list = JSON.parseArray(dataList.toString(),NewsOrKnowFavorDto.class);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	
	
	 /**
     * json 转成 List新版我的贴子
     * @param json
     * @return
     */
    public static List<NewMyPostDto> favorJsonToPosts(JSONObject json){
        List<NewMyPostDto> postsList = null;
        int code = 1;
        if(json != null){
            Log.e("FavorDao", "json:"+json.toString());
            if(json.has("code")){
                try {
                    // code 以字符串形式返回
                    code = Integer.valueOf((String) json.get("code")).intValue();
                    if (code == 0) {
                    	// The isNull check keeps a JSON null data value from reaching the
                    	// JSONArray cast, which would throw. Such a reply yields null instead.
                    	if (json.has("data") && !json.isNull("data")){
                    		JSONArray dataList = (JSONArray) json.get("data");
                    		postsList = JSON.parseArray(dataList.toString(),NewMyPostDto.class);
                    	}
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return postsList;
    }
   

}
