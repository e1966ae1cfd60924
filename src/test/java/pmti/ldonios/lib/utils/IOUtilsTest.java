/*
 * Checks IOUtils file writing. writeStringTo must replace a file's whole content, and
 * saveFileToDir must copy a whole stream into a named file. Both return the absolute path they
 * wrote.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IOUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writeStringToReplacesTheContentAndReturnsThePath() throws Exception {
		File file = folder.newFile("note.txt");
		// Longer old content shows the file is truncated: writing "new" must leave exactly three
		// bytes.
		Files.write(file.toPath(), "an older and longer text".getBytes());
		assertEquals(file.getAbsolutePath(), IOUtils.writeStringTo("new", file));
		assertEquals("new", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void saveFileToDirCopiesTheWholeStream() throws Exception {
		byte[] data = new byte[3000];
		// Casting i to byte wraps, so the values run 0..127, then -128..-1, and repeat. Any
		// skipped or repeated chunk therefore changes the content.
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		String path = IOUtils.saveFileToDir(folder.getRoot(), "data.bin", new ByteArrayInputStream(data));
		assertEquals(new File(folder.getRoot(), "data.bin").getAbsolutePath(), path);
		assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
	}
}
