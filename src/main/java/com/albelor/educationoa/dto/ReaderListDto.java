/*
 * Wraps a reader-list result: a success flag, a status text and a list of ReaderListDataDto
 * elements held in CurAppUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 阅读人列表实体类
 */
public class ReaderListDto {

	public String Success;							//操作是否成功
	public List<ReaderListDataDto> CurAppUser;		//数据集
    public String Status;							//错误信息

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<ReaderListDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<ReaderListDataDto> curAppUser) {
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
		// Embeds the list through its own toString, so the output grows with the number of entries
		// and shows null when the list is unset.
		return "ReaderListDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}

}
