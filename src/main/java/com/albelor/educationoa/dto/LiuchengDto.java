/*
 * Wraps a process-history response made of Success, Status and a CurAppUser list of handling
 * records.
 */
package com.albelor.educationoa.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文流程：办理记录列表（列表初始为空，可直接作占位）
 */
public class LiuchengDto {
	public String Success;
	public String Status;
	/**
	 * Starts as an empty ArrayList, so a fresh instance reports no records instead of null.
	 */
	public List<LiuchengDealDto> CurAppUser = new ArrayList<LiuchengDealDto>();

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
	public List<LiuchengDealDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<LiuchengDealDto> curAppUser) {
		CurAppUser = curAppUser;
	}
}
