/*
 * Carries only the outcome of a service call: a Success flag string and a Status message.
 */
package com.albelor.educationoa.dto;

/**
 * 通用返回：只有是否成功和说明
 */
public class CommonDto {
	public String Success;
	public String Status;

	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
