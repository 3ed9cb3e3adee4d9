/*
 * Holds one row of seal-use requests. Every field, dates and day count included, is a string as
 * received, so arithmetic or comparison needs parsing first.
 */
package com.albelor.educationoa.dto;

/**
 * 公章使用列表的一行
 */
public class GongzhangListDataDto {
	public String Guid;//唯一标志
	public String CreateDate;//申请时间
	public String UserName;//申请人
	public String Day;//天数
	public String StartDate;//开始时间
	public String EndDate;//结束时间
	public String Title;//事由
	/**
	 * Compared as text, so use "0", "1" or "2" as strings; "1" means the request is still under
	 * approval.
	 */
	public String Status;//状态 0已退回 1审批中 2审批同意
	/**
	 * Guid of the user who must act next on this request.
	 */
	public String DealUserGuid;//下一操作人Guid

	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDay() {
		return Day;
	}
	public void setDay(String day) {
		Day = day;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getDealUserGuid() {
		return DealUserGuid;
	}
	public void setDealUserGuid(String dealUserGuid) {
		DealUserGuid = dealUserGuid;
	}
}
