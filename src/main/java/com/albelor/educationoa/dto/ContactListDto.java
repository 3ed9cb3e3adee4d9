/*
 * Wraps a contact list reply of Success and Status strings with a list of ContactListDataDto rows
 * under CurAppUser. The list is stored and returned as the same reference and is null until it is
 * set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class ContactListDto {
	public String Success;
	public List<ContactListDataDto> CurAppUser;
	public String Status;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<ContactListDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<ContactListDataDto> curAppUser) {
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
		return "ContactListDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
}
