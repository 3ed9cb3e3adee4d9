/*
 * Holds one next step of a document-handling flow as plain public String fields plus a list of
 * handlers, with a getter and setter for each field. Flags such as IsLock, IsDispatch and
 * IsArchive are kept as text, so any parsing or comparison is up to the caller. The class has no
 * logic beyond storing values and toString.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理 DataDto的Status的NextStepJson类
 */
public class GongwenBanliNextStepDto {

    public String StepId;
    public String StepName;
    public String IsLock;
    public String IsDispatch;
    public String IsArchive;
    public String MsgField;
    /**
     * Null until set; nothing here creates an empty list.
     */
    public List<GongwenBanliNextStepDealUserDto> DealUser;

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

    public List<GongwenBanliNextStepDealUserDto> getDealUser() {
        return DealUser;
    }

    public void setDealUser(List<GongwenBanliNextStepDealUserDto> dealUser) {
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
        // Prints all seven fields; DealUser is rendered through the list's toString, which calls
        // each element's toString in turn.
        return "GongwenBanliNextStepDto [StepId=" + StepId + ", StepName=" + StepName + ", IsLock=" + IsLock
                + ", DealUser=" + DealUser + ", IsDispatch=" + IsDispatch + ", IsArchive=" + IsArchive + ", MsgField="
                + MsgField + "]";
    }

}
