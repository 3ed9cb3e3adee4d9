/*
 * Describes one step of a flow: its id and name, the flow it belongs to, whether dispatch and
 * archive are allowed, the current message field, and the candidate next steps as
 * GongzhangNextStepJsonDto entries. Flags are text, and nothing links FlowId to the ids inside
 * NextStepJson. toString prints the next steps through their own toString, which leaves out each
 * step's DealUser list.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理流程流程步骤Dto
 */
public class GongzhangStepStatusDto {
    public String StepId;
    public String StepName;
    public String FlowId;
    public String IsCanDispatch;
    public String IsCanArchive;
    public String CurMsgField;
    public List<GongzhangNextStepJsonDto> NextStepJson;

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

    public List<GongzhangNextStepJsonDto> getNextStepJson() {
        return NextStepJson;
    }

    public void setNextStepJson(List<GongzhangNextStepJsonDto> nextStepJson) {
        NextStepJson = nextStepJson;
    }

    @Override
    public String toString() {
        return "VacationStepStatusDto [StepId=" + StepId + ", StepName=" + StepName + ", FlowId=" + FlowId + ", IsCanDispatch=" + IsCanDispatch + ", IsCanArchive="
                + IsCanArchive + ", CurMsgField=" + CurMsgField + ", NextStepJson=" + NextStepJson + "]";
    }


}
