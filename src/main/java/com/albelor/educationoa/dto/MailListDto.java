/*
 * Wraps Success and Status strings, a CurAppUser list of MailListDataDto rows, and a RowCount.
 * RowCount is a string held apart from the list, so it may differ from the list's size, and it
 * must be parsed before use as a number (for example "25" becomes 25).
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MailListDto {
	public String Success;
	public String RowCount;
	public List<MailListDataDto> CurAppUser;
	public String Status;

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public String getRowCount() {
		return RowCount;
	}

	public void setRowCount(String rowCount) {
		RowCount = rowCount;
	}

	public List<MailListDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<MailListDataDto> curAppUser) {
		CurAppUser = curAppUser;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	@Override
	public String toString() {
		return "MailListDto [Success=" + Success + ", RowCount=" + RowCount
				+ ", CurAppUser=" + CurAppUser + ", Status=" + Status + "]";
	}

}
