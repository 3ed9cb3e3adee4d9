/*
 * Wraps a Qianyueyijian result as a success flag, a status text and a list of QianyueyijianDataDto
 * entries in the field CurAppUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class QianyueyijianDto {

	public String Success;						//操作是否成功
	public List<QianyueyijianDataDto> CurAppUser;			//实体数据集
	public String Status;						//错误信息

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<QianyueyijianDataDto> getCurAppUser() {
		return CurAppUser;
	}

	/**
	 * Assigns the given reference as is, so getCurAppUser() returns null, or a list the caller may
	 * still be changing, exactly as passed.
	 */
	public void setCurAppUser(List<QianyueyijianDataDto> curAppUser) {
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
		return "QianyueyijianDto [Success=" + Success + ", CurAppUser="
				+ CurAppUser + ", Status=" + Status + "]";
	}

}
