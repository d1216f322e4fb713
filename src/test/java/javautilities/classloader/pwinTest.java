/*
 * Exercises pwin, the console window, inside the test JVM. ps, eps and outputstream write into its
 * text area, and is reads lines typed into it. type delivers key presses straight to keyPressed on
 * the event thread. Reads run on their own thread because they block until Enter, and awaitRead
 * holds the typing back until a read is waiting.
 */
package javautilities.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javautilities.Fixture;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class pwinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	pwin console = new pwin(new String[0]);

	void type(int code, char c) throws Exception {
		// The event's source is the text area, with time 0 and no modifiers.
		SwingUtilities.invokeAndWait(() -> console.keyPressed(new KeyEvent(console.out, KeyEvent.KEY_PRESSED, 0, 0, code, c)));
	}

	// Waits until the console reads a line, and until read() has set up for it.
	void awaitRead() throws Exception {
		while (!console.reading)
			Thread.sleep(50);
		// reading turns true before read() has finished its setup, so a short extra wait keeps the
		// first key from arriving too early.
		Thread.sleep(100);
	}

	@Test
	public void printsAndReadsTypedLinesThroughTheConsole() throws Exception {
		ps out = new ps(console);
		out.println("hi");
		out.printf("%d%%", 5);
		// println ends the line with a bare \n.
		assertEquals("hi\n5%", console.out.getText());
		Scanner in = new Scanner(new is(console));
		FutureTask<String> line = new FutureTask<String>(() -> in.nextLine() + "|" + in.nextLine());
		new Thread(line).start();
		awaitRead();
		type(KeyEvent.VK_A, 'a');
		type(KeyEvent.VK_B, 'b');
		// Backspace takes back the last typed character, never the output before it.
		type(KeyEvent.VK_BACK_SPACE, '\b');
		// This backspace and the next each have no typed character left, so "5%" stays untouched.
		type(KeyEvent.VK_BACK_SPACE, '\b');
		type(KeyEvent.VK_BACK_SPACE, '\b');
		type(KeyEvent.VK_C, 'c');
		type(KeyEvent.VK_ENTER, '\n');
		// Enter alone is an empty line.
		awaitRead();
		type(KeyEvent.VK_ENTER, '\n');
		// The first line reads as c and the second is empty.
		assertEquals("c|", line.get(10, TimeUnit.SECONDS));
		// Typed characters and each Enter are echoed into the area after the output.
		assertEquals("hi\n5%c\n\n", console.out.getText());
	}

	@Test
	public void streamsWriteBytesAsCharactersAndReadLinesIntoArrays() throws Exception {
		ps out = new ps(console);
		eps err = new eps(console);
		// Offset 1, length 2 of "ab\n" writes b and a newline.
		out.write("ab\n".getBytes(), 1, 2);
		out.write('c');
		err.write("de".getBytes(), 0, 2);
		err.write('f');
		err.printf("%d tail", 2);
		err.println((Object) null);
		assertFalse(err.checkError());
		// The stream behind them writes each byte as its number, len bytes from off.
		new outputstream(console).write("xab".getBytes(), 1, 2);
		assertEquals("b\ncdef2 tailnull\n9798", console.out.getText());
		// available counts what is left of the current line.
		is in = new is(console);
		// No line has been typed yet, so nothing is available.
		assertEquals(0, in.available());
		byte[] bytes = new byte[64];
		// A ranged read takes len bytes from off and read() goes on in the line it loaded; skip
		// stops at the end of the line.
		FutureTask<String> read = new FutureTask<String>(() -> in.read(bytes) + " " + in.available() + " "
				+ (char) in.read() + " " + in.available() + " " + in.read() + " " + in.read(bytes, 4, 2) + " "
				+ (char) in.read() + " " + in.skip(5));
		new Thread(read).start();
		awaitRead();
		type(KeyEvent.VK_A, 'a');
		type(KeyEvent.VK_ENTER, '\n');
		awaitRead();
		type(KeyEvent.VK_C, 'c');
		type(KeyEvent.VK_ENTER, '\n');
		awaitRead();
		type(KeyEvent.VK_X, 'x');
		type(KeyEvent.VK_Y, 'y');
		type(KeyEvent.VK_Z, 'z');
		type(KeyEvent.VK_W, 'w');
		type(KeyEvent.VK_ENTER, '\n');
		// Trace: read(bytes) loads "a\n" and returns 2, leaving 0 available. read() loads "c\n",
		// returns c and leaves 1. The next read() returns 10 for the newline. read(bytes, 4, 2)
		// loads "xyzw\n" and takes xy. read() returns z, and skip(5) passes w and the newline
		// before stopping at the line's end, so it returns 2.
		assertEquals("2 0 c 1 10 2 z 2", read.get(10, TimeUnit.SECONDS));
		assertEquals("a\n", new String(bytes, 0, 2));
		assertEquals("xy", new String(bytes, 4, 2));
	}

	@Test
	public void menusSetTheMetalThemeAndSaveTheText() throws Exception {
		console.write("saved text");
		// The theme menu items switch Metal's current theme.
		SwingUtilities.invokeAndWait(() -> Fixture.item(console.menuBar, "Default").doClick());
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof DefaultMetalTheme);
		SwingUtilities.invokeAndWait(() -> Fixture.item(console.menuBar, "Ocean").doClick());
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof OceanTheme);
		File saved = new File(folder.getRoot(), "console.txt");
		// invokeAndWait on Save returns only after the chooser closes, so another thread picks the
		// file and approves it.
		new Thread(() -> {
			try {
				JFileChooser chooser = Fixture.find(Fixture.window("Save"), JFileChooser.class, c -> true);
				SwingUtilities.invokeLater(() -> {
					chooser.setSelectedFile(saved);
					chooser.approveSelection();
				});
			} catch (InterruptedException e) {
			}
		}).start();
		SwingUtilities.invokeAndWait(() -> Fixture.item(console.menuBar, "Save").doClick());
		// The saved file holds exactly the area's text, with no added line end.
		assertEquals("saved text", Files.readString(saved.toPath()));
	}

}
