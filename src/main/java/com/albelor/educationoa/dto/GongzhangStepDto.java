/*
 * Pairs a success marker with a list of GongzhangStepStatusDto steps in Status, reached through
 * public fields or a getter and setter each; nothing else happens here.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理流程内容Dto
 */
public class GongzhangStepDto {
    public String Success;
    public List<GongzhangStepStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<GongzhangStepStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<GongzhangStepStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationStepDto [Success=" + Success + ", Status=" + Status + "]";
    }

}
