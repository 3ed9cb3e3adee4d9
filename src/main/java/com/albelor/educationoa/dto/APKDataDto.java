/*
 * Holds one text value named FileCont, read and written directly or through its accessors, and
 * printed by toString.
 */
package com.albelor.educationoa.dto;

public class APKDataDto {
    public String FileCont;

    public String getFileCont() {
        return FileCont;
    }

    public void setFileCont(String fileCont) {
        FileCont = fileCont;
    }

    @Override
    public String toString() {
        return "APKDataDto [FileCont=" + FileCont + "]";
    }
}
