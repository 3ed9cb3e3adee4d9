/*
 * Carries one list entry of seven String fields: form name, file, row and flow identifiers, a
 * document title, a department name and a creation date. Every field is public as well as behind a
 * getter and setter, so direct field writes and setter calls change the same state.
 */
package com.albelor.educationoa.dto;

public class ChuanyueListDataDto {
	public String FormName;
	public String FileId;
	public String ID;
	public String FlowId;
	public String DocTitle;
	public String DeptName;
	public String CreateDate;
	
	public String getFormName() {
		return FormName;
	}
	public void setFormName(String formName) {
		FormName = formName;
	}
	public String getFileId() {
		return FileId;
	}
	public void setFileId(String fileId) {
		FileId = fileId;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The parameter iD differs from the field ID only in case, so the bare assignment reaches the
	 * field without a this qualifier.
	 */
	public void setID(String iD) {
		ID = iD;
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
	@Override
	public String toString() {
		return "ChuanyueListDataDto [FormName=" + FormName + ", FileId="
				+ FileId + ", ID=" + ID + ", FlowId=" + FlowId + ", DocTitle="
				+ DocTitle + ", DeptName=" + DeptName + ", CreateDate="
				+ CreateDate + "]";
	}
	
	
}
