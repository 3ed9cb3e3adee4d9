/*
 * Wraps one list of ApplyDetailTableDto rows; the setter stores the given list itself and the
 * getter hands back that same list, so changes through either are shared.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationDetailStatusDto {

	public List<com.albelor.educationoa.dto.ApplyDetailTableDto> Table;

	public List<com.albelor.educationoa.dto.ApplyDetailTableDto> getTable() {
		return Table;
	}

	public void setTable(List<com.albelor.educationoa.dto.ApplyDetailTableDto> table) {
		Table = table;
	}

	@Override
	public String toString() {
		return "VacationDetailStatusDto [Table=" + Table + "]";
	}
}
