/*
 * Wraps a response made of Success and Status strings around a CurAppUser list of
 * MailAttachContentDataDto rows. The list is not created here, so it is null until set, and
 * toString then prints CurAppUser=null.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MailAttachContentDto
{
    public String Success;

    public List<MailAttachContentDataDto> CurAppUser;

    public String Status;

    public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<MailAttachContentDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<MailAttachContentDataDto> curAppUser) {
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
		return "MailAttachContentDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
    
}
