/*
 * Holds one document's basic fields as six Strings: title, department, user name, creation date,
 * DocNum and DocKey. Each has a plain getter and setter, and toString prints all six in
 * declaration order. Nothing is checked, so DocNum is text and may hold any value or be null.
 */
package com.albelor.educationoa.dto;

public class FawendanJibenDataDto {
	public String DocTitle;
	public String DeptName;
	public String UserName;
	public String CreateDate;
	public String DocNum;
	public String DocKey;
	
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
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getDocNum() {
		return DocNum;
	}
	public void setDocNum(String docNum) {
		DocNum = docNum;
	}
	public String getDocKey() {
		return DocKey;
	}
	public void setDocKey(String docKey) {
		DocKey = docKey;
	}
	@Override
	public String toString() {
		return "FawendanJibenDataDto [DocTitle=" + DocTitle + ", DeptName="
				+ DeptName + ", UserName=" + UserName + ", CreateDate="
				+ CreateDate + ", DocNum=" + DocNum + ", DocKey=" + DocKey
				+ "]";
	}
	
	
}
