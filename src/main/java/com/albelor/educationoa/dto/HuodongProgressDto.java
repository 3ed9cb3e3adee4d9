/*
 * Wraps the process history of an activity request: Success and Status strings plus a Data list,
 * which has no initializer and so stays null until it is set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
* <p>Title: JSON：传递活动开展申请流程记录所有数据结构</p>
*/
public class HuodongProgressDto {

	public String Success;
	public String Status;
	public List<HuodongProgressDataDto> Data;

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

	public List<HuodongProgressDataDto> getData() {
		return Data;
	}

	public void setData(List<HuodongProgressDataDto> data) {
		Data = data;
	}
}
