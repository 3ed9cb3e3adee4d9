/*
 * Wraps a reply of Success and Status strings with a list of DanweiFenzuDataDto entries under
 * CurAppUser. The list reference is stored and returned unchanged and is null until set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class DanweiFenzuDto {
	public String Success;
	public List<DanweiFenzuDataDto> CurAppUser;
	public String Status;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<DanweiFenzuDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<DanweiFenzuDataDto> curAppUser) {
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
		return "DanweiFenzuDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
	
	
}
