/*
 * Wraps Success and Status strings around a CurAppUser list of MailCatgDataDto rows. getCurAppUser
 * returns the stored list itself, so any change a caller makes to that list is seen by this
 * object.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MailCatgDto {
	public String Success;
	public List<MailCatgDataDto> CurAppUser;
	public String Status;
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<MailCatgDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<MailCatgDataDto> curAppUser) {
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
		return "MailCatgDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
	
}
