/*
 * Holds one level of the department-choice JSON reply: a list of company entries, each carrying
 * its own sub-department list.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
* <p>Title: JSON：传递活动开展申请可选部门Data字段数据结构</p>
*/
public class HuodongDeptDataDto {

	public List<HuodongDeptLstCompDto> lstComp;

	public List<HuodongDeptLstCompDto> getLstComp() {
		return lstComp;
	}

	public void setLstComp(List<HuodongDeptLstCompDto> lstComp) {
		this.lstComp = lstComp;
	}

	@Override
	public String toString() {
		return "HuodongDeptDataDto [lstComp=" + lstComp + "]";
	}
	
}
