/*
 * Encrypts and decrypts strings with triple DES in ECB mode with PKCS7 padding, using the UTF-8
 * bytes of the key string as the raw key. encryptDES returns Base64 text without line breaks, and
 * decryptDES reverses that exactly. Each method catches every exception, prints its stack trace
 * and returns null.
 */
package com.albelor.educationoa.ui;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil
{
    // 加解密统一使用的编码方式
    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * ECB mode takes no IV, so init is given only the key.
     */
    public static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS7Padding";

    /**
     * 3DES 加密
     *
     * @param key       密钥
     * @param plainText 普通文本
     * @return Base64 编码的密文，失败时返回 null
     */
    public static String encryptDES(String key, String plainText)
    {
        try
        {
            byte[] keyBytes = key.getBytes(CHARSET_UTF8);
            System.out.println("密钥字节长度：" + keyBytes.length);
            // A key whose UTF-8 length DESede rejects makes init throw, and the caller gets null.
            SecretKeySpec spec = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            byte[] encryptData = cipher.doFinal(plainText.getBytes(CHARSET_UTF8));
            System.out.println("\n加密后的字节如下：");
            for (int i = 0; i < encryptData.length; i++)
            {
                System.out.print((int) encryptData[i] + "\t");
            }
            // NO_WRAP keeps the Base64 output on one line; decryptDES decodes with the same flag.
            return Base64.encodeToString(encryptData, Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 3DES 解密
     *
     * @param key         密钥
     * @param encryptText Base64 编码的密文
     * @return 明文，失败时返回 null
     */
    public static String decryptDES(String key, String encryptText)
    {
        try
        {
            byte[] keyBytes = key.getBytes(CHARSET_UTF8);
            System.out.println("密钥字节长度：" + keyBytes.length);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, spec);
            // The input is Base64-decoded first; bad Base64, a wrong key or bad padding all end in
            // the catch and return null.
            byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
            return new String(decryptData, CHARSET_UTF8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
