/*
 * Wraps Success and Status strings around a CurAppUser list of MailDetailDataDto records. The
 * class neither limits nor checks the list's size, so a caller reading one record must handle an
 * empty or null list.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MailDetailDto {
	public String Success;
	public List<MailDetailDataDto> CurAppUser;
	public String Status;
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<MailDetailDataDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<MailDetailDataDto> curAppUser) {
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
		return "MailDetailDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
	
	 
}
