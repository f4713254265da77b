package dortadex.tyfu.android.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the password kept in the preferences for automatic login: AES/CBC with the IV put before
 * the cipher text, the whole in Base64. decrypt throws on any other text, so callers fall back to
 * a plainly stored password.
 */
public class CryptoUtils {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static CryptoUtils instance;
	private final SecretKeySpec key;

	private CryptoUtils() {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(CryptoUtils.class.getName().getBytes("UTF-8"));
			key = new SecretKeySpec(digest, 0, 16, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized CryptoUtils getInstance() {
		if (instance == null) {
			instance = new CryptoUtils();
		}
		return instance;
	}

	public String decrypt(String cipherText) throws Exception {
		byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
		if (data.length <= IV_LENGTH) {
			throw new IllegalArgumentException("not an encrypted text");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}
}
