package pmti.ldonios.lib.utils.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import pmti.ldonios.lib.models.CipherResult;
import pmti.ldonios.lib.utils.L;

/**
 * Utility class for use with raw Javax ciphers
 */
public class CipherUtils {

  //<editor-fold desc="Encryption functions">
  /**
   * Wrap (encrypt) the key with the provided public key using RSA/ECB/PKCS1Padding.
   *
   * @param aeskey The key to encrypt
   * @param pubKey The public key to encrypt with
   *
   * @return The key data, encrypted. null on error
   */
  public static byte[] rsaKeyEncrypt(Key aeskey, PublicKey pubKey)
  {
    try {
      // RSA with PKCS#1 padding can only wrap keys noticeably shorter than the RSA modulus; the
      // wrapped output is always modulus-sized.
      Cipher pubCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      pubCipher.init(Cipher.WRAP_MODE, pubKey);
      return pubCipher.wrap(aeskey);
    } catch (NoSuchAlgorithmException e) {
      L.error(e+"");
    } catch (NoSuchPaddingException e) {
      L.error(e+"");
    } catch (InvalidKeyException e) {
      L.error(e+"");
    } catch (IllegalBlockSizeException e) {
      L.error(e+"");
    }
    // Any of the caught failures is logged and turned into null, so callers must null-check.
    return null;
  }

  /**
   * Encrypt the data with a AES/CBC/PKCS5PADDING cipher.
   *
   * @param data The data to encrypt
   * @param aeskey The AES key to use.
   * @param pubKey The public key used to wrap the AES key
   *
   * @return The encrypted data, the generated IV and the wrapped key (the wrapped key is null if wrapping failed).
   */
  public static CipherResult aesEncrypt(byte[] data, Key aeskey, PublicKey pubKey)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
             BadPaddingException
  {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
    SecretKeySpec secretKey = new SecretKeySpec(
        aeskey.getEncoded(),
        "AES"
    );

    // No IV is passed, so the provider generates a fresh one; it must be read back after init.
    cipher.init(Cipher.ENCRYPT_MODE, secretKey);

    // Encryption still succeeds when wrapping fails; the result then carries a null wrapped key.
    return new CipherResult(cipher.doFinal(data), cipher.getIV(), rsaKeyEncrypt(aeskey, pubKey));
  }
  //</editor-fold>

  //region Decryption functions

  /**
   * Return the key decrypted
   *
   * @param privKey The private key
   * @param encryptedKey The encrypted version of the key
   *
   * @return And the decrypted key.
   */
  public static Key decryptRsaEncryptedKey(PrivateKey privKey, byte[] encryptedKey)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
  {
    Cipher newCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    newCipher.init(Cipher.UNWRAP_MODE, privKey);

    // The unwrapped bytes are typed as an AES secret key, matching the key that aesEncrypt wraps.
    return newCipher.unwrap(encryptedKey, "AES", Cipher.SECRET_KEY);
  }

  /**
   * Decrypt the aes data
   * @param aesKey The AES key, already unwrapped
   * @param encryptedData The encrypted data
   * @param iv The iv vector
   *
   * @return The decrypted data
   */
  public static byte[] aesDecrypt(Key aesKey, byte[] encryptedData, byte[] iv)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
      IllegalBlockSizeException, BadPaddingException
  {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
    SecretKeySpec secretKey = new SecretKeySpec(
        aesKey.getEncoded(),
        "AES"
    );
    // The IV must be the one returned by aesEncrypt; AES/CBC requires 16 bytes, or init throws
    // InvalidAlgorithmParameterException.
    IvParameterSpec ivSpec = new IvParameterSpec(iv);

    cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

    // A wrong key or IV usually surfaces here as BadPaddingException.
    return cipher.doFinal(encryptedData);
  }
  //endregion
}
