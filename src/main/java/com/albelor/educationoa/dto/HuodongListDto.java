/*
 * Top-level list reply: a Success flag, a Count and a Status, all kept as text, plus the list of
 * rows.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
* <p>Title: JSON：活动开展申请列表所有字段数据结构</p>
*/
public class HuodongListDto {

	public String Success;
	/**
	 * Count is held as text and set independently of Data; nothing here derives it from the list
	 * size, so a Data list of 10 rows can sit beside a Count of 57.
	 */
	public String Count;
	public List<HuodongListDataDto> Data;
	public String Status;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public List<HuodongListDataDto> getData() {
		return Data;
	}
	public void setData(List<HuodongListDataDto> data) {
		Data = data;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	@Override
	public String toString() {
		return "GongzhangListDto [Success=" + Success + ", Count=" + Count
				+ ", Data=" + Data + ", Status=" + Status + "]";
	}

	
	
}
