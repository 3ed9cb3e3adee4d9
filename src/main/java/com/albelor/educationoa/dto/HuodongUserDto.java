/*
 * Holds a response made of a Success string and a list of HuodongUserDataDto rows; the fields are
 * public, so callers can use them directly or through the accessors.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class HuodongUserDto
{
    public String Success;

    public List<HuodongUserDataDto> Data;

    public String getSuccess() {
		return Success;
	}



	public void setSuccess(String success) {
		Success = success;
	}



	public List<HuodongUserDataDto> getData() {
		return Data;
	}



	public void setData(List<HuodongUserDataDto> data) {
		Data = data;
	}



	@Override
	public String toString() {
		return "HuodongDeptDto [Success=" + Success + ", Data=" + Data
				+ "]";
	}

}
