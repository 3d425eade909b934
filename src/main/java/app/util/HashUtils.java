/*
 * Computes MD5 digests of a string or of a file's contents as 32 lowercase hex digits, returning
 * an empty string when hashing cannot be done.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static String md5(String string) {

        byte[] hash;

        try {

            // The string's bytes come from the platform default charset.
            hash = MessageDigest.getInstance("md5").digest(string.getBytes());


        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            return "";

        }

        StringBuffer hex = new StringBuffer();

        for (byte b : hash) {

            // Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff". A
            // single-digit result such as "a" for 10 is padded to "0a", so every byte takes two
            // characters.
            String item = Integer.toHexString(b & 0xFF);

            if (item.length() == 1) {
                hex.append("0");
            }

            hex.append(item);

        }

        return hex.toString();

    }

    public static String fileMd5(File file) {
        // Null, missing or non-regular files yield an empty string without opening anything.
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }
        FileInputStream in = null;

        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            byte[] buffer = new byte[8192];

            int len;

            // Reads in 8192-byte blocks, so the whole file is never held in memory.
            while ((len = in.read(buffer)) != -1) {

                messagedigest.update(buffer, 0, len);

            }

            byte[] hash = messagedigest.digest();

            StringBuffer hex = new StringBuffer();

            for (byte b : hash) {

                String item = Integer.toHexString(b & 0xFF);

                if (item.length() == 1) {
                    hex.append("0");
                }

                hex.append(item);

            }

            return hex.toString();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        } finally {
            // Runs on every path, failures included, so the stream opened above gets closed.
            StreamUtils.closeQuietly(in);

        }


        return "";

    }

}
