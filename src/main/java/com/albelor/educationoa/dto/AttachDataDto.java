/*
 * Describes one attachment: its ID, source table, file ID and name, file content or reference,
 * status, modification date and index. Every field is a public String with plain accessors, and
 * nothing here checks or converts a value. Instances are what the AttachDto wrapper holds in its
 * CurAppUser list.
 */
package com.albelor.educationoa.dto;

public class AttachDataDto {
    public String ID;
    public String DBTable;
    public String FileID;
    public String FileName;
    /**
     * Files is a single String; nothing here says whether it holds a path, encoded content or a
     * list, so its meaning is left to the code that fills it.
     */
    public String Files;
    public String Status;
    public String ModifyDate;
    /**
     * FIndex is stored as text, so ordering attachments by it as a number needs an explicit parse;
     * a plain string comparison would put "10" before "2".
     */
    public String FIndex;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getDBTable() {
        return DBTable;
    }

    public void setDBTable(String dBTable) {
        DBTable = dBTable;
    }

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String fileID) {
        FileID = fileID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFiles() {
        return Files;
    }

    public void setFiles(String files) {
        Files = files;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getFIndex() {
        return FIndex;
    }

    public void setFIndex(String fIndex) {
        FIndex = fIndex;
    }

    /**
     * The printed text begins with the label AttachDto and then lists all eight fields in
     * declaration order.
     */
    @Override
    public String toString() {
        return "AttachDto [ID=" + ID + ", DBTable=" + DBTable + ", FileID="
                + FileID + ", FileName=" + FileName + ", Files=" + Files
                + ", Status=" + Status + ", ModifyDate=" + ModifyDate
                + ", FIndex=" + FIndex + "]";
    }
}
