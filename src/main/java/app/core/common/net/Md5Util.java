/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hexadecimal characters.
 */
package app.core.common.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String str) {
        String re_md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            md.update(str.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Adding 256 maps a negative signed byte into 0 to 255 (-6 becomes 250 and prints
                // fa), and values below 16 get a leading zero (10 prints 0a), so each byte always
                // yields two digits.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return re_md5;

    }
}
