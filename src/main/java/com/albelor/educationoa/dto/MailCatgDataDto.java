/*
 * Holds one mail folder as a Guid key and a DictName label.
 */
package com.albelor.educationoa.dto;

/**
 * 邮件目录：主键和名称
 */
public class MailCatgDataDto {
	public String Guid;
	public String DictName;

	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getDictName() {
		return DictName;
	}
	public void setDictName(String dictName) {
		DictName = dictName;
	}
}
