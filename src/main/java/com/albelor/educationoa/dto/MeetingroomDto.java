/*
 * Wraps a room-list result as a success flag plus a list of MeetingroomDataDto entries; unlike the
 * other list wrappers here, it has no Status or count field.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class MeetingroomDto {

    public String Success;							//操作是否成功
    public List<MeetingroomDataDto> Data;		//数据集

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<MeetingroomDataDto> getData() {
        return Data;
    }

    public void setData(List<MeetingroomDataDto> data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "MeetingroomDto [Success=" + Success + ", Data=" + Data + "]";
    }

}
