/*
 * Checks KeyzGenerator and CipherUtils together. Generating an RSA pair must log only the public
 * modulus and exponent. A private key rebuilt from a modulus_exponent string must unwrap an AES
 * key that aesEncrypt wrapped with the matching public key. A CipherResult must keep its encrypted
 * key, data and IV through a Parcel, and a private key from a different pair must fail to unwrap.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.util.HashMap;
import java.util.Map;

import pmti.ldonios.lib.models.CipherResult;
import pmti.ldonios.lib.utils.security.CipherUtils;

@RunWith(RobolectricTestRunner.class)
public class KeyzGeneratorTest {

	@Test
	public void dataEncryptedWithAWrappedAesKeyDecryptsWithThePrivateKeyAndOnlyThePublicKeyIsLogged() throws Exception {
		KeyzGenerator.genRSAKeyPair();
		Map<String, String> logged = new HashMap<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PMTI")) {
			// Log lines of the form "label: value" become map entries; lines that do not split
			// into exactly two parts are skipped.
			String[] parts = item.msg.split(": ");
			if (parts.length == 2) logged.put(parts[0], parts[1]);
		}
		BigInteger modulus = new BigInteger(logged.get("pub key mod"));
		// A 2048-bit modulus confirms the generated key size.
		assertEquals(2048, modulus.bitLength());
		// Every logged value is either the modulus or the public exponent, so the private exponent
		// does not reach the log.
		for (String value : logged.values()) {
			assertTrue(value.equals(modulus.toString()) || value.equals(logged.get("pub key exp")));
		}

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		RSAPrivateKey rsa = (RSAPrivateKey) pair.getPrivate();
		// The string is the decimal modulus, an underscore, then the decimal private exponent.
		PrivateKey privateKey = KeyzGenerator.getRSAPrivateKey(
				rsa.getModulus() + "_" + rsa.getPrivateExponent());

		byte[] data = "the latest version".getBytes();
		CipherResult result = CipherUtils.aesEncrypt(data, KeyzGenerator.genAESKey(), pair.getPublic());
		Parcel parcel = Parcel.obtain();
		result.writeToParcel(parcel, 0);
		// The position is rewound to 0 before reading back what writeToParcel just wrote.
		parcel.setDataPosition(0);
		CipherResult received = CipherResult.CREATOR.createFromParcel(parcel);

		Key aesKey = CipherUtils.decryptRsaEncryptedKey(privateKey, received.getEncryptedKey());
		// Decrypting with the unwrapped key and the parcelled IV must give back the original
		// bytes.
		assertArrayEquals(data, CipherUtils.aesDecrypt(aesKey, received.getEncryptedData(), received.getIv()));
	}

	@Test
	public void anotherPrivateKeyCannotUnwrapTheAesKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		CipherResult result = CipherUtils.aesEncrypt(new byte[16], KeyzGenerator.genAESKey(),
				generator.generateKeyPair().getPublic());
		RSAPrivateKey other = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
		// Unwrapping with a key from another pair surfaces as a GeneralSecurityException or one of
		// its subtypes.
		assertThrows(GeneralSecurityException.class, () -> CipherUtils.decryptRsaEncryptedKey(
				KeyzGenerator.getRSAPrivateKey(other.getModulus() + "_" + other.getPrivateExponent()),
				result.getEncryptedKey()));
	}
}
