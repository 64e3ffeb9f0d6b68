/*
 * Provides string and file cryptography helpers over the standard javax.crypto API: an HMAC-SHA256
 * digest rendered as lowercase hex, AES/CBC/PKCS5 encryption of UTF-8 text to and from Base64, and
 * streaming AES/CTR file encryption and decryption. The string methods turn every input into bytes
 * through getBytes and only check that the key string has 16 characters. They report failure by
 * logging and returning null, or an empty string for the digest. The file methods get their cipher
 * from initAESCipher, copy data in 1024-byte chunks and close their streams through closeStream.
 */
package com.privobex.fawjf.ids.utils;

import android.util.Base64;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static final String CHARSET_NAME = "UTF-8";
    public static final String AES_ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String H_MAC_SHA256 = "HmacSHA256";
    public static final int KEY_LENGTH = 16;
    private static final String DEFAULT_VALUE = "0";

    public interface DecryptFileHandleListenr {
        void onFileDecryptFinish(File desFile);
    }

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Computes an HMAC-SHA256 of sourceData, keyed with the UTF-8 bytes of key, and returns 64
     * lowercase hex characters. Any failure is logged and yields an empty string, for example a
     * null argument reaching getBytes or an empty key rejected by SecretKeySpec.
     */
    public static String sha256Encrypt(String sourceData, String key) {
        String sha256Encrypt = null;
        try {
            Mac sha256_HMAC = Mac.getInstance(H_MAC_SHA256);
            SecretKeySpec secret_key = new SecretKeySpec(getBytes(key), H_MAC_SHA256);
            sha256_HMAC.init(secret_key);
            sha256Encrypt = byteArrayToHexString(sha256_HMAC.doFinal(getBytes(sourceData)));
        } catch (Exception e) {
            Log.e("AES", "HMacSHA256 Encrypt加密失败!", e);
        }
        if (sha256Encrypt == null) {
            sha256Encrypt = "";
        }
        return sha256Encrypt;
    }
    /**
     * Each byte is masked with 0xFF so that negative values give two hex digits: (byte) -1 becomes
     * 255 and "ff", while 10 gives "a" and is padded to "0a". A null array yields an empty string.
     */
    public static String byteArrayToHexString(byte[] a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; a != null && i < a.length; i++) {
            String temp = Integer.toHexString(a[i] & 0xFF);
            if (temp.length() == 1) {
                sb.append('0');
            }
            sb.append(temp);
        }
        return sb.toString().toLowerCase();
    }
    /**
     * 加密
     *
     * @param sourceData 待加密的字符串
     * @param key        密钥
     * @return 加密后的字符串
     */
    public static String encrypt(String sourceData, String key, String iv) {
        String encryptedData = null;
        try {
            // Only the character count is checked, so a 16-character ASCII key gives a 128-bit AES
            // key; a null or wrong-length key returns null before any cipher work.
            if (key == null || key.length() != KEY_LENGTH) {
                return null;
            }
            // CBC needs the IV to encode to exactly 16 bytes, otherwise init throws and the catch
            // turns this into a null result.
            IvParameterSpec iv2 = new IvParameterSpec(getBytes(iv));

            SecretKeySpec skeySpec = new SecretKeySpec(getBytes(key), AES_ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv2);
            byte[] encrypted = cipher.doFinal(getBytes(sourceData));
            // Base64.DEFAULT inserts line breaks into the output; decrypt decodes with the same
            // flag, so the two methods round-trip.
            encryptedData = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("AES", "AES Encrypt加密失败!", e);
        }
        return encryptedData;
    }

    /**
     * 解密
     *
     * @param decodeEncryptedData 待解密的字符串
     * @param key                 密钥
     * @return 解密后的字符串
     */
    public static String decrypt(String decodeEncryptedData, String key, String iv) {
        String temp = null;
        try {
            if (key == null || key.length() != KEY_LENGTH) {
                return null;
            }
            //解密
            IvParameterSpec iv2 = new IvParameterSpec(getBytes(iv));
            SecretKeySpec skeySpec = new SecretKeySpec(getBytes(key), AES_ALGORITHM);

            // 根据前面得到的密钥和向量来解密
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv2);

            // The input must be Base64 text produced with the same key and IV; malformed Base64 or
            // bad padding throws, and the method returns null.
            byte[] encrypted1 = Base64.decode(decodeEncryptedData, Base64.DEFAULT);
            byte[] original = cipher.doFinal(encrypted1);
            // Decoded as UTF-8 to match the encoding getBytes applied before encryption.
            temp = new String(original, CHARSET_NAME);
        } catch (Exception e) {
            Log.e("AES", "AES Decrypt解密失败!", e);
        }

        return temp;
    }

    /**
     * A null input throws NullPointerException, which the string methods above catch and turn into
     * a failed result.
     */
    public static byte[] getBytes(String input) throws UnsupportedEncodingException {
        return input.getBytes(CHARSET_NAME);
    }

    public static byte[] decodeBase64Str(String enStrBase64) {
        return Base64.decode(enStrBase64, Base64.DEFAULT);
    }


    /**
     * 文件加密
     */
    public File encryptFile(File srcFile, String aesKey, String encFilePath, byte[] byteId) {
        FileInputStream fis = null;
        OutputStream fos = null;
        File encFile = null;
        try {
            // 读取文件输入流和输出流
            fis = new FileInputStream(srcFile);
            // aesKey is appended directly to encFilePath, so encFilePath must already end with a
            // separator if a directory is meant; the cipher key comes from byteId, not from
            // aesKey.
            encFile = new File(encFilePath + aesKey);
            fos = new FileOutputStream(encFile);
            // 初始化加密
            Cipher cipher = initAESCipher(byteId, Cipher.ENCRYPT_MODE);
            // 设置加密输入流
            CipherInputStream inputStream = new CipherInputStream(fis, cipher);
            byte[] buffer = new byte[1024];
            int r;
            // 读取输入流，即开始加密
            while ((r = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, r);
                fos.flush();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException null is returned, but any partly written output file stays on disk.
            encFile = null;
        } finally {
            closeStream(fis);
            closeStream(fos);
        }
        return encFile;
    }


    /**
     * AES文件流解密
     */
    public static void decryptFile(File encFile, String aesKey, String decFilePath, byte[] iv, DecryptFileHandleListenr listenr) {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        CipherOutputStream outputStream = null;
        File decFile = null;
        try {
            // 读取文件输入流和输出流
            decFile = new File(decFilePath + File.separator + aesKey);
            // 初始化解密
            Cipher cipher = initAESCipher(iv, Cipher.DECRYPT_MODE);
            fis = new FileInputStream(encFile);
            fos = new FileOutputStream(decFile);
            // 设置解密输出流
            outputStream = new CipherOutputStream(fos, cipher);
            byte[] buffer = new byte[1024];
            int r;
            // 读取输出流，即开始解密
            while ((r = fis.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, r);
                outputStream.flush();
            }
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            decFile = null;
        } finally {
            closeStream(fis);
            closeStream(fos);
            // The listener runs in finally, so it is called on success and on IOException alike,
            // receiving null in the latter case.
            if (listenr != null) {
                listenr.onFileDecryptFinish(decFile);
            }
        }

    }

    /**
     * Builds an AES/CTR cipher in the given mode, keyed by sKey, which must be 16, 24 or 32 bytes,
     * with a counter block of block size filled with zeros. On any failure it prints the trace and
     * returns null.
     */
    private static Cipher initAESCipher(byte[] sKey, int cipherModel) {
        Cipher cipher = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(sKey, AES_ALGORITHM);
            cipher = Cipher.getInstance("AES/CTR/NoPadding");//CTR向量模式，不需要补位
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(cipherModel, skeySpec, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * 向秘钥后面追加字符，直至达到指定长度
     */
    private static String toMakeKey(String key, int length, String text) {
        int strLen = key.length();
        if (strLen < length) {
            StringBuilder builder = new StringBuilder();
            builder.append(key);
            for (int i = 0; i < length - strLen; i++) {
                builder.append(text);
            }
            key = builder.toString();
        }
        return key;
    }

    /**
     * Closes the stream if it is not null and prints and swallows any IOException, so a failed
     * close in a finally block cannot stop the next stream from being closed.
     */
    private static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
