/*
 * Wraps a reply of Success and Status strings with a list of GongwenBanliDataDto step records
 * under CurAppUser. The list reference is stored and returned as given, so changes made to it show
 * through both the getter and the field.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class GongwenBanliDto {
	public String Success;
	public List<GongwenBanliDataDto> CurAppUser;
	public String Status;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<GongwenBanliDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<GongwenBanliDataDto> curAppUser) {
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
		return "GongwenBanliDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
	
	
}
