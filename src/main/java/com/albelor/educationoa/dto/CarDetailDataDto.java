/*
 * Describes one vehicle booking: the booking GUID, the user's name and account, the car's GUID and
 * number, the destination, the date range, a head count, creation and modification details, a read
 * flag and audit fields. All twenty-one fields are public Strings with plain accessors, so dates
 * and counts are kept as text and nothing is checked. toString prints every field in the order
 * they are declared, which makes a whole booking visible in a single log line.
 */
package com.albelor.educationoa.dto;

public class CarDetailDataDto {

    public String Guid;
    public String UserName;
    public String UserAccount;
    /**
     * CarGuid and CarNo are kept separately, and nothing here checks that the number belongs to
     * the car the GUID identifies.
     */
    public String CarGuid;
    public String CarNo;
    public String ToAddress;
    /**
     * StartDate and EndDate are unparsed text; nothing here enforces their order or format.
     */
    public String StartDate;
    public String EndDate;
    public String CreateDate;
    public String CreateUser;
    public String ModifyDate;
    public String ModifyUser;
    public String Desp;
    public String IsRead;
    /**
     * UserCount is text, so using it in arithmetic needs a parse that copes with null or
     * non-numeric values.
     */
    public String UserCount;
    /**
     * AuditUser, Audit_User and AuditUserName are three distinct fields with their own accessors;
     * a caller has to pick the one the data source actually fills, because nothing here copies one
     * into another.
     */
    public String AuditUser;
    /**
     * The Audit_ fields hold the audit date, remarks and status as raw strings, with the
     * underscore kept in both the field and accessor names.
     */
    public String Audit_Date;
    public String Audit_Desp;
    public String Audit_Status;
    public String Audit_User;
    public String AuditUserName;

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

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    public String getCarGuid() {
        return CarGuid;
    }

    public void setCarGuid(String carGuid) {
        CarGuid = carGuid;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getToAddress() {
        return ToAddress;
    }

    public void setToAddress(String toAddress) {
        ToAddress = toAddress;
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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getModifyUser() {
        return ModifyUser;
    }

    public void setModifyUser(String modifyUser) {
        ModifyUser = modifyUser;
    }

    public String getDesp() {
        return Desp;
    }

    public void setDesp(String desp) {
        Desp = desp;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public String getAuditUser() {
        return AuditUser;
    }

    public void setAuditUser(String auditUser) {
        AuditUser = auditUser;
    }

    public String getAudit_Date() {
        return Audit_Date;
    }

    public void setAudit_Date(String audit_Date) {
        Audit_Date = audit_Date;
    }

    public String getAudit_Desp() {
        return Audit_Desp;
    }

    public void setAudit_Desp(String audit_Desp) {
        Audit_Desp = audit_Desp;
    }

    public String getAudit_Status() {
        return Audit_Status;
    }

    public void setAudit_Status(String audit_Status) {
        Audit_Status = audit_Status;
    }

    public String getAudit_User() {
        return Audit_User;
    }

    public void setAudit_User(String audit_User) {
        Audit_User = audit_User;
    }

    public String getAuditUserName() {
        return AuditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        AuditUserName = auditUserName;
    }

    /**
     * Includes all twenty-one fields, with unset ones shown as null.
     */
    @Override
    public String toString() {
        return "CarDetailDataDto [Guid=" + Guid + ", UserName=" + UserName
                + ", UserAccount=" + UserAccount + ", CarGuid=" + CarGuid
                + ", CarNo=" + CarNo + ", ToAddress=" + ToAddress
                + ", StartDate=" + StartDate + ", EndDate=" + EndDate
                + ", CreateDate=" + CreateDate + ", CreateUser=" + CreateUser
                + ", ModifyDate=" + ModifyDate + ", ModifyUser=" + ModifyUser
                + ", Desp=" + Desp + ", IsRead=" + IsRead + ", UserCount="
                + UserCount + ", AuditUser=" + AuditUser + ", Audit_Date="
                + Audit_Date + ", Audit_Desp=" + Audit_Desp + ", Audit_Status="
                + Audit_Status + ", Audit_User=" + Audit_User
                + ", AuditUserName=" + AuditUserName + "]";
    }

}
