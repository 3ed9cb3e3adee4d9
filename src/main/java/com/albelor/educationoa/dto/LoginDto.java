/*
 * Holds the result of a login as public String fields: a Success value, the user's guid and name,
 * a leader flag, company, department and duty details, and a menu role id. Every value is text,
 * including Isleader and the ids, so callers must compare strings rather than booleans or numbers.
 * The accessors only read or write the matching field and do no checking.
 */
package com.albelor.educationoa.dto;

public class LoginDto {
    public String Success;
    public String CurUserGuid;
    public String Isleader;
    public String Name;
    public String CompName;
    public String DeptName;
    public String DutyName;
    public String CompID;
    public String DeptID;
    /**
     * Declared last, but its accessors come first in the class; member order has no effect on
     * behaviour.
     */
    public String MenuRoleID;
    
    
    
    
    public String getMenuRoleID() {
		return MenuRoleID;
	}

	public void setMenuRoleID(String menuRoleID) {
		MenuRoleID = menuRoleID;
	}

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public String getCurUserGuid() {
		return CurUserGuid;
	}

	public void setCurUserGuid(String curUserGuid) {
		CurUserGuid = curUserGuid;
	}

	public String getIsleader() {
		return Isleader;
	}

	public void setIsleader(String isleader) {
		Isleader = isleader;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCompName() {
		return CompName;
	}

	public void setCompName(String compName) {
		CompName = compName;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getDutyName() {
		return DutyName;
	}

	public void setDutyName(String dutyName) {
		DutyName = dutyName;
	}

	
	public String getCompID() {
		return CompID;
	}

	public void setCompID(String compID) {
		CompID = compID;
	}

	public String getDeptID() {
		return DeptID;
	}

	public void setDeptID(String deptID) {
		DeptID = deptID;
	}

	/**
	 * Prints every field except MenuRoleID, and shows DeptID under the label deptID, so log output
	 * of this object does not include the menu role.
	 */
	@Override
	public String toString() {
		return "LoginDto [Success=" + Success + ", CurUserGuid=" + CurUserGuid
				+ ", Isleader=" + Isleader + ", Name=" + Name + ", CompName="
				+ CompName + ", DeptName=" + DeptName + ", DutyName="
				+ DutyName + ", CompID=" + CompID + ", deptID=" + DeptID + "]";
	}


    
    
}
