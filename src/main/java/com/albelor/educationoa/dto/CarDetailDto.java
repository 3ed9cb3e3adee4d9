/*
 * Wraps a single CarDetailDataDto booking together with Success and Status strings. Unlike the
 * list wrappers, Data holds one object rather than a list, so callers read its fields directly
 * after a null check.
 */
package com.albelor.educationoa.dto;

public class CarDetailDto {

    public String Success;
    public CarDetailDataDto Data;
    public String Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public CarDetailDataDto getData() {
        return Data;
    }

    public void setData(CarDetailDataDto data) {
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
        // Nests the booking's own toString output; if Data is null, the word null appears in its
        // place.
        return "CarDetailDto [Success=" + Success + ", Data=" + Data
                + ", Status=" + Status + "]";
    }

}
