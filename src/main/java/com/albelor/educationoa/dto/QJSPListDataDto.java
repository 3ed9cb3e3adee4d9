/*
 * Holds one entry of a QJSP list as fifteen String fields, each with a getter and setter, plus a
 * toString that prints them in declaration order. The class only stores values: it derives nothing
 * and checks no field against another, so whoever fills the fields must keep related ones
 * consistent.
 */
package com.albelor.educationoa.dto;

/**
 * 数据实体
 *
 */
public class QJSPListDataDto {

	public String Guid;				//唯一标志
	/**
	 * The only lower-case field name; its accessors are getUsername and setUsername, and the
	 * setter needs this. because the parameter has the same name.
	 */
	public String username;			//申请人
	public String DeptName;			//申请部门
	public String Title;				//标题
	public String VacationTypeName;	//请假类型
	public String Sp_StatusName;		//申请状态
	public String StepName;			//下一操作步
	public String CreateDate;			//申请时间
	/**
	 * DealUser and DealUserGuid are set separately; changing one does not update the other.
	 */
	public String DealUser;			//下一操作人
	public String DealUserGuid;		//下一操作人Guid
	/**
	 * A String flag, so any test on it compares text rather than a boolean.
	 */
	public String IsLeader;			//是否需要领导处理
	/**
	 * Status and Sp_StatusName are two independent Strings; neither setter touches the other.
	 */
	public String Status;				//请假状态（审核或不通过）
	/**
	 * TotalDay is stored as given and is not computed from StartDate and EndDate, so the three
	 * values can disagree.
	 */
	public String TotalDay;			//一共请几天
	public String StartDate;			//开始时间
	public String EndDate;				//结束时间

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

    public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getVacationTypeName() {
		return VacationTypeName;
	}

	public void setVacationTypeName(String vacationTypeName) {
		VacationTypeName = vacationTypeName;
	}

	public String getSp_StatusName() {
		return Sp_StatusName;
	}

	public void setSp_StatusName(String sp_StatusName) {
		Sp_StatusName = sp_StatusName;
	}

	public String getStepName() {
		return StepName;
	}

	public void setStepName(String stepName) {
		StepName = stepName;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getDealUser() {
		return DealUser;
	}

	public void setDealUser(String dealUser) {
		DealUser = dealUser;
	}

	public String getDealUserGuid() {
		return DealUserGuid;
	}

	public void setDealUserGuid(String dealUserGuid) {
		DealUserGuid = dealUserGuid;
	}

	public String getIsLeader() {
		return IsLeader;
	}

	public void setIsLeader(String isLeader) {
		IsLeader = isLeader;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getTotalDay() {
		return TotalDay;
	}

	public void setTotalDay(String totalDay) {
		TotalDay = totalDay;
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

	@Override
	public String toString() {
		return "QJSPListDataDto [Guid=" + Guid + ", username=" + username
				+ ", DeptName=" + DeptName + ", Title=" + Title
				+ ", VacationTypeName=" + VacationTypeName + ", Sp_StatusName="
				+ Sp_StatusName + ", StepName=" + StepName + ", CreateDate="
				+ CreateDate + ", DealUser=" + DealUser + ", DealUserGuid="
				+ DealUserGuid + ", IsLeader=" + IsLeader + ", Status="
				+ Status + ", TotalDay=" + TotalDay + ", StartDate="
				+ StartDate + ", EndDate=" + EndDate + "]";
	}

}
