/*
 * Carries one meeting entry as eight String fields, each with a getter and setter, plus a toString
 * that prints them all. Every value, dates and the meeting number included, stays a String, so
 * nothing here parses, validates or compares them.
 */
package com.albelor.educationoa.dto;

public class MeetingListDataDto {

    /**
     * Fields are public, so code can bypass the setters; neither path checks for null or empty
     * values.
     */
    public String Guid;				//唯一标志
    public String CreateDate;			//发布时间
    /**
     * Held as a String, so leading zeros or non-digits survive unchanged and sorting by it is
     * lexical, not numeric.
     */
    public String MeetCount;			//会议号
    public String Subject;				//会议主题
    public String MeetingRoom;			//会议室
    /**
     * StartDate and EndDate are independent Strings; no code here checks that the start comes
     * before the end.
     */
    public String StartDate;			//开始时间
    public String EndDate;				//结束时间
    public String Audit_Status;		//通过状态

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getMeetCount() {
        return MeetCount;
    }

    public void setMeetCount(String meetCount) {
        MeetCount = meetCount;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getMeetingRoom() {
        return MeetingRoom;
    }

    public void setMeetingRoom(String meetingRoom) {
        MeetingRoom = meetingRoom;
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

    public String getAudit_Status() {
        return Audit_Status;
    }

    public void setAudit_Status(String audit_Status) {
        Audit_Status = audit_Status;
    }

    @Override
    public String toString() {
        return "MeetingListDataDto [Guid=" + Guid + ", CreateDate="
                + CreateDate + ", MeetCount=" + MeetCount + ", Subject="
                + Subject + ", MeetingRoom=" + MeetingRoom + ", StartDate="
                + StartDate + ", EndDate=" + EndDate + ", Audit_Status="
                + Audit_Status + "]";
    }

}
