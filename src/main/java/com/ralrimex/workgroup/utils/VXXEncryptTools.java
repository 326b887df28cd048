/*
 * Decrypts Base64 AES-CBC strings into UTF-8 text in one static call.
 */
package com.ralrimex.workgroup.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器下发的加密串的解密（AES/CBC/PKCS5Padding，密文为 Base64）
 */
public class VXXEncryptTools {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 用 key 与 iv（UTF-8 字节）解密 Base64 的密文，返回明文。key 须为 16、24 或 32 字节，iv 为 16 字节，
     * 否则抛出异常。
     */
    public static String decryptAES(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(UTF8));
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // Base64 is decoded first, then CBC decryption removes PKCS5 padding; a wrong key usually
        // fails here with a padding exception, and bad Base64 throws too, both reaching the
        // caller.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, UTF8);
    }
}
