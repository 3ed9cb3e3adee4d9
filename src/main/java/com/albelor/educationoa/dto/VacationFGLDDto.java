/*
 * Pairs a string result flag with a list of VacationFGLDStatusDto entries; the flag stays text, so
 * a check on it compares strings rather than numbers, and a null list prints as null in toString.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationFGLDDto {
    public String Success;//执行结果 1:成功 -1:失败


    public List<com.albelor.educationoa.dto.VacationFGLDStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<com.albelor.educationoa.dto.VacationFGLDStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<com.albelor.educationoa.dto.VacationFGLDStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationFGLDDto [Success=" + Success + ", Status=" + Status + "]";
    }
}
