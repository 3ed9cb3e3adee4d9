/*
 * Describes one attachment by guid, file name, file path and type, all plain Strings exposed as
 * public fields and through getters and setters. Nothing checks that FilePath points to an
 * existing file or that FileName matches it.
 */
package com.albelor.educationoa.dto;

public class HuoDongAttachDto {
    public String AttachGuid;
    public String FileName;
    public String FilePath;
    public String AttachType;

    public String getAttachGuid() {
        return AttachGuid;
    }

    public void setAttachGuid(String attachGuid) {
        AttachGuid = attachGuid;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getAttachType() {
        return AttachType;
    }

    public void setAttachType(String attachType) {
        AttachType = attachType;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order.
        return "HuoDongAttachDto [AttachGuid=" + AttachGuid + ", FileName=" + FileName + ", FilePath=" + FilePath
                + ", AttachType=" + AttachType + "]";
    }


}
