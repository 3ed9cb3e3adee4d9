/*
 * Holds a string result flag and a list of VacationLeaderProcessStatusDto rows; the list type
 * needs no package qualifier because it lives in this package.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationLeaderProcessDto {
	public String Success;//执行结果 1:成功 -1:失败


	public List<VacationLeaderProcessStatusDto> Status;

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<VacationLeaderProcessStatusDto> getStatus() {
		return Status;
	}

	public void setStatus(List<VacationLeaderProcessStatusDto> status) {
		Status = status;
	}

	@Override
	public String toString() {
		return "VacationLeaderProcessDto [Success=" + Success + ", Status=" + Status + "]";
	}
}
