/*
 * Describes one step: its id and name, the flow id, dispatch and archive markers, a message-field
 * string and the list of VacationNextStepJsonDto steps that may follow. All scalar values are
 * strings, and the list setter keeps the caller's reference rather than copying it.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationStepStatusDto {
	public String StepId;//当前的步骤
	public String StepName;
	public String FlowId;//流程id
	public String IsCanDispatch;// 是否可以分发
	public String IsCanArchive;//是否可以归档
	public String CurMsgField;//当前的发送的消息设置，返回对应的消息字段，用逗号隔开，与后续的JSON数组对应的起来

	/**
	 * Each entry's MsgField is one string; CurMsgField is never split here, so matching its parts
	 * to these entries is done by whatever code reads them.
	 */
	public List<VacationNextStepJsonDto> NextStepJson;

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

	public List<VacationNextStepJsonDto> getNextStepJson() {
		return NextStepJson;
	}

	public void setNextStepJson(List<VacationNextStepJsonDto> nextStepJson) {
		NextStepJson = nextStepJson;
	}

	@Override
	public String toString() {
		return "VacationStepStatusDto [StepId=" + StepId + ", StepName=" + StepName + ", FlowId=" + FlowId
				+ ", IsCanDispatch=" + IsCanDispatch + ", IsCanArchive=" + IsCanArchive + ", CurMsgField=" + CurMsgField
				+ ", NextStepJson=" + NextStepJson + "]";
	}

}
