/*
 * Starts javautilities.classloader.classloader as a child JVM on the built classes, with a
 * generated Sleeper class as the program it runs, and talks to it through the child's stdin and
 * stdout. Sleeper writes its arguments to ran.txt, sleeps, and then writes the console's text to
 * shown.txt. It reaches that text through the private fields window and out behind System.out. The
 * child is killed forcibly after each test.
 */
package javautilities.classloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javautilities.Fixture;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The classloader in its own JVM, as the manager starts it, driven through its stdin channel.
 */
public class classloaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Process child;

	File ran, shown;

	// main writes its arguments to a file, sleeps, then writes the console's text to another.
	File sleeper(int millis) throws Exception {
		// These paths are written into Sleeper's source, so they must be set before it is
		// compiled.
		ran = new File(folder.getRoot(), "ran.txt");
		shown = new File(folder.getRoot(), "shown.txt");
		// count is a static field whose value a later channel command makes the console print.
		return Fixture.compile(folder.getRoot(), "Sleeper", "public class Sleeper { public static int count = 7;"
				+ " public static void main(String[] a) throws Exception { java.nio.file.Files.writeString("
				+ "java.nio.file.Path.of(\"" + ran + "\"), String.join(\"|\", a)); Thread.sleep(" + millis + ");"
				+ " java.nio.file.Files.writeString(java.nio.file.Path.of(\"" + shown + "\"),"
				+ " ((javax.swing.text.JTextComponent) get(get(System.out, \"window\"), \"out\")).getText()); }"
				+ " static Object get(Object o, String name) throws Exception {"
				+ " java.lang.reflect.Field f = o.getClass().getDeclaredField(name); f.setAccessible(true); return f.get(o); } }");
	}

	void start(String... args) throws Exception {
		// Four fixed words (the java binary, -cp, the class folder and the main class) come before
		// the given arguments.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = Fixture.CLASSES;
		command[3] = "javautilities.classloader.classloader";
		System.arraycopy(args, 0, command, 4, args.length);
		child = new ProcessBuilder(command).start();
	}

	void waitForRan() throws InterruptedException {
		for (int i = 0; i < 200 && !ran.exists(); i++)
			Thread.sleep(100);
		assertTrue("main did not run", ran.exists());
		Thread.sleep(200);
	}

	// Sends a command and returns what the child answers.
	byte[] send(String command) throws Exception {
		child.getOutputStream().write(command.getBytes());
		child.getOutputStream().flush();
		// The answer is whatever has arrived after 700 ms, so a slow child yields a short or empty
		// array.
		Thread.sleep(700);
		InputStream in = child.getInputStream();
		return in.readNBytes(in.available());
	}

	@After
	public void end() {
		if (child != null)
			child.destroyForcibly();
	}

	@Test
	public void runsMainAndAnswersTheChannel() throws Exception {
		// The 8 s sleep keeps main running while the commands below reach the child.
		start(sleeper(8000).getPath());
		waitForRan();
		assertEquals("", Files.readString(ran.toPath()));
		// While main is still running, A answers the single byte 0.
		assertArrayEquals(new byte[]{0}, send(" A"));
		// B answers a positive number written as decimal text.
		assertTrue(Long.parseLong(new String(send(" B"))) > 0);
		// The field's index ends with one byte, and the channel goes on after it.
		send("0F0x");
		assertTrue(Long.parseLong(new String(send(" B"))) > 0);
		assertArrayEquals(new byte[]{0}, send(" H"));
		// The priority comes as a digit; main's thread is the one named Thread-n.
		send(" P9");
		// jcmd reaches the child by its pid and lists its threads with their priorities.
		Process threads = new ProcessBuilder(System.getProperty("java.home") + "/bin/jcmd", "" + child.pid(), "Thread.print").start();
		assertTrue(new String(threads.getInputStream().readAllBytes()).matches("(?s).*\"Thread-\\d+\" #\\d+ prio=9 .*"));
		// Once main has ended, A answers 1.
		byte[] answer = send(" A");
		// Retries up to 30 more times, about 700 ms each, until main's 8 s sleep ends.
		for (int i = 0; i < 30 && answer[0] == 0; i++)
			answer = send(" A");
		assertArrayEquals(new byte[]{1}, answer);
		// The console shows the call's result, not the commands.
		assertEquals("count = 7\n", Files.readString(shown.toPath()));
	}

	@Test
	public void questionsOutlastEscapeAndTheArgumentDialogItsCloseButton() throws Exception {
		// Escape on the first Exit? question only makes ask show it again, and the No given then
		// makes it return false.
		Fixture.escapeThenAnswer("Exit?", "No");
		assertFalse(classloader.ask("Do you wish to terminate?", "Exit?"));
		Fixture.escapeThenAnswer("Quit?", "Yes");
		assertTrue(new pwin(new String[0]).ask("Do you really want to quit?", "Quit?"));
		// ArgumentDialog is an inner class, so it needs a classloader instance.
		classloader.ArgumentDialog dialog = new classloader(new String[0]).new ArgumentDialog();
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		Fixture.window(dialog.getTitle());
		SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		// A window-closing event leaves the argument dialog visible.
		assertTrue(dialog.isVisible());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void secondArgumentAsksMainsArguments() throws Exception {
		// "ask" as the second argument makes the child ask for main's arguments before running it.
		start(sleeper(0).getPath(), "ask");
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		// Up to 8 tries: each click focuses the dialog, then a, space, b and Enter are typed; the
		// loop stops once main has run.
		for (int i = 0; i < 8 && !ran.exists(); i++) {
			Thread.sleep(1500);
			// The dialog stands at the middle of the screen.
			robot.mouseMove(Toolkit.getDefaultToolkit().getScreenSize().width / 2,
					Toolkit.getDefaultToolkit().getScreenSize().height / 2);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			for (int key : new int[]{KeyEvent.VK_A, KeyEvent.VK_SPACE, KeyEvent.VK_B, KeyEvent.VK_ENTER}) {
				robot.keyPress(key);
				robot.keyRelease(key);
			}
		}
		waitForRan();
		// The typed line is split at the space into two arguments, which Sleeper joins with "|".
		assertEquals("a|b", Files.readString(ran.toPath()));
	}

}
