/*
 * Wraps a document-center list result: a success marker, a row count, the rows themselves in
 * CurAppUser, and a status text. RowCount is a String and is never compared with the size of
 * CurAppUser, so the two can differ.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文中心 Dto
 */

public class GongwenListDto {

    public String Success;
    public String RowCount;
    /**
     * Holds the list rows despite its name; null until set.
     */
    public List<GongwenListDataDto> CurAppUser;
    public String Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getRowCount() {
        return RowCount;
    }

    public void setRowCount(String rowCount) {
        RowCount = rowCount;
    }

    public List<GongwenListDataDto> getCurAppUser() {
        return CurAppUser;
    }

    public void setCurAppUser(List<GongwenListDataDto> curAppUser) {
        CurAppUser = curAppUser;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "GongwenListDto [Success=" + Success + ", RowCount=" + RowCount + ", CurAppUser=" + CurAppUser
                + ", Status=" + Status + "]";
    }

}
