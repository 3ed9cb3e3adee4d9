/*
 * Holds one next-step approver for a leader's leave request as a GUID and a display name.
 */
package com.albelor.educationoa.dto;

/**
 * 领导请假的下一步审批人：GUID和姓名
 */
public class VacationFGLDStatusDto {
	public String GUID;//审批人GUID
	public String Name;//审批人姓名

	public String getGUID() {
		return GUID;
	}
	public void setGUID(String gUID) {
		GUID = gUID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
