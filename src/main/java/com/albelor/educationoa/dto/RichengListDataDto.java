/*
 * Holds one Richeng list row: seven String fields plus a SlidingDeleteSlideView reference, with an
 * accessor pair for each and a toString over all eight.
 */
package com.albelor.educationoa.dto;

import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

public class RichengListDataDto {

	public String ProjectGuid;				//标识ID
	public String CatgGuid;				//日程类型ID
	/**
	 * CatgName sits next to CatgGuid, but no code here keeps the name in step with the id.
	 */
	public String CatgName;				//日程类型名称
	public String Subject;					//内容
	public String StartDate;				//开始时间
	public String EndDate;					//结束时间
	/**
	 * IsRead is a String, so checks on it compare text.
	 */
	public String IsRead;
	/**
	 * Not one of the data values; it stays null until set_slideView or a direct assignment stores
	 * a view.
	 */
	public SlidingDeleteSlideView _slideView;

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

	public String getCatgName() {
		return CatgName;
	}

	public void setCatgName(String catgName) {
		CatgName = catgName;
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

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public SlidingDeleteSlideView get_slideView() {
		return _slideView;
	}

	public void set_slideView(SlidingDeleteSlideView _slideView) {
		this._slideView = _slideView;
	}

	@Override
	public String toString() {
		// Appends _slideView through its own toString, so the output depends on that class and
		// shows null when no view is set.
		return "RichengListDataDto [ProjectGuid=" + ProjectGuid
				+ ", CatgGuid=" + CatgGuid + ", CatgName=" + CatgName
				+ ", Subject=" + Subject + ", StartDate=" + StartDate
				+ ", EndDate=" + EndDate + ", IsRead=" + IsRead
				+ ", _slideView=" + _slideView + "]";
	}
}
