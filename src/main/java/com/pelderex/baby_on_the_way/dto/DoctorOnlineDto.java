package com.pelderex.baby_on_the_way.dto;

/**
 * Plain holder, not Parcelable. Both stamps are kept as strings exactly as received, and nothing
 * here parses them.
 */
public class DoctorOnlineDto {
	
	public static final String TAG = DoctorOnlineDto.class.getSimpleName();

	private String onlinedatestamp;		
	private String createdtimestamp;		
	private String createdby;		
	private String accountid;		
	
	/**
	 * @return the onlinedatestamp
	 */
	public String getOnlinedatestamp() {
		return onlinedatestamp;
	}
	/**
	 * @param onlinedatestamp the onlinedatestamp to set
	 */
	public void setOnlinedatestamp(String onlinedatestamp) {
		this.onlinedatestamp = onlinedatestamp;
	}
	/**
	 * @return the createdtimestamp
	 */
	public String getCreatedtimestamp() {
		return createdtimestamp;
	}
	/**
	 * @param createdtimestamp the createdtimestamp to set
	 */
	public void setCreatedtimestamp(String createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
	/**
	 * @return the createdby
	 */
	public String getCreatedby() {
		return createdby;
	}
	/**
	 * @param createdby the createdby to set
	 */
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}
	/**
	 * @return the accountid
	 */
	public String getAccountid() {
		return accountid;
	}
	/**
	 * @param accountid the accountid to set
	 */
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}		
	
	
	
}
