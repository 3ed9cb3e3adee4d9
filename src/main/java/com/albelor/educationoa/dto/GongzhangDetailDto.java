/*
 * Groups a detail result: a success marker, a list of VacationDetailStatusDto entries in Status,
 * and a list of GongwenAttachListDto attachments. It only stores and prints these values; both
 * lists are null until set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理detail DataDto
 */
public class GongzhangDetailDto {
    public String Success;
    public List<VacationDetailStatusDto> Status;
    public List<GongwenAttachListDto> AttachList;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<VacationDetailStatusDto> getStatus() {
        return Status;
    }

    public void setStatus(List<VacationDetailStatusDto> status) {
        Status = status;
    }

    public List<GongwenAttachListDto> getAttachList() {
        return AttachList;
    }

    public void setAttachList(List<GongwenAttachListDto> attachList) {
        AttachList = attachList;
    }

    @Override
    public String toString() {
        // Both lists print through their own toString.
        return "GongzhangDetailDto [Success=" + Success + ", Status=" + Status + ", AttachList=" + AttachList + "]";
    }
}
