/*
 * Holds counts of sent, received, read and Yinfa documents alongside a success marker and a
 * status. Every count is a String, so a caller needing arithmetic must parse it, e.g.
 * Integer.parseInt("3") gives 3, and must handle a null or non-numeric value itself. Fields are
 * public and also reachable through a getter and setter each.
 */
package com.albelor.educationoa.dto;

/**
 * 公文议表新闻数量统计Dto
 */
public class GongwenNewsCountDto {

    public String Success;
    public String SendDocCount;
    public String RecDocCount;
    public String ReadDocCount;
    public String YinfaDocCount;
    public String Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getSendDocCount() {
        return SendDocCount;
    }

    public void setSendDocCount(String sendDocCount) {
        SendDocCount = sendDocCount;
    }

    public String getRecDocCount() {
        return RecDocCount;
    }

    public void setRecDocCount(String recDocCount) {
        RecDocCount = recDocCount;
    }

    public String getReadDocCount() {
        return ReadDocCount;
    }

    public void setReadDocCount(String readDocCount) {
        ReadDocCount = readDocCount;
    }

    public String getYinfaDocCount() {
        return YinfaDocCount;
    }

    public void setYinfaDocCount(String yinfaDocCount) {
        YinfaDocCount = yinfaDocCount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a field that was never set prints as 'null'.
        return "GongwenNewsCountDto{" +
                "Success='" + Success + '\'' +
                ", SendDocCount='" + SendDocCount + '\'' +
                ", RecDocCount='" + RecDocCount + '\'' +
                ", ReadDocCount='" + ReadDocCount + '\'' +
                ", YinfaDocCount='" + YinfaDocCount + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }
}
