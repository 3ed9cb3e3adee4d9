/*
 * Wraps a salary detail result as a success flag, a status text and a list of
 * SalaryDetailListDataDto elements in CurAppUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class SalaryDetailListDto {

	public String Success;									//操作是否成功
	public List<SalaryDetailListDataDto> CurAppUser;			//实体数据
	public String Status;									//错误信息

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		this.Success = success;
	}

	public List<SalaryDetailListDataDto> getCurAppUser() {
		return CurAppUser;
	}

	/**
	 * Assigns the reference directly, so the list object is shared with the caller and null is
	 * stored as given.
	 */
	public void setCurAppUser(List<SalaryDetailListDataDto> curAppUser) {
		this.CurAppUser = curAppUser;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	@Override
	public String toString() {
		return "SalaryDetailListDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}

}
