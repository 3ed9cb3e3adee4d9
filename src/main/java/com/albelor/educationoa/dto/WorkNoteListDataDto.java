/*
 * Holds one work-note row from the service, plus a _slideView field that ties the row to a slide
 * view.
 */
package com.albelor.educationoa.dto;

import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

/**
 * 工作笔记列表的一行
 */
public class WorkNoteListDataDto {
	public String NoteGuid;		//笔记ID
	public String Title;		//标题
	public String IsDeal;		//1-待办 0-普通
	public String CreateDate;	//创建时间
	/**
	 * Holds a view, not service data, and has no getter or setter, so it is read and written
	 * directly as a field.
	 */
	public SlidingDeleteSlideView _slideView;

	public String getNoteGuid() {
		return NoteGuid;
	}
	public void setNoteGuid(String noteGuid) {
		NoteGuid = noteGuid;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getIsDeal() {
		return IsDeal;
	}
	public void setIsDeal(String isDeal) {
		IsDeal = isDeal;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
}
