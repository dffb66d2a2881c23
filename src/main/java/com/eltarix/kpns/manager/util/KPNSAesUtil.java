/*
 * Wraps AES with the key from Config.keyValue. Encryption turns UTF-8 text into Base64 with no
 * line breaks and decryption reverses it. Both build a fresh Cipher per call and turn any failure
 * into a logged null.
 */
package com.eltarix.kpns.manager.util;

import android.content.Context;
import android.util.Base64;

import com.eltarix.PuddingCamera.kpns.config.Config;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the app's push key (Config.keyValue), as Base64 text: the encoding that the registry,
 * the push API and the push payloads use.
 */
public class KPNSAesUtil {
	/**
	 * PKCS5 padding fills to the 16-byte AES block, so a 10-byte text encrypts to 16 bytes and
	 * Base64 turns that into 24 characters.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/** Returns null when the text can't be encrypted. */
	public static String getAESEncrypt(Context context, String plain) {
		try {
			// A null plain throws inside the try, so it too yields null.
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			KPNSLog.debug('e', "getAESEncrypt() -> " + e);
			return null;
		}
	}

	/** Returns null when the text isn't Base64 of something encrypted with the key. */
	public static String getAESDecrypt(Context context, String encrypted) {
		try {
			// Base64.DEFAULT decoding accepts input with or without line breaks, including the
			// NO_WRAP output of getAESEncrypt.
			byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			KPNSLog.debug('e', "getAESDecrypt() -> " + e);
			return null;
		}
	}

	/**
	 * A fresh Cipher per call keeps concurrent callers from sharing one instance's state.
	 */
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key is the UTF-8 bytes of Config.keyValue; AES accepts only 16, 24 or 32 bytes, and
		// any other length fails init, which the callers turn into null.
		cipher.init(mode, new SecretKeySpec(Config.keyValue.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
