/*
 * Loads the class file named by the first argument and either shows it in appletviewer, when it
 * extends Applet and the user agrees, or runs its public static void main(String[]) on a new
 * thread. The constructor works in a fixed order: console streams, class bytes and folder URLs
 * handed to cl, reflection data into static fields, an optional argument dialog, then the command
 * thread and finally the main thread. The command thread reads letter commands from the process's
 * real standard input and answers on its real standard output, acting on the console window, the
 * main thread and Invoker. initialize must run before createGUI, which only places the components
 * initialize builds.
 */
package javautilities.classloader;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;

import javautilities.appletviewer.appletviewer;
import javautilities.common.layout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**<PRE>
 * Responsible for dynamically loading the .class file using ClassManager,
 * its GUI front-end and creating the objects like 'messages console',
 * 'class details panel' and then putting them into the GUI panel.
 * </PRE>*/

@SuppressWarnings("serial")
public class classloader implements Runnable {

	/**
	 * Simple class name from loader.name(), used as the console name and in dialog titles.
	 */
	static String name;

	/**
	 * Class path plus a trailing separator, or, when no file argument was given, the absolute
	 * folder of this class's package; initialize builds the icon path from it.
	 */
	static String appDir;

	/**
	 * Path of the class file as given in args[0], or empty when it was missing.
	 */
	static String filePath;

	static String location;

	/**
	 * Message of the cause of the last failed main invocation.
	 */
	static String errorMessage;

	/**
	 * Arguments passed to main; empty unless the argument dialog was shown.
	 */
	static String[] arguments;

	/**
	 * Parent window for ask, note and the argument dialog; null until initialize runs.
	 */
	static JDialog mainDialog;

	/**
	 * Console-backed streams, installed as System.in, System.out and System.err before main runs.
	 */
	static is in;

	static ps out;

	static eps err;

	static pwin console;

	JMenuBar menu;
	
	JSplitPane splitpane;

	JLabel classnamelabel, descriptionlabel, pathlabel;

	JCheckBox hidecheckbox, supresscmdcheckbox;

	JButton runbutton;

	JTextArea commentconsole;

	JPanel mainpane, objectpanel;
	
	/**
	 * Opened on the file descriptor itself, so it still reads the process's real input after
	 * System.setIn swaps System.in for the console stream; the command thread reads commands here.
	 */
	FileInputStream stdin;
	
	/**
	 * Likewise bound to the real standard output, where the command thread sends its replies.
	 */
	FileWriter stdout;

	static Class loadedClass;

	/**
	 * Public methods, inherited ones included; searched for main.
	 */
	static Method[] methods;

	static Method mainMethod;

	static Constructor<?>[] constructors;

	/**
	 * Declared fields of any access, unlike the public fields the F command indexes.
	 */
	static Field[] fields;

	/**
	 * Carries out the C, M and F commands on the member they select.
	 */
	Invoker objectInvoker;

	/**
	 * isApplet is set when the user accepts applet loading and then skips both the argument dialog
	 * and the main call; running holds the last answer to an A command.
	 */
	boolean isApplet, running;

	/**Constructor of the 'classloader' class. When this object is created,
		the '.class' file is loaded, if it is an applet then the approp-
		riate action is taken and if its an application then its methods,
		fields and constructors are collected and its main method is run.*/

	public classloader(String[] args) throws Exception {
		
		super();
		
		console = new pwin(args);
		
		in = new is(console);
		
		out = new ps(console);
		
		err = new eps(console);
		
		try {
			
			// With no arguments, args[0] throws and the catch below takes over.
			filePath = new File(args[0]).getPath();
			
			appDir = System.getProperty("java.class.path")+ File.separatorChar;
			
			errorMessage = null;
			
		} catch (Exception exp) {
			
			// appDir becomes this class's package folder and the constructor returns before
			// anything is loaded, leaving only the console streams set up.
			appDir = new File(classloader.class.getResource("").toURI()).getAbsolutePath();
			
			filePath = "";
		
			return;
			
		}
		
		// Points java.class.path at the folder holding the file; filePath needs at least one
		// separator, since lastIndexOf gives -1 otherwise and substring throws.
		System.setProperty("java.class.path", filePath.substring(0, filePath
				.lastIndexOf(File.separatorChar)));

		name = "";

		location = "";

		arguments = new String[0];

		String filepathr = filePath;

		// File reference for reading the file.

		File classfile = new File(filepathr);

		// file reader

		FileInputStream reader = new FileInputStream(classfile);

		int i = 0, j = 0;

		// The whole file is read in one call into an array sized from the file length.
		byte[] contents = new byte[(int) classfile.length()];

		reader.read(contents);

		// Close the file reader

		reader.close();

		// Counts separators and then adds one, so the URL array gets two slots beyond the ancestor
		// folders.
		for (i = 0; i < filepathr.length(); i++)
			if (filepathr.charAt(i) == File.separatorChar)
				j++;

		j++;

		// For C:\a\B.class, two separators give four URLs: "C:" and "C:\a" from the loop below,
		// then the file itself and its first three characters "C:\".
		URL[] urls = new URL[j + 1];

		j = 0;

		for (i = 0; i < filepathr.length(); i++)
			if (filepathr.charAt(i) == File.separatorChar)
				urls[j++] = new File(filepathr.substring(0, i)).toURL();

		urls[urls.length - 2] = new File(filepathr).toURL();

		urls[urls.length - 1] = new File(filepathr.substring(0, 3)).toURL();

		/** We just create a url loader object for loading the contents of
		the '.class' file into it and to get the class.*/

		cl loader = new cl(urls);

		// The loaded class, together with loader.name() and loader.path(), fills the static fields
		// read by the threads and the GUI.
		loadedClass = loader.getclass(this, contents, filepathr);

		loader.rc(loadedClass);

		name = loader.name();

		console.setName(name);

		location = loader.path();

		isApplet = false;

		// A RuntimeException here, such as the HeadlessException that new Applet() throws without
		// a display, is swallowed and the class is treated as an application.
		try {

			// The first test holds when a plain Applet is an instance of the loaded class, that
			// is, when the class is Applet or a supertype of it. The second holds when the class
			// extends Applet, directly or through other classes, abstract ones too. An interface
			// is handled as an application.
			if(loadedClass.isInstance(new Applet()) || Applet.class.isAssignableFrom(loadedClass))
				if (ask("This class seems an instance of an applet.\nShould classloader proceed loading the\nclass as an applet?",
					"Load as an Applet?")) {
					
					isApplet = true;

					// The applet is built on the event thread; newInstance needs an accessible
					// no-argument constructor, and any failure only prints a stack trace.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {

							try {

								new appletviewer((Applet) loadedClass
										.newInstance(), name, new File(filePath));

							} catch (Exception e) {

								e.printStackTrace();

							}

						}

					});

				}			
			
		} catch (RuntimeException exception) {
		
		}

		methods = loadedClass.getMethods();

		mainMethod = null;

		fields = loadedClass.getDeclaredFields();

		constructors = loadedClass.getConstructors();

		objectInvoker = new Invoker(console, name);

		for (int index = 0; index < methods.length; index++) {

			// A method is main only if its name matches case-insensitively, its modifiers are
			// exactly "public static" (so a final or synchronized main is rejected), it returns
			// void and it takes one parameter.
			if (methods[index].getName().equalsIgnoreCase("main"))
				if (Modifier.toString(methods[index].getModifiers() & Modifier.methodModifiers())
						.equalsIgnoreCase("public static"))
					if (methods[index].getReturnType().getName()
							.equalsIgnoreCase("void"))
						if (methods[index].getParameterTypes().length == 1) {

							// Names of String[] types begin with "[Ljava.lang.String"; a
							// one-parameter main of another type only has that type printed. When
							// several match, the last one wins; when none does, mainMethod stays
							// null.
							if (methods[index].getParameterTypes()[0].getName()
									.startsWith("[Ljava.lang.String"))
								mainMethod = methods[index];
							else
								System.out.println(methods[index]
										.getParameterTypes()[0].getName());
						}

		}

		// Lets invoke reach a public main declared in a non-public class, which reflection from
		// this package would otherwise refuse.
		if (mainMethod != null)
			mainMethod.setAccessible(true);
		
		stdin = new FileInputStream(FileDescriptor.in);
		
		stdout = new FileWriter(FileDescriptor.out);

		// From here on, System output from both the loaded class and this class goes to the
		// console.
		System.setErr(err);

		System.setOut(out);
		
		System.setIn(in);
		
		// Sets the class path to the file's folder again, as above.
		System.setProperty("java.class.path", filePath.substring(0, filePath
				.lastIndexOf(File.separatorChar)));
		
		// A second argument of any value asks the user for main's arguments, but only for an
		// application.
		if (args.length == 2 && !isApplet) {

			final ArgumentDialog argDialog = new ArgumentDialog();

			// The dialog is modal and blocks whoever shows it, so it runs on its own thread while
			// this thread polls value every 300 ms.
			Thread thread = new Thread() {

				public void run() {

					argDialog.setVisible(true);

				}

			};

			thread.start();

			while (argDialog.value.length() <= 0) {

				Thread.sleep(300);

			}

			// A NUL character marks an empty submission, which ends the poll, and is turned back
			// into no arguments here.
			if (argDialog.value.charAt(0) == (char) 0)
				argDialog.value = "";

			String argumentstring = argDialog.value;

			// m counts the spaces plus the last character, so "a b c" gives 3 tokens and an empty
			// string gives none; "a  b" with two spaces gives 3 and the arguments "a", "", "b".
			int m = 0;

			for (int l = 0; l < argumentstring.length(); l++)
				if (argumentstring.charAt(l) == ' '
						|| l == argumentstring.length() - 1)
					m = m + 1;

			arguments = new String[m];

			for (int l = 0, k = 0, n = 0; l < argumentstring.length(); l++)
				if (argumentstring.charAt(l) == ' '
						|| l == argumentstring.length() - 1)
					if (l == argumentstring.length() - 1 && argumentstring.charAt(l) != ' ')
						arguments[k] = argumentstring.substring(n,
								argumentstring.length());
					else {

						arguments[k] = argumentstring.substring(n, l);

						k++;

						n = l + 1;

					}

		}

		// Runs main with the arguments wrapped in a one-element Object array, so the String[]
		// arrives as the single parameter and is not spread; the receiver is ignored because main
		// is static.
		Thread thread = new Thread(new Runnable() {

			public void run() {

				try {
					
					if (!isApplet)
						mainMethod.invoke(new Object(), new Object[]{arguments});
					
				} catch (IllegalAccessException exception) {
					
					err.println("iaexception");
					
					errorMessage = exception.getCause().getMessage();
					
					exception.printStackTrace();
					
					try {
					
						stdout.write(exception.getCause().getMessage());
						
					} catch (IOException exp) {}	
					
				} catch (InvocationTargetException exception) {
					
					// The cause's message goes to the console error stream and, as text, to the
					// real standard output for the manager.
					err.println(errorMessage = exception.getCause().getMessage());				
					
					exception.printStackTrace();
					
					try {
						
						stdout.write(String.valueOf(exception.getCause().getMessage()));
						
					} catch (IOException exp) {}
					
				} catch (Exception exp) {
					
					// Any other failure, including a null mainMethod, only writes a termination
					// line to the console.
					if(exp.getMessage()!=null)
						console.writeln("Thread terminated \nError:"+ exp.getMessage());
					else
						console.writeln("Thread terminated with an error");
					
					exp.printStackTrace();
					
				}
				 				
			}

		});

		// The P and A commands act on this thread through console.mainThread.
		console.mainThread = thread;
		
		// Reads commands from ClassManager on stdin: a number (or a space)
		// followed by a command letter.
		new Thread(new Runnable() {
			
			public void run() {				

				// The try encloses the whole loop, so any exception, such as end of input, a
				// non-digit where a count is due or a bad index, ends the command thread silently.
				try {
					
					while (true) {
						
						// A command is one byte that is a space (no count, so count stays -1) or
						// the first digit of a count, any further digits, then the command letter:
						// " P5" sets priority 5, and "1M3 " invokes method 3 of the direct
						// superclass.
						String stringvalue = String.valueOf((char) stdin.read());
						int commandcode = stdin.read();
						int count = -1;
						
						while (commandcode >= '0' && commandcode <= '9') {

							stringvalue = stringvalue + (char) commandcode;
							commandcode = stdin.read();

						}
						
						if(!stringvalue.equals(" "))
							count = Integer.parseInt(stringvalue);
								
						// The first command builds the console, so H and S find its frame.
						console.start();
						
						switch ((char) commandcode) {
						
							case 'H':
								console.frame.setVisible(false);
								// Acknowledges the hide with a NUL character.
								stdout.write(0);
								stdout.flush();
								break;
							
							case 'S':							
								console.frame.setVisible(true);
								stdout.flush();
								break;

							case 'G':
								System.gc();
								break;
								
							case 'B':							
								// Total heap in bytes as decimal text, with no terminator.
								stdout.write(Long.toString(Runtime.getRuntime().totalMemory()));
								stdout.flush();
								break;
								
							case 'P':							
								// The priority is the next byte, a digit character. Only values 1
								// to 9 are applied.
								int value = Character.digit(stdin.read(), 10);
								if(value >= 1 && value < 10)	
									console.mainThread.setPriority(value);					
								stdout.flush();
								break;
								
							case 'A':							
								// running follows the main thread.
								running = console.mainThread.isAlive();
								// Replies NUL while main is still running and character 1 once it
								// has returned or failed.
								if (running)
									stdout.write(0);
								else
									stdout.write(1);								
								stdout.flush();
								break;
								
							case 'T':
								// Only Yes ends the process, with status 2; No sends no reply.
								if (ask("A command to terminate, has come from ClassManager.\nDo you wish to terminate?","Exit?"))
									System.exit(2);
								break;
								
							case 'C':
								
								// count steps up the superclass chain, where -1 and 0 both mean
								// the loaded class itself; too many steps reach null and end the
								// command thread.
								Class<?> classvalue = loadedClass;
								for(int t = 0; t < count; t++)
									classvalue = classvalue.getSuperclass();
								count = 0;
								stringvalue="";
								// The member index follows as digits; the byte that ends them is
								// read and dropped.
								commandcode = stdin.read();
								
								while (commandcode >= '0' && commandcode <= '9') {

									stringvalue = stringvalue + (char) commandcode;
									commandcode = stdin.read();

								}
								
								count=Integer.parseInt(stringvalue);
								
								// Indexes the public constructors of the chosen class.
								objectInvoker.invoke(classvalue.getConstructors()[count]);
								
								stdout.flush();								
								
								break;
								
							// As for C, but the index selects from cl.methods, the declared
							// methods in an order that the manager's JVM shares, so
							// inherited methods are reached by superclass steps, not by index.
							case 'M':
								classvalue = loadedClass;
								for(int t = 0; t < count; t++)
									classvalue = classvalue.getSuperclass();
								count = 0;
								stringvalue="";
								commandcode = stdin.read();
								
								while (commandcode >= '0' && commandcode <= '9') {

									stringvalue = stringvalue + (char) commandcode;
									commandcode = stdin.read();

								}
								
								count=Integer.parseInt(stringvalue);
								
								objectInvoker.invoke(cl.methods(classvalue)[count]);
								
								stdout.flush();								
								
								break;
								
							case 'F':
								classvalue = loadedClass;
								for(int t = 0; t < count; t++)
									classvalue = classvalue.getSuperclass();
								count = 0;
								stringvalue="";
								commandcode = stdin.read();
								
								while (commandcode >= '0' && commandcode <= '9') {

									stringvalue = stringvalue + (char) commandcode;
									commandcode = stdin.read();

								}
								
								count=Integer.parseInt(stringvalue);
								
								// getFields lists public fields, inherited ones included, unlike
								// the declared fields kept in fields.
								objectInvoker.invoke(classvalue.getFields()[count]);
								
								stdout.flush();								
								
								break;
													
							default:
								
								// An unknown letter is answered with character 1.
								stdout.write(1);
								stdout.flush();
								break;
							
						}	
					
						// Pauses 300 ms before reading the next command.
						Thread.sleep(300);
						
					}
					
				}catch(IOException exp){
					
				}catch(Exception exp){
					
				}		
					
				
			}
			
		}, "Communication Thread").start();

		// The main thread starts after the command reader.
		thread.start();
		
	}

	/**
	 * Builds the dialog and its components without showing them; closing the dialog ends the
	 * process with status 0.
	 */
	void initialize() {

		Frame frameForDialog = new Frame(name + ".class");
		
		frameForDialog.setIconImage(new ImageIcon(appDir+"images\\ju_icon.jpg").getImage());

		mainDialog = new JDialog(frameForDialog, name + ".class");

		mainDialog.addWindowListener(new WindowAdapter() {
					
			public void windowClosing(WindowEvent event) {

				System.exit(0);

			}

		});

		mainDialog.setPreferredSize(new Dimension(336, 279));	
		
		mainpane = new JPanel();
		
		mainpane.setLayout(new layout(new Dimension(63, 45)));
		
		objectpanel = new JPanel();
		
		objectpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));		
		
		objectpanel.add(new JButton("asdddddddddddddd"));
		
		splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mainpane, objectpanel);		
		
		commentconsole = new JTextArea();
				
		commentconsole.setEditable(true);

		classnamelabel = new JLabel("Class Name:" + name);

		descriptionlabel = new JLabel("Description:..");

		pathlabel = new JLabel("Path:" + location);

		hidecheckbox = new JCheckBox("Hide while execution");

		supresscmdcheckbox = new JCheckBox("Supress Command Window");

		runbutton = new JButton("Run");

		JMenu fileMenu = new JMenu("File");

		fileMenu.add(new JMenuItem("Exit"));

		JMenu helpMenu = new JMenu("Help");

		helpMenu.add(new JMenuItem("About"));

		menu = new JMenuBar();

		menu.add(fileMenu);

		menu.add(helpMenu);

	}

	/**
	 * Places the components that initialize created, then packs and shows the dialog, so
	 * initialize must have run first.
	 */
	void createGUI() {		
		
		splitpane.setOneTouchExpandable(true);		
		
		splitpane.setDividerLocation(326);
		
		splitpane.setDividerSize(10);

		mainpane.add(menu, new Rectangle(0, 0, 63, 5));

		mainpane.add(pathlabel, new Rectangle(0, 8, 63, 3));

		mainpane.add(descriptionlabel, new Rectangle(0, 11, 63, 3));

		mainpane.add(classnamelabel, new Rectangle(0, 5, 63, 3));

		mainpane.add(supresscmdcheckbox, new Rectangle(4, 17, 37, 3));

		mainpane.add(hidecheckbox, new Rectangle(4, 21, 29, 3));

		mainpane.add(new JScrollPane(commentconsole), new Rectangle(0, 35, 63,
				15));

		mainpane.add(runbutton, new Rectangle(1, 29, 19, 5));
		
		mainpane.add(objectpanel, new Rectangle(63, 0, 55, 50));
			
		mainDialog.add(splitpane);
		
		mainDialog.pack();

		mainDialog.setVisible(true);

	}

	/**
	 * Modal single-line prompt for main's arguments; closing it only reopens it, so pressing Enter
	 * in the field is the only way to dismiss it.
	 */
	class ArgumentDialog extends JDialog implements ActionListener {

		/**
		 * volatile because the event thread writes it while the constructor's thread polls it.
		 */
		volatile String value = "";

		TextField input = new TextField();

		ArgumentDialog() {
			
			super(mainDialog, "Enter arguments (separated by spaces) if any:",
					true);

			input.addActionListener(this);

			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			
			// Centres a 300 by 70 box on the screen.
			this.setBounds(screenDim.width / 2
					- 150, screenDim.height / 2
					- 35, 300, 70);
			
			this.setResizable(false);
			
			this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			
			this.addWindowListener(new WindowAdapter() {
				
				public void windowClosing(WindowEvent event) {
					
					setVisible(true);
					
				}
				
			});
			
			this.getContentPane().add(input);
			
		}

		/**
		 * Called when Enter is pressed in the field; an empty entry becomes a NUL character so the
		 * poller still sees a non-empty value.
		 */
		public void actionPerformed(ActionEvent event) {

			value = input.getText();

			if (value.length() <= 0)
				value = String.valueOf((char) 0);

			this.setVisible(false);

		}

	}

	static void analize() throws IOException {

	}

	public static String exepath(String filep) {
		return "";
	}

	/**
	 * Window closing is disabled, and Help or Escape asks again recursively, so only Yes or No
	 * returns.
	 */
	static boolean ask(String message, String title) {
		
		Object objectarray[] = { "Yes", "No", "Help"};
		

		JOptionPane option = new JOptionPane(message,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null,
				objectarray, objectarray[0]);

		// createDialog returns a modal dialog, so setVisible blocks until a button or Escape
		// closes it.
		JDialog dialog = option.createDialog(mainDialog, title);

		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		dialog.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {

			}
		});

		dialog.setVisible(true);
		
		if ("Yes".equals(option.getValue()))
			return true;
		else if("No".equals(option.getValue()))
			return false;				
		else 
			return ask(message,title);		
		
	}

	/**
	 * Shows message in an error dialog titled "Error" over mainDialog.
	 */
	static void note(String message) {
		JOptionPane.showMessageDialog(mainDialog, message, "Error",
		JOptionPane.ERROR_MESSAGE);
	}	
	
	public void run() {
				
	}
	
	/**
	 * Entry point: args[0] is the class file path, and an optional second argument requests the
	 * argument dialog.
	 */
	public static void main(String[] args) throws Exception {
		
		new classloader(args);		
		
	}
	
}
