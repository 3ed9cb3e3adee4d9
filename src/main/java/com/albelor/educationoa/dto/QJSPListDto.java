/*
 * Wraps a QJSP list result: a success flag, a total count, the list of QJSPListDataDto entries and
 * a status text.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 数据实体
 *
 */
public class QJSPListDto {

	public String Success;						//操作是否成功
	/**
	 * Count is a String kept apart from Data; nothing here keeps it equal to the list size.
	 */
	public String Count;						//总数量
	public List<QJSPListDataDto> Data;			//实体数据集
	public String Status;						//错误信息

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

	public List<QJSPListDataDto> getData() {
		return Data;
	}

	public void setData(List<QJSPListDataDto> data) {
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
		// Prints Data through the list's own toString, which lists each entry.
		return "QJSPListDto [Success=" + Success + ", Count=" + Count
				+ ", Data=" + Data + ", Status=" + Status + "]";
	}

}
