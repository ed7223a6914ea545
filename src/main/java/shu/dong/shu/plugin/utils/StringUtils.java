package shu.dong.shu.plugin.utils;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import java.util.Arrays;

/**
 * Tool for all string operations.
 * 
 */

public class StringUtils {

	/**
	 * Decrypt a given cipher text with a given seed.
	 * 
	 * @param cipher String: the given cipher.
	 * @param seed String: the given seed.
	 * @return The plain text.
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 * @throws NoSuchProviderException 
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decryptByAES(String cipher, String seed) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		Security.addProvider(new SunJCE());
		
		SecretKey key = deriveKey(seed);
		
		Cipher cipherInstance = Cipher.getInstance("AES/ECB/ZeroBytePadding");
		
		cipherInstance.init(Cipher.DECRYPT_MODE, key);
		
		byte[] temp = cipherInstance.doFinal(toByteArray(cipher));
		
		return new String(temp);
	}
	
	/**
	 * Encrypt a given plain text with a given seed.
	 * 
	 * @param string String: the plain text.
	 * @param seed String: the seed.
	 * @return The cipher text.
	 * @throws UnsupportedEncodingException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchAlgorithmException 
	 * @throws NoSuchProviderException 
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptByAES(String string, String seed) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		Security.addProvider(new SunJCE());
		
		SecretKey key = deriveKey(seed);
		
		Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
		
		cipher.init(Cipher.ENCRYPT_MODE, key);
		
		byte[] temp = cipher.doFinal(string.getBytes("UTF-8"));
		
		return toHexString(temp);
	}
	
	/**
	 * Encrypt the given plain text with MD5
	 * 
	 * @param string String: the plain text.
	 * @return The cipher text.
	 * @throws NoSuchAlgorithmException 
	 */
	public static String encryptByMD5(String string) throws NoSuchAlgorithmException {
		
		final String MD5 = "MD5";
		
		MessageDigest messageDigest = MessageDigest.getInstance(MD5);
		messageDigest.update(string.getBytes());
		
		final byte[] temp = messageDigest.digest();
		
		return toHexString(temp);
	}
	
	public static String encryptByMD5WithoutException(String string) {
		
		String result = null;
		
		try {
			final String MD5 = "MD5";

			MessageDigest messageDigest = MessageDigest.getInstance(MD5);
			messageDigest.update(string.getBytes());

			final byte[] temp = messageDigest.digest();

			result = toHexString(temp);
		} catch (NoSuchAlgorithmException e) {
			
			Logger.println("StringUtils", "Encrypt By MD5 Without Exception", e);
		}
		
		return result;
	}
	
	private static SecretKey deriveKey(String seed) throws NoSuchAlgorithmException {
		
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		byte[] digest = messageDigest.digest(seed.getBytes());
		
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
	
	private static byte[] toByteArray(String cipher) {
		
		byte[] byteArray = new byte[cipher.length() / 2];
		
		for (int index = 0; index < cipher.length() / 2; index++) {
			
			byteArray[index] = (byte) (Integer.parseInt(cipher.substring(index * 2, index * 2 + 1), 16) * 16 + Integer.parseInt(cipher.substring(index * 2 + 1, index * 2 + 2), 16));
		}
		
		return byteArray;
	}
	
	private static String toHexString(byte[] source) {
		
		StringBuilder stringBuilder = new StringBuilder();
		
		for (byte b : source) {
			
			String s = Integer.toHexString(0xFF & b);
			
			if (1 == s.length()) {
				
				s = "0" + s;
			}
			
			stringBuilder.append(s.toUpperCase());
		}
		
		return stringBuilder.toString();
	}
}
