/*
 * Wraps the detail used to edit a published notice: Success and Status strings, the base record in
 * CurAppUser and the recipients in ReadUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 信息发布编辑时的详细：基本信息和接收人员
 */
public class XinxiDetailDto {
	public String Success;							//操作是否成功
	public List<XinxiDetailJibenDto> CurAppUser;	//基本信息
	/**
	 * Has no initializer, so it stays null until it is set.
	 */
	public List<XinxiDetailRenyuanDto> ReadUser;	//接收人员
	public String Status;							//错误信息

	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<XinxiDetailJibenDto> getCurAppUser() {
		return CurAppUser;
	}
	public void setCurAppUser(List<XinxiDetailJibenDto> curAppUser) {
		CurAppUser = curAppUser;
	}
	public List<XinxiDetailRenyuanDto> getReadUser() {
		return ReadUser;
	}
	public void setReadUser(List<XinxiDetailRenyuanDto> readUser) {
		ReadUser = readUser;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
