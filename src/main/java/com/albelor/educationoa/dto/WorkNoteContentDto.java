/*
 * Wraps a work-note detail response: a Success flag, Status error text and the note data in
 * CurAppUser, a list with no initializer that stays null until it is set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 工作笔记详细
 */
public class WorkNoteContentDto {
	public String Success;								//操作是否成功
	public List<WorkNoteContentDataDto> CurAppUser;	//实体数据
	public String Status;								//错误信息

	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<WorkNoteContentDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<WorkNoteContentDataDto> curAppUser) {
		CurAppUser = curAppUser;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
