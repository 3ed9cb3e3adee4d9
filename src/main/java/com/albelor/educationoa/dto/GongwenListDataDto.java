/*
 * Carries one row of the document-center list: ids, title, department, creation date and the IsNew
 * and BranchId markers, all as Strings exposed both as public fields and through getters and
 * setters. Dates and flags are not parsed here, so their format is whatever was stored.
 */
package com.albelor.educationoa.dto;

/**
 * 公文中心 DataDto
 */

public class GongwenListDataDto {
    public String FileId;
    public String FlowId;
    public String DocTitle;
    public String DeptName;
    public String CreateDate;
    public String IsNew;
    public String BranchId;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getFlowId() {
        return FlowId;
    }

    public void setFlowId(String flowId) {
        FlowId = flowId;
    }

    public String getDocTitle() {
        return DocTitle;
    }

    public void setDocTitle(String docTitle) {
        DocTitle = docTitle;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    @Override
    public String toString() {
        // Only five fields are printed; IsNew and BranchId are left out, so a logged row will not
        // show them.
        return "FawenListDataDto [FileId=" + FileId + ", FlowId=" + FlowId + ", DocTitle=" + DocTitle + ", DeptName="
                + DeptName + ", CreateDate=" + CreateDate + "]";
    }
}
