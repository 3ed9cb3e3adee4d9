/*
 * Holds Doc, Mail, Salary and several per-module counts, plus Success and Status, for one
 * response. Every value is a String, so callers must parse counts themselves and deal with null
 * for any field that was never set; nothing here converts or validates them. The class has no
 * toString, so printing it gives only the default object text.
 */
package com.albelor.educationoa.dto;

public class AllModuleCountDto {
    public String Doc;
    public String Status;
    public String Mail;
    public String Salary;
    public String Success;
    public String WchdCount;
    /**
     * Fields starting with a lower-case letter still follow the usual accessor naming, so hyCount
     * is reached through getHyCount and setHyCount, just like the capitalised fields.
     */
    public String hyCount;
    public String ycCount;
    public String yzCount;
    public String qjCount;
    public String tzCount;

    /**
     * The tzCount accessors come before the others but work the same way; their order in the class
     * has no effect.
     */
    public String getTzCount() {
        return tzCount;
    }

    public void setTzCount(String tzCount) {
        this.tzCount = tzCount;
    }

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    public String getDoc() {
        return Doc;
    }

    public void setDoc(String doc) {
        Doc = doc;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getWchdCount() {
        return WchdCount;
    }

    public void setWchdCount(String wchdCount) {
        WchdCount = wchdCount;
    }

    public String getHyCount() {
        return hyCount;
    }

    public void setHyCount(String hyCount) {
        this.hyCount = hyCount;
    }

    public String getYcCount() {
        return ycCount;
    }

    public void setYcCount(String ycCount) {
        this.ycCount = ycCount;
    }

    public String getYzCount() {
        return yzCount;
    }

    public void setYzCount(String yzCount) {
        this.yzCount = yzCount;
    }

    public String getQjCount() {
        return qjCount;
    }

    public void setQjCount(String qjCount) {
        this.qjCount = qjCount;
    }
}
