/*
 * Checks that cl recompiles a class file this JVM rejects from the source beside it, and then
 * loads the result. answerLater presses Yes on the VersionError question from another thread while
 * getclass waits for the answer.
 */
package javautilities.classloader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javautilities.Fixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class clTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void recompilesATooNewClassFromItsSourceBesideIt() throws Exception {
		File file = Fixture.compile(folder.getRoot(), "Newer", "public class Newer { }");
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Major version 65, which this JVM cannot load.
		bytes[7] = 65;
		Files.write(file.toPath(), bytes);
		Fixture.answerLater("VersionError", "Yes");
		Class<?> loaded = new cl(new URL[]{folder.getRoot().toURI().toURL()})
				.getclass(new classloader(new String[0]), bytes, file.getPath());
		assertEquals("Newer", loaded.getName());
		// After recompiling, the file on disk carries major version 61 again.
		assertEquals(61, Files.readAllBytes(file.toPath())[7]);
	}

}
