/*
 * Holds the detail of one news item: id, title, column name, publisher, publish time and content,
 * each kept as a string as received.
 */
package com.albelor.educationoa.dto;

/**
 * 新闻详细
 */
public class NewsDetailDataDto {
	public String NewsId;			//新闻ID
	public String Title;			//标题
	public String CatgName;			//栏目名称
	public String CreateUserName;	//发布人
	/**
	 * A string rather than a date type, so sorting or formatting it means parsing it first.
	 */
	public String CreateDate;		//发布时间
	public String Content;			//内容

	public String getNewsId() {
		return NewsId;
	}
	public void setNewsId(String newsId) {
		NewsId = newsId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCatgName() {
		return CatgName;
	}
	public void setCatgName(String catgName) {
		CatgName = catgName;
	}
	public String getCreateUserName() {
		return CreateUserName;
	}
	public void setCreateUserName(String createUserName) {
		CreateUserName = createUserName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
}
