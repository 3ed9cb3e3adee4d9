/*
 * Wraps a contact detail reply of Success and Status strings with a list of ContactDetailDataDto
 * records under CurAppUser. The list reference is stored and returned as given, and it is null
 * until it is set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class ContactDetailDto {
	public String Success;
	public List<ContactDetailDataDto> CurAppUser;
	public String Status;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<ContactDetailDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<ContactDetailDataDto> curAppUser) {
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
		return "ContactDetailDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
	
	
}
