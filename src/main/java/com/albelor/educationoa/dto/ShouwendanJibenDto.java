/*
 * Wraps an incoming-document response shaped like the outgoing one: Success, Status, form rows in
 * CurAppUser and attachments in AttachList.
 */
package com.albelor.educationoa.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 收文单基本信息：表单数据和附件列表（列表初始为空，可直接作占位）
 */
public class ShouwendanJibenDto {
	public String Success;
	public String Status;
	/**
	 * Both lists start as empty ArrayLists, so reading them on a fresh instance gives empty lists,
	 * not null.
	 */
	public List<ShouwendanJibenDataDto> CurAppUser = new ArrayList<ShouwendanJibenDataDto>();
	public List<GongwenAttachListDto> AttachList = new ArrayList<GongwenAttachListDto>();

	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public List<ShouwendanJibenDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<ShouwendanJibenDataDto> curAppUser) {
		CurAppUser = curAppUser;
	}
	public List<GongwenAttachListDto> getAttachList() {
		return AttachList;
	}
	public void setAttachList(List<GongwenAttachListDto> attachList) {
		AttachList = attachList;
	}
}
