/*
 * Wraps a salary summary result as a success flag plus a list of SalarySummaryStatusDto rows.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class SalarySummaryDto {

    public String Success;							 // 操作是否成功
    /**
     * Unlike the other wrappers, Status here is the data list, not an error String.
     */
    public List<SalarySummaryStatusDto> Status; // 实体数据集

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<SalarySummaryStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<SalarySummaryStatusDto> status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "SalarySummaryDto [Success=" + Success + ", Status=" + Status
                + "]";
    }

}
