/*
 * Text helpers for Base64, salted SHA-256 hashing, hex conversion and percent-encoding. encode
 * walks the input one character at a time, using shouldEncode to pick characters and encodeChar to
 * produce their escapes.
 */
package pmti.ldonios.lib.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
	
	public static String byteToBase64(byte[] data){
		/**
		 * byte array to base64 string representation
		 * */
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
	
	/**
	 * Hashes the salt first and the UTF-8 password second, then hashes the 32-byte digest 1000
	 * more times; changing the salt order, charset or count changes every hash produced.
	 */
	public static String getHash(String password, byte[] salt)
	throws NoSuchAlgorithmException, UnsupportedEncodingException {
		
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.reset();
		digest.update(salt);		
		byte[] input = digest.digest(password.getBytes("UTF-8"));
		
		for (int i = 0; i < 1000; i++) {
			digest.reset();
			input = digest.digest(input);
		}
		// Base64.DEFAULT wraps long output and ends the text with a newline, unlike NO_WRAP.
		return byteToBase64(input);		
	}
	
	public static String hexToString(String hex){				
		// Splits into 2-character chunks: "4869" gives "48","69", i.e. "Hi".
		String[] list = hex.split("(?<=\\G.{2})");	
		// Each chunk becomes one byte; an odd-length input leaves a one-digit last chunk, so "486"
		// gives 0x48 and 0x06. The bytes are decoded with the platform default charset.
		ByteBuffer buffer = ByteBuffer.allocate(list.length);
		for(String s: list) buffer.put((byte) Integer.parseInt(s, 16));
		return new String(buffer.array());
	}
	
	/**
	 * convert a String to its hex equivalent
	 * */
	public static String stringToHex(String string) {
	    // Each char becomes four lowercase hex digits separated by spaces, so "Hi" gives "0048
	    // 0069"; 200 is only the builder's starting capacity.
	    StringBuilder buf = new StringBuilder(200);
	    for (char ch: string.toCharArray()) {
	        if (buf.length() > 0)
	            buf.append(' ');
	        buf.append(String.format("%04x", (int) ch)); 
	    }
	    
	    return buf.toString();
	}	
	
	public static String replaceUnsafeChar(String input) {
		StringBuilder result = new StringBuilder();
		for (char c : input.toCharArray()) result.append(replaceChar(c));		
		return result.toString();
	}
	
	private static String replaceChar(char c) {
		// Only '/' is replaced, so "a/b" becomes "a_b".
		if (c == '/') return "_";
		return String.valueOf(c);
	}
	
	public static String encode(String input) {
		StringBuilder result = new StringBuilder();
		for (char c : input.toCharArray()) {
			if (shouldEncode(c)) {
				result.append(encodeChar(c));
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	private static String encodeChar(char c) {
		// Space and colon get fixed escapes, since URLEncoder would turn a space into '+'; other
		// characters become UTF-8 percent escapes, e.g. 'é' becomes "%C3%A9".
		if (c == ' ') return "%20";
		else if (c == ':') return "%3A";	
		else{
			try {
				return URLEncoder.encode(String.valueOf(c), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Reached only if the runtime lacks UTF-8, which Java requires every platform to
				// support.
				throw new IllegalStateException(e);
			}
		}		
	}
	
	private static boolean shouldEncode(char c) {		
		// The conditions reduce to c <= 0x20 or c >= 0x7F, plus '"', ':', '<' and '>'.
		if ((c <= 0x20 && c < 0x5F) || (c > 0x5F && c >= 0x7F)) return true;
		else if (c == 0x22 || c == 0x3A || c == 0x3C || c == 0x3E) return true;		
		else return false;
	}
}
