/*
 * Decrypts Base64 AES/CBC/PKCS5 text, using a key and IV that Secrets looks up from the app's
 * package name. decrypt fetches both values again on every call, keeps them in the static fields,
 * builds the cipher and returns the plaintext, or null when one of the caught crypto exceptions is
 * thrown.
 */
package app.ads2;

import android.content.Context;
import android.util.Base64;

import com.dorrolin.app.Secrets;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Decryptor {
    public static String packKey;
    public static String packIv;

    /**
     * Passes the string to Secrets.getoTPPWDFs and returns its result unchanged.
     */
    public static String getKey(String s) {
        String key = new Secrets().getoTPPWDFs(s);
        return key;
    }

    /**
     * Passes the string to Secrets.getmwhtIDZe and returns its result unchanged.
     */
    public static String getIv(String s) {
        String iv = new Secrets().getmwhtIDZe(s);
        return iv;
    }


    /**
     * Exceptions other than the caught crypto ones propagate; for example, a null context or a
     * null key or IV from Secrets gives a NullPointerException.
     */
    public static String decrypt(String strToDecrypt, Context context) throws NullPointerException {

        String originalString = null;
        try {
            packKey = getKey(context.getPackageName());
            packIv = getIv(context.getPackageName());

            // The key bytes come from the string in the platform's default charset, and AES
            // accepts only 16, 24 or 32 bytes; any other length throws InvalidKeyException, so the
            // method returns null.
            SecretKeySpec key = new SecretKeySpec(packKey.getBytes(), "AES");

            // Unlike the key, the IV is Base64-decoded, and CBC needs it to decode to 16 bytes.
            IvParameterSpec ivspec = new IvParameterSpec(Base64.decode(packIv, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivspec);
            // Bad padding, often caused by a wrong key or IV, lands in the catch, and the method
            // returns null.
            byte[] origBytes = cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT));
            originalString = new String(origBytes);
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return originalString;
    }

}
