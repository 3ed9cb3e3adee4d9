/*
 * Holds one salary list entry as four Strings (two ids, a title and a read marker), with accessors
 * and a toString.
 */
package com.albelor.educationoa.dto;

public class SalaryListDataDto {

	public String SalaryInfoGuid;		//工资表ID
	public String ImpGuid;				//工资明细表ID
	public String Title;				//标题
	/**
	 * IsRead is text, not a boolean, so checks on it compare Strings.
	 */
	public String IsRead;				//是否阅读
	
	@Override
	public String toString() {
		// The output starts with the fixed text in the first literal, not the runtime class name,
		// so log searches must match that text.
		return "SalayListDataDto [SalaryInfoGuid=" + SalaryInfoGuid
				+ ", ImpGuid=" + ImpGuid + ", Title=" + Title + ", IsRead="
				+ IsRead + "]";
	}

	public String getSalaryInfoGuid() {
		return SalaryInfoGuid;
	}

	public void setSalaryInfoGuid(String salaryInfoGuid) {
		SalaryInfoGuid = salaryInfoGuid;
	}

	public String getImpGuid() {
		return ImpGuid;
	}

	public void setImpGuid(String impGuid) {
		ImpGuid = impGuid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
}
