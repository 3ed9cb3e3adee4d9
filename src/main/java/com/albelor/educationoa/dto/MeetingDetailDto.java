/*
 * Wraps a single MeetingDetailDataDto in Data, not a list, together with Success and Status
 * strings. Data is null until set, and toString then prints Data=null.
 */
package com.albelor.educationoa.dto;

public class MeetingDetailDto {
	public String Success;
	public MeetingDetailDataDto Data;
	public String Status;
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public MeetingDetailDataDto getData() {
		return Data;
	}
	public void setData(MeetingDetailDataDto data) {
		Data = data;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	@Override
	public String toString() {
		return "MeetingDetailDto [Success=" + Success + ", Data=" + Data
				+ ", Status=" + Status + "]";
	}
     
	 
}
