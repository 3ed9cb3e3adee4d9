/*
 * Holds a string result flag and a list of LiuchengDealDto entries; the accessors read and write
 * the public fields directly, and toString prints both, with null shown as null.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationProcessDto {
    public String Success;

    public List<com.albelor.educationoa.dto.LiuchengDealDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<com.albelor.educationoa.dto.LiuchengDealDto> getStatus() {
        return Status;
    }

    public void setStatus(List<com.albelor.educationoa.dto.LiuchengDealDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationProcessDto [Success=" + Success + ", Status=" + Status + "]";
    }
}
