/*
 * Holds string helpers that read a whole stream into one string, hash a string to Base64 and cut
 * out the text between two markers.
 */
package com.evmevio.securityad.util;

import com.evmevio.securityad.codec.Base64Encoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

/**
 * 字符串操作.
 * */
public final class StringUtils {

    public static String readAll(InputStream input) {
        BufferedReader br = new BufferedReader(new InputStreamReader(input));
        String line;
        StringBuffer sb = new StringBuffer();
        try {
            // readLine drops line terminators, so "a\nb" becomes "ab". The stream is decoded with
            // the platform default charset.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error, the text read so far is returned, and the finally block still
            // closes the reader and the stream it wraps.
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String md5(String str) {
        String encrypt = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null str throws inside the try and is
            // caught, so the method returns null.
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();
            // The 16-byte digest is encoded as Base64, not as hex.
            encrypt = new Base64Encoder().encode(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    public static String substringBetween(String str, String open, String close) {
        int start = str.indexOf(open);
        int end = str.indexOf(close);
        // Only the first match of each marker is used, and close must start after open ends.
        // "[ab]" gives start 0 and end 3, so 1 < 3 and the result is "ab". "[]" gives 1 < 1, so
        // the result is null.
        if (start >= 0 && end >= 0 && start + open.length() < end) {
            return str.substring(start + open.length(), end);
        }
        return null;
    }

}
