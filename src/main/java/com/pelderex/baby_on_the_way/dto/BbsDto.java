/*
 * Builds request bodies for the forum-circle and hospital-list service calls and turns their JSON
 * replies into lists of Circle and Hospital objects. Each request method fills a fresh JSONObject
 * with its arguments and hands it, with a fixed method name, to BabywayServiceRequest.postJson,
 * then returns whatever that call returns. The parsing methods accept only replies whose code is 0
 * and that carry a data array. They copy each key that is present and non-null into a new table
 * object.
 */
package com.pelderex.baby_on_the_way.dto;

import com.pelderex.baby_on_the_way.http.BabywayServiceRequest;
import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.sql.table.Hospital;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsDto 
{
	/**
	 * Passed verbatim to postJson as the name of the service method to call.
	 */
	private static final String METHOD_GET_CRICLE_LIST = "GetCirclelist";
	private static final String METHOD_GET_CHILD_CIRCLE = "GetChildCircle";
	private static final String METHOD_GET_HOSPTIAL_LIST = "GetHospitalList";

	/**
	 * API: 沟通交流首页专区圈子
	 */
	public static JSONObject getChildCircleId(int age, int expectedMonth, int expectedYear, String hospital, String pcircleId, String regionCode)
	{
		// With org.json, putting a null String value removes the key. So a null hospital,
		// pcircleId or regionCode is left out of the request body rather than sent as JSON null.
		JSONObject params = new JSONObject();
		try
		{
			params.put("age", age);
			params.put("expectedmonth", expectedMonth);
			params.put("expectedyear", expectedYear);
			params.put("hospital", hospital);
			params.put("pcircleid", pcircleId);
			params.put("regioncode", regionCode);
		}
		catch (Exception e)
		{
			// An exception here is only logged; the request is still posted with whatever keys
			// were set before the failure.
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(METHOD_GET_CHILD_CIRCLE, params);
	}

	/**
	 * API: 沟通交流下面板块
	 * 
	 * @param keyword 关键词
	 * @param lastid 最后一条id
	 * @param pagelimit 分页上限
	 * @param parentcircleid 父版块id
	 * @param ismycircle 是否是我的版块：0=所有版块，1=我的版块
	 * @param region 省份对应编号
	 */
	public static JSONObject getCircleList(String keyword, int pagelimit, String lastid, String parentcircleid, int ismycircle, String region)
	{
		JSONObject params = new JSONObject();
		try 
		{
			params.put("keyword", keyword);
			params.put("lastid", lastid);
			params.put("pagelimit", pagelimit);
			params.put("ismycircle", ismycircle);
			params.put("parentcircleid", parentcircleid);
			params.put("region", region);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(METHOD_GET_CRICLE_LIST, params);
	}

	/**
	 * API: 医院列表
	 * 
	 * @param verifycode 认证码
	 * @param regcode 省份对应编号
	 */
	public static JSONObject getHosptialList(String verifycode, String regcode)
	{
		JSONObject params = new JSONObject();
		try 
		{
			params.put("verifycode", verifycode);
			params.put("regcode", regcode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(METHOD_GET_HOSPTIAL_LIST, params);
	}
	/**
	 * 解析医院列表
	 */
	public static List jsonToHospital(JSONObject jsonObj)
	{
		// Stays null unless the reply passes the code and data checks. Callers therefore get null
		// for a null reply, a non-zero or missing code, or an absent data key, and an empty list
		// for an empty data array.
		List<Hospital> lstHospital = null;
		try
		{
			if (jsonObj != null && jsonObj.has("code") && jsonObj.getInt("code") == 0 && jsonObj.has("data"))
			{
				JSONArray arr = jsonObj.getJSONArray("data");
				lstHospital = new ArrayList<Hospital>();
				for (int i = 0; i < arr.length(); i++)
				{
					// Each element is cast to JSONObject. An element of another type throws
					// ClassCastException, which the outer catch logs; the list built so far is
					// then returned and the remaining elements are skipped.
					JSONObject json = (JSONObject) arr.get(i);
					Hospital hospital = new Hospital();

					// A key that is absent or JSON null leaves the matching Hospital field at
					// whatever its constructor set.
					if (json.has("id") && (!json.isNull("id")))
					{
						hospital.setId(json.getString("id"));
					}
					
					if (json.has("name") && (!json.isNull("name")))
					{
						hospital.setName(json.getString("name"));
					}	

					if (json.has("sequenceno") && (!json.isNull("sequenceno")))
					{
						hospital.setSequenceNo(json.getString("sequenceno"));
					}

					lstHospital.add(hospital);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lstHospital;
	}
	/**
	 * 解析圈子列表
	 */
	public static List jsonTocircle(JSONObject jsonObj)
	{
		// Follows the same null-versus-empty rule as jsonToHospital: null when the reply is
		// rejected, otherwise one Circle per data element.
		List<Circle> lstCircle = null;
		try
		{
			if (jsonObj != null && jsonObj.has("code") && jsonObj.getInt("code") == 0 && jsonObj.has("data"))
			{
				JSONArray arr = jsonObj.getJSONArray("data");
				lstCircle = new ArrayList<Circle>();
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject json = (JSONObject) arr.get(i);
					Circle circle = new Circle();

					if (json.has("circletypecode") && (!json.isNull("circletypecode")))
					{
						circle.setCircleTypeCode(json.getString("circletypecode"));
					}
					if (json.has("dateflag") && (!json.isNull("dateflag")))
					{
						circle.setDateFlag(json.getString("dateflag"));
					}
					// getBoolean accepts a JSON boolean or the strings true and false in any case;
					// any other value throws and ends parsing.
					if (json.has("ismycircle") && (!json.isNull("ismycircle")))
					{
						circle.setMyCircle(json.getBoolean("ismycircle"));
					}
					if (json.has("description") && (!json.isNull("description")))
					{
						circle.setDescription(json.getString("description"));
					}
					if (json.has("iconpath") && (!json.isNull("iconpath")))
					{
						circle.setIconPath(json.getString("iconpath"));
					}
					if (json.has("id") && (!json.isNull("id")))
					{
						circle.setId(json.getString("id"));
					}
					if (json.has("isessence") && (!json.isNull("isessence")))
					{
						circle.setEssence(json.getBoolean("isessence"));
					}
					if (json.has("limitedusers"))
					{

					}
					if (json.has("name") && (!json.isNull("name")))
					{
						circle.setName(json.getString("name"));
					}
					if (json.has("parentid") && (!json.isNull("parentid")))
					{
						circle.setParentId(json.getString("parentid"));
					}
					if (json.has("parentname") && (!json.isNull("parentname")))
					{
						circle.setParentName(json.getString("parentname"));
					}
					if (json.has("regionid") && (!json.isNull("regionid")))
					{
						circle.setRegionId(json.getString("regionid"));
					}
					if (json.has("regionname") && (!json.isNull("regionname")))
					{
						circle.setRegionName(json.getString("regionname"));
					}
					if (json.has("sequenceno") && (!json.isNull("sequenceno")))
					{
						// getInt also accepts numeric strings, so sequenceno may arrive either as
						// the number 5 or as the string "5".
						circle.setSequenceNo(json.getInt("sequenceno"));
					}
					if (json.has("createdby") && (!json.isNull("createdby")))
					{
						circle.setCreatedBy(json.getString("createdby"));
					}
					if (json.has("updatedtimestamp") && (!json.isNull("updatedtimestamp")))
					{
						// The timestamp is read as a string and parsed as epoch milliseconds, so
						// "0" gives the epoch start. A non-numeric or decimal value throws
						// NumberFormatException, which stops the loop and returns the circles
						// added so far.
						String temp = json.getString("updatedtimestamp");
						circle.setUpdatedTimestamp(new Date(Long.parseLong( temp )));
					}
					lstCircle.add(circle);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lstCircle;
	}
}
