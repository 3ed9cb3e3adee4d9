/*
 * Holds one news entry as six String fields plus a reference to a SlidingDeleteSlideView, so each
 * data row carries a view object alongside its values.
 */
package com.albelor.educationoa.dto;

import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

public class NewsDataDto {

	public String NewsId;					//标题ID
	public String Title;					//标题
	public String CatgId;					//类型ID
	public String CatgName;				//类型名称
	/**
	 * IsRead is a String, not a boolean, so any test on it compares text.
	 */
	public String IsRead;					//状态
	public String CreateDate;				//发布时间
	/**
	 * The only non-String field; nothing in this class sets it, so it stays null until
	 * set_slideView or a direct assignment stores a view.
	 */
	public SlidingDeleteSlideView _slideView;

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



	public String getIsRead() {
		return IsRead;
	}



	public void setIsRead(String isRead) {
		IsRead = isRead;
	}



	public String getCreateDate() {
		return CreateDate;
	}



	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}



	public SlidingDeleteSlideView get_slideView() {
		return _slideView;
	}



	public void set_slideView(SlidingDeleteSlideView _slideView) {
		this._slideView = _slideView;
	}



	@Override
	public String toString() {
		return "NewsDataDto [NewsId=" + NewsId + ", Title=" + Title
				+ ", CatgId=" + CatgId + ", CatgName=" + CatgName + ", IsRead="
				+ IsRead + ", CreateDate=" + CreateDate + ", _slideView="
				+ _slideView + "]";
	}
}
