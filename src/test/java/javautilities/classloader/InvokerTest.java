/*
 * Drives Invoker with the nested Target class. call runs invoke on its own thread and polls the
 * invoker's owned windows for the CallDialog that invoke opens. It fills in the instance name and
 * the parameter values on the event thread, presses a button and returns invoke's result.
 * System.out is swapped for a buffer for each test and restored afterwards, so assertions read
 * just what invoke printed. Objects made by constructors are kept under the instance name and can
 * be passed as arguments or called on later.
 */
package javautilities.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javautilities.Fixture;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Invoker with its CallDialog, the values filled and a button pressed as a user would.
 */
public class InvokerTest {

	/**
	 * Target offers a one-argument constructor, a constructor that takes another kept Target, an
	 * instance method and a static field.
	 */
	public static class Target {
		public static String label = "static";
		String name;
		public Target(String name) {
			this.name = name;
		}
		public Target(String name, int times, Target other) {
			this.name = name + times + other.name;
		}
		public String greet(int times) {
			return name.repeat(times);
		}
		public String toString() {
			return "Target " + name;
		}
	}

	/**
	 * JUnit builds a new instance for each test, so each test starts with an empty Invoker.
	 */
	Invoker invoker = new Invoker(new pwin(new String[0]), "Target");

	ByteArrayOutputStream console = new ByteArrayOutputStream();

	PrintStream out = System.out;

	{
		// An instance initializer, so the redirect happens before each test. Autoflush puts each
		// println into the buffer at once.
		System.setOut(new PrintStream(console, true));
	}

	@After
	public void restore() {
		System.setOut(out);
	}

	// Runs the call, fills the dialog that it opens and presses the button.
	boolean call(Callable<Boolean> call, String button, String instance, String... values) throws Exception {
		FutureTask<Boolean> task = new FutureTask<Boolean>(call);
		// invoke waits for its dialog to be answered, so it must run off the test thread.
		new Thread(task).start();
		CallDialog dialog = null;
		while (dialog == null || !dialog.isShowing()) {
			Thread.sleep(50);
			for (java.awt.Window window : invoker.getOwnedWindows())
				if (window instanceof CallDialog)
					dialog = (CallDialog) window;
		}
		CallDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// Id takes the name the object is kept under, and ft[i] takes the text of parameter i.
			shown.Id.setText(instance);
			for (int i = 0; i < values.length; i++)
				shown.ft[i].setText(values[i]);
		});
		Fixture.click(shown, button);
		return task.get();
	}

	@Test
	public void constructorKeepsTheObjectAndMethodIsCalledOnIt() throws Exception {
		// Ok constructs Target Bob under the name a. The second call finds a and calls greet(2) on
		// it, giving BobBob.
		assertTrue(call(() -> invoker.invoke(Target.class.getConstructor(String.class)), "Ok", "a", "Bob"));
		assertTrue(call(() -> invoker.invoke(Target.class.getMethod("greet", int.class)), "Ok", "a", "2"));
		// The console shows the results alone.
		assertEquals("a = Target Bob\ngreet returned BobBob\n", console.toString());
	}

	@Test
	public void valuesAreTextParsedNumbersOrKeptObjects() throws Exception {
		call(() -> invoker.invoke(Target.class.getConstructor(String.class)), "Ok", "a", "Bob");
		// The third value, a, names the kept object, so other.name is Bob and b becomes "x" + 3 +
		// "Bob".
		call(() -> invoker.invoke(Target.class.getConstructor(String.class, int.class, Target.class)), "Ok", "b", "x", "3", "a");
		assertTrue(console.toString(), console.toString().contains("b = Target x3Bob"));
		// A value that is not a number for an int parameter is reported on the console rather than
		// thrown.
		call(() -> invoker.invoke(Target.class.getMethod("greet", int.class)), "Ok", "a", "x");
		assertTrue(console.toString(), console.toString().contains("NumberFormatException"));
		call(() -> invoker.invoke(Target.class.getMethod("greet", int.class)), "Ok", "never", "1");
		assertTrue(console.toString(), console.toString().contains("No object is kept under the name never"));
		// objs holds only a and b; the two failed calls kept nothing.
		assertEquals(2, invoker.objs.length);
	}

	@Test
	public void helpOpensItsTopicAndCancelCallsNothing() throws Exception {
		// This thread opens help from the dialog titled with the class and method, then closes the
		// help window, while call waits to press Cancel.
		FutureTask<Boolean> help = new FutureTask<Boolean>(() -> {
			Fixture.click(Fixture.window("Method : Target.greet"), "Help");
			Fixture.window("Call Dialog Help").dispose();
			return true;
		});
		new Thread(help).start();
		assertFalse(call(() -> invoker.invoke(Target.class.getMethod("greet", int.class)), "Cancel", "a", "1"));
		assertTrue(help.get());
		assertFalse(console.toString(), console.toString().contains("returned"));
	}

	@Test
	public void fieldShowsItsValue() throws Exception {
		// A field needs no dialog: invoke prints its static value directly.
		invoker.invoke(Target.class.getField("label"));
		assertEquals("label = static\n", console.toString());
	}

	@Test
	public void callDialogsOwnMainShowsASample() throws Exception {
		FutureTask<Void> sample = new FutureTask<Void>(() -> {
			CallDialog.main(new String[0]);
			return null;
		});
		new Thread(sample).start();
		// Clicks Cancel on any CallDialog that is showing, so the sample's main can return; the
		// loop gives up after about 10 s.
		for (int i = 0; i < 100 && !sample.isDone(); i++) {
			Thread.sleep(100);
			for (java.awt.Window window : java.awt.Window.getWindows())
				if (window instanceof CallDialog && window.isShowing())
					Fixture.click(window, "Cancel");
		}
		sample.get();
	}

}
