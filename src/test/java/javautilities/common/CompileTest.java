/*
 * Checks Compile on single source files in a temporary folder. On success the class file is
 * written next to its source; on failure start returns false and the compiler's messages, which
 * name the source file, go to the given writer.
 */
package javautilities.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void compilesBesideTheSource() throws Exception {
		File source = folder.newFile("Good.java");
		Files.writeString(source.toPath(), "public class Good { }");
		// The messages go into a StringWriter that is never read, since only the result matters
		// here.
		assertTrue(new Compile(new File[]{source}).start(new PrintWriter(new StringWriter(), true)));
		assertTrue(new File(folder.getRoot(), "Good.class").exists());
	}

	@Test
	public void brokenSourceReturnsFalseWithTheMessage() throws Exception {
		File source = folder.newFile("Broken.java");
		// The missing initializer makes this a syntax error.
		Files.writeString(source.toPath(), "public class Broken { int x = ; }");
		StringWriter messages = new StringWriter();
		assertFalse(new Compile(new File[]{source}).start(new PrintWriter(messages, true)));
		assertTrue(messages.toString(), messages.toString().contains("Broken.java"));
	}

}
