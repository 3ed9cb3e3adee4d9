/*
 * Pairs a Success string with a list of CarDataDto entries, both public and passed through the
 * accessors unchanged. toString prints the list, which calls each entry's own toString.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class CarDto {
    public String Success;
    public List<CarDataDto> Data;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<CarDataDto> getData() {
        return Data;
    }

    public void setData(List<CarDataDto> data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "CarDto [Success=" + Success + ", Data=" + Data + "]";
    }

}
