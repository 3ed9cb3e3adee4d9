/*
 * Holds one room entry as a Guid and a display name, both Strings with plain accessors and a
 * toString that prints both.
 */
package com.albelor.educationoa.dto;

public class MeetingroomDataDto {

    public String Guid;			//唯一标志
    public String ValName;			//名称

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getValName() {
        return ValName;
    }

    public void setValName(String valName) {
        ValName = valName;
    }

    @Override
    public String toString() {
        return "MeetingroomDataDto [Guid=" + Guid + ", ValName=" + ValName
                + "]";
    }

}
