/*
 * Holds one row of a car list as ten public String fields, each with a plain getter and setter,
 * all printed by toString. Dates, the user count and the audit status are all kept as text, so a
 * caller that compares dates or adds counts must parse them first, and a field that was never set
 * stays null.
 */
package com.albelor.educationoa.dto;

public class CarListDataDto {
	public String Guid;
	public String CreateDate;
	public String UserName;
	public String StartDate;
	public String EndDate;
	public String Usercount;
	public String Toaddress;
	public String Audit_Status;
	public String Desp;
	public String ycday;
	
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
	public String getUsercount() {
		return Usercount;
	}
	public void setUsercount(String usercount) {
		Usercount = usercount;
	}
	public String getToaddress() {
		return Toaddress;
	}
	public void setToaddress(String toaddress) {
		Toaddress = toaddress;
	}
	public String getAudit_Status() {
		return Audit_Status;
	}
	public void setAudit_Status(String audit_Status) {
		Audit_Status = audit_Status;
	}
	public String getDesp() {
		return Desp;
	}
	public void setDesp(String desp) {
		Desp = desp;
	}
	public String getYcday() {
		return ycday;
	}
	public void setYcday(String ycday) {
		// The this qualifier is needed because the parameter has the same name as the field;
		// without it the parameter would be assigned to itself and the field would stay unchanged.
		this.ycday = ycday;
	}
	@Override
	public String toString() {
		// String concatenation turns each null field into the text null instead of failing, so
		// this works on a half-filled object.
		return "CarListDataDto [Guid=" + Guid + ", CreateDate=" + CreateDate
				+ ", UserName=" + UserName + ", StartDate=" + StartDate
				+ ", EndDate=" + EndDate + ", Usercount=" + Usercount
				+ ", Toaddress=" + Toaddress + ", Audit_Status=" + Audit_Status
				+ ", Desp=" + Desp + ", ycday=" + ycday + "]";
	}
	
	
}
