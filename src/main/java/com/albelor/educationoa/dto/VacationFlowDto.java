/*
 * Carries a string result flag and a list of VacationFlowStatusDto entries, each with a flow id,
 * an optional first step and the steps and users that may come next; direct field reads and
 * accessors see one value.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationFlowDto {
    public String Success;//执行结果 1:成功 -1:失败


    public List<com.albelor.educationoa.dto.VacationFlowStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<com.albelor.educationoa.dto.VacationFlowStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<com.albelor.educationoa.dto.VacationFlowStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationFlowDto [Success=" + Success + ", Status=" + Status + "]";
    }
}
