/*
 * Wraps a Richeng detail result as a success flag, a status text and a list of
 * RichengDetailDataDto entries under CurAppUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class RichengDetailDto {

	public String Success;									//操作是否成功
	public List<RichengDetailDataDto> CurAppUser;			//实体数据
	public String Status;									//错误信息

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<RichengDetailDataDto> getCurAppUser() {
		return CurAppUser;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getCurAppUser(); null is accepted.
	 */
	public void setCurAppUser(List<RichengDetailDataDto> curAppUser) {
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
		return "RichengDetailDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}

}
