/*
 * Holds a string result flag and a list of VacationLeaderNextStepsStatusDto entries; toString
 * wraps the flag in single quotes but prints the list through its own toString, so a null flag
 * shows as 'null' and a null list as null.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationLeaderNextStepsDto {
    public String Success;//执行结果 1:成功 -1:失败
    public List<com.albelor.educationoa.dto.VacationLeaderNextStepsStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<com.albelor.educationoa.dto.VacationLeaderNextStepsStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<com.albelor.educationoa.dto.VacationLeaderNextStepsStatusDto> status) {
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
