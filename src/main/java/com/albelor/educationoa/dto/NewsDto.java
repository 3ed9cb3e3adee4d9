/*
 * Wraps a news-list result: a success flag, a total of matching rows, the NewsDataDto list and a
 * status text.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class NewsDto {
	/** 操作是否成功*/
	public String Success;
	/** 符合条件的总数*/
	public String RowCount;
	/** 实体数据集*/
	public List<NewsDataDto> CurAppUser;
	/** 错误信息*/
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

	/**
	 * RowCount is kept as a String and is never compared with the size of CurAppUser, so the two
	 * can differ.
	 */
	public void setRowCount(String rowCount) {
		RowCount = rowCount;
	}

	public List<NewsDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<NewsDataDto> curAppUser) {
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
		// Includes the full list, so each NewsDataDto is printed too, along with its slide view.
		return "NewsDto [Success=" + Success + ", RowCount=" + RowCount
				+ ", CurAppUser=" + CurAppUser + ", Status=" + Status + "]";
	}
}
