/*
 * Wraps a reply of Success, RowCount and Status strings with a list of ChuanyueListDataDto rows in
 * CurAppUser. RowCount is text set independently of the list, so it may differ from CurAppUser's
 * size, and a caller that wants it as a number must parse it.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class ChuanyueListDto {
	public String Success;
	public String RowCount;
	public List<ChuanyueListDataDto> CurAppUser;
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
	public List<ChuanyueListDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<ChuanyueListDataDto> curAppUser) {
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
		return "ChuanyueListDto [Success=" + Success + ", RowCount="
				+ RowCount + ", CurAppUser=" + CurAppUser + ", Status="
				+ Status + "]";
	}
	
	
}
