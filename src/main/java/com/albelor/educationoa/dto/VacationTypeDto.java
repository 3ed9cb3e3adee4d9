/*
 * Holds a string result flag and a list of VacationTypeStatusDto entries; the setter stores the
 * given list reference and the getter returns it, so changes made through either are seen by the
 * other.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationTypeDto {
    public String Success;//执行结果 1:成功 -1:失败
    public List<com.albelor.educationoa.dto.VacationTypeStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<com.albelor.educationoa.dto.VacationTypeStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<com.albelor.educationoa.dto.VacationTypeStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationLeaderNextStepsDto{" +
                "Success='" + Success + '\'' +
                ", Status=" + Status +
                '}';
    }
}
