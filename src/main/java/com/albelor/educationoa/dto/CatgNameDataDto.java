/*
 * Holds one category as a DictGuid key and a DictName label; the fields are public, so either they
 * or the accessors can be used.
 */
package com.albelor.educationoa.dto;

/**
 * 目录（笔记、通讯录、日程的分类）：主键和名称
 */
public class CatgNameDataDto {
	public String DictGuid;
	public String DictName;

	public String getDictGuid() {
		return DictGuid;
	}
	public void setDictGuid(String dictGuid) {
		DictGuid = dictGuid;
	}
	public String getDictName() {
		return DictName;
	}
	public void setDictName(String dictName) {
		DictName = dictName;
	}
}
