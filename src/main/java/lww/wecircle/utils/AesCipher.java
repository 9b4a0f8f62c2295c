/*
 * Encrypts and decrypts strings with AES under a key derived from a password, and converts between
 * byte arrays and uppercase hex text. encrypt derives the key, encrypts the string's bytes and
 * hex-encodes the result; decrypt undoes each step in reverse order. Decryption works only if
 * generateAesKey rebuilds the same key from the same password, because the key itself is never
 * stored.
 */
package lww.wecircle.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	public static String encrypt(String password, String input) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Both strings become bytes in the platform default charset, so the matching decrypt must
		// run under the same charset to rebuild the same key and text.
		return toHexString(aesEncrypt(generateAesKey(password.getBytes()), input.getBytes()));
	}

    /**
     * Emits two hex digits per byte, so 3 bytes give 6 characters; null input gives an empty
     * string instead of an exception.
     */
    public static String toHexString(byte[] input) {
        if (input != null) {
            StringBuffer sb = new StringBuffer(input.length*2);
            for (int i=0 ; i<input.length ; i++) {
                appendHexByte(sb, input[i]);
            }
            return sb.toString();
        } else
            return "";
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // Shifting right four bits and masking with 0xf takes the high nibble and drops the sign
        // bits of negative bytes, so byte -1 (0xFF) becomes "FF".
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xf)).append("0123456789ABCDEF".charAt(b & 0xf));
    }
    
    /**
     * Reads two characters per byte and rounds the length down, so a trailing odd character is
     * dropped: "ABC" gives the single byte 0xAB. Non-hex characters throw NumberFormatException.
     */
    public static byte[] fromHexString(String input) {
		int len = input.length()/2;
        byte[] buffer = new byte[len];
        for (int i=0; i<len; i++) {
            // The parsed value is 0..255 and byteValue wraps values above 127 to negatives, so
            // "FF" becomes -1.
            buffer[i] = Integer.valueOf(input.substring(i*2, i*2+2),16).byteValue();
        }
        return buffer;
    }

    private static byte[] aesEncrypt(byte[] byteKey, byte[] messageBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(byteKey, "AES");
		// "AES" alone leaves mode and padding to the provider default; aesDecrypt asks for the
		// same transformation so that it can read this output.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] cipherText = cipher.doFinal(messageBytes);
		return cipherText;
	}

    public static String decrypt(String password, String input) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] text;
		// Input must be hex produced by encrypt with the same password; a wrong key usually ends
		// in BadPaddingException from doFinal.
		text =  aesDecrypt(generateAesKey(password.getBytes()), fromHexString(input));
		return new String(text);
	}
    
    /**
     * The password bytes seed the generator before the KeyGenerator draws from it, so the 128-bit
     * key comes from the seed and not from fresh randomness. A missing "Crypto" provider raises
     * NoSuchProviderException.
     */
    private static byte[] generateAesKey(byte[] passwordBytes) throws NoSuchAlgorithmException, NoSuchProviderException {
        int keyBitSize = 128;
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(passwordBytes);
        kgen.init(keyBitSize, sr);
        SecretKey skey = kgen.generateKey();
        byte[] aesKey = skey.getEncoded();
        return aesKey;
    }

    private static byte[] aesDecrypt(byte[] byteKey, byte[] messageBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(byteKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] cipherText = cipher.doFinal(messageBytes);
        return cipherText;
    }

}
