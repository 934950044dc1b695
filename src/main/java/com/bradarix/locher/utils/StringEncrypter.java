/*
 * Turns a proxy password into Base64 text and back with AES. Both directions derive the same key
 * from one fixed phrase, so generateDecryptedString reads what generateEncryptedString wrote.
 */
package com.bradarix.locher.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ver- und entschluesselt das gespeicherte Proxy-Passwort (AES, Base64-Text fuer die Datenbank).
 */
public class StringEncrypter {

	private static final String KEY_PHRASE = "Lottochecker proxy_prefs";

	public static String generateEncryptedString(String plainText) {
		byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}

	public static String generateDecryptedString(String encryptedText) {
		byte[] decrypted = crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encryptedText));
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	private static byte[] crypt(int mode, byte[] input) {
		try {
			// The key is the first 16 bytes of the phrase's SHA-256 digest, which gives AES-128.
			// Changing KEY_PHRASE leaves passwords stored under the old phrase undecryptable.
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(KEY_PHRASE.getBytes(StandardCharsets.UTF_8)), 16);
			// PKCS5 padding rounds up to whole 16-byte blocks. A 5-byte password encrypts to 16
			// bytes, which Base64 turns into 24 characters.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			// A wrong key or damaged input fails here, for example on bad padding, and leaves as
			// an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}
}
