/*
 * Carries a Success flag and a Data payload, both kept as plain strings with no parsing or checks.
 */
package com.albelor.educationoa.dto;

public class AllDto {
    public String Success;
    public String Data;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
