/*
 * Holds brand names as string constants; the casing differs from one constant to the next
 * ("samsung" and "vivo" are lower case, "LENOVO" and "OPPO" upper case, "Xiaomi" mixed), so any
 * exact, case-sensitive match against a reported brand depends on each value being kept exactly as
 * written.
 */
package com.albelor.educationoa.badgenumberlibrary;

public class MobileBrand {

    public static final String ZTE = "ZTE";
    public static final String LG = "LG";
    public static final String MEIZU = "Meizu";
    public static final String HUAWEI = "Huawei";
    public static final String XIAOMI = "Xiaomi";
    public static final String SAMSUNG = "samsung";
    public static final String LENOVO = "LENOVO";
    public static final String SONY = "Sony";
    public static final String LETV = "Letv";
    public static final String VIVO = "vivo";
    public static final String YULONG = "YuLong";
    public static final String OPPO = "OPPO";

}
