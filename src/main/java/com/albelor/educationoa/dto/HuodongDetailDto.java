/*
 * Top-level detail reply for one activity application. It holds a Success flag kept as text, the
 * application record in the Data list, and thirteen separate attachment lists, one per document
 * category. Every list shares the same element type, so an attachment's category is known only
 * from which field holds it. Nothing here creates the lists: any list that was never set stays
 * null, so callers must check before iterating.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
* <p>Title: JSON：活动开展申请明细所有字段数据结构</p>
*/
public class HuodongDetailDto {

	public String Success;
	/**
	 * Data is a list even though it holds the application detail. Nothing here limits it to one
	 * element, so readers that take the first entry should check that the list is non-null and
	 * non-empty.
	 */
	public List<HuodongDetailDataDto> Data;
	/**
	 * The attachment lists below are independent, and setting one never touches another. Each
	 * getter returns the very list object that was set, so changes made through it show up here.
	 */
	public List<HuoDongAttachDto> WchdxyAttach;
	public List<HuoDongAttachDto> RybxdAttach;
	public List<HuoDongAttachDto> ZchtAttach;
	public List<HuoDongAttachDto> DlxkzAttach;
	public List<HuoDongAttachDto> WchdCarAttach;
	public List<HuoDongAttachDto> CbdwyyzzAttach;
	public List<HuoDongAttachDto> LxsjyxkAttach;
	public List<HuoDongAttachDto> XxhdzzfaAttach;
	public List<HuoDongAttachDto> XxhdaqcsfaAttach;
	public List<HuoDongAttachDto> XxgjzsAttach;
	public List<HuoDongAttachDto> CbdwzzfaAttach;
	public List<HuoDongAttachDto> CbdwaqcsAttach;
	public List<HuoDongAttachDto> ShsjhdAttach;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public List<HuodongDetailDataDto> getData() {
		return Data;
	}
	public void setData(List<HuodongDetailDataDto> data) {
		Data = data;
	}
	public List<HuoDongAttachDto> getWchdxyAttach() {
		return WchdxyAttach;
	}
	/**
	 * Setter parameters differ from the fields only in the case of the first letter, which is why
	 * no this. is needed.
	 */
	public void setWchdxyAttach(List<HuoDongAttachDto> wchdxyAttach) {
		WchdxyAttach = wchdxyAttach;
	}
	public List<HuoDongAttachDto> getRybxdAttach() {
		return RybxdAttach;
	}
	public void setRybxdAttach(List<HuoDongAttachDto> rybxdAttach) {
		RybxdAttach = rybxdAttach;
	}
	public List<HuoDongAttachDto> getZchtAttach() {
		return ZchtAttach;
	}
	public void setZchtAttach(List<HuoDongAttachDto> zchtAttach) {
		ZchtAttach = zchtAttach;
	}
	public List<HuoDongAttachDto> getDlxkzAttach() {
		return DlxkzAttach;
	}
	public void setDlxkzAttach(List<HuoDongAttachDto> dlxkzAttach) {
		DlxkzAttach = dlxkzAttach;
	}
	public List<HuoDongAttachDto> getWchdCarAttach() {
		return WchdCarAttach;
	}
	public void setWchdCarAttach(List<HuoDongAttachDto> wchdCarAttach) {
		WchdCarAttach = wchdCarAttach;
	}
	public List<HuoDongAttachDto> getCbdwyyzzAttach() {
		return CbdwyyzzAttach;
	}
	public void setCbdwyyzzAttach(List<HuoDongAttachDto> cbdwyyzzAttach) {
		CbdwyyzzAttach = cbdwyyzzAttach;
	}
	public List<HuoDongAttachDto> getLxsjyxkAttach() {
		return LxsjyxkAttach;
	}
	public void setLxsjyxkAttach(List<HuoDongAttachDto> lxsjyxkAttach) {
		LxsjyxkAttach = lxsjyxkAttach;
	}
	
	public List<HuoDongAttachDto> getXxhdzzfaAttach() {
		return XxhdzzfaAttach;
	}
	public void setXxhdzzfaAttach(List<HuoDongAttachDto> xxhdzzfaAttach) {
		XxhdzzfaAttach = xxhdzzfaAttach;
	}
	public List<HuoDongAttachDto> getXxhdaqcsfaAttach() {
		return XxhdaqcsfaAttach;
	}
	public void setXxhdaqcsfaAttach(List<HuoDongAttachDto> xxhdaqcsfaAttach) {
		XxhdaqcsfaAttach = xxhdaqcsfaAttach;
	}
	public List<HuoDongAttachDto> getXxgjzsAttach() {
		return XxgjzsAttach;
	}
	public void setXxgjzsAttach(List<HuoDongAttachDto> xxgjzsAttach) {
		XxgjzsAttach = xxgjzsAttach;
	}
	public List<HuoDongAttachDto> getCbdwzzfaAttach() {
		return CbdwzzfaAttach;
	}
	public void setCbdwzzfaAttach(List<HuoDongAttachDto> cbdwzzfaAttach) {
		CbdwzzfaAttach = cbdwzzfaAttach;
	}
	public List<HuoDongAttachDto> getCbdwaqcsAttach() {
		return CbdwaqcsAttach;
	}
	public void setCbdwaqcsAttach(List<HuoDongAttachDto> cbdwaqcsAttach) {
		CbdwaqcsAttach = cbdwaqcsAttach;
	}
	public List<HuoDongAttachDto> getShsjhdAttach() {
		return ShsjhdAttach;
	}
	public void setShsjhdAttach(List<HuoDongAttachDto> shsjhdAttach) {
		ShsjhdAttach = shsjhdAttach;
	}
	/**
	 * Prints Success, Data and all thirteen attachment lists in declaration order. Each list
	 * renders its elements through their own toString, so the output grows with the number of
	 * attachments.
	 */
	@Override
	public String toString() {
		return "HuodongDetailDto [Success=" + Success + ", Data=" + Data
				+ ", WchdxyAttach=" + WchdxyAttach + ", RybxdAttach="
				+ RybxdAttach + ", ZchtAttach=" + ZchtAttach + ", DlxkzAttach="
				+ DlxkzAttach + ", WchdCarAttach=" + WchdCarAttach
				+ ", CbdwyyzzAttach=" + CbdwyyzzAttach + ", LxsjyxkAttach="
				+ LxsjyxkAttach + ", XxhdzzfaAttach=" + XxhdzzfaAttach
				+ ", XxhdaqcsfaAttach=" + XxhdaqcsfaAttach + ", XxgjzsAttach="
				+ XxgjzsAttach + ", CbdwzzfaAttach=" + CbdwzzfaAttach
				+ ", CbdwaqcsAttach=" + CbdwaqcsAttach + ", ShsjhdAttach="
				+ ShsjhdAttach + "]";
	}
	
	
}
