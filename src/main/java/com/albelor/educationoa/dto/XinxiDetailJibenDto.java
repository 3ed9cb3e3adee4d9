/*
 * Holds a notice's base fields: column id, title, audience flag, expiry date and content, all
 * stored as strings.
 */
package com.albelor.educationoa.dto;

/**
 * 信息发布的基本信息
 */
public class XinxiDetailJibenDto {
	public String CatgId;		//栏目ID
	public String Title;		//标题
	public String IsAll;		//1-全部人员 0-指定人员
	/**
	 * A string, so any expiry check must parse it first.
	 */
	public String EndDate;		//失效日期
	public String Content;		//内容

	public String getCatgId() {
		return CatgId;
	}
	public void setCatgId(String catgId) {
		CatgId = catgId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getIsAll() {
		return IsAll;
	}
	public void setIsAll(String isAll) {
		IsAll = isAll;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
}
