/*
 * Holds one row of fourteen string fields, all public and each with a plain getter and setter;
 * nothing is parsed or checked, so numeric-looking codes such as ID stay text and null passes
 * through unchanged.
 */
package com.albelor.educationoa.dto;

public class VacationLeaderProcessStatusDto {
    public String UserName;
    /**
     * Status here is a single string, unlike the Status list in the wrapper classes of this
     * package.
     */
    public String Status;
    public String Nextspr;
    public String Hdzt;
    public String Isuser;
    public String Wcbaguid;
    public String ID;// 审批代码，1，2，3类似
    public String splx;
    public String sprguid;
    public String spyj;
    public String psyj;
    public String shsj;
    /**
     * Kept as text; no date format is parsed or enforced here.
     */
    public String createtime;
    public String yjName;

    public String getUserName() {
        return UserName;
    }

    /**
     * The parameter is lower-case and the field upper-case, so the assignment needs no this
     * qualifier; a parameter with the field's exact name would make the line assign it to itself.
     */
    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getNextspr() {
        return Nextspr;
    }

    public void setNextspr(String nextspr) {
        Nextspr = nextspr;
    }

    public String getHdzt() {
        return Hdzt;
    }

    public void setHdzt(String hdzt) {
        Hdzt = hdzt;
    }

    public String getIsuser() {
        return Isuser;
    }

    public void setIsuser(String isuser) {
        Isuser = isuser;
    }

    public String getWcbaguid() {
        return Wcbaguid;
    }

    public void setWcbaguid(String wcbaguid) {
        Wcbaguid = wcbaguid;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getSplx() {
        return splx;
    }

    /**
     * Field and parameter share the name splx, so this is required to reach the field; the same
     * holds for the setters below it.
     */
    public void setSplx(String splx) {
        this.splx = splx;
    }

    public String getSprguid() {
        return sprguid;
    }

    public void setSprguid(String sprguid) {
        this.sprguid = sprguid;
    }

    public String getSpyj() {
        return spyj;
    }

    public void setSpyj(String spyj) {
        this.spyj = spyj;
    }

    public String getPsyj() {
        return psyj;
    }

    public void setPsyj(String psyj) {
        this.psyj = psyj;
    }

    public String getShsj() {
        return shsj;
    }

    public void setShsj(String shsj) {
        this.shsj = shsj;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getYjName() {
        return yjName;
    }

    public void setYjName(String yjName) {
        this.yjName = yjName;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields in declaration order; a null field shows as null.
        return "VacationLeaderProcessStatusDto [UserName=" + UserName + ", Status=" + Status + ", Nextspr=" + Nextspr
                + ", Hdzt=" + Hdzt + ", Isuser=" + Isuser + ", Wcbaguid=" + Wcbaguid + ", ID=" + ID + ", splx=" + splx
                + ", sprguid=" + sprguid + ", spyj=" + spyj + ", psyj=" + psyj + ", shsj=" + shsj + ", createtime="
                + createtime + ", yjName=" + yjName + "]";
    }


}
