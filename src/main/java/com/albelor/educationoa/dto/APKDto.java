/*
 * Wraps a list of APKDataDto entries together with Success and Status strings. All three fields
 * are public, so callers can use them directly or through the accessors, which add no checks and
 * no copying.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class APKDto {

    public String Success;
    /**
     * The list reference is stored as given, so changes a caller makes to that list later show up
     * here, and it stays null until set; toString prints it through the list's own toString, which
     * calls toString on each entry.
     */
    public List<APKDataDto> CurAppUser;
    public String Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<APKDataDto> getCurAppUser() {
        return CurAppUser;
    }

    public void setCurAppUser(List<APKDataDto> curAppUser) {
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
        return "APKDto [Success=" + Success + ", CurAppUser=" + CurAppUser
                + ", Status=" + Status + "]";
    }

}
