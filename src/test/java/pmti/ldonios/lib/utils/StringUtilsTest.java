/*
 * Checks the StringUtils encoding helpers: Base64 output, a salted hash that depends on both input
 * and salt, hex conversions, and the replacement and percent-encoding of unsafe characters.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void base64AndSaltedHash() throws Exception {
		// The expected Base64 ends with a line break, so callers get output with a trailing
		// newline.
		assertEquals("SGk=\n", StringUtils.byteToBase64("Hi".getBytes()));
		String hash = StringUtils.getHash("secret", new byte[] {1, 2, 3});
		assertEquals(hash, StringUtils.getHash("secret", new byte[] {1, 2, 3}));
		assertNotEquals(hash, StringUtils.getHash("secret", new byte[] {1, 2, 4}));
	}

	@Test
	public void hexConversions() {
		assertEquals("Hi", StringUtils.hexToString("4869"));
		// Hex is read as UTF-8 bytes, so two bytes can decode to one character.
		assertEquals("\u00e9", StringUtils.hexToString("c3a9"));
		// Each character becomes four hex digits of its code, and the groups are separated by a
		// space.
		assertEquals("0048 0069", StringUtils.stringToHex("Hi"));
	}

	@Test
	public void unsafeCharsAreReplacedAndEncoded() {
		assertEquals("apps_v2_app.apk", StringUtils.replaceUnsafeChar("apps/v2/app.apk"));
		// Space, colon, quote, angle brackets and non-ASCII characters are percent-encoded as
		// UTF-8 bytes, while the hyphen stays as it is.
		assertEquals("a%20b%3Ac%22%3C%3E%C3%A9-d", StringUtils.encode("a b:c\"<>\u00e9-d"));
	}
}
