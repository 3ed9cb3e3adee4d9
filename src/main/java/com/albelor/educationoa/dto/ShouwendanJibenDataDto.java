/*
 * Holds the basic details of a Shouwendan record as six String fields with accessors and a
 * toString.
 */
package com.albelor.educationoa.dto;

/**
 * 收文单Activity-基本信息
 *
 */
public class ShouwendanJibenDataDto {

    /**
     * Declared first but printed last by toString, and its accessors also come last in the class.
     */
    public String InitDocNum;			//文件来源编号
	public String CatgName;			//公文类型
	public String DocTitle;			//事由
	/**
	 * DocNum is a String, so counts in it are neither parsed nor checked as numbers.
	 */
	public String DocNum;				//份数
	public String DeptName;			//来文单位
	public String CreateDate;			//创建时间

	public String getCatgName() {
		return CatgName;
	}

	public void setCatgName(String catgName) {
		this.CatgName = catgName;
	}

	public String getDocTitle() {
		return DocTitle;
	}

	public void setDocTitle(String docTitle) {
		DocTitle = docTitle;
	}

	public String getDocNum() {
		return DocNum;
	}

	public void setDocNum(String docNum) {
		DocNum = docNum;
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

	public String getInitDocNum() {
		return InitDocNum;
	}

	public void setInitDocNum(String initDocNum) {
		InitDocNum = initDocNum;
	}

	@Override
	public String toString() {
		// Prints CatgName through CreateDate in declaration order, then InitDocNum; a new field
		// appears only if it is added here by hand.
		return "ShouwendanJibenDataDto [CatgName=" + CatgName + ", DocTitle="
				+ DocTitle + ", DocNum=" + DocNum + ", DeptName=" + DeptName
				+ ", CreateDate=" + CreateDate + ", InitDocNum=" + InitDocNum
				+ "]";
	}
}
