/*
 * Holds one row with a CatgId and a CatgName, both strings, plus accessors and a toString that
 * prints both values.
 */
package com.albelor.educationoa.dto;

public class LanmuDataDto {
	public String CatgId;
	public String CatgName;
	public String getCatgId() {
		return CatgId;
	}
	public void setCatgId(String catgId) {
		CatgId = catgId;
	}
	public String getCatgName() {
		return CatgName;
	}
	public void setCatgName(String catgName) {
		CatgName = catgName;
	}
	@Override
	public String toString() {
		return "LanmuDataDto [CatgId=" + CatgId + ", CatgName=" + CatgName
				+ "]";
	}
	
}
