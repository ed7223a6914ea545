/*
 * Holds one user's online timestamps for a month, persisted through LitePal's DataSupport and
 * serialized with fastjson. The timestamp list and its JSON text mirror each other. Setting the
 * JSON parses it into a list of Long values, and reading the JSON re-serializes the list whenever
 * it has entries.
 */
package com.pelderex.baby_on_the_way.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class DoctorOnlineBean extends DataSupport implements Serializable {
	// "userId":用户id,
	// "yearMonth":在线月份,
	private String userId;
	private String yearMonth;
	/**
	 * Left out of fastjson output, so the timestamps travel only through onlineStmpListJson.
	 */
	@JSONField(serialize = false)
	private ArrayList onlineStmpList;
	private String onlineStmpListJson;

	public ArrayList getOnlineStmpList() {
		return onlineStmpList;
	}

	public String getOnlineStmpListJson() {
		// A null or empty list falls back to the stored string, so clearing the list still returns
		// the last JSON text.
		if (onlineStmpList != null && onlineStmpList.size() > 0) {
			return JSON.toJSONString(onlineStmpList);
		}
		return onlineStmpListJson;
	}

	public String getUserId() {
		return userId;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setOnlineStmpList(ArrayList onlineStmpList) {
		this.onlineStmpList = onlineStmpList;
	}

	public void setOnlineStmpListJson(String onlineStmpListJson) {
		this.onlineStmpListJson = onlineStmpListJson;
		// A null argument keeps the previous list rather than clearing it.
		if (this.onlineStmpListJson != null) {
			onlineStmpList = (ArrayList) JSON
					.parseArray(onlineStmpListJson, Long.class);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}
}
