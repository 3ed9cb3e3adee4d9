/*
 * Wraps a reply of Success, RowCount and Status strings with a list of DanganListDataDto entries
 * in CurAppUser. RowCount is set independently of the list, so it need not match the list's size,
 * and a caller must parse it to use it as a number.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class DanganListDto {

	public String Success;
	public String RowCount;
	public List<DanganListDataDto> CurAppUser;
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
	public List<DanganListDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<DanganListDataDto> curAppUser) {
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
		return "DanganListDto [Success=" + Success + ", RowCount=" + RowCount
				+ ", CurAppUser=" + CurAppUser + ", Status=" + Status + "]";
	}
	
}
