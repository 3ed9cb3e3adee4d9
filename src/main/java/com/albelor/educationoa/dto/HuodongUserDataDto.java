/*
 * Holds one selectable user, with ID and UserName from the service plus a local selected flag.
 */
package com.albelor.educationoa.dto;

/**
* <p>Title: JSON：传递活动开展申请可选用户数据结构</p>
*/
public class HuodongUserDataDto {

	public String ID;//用户ID
	public String UserName;//用户姓名
	/**
	 * Private and false by default, so each new instance starts unselected.
	 */
	private boolean status;//本地：是否选中

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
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
