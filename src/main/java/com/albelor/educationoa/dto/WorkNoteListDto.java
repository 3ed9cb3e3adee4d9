/*
 * Wraps a list of work notes: Success and Status strings, the rows in CurAppUser, and RowCount.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 工作笔记列表：RowCount为符合条件的总数
 */
public class WorkNoteListDto {
	public String Success;							//操作是否成功
	/**
	 * Counts all matching rows, not only those in CurAppUser, and is a string, so it must be
	 * parsed before any arithmetic.
	 */
	public String RowCount;							//总数
	public List<WorkNoteListDataDto> CurAppUser;	//实体数据
	public String Status;							//错误信息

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
	public List<WorkNoteListDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<WorkNoteListDataDto> curAppUser) {
		CurAppUser = curAppUser;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
