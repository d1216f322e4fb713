package javautilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.function.Predicate;

import javautilities.common.Compile;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Test helpers: class files made for a test, and the windows the programs open.
 */
public class Fixture {

	/** The folder the programs run from, as the README starts them. */
	public static final String CLASSES = new File("target/classes").getAbsolutePath();

	/** Writes the source to dir and compiles it beside itself; returns the class file. */
	public static File compile(File dir, String name, String source) throws Exception {
		File file = new File(dir, name + ".java");
		Files.writeString(file.toPath(), source);
		if (!new Compile(new File[]{file}).start(new PrintWriter(System.err, true)))
			throw new AssertionError(name + " does not compile");
		return new File(dir, name + ".class");
	}

	/** The visible frame or dialog with that title, waited for up to 10 s. */
	public static Window window(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window.isShowing() && title.equals(window instanceof Frame ? ((Frame) window).getTitle()
						: window instanceof Dialog ? ((Dialog) window).getTitle() : null))
					return window;
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	/** The first component of that type below the container that passes the test, or null. */
	public static <T> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component)))
				return type.cast(component);
			if (component instanceof Container) {
				T found = find((Container) component, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Presses the button with that text in the window, on the event thread. */
	public static void click(Container container, String text) {
		AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
		if (button == null)
			throw new AssertionError("no button " + text);
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The menu item with that text, in the menu or any menu below it. */
	public static JMenuItem item(MenuElement menu, String text) {
		for (MenuElement element : menu.getSubElements()) {
			if (element instanceof JMenuItem && ((JMenuItem) element).getText().equals(text))
				return (JMenuItem) element;
			JMenuItem found = item(element, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Presses Escape on the question titled so, then answers it, asked again, with that button. */
	public static void escapeThenAnswer(String title, String button) {
		new Thread(() -> {
			try {
				Window first = window(title);
				JOptionPane pane = find(first, JOptionPane.class, p -> true);
				SwingUtilities.invokeLater(() -> pane.getActionMap().get("close")
						.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "close")));
				while (first.isShowing())
					Thread.sleep(50);
				click(window(title), button);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	/** Answers the question titled so with that button, from another thread. */
	public static void answerLater(String title, String button) {
		new Thread(() -> {
			try {
				click(window(title), button);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

}
