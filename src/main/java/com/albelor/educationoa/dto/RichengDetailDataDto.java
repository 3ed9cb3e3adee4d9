/*
 * Holds one Richeng detail entry as seven String fields, each with a getter and setter, and a
 * toString that prints them in declaration order.
 */
package com.albelor.educationoa.dto;

public class RichengDetailDataDto {

	public String ProjectGuid;				//标识ID
	/**
	 * Carries only the type id; unlike RichengListDataDto, this class has no CatgName, IsRead or
	 * slide view field.
	 */
	public String CatgGuid;				//日程类型ID
	public String Subject;					//内容
	/**
	 * StartDate and EndDate are neither parsed nor ordered by this class.
	 */
	public String StartDate;				//开始时间
	public String EndDate;					//结束时间
	/**
	 * RemindType and RemindDate are independent Strings; nothing here requires one when the other
	 * is set or checks RemindDate against StartDate.
	 */
	public String RemindType;				//提醒类型
	public String RemindDate;				//提醒时间

	public String getProjectGuid() {
		return ProjectGuid;
	}

	public void setProjectGuid(String projectGuid) {
		ProjectGuid = projectGuid;
	}

	public String getCatgGuid() {
		return CatgGuid;
	}

	public void setCatgGuid(String catgGuid) {
		CatgGuid = catgGuid;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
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

	public String getRemindType() {
		return RemindType;
	}

	public void setRemindType(String remindType) {
		RemindType = remindType;
	}

	public String getRemindDate() {
		return RemindDate;
	}

	public void setRemindDate(String remindDate) {
		RemindDate = remindDate;
	}

	@Override
	public String toString() {
		return "RichengDetailDataDto [ProjectGuid=" + ProjectGuid
				+ ", CatgGuid=" + CatgGuid + ", Subject=" + Subject
				+ ", StartDate=" + StartDate + ", EndDate=" + EndDate
				+ ", RemindType=" + RemindType + ", RemindDate=" + RemindDate
				+ "]";
	}
}
