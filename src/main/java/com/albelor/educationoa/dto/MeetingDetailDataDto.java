/*
 * Holds one meeting record as public String fields: subject, room, start and end dates, attendee
 * text, a count, logo and demand options, creation and modification details, a read flag, and
 * several audit values. Each accessor only reads or writes its field, and toString prints every
 * field in declaration order. Every value is text, so counts, flags and dates must be parsed or
 * compared as strings by the caller.
 */
package com.albelor.educationoa.dto;

public class MeetingDetailDataDto {
    public String UserName;
    public String Guid;
    /**
     * IsNeedLogo is a text flag. LogoTitle is stored whether or not the flag is set, because no
     * rule here links the two.
     */
    public String IsNeedLogo;
    public String LogoTitle;
    public String Demand_Main;
    public String Demand_Other;
    /**
     * MeetCount is a string. For arithmetic, parse it first, for example "12" becomes 12; a value
     * that is not a number makes Integer.parseInt throw NumberFormatException.
     */
    public String MeetCount;
    public String Subject;
    public String JoinUser;
    /**
     * StartDate and EndDate are unchecked strings, and nothing here makes sure the start comes
     * before the end.
     */
    public String StartDate;
    public String EndDate;
    public String CreateDate;
    public String CreateUser;
    public String ModifyDate;
    public String ModifyUser;
    /**
     * IsRead is text and must be tested by string comparison.
     */
    public String IsRead;
    public String MeetingRoom;
    /**
     * AuditUser and the later Audit_User are two separate fields. Nothing keeps them in step, so
     * setting one leaves the other unchanged.
     */
    public String AuditUser;
    public String Audit_Date;
    public String Audit_Desp;
    public String Audit_Status;
    public String Audit_User;
    /**
     * AuditUserName is independent of both audit user fields; nothing in this class fills it from
     * them.
     */
    public String AuditUserName;
    
    
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getIsNeedLogo() {
		return IsNeedLogo;
	}
	public void setIsNeedLogo(String isNeedLogo) {
		IsNeedLogo = isNeedLogo;
	}
	public String getLogoTitle() {
		return LogoTitle;
	}
	public void setLogoTitle(String logoTitle) {
		LogoTitle = logoTitle;
	}
	public String getDemand_Main() {
		return Demand_Main;
	}
	public void setDemand_Main(String demand_Main) {
		Demand_Main = demand_Main;
	}
	public String getDemand_Other() {
		return Demand_Other;
	}
	public void setDemand_Other(String demand_Other) {
		Demand_Other = demand_Other;
	}
	public String getMeetCount() {
		return MeetCount;
	}
	public void setMeetCount(String meetCount) {
		MeetCount = meetCount;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getJoinUser() {
		return JoinUser;
	}
	public void setJoinUser(String joinUser) {
		JoinUser = joinUser;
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
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	public String getModifyDate() {
		return ModifyDate;
	}
	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}
	public String getModifyUser() {
		return ModifyUser;
	}
	public void setModifyUser(String modifyUser) {
		ModifyUser = modifyUser;
	}
	public String getIsRead() {
		return IsRead;
	}
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
	public String getMeetingRoom() {
		return MeetingRoom;
	}
	public void setMeetingRoom(String meetingRoom) {
		MeetingRoom = meetingRoom;
	}
	public String getAuditUser() {
		return AuditUser;
	}
	public void setAuditUser(String auditUser) {
		AuditUser = auditUser;
	}
	public String getAudit_Date() {
		return Audit_Date;
	}
	public void setAudit_Date(String audit_Date) {
		Audit_Date = audit_Date;
	}
	public String getAudit_Desp() {
		return Audit_Desp;
	}
	public void setAudit_Desp(String audit_Desp) {
		Audit_Desp = audit_Desp;
	}
	public String getAudit_Status() {
		return Audit_Status;
	}
	public void setAudit_Status(String audit_Status) {
		Audit_Status = audit_Status;
	}
	public String getAudit_User() {
		return Audit_User;
	}
	public void setAudit_User(String audit_User) {
		Audit_User = audit_User;
	}
    
	public String getAuditUserName() {
		return AuditUserName;
	}
	public void setAuditUserName(String auditUserName) {
		AuditUserName = auditUserName;
	}
	/**
	 * The output includes every field in declaration order, ending with AuditUserName.
	 */
	@Override
	public String toString() {
		return "MeetingDetailDataDto [UserName=" + UserName + ", Guid=" + Guid
				+ ", IsNeedLogo=" + IsNeedLogo + ", LogoTitle=" + LogoTitle
				+ ", Demand_Main=" + Demand_Main + ", Demand_Other="
				+ Demand_Other + ", MeetCount=" + MeetCount + ", Subject="
				+ Subject + ", JoinUser=" + JoinUser + ", StartDate="
				+ StartDate + ", EndDate=" + EndDate + ", CreateDate="
				+ CreateDate + ", CreateUser=" + CreateUser + ", ModifyDate="
				+ ModifyDate + ", ModifyUser=" + ModifyUser + ", IsRead="
				+ IsRead + ", MeetingRoom=" + MeetingRoom + ", AuditUser="
				+ AuditUser + ", Audit_Date=" + Audit_Date + ", Audit_Desp="
				+ Audit_Desp + ", Audit_Status=" + Audit_Status
				+ ", Audit_User=" + Audit_User + ", AuditUserName="
				+ AuditUserName + "]";
	}
    
	 

}
