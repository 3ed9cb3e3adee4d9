/*
 * Wraps a category reply of Success and Status strings with a list of DanganCatgDataDto entries
 * under CurAppUser. The list reference is kept as given and is null until set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class DanganCatgDto {
	public String Success;
	public List<DanganCatgDataDto> CurAppUser;
	public String Status;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<DanganCatgDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<DanganCatgDataDto> curAppUser) {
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
		return "DanganCatgDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
	
	
}
