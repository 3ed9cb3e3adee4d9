/*
 * Holds one selectable user with both a UserId and a UserGuid plus a local selected flag; the two
 * ids are stored separately, and nothing in this class links them.
 */
package com.albelor.educationoa.dto;

/**
 * 可选用户（阅读人、处理人）；status是本地的选中标记，不来自服务
 */
public class ReaderListDataDto {

	public String UserId;		//用户ID
	public String UserGuid;		//用户Guid
	public String UserName;		//用户姓名
	/**
	 * Not set by any constructor, so it starts false; only setStatus changes it.
	 */
	private boolean status;		//是否选中

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserGuid() {
		return UserGuid;
	}

	public void setUserGuid(String userGuid) {
		UserGuid = userGuid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
