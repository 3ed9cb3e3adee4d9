/*
 * Wraps a salary list result: a success flag, a status text and the SalaryListDataDto entries in
 * CurAppUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class SalaryListDto {

	public String Success;									//操作是否成功
	public List<SalaryListDataDto> CurAppUser;				//实体数据
	public String Status;									//错误信息

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		this.Success = success;
	}

	public List<SalaryListDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<SalaryListDataDto> curAppUser) {
		CurAppUser = curAppUser;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	@Override
	public String toString() {
		// Starts with the fixed prefix in the literal rather than the class name, then prints the
		// list through its own toString.
		return "SalayListDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}

}
