/*
 * Holds one mail record as public String fields covering its ids, title, content, category,
 * status, size, creator and modifier details, source and a flag. Each accessor only reads or
 * writes its field.
 */
package com.albelor.educationoa.dto;

public class MailDetailDataDto {
 public String Guid;
 public String RecordId;
 public String getGuid() {
	return Guid;
}
public void setGuid(String guid) {
	Guid = guid;
}
public String getRecordId() {
	return RecordId;
}
public void setRecordId(String recordId) {
	RecordId = recordId;
}
public String getTitle() {
	return Title;
}
public void setTitle(String title) {
	Title = title;
}
public String getCatgGuid() {
	return CatgGuid;
}
public void setCatgGuid(String catgGuid) {
	CatgGuid = catgGuid;
}
public String getCatgName() {
	return CatgName;
}
public void setCatgName(String catgName) {
	CatgName = catgName;
}
public String getContent() {
	return Content;
}
public void setContent(String content) {
	Content = content;
}
public String getStatus() {
	return Status;
}
public void setStatus(String status) {
	Status = status;
}
/**
 * MailSize is kept as text. To compare or add sizes, parse them first: comparing the strings
 * directly puts "10" before "9".
 */
public String getMailSize() {
	return MailSize;
}
public void setMailSize(String mailSize) {
	MailSize = mailSize;
}
public String getCreateUser() {
	return CreateUser;
}
public void setCreateUser(String createUser) {
	CreateUser = createUser;
}
public String getCreateUserId() {
	return CreateUserId;
}
public void setCreateUserId(String createUserId) {
	CreateUserId = createUserId;
}
public String getCreateUserName() {
	return CreateUserName;
}
public void setCreateUserName(String createUserName) {
	CreateUserName = createUserName;
}
/**
 * Dates are stored as strings in whatever form they arrive, so sorting by them only gives time
 * order if that form sorts lexically.
 */
public String getCreateDate() {
	return CreateDate;
}
public void setCreateDate(String createDate) {
	CreateDate = createDate;
}
public String getModifyUser() {
	return ModifyUser;
}
public void setModifyUser(String modifyUser) {
	ModifyUser = modifyUser;
}
public String getModifyDate() {
	return ModifyDate;
}
public void setModifyDate(String modifyDate) {
	ModifyDate = modifyDate;
}
public String getFromMailGuid() {
	return FromMailGuid;
}
public void setFromMailGuid(String fromMailGuid) {
	FromMailGuid = fromMailGuid;
}
public String getFromType() {
	return FromType;
}
public void setFromType(String fromType) {
	FromType = fromType;
}
public String getIsFlag() {
	return IsFlag;
}
public void setIsFlag(String isFlag) {
	IsFlag = isFlag;
}
/**
 * These fields are declared after the accessors that use them. Java resolves field names across
 * the whole class, so this order changes nothing.
 */
public String Title;
 public String CatgGuid;
 public String CatgName;
 public String Content;
 public String Status;
 public String MailSize;
 public String CreateUser;
 public String CreateUserId;
 public String CreateUserName;
 public String CreateDate;
 public String ModifyUser;
 public String ModifyDate;
 public String FromMailGuid;
 public String FromType;
 public String IsFlag;
/**
 * Prints every field, including the full Content, so the output can be long for large mails.
 */
@Override
public String toString() {
	return "MailDetailDataDto [Guid=" + Guid + ", RecordId=" + RecordId
			+ ", Title=" + Title + ", CatgGuid=" + CatgGuid + ", CatgName="
			+ CatgName + ", Content=" + Content + ", Status=" + Status
			+ ", MailSize=" + MailSize + ", CreateUser=" + CreateUser
			+ ", CreateUserId=" + CreateUserId + ", CreateUserName="
			+ CreateUserName + ", CreateDate=" + CreateDate + ", ModifyUser="
			+ ModifyUser + ", ModifyDate=" + ModifyDate + ", FromMailGuid="
			+ FromMailGuid + ", FromType=" + FromType + ", IsFlag=" + IsFlag
			+ "]";
}

 
}
