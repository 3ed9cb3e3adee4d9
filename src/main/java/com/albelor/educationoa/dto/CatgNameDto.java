/*
 * Wraps a reply holding Success and Status strings and a list of CatgNameDataDto entries under
 * CurAppUser. The setter stores the caller's list and the getter returns that same reference, so
 * changes made to it through either side show through the other.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class CatgNameDto {
	public String Success;
	public List<CatgNameDataDto> CurAppUser;
	public String Status;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<CatgNameDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<CatgNameDataDto> curAppUser) {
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
		return "CatgNameDto [Success=" + Success + ", CurAppUser=" + CurAppUser
				+ ", Status=" + Status + "]";
	}
	
	
}
