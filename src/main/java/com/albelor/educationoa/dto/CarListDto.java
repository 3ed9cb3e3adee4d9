/*
 * Wraps a car list reply: Success, Count and Status as text beside a list of CarListDataDto rows.
 * Count is set separately from Data, so nothing keeps it equal to the list's size, and Data is
 * null until it is set.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class CarListDto {
	public String Success;
	public String Count;
	public String Status;
	public List<CarListDataDto> Data;
	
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



	public String getStatus() {
		return Status;
	}



	public void setStatus(String status) {
		Status = status;
	}



	public List<CarListDataDto> getData() {
		return Data;
	}



	public void setData(List<CarListDataDto> data) {
		Data = data;
	}



	@Override
	public String toString() {
		// Data is printed through the list's own toString, which for standard lists calls toString
		// on each CarListDataDto row.
		return "CarListDto [Success=" + Success + ", Count=" + Count
				+ ", Status=" + Status + ", Data=" + Data + "]";
	}


	
}
