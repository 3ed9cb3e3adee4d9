/*
 * Holds one list entry of ten String fields covering category, flow, form, table and file
 * identifiers, a document title, two dates, a file number and a department name. CreateDate and
 * ArchiveDate are kept as text in whatever form they were set, so ordering or comparing them needs
 * parsing first. Each field has a plain getter and setter.
 */
package com.albelor.educationoa.dto;

public class DanganListDataDto {
	public String CategName;
	public String FlowId;
	public String FormName;
	public String DBTable;
	public String FileId;
	public String DocTitle;
	public String CreateDate;
	public String NewFileNo;
	public String ArchiveDate;
	public String DeptName;
	
	
	public String getCategName() {
		return CategName;
	}
	public void setCategName(String categName) {
		CategName = categName;
	}
	public String getFlowId() {
		return FlowId;
	}
	public void setFlowId(String flowId) {
		FlowId = flowId;
	}
	public String getFormName() {
		return FormName;
	}
	public void setFormName(String formName) {
		FormName = formName;
	}
	public String getDBTable() {
		return DBTable;
	}
	/**
	 * The parameter dBTable differs from the field DBTable only in case, so the bare assignment
	 * reaches the field.
	 */
	public void setDBTable(String dBTable) {
		DBTable = dBTable;
	}
	public String getFileId() {
		return FileId;
	}
	public void setFileId(String fileId) {
		FileId = fileId;
	}
	public String getDocTitle() {
		return DocTitle;
	}
	public void setDocTitle(String docTitle) {
		DocTitle = docTitle;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getNewFileNo() {
		return NewFileNo;
	}
	public void setNewFileNo(String newFileNo) {
		NewFileNo = newFileNo;
	}
	public String getArchiveDate() {
		return ArchiveDate;
	}
	public void setArchiveDate(String archiveDate) {
		ArchiveDate = archiveDate;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	@Override
	public String toString() {
		// Both dates appear here exactly as stored, with no formatting; a null field prints as the
		// text null.
		return "DanganListDataDto [CategName=" + CategName + ", FlowId="
				+ FlowId + ", FormName=" + FormName + ", DBTable=" + DBTable
				+ ", FileId=" + FileId + ", DocTitle=" + DocTitle
				+ ", CreateDate=" + CreateDate + ", NewFileNo=" + NewFileNo
				+ ", ArchiveDate=" + ArchiveDate + ", DeptName=" + DeptName
				+ "]";
	}
	
	
	
}
