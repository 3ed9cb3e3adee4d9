/*
 * One company in the department-choice reply, pairing its id and name with the list of its
 * sub-departments; the id and name are kept as raw text.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
* <p>Title: JSON：传递活动开展申请可选部门 数据结构</p>
*/
public class HuodongDeptLstCompDto {

	public String ID;//部门ID
	public String CompName;//部门名称
	public List<HuodongDeptLstDeptDto> lstDepart;//部门者下级部门
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCompName() {
		return CompName;
	}
	public void setCompName(String compName) {
		CompName = compName;
	}
	public List<HuodongDeptLstDeptDto> getLstDepart() {
		return lstDepart;
	}
	public void setLstDepart(List<HuodongDeptLstDeptDto> lstDepart) {
		this.lstDepart = lstDepart;
	}
	/**
	 * String concatenation calls the list's own toString, which renders each sub-department
	 * through its class's toString; an unset list prints as null.
	 */
	@Override
	public String toString() {
		return "HuodongDeptLstCompDto [ID=" + ID + ", CompName=" + CompName
				+ ", lstDepart=" + lstDepart + "]";
	}
	

	
}
