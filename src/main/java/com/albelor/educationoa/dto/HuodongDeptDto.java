/*
 * Top-level shape of the department-choice reply: a Success flag kept as text plus a list of data
 * blocks. Each block wraps a company list, so a reader walks Data, then lstComp, then lstDepart.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
* <p>Title: JSON：传递活动开展申请可选部门所有数据结构</p>
*/
public class HuodongDeptDto {

	public String Success;
	public List<HuodongDeptDataDto> Data;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<HuodongDeptDataDto> getData() {
		return Data;
	}
	public void setData(List<HuodongDeptDataDto> data) {
		Data = data;
	}
	@Override
	public String toString() {
		return "HuodongDeptDto [Success=" + Success + ", Data=" + Data + "]";
	}
	
}
