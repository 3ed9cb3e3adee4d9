/*
 * Describes one flow entry: flow id, form guid, status, the first step's id and name, lists of
 * next-step ids and names, and a list of GongwenBanliNextStepDealUserDto handlers. Values are
 * plain Strings or lists with no checks, so nothing here keeps nextStepID and nextStepName the
 * same length. Several fields start in lower case and their setters take a parameter of the same
 * name, so those setters assign through this.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理 FlowJson 类
 */
public class GongzhangFlowStatusDto {
    public String flowID;
    public String FormGuid;
    public String Status;
    public String firstStepID;
    public String firsStepName;
    public List<String> nextStepID;
    public List<String> nextStepName;
    public List<GongwenBanliNextStepDealUserDto> DealUser;

    public String getFlowID() {
        return flowID;
    }

    public void setFlowID(String flowID) {
        // The parameter shares the field's name; without this the assignment would only overwrite
        // the parameter and leave the field null.
        this.flowID = flowID;
    }

    public String getFormGuid() {
        return FormGuid;
    }

    public void setFormGuid(String formGuid) {
        FormGuid = formGuid;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFirstStepID() {
        return firstStepID;
    }

    public void setFirstStepID(String firstStepID) {
        this.firstStepID = firstStepID;
    }

    public String getFirsStepName() {
        return firsStepName;
    }

    public void setFirsStepName(String firsStepName) {
        this.firsStepName = firsStepName;
    }

    public List<String> getNextStepID() {
        return nextStepID;
    }

    public void setNextStepID(List<String> nextStepID) {
        this.nextStepID = nextStepID;
    }

    public List<String> getNextStepName() {
        return nextStepName;
    }

    public void setNextStepName(List<String> nextStepName) {
        this.nextStepName = nextStepName;
    }

    public List<GongwenBanliNextStepDealUserDto> getDealUser() {
        return DealUser;
    }

    public void setDealUser(List<GongwenBanliNextStepDealUserDto> dealUser) {
        DealUser = dealUser;
    }

    @Override
    public String toString() {
        // Prints every field, the lists through their own toString.
        return "GongzhangFlowStatusDto [flowID=" + flowID + ", FormGuid=" + FormGuid + ", Status=" + Status
                + ", firstStepID=" + firstStepID + ", firsStepName=" + firsStepName + ", nextStepID=" + nextStepID
                + ", nextStepName=" + nextStepName + ", DealUser=" + DealUser + "]";
    }
}
