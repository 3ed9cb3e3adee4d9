/*
 * Holds one selectable sub-department for an activity request: its ID, its name and the CompID of
 * its unit, all strings.
 */
package com.albelor.educationoa.dto;

/**
* <p>Title: JSON：传递活动开展申请可选部门的下级部门数据结构</p>
*/
public class HuodongDeptLstDeptDto {

	public String ID;//部门ID
	public String DeptName;//部门名称
	public String CompID;//所属单位ID

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getCompID() {
		return CompID;
	}

	public void setCompID(String compID) {
		CompID = compID;
	}
}
