/*
 * Provides three static helpers: DES encryption whose cipher output is turned into text by the
 * Base64 encoder below, a Base64 encoder that also puts spaces into long output, and an MD5 hex
 * digest of a string. DesEncryptor.encrypt hands its ciphertext straight to Base64.encode, so that
 * encoder sets the text format of encrypted data; Md5 works on its own. No instance state is kept,
 * and the only shared value is the IV, filled in once by DesEncryptor's static initializer.
 */
package com.welrivex.shop.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    public static class DesEncryptor {
        /**
         * Filled once by the static block at the end of this class and passed to every cipher
         * init; class loading runs that block before encrypt can be called.
         */
        private static byte[] IV;

        public DesEncryptor() {
        }

        /**
         * Encrypts the platform-default-charset bytes of data with DES in CBC mode with PKCS5
         * padding, then Base64-encodes the result; any exception during key setup or encryption is
         * printed, not rethrown.
         */
        public static String encrypt(String data,String key) {
            byte[] dataBytes = (byte[]) null;
            try {
                IvParameterSpec ivSpec = new IvParameterSpec(IV);
                // Only bytes 0 to 7 of the key's encoding form the DES key: a longer key is cut to
                // 8 bytes, and a key shorter than 8 bytes makes this constructor throw.
                SecretKeySpec desKey = new SecretKeySpec(key.getBytes(), 0, 8, "DES");
                Cipher encryptor = Cipher.getInstance("DES/CBC/PKCS5Padding");
                encryptor.init(Cipher.ENCRYPT_MODE, desKey, ivSpec);
                // PKCS5 padding always adds 1 to 8 bytes, so a 5-byte input gives 8 bytes of
                // ciphertext and an 8-byte input gives 16.
                dataBytes = encryptor.doFinal(data.getBytes());
            } catch(Exception e) {
                e.printStackTrace();
            }

            return Base64.encode(dataBytes);
        }

        static {
            IV = new byte[]{(byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8};
        }
    }

    public static class Base64 {
        private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                .toCharArray();

        public Base64() {
        }

        /**
         * Encodes whole 3-byte groups in the loop, then the 1 or 2 leftover bytes with '='
         * padding; for a 5-byte input the loop handles bytes 0 to 2 and the tail handles bytes 3
         * and 4. Empty input gives an empty string.
         */
        public static String encode(byte[] data) {
            int dataLength = data.length;
            StringBuffer info = new StringBuffer(data.length * 3 / 2);
            int currentLineLength = 0;

            int index;
            int lastFullGroup = dataLength - 3;
            for (index = 0; index <= lastFullGroup; index += 3) {
                char d1 = (char) (data[index] & 255);
                char d2 = (char) (data[index + 1] & 255);
                char d3 = (char) (data[index + 2] & 255);
                // The earlier masks with 255 turn signed bytes into 0..255, so the three values
                // pack into one 24-bit number that is then split into four 6-bit alphabet indexes.
                int ex = d1 << 16 | d2 << 8 | d3;
                info.append(ALPHABET[ex >> 18 & 63]);
                info.append(ALPHABET[ex >> 12 & 63]);
                info.append(ALPHABET[ex >> 6 & 63]);
                info.append(ALPHABET[ex & 63]);
                // a space after every 15 groups
                if (currentLineLength++ >= 14) {
                    info.append(" ");
                    currentLineLength = 0;
                }
            }

            int temp;
            // After the loop, index is the first byte not yet encoded: it equals dataLength - 2 or
            // dataLength - 1 when 2 or 1 bytes remain, and equals dataLength when none do, in
            // which case neither branch runs.
            if (index == dataLength - 2) {
                char c1 = (char) (data[index] & 255);
                char c2 = (char) (data[index + 1] & 255);
                // The missing third byte counts as zero, so only three characters carry data and
                // one '=' completes the group.
                temp = c1 << 16 | c2 << 8;
                info.append(ALPHABET[temp >> 18 & 63]);
                info.append(ALPHABET[temp >> 12 & 63]);
                info.append(ALPHABET[temp >> 6 & 63]);
                info.append("=");
            } else if (index == dataLength - 1) {
                char c1 = (char) (data[index] & 255);
                temp = c1 << 16;
                info.append(ALPHABET[temp >> 18 & 63]);
                info.append(ALPHABET[temp >> 12 & 63]);
                info.append("==");
            }

            return info.toString();
        }
    }

    public static class Md5 {
        private static final String[] HEX_DIGITS = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

        /**
         * Digests the platform-default-charset bytes of s and returns 32 lowercase hex characters,
         * two per digest byte; returns null if MD5 is unavailable.
         */
        public static String md5(String s) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                md.update(s.getBytes());
                byte[] bytes = md.digest();
                StringBuffer result = new StringBuffer("");

                for (int i = 0; i < bytes.length; ++i) {
                    int digest = bytes[i];
                    // Java bytes are signed, so a byte of -1 becomes 255 here before conversion.
                    if (digest < 0) {
                        digest += 256;
                    }
                    // toHexString drops leading zeros, so 10 would give "a"; the extra "0" makes
                    // it "0a".
                    if (digest < 16) {
                        result.append("0");
                    }
                    result.append(Integer.toHexString(digest));
                }
                return result.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }

    }
}
