/*
 * Holds a result flag, the current step id and the IsTran marker, all as strings; toString wraps
 * each value in single quotes, so an empty value prints as '' and null as 'null'.
 */
package com.albelor.educationoa.dto;

public class VacationLeaderStepDto {
    public String Success;//1表示成功，其他表示失败
    public String StepId;//当前步骤ID
    public String IsTran;//1表示固定步骤，0表示非固定步骤

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getStepId() {
        return StepId;
    }

    public void setStepId(String stepId) {
        StepId = stepId;
    }

    public String getIsTran() {
        return IsTran;
    }

    public void setIsTran(String isTran) {
        IsTran = isTran;
    }

    @Override
    public String toString() {
        return "VacationLeaderStepDto{" +
                "Success='" + Success + '\'' +
                ", StepId='" + StepId + '\'' +
                ", IsTran='" + IsTran + '\'' +
                '}';
    }
}
