/*
 * Provides a Swing text-area console: write appends program output, read blocks the calling thread
 * until the user types a line, and a hidden menu bar offers save, pause, resume, restart, stop,
 * hide and look-and-feel actions. Nothing is built until the first write or read calls start,
 * which runs initialize and then create once. pos counts the characters written so far and pos2
 * the end of the line being typed; keyPressed on the event thread updates pos2 and typed, while
 * read polls the volatile reading flag that Enter clears. Menu items carry short action commands
 * that actionPerformed dispatches on their first character.
 */
package javautilities.classloader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.Caret;

class pwin implements ActionListener, KeyListener {
	/**
	 * Holds all output and echoed input; it is made non-editable, so typed text only appears
	 * through keyPressed.
	 */
	public JTextArea out = new JTextArea(5, 5);
	/**
	 * thinBar is a 3-pixel strip shown in place of menuBar until the mouse comes near the top.
	 */
	JMenuBar menuBar, thinBar;
	JFrame frame;
	JLabel label;
	JPanel mainpane;
	InputStream input;
	OutputStream output;
	Caret caret;
	/**
	 * Shared between the thread calling write or read and the event thread running the listeners.
	 */
	volatile boolean frameShown, reading, writing, menuVisible, started;
	String classPath = System.getProperty("java.class.path") + "\\";
	String name;
	String[] args;
	/**
	 * Characters of the line being read, ending in "\n" once Enter is pressed.
	 */
	StringBuffer typed;
	/**
	 * Target of the Pause, Resume and Stop menu actions.
	 */
	public Thread mainThread;
	/**
	 * pos is the text length after the last write or finished read; pos2 is the end of the text
	 * while a line is typed, so pos2 - pos is the typed length. Example: after writing "> " pos is
	 * 2, and typing "ab" makes pos2 4.
	 */
	int pos, pos2;

	// Shows the full menu bar while the mouse is near the top of the frame
	class mouselistener extends MouseInputAdapter {
		@Override
        public void mouseMoved(MouseEvent me) {
			int y;
			y = me.getY();
			// Within 25 pixels of the frame's top the full bar replaces the strip; lower down it
			// swaps back only if the full bar is showing.
			if (y <= 25) {
				mainpane.remove(thinBar);
				mainpane.add(menuBar, BorderLayout.NORTH);
				menuVisible = true;
				frame.setVisible(true);
			} else if (menuVisible) {
				mainpane.remove(menuBar);
				mainpane.add(thinBar, BorderLayout.NORTH);
				frame.setVisible(true);
				menuVisible = false;
			}
		}
	}

	public void setName(String s) {
		name = s;
	}

	/**
	 * Lays out the text area under the thin bar, makes closing the window ask before exiting, and
	 * sizes the frame with pack; it needs frame, mainpane and thinBar from initialize.
	 */
	void create() {
		mainpane.setPreferredSize(new Dimension(550, 330));
		JScrollPane pane = new JScrollPane(out);
		mainpane.add(pane, BorderLayout.CENTER);
		mainpane.add(thinBar, BorderLayout.NORTH);

		mouselistener listener = new mouselistener();
		frame.addMouseMotionListener(listener);

		// Closing goes only through the handler below, so a "No" answer leaves the window open.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent ev) {
				if (ask("Do you really want to quit?", "Quit?")) {
					frame.setVisible(false);
					System.exit(0);
				} else
					frame.setVisible(true);
			}
		});
		// The icon is read from images/di.gif relative to this class's package.
		frame.setIconImage(new ImageIcon(pwin.class.getResource("images/di.gif")).getImage());
		frame.getContentPane().add(mainpane);
		frame.pack();
	}

	/**
	 * Only stores the arguments, kept for Restart, and resets state; the window itself is built
	 * later by start.
	 */
	pwin(String[] args1) {
		frameShown = false;
		reading = false;
		writing = false;
		started = false;
		pos2 = 0;
		pos = 0;
		args = args1;
		mainThread = new Thread();
	}

	void initialize() {
		classPath = System.getProperty("java.class.path") + "\\";
		typed = new StringBuffer("");
		// The title uses name, so setName has to come before the first write or read.
		frame = new JFrame("Command Window for Java : " + name);
		mainpane = new JPanel();
		mainpane.setLayout(new BorderLayout());

		thinBar = new JMenuBar();
		// The huge preferred width lets the strip span the frame while height 3 keeps it thin.
		thinBar.setPreferredSize(new Dimension(Integer.MAX_VALUE, 3));

		menuBar = new JMenuBar();
		JMenu file, controls, help;
		JMenuItem pause, restart, stop, save, resume, quit, about, hide, refresh;
		JMenu lookandfeel, metal;
		JMenuItem system, motif, windows, gtk, cross, ocean, defaultt;

		// Each action command begins with the letter actionPerformed switches on: v save, q exit,
		// p pause, r resume, t restart, s stop, h hide, x refresh, a about.
		file = new JMenu("File");
		save = new JMenuItem("Save");
		save.addActionListener(this);
		save.setActionCommand("v");
		quit = new JMenuItem("Exit");
		quit.addActionListener(this);
		quit.setActionCommand("q");
		file.add(save);
		file.add(quit);

		controls = new JMenu("Controls");
		pause = new JMenuItem("Pause");
		pause.addActionListener(this);
		pause.setActionCommand("p");
		resume = new JMenuItem("Resume");
		resume.addActionListener(this);
		resume.setActionCommand("r");
		restart = new JMenuItem("Restart");
		restart.addActionListener(this);
		restart.setActionCommand("t");
		stop = new JMenuItem("Stop");
		stop.addActionListener(this);
		stop.setActionCommand("s");
		hide = new JMenuItem("Hide");
		hide.addActionListener(this);
		hide.setActionCommand("h");
		refresh = new JMenuItem("Refresh");
		refresh.addActionListener(this);
		refresh.setActionCommand("x");

		// Look-and-feel commands begin with 'l' and a second letter picks the look; the Metal
		// items add a third letter, d or o, for the theme.
		lookandfeel = new JMenu("Set LookAndFeel");
		system = new JMenuItem("System");
		system.addActionListener(this);
		system.setActionCommand("ls");
		cross = new JMenuItem("CrossPlatform");
		cross.addActionListener(this);
		cross.setActionCommand("lc");
		gtk = new JMenuItem("GTK");
		gtk.addActionListener(this);
		gtk.setActionCommand("lg");
		windows = new JMenuItem("Windows");
		windows.addActionListener(this);
		windows.setActionCommand("lw");
		motif = new JMenuItem("Motif");
		motif.addActionListener(this);
		motif.setActionCommand("lm");
		metal = new JMenu("Metal");
		defaultt = new JMenuItem("Default");
		defaultt.addActionListener(this);
		defaultt.setActionCommand("led");
		ocean = new JMenuItem("Ocean");
		ocean.addActionListener(this);
		ocean.setActionCommand("leo");
		metal.add(defaultt);
		metal.add(ocean);
		lookandfeel.add(system);
		lookandfeel.add(cross);
		lookandfeel.add(gtk);
		lookandfeel.add(motif);
		lookandfeel.add(windows);
		lookandfeel.add(motif);
		lookandfeel.add(metal);

		controls.add(pause);
		controls.add(resume);
		controls.add(restart);
		controls.add(stop);
		controls.add(hide);
		controls.add(refresh);
		controls.add(lookandfeel);

		help = new JMenu("Help");
		about = new JMenuItem("About");
		about.addActionListener(this);
		about.setActionCommand("a");
		help.add(about);

		menuBar.add(controls);
		menuBar.add(file);
		menuBar.add(help);

		out.setEditable(false);
		// The caret is shown only while read is waiting for input.
		caret = out.getCaret();
		// With focus traversal off, Tab reaches keyPressed as an ordinary key.
		out.setFocusTraversalKeysEnabled(false);
		out.setFont(new Font("Arial", Font.BOLD, 12));
		out.setBackground(Color.BLACK);
		out.setForeground(new Color(192, 192, 192));
		out.setSelectionColor(new Color(192, 192, 192));
		out.setSelectedTextColor(Color.BLACK);
		out.setCaretColor(new Color(192, 192, 192));
	}

	// Builds and shows the frame on the first write or read. The console's output and main's input
	// run on different threads; one of them builds the frame while the other waits for it.
	synchronized void start() {
		if (!started) {
			started = true;
			frameShown = true;
			initialize();
			create();
			frame.setVisible(true);
		}
	}

	public void write(String s) {
		writing = true;
		start();
		// Reopens the window if Hide had set frameShown to false.
		if (!frameShown)
			frame.setVisible(true);
		frameShown = true;
		if (s != null) {
			out.append(s);
			pos += s.length();
		} else {
			// A null string adds no text and leaves pos unchanged.
			out.append("");
			pos += 0;
		}
		// Moving the caret to the end keeps the newest text in view.
		out.setCaretPosition(pos);
		writing = false;
	}

	public void writeln(String s) {
		write(s + "\n");
	}

	// Blocks until the user finishes a line in the text area
	public String read() {
		// keyPressed ignores keys unless this flag is set; Enter clears it and ends the wait
		// below.
		reading = true;
		start();
		if (!frameShown)
			frame.setVisible(true);
		frameShown = true;
		// Input begins where output ended.
		pos2 = pos;
		out.addKeyListener(this);
		caret.setVisible(true);
		typed = new StringBuffer("");
		try {
			// Polls every 300 ms, so a finished line can take up to that long to be returned; an
			// interrupt ends the wait early with whatever has been typed.
			while (reading) {
				Thread.sleep(300);
			}
		} catch (Exception e) {
		}
		reading = false;
		out.removeKeyListener(this);
		// The typed line, already echoed into the text area, now counts as output: pos 2 plus
		// "ab\n" gives pos 5 for the next write.
		pos = pos2;
		pos2 = 0;
		caret.setVisible(false);
		return typed.toString();
	}

	void note(String s) {
		JOptionPane.showMessageDialog(frame, s, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows a modal Yes/No dialog whose close button does nothing; without a recorded choice it
	 * asks again by recursion, so only Yes or No returns.
	 */
	boolean ask(String s, String st) {
		Object[] options = { "Yes", "No" };
		JOptionPane optionpane = new JOptionPane(s, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null,
				options, options[0]);
		JDialog dialog = optionpane.createDialog(frame, st);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(WindowEvent ev) {
			}
		});
		dialog.setVisible(true);
		if ("Yes".equals(optionpane.getValue()))
			return true;
		else if ("No".equals(optionpane.getValue()))
			return false;
		else
			return ask(s, st);
	}

	@Override
    public void actionPerformed(ActionEvent e) {
		// c stays 0 for a null event, which matches no case and does nothing.
		char c1, c2, c = 0;
		if (e != null)
			c = e.getActionCommand().charAt(0);
		switch (c) {
		case 'v':
			JFileChooser fc = new JFileChooser(new File(System.getProperty("user.home")));
			fc.setFileFilter(new FileFilter() {
				@Override
                public String getDescription() {
					return "Text Files(txt)";
				}

				@Override
                public boolean accept(File f) {
					String ss = f.getName();
					boolean flag = false;
					try {
						// Accepts names ending in txt in any case, plus directories for browsing;
						// a name under three characters throws inside the try and is rejected.
						if ((ss.substring(ss.length() - 3)).equalsIgnoreCase("txt") || f.isDirectory())
							flag = true;
					} catch (Exception e) {
					}
					return flag;
				}
			});
			int returnVal = fc.showSaveDialog(frame);
			if (returnVal == JFileChooser.APPROVE_OPTION)
				try {
					// Saves the whole text area, output and typed input alike.
					PrintWriter p = new PrintWriter(new BufferedWriter(new FileWriter(fc.getSelectedFile())));
					p.print(out.getText());
					p.close();
				} catch (IOException ee) {
					note("Error in saving file");
				}
			break;
		case 'q':
			if (ask("Do you really want to quit?", "Quit?"))
				System.exit(0);
			break;
		case 'a':
			JOptionPane.showMessageDialog(frame, "ClassLoader", "About", JOptionPane.INFORMATION_MESSAGE);
			break;
		case 'p':
			if (ask("Do you really want to \npause this thread?", "Pause?"))
				mainThread.suspend();
			break;
		case 'r':
			mainThread.resume();
			break;
		case 't':
			try {
				// Builds "<this JVM's java> -cp <directory two levels above pwin's class>
				// javautilities.classloader.classloader" plus the original arguments. Example: one
				// argument gives a 5-element array.
				String[] s = new String[args.length + 4];
				s[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
				s[1] = "-cp";
				s[2] = new File(pwin.class.getResource("../../").toURI()).getAbsolutePath();
				s[3] = "javautilities.classloader.classloader";
				for (int i = 0; i < args.length; i++)
					s[i + 4] = args[i];
				ProcessBuilder builder = new ProcessBuilder(s);
				// The new process runs in the directory of the first argument, up to its last
				// separator; no separator makes lastIndexOf return -1 and substring throw, and no
				// arguments at all throws on args[0], both landing in the catch.
				builder.directory(new File(args[0].substring(0, args[0].lastIndexOf(File.separatorChar))));
				builder.start();
			} catch (Exception err) {
				err.printStackTrace();
				System.out.println("Cannot restart");
			}
			break;
		case 's':
			if (ask("Do you really want to \nstop this thread.", "Stop?")) {
				mainThread.stop();
				System.exit(0);
				Runtime.getRuntime().halt(0);
			}
			break;
		case 'h':
			frame.setVisible(false);
			// Cleared so the next write or read shows the window again.
			frameShown = false;
			break;
		case 'l':
			c1 = e.getActionCommand().charAt(1);
			try {
				String name;
				switch (c1) {
				case 's':
					name = UIManager.getSystemLookAndFeelClassName();
					UIManager.setLookAndFeel(name);
					break;
				case 'g':
					name = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
					UIManager.setLookAndFeel(name);
					break;
				case 'm':
					name = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
					UIManager.setLookAndFeel(name);
					break;
				case 'e':
					// The chosen Metal theme is set before the Metal look and feel is installed.
					c2 = e.getActionCommand().charAt(2);
					if (c2 == 'd')
						MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
					else if (c2 == 'o')
						MetalLookAndFeel.setCurrentTheme(new OceanTheme());
					name = "javax.swing.plaf.metal.MetalLookAndFeel";
					UIManager.setLookAndFeel(name);
					SwingUtilities.updateComponentTreeUI(frame);
					break;
				case 'w':
					name = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
					UIManager.setLookAndFeel(name);
					break;
				case 'c':
					name = UIManager.getCrossPlatformLookAndFeelClassName();
					UIManager.setLookAndFeel(name);
					break;
				}
				// Applies the new look to the existing components and re-packs the frame.
				SwingUtilities.updateComponentTreeUI(frame);
				frame.pack();
				frame.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 'x':
			frame.setVisible(false);
			frame.setVisible(true);
			break;
		}
	}

	// Echoes typed keys into the text area while read() is waiting
	@Override
    public void keyPressed(KeyEvent e) {
		if (!reading)
			return;
		caret.setVisible(true);
		int code = e.getKeyCode();
		switch (code) {
		case KeyEvent.VK_BACK_SPACE:
			if (pos2 != pos) {
				// Removes the last typed character from typed and the text area: with pos 2 and
				// pos2 4, index 1 of typed and text offsets 3 to 4 go. Nothing happens when no
				// character has been typed.
				typed = typed.delete(pos2 - pos - 1, pos2 - pos);
				out.select(pos2 - 1, pos2);
				out.replaceSelection("");
				pos2--;
			}
			break;
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_CLEAR:
		case 13:
			out.append("\n");
			pos2++;
			// pos + typed.length() + 1 equals the new pos2, the end of the text after the newline.
			out.setCaretPosition(pos + typed.length() + 1);
			typed = typed.append("\n");
			reading = false;
			break;
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_END:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_INSERT:
			// Consuming these keys keeps the text area's own bindings from moving the caret away
			// from the end of the input.
			e.consume();
			break;
		default:
			// getKeyChar gives the character as typed, including shifted ones. Key codes outside
			// these ranges, and keys with no character such as F1 to F12, are ignored.
			if (((code >= KeyEvent.VK_SPACE && code <= 126) || code == KeyEvent.VK_TAB || code == KeyEvent.VK_PAGE_UP || code == KeyEvent.VK_BACK_QUOTE || code == KeyEvent.VK_QUOTE)
					&& e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
				char c = e.getKeyChar();
				// The character goes into the text area and typed together, keeping pos2 - pos
				// equal to typed.length().
				out.append(String.valueOf(c));
				pos2++;
				out.setCaretPosition(pos2);
				typed = typed.append(c);
			}
			break;
		}
	}

	@Override
    public void keyReleased(KeyEvent e) {
	}

	@Override
    public void keyTyped(KeyEvent e) {
	}
}
