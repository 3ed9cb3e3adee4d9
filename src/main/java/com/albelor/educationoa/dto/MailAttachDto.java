/*
 * Wraps a response made of Success and Status strings around a CurAppUser list of
 * MailAttachDataDto rows. Each field is public and can also be reached through a plain accessor,
 * and toString prints all three.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MailAttachDto {
	public String Success;
	public List<MailAttachDataDto> CurAppUser;
	public String Status;

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<MailAttachDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<MailAttachDataDto> curAppUser) {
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
		return "MailAttachDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}

	

}
