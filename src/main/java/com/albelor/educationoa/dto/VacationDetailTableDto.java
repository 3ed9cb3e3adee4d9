/*
 * Holds one record as nineteen String fields, with a getter and setter for each and a toString
 * that prints them all. Fields are public, so callers may use them directly or through the
 * accessors; both reach the same storage. Nothing is parsed or checked, so dates, day totals and
 * flags keep whatever text was set, including null.
 */
package com.albelor.educationoa.dto;

/**
 * No constructor is declared, so the default one leaves every field null until it is set.
 */
public class VacationDetailTableDto {
	public String Guid;
    public String UserName;
    public String DeptName;
    public String DutyName;
    public String VacationType;
    /**
     * StartDate, EndDate and TotalDay are independent strings; no code here relates them, so a
     * total that disagrees with the two dates is stored as given.
     */
    public String StartDate;
    public String EndDate;
    public String TotalDay;
    public String Title;
    public String Sp_Status;
    public String Sp_Yj;
    public String Sp_Date;
    public String Memo;
    public String StepId;
    public String Status;
    public String CreateUser;
    public String CreateDate;
    /**
     * IsLeader is text, not a boolean, so any string is accepted.
     */
    public String IsLeader;
	public String DocFormGuid;
    
	public String getGuid() {
		return Guid;
	}
	/**
	 * Each setter parameter differs from its field only in the case of its first letter, which is
	 * why the assignment needs no this qualifier; giving the parameter the field's exact name
	 * would make it assign to itself and leave the field unchanged.
	 */
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getDutyName() {
		return DutyName;
	}
	public void setDutyName(String dutyName) {
		DutyName = dutyName;
	}
	public String getVacationType() {
		return VacationType;
	}
	public void setVacationType(String vacationType) {
		VacationType = vacationType;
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
	public String getTotalDay() {
		return TotalDay;
	}
	public void setTotalDay(String totalDay) {
		TotalDay = totalDay;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSp_Status() {
		return Sp_Status;
	}
	public void setSp_Status(String sp_Status) {
		Sp_Status = sp_Status;
	}
	public String getSp_Yj() {
		return Sp_Yj;
	}
	public void setSp_Yj(String sp_Yj) {
		Sp_Yj = sp_Yj;
	}
	public String getSp_Date() {
		return Sp_Date;
	}
	public void setSp_Date(String sp_Date) {
		Sp_Date = sp_Date;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getStepId() {
		return StepId;
	}
	public void setStepId(String stepId) {
		StepId = stepId;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getIsLeader() {
		return IsLeader;
	}
	public void setIsLeader(String isLeader) {
		IsLeader = isLeader;
	}
	public String getDocFormGuid() {
		return DocFormGuid;
	}
	public void setDocFormGuid(String docFormGuid) {
		DocFormGuid = docFormGuid;
	}
	@Override
	public String toString() {
		// Fields are concatenated in declaration order, and a null field prints as null, so a
		// fresh instance starts "VacationDetailTableDto [Guid=null, UserName=null".
		return "VacationDetailTableDto [Guid=" + Guid + ", UserName="
				+ UserName + ", DeptName=" + DeptName + ", DutyName="
				+ DutyName + ", VacationType=" + VacationType + ", StartDate="
				+ StartDate + ", EndDate=" + EndDate + ", TotalDay="
				+ TotalDay + ", Title=" + Title + ", Sp_Status=" + Sp_Status
				+ ", Sp_Yj=" + Sp_Yj + ", Sp_Date=" + Sp_Date + ", Memo="
				+ Memo + ", StepId=" + StepId + ", Status=" + Status
				+ ", CreateUser=" + CreateUser + ", CreateDate=" + CreateDate
				+ ", IsLeader=" + IsLeader + ", DocFormGuid=" + DocFormGuid
				+ "]";
	}
}
