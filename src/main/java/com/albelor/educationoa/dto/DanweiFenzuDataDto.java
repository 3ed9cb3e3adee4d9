/*
 * Holds one unit or department as an id and a name, both strings, with matching getters and
 * setters.
 */
package com.albelor.educationoa.dto;

/**
 * 单位或科室
 */
public class DanweiFenzuDataDto {

	public String DeptId;		//单位/科室ID
	public String DeptName;		//单位/科室名称

	public String getDeptId() {
		return DeptId;
	}

	public void setDeptId(String deptId) {
		DeptId = deptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
}
