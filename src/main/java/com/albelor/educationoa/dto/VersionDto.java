/*
 * Holds a result flag, a Status string and a CurAppUser list of VersionDataDto; unlike the other
 * wrapper classes in this package, Status here is a single string, not a list.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VersionDto {
	public String Success;
	public List<VersionDataDto> CurAppUser;//与当前版本最新的数据
	public String Status;//版本号

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<VersionDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<VersionDataDto> curAppUser) {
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
		return "VersionDto [Success=" + Success + ", CurAppUser=" + CurAppUser + ", Status=" + Status + "]";
	}

}
