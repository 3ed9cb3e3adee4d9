/*
 * Wraps a meeting-list result: a success flag, a total count, a status text and the list of
 * MeetingListDataDto entries.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MeetingListDto {

    public String Success;					//操作是否成功
    /**
     * Count is a separate String and is not derived from or checked against Data.size().
     */
    public String Count;					//总数量
    public String Status;					//错误信息
    public List<MeetingListDataDto> Data;		//数据集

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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public List<MeetingListDataDto> getData() {
        return Data;
    }

    /**
     * Stores the given list reference itself, so later changes by the caller show through
     * getData().
     */
    public void setData(List<MeetingListDataDto> data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "MeetingListDto [Success=" + Success + ", Count=" + Count
                + ", Status=" + Status + ", Data=" + Data + "]";
    }

}
