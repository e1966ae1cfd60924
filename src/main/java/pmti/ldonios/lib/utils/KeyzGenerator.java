/*
 * Creates keys with the standard Java security providers: a random AES key, an RSA private key
 * rebuilt from a text form, and a fresh RSA key pair whose numbers are only written to the debug
 * log. The RSA methods log failures from the key factory or generator instead of throwing them.
 */
package pmti.ldonios.lib.utils;

import android.annotation.SuppressLint;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.KeyGenerator;

public class KeyzGenerator {

	/**
	 * Generates an 128bit AES key
	 * */
	public static Key genAESKey() throws NoSuchAlgorithmException {
		// Requests a 128-bit key, 16 bytes of material, with a new SecureRandom as the source of
		// randomness.
		KeyGenerator kgenerator = KeyGenerator.getInstance("AES");
        SecureRandom random = new SecureRandom();
        kgenerator.init(128, random);
		return kgenerator.generateKey();
	}
	
	/**
	 * Creates an RSA private key object from modulus and private exponent
	 * */
	public static PrivateKey getRSAPrivateKey(String privKey){
		// Expects two decimal integers joined by one underscore, modulus first and private
		// exponent second, e.g. "3233_2753". Input without an underscore throws
		// ArrayIndexOutOfBoundsException, and non-decimal parts throw NumberFormatException;
		// neither is caught.
		String[] k = privKey.split("_");
		BigInteger m = new BigInteger(k[0]);
		BigInteger e = new BigInteger(k[1]);
		RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m,e);		
		KeyFactory kf;
		try {
			kf = KeyFactory.getInstance("RSA");
			return kf.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException e1) {
			L.error(e1+"");
		} catch (InvalidKeySpecException e1) {
			L.error(e1+"");
		}	 
		
		// Reached only when the key factory fails, so callers must check for null.
		return null;
	}
	
	/**
	 * Generates a 2048-bit pair and reads its numbers through the key specs; nothing is returned
	 * or stored, so the pair exists only for the debug output.
	 */
	@SuppressLint("TrulyRandom")
	public static void genRSAKeyPair(){
		L.debug("generating public and private key....");
		try {		
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(2048);			
			KeyPair kp = kpg.generateKeyPair();
					
			KeyFactory kf = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec pub = kf.getKeySpec(kp.getPublic(), RSAPublicKeySpec.class);
			RSAPrivateKeySpec priv = kf.getKeySpec(kp.getPrivate(), RSAPrivateKeySpec.class);
		
			L.debug("pub key mod: "+pub.getModulus());
			L.debug("pub key exp: "+pub.getPublicExponent());
			
			L.debug("priv key mode: "+priv.getModulus());
			
		} catch (NoSuchAlgorithmException e) {
			L.error(e+"");			
		} catch (InvalidKeySpecException e) {
			L.error(e+"");			
		}			
	}
}
