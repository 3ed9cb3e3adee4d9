/*
 * Holds the full record of one contact as fourteen String fields: two identifiers, contact
 * details, department details and a memo. Each field has a plain getter and setter, and toString
 * prints them all in declaration order. No field is checked, so phone numbers, email and sex are
 * stored exactly as given, including null or empty values.
 */
package com.albelor.educationoa.dto;

public class ContactDetailDataDto {
	public String ContactGuid;
	/**
	 * ContactListDataDto declares the same ContactGuid and CatgGuid fields, both also plain
	 * strings.
	 */
	public String CatgGuid;
	public String UserName;
	public String Sex;
	public String Tel;
	public String QQ;
	public String Email;
	public String Addr;
	public String Dept_Name;
	public String Dept_Section;
	public String Dept_Duty;
	public String Dept_Tel;
	public String Dept_Addr;
	public String Memo;
	
	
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

	public String getQQ() {
		return QQ;
	}

	/**
	 * The parameter is spelled qQ, so it differs from the field QQ in case and the bare assignment
	 * reaches the field.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String addr) {
		Addr = addr;
	}

	public String getDept_Name() {
		return Dept_Name;
	}

	public void setDept_Name(String dept_Name) {
		Dept_Name = dept_Name;
	}

	public String getDept_Section() {
		return Dept_Section;
	}

	public void setDept_Section(String dept_Section) {
		Dept_Section = dept_Section;
	}

	public String getDept_Duty() {
		return Dept_Duty;
	}

	public void setDept_Duty(String dept_Duty) {
		Dept_Duty = dept_Duty;
	}

	public String getDept_Tel() {
		return Dept_Tel;
	}

	public void setDept_Tel(String dept_Tel) {
		Dept_Tel = dept_Tel;
	}

	public String getDept_Addr() {
		return Dept_Addr;
	}

	public void setDept_Addr(String dept_Addr) {
		Dept_Addr = dept_Addr;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, because string concatenation converts null that way.
		return "ContactDetailDataDto [ContactGuid=" + ContactGuid
				+ ", CatgGuid=" + CatgGuid + ", UserName=" + UserName
				+ ", Sex=" + Sex + ", Tel=" + Tel + ", QQ=" + QQ + ", Email="
				+ Email + ", Addr=" + Addr + ", Dept_Name=" + Dept_Name
				+ ", Dept_Section=" + Dept_Section + ", Dept_Duty=" + Dept_Duty
				+ ", Dept_Tel=" + Dept_Tel + ", Dept_Addr=" + Dept_Addr
				+ ", Memo=" + Memo + "]";
	}

	
	
}
