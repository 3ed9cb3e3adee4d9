/*
 * Holds one category entry: its Guid, CategName, ParGuid and CreateUser, all as String with plain
 * accessors and a toString that prints all four.
 */
package com.albelor.educationoa.dto;

public class DanganCatgDataDto {
	public String Guid;
	public String CategName;
	/**
	 * ParGuid is only stored; nothing here looks it up or checks that the entries it links form a
	 * tree without cycles.
	 */
	public String ParGuid;
	public String CreateUser;
	
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getCategName() {
		return CategName;
	}
	public void setCategName(String categName) {
		CategName = categName;
	}
	public String getParGuid() {
		return ParGuid;
	}
	public void setParGuid(String parGuid) {
		ParGuid = parGuid;
	}
	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	@Override
	public String toString() {
		return "DanganCatgDataDto [Guid=" + Guid + ", CategName=" + CategName
				+ ", ParGuid=" + ParGuid + ", CreateUser=" + CreateUser + "]";
	}

	
	
}
