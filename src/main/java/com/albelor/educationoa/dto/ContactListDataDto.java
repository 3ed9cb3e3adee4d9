/*
 * Holds one contact list row of six String fields plus a SlidingDeleteSlideView reference, so the
 * row object carries a view alongside its data. The view has its own getter and setter and is
 * included in toString, which therefore prints whatever that view's toString returns.
 */
package com.albelor.educationoa.dto;

import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

public class ContactListDataDto {
	public String ContactGuid;
	public String CatgGuid;
	public String CatgName;
	public String UserName;
	public String Sex;
	public String Tel;
	/**
	 * This reference is public and mutable, so it can be replaced at any time; this class itself
	 * never sets or clears it.
	 */
	public SlidingDeleteSlideView _slideView;
	
	public String getContactGuid() {
		return ContactGuid;
	}
	public void setContactGuid(String contactGuid) {
		ContactGuid = contactGuid;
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
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public SlidingDeleteSlideView get_slideView() {
		return _slideView;
	}
	public void set_slideView(SlidingDeleteSlideView _slideView) {
		this._slideView = _slideView;
	}
	@Override
	public String toString() {
		return "ContactListDataDto [ContactGuid=" + ContactGuid
				+ ", CatgGuid=" + CatgGuid + ", CatgName=" + CatgName
				+ ", UserName=" + UserName + ", Sex=" + Sex + ", Tel=" + Tel
				+ ", _slideView=" + _slideView + "]";
	}
	
}
