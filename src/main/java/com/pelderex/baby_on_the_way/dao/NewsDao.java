/*
 * Fetches information articles, reproductive-centre lists and province/city region data from the
 * Babyway web service, and keeps copies in CacheDao as raw JSON strings. Each fetch method first
 * checks the network, then sends a JSON POST or a GET. A reply whose "code" is non-zero becomes an
 * ApiException carrying "msg"; otherwise "data" is parsed into DTOs, and some fetches also store
 * that raw JSON in the cache. The matching get methods read the cached JSON back through the same
 * parsers and delete the entry if parsing fails, so a corrupt entry is dropped rather than hit
 * again. Collecting or un-collecting an article patches its "iscollected" flag inside the cached
 * article list, so the cache follows the server without a refetch.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.CityListDto;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.dto.ProvinceListDto;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.sql.table.EventRecord;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.utils.Logger;

public class NewsDao {
	
	public static final String TAG = NewsDao.class.getSimpleName();
	
	private Context context;
	
	/**
	 * Every cache helper below uses keys made of this class's full name plus a suffix, e.g.
	 * "com.pelderex.baby_on_the_way.dao.NewsDao.INFO_LIST".
	 */
	private CacheDao cacheDao;
	
	public NewsDao(Context context) {
		this.context = context;
		this.cacheDao = new CacheDao(context);
	}
	
	/**获取缓存资讯列表*/
	public ArrayList getInfoList(String userId) {
		// Starts empty, so a missing or unparsable cache entry yields an empty list and never
		// null.
		ArrayList list = new ArrayList();
		String result;
		// A non-null userId selects the per-user entry and null selects the shared entry, so the
		// two lists are stored apart.
		if(userId != null) {
			result = cacheDao.getUserCache(userId, NewsDao.class.getName() + ".INFO_LIST");
		}else {
			result = cacheDao.getComment(NewsDao.class.getName() + ".INFO_LIST");
		}
		if(result != null) {
			try {
				list = parseInfoList(result);
			}catch (Exception e) {
				Logger.println(TAG, "getInfoList", e);
				// The failed assignment leaves the empty list in place, and the bad entry is
				// deleted so the next read does not fail the same way.
				clearInfoCache(userId);
			}
		}
		return list;
	}
	
	/**缓存资讯列表**/
	public void cacheInfoList(String userId, String list) {
		// Must use the same userId/null split and key as getInfoList and clearInfoCache, or reads
		// miss the stored entry.
		if(userId != null) {
			cacheDao.saveUserCache(userId, NewsDao.class.getName() + ".INFO_LIST", list);
		}else {
			cacheDao.saveComment(NewsDao.class.getName() + ".INFO_LIST", list);
		}
	}
	
	/**清除咨询信息列表中的缓存**/
	public void clearInfoCache(String userId) {
		if(userId != null) {
			cacheDao.deleteUserCache(userId, NewsDao.class.getName() + ".INFO_LIST");
		}else {
			cacheDao.removeComment(NewsDao.class.getName() + ".INFO_LIST");
		}
	}
	
	/**解析资讯列表**/
	public ArrayList parseInfoList(String result) throws JSONException {
		ArrayList list = new ArrayList();
		// Expects a top-level JSON array of objects; malformed text, an object, or a non-object
		// element throws JSONException.
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			NewsOrKnowDto dto = parseNewsOrKnow(jsonObject);
			list.add(dto);
		}
		return list;
	}
	
	
	/**获取咨询信息列表**/
	public ArrayList fetchInfoList(String userId, String type, String keyword, int pageNo) throws ApiException, IOException, JSONException {
		// Checked before any request is built, so offline calls fail fast with IOException and
		// leave the cache untouched.
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetInformationList";
		JSONObject jsonParams = new JSONObject();
		jsonParams.put("userid", userId);
		jsonParams.put("keyword", keyword);
		jsonParams.put("pageno", pageNo);
		jsonParams.put("type", type);
		// The page size goes out as the string "20", not as a number.
		jsonParams.put("pagelimit", "20");
		JSONObject o =  HttpRequests.postJson(url, jsonParams);
		int code = o.getInt("code");
		// Error replies stop here, before any caching, so a failed call never overwrites the
		// cached list.
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		JSONArray jsonArray = o.getJSONArray("data");		
		// Only results fetched without a keyword are cached, whatever the page number: fetching
		// page 2 with a null keyword replaces a cached page 1.
		if(keyword == null) {
			cacheInfoList(userId, jsonArray.toString());
		}
		// Parses the same JSON text that was just cached, so the returned list matches what a
		// later getInfoList returns.
		return parseInfoList(jsonArray.toString());
	}
	
	
	/**获取资讯信息投票数据**/
	public EventRecord fetchInfoVoteInfo(String userId, String infoId) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		// Both values travel in the path as "/userId/infoId" after the endpoint; a null userId is
		// formatted as the text "null".
		JSONObject o = HttpRequests.getJson(String.format("%s/%s/%s", ServerConfig.baseUrl + "Service/BabywayService.svc/GetInformationVoteInfo", userId, infoId));
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		return parseVoteInfo(o.getJSONObject("data").toString());
	}
	
	/**解析资讯投票数据**/
	private EventRecord parseVoteInfo(String result) throws JSONException {
		// EventRecord is filled as: label = infoid, eventType = usefulcount, count = uselesscount,
		// sync = isvoteuseful, deleted = isvoteuseless. Callers must read the fields with this
		// mapping. Any missing key throws JSONException.
		EventRecord vote = new EventRecord();
		JSONObject jsonObject = new JSONObject(result);
		vote.setLabel(jsonObject.getString("infoid"));
		vote.setEventType(jsonObject.getInt("usefulcount"));
		vote.setCount(jsonObject.getInt("uselesscount"));
		vote.setSync(jsonObject.getBoolean("isvoteuseful"));
		vote.setDeleted(jsonObject.getBoolean("isvoteuseless"));
		return vote;
	}
	
	/**咨询信息投票**/
	public EventRecord saveUserInfoVote(String userId, String infoId, boolean isuseful) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveUserInforVote";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userid", userId);
		jsonObject.put("infoid", infoId);
		// isuseful chooses which side the vote goes to; the reply's "data" holds the updated tally
		// and is parsed like the one from fetchInfoVoteInfo.
		jsonObject.put("isuseful", isuseful);
		JSONObject o = HttpRequests.postJson(url, jsonObject);
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		//投票不改变缓存中的收藏状态
		return parseVoteInfo(o.getJSONObject("data").toString());
	}
	
	/**取消投票**/
	public EventRecord cancelVoteInfo(String userId, String infoId, boolean isuseful) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/CancelVoteInfo";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userid", userId);
		jsonObject.put("infoid", infoId);
		// Same request body as saveUserInfoVote, so isuseful names the side whose vote is
		// withdrawn.
		jsonObject.put("isuseful", isuseful);
		JSONObject o = HttpRequests.postJson(url, jsonObject);
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		//取消投票不改变缓存中的收藏状态
		return parseVoteInfo(o.getJSONObject("data").toString());
	}
	
	
	/**判断是否被收藏**/
	public String checkIsCollected(String userId, String objectId, String objectType) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/CheckIsCollected";
		JSONObject jsonObject = new JSONObject();
		// Collect-related calls use the camelCase keys "userId" and "infoId", unlike the lowercase
		// keys of the vote calls; objectId is sent under "infoId".
		jsonObject.put("userId", userId);
		jsonObject.put("infoId", objectId);
		jsonObject.put("type", objectType);
		JSONObject o = HttpRequests.postJson(url, jsonObject);
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		// "data" is returned as text whatever its JSON type, e.g. a boolean true becomes "true";
		// interpreting it is left to the caller.
		return o.get("data").toString();
	}
	
	/**收藏**/
	public void collectInfo(String userId, String infoId) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/CollectInfo";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("infoId", infoId);
		// type is fixed to "info", so only articles are collected here, which matches the article
		// cache patched below.
		jsonObject.put("type", "info");
		JSONObject o = HttpRequests.postJson(url, jsonObject);
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		//将缓存中对应的信息设置为yes
		updateInfoCache(userId, infoId, true);
	}
	
	/**取消收藏**/
	public void cancelCollectInfo(String userId, String infoId) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/CancelCollInfo";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("infoId", infoId);
		jsonObject.put("type", "info");
		JSONObject o = HttpRequests.postJson(url, jsonObject);
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		//将缓存中对应的信息设置为no
		updateInfoCache(userId, infoId, false);
	}
	
	/**更新咨询信息缓存**/
	public void updateInfoCache(String userId, String infoId, boolean isCollected) {
		// Reads the per-user entry; when nothing is cached there is nothing to patch and the
		// method returns without writing.
		String result = cacheDao.getUserCache(userId,  NewsDao.class.getName() + ".INFO_LIST");
		if(result != null) {
			try {
				// A new array is built in the original order. Every element is copied, and only
				// elements whose id matches get their flag set.
				JSONArray updateJson = new JSONArray();
				JSONArray infoArray = new JSONArray(result);
				for(int i = 0; i < infoArray.length(); i++) {
					JSONObject infoObj = infoArray.getJSONObject(i);
					// A null infoId throws inside the try block, and the whole cached list is
					// then cleared. Items keyed with "Id" are matched like the parser does.
					String id = infoObj.optString("id");
					if(TextUtils.isEmpty(id)) id = infoObj.optString("Id");
					// Every element with this id is updated, so duplicate ids all receive the same
					// "iscollected" value.
					if(infoId.equals(id)) {
						infoObj.put("iscollected", isCollected);
						updateJson.put(infoObj);
					}else {
						updateJson.put(infoObj);
					}
				}
				// Writes the patched array back under the same userId and key that it was read
				// from.
				cacheInfoList(userId, updateJson.toString());
			} catch (Exception e) {
				Logger.println(TAG, "updateInfoCache", e);
				// Any parse or update error deletes the whole cached list instead of leaving it
				// half-patched.
				clearInfoCache(userId);
			}
		}
	}
	
	/**获取缓存医疗中心列表**/
	public NewsCenterListDto getCenterList() {
		NewsCenterListDto dto = null;
		String result = cacheDao.getComment(NewsDao.class.getName() + ".CENTER_LIST");
		if(result != null) {
			try {
				dto = parseCenterList(result);
			} catch (Exception e) {
				Logger.println(TAG, "getCenterList", e);
				clearCenterCache();
			}
		}
		// Covers both a cache miss and a corrupt entry, so callers always receive a non-null DTO.
		if(dto == null) {
			dto = new NewsCenterListDto();
		}
		return dto;
	}
	
	/**缓存医疗中心列表**/
	public void cacheCenterList(String jsonStr) {
		cacheDao.saveComment(NewsDao.class.getName() + ".CENTER_LIST", jsonStr);
	}
	
	/**清除医疗中心缓存**/
	public void clearCenterCache() {
		cacheDao.removeComment(NewsDao.class.getName() + ".CENTER_LIST");
	}
	
	/**获取生殖中心列表**/
	public NewsCenterListDto fetchCenterList(String regionCode, String keyword, String pageNo, String ignored) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetReproductiveList";
		JSONObject jsonParams = new JSONObject();
		jsonParams.put("regcode", regionCode);
		jsonParams.put("keyword", keyword);
		jsonParams.put("pageno", pageNo);
		jsonParams.put("pagelimit", "20");
		CrashLogger.log("devlog", "url = " + url + " , params = " + regionCode + " , " + keyword + " , " + pageNo);
		JSONObject o = HttpRequests.postJson(url, jsonParams);
		CrashLogger.log("devlog", "NewsDao result = " + o);
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		JSONObject jsonObject = o.getJSONObject("data");
		//只缓存不带筛选条件的请求结果
		if (regionCode == null && keyword == null && pageNo == null) {
			cacheCenterList(jsonObject.toString());
		}
		return parseCenterList(jsonObject.toString());
	}
	
	/**解析生殖中心列表json**/
	public NewsCenterListDto parseCenterList(String json) throws JSONException {
		NewsCenterListDto newsCenterListDto = new NewsCenterListDto();
		JSONObject jsonObject = new JSONObject(json);
		// pageno, list, and each hospital's id, name, url, picinfo and starlevel are required and
		// throw JSONException when absent; rank and score are read through CommonUtils helpers
		// instead.
		newsCenterListDto.setPage(jsonObject.getInt("pageno"));
		JSONArray list = jsonObject.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject jsonobject = list.getJSONObject(i);
			HospitalDto hospitalDto = new HospitalDto();
			hospitalDto.setId(jsonobject.getString("id"));
			hospitalDto.setName(jsonobject.getString("name"));
			hospitalDto.setUrl(jsonobject.getString("url"));
			hospitalDto.setPicinfo(jsonobject.getString("picinfo"));
			hospitalDto.setStarlevel(jsonobject.getDouble("starlevel"));
			hospitalDto.setRank(CommonUtils.getIntOrDefault(jsonobject, "rank"));
			hospitalDto.setScore(CommonUtils.getIntOrDefault(jsonobject, "score"));
			newsCenterListDto.getCenterList().add(hospitalDto);
		}
		return newsCenterListDto;
	}

	/**
	 * Reads every field through CommonUtils helpers, unlike the getString-based parsers. When the
	 * value read for "id" is null or empty, "Id" is tried instead, e.g. {"Id":"42"} yields id
	 * "42".
	 */
	public NewsOrKnowDto parseNewsOrKnow(JSONObject obj) {
		NewsOrKnowDto dto = new NewsOrKnowDto();
		dto.setId(CommonUtils.getStringOrNull(obj, "id"));
		if(TextUtils.isEmpty(dto.getId())) {
			dto.setId(CommonUtils.getStringOrNull(obj, "Id"));
		}
		dto.setTitle(CommonUtils.getStringOrNull(obj, "title"));
		// Server names differ from the DTO's: summary feeds description, targeturl feeds url and
		// linkurl feeds shareUrl.
		dto.setDescription(CommonUtils.getStringOrNull(obj, "summary"));
		dto.setContent(CommonUtils.getStringOrNull(obj, "content"));
		dto.setPhotoUrl(CommonUtils.getStringOrNull(obj, "picurl"));
		dto.setUrl(CommonUtils.getStringOrNull(obj, "targeturl"));
		dto.setShareUrl(CommonUtils.getStringOrNull(obj, "linkurl"));
		dto.setTimeStamp(CommonUtils.getLongOrDefault(obj, "date"));
		dto.setHot(CommonUtils.getBooleanOrDefault(obj, "ishot"));
		dto.setCollected(CommonUtils.getBooleanOrDefault(obj, "iscollected"));
		dto.setUsefulcount(CommonUtils.getIntOrDefault(obj, "usefulcount"));
		dto.setUselesscount(CommonUtils.getIntOrDefault(obj, "uselesscount"));
		return dto;
	}
	
	/**获取缓存省份列表**/
	public ProvinceListDto getProvinceList() {
		ProvinceListDto dto = null;
		String result = cacheDao.getComment(NewsDao.class.getName() + ".PROVINCE_LIST");
		if(result != null) {
			try {
				dto = parseProvinceList(result);
			} catch (Exception e) {
				Logger.println(TAG, "getProvinceList", e);
				// Removes the entry directly by key, since this list has no clear helper of its
				// own.
				cacheDao.removeComment(NewsDao.class.getName() + ".PROVINCE_LIST");
			}
		}
		if(dto == null) {
			dto = new ProvinceListDto();
		}
		return dto;
	}
	
	/**缓存省份列表**/
	public void cacheProvinceList(String jsonStr) {
		cacheDao.saveComment(NewsDao.class.getName() + ".PROVINCE_LIST", jsonStr);
	}
	
	/**获取省份列表**/
	public ProvinceListDto fetchProvinceList(long time) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		// time is appended to the path as decimal text, e.g. 0 gives ".../GetRegionInfo/0".
		JSONObject o =  HttpRequests.getJson(ServerConfig.baseUrl + "Service/BabywayService.svc/GetRegionInfo/" + time);
		int code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		JSONObject jsonObject = o.getJSONObject("data");
		// Unlike the article and centre fetches, every successful region fetch overwrites the
		// cached entry.
		cacheProvinceList(jsonObject.toString());
		return parseProvinceList(jsonObject.toString());
	}
	
	/**解析省份列表json**/
	private ProvinceListDto parseProvinceList(String json) throws JSONException {
		ProvinceListDto provinceListDto = new ProvinceListDto();
		JSONObject jsonObject = new JSONObject(json);
		// Expects timestamp plus a "province" array; each province needs name, code and a "city"
		// array of name/code objects, and any missing key throws JSONException.
		provinceListDto.setTimestamp(jsonObject.getLong("timestamp"));
		JSONArray list = jsonObject.getJSONArray("province");
		for (int i = 0; i < list.length(); i++) {
			JSONObject jsonobject = list.getJSONObject(i);
			CityListDto cityListDto = new CityListDto();
			cityListDto.setProvinceName(jsonobject.getString("name"));
			cityListDto.setProvinceCode(jsonobject.getString("code"));
			JSONArray cityArray = jsonobject.getJSONArray("city");
			for(int k = 0; k < cityArray.length(); k++) {
				JSONObject cityObj = cityArray.getJSONObject(k);
				RegionDto regionDto = new RegionDto();
				regionDto.setName(cityObj.getString("name"));
				regionDto.setCode(cityObj.getString("code"));
				cityListDto.getCityList().add(regionDto);
			}
			provinceListDto.getProvinceList().add(cityListDto);
		}
		return provinceListDto;
	}
	
	
}
