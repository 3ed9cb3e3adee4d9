/*
 * Holds one recipient of a notice: a ReadUserId for the stored receiving record, the person's
 * UserId and UserName, and a slide-view link.
 */
package com.albelor.educationoa.dto;

import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

/**
 * 信息发布的一个接收人员：ReadUserId为接收记录ID，新选的人员没有
 */
public class XinxiDetailRenyuanDto {
	public String ReadUserId;	//接收记录ID
	public String UserId;		//人员ID
	public String UserName;		//人员名称
	/**
	 * A view reference rather than service data, with no getter or setter.
	 */
	public SlidingDeleteSlideView _slideView;

	public String getReadUserId() {
		return ReadUserId;
	}
	public void setReadUserId(String readUserId) {
		ReadUserId = readUserId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
}
