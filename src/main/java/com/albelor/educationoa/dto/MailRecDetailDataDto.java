/*
 * Holds one recipient entry for a mail: a Guid, the recipient's name and id, send and read dates,
 * and a flag, all as strings. Nothing here works out read state; whether ReadDate is empty or null
 * for an unread entry depends entirely on the data supplied.
 */
package com.albelor.educationoa.dto;

public class MailRecDetailDataDto
{

	public String Guid;
	public String SendDate;
	public String ReadDate;
	/**
	 * IsFlag is text, so tests against it must compare strings.
	 */
	public String IsFlag;
	public String RecUserName;
	public String RecUserId;
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getSendDate() {
		return SendDate;
	}
	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}
	public String getReadDate() {
		return ReadDate;
	}
	public void setReadDate(String readDate) {
		ReadDate = readDate;
	}
	public String getIsFlag() {
		return IsFlag;
	}
	public void setIsFlag(String isFlag) {
		IsFlag = isFlag;
	}
	public String getRecUserName() {
		return RecUserName;
	}
	public void setRecUserName(String recUserName) {
		RecUserName = recUserName;
	}
	public String getRecUserId() {
		return RecUserId;
	}
	public void setRecUserId(String recUserId) {
		RecUserId = recUserId;
	}
	@Override
	public String toString() {
		return "MailRecDetailDataDto [Guid=" + Guid + ", SendDate=" + SendDate
				+ ", ReadDate=" + ReadDate + ", IsFlag=" + IsFlag
				+ ", RecUserName=" + RecUserName + ", RecUserId=" + RecUserId
				+ "]";
	}
	
	
}
