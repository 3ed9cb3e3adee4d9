/*
 * Pairs a success marker with a list of GongzhangFlowStatusDto entries in Status, exposed as
 * public fields and through a getter and setter each; it has no other logic.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理流程Dto
 */
public class GongzhangFlowDto {
    public String Success;
    public List<GongzhangFlowStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<GongzhangFlowStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<GongzhangFlowStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationFlowDto [Success=" + Success + ", Status=" + Status + "]";
    }


}
