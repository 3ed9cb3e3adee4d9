/*
 * Holds one vehicle as a Guid key and a description string, with getters and setters over public
 * fields.
 */
package com.albelor.educationoa.dto;

/**
 * 车辆信息：主键和车辆描述（车牌号）
 */
public class CarDataDto {
	public String Guid;
	public String Desp;

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

	public String getDesp() {
		return Desp;
	}

	public void setDesp(String desp) {
		Desp = desp;
	}
}
