/*
 * Tests the manager's process table, its quit prompt and its row popup. The first test starts a
 * real child JVM through load.main, polls the table until the row shows a positive number in
 * column 2, then ends it with endclass. The popup test installs a fake Process whose output stream
 * is the shared sent buffer, plus Target as the row's class, so pick can read back exactly what
 * each popup item writes.
 */
package javautilities.loadedclassmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javautilities.Fixture;
import javautilities.classloader.cl;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class loadedclassmanagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit makes a new test instance per test method, so each test gets a fresh manager.
	 */
	loadedclassmanager manager = new loadedclassmanager();

	/**
	 * Supplies a constructor and methods whose popup labels the popup test clicks; the fake
	 * process never runs their bodies.
	 */
	public static class Target {
		public Target(String name) {
		}
		public static void main(String[] args) {
		}
		public String greet(int times) {
			return "";
		}
		public int count() {
			return 0;
		}
	}

	@Test
	public void loadStartsAClassInItsJvmAndEndClassEndsIt() throws Exception {
		// The children are started from the classes folder, as the README runs the manager.
		System.setProperty("java.class.path", Fixture.CLASSES);
		// The queue holds whole lines, so a folder name with a space stays one path.
		File file = Fixture.compile(folder.newFolder("my classes"), "Sleeper",
				"public class Sleeper { public static void main(String[] a) throws Exception { Thread.sleep(60000); } }");
		SwingUtilities.invokeAndWait(() -> {
			manager.initialize(null);
			manager.createGUI();
			manager.frame.setVisible(true);
		});
		load.main(new String[]{new File(folder.getRoot(), "Sleeper.txt").getPath()});
		// A class file that does not load is passed over, and the queue goes on.
		File bad = folder.newFile("Bad.class");
		Files.writeString(bad.toPath(), "not a class");
		load.main(new String[]{bad.getPath()});
		load.main(new String[]{file.getPath()});
		// Waits up to 300 polls of 100 ms, about 30 seconds, until a row exists and column 2 holds
		// a positive integer with no leading zero.
		for (int i = 0; i < 300 && (manager.tableModel.getRowCount() == 0
				|| !String.valueOf(manager.tableModel.getValueAt(0, 2)).matches("[1-9][0-9]*")); i++)
			Thread.sleep(100);
		// Only the compiled Sleeper yields a row.
		assertEquals(1, manager.tableModel.getRowCount());
		assertEquals("Sleeper", manager.tableModel.getValueAt(0, 0));
		assertTrue(Long.parseLong((String) manager.tableModel.getValueAt(0, 2)) > 0);
		// The Process is taken before the row is ended, so the test can still wait on it
		// afterwards.
		Process child = manager.processes[0];
		SwingUtilities.invokeAndWait(() -> {
			manager.processlist.getSelectionModel().setSelectionInterval(0, 0);
			manager.endclass.doClick();
		});
		assertEquals(0, manager.tableModel.getRowCount());
		// waitFor with a timeout returns true only if the child exited within 10 seconds.
		assertTrue(child.waitFor(10, TimeUnit.SECONDS));
	}

	@Test
	public void quitAsksAgainAfterEscape() throws Exception {
		manager.initialize(null);
		// Escape must not count as an answer, so the later No makes ask return false.
		Fixture.escapeThenAnswer("Quit?", "No");
		assertFalse(manager.ask("Do you want to currently stop\nthe services by Java Utilities?", "Quit?"));
	}

	// What the popup writes to the child.
	ByteArrayOutputStream sent = new ByteArrayOutputStream();

	// Right-clicks the first row and picks the item from its popup.
	String pick(String text) throws Exception {
		sent.reset();
		// A single right-button click at 5,5 on the table, with popupTrigger false.
		SwingUtilities.invokeAndWait(() -> manager.mouseClicked(
				new MouseEvent(manager.processlist, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
		// The popup may sit in any window, so every window is searched for a visible popup.
		for (Window window : Window.getWindows()) {
			JPopupMenu popup = Fixture.find(window, JPopupMenu.class, JPopupMenu::isVisible);
			if (popup != null)
				SwingUtilities.invokeAndWait(() -> {
					Fixture.item(popup, text).doClick();
					popup.setVisible(false);
				});
		}
		return sent.toString();
	}

	@Test
	public void popupSendsTheCommandsTheChildReads() throws Exception {
		manager.initialize(null);
		// exitValue throws IllegalThreadStateException, so the fake process looks as if it were
		// still running.
		manager.processes = new Process[]{new Process() {
			public OutputStream getOutputStream() {
				return sent;
			}
			public InputStream getInputStream() {
				return InputStream.nullInputStream();
			}
			public InputStream getErrorStream() {
				return InputStream.nullInputStream();
			}
			public int waitFor() {
				return 0;
			}
			public int exitValue() {
				throw new IllegalThreadStateException();
			}
			public void destroy() {
			}
		}};
		manager.processClasses = new Class[]{Target.class};
		// The expected index comes from cl.methods itself, so the test does not rely on reflection
		// order.
		int greet = Arrays.asList(cl.methods(Target.class)).indexOf(Target.class.getMethod("greet", int.class));
		// Row 0, then M, greet's index and x.
		assertEquals("0M" + greet + "x", pick("java.lang.String greet(int)"));
		// Target's only constructor has index 0.
		assertEquals("0C0x", pick(Target.class.getName() + "(java.lang.String)"));
		// The priority items write a leading space instead of a row number.
		assertEquals(" P9", pick("Maximum"));
		assertEquals(" P1", pick("Minimum"));
	}

}
