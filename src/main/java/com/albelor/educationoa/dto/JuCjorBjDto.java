/*
 * Carries one response made of a Success string and two separate row lists: Data0 holds Data0Bean
 * rows and Data holds DataBean rows. Each row type is a plain bean of public String fields with
 * matching accessors. Nothing in this class links the two lists, so any matching between their
 * rows is left to the caller. Neither list is created here, so both stay null until set. There is
 * no toString override, so printing an instance shows Java's default class-name-and-hash form.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class JuCjorBjDto
{

	public String Success;
	public List<Data0Bean> Data0;
	public List<DataBean> Data;

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public List<Data0Bean> getData0() {
		return Data0;
	}

	public void setData0(List<Data0Bean> data0) {
		Data0 = data0;
	}

	public List<DataBean> getData() {
		return Data;
	}

	public void setData(List<DataBean> data) {
		Data = data;
	}

	/**
	 * Row type of the Data0 list. Every value, including the flag-like IsPub and IsSend, is kept
	 * as text, so callers must compare strings rather than booleans.
	 */
	public static class Data0Bean {

		public String CreateDeptName;
		public String CreateUserName;
		public String guid;
		public String IsPub;
		public String IsSend;
		public String PlanCont_Office;
		public String PreMonthTask_Office;
		public String EmpTask_Office;

		public String getCreateDeptName() {
			return CreateDeptName;
		}

		public void setCreateDeptName(String createDeptName) {
			CreateDeptName = createDeptName;
		}

		public String getCreateUserName() {
			return CreateUserName;
		}

		public void setCreateUserName(String createUserName) {
			CreateUserName = createUserName;
		}

		public String getGuid() {
			return guid;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}

		public String getIsPub() {
			return IsPub;
		}

		public void setIsPub(String isPub) {
			IsPub = isPub;
		}

		public String getIsSend() {
			return IsSend;
		}

		public void setIsSend(String isSend) {
			IsSend = isSend;
		}

		public String getPlanCont_Office() {
			return PlanCont_Office;
		}

		public void setPlanCont_Office(String planCont_Office) {
			PlanCont_Office = planCont_Office;
		}

		public String getPreMonthTask_Office() {
			return PreMonthTask_Office;
		}

		public void setPreMonthTask_Office(String preMonthTask_Office) {
			PreMonthTask_Office = preMonthTask_Office;
		}

		public String getEmpTask_Office() {
			return EmpTask_Office;
		}

		public void setEmpTask_Office(String empTask_Office) {
			EmpTask_Office = empTask_Office;
		}
	}

	/**
	 * Row type of the Data list. IsRead and IsReadColor are plain strings, and this class enforces
	 * no meaning or allowed values for them.
	 */
	public static class DataBean {

		public String PlanGuid;
		public String DispatcherName;
		public String IsReadColor;
		public String compName;
		public String IsRead;

		public String getPlanGuid() {
			return PlanGuid;
		}

		public void setPlanGuid(String planGuid) {
			PlanGuid = planGuid;
		}

		public String getDispatcherName() {
			return DispatcherName;
		}

		public void setDispatcherName(String dispatcherName) {
			DispatcherName = dispatcherName;
		}

		public String getIsReadColor() {
			return IsReadColor;
		}

		public void setIsReadColor(String isReadColor) {
			IsReadColor = isReadColor;
		}

		public String getCompName() {
			return compName;
		}

		public void setCompName(String compName) {
			this.compName = compName;
		}

		public String getIsRead() {
			return IsRead;
		}

		public void setIsRead(String isRead) {
			IsRead = isRead;
		}
	}







}
