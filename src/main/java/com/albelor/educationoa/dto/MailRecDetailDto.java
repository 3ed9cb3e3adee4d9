/*
 * Wraps Success and Status strings around a CurAppUser list of MailRecDetailDataDto entries. The
 * list reference is stored and returned as is, with no copy made, so callers share one list with
 * this object.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MailRecDetailDto
{
    public String Success;

    public List<MailRecDetailDataDto> CurAppUser;

    public String Status;

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<MailRecDetailDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<MailRecDetailDataDto> curAppUser) {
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
		return "MailRecDetailDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}
    
}
