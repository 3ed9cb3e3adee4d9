/*
 * Holds one step record: StepId, StepName, FlowId, two Is fields, CurMsgField and a list of
 * GongwenBanliNextStepDto entries under NextStepJson. NextStepJson is a typed list of objects, not
 * raw text, and like the other fields it is null until set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class GongwenBanliDataDto {

	public String StepId;
	public String StepName;
	public String FlowId;
	/**
	 * Kept as String rather than boolean, so callers must compare text values; null means it was
	 * never set.
	 */
	public String IsCanDispatch;
	public String IsCanArchive;
	public String CurMsgField;
	public List<GongwenBanliNextStepDto> NextStepJson;
	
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
	public String getFlowId() {
		return FlowId;
	}
	public void setFlowId(String flowId) {
		FlowId = flowId;
	}
	public String getIsCanDispatch() {
		return IsCanDispatch;
	}
	public void setIsCanDispatch(String isCanDispatch) {
		IsCanDispatch = isCanDispatch;
	}
	public String getIsCanArchive() {
		return IsCanArchive;
	}
	public void setIsCanArchive(String isCanArchive) {
		IsCanArchive = isCanArchive;
	}
	public String getCurMsgField() {
		return CurMsgField;
	}
	public void setCurMsgField(String curMsgField) {
		CurMsgField = curMsgField;
	}
	public List<GongwenBanliNextStepDto> getNextStepJson() {
		return NextStepJson;
	}
	public void setNextStepJson(List<GongwenBanliNextStepDto> nextStepJson) {
		NextStepJson = nextStepJson;
	}
	@Override
	public String toString() {
		// NextStepJson is printed through the list's own toString, which for standard lists calls
		// toString on each GongwenBanliNextStepDto entry.
		return "GongwenBanliDataDto [StepId=" + StepId + ", StepName="
				+ StepName + ", FlowId=" + FlowId + ", IsCanDispatch="
				+ IsCanDispatch + ", IsCanArchive=" + IsCanArchive
				+ ", CurMsgField=" + CurMsgField + ", NextStepJson="
				+ NextStepJson + "]";
	}
	
	
}
