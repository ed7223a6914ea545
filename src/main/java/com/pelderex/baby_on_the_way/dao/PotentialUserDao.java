/*
 * Sends a prospective user's profile to the Babyway service and parses the hospital list returned
 * for it. savePotentialUser posts the form values, checks the reply code, and passes "data.list"
 * to parseHospitalList, which maps each element through parseHospital.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;

import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PotentialUserDao {

	private Context context;
	
	private CacheDao cacheDao;
	
	public PotentialUserDao(Context context) {
		this.context = context;
		this.cacheDao = new CacheDao(context);
	}

	/**解析医院**/
	public HospitalDto parseHospital(JSONObject obj) {
		// Every field is read through CommonUtils helpers, so absent keys don't throw; starlevel
		// is read with the long helper.
		HospitalDto dto = new HospitalDto();
		dto.setId(CommonUtils.getStringOrNull(obj, "id"));
		dto.setName(CommonUtils.getStringOrNull(obj, "name"));
		dto.setUrl(CommonUtils.getStringOrNull(obj, "url"));
		dto.setPicinfo(CommonUtils.getStringOrNull(obj, "picinfo"));
		dto.setStarlevel(CommonUtils.getLongOrDefault(obj, "starlevel"));
		dto.setRank(CommonUtils.getIntOrDefault(obj, "rank"));
		dto.setScore(CommonUtils.getIntOrDefault(obj, "score"));
		return dto;
	}
	
	/**解析医院**/
	public ArrayList parseHospitalList(String result) throws JSONException {
		ArrayList hospitalList = new ArrayList();
		// The text must be a JSON array of objects, otherwise JSONException is thrown.
		JSONArray jsonArray = new JSONArray(result);
		for(int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			HospitalDto hospitalDto = parseHospital(jsonObject);
			hospitalList.add(hospitalDto);
		}
		return hospitalList;
	}
	
	/**保存潜在用户**/
	public ArrayList savePotentialUser(String mobileTxt, int sex, String birthDay, String provinceCode, String provinceCityCodeTxt, String hospitalFrontCodeTxt, String hospitalBackCodeTxt, int hospitalListnum, int hospitalScopeNum) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) throw new java.io.IOException("Network unavailable!");
		String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SavePotentialUser";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("mobile", mobileTxt);
		jsonObject.put("sex", sex);
		// Parameter names differ from the wire keys: birthDay is sent as "birthdaystamp",
		// hospitalListnum as "affordableprice" and hospitalScopeNum as "expectedcircle".
		jsonObject.put("birthdaystamp", birthDay);
		jsonObject.put("permanentprovincecode", provinceCode);
		jsonObject.put("permanentcitycode", provinceCityCodeTxt);
		jsonObject.put("preferenceprovincecode", hospitalFrontCodeTxt);
		jsonObject.put("preferencecitycode", hospitalBackCodeTxt);
		jsonObject.put("affordableprice", hospitalListnum);
		jsonObject.put("expectedcircle", hospitalScopeNum);
		JSONObject o =  HttpRequests.postJson(url, jsonObject);
		int code = 1;
		if (o != null) code = o.getInt("code");
		if (code != 0) throw new ApiException(code, o.getString("msg"));
		// The hospitals sit under data.list; the array is turned back into text so
		// parseHospitalList can reparse it.
		JSONArray jsonArray = o.getJSONObject("data").getJSONArray("list");
		CrashLogger.log("devlog", "success get hospital data!!!" + jsonArray.toString());
		return parseHospitalList(jsonArray.toString());
	}
	
}
