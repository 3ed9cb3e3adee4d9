/*
 * Holds seven string fields for one next step, read through plain accessors; no marker becomes a
 * boolean here, so IsLock, IsDispatch and IsArchive keep whatever text was set, and DealUser is
 * one string rather than a list.
 */
package com.albelor.educationoa.dto;

/**
 * Elements of this type fill the NextStepJson list of VacationStepStatusDto.
 */
public class VacationNextStepJsonDto {
	public String StepId;//步骤ID
	public String StepName;//步骤名称
	public String IsLock;//是否锁定
	public String DealUser;//对应处理人
	public String IsDispatch;//是否分发
	public String IsArchive;//是否归档
	public String MsgField;//对应消息字段

	public String getStepId() {
		return StepId;
	}

	public void setStepId(String stepId) {
		StepId = stepId;
	}

	public String getStepName() {
		return StepName;
	}

	public void setStepName(String stepName) {
		StepName = stepName;
	}

	public String getIsLock() {
		return IsLock;
	}

	public void setIsLock(String isLock) {
		IsLock = isLock;
	}

	public String getDealUser() {
		return DealUser;
	}

	public void setDealUser(String dealUser) {
		DealUser = dealUser;
	}

	public String getIsDispatch() {
		return IsDispatch;
	}

	public void setIsDispatch(String isDispatch) {
		IsDispatch = isDispatch;
	}

	public String getIsArchive() {
		return IsArchive;
	}

	public void setIsArchive(String isArchive) {
		IsArchive = isArchive;
	}

	public String getMsgField() {
		return MsgField;
	}

	public void setMsgField(String msgField) {
		MsgField = msgField;
	}

	@Override
	public String toString() {
		return "VacationNextStepJsonDto [StepId=" + StepId + ", StepName=" + StepName + ", IsLock=" + IsLock
				+ ", DealUser=" + DealUser + ", IsDispatch=" + IsDispatch + ", IsArchive=" + IsArchive + ", MsgField="
				+ MsgField + "]";
	}

}
