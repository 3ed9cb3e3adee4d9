/*
 * One row in the activity-application list reply: identifier, title, applicant, activity period,
 * next approver and current status, all stored as text.
 */
package com.albelor.educationoa.dto;

/**
* <p>Title: JSON：活动开展申请列表Data字段数据结构</p>
*/
public class HuodongListDataDto {

	/**
	 * Guid, Hdtitle, HdsqDate, HdstartDate, HdendDate, UserName and Status match
	 * HuodongDetailDataDto in name and type, so a list row can be filled from a detail record by
	 * name.
	 */
	public String Guid;
	public String Hdtitle;//标题
	public String HdsqDate;//	申请时间
	/**
	 * CreateUser and UserName carry the same source comment, yet they are two independent fields,
	 * and nothing here keeps them equal.
	 */
	public String CreateUser;//	创建人
	public String UserName;//	创建人
	public String HdstartDate;//	开始时间
	public String HdendDate;//	结束时间
	/**
	 * NextSpr keeps a capital S, unlike Nextspr in HuodongProgressDataDto. The getter names differ
	 * as well (getNextSpr versus getNextspr), so copying between the two by name will not match.
	 */
	public String NextSpr;//	下一审批人
	public String Status;//	当前状态
	
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getHdtitle() {
		return Hdtitle;
	}
	public void setHdtitle(String hdtitle) {
		Hdtitle = hdtitle;
	}
	public String getHdsqDate() {
		return HdsqDate;
	}
	public void setHdsqDate(String hdsqDate) {
		HdsqDate = hdsqDate;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getHdstartDate() {
		return HdstartDate;
	}
	public void setHdstartDate(String hdstartDate) {
		HdstartDate = hdstartDate;
	}
	public String getHdendDate() {
		return HdendDate;
	}
	public void setHdendDate(String hdendDate) {
		HdendDate = hdendDate;
	}
	public String getNextSpr() {
		return NextSpr;
	}
	public void setNextSpr(String nextSpr) {
		NextSpr = nextSpr;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	@Override
	public String toString() {
		return "HuodongListDataDto [Guid=" + Guid + ", Hdtitle=" + Hdtitle
				+ ", HdsqDate=" + HdsqDate + ", CreateUser=" + CreateUser
				+ ", UserName=" + UserName + ", HdstartDate=" + HdstartDate
				+ ", HdendDate=" + HdendDate + ", NextSpr=" + NextSpr
				+ ", Status=" + Status + "]";
	}
	
	
}
