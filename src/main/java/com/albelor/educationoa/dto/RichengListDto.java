/*
 * Wraps a Richeng list result as a success flag, a status text and the RichengListDataDto rows in
 * CurAppUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class RichengListDto {

	public String Success;							//操作是否成功
	public List<RichengListDataDto> CurAppUser;	//实体数据
	public String Status;							//错误信息

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<RichengListDataDto> getCurAppUser() {
		return CurAppUser;
	}

	/**
	 * Stores the given list itself rather than a copy; a null argument makes the getter return
	 * null.
	 */
	public void setCurAppUser(List<RichengListDataDto> curAppUser) {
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
		return "RichengListDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}

}
