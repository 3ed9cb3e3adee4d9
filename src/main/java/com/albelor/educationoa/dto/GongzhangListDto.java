/*
 * Holds a list result for document handling: a success marker, a Count string, the
 * GongzhangListDataDto rows in Data, and a status text. Count is stored as text and is not derived
 * from Data, so it need not equal Data.size().
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理 Dto
 */

public class GongzhangListDto {
    public String Success;
    public String Count;
    public List<GongzhangListDataDto> Data;
    public String Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public List<GongzhangListDataDto> getData() {
        return Data;
    }

    public void setData(List<GongzhangListDataDto> data) {
        Data = data;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "GongzhangListDto [Success=" + Success + ", Count=" + Count + ", Data=" + Data + ", Status=" + Status
                + "]";
    }


}
