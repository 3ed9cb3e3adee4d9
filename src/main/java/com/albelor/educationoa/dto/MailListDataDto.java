/*
 * Holds one row of a mail list: ids, type, size, title, sender, dates and category as strings,
 * plus a reference to a SlidingDeleteSlideView. Because of that view field, the same object
 * carries both mail data and a UI widget, and it keeps the view reachable for as long as the row
 * is held.
 */
package com.albelor.educationoa.dto;

import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

public class MailListDataDto {
	public String MailType;
	public String RecMailGuid;// Guid，收件箱邮件
	/**
	 * Like every other value here, the size is text, so numeric comparison needs parsing first.
	 */
	public String MailSize;
	public String MailGuid;
	public String Title;// 标题
	public String CreateUserName;// 发件人
	public String CreateDate;// 创建时间
	public String SendDate;// 发件时间
	public String ReadDate;// 阅读时间
	public String CatgName;// 收件箱
	/**
	 * Unlike the other fields this is not text. It stays null until set_slideView is called.
	 */
	public SlidingDeleteSlideView _slideView;

	public String getMailType() {
		return MailType;
	}

	public void setMailType(String mailType) {
		MailType = mailType;
	}

	public String getRecMailGuid() {
		return RecMailGuid;
	}

	public void setRecMailGuid(String recMailGuid) {
		RecMailGuid = recMailGuid;
	}

	public String getMailSize() {
		return MailSize;
	}

	public void setMailSize(String mailSize) {
		MailSize = mailSize;
	}

	public String getMailGuid() {
		return MailGuid;
	}

	public void setMailGuid(String mailGuid) {
		MailGuid = mailGuid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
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

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}

	public String getReadDate() {
		return ReadDate;
	}

	public void setReadDate(String readDate) {
		ReadDate = readDate;
	}

	public String getCatgName() {
		return CatgName;
	}

	public void setCatgName(String catgName) {
		CatgName = catgName;
	}

	public SlidingDeleteSlideView get_slideView() {
		return _slideView;
	}

	/**
	 * Stores the reference it is given, so the row and the caller share the same view instance.
	 */
	public void set_slideView(SlidingDeleteSlideView _slideView) {
		this._slideView = _slideView;
	}

	/**
	 * Includes _slideView, so the output shows that view's own toString form next to the mail
	 * fields.
	 */
	@Override
	public String toString() {
		return "MailListDataDto [MailType=" + MailType + ", RecMailGuid="
				+ RecMailGuid + ", MailSize=" + MailSize + ", MailGuid="
				+ MailGuid + ", Title=" + Title + ", CreateUserName="
				+ CreateUserName + ", CreateDate=" + CreateDate + ", SendDate="
				+ SendDate + ", ReadDate=" + ReadDate + ", CatgName="
				+ CatgName + ", _slideView=" + _slideView + "]";
	}

}
