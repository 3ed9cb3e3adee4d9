/*
 * Holds one leave type as an ID and a display name, both plain strings.
 */
package com.albelor.educationoa.dto;

/**
 * 请假类型：ID和名称
 */
public class VacationTypeStatusDto {
	public String ID;//请假类型ID
	public String Name;//请假类型名称

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
