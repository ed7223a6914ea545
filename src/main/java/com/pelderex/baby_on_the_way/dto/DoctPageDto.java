/*
 * Requests a page of doctor articles from the server and turns the reply into DoctPage objects.
 * getDoctPage packs the keyword, page size, last id and doctor id into a JSON body and posts it
 * under the GetDocColumn method through BabywayServiceRequest. jsonToDoctPage reads a reply shaped
 * as {code, data:[...]} and copies each article's fields, including an optional photolist of Photo
 * entries, into a DoctPage. Both methods are static and share no state, so a caller can pass the
 * first method's result straight to the second.
 */
package com.pelderex.baby_on_the_way.dto;

import android.text.TextUtils;
import android.util.Log;

import com.pelderex.baby_on_the_way.http.BabywayServiceRequest;
import com.pelderex.baby_on_the_way.sql.table.DoctPage;
import com.pelderex.baby_on_the_way.sql.table.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 简介：文章的接口
 */
public class DoctPageDto {
	private final static String TAG = DoctPageDto.class.getSimpleName() + "";
	/** 获取医生文章列表的接口名 */
	public static final String GET_DOCT_PAGE = "GetDocColumn";
	/**
	 * Keys written into the request body by getDoctPage.
	 */
	public static final String DOCT_PAGE_KEY_WORD = "keyword";
	public static final String DOCT_PAGE_PAGE_LIMIT = "pagelimit";
	public static final String DOCT_PAGE_LAST_ID = "lastid";
	public static final String DOCT_PAGE_DOCTOR_ID = "doctorid";
	
	
	/**
	 * Android's JSONObject.put removes the key when given a null value, so a null keyword, lastid
	 * or doctorid is left out of the body. If a put throws, the exception is only printed and the
	 * partly filled body is still posted.
	 */
	public static JSONObject getDoctPage(String keyword,int pagelimit,String lastid,String doctorid) {
		JSONObject action = new JSONObject();
		try {
			action.put(DOCT_PAGE_KEY_WORD, keyword);
			action.put(DOCT_PAGE_PAGE_LIMIT, pagelimit);
			action.put(DOCT_PAGE_LAST_ID, lastid);
			action.put(DOCT_PAGE_DOCTOR_ID, doctorid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BabywayServiceRequest.postJson(GET_DOCT_PAGE, action);
	}

	/**
	 * Returns null when the argument is null, has no code, has a code other than 0, or has no
	 * data. It returns an empty list when data is an empty array. An exception partway through,
	 * such as a non-object array element or a non-numeric createdtimestamp, is printed and ends
	 * parsing, but the articles already added stay in the returned list.
	 */
	public static List jsonToDoctPage(JSONObject doctorPageJosn) {
		List doctorPageList = null;
		if (doctorPageJosn != null) {
			Log.e(TAG, "doctorPageJosn:" + doctorPageJosn.toString());
			try {
				int code = 1;
				if (doctorPageJosn.has("code")) {
					code = doctorPageJosn.getInt("code");
					// code 为 0 表示成功
					if (code == 0) {
						// 解析列表
						if (doctorPageJosn.has("data")) {
							JSONArray doctpages = doctorPageJosn.getJSONArray("data");
							doctorPageList = new ArrayList<DoctPage>();
							for (int i = 0; i < doctpages.length(); i++) {
								Log.e(TAG,"i:"+i);
								JSONObject doctpage = (JSONObject) doctpages.get(i);
								DoctPage doctorPage = new DoctPage();
								// 文章内容
								if (doctpage.has("articlecontent")) {
									String content = doctpage.getString("articlecontent");
									if (!TextUtils.isEmpty(content)) {
										doctorPage.setDoctorName(content);
									}
								}
								// 用户名
								if (doctpage.has("createdby")) {
									String createby = doctpage.getString("createdby");
									if (!TextUtils.isEmpty(createby)) {
										doctorPage.setHospital(createby);
									} 
								}
								// 时间
								if (doctpage.has("createdtimestamp")) {
									// The value is taken as milliseconds since the epoch, so 1000
									// yields a Date one second after it.
									long createdtimestamp=doctpage.getLong("createdtimestamp");
									Date date=new Date(createdtimestamp);
									doctorPage.setUpdateDate(date);
								} 
								// 医生 id
								if (doctpage.has("doctorid")) {
									String doctorid = doctpage.getString("doctorid");
									if (!TextUtils.isEmpty(doctorid)) {
										doctorPage.setDepartment(doctorid);
									} 
								}
								if (doctpage.has("doctorpic")) {
									String doctorpic = doctpage.getString("doctorpic");
									if (!TextUtils.isEmpty(doctorpic)) {
										doctorPage.setImageUrl(doctorpic);
									} 
								}
								
								if (doctpage.has("doctorname")) {
									String doctorname = doctpage.getString("doctorname");
									if (!TextUtils.isEmpty(doctorname)) {
										doctorPage.setContent(doctorname);
									} 
								}
								// 只有带 id 的文章才解析图片、标题并加入列表
								if (doctpage.has("id")) {
									String pageId = doctpage.getString("id");
									if (!TextUtils.isEmpty(pageId)) {
										doctorPage.setPageId(pageId);
										// 是否有photo
										if (doctpage.has("photolist")&& !doctpage.isNull("photolist")) {
											JSONArray photoList = doctpage.getJSONArray("photolist");
											List paList = new ArrayList();
											for (int j = 0; j < photoList.length(); j++) {
												JSONObject pa = photoList.getJSONObject(j);
												Photo p= new Photo();
												
												if (pa.has("id")) {
													String id = pa.getString("id");
													if (!TextUtils.isEmpty(id)) {
														p.setLocalPath(id);
													}
												}
												if (pa.has("photopath")) {
													String photopath = pa.getString("photopath");
													if (!TextUtils.isEmpty(photopath)) {
														p.setCreateTime(photopath);
													}
												}
												// Every Photo is tagged with its article's id. A
												// photo entry that has no id or no photopath leaves
												// those fields unset.
												p.setRemoteUrl(pageId);
												paList.add(p);
											}
											doctorPage.setItems(paList);
										}
										// 标题
										if (doctpage.has("title")) {
											String content = doctpage.getString("title");
											if (!TextUtils.isEmpty(content)) {
												doctorPage.setTitle(content);
											}
										}
										// 并添加到列表
										doctorPageList.add(doctorPage);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return doctorPageList;
	}
}
