/*
 * Holds one application record: applicant, department, duty, seal or vacation type, date range,
 * approval fields, workflow step and creation details. All twenty fields are public Strings with
 * plain accessors, so no dates are parsed and no values are checked. toString prints every field
 * in the order they are declared, which makes it usable for logging a whole record.
 */
package com.albelor.educationoa.dto;

public class ApplyDetailTableDto {

    public String Guid;
    public String UserName;
    public String DeptName;
    public String DutyName;
    /**
     * SealType and VacationType are separate fields, and nothing here requires one of them to be
     * set, or forbids both.
     */
    public String SealType;
    public String VacationType;
    /**
     * StartDate, EndDate and TotalDay are stored independently as text; nothing here checks that
     * TotalDay agrees with the date range or that EndDate comes after StartDate.
     */
    public String StartDate;
    public String EndDate;
    public String TotalDay;
    public String Title;
    /**
     * The three Sp_ fields carry approval status, opinion and date as raw strings; the name
     * spelling, underscores included, is the same in the field and its accessors.
     */
    public String Sp_Status;
    public String Sp_Yj;
    public String Sp_Date;
    public String Memo;
    /**
     * StepId and Status are kept as separate strings, with no rule here linking a step to a
     * status.
     */
    public String StepId;
    public String Status;
    public String CreateUser;
    public String CreateDate;
    /**
     * IsLeader is text rather than a boolean, so callers must compare its string value themselves,
     * and it is null when unset.
     */
    public String IsLeader;
    public String DocFormGuid;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getDutyName() {
        return DutyName;
    }

    public void setDutyName(String dutyName) {
        DutyName = dutyName;
    }

    public String getSealType() {
        return SealType;
    }

    public void setSealType(String sealType) {
        SealType = sealType;
    }

    public String getVacationType() {
        return VacationType;
    }

    public void setVacationType(String vacationType) {
        VacationType = vacationType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getTotalDay() {
        return TotalDay;
    }

    public void setTotalDay(String totalDay) {
        TotalDay = totalDay;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSp_Status() {
        return Sp_Status;
    }

    public void setSp_Status(String sp_Status) {
        Sp_Status = sp_Status;
    }

    public String getSp_Yj() {
        return Sp_Yj;
    }

    public void setSp_Yj(String sp_Yj) {
        Sp_Yj = sp_Yj;
    }

    public String getSp_Date() {
        return Sp_Date;
    }

    public void setSp_Date(String sp_Date) {
        Sp_Date = sp_Date;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getStepId() {
        return StepId;
    }

    public void setStepId(String stepId) {
        StepId = stepId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(String isLeader) {
        IsLeader = isLeader;
    }

    public String getDocFormGuid() {
        return DocFormGuid;
    }

    public void setDocFormGuid(String docFormGuid) {
        DocFormGuid = docFormGuid;
    }

    /**
     * Lists all twenty fields, including nulls, which are printed as the word null.
     */
    @Override
    public String toString() {
        return "ApplyDetailTableDto [" +
                "Guid=" + Guid +
                ", UserName=" + UserName +
                ", DeptName=" + DeptName +
                ", DutyName=" + DutyName +
                ", SealType=" + SealType +
                ", VacationType=" + VacationType +
                ", StartDate=" + StartDate +
                ", EndDate=" + EndDate +
                ", TotalDay=" + TotalDay +
                ", Title=" + Title +
                ", Sp_Status=" + Sp_Status +
                ", Sp_Yj=" + Sp_Yj +
                ", Sp_Date=" + Sp_Date +
                ", Memo=" + Memo +
                ", StepId=" + StepId +
                ", Status=" + Status +
                ", CreateUser=" + CreateUser +
                ", CreateDate=" + CreateDate +
                ", IsLeader=" + IsLeader +
                ", DocFormGuid=" + DocFormGuid +
                "]";
    }
}
