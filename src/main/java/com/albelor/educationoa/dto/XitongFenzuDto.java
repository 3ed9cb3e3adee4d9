/*
 * Wraps a group-list response: a Success flag, Status error text and the groups in CurAppUser,
 * which is null until set rather than an empty list.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 分组列表
 */
public class XitongFenzuDto {

	public String Success;							//操作是否成功
	public List<XitongFenzuDataDto> CurAppUser;		//数据集
	public String Status;							//错误信息

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<XitongFenzuDataDto> getCurAppUser() {
		return CurAppUser;
	}

	public void setCurAppUser(List<XitongFenzuDataDto> curAppUser) {
		CurAppUser = curAppUser;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
