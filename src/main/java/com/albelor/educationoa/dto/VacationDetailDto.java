/*
 * Holds a string result flag and a list of status entries, each wrapping rows of
 * ApplyDetailTableDto; toString nests each entry's own toString output, so a whole reply prints as
 * one line, with null shown as null.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationDetailDto {
    public String Success;//执行结果 1:成功 -1:失败


    public List<com.albelor.educationoa.dto.VacationDetailStatusDto> Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<com.albelor.educationoa.dto.VacationDetailStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<com.albelor.educationoa.dto.VacationDetailStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "VacationDetailDto [Success=" + Success + ", Status=" + Status + "]";
    }
}
