/*
 * Runs the applet viewer on applet classes compiled into a temporary folder, then drives its
 * dimensions dialog, menus and applet context from the test thread while the viewer is built on
 * the event thread. open starts the viewer through a FutureTask passed to invokeLater and waits
 * for the dialog by its title. size fills the dialog on the event thread and presses Ok. Tests
 * call viewer.get() only after size has pressed Ok. seen reads the record that Demo or Other keeps
 * of its own calls.
 */
package javautilities.appletviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;

import javautilities.Fixture;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer on applet class files made for the test, its dialog filled and pressed as a user would.
 */
public class appletviewerTest {

	/**
	 * Class-wide, so the classes compiled once in applets serve every test in the class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void applets() throws Exception {
		// Demo appends the values of the parameters color and SIZE. The dialog test names its rows
		// color and size, so its expected "red 10" needs the viewer to match parameter names
		// regardless of case.
		Fixture.compile(folder.getRoot(), "Demo", "public class Demo extends java.applet.Applet { public static String seen = \"\";"
				+ " public void init() { seen += getParameter(\"color\") + \" \" + getParameter(\"SIZE\"); } }");
		// Each lifecycle method of Other appends its name, so seen shows the order of the viewer's
		// calls.
		Fixture.compile(folder.getRoot(), "Other", "public class Other extends java.applet.Applet { public static String seen = \"\";"
				+ " public void init() { seen += \"init;\"; } public void start() { seen += \"start;\"; } public void stop() { seen += \"stop;\"; }"
				+ " public void destroy() { seen += \"destroy;\"; } }");
		Fixture.compile(folder.getRoot(), "NotApplet", "public class NotApplet { }");
	}

	/**
	 * A FutureTask lets the test thread fetch the viewer that was constructed on the event thread.
	 */
	FutureTask<appletviewer> viewer;

	appletviewer.DimensionDialog dialog;

	// Starts the viewer on the applet and waits for its dimensions dialog.
	void open(String name) throws Exception {
		viewer = new FutureTask<appletviewer>(() -> new appletviewer(new File(folder.getRoot(), name + ".class")));
		SwingUtilities.invokeLater(viewer);
		// The dialog's title ends with the class file's name, and that title is how window finds
		// it.
		dialog = (appletviewer.DimensionDialog) Fixture.window("Enter the Dimensions & Applet Tags : " + name + ".class");
	}

	void size(String width, String height) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog.widthField.setText(width);
			dialog.heightField.setText(height);
		});
		// click only queues doClick, so the sleep gives the event thread time to check the fields
		// or close the dialog before the test reads them.
		Fixture.click(dialog, "Ok");
		Thread.sleep(300);
	}

	Object seen(appletviewer shown) throws Exception {
		// seen is a static field of the applet's own class, so it is read with a null instance.
		return shown.applet.getClass().getField("seen").get(null);
	}

	@Test
	public void dialogTakesASizeAndParametersThatInitReads() throws Exception {
		open("Demo");
		size("abc", "10");
		// Bad input is reported by replacing the field's text, and the dialog stays open for
		// another try.
		assertEquals("Enter numerical value for width", dialog.widthField.getText());
		size("0", "10");
		assertEquals("Enter value for width > 0", dialog.widthField.getText());
		assertTrue(dialog.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			// Column 0 of a row takes the parameter's name and column 1 its value.
			dialog.table.setValueAt("color", 0, 0);
			dialog.table.setValueAt("red", 0, 1);
		});
		// A new empty row appears while the last one has a name.
		for (int i = 0; i < 50 && dialog.table.getRowCount() < 2; i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
			dialog.table.setValueAt("size", 1, 0);
			dialog.table.setValueAt("10", 1, 1);
		});
		size("300", "200");
		assertEquals("red 10", seen(viewer.get()));
		// The applet's preferred width follows the width typed into the dialog.
		assertEquals(300, viewer.get().applet.getPreferredSize().width);
	}

	@Test
	public void fileMenuReachesTheApplet() throws Exception {
		open("Other");
		size("100", "100");
		appletviewer shown = viewer.get();
		// All three clicks run in one event-thread task, so the record is complete when
		// invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			shown.frame.getJMenuBar().getMenu(0).getItem(0).doClick();
			shown.frame.getJMenuBar().getMenu(0).getItem(1).doClick();
			shown.frame.getJMenuBar().getMenu(0).getItem(3).doClick();
		});
		// Reload stops, destroys, initialises and starts the applet.
		assertEquals("init;start;stop;stop;destroy;init;start;", seen(shown));
		// Exit's question asks again after Escape.
		Fixture.escapeThenAnswer("Quit?", "No");
		// ask blocks until answered. The helper presses Escape first and No only on the repeat, so
		// false can only come from the second asking.
		assertFalse(shown.ask("Are you sure,\nyou want to quit?", "Quit?"));
	}

	@Test
	public void helpOpensItsTopicsAndAboutItsMessage() throws Exception {
		open("Other");
		Fixture.click(dialog, "Help");
		Fixture.window("AppletViewer Parameter Help").dispose();
		size("100", "100");
		appletviewer shown = viewer.get();
		// invokeLater returns at once, which leaves the test thread free to find each window that
		// the menu item opens and close it.
		SwingUtilities.invokeLater(() -> shown.frame.getJMenuBar().getMenu(1).getItem(0).doClick());
		Fixture.window("AppletViewer Help").dispose();
		SwingUtilities.invokeLater(() -> shown.frame.getJMenuBar().getMenu(1).getItem(1).doClick());
		Fixture.click(Fixture.window("About"), "OK");
	}

	@Test
	public void contextKeepsStreamsFindsAppletsShowsStatusAndGrows() throws Exception {
		open("Other");
		size("100", "100");
		appletviewer shown = viewer.get();
		InputStream one = new ByteArrayInputStream(new byte[1]);
		// Keys match regardless of case: ONE replaces the stream under One, and the key keeps its
		// first spelling.
		shown.setStream("One", new ByteArrayInputStream(new byte[0]));
		shown.setStream("ONE", one);
		shown.setStream("two", new ByteArrayInputStream(new byte[2]));
		assertSame(one, shown.getStream("one"));
		assertNull(shown.getStream("three"));
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = shown.getStreamKeys(); it.hasNext();)
			keys.add(it.next());
		// Keys come back in the order they were first stored.
		assertEquals(List.of("One", "two"), keys);
		// remove takes the key that next gave, once, and iterating goes on after it.
		Iterator<String> it = shown.getStreamKeys();
		assertThrows(IllegalStateException.class, it::remove);
		it.next();
		it.remove();
		assertThrows(IllegalStateException.class, it::remove);
		assertEquals("two", it.next());
		assertFalse(it.hasNext());
		assertNull(shown.getStream("One"));
		List<String> applets = new ArrayList<String>();
		for (Enumeration<java.applet.Applet> e = shown.getApplets(); e.hasMoreElements();)
			applets.add(e.nextElement().getClass().getName());
		// Sorting makes the check independent of the order in which getApplets yields the applets.
		applets.sort(null);
		assertEquals(List.of("Demo", "Other"), applets);
		SwingUtilities.invokeAndWait(() -> shown.showStatus("loading"));
		assertEquals("loading", shown.status.getText());
		int width = shown.frame.getWidth();
		// Asking for a larger applet grows the frame around it.
		SwingUtilities.invokeAndWait(() -> shown.appletResize(900, 700));
		assertTrue(shown.frame.getWidth() > width);
	}

}
