/*
 * Wraps a response made of Success and Status strings and a CurAppUser list of LanmuDataDto rows.
 * toString prints each row through LanmuDataDto.toString, and a null list prints as null.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class LanmuDto {
	public String Success;
	public List<LanmuDataDto> CurAppUser;
	public String Status;
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<LanmuDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<LanmuDataDto> curAppUser) {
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
		return "LanmuDto [Success=" + Success + ", CurAppUser=" + CurAppUser
				+ ", Status=" + Status + "]";
	}
	
}
