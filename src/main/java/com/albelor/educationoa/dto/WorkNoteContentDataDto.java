/*
 * Holds one note card as six strings: its id, group id and name, title, a processing marker and
 * content; the accessors read and write the public fields directly, and toString prints all six,
 * with null shown as null.
 */
package com.albelor.educationoa.dto;

public class WorkNoteContentDataDto {
    public String NoteGuid;//卡片ID
	public String CatgGuid;//所属分组
	public String CatgName;//分组名
	public String Title;
	public String IsDeal;//处理标识：1为已处理；其它为未处理；
	/**
	 * Stored as given; no length limit or format is checked here.
	 */
	public String Content;

	public String getNoteGuid() {
		return NoteGuid;
	}

	public void setNoteGuid(String noteGuid) {
		NoteGuid = noteGuid;
	}

	public String getCatgGuid() {
		return CatgGuid;
	}

	public void setCatgGuid(String catgGuid) {
		CatgGuid = catgGuid;
	}

	public String getCatgName() {
		return CatgName;
	}

	public void setCatgName(String catgName) {
		CatgName = catgName;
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

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	@Override
	public String toString() {
		return "WorkNoteContentDataDto [NoteGuid=" + NoteGuid + ", CatgGuid=" + CatgGuid + ", CatgName=" + CatgName
				+ ", Title=" + Title + ", IsDeal=" + IsDeal + ", Content=" + Content + "]";
	}

}
