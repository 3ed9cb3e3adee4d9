/*
 * Wraps a list of AttachDataDto attachment records together with Success and Status strings. The
 * fields are public and the accessors just pass references through, so nothing is copied.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class AttachDto {

    public String Success;
    public List<AttachDataDto> CurAppUser;
    public String Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<AttachDataDto> getCurAppUser() {
        return CurAppUser;
    }

    public void setCurAppUser(List<AttachDataDto> curAppUser) {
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
        // Printing the list relies on its own toString, which calls toString on each attachment in
        // turn.
        return "AttachDto [Success=" + Success + ", CurAppUser=" + CurAppUser
                + ", Status=" + Status + "]";
    }

}
