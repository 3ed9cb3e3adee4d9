/*
 * Wraps a result flag and a list of VacationStepStatusDto entries, each of which holds a
 * NextStepJson list, giving three nested levels that toString prints in one pass.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationStepDto {
    public String Success;//1：操作成功；其他：表示失败

    public List<VacationStepStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<VacationStepStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<VacationStepStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationStepDto [Success=" + Success + ", Status=" + Status + "]";
    }
}
