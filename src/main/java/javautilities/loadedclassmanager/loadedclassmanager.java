/*
 * Runs Java .class files as child JVM processes and manages them from a Swing window with a
 * three-column table. Each child is started with the javautilities.classloader.classloader main
 * class and the file's path, either from the New Class chooser or from a background thread that
 * polls a.txt. The class is also loaded in this process so that its name and reflected members can
 * be shown. The parallel arrays processes and processClasses hold one entry per table row: newPros
 * grows them, and they shrink when a child exits or End Class is used, each change made under this
 * object's lock. Menu choices, mouse clicks and the poll send a child short text commands on its
 * standard input, and the poll reads the child's memory reply from its standard output; main must
 * call initialize before createGUI, which lays out the components made in initialize and starts
 * the polling thread.
 */
package javautilities.loadedclassmanager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Vector;

import javautilities.classloader.cl;
import javautilities.classloader.classloader;
import javautilities.common.layout;

import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Serves as the table's mouse listener, the action listener for the buttons and the About item,
 * and the body of the polling thread, so all three work on the same arrays and table model.
 */
public class loadedclassmanager extends MouseAdapter implements ActionListener, Runnable{
	JFrame frame;
	JLabel classicon;
	JButton newclass, endclass, hide;
	JTabbedPane tabpane;
	JPanel mainpane, programsTab, usageTab;
	JMenuBar menu;
	JTable processlist;
	String classPath;
	/**
	 * Index i of this array and of processClasses is table row i; both arrays are always replaced
	 * together, never resized in place.
	 */
	Process[] processes;
	Class[] processClasses;
	/**
	 * Holds the row of the last Stop whose " T" command was written without an exception; -1 until
	 * then.
	 */
	int stoppingRow;
	AbstractTableModel tableModel;
	/**
	 * Keyed by process rather than by row, so that a memory reading stays with its child when rows
	 * shift after a removal.
	 */
	HashMap<Process, Object> memory = new HashMap<Process, Object>();

	/**
	 * initialize must run first, since createGUI adds the components that initialize creates; null
	 * is passed as the startup argument.
	 */
	public static void main(String[] args){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				loadedclassmanager app = new loadedclassmanager();
				app.initialize(null);
				app.createGUI();
				app.frame.setVisible(true);
			}
		});
	}

	void initialize(startup start){
		try{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}catch(Exception e){
		}
		classPath = System.getProperty("java.class.path") +  "\\javautilities\\";
		mainpane = new JPanel();
		frame = new JFrame("Loaded Java Class' Manager");
		frame.setIconImage(new ImageIcon(loadedclassmanager.class.getResource("images/lcm.gif")).getImage());
		frame.setAlwaysOnTop(true);
		// Closing is left to the listener below, which asks first; the window stays shown when the
		// user answers No.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
		     public void windowClosing(WindowEvent event) {
		    	if(ask("Do you want to currently stop\nthe services by Java Utilities?","Quit?")){
		    		frame.setVisible(false);
		    		System.exit(0);    		
		    	}else
		    		frame.setVisible(true);
		     }
		 });
		 frame.setPreferredSize(new Dimension(394,422));
		 JMenu file = new JMenu("File");
		 JMenu help = new JMenu("Help");
		 JMenuItem about = new JMenuItem("About");
		 about.addActionListener(this);
		 about.setActionCommand("about");
		 help.add(about);
		 menu = new JMenuBar();
		 menu.add(file);
		 menu.add(help); 
		 classicon = new JLabel();
		 // The model is stored in tableModel so that later code can fire row inserts and deletes;
		 // the widths 210, 70 and 120 apply to the name, status and memory columns.
		 processlist = new JTable(tableModel = new ProcessTableModel());
		 processlist.setShowGrid(false);
		 processlist.setDragEnabled(false);
		 processlist.getColumnModel().getColumn(0).setPreferredWidth(210);
		 processlist.getColumnModel().getColumn(1).setPreferredWidth(70);
		 processlist.getColumnModel().getColumn(2).setPreferredWidth(120);
		 processlist.setDropMode(DropMode.INSERT_ROWS);
		 processlist.setColumnSelectionAllowed(false);
		 processlist.setRowSelectionAllowed(false);
		 processlist.setCellSelectionEnabled(false);
		 processlist.setShowHorizontalLines(false);
		 processlist.setShowVerticalLines(false);
		 processlist.addMouseListener(this);
		 endclass = new JButton("End Class");
		 newclass = new JButton("New Class");
		 newclass.addActionListener(this);
		 newclass.setActionCommand("newclass");
		 hide = new JButton("Hide");
		 hide.addActionListener(this);
		 hide.setActionCommand("hide");
		 endclass.addActionListener(this);
		 endclass.setActionCommand("endclass");
		 tabpane = new JTabbedPane();
		 programsTab = new JPanel();
		 usageTab = new JPanel();
		 // Empty arrays make getRowCount return 0 before anything starts, and give newPros
		 // something to copy from.
		 processes = new Process[0];
		 processClasses = new Class[0];
		 stoppingRow = -1;
	}
	
	void createGUI(){
		mainpane.setLayout(new BorderLayout());
		JScrollPane scrollpane = new JScrollPane(processlist);
		programsTab.setLayout(new BorderLayout());
		programsTab.add(scrollpane, BorderLayout.CENTER);
		JPanel filler = new JPanel();
		filler.setLayout(new layout(new Dimension(68,5)));
		filler.add(newclass, new Rectangle(35,1,20,2));
		filler.add(endclass, new Rectangle(14,1,20,2));
		filler.add(hide, new Rectangle(56,1,20,2));
		filler.add(new JLabel(" "), new Rectangle(2,1,5,1));
		filler.add(new JComponent(){}, new Rectangle(0,0,68,1));
		filler.add(new JComponent(){}, new Rectangle(0,5,68,2));
		programsTab.add(filler, BorderLayout.SOUTH);
		usageTab.setLayout(null);
		menu.setBounds(0,0,385,20);
		tabpane.addTab("Programs",null,programsTab,"List of JavaProgramsRunning");
		tabpane.addTab("Usage",null,usageTab,"Usage of memory by processes");
		mainpane.add(menu, BorderLayout.NORTH);
		mainpane.add(tabpane,BorderLayout.CENTER);
		frame.add(mainpane);
		frame.pack();
		//Start the monitoring thread
		new Thread(this, "Reading and Updating Thread").start();
	}
	
	
	/**
	 * Starts a child for filePath and keeps it in its own processes array, grown by one with the
	 * old entries copied in order and the new child placed last; the outer arrays and the table
	 * are not touched, and any exception is dropped.
	 */
	private class Run implements Runnable{
		Vector names;
		String filePath;
		Process[] processes;
		Run(String path, Vector v, Process p[]){
			System.out.println(" inti");
			names = v;
			filePath = path;
			processes = p;
			System.out.println("inied");
		}
		public void run(){
			try{
				System.out.println("in run");
				String fileLocation = new File(loadedclassmanager.class.getResource("load.class").toURI()).getPath();
				// Cuts at the last backslash; for example "C:\a\b\load.class" gives "C:\a\b" here,
				// and the next line gives "C:\a\classloader".
				String path = fileLocation.substring(0,fileLocation.lastIndexOf('\\'));
				String path1 = path.substring(0,path.lastIndexOf('\\')+1).concat("classloader");
				ProcessBuilder p = new ProcessBuilder("java.exe","-cp","p","classloader",filePath);
				names.addElement(filePath);
				Process oldprocesses[] = processes;
				processes = new Process[processes.length+1];
				for(int i=0;i<oldprocesses.length;i++)
					processes[i] = oldprocesses[i];
				processes[processes.length-1] = p.start();
				System.out.println("leaving run");
			}
			catch(Exception e){
			}
		}
	}
	/**
	 * Polling loop. Each line in a.txt that names an existing file ending in ".class" is started.
	 * The file is then truncated so the same entries are not started again.
	 * One cycle is 800 ms plus 100 ms per process while the window is shown.
	 */
	public void run(){
		File classesFile = null;
		try {
			// new File(URI) accepts only a file URI, so a resource inside a jar throws here; that
			// exception, like any other not caught inside the loop, reaches the outer catch and
			// ends the thread for good.
			classesFile = new File(loadedclassmanager.class.getResource("a.txt").toURI());
			String file = classesFile.getAbsolutePath();
			// Each cut removes one path level: "/x/y/z/a.txt" becomes "/x/y/z", then "/x/y", then
			// "/x".
			file = file.substring(0,file.lastIndexOf(File.separator));
			String path = file.substring(0,file.lastIndexOf(File.separator));
			path = path.substring(0,path.lastIndexOf(File.separator));
			while(true){
				Scanner sc = new Scanner(classesFile);
				while(sc.hasNextLine()){
					String scanInput = sc.nextLine();
					// nextLine never returns null; a line is started only if it names an existing
					// path ending in ".class", matched with case. Skipped lines are still lost
					// when the file is truncated below.
					if(scanInput == null||(!(new File(scanInput).exists())|| scanInput.endsWith(".class")==false))
						continue;
					try{
						startclass(scanInput);
					}
					catch(Throwable e){
						e.printStackTrace();
					}
				}
				sc.close();
				// Opening without append empties the file, which is how processed entries are
				// consumed.
				FileOutputStream fos = new FileOutputStream(classesFile);
				fos.flush();
				fos.close();
				// Reaps children that have exited: exitValue() throws IllegalThreadStateException
				// while a process still runs, so that catch means "keep it". An exited entry is
				// removed from both arrays at the same index. The entry shifted into slot i is
				// only checked on the next pass. End Class and startclass replace the arrays under
				// the same lock.
				synchronized(this){
					for(int i=0;i<processes.length;i++)
						try{
							int p = processes[i].exitValue();
							Process temp[] = new Process[processes.length-1];
							Class newclasses[] = new Class[processClasses.length-1];
							for(int k=0;k<i;k++){
								temp[k] = processes[k];
								newclasses[k] = processClasses[k];
							}
							for(int k=i+1;k<processes.length;k++){
								temp[k-1] = processes[k];
								newclasses[k-1] = processClasses[k];
								// Columns 0 and 1 are ignored by the model; column 2 resets the
								// shifted process's memory entry to "0". This runs before the
								// array swap, so processes[k] is still the old array's entry.
								processlist.setValueAt(processlist.getValueAt(k, 0), k, 0);
								processlist.setValueAt("Running", k, 1);
								processlist.setValueAt("0", k, 2);
							}
							processClasses = newclasses;
							processes = temp;
							// For example, with three children where slot 1 has exited, temp
							// becomes [p0, p2] and the deletion is reported at index 2, the old
							// last row; the rows above are read again through the model with their
							// shifted content.
							tableModel.fireTableRowsDeleted(processes.length, processes.length);
						}
						catch(IllegalThreadStateException f){
						}
					    catch(ArrayIndexOutOfBoundsException x){
						}
						catch(NullPointerException nullPoint){
							nullPoint.printStackTrace();
						}
				}
				// showMessageDialog is modal, so this thread waits until the user closes it; with
				// 16 or more children the warning returns on every pass.
				if(processes.length >= 16)
					JOptionPane.showMessageDialog(frame, "Opening so many classes at once may be\nhazardous for your system. If the computer\nhangs you may need to shutdown it directly.", "Warning",JOptionPane.WARNING_MESSAGE);
				// Memory is queried only while the window is shown, so Hide also stops the
				// readings.
				if(frame.isVisible()){
					try{
						for(int i=0;i<processes.length;i++){
							String temp = "";
							// Each child gets " B" and 100 ms to answer; whatever bytes are ready
							// are read one char per byte. No reply stores an empty string, and any
							// exception ends this pass for the children after it.
							processes[i].getOutputStream().write(" B".getBytes());
							processes[i].getOutputStream().flush();
							Thread.sleep(100);
							while(processes[i].getInputStream().available()>0)
								temp += (char)processes[i].getInputStream().read();
							processlist.setValueAt(temp, i, 2);
						}
					}
					catch(IOException e){
					}
					catch(Exception e){
						//this code is there so that the
						//thread continues reading the file
					}
				}
				Thread.sleep(800);
			}
		}
		catch(Exception f){
			f.printStackTrace();
		}
	}
	private synchronized void startclass(String filePath) throws Exception{
	    // The child runs this JVM's java binary with the class path as both -cp and working
	    // directory, and passes filePath to the classloader main class; its standard error goes to
	    // this process's standard error.
	    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home")+File.separator+"bin"+File.separator+"java","-cp",new File(System.getProperty("java.class.path")).getAbsolutePath(),"javautilities.classloader.classloader",filePath).directory(new File(System.getProperty("java.class.path"))).redirectError(ProcessBuilder.Redirect.INHERIT);
	    // The child starts first, so a failed start leaves no empty slot; the arrays then grow and
	    // the new child lands in the last slot, which is the row added below. A class that does
	    // not load here keeps its row, as its child runs.
	    Process process = pb.start();
	    newPros(filePath);
		processes[processes.length-1] = process;
		File file = new File(filePath);
		FileInputStream fis = new FileInputStream(file);
        // The whole file is read into one buffer sized from file.length(); the bytes are handed to
        // the loader below.
        byte[] byteCode = new byte[(int)file.length()];
        fis.read(byteCode);
        fis.close();
        int counter = 0;
        for(int i=0;i<filePath.length();i++)
        	if(filePath.charAt(i) == File.separatorChar)
        		counter++;
        counter++;
        // The array holds one URL per separator, one for the file itself and one for its first
        // three characters. For example, "C:\a\b\X.class" has three separators, so the count is 4
        // and the array has 5 slots.
        URL[] urls = new URL[counter+1];
        counter = 0;
        // Fills one slot for each separator with the path before it; for "C:\a\b\X.class" these
        // are "C:", "C:\a" and "C:\a\b" in slots 0 to 2.
        for(int i=0;i<filePath.length();i++){
	       	if(filePath.charAt(i) == File.separatorChar){
	       		urls[counter] = (new File(filePath.substring(0,i))).toURL();
	       		counter++;
        	}
        }
	    // Slot 3 of the example gets the file and slot 4 gets "C:\"; substring(0,3) is within
	    // bounds because the path already ended in ".class".
	    urls[urls.length-2] = (new File(filePath)).toURL();
	    urls[urls.length-1] = (new File(filePath.substring(0,3))).toURL();
        cl loader = new cl(urls);
        // The Class object here is used only for the row's name and the reflected popup menus; the
        // child got just the file path.
        Class classLoaded = loader.getclass(null, byteCode, filePath);
        loader.rc(classLoaded);
		processClasses[processClasses.length-1] = classLoaded;
		// Of these three calls, the model keeps only the column 2 value, which stores "0" in
		// memory for the new child.
		processlist.setValueAt(processClasses[processClasses.length-1].getCanonicalName(), processClasses.length-1, 0);
		processlist.setValueAt("Running", processClasses.length-1, 1);
		processlist.setValueAt("0", processClasses.length-1, 2);
		// The new row is always the last index, matching the slot that newPros added.
		tableModel.fireTableRowsInserted(processClasses.length-1, processClasses.length-1);
	}
	/**
	 * Grows both arrays by one, copying the old entries in order; the new last slots stay null
	 * until startclass fills them. Both arrays are assumed to have the same length.
	 */
	private void newPros(String filePath){
		Process oldprocesses[] = processes;
		processes = new Process[processes.length+1];
		Class oldclasses[] = processClasses;
		processClasses = new Class[processClasses.length+1];
		if(oldprocesses.length != 0){
			for(int i=0;i<oldprocesses.length;i++){
				processes[i] = oldprocesses[i];
				processClasses[i] = oldclasses[i];
			}
		}
	}
	/**
	 * Runs the classloader main class in this JVM for an existing path; a path that does not exist
	 * does nothing, and exceptions are dropped.
	 */
	private void loadClass(String className){
		if(!(new File(className)).exists())
			return;
		try				{classloader.main(new String[]{className});}
		catch(Exception se){}
	}
	/**
	 * The dialog ignores the window close button, and the question is asked again, after Escape
	 * too, until Yes or No is chosen.
	 */
	boolean ask(String message, String choice){
		   String[] buttons = {"Yes", "No"};
		   JOptionPane pane = new JOptionPane(message,JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION,null,buttons, buttons[0]);
		   JDialog dialog  = pane.createDialog(frame, choice);
		   dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		   dialog.addWindowListener(new WindowAdapter() {
		             public void windowClosing(WindowEvent we) { }});
		   dialog.setVisible(true);
		   // getValue is the chosen button's string, or something else when neither button was
		   // pressed; in that case a new dialog is shown through the recursive call.
		   if(buttons[0].equals(pane.getValue()))
			   return true;
		   else if(buttons[1].equals(pane.getValue()))
			   return false;
		   else
			   return ask(message, choice);
	}
	public void mouseClicked(MouseEvent event) {
		int row = 0;
		row = processlist.rowAtPoint(event.getPoint());
		// rowAtPoint gives -1 below the last row, so clicks there do nothing.
		if(event.getClickCount() == 2 && event.getButton() == MouseEvent.BUTTON1 && row >= 0){
			processlist.removeRowSelectionInterval(row, row);
			try {
				// A double left click sends the single byte 7 to the child; this write is not
				// flushed here.
				processes[row].getOutputStream().write(7);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if(event.getClickCount() == 1 && event.getButton() == MouseEvent.BUTTON3 && row >= 0){
			// A right click builds submenus for methods, fields and constructors, plus Controls.
			// Its popupaction keeps the row, so every choice goes to that row's child.
			Class class1 = processClasses[row];
			JMenu jmenu = new JMenu(processClasses[row].getCanonicalName());
			popupaction p = new popupaction(row);
			JMenu jmenuMethodRoot = null, jmenuMethodTemp = null, jmenuMethods = null;
			int counter = 0;
			// getDeclaredMethods returns an array, never null, so the loop always runs at least
			// for the clicked class.
			if(class1.getDeclaredMethods() != null){//loading method objects
				do{
					String name;
					if(jmenuMethodTemp != null)
						name = class1.getCanonicalName();
					else
						name = "Methods";
					// Each level's submenu is nested inside the previous one, so deeper
					// superclasses sit deeper; for a class whose superclass is Object, the
					// "Methods" menu holds a "java.lang.Object" submenu.
					jmenuMethods = new JMenu(name, true);
					
					Method[] methods = cl.methods(class1);
					for(int i=0;i< methods.length;i++)
					{
						if(Modifier.isStatic(methods[i].getModifiers())) continue;
						String dataParriamters = "(";
						// For parameters int and java.lang.String the label is
						// "(int,java.lang.String)"; with no parameters it is "()".
						for(int k=0;k<methods[i].getParameterTypes().length;k++){
							dataParriamters += methods[i].getParameterTypes()[k].getName() + ",";
						}
						if(dataParriamters.length() > 1)
							dataParriamters = dataParriamters.substring(0, dataParriamters.length()-1) + ")";
						else
							dataParriamters = dataParriamters + ")";
						JMenuItem j = null;
						jmenuMethods.add(j = new JMenuItem(methods[i].getReturnType().getCanonicalName() + " " +  methods[i].getName() + dataParriamters));
						j.addActionListener(p);
						// The command is "<level>m<index>", where level 0 is the clicked class and
						// each superclass adds one. The index is the position in
						// cl.methods(), counting the skipped static methods too.
						// popupaction reads the kind from the second character and the index from
						// the third onward, so the level must be a single digit.
						j.setActionCommand(counter + "m" + i);//the prameter for the action listenenr to decide which mehtod to invoke
					}
					if(jmenuMethodRoot == null){
						jmenuMethodRoot = jmenuMethods;			
					}
					else{
						jmenuMethodTemp.add(jmenuMethods);
					}
					jmenuMethodTemp = jmenuMethods;
					counter++;
				}while((class1 = class1.getSuperclass())!=null);
			}
			jmenu.add(jmenuMethodRoot);
			int totalSuperClasses = 0;
			class1 = processClasses[row];
			JMenu jmenuFields = null, jmenuFieldsTemp = null;
			totalSuperClasses = 0;
			// getFields returns the public fields, inherited ones included, so a public static
			// field of a superclass shows both at the subclass's level and in its own class's
			// submenu.
			if(class1.getFields() != null){//analysing Field Objects 
				do{
					String name;
					if(jmenuFields != null)
						name = class1.getCanonicalName();
					else
						name = "Fields";
					JMenu jmenu1 = new JMenu(name, true);
					for(int i=0;i<class1.getFields().length;i++)
					{
						// Unlike the method list, this list keeps only static fields.
						if(!Modifier.isStatic(class1.getFields()[i].getModifiers())){
							continue;
						}
						JMenuItem j = null;
						jmenu1.add(j = new JMenuItem(class1.getFields()[i].getType().getCanonicalName() + " " + class1.getFields()[i].getName()));
						j.addActionListener(p);
						// The index is the position in this level's getFields() array, skipped
						// non-static fields included.
						j.setActionCommand((totalSuperClasses) + "f" + i);
					}
					if(jmenuFields == null){
						jmenuFields = jmenu1;			
					}
					else{
						jmenuFieldsTemp.add(jmenu1);
					}
					jmenuFieldsTemp = jmenu1;
					totalSuperClasses++;
				}while((class1 = class1.getSuperclass())!=null);
			}
			jmenu.add(jmenuFields);

			class1 = processClasses[row];
			JMenu jmenuConstructors = null, jmenuConstructorsTemp = null;
			totalSuperClasses = 0;
			// getConstructors returns only the public constructors declared by each class, without
			// filtering; the nesting and the "<level>c<index>" commands follow the same pattern as
			// methods.
			if(class1.getConstructors() != null){//loading constructor objects
				do{
					String name;
					if(jmenuConstructors != null)
						name = class1.getCanonicalName();
					else
						name = "Constructors";
					JMenu jmenuConstructorsTemp1 = new JMenu(name, true);
					for(int i=0;i< class1.getConstructors().length;i++){
						String dataParriamters = "(";
						for(int k=0;k<class1.getConstructors()[i].getParameterTypes().length;k++){
							dataParriamters += class1.getConstructors()[i].getParameterTypes()[k].getName() + ",";
						}
						if(dataParriamters.length() > 1)
							dataParriamters = dataParriamters.substring(0, dataParriamters.length()-1) + ")";
						else
							dataParriamters = dataParriamters + ")";
						JMenuItem j = null;
						jmenuConstructorsTemp1.add(j = new JMenuItem(class1.getConstructors()[i].getName() + dataParriamters));
						j.addActionListener(p);
						j.setActionCommand((totalSuperClasses) + "c" + i);
					}
					if(jmenuConstructorsTemp == null){
						jmenuConstructorsTemp = jmenuConstructorsTemp1;	
						jmenuConstructors = jmenuConstructorsTemp;
					}
					else{
						jmenuConstructorsTemp.add(jmenuConstructorsTemp1);
						jmenuConstructorsTemp = jmenuConstructorsTemp1;
					}
					totalSuperClasses++;
				}while((class1 = class1.getSuperclass())!=null);
			}
			jmenu.add(jmenuConstructors);
			
			class1 = processClasses[row];
			JMenu perf = new JMenu("Controls");
			JMenu cpu = new JMenu("Priority");
			JMenuItem jmi9d = new JMenuItem("Stop");
			JMenuItem jmi9 = new JMenuItem("Show Command Window");
			JMenuItem jmi10 = new JMenuItem("Perform Garbage Collection");
			JMenuItem jmi11 = new JMenuItem("Hide Command Window");
			jmi9d.addActionListener(p);
			jmi9.addActionListener(p);
			jmi10.addActionListener(p);
			jmi11.addActionListener(p);
			// Each control command starts with a space, so popupaction's charAt(1) finds the kind
			// letter.
			jmi9d.setActionCommand(" d");
			jmi9.setActionCommand(" s");
			jmi10.setActionCommand(" g");
			jmi11.setActionCommand(" h");
			JMenuItem jmiCpu5 = new JMenuItem("Maximum");
			JMenuItem jmiCpu3 = new JMenuItem("Minimum");
			JMenuItem jmiCpu4 = new JMenuItem("Normal");
			jmiCpu5.addActionListener(p);
			jmiCpu3.addActionListener(p);
			jmiCpu4.addActionListener(p);
			// For priority, the third character is the digit that popupaction sends on.
			jmiCpu5.setActionCommand(" p9");
			jmiCpu3.setActionCommand(" p1");
			jmiCpu4.setActionCommand(" p5");
			cpu.add(jmiCpu5);
			cpu.add(jmiCpu4);
			cpu.add(jmiCpu3);
			perf.add(cpu);
			perf.add(jmi9d);
			perf.add(jmi9);
			perf.add(jmi11);
			perf.add(jmi10);
			
			jmenu.add(perf);
			// The JMenu's own popup is shown directly at the click's screen position, with the
			// table as invoker.
			JPopupMenu jpopup = jmenu.getPopupMenu();
			jpopup.setInvoker(processlist);
			jpopup.setLocation(event.getXOnScreen(),event.getYOnScreen());
			jpopup.setVisible(true);
			processlist.removeRowSelectionInterval(row, row);
		}
	}
	/**
	 * Translates a menu command into text written to the stdin of the child in row. For example,
	 * "0m12" becomes "0M12x": the level is read before the kind letter, and the index from the
	 * third character onward.
	 */
	private class popupaction implements ActionListener{
			int row = 0;
			popupaction(int row){
				this.row = row;
			}
			public void actionPerformed(ActionEvent event){
			String key = event.getActionCommand();
			switch(key.charAt(1)){
			case 'm':{
				try{
					processes[row].getOutputStream().write((Integer.parseInt(key.substring(0,key.indexOf('m')))+"M"+Integer.parseInt(key.substring(2,key.length()))+"x").getBytes());
					processes[row].getOutputStream().flush();
				}
				catch(IOException ioe){
					System.out.println(ioe.getMessage());
				}
				break;
			}
			case 'f':{
				try{
				processes[row].getOutputStream().write((Integer.parseInt(key.substring(0,key.indexOf('f')))+"F"+Integer.parseInt(key.substring(2,key.length()))+"x").getBytes());
				processes[row].getOutputStream().flush();
				}
				catch(IOException ioe){
					System.out.println(ioe.getMessage());
				}
				break;
			}
			case 'c':{				
				try{
					processes[row].getOutputStream().write((Integer.parseInt(key.substring(0,key.indexOf('c')))+"C"+Integer.parseInt(key.substring(2,key.length()))+"x").getBytes());
					processes[row].getOutputStream().flush();
				}
				catch(IOException ioe){
					System.out.println(ioe.getMessage());
				}
				break;
			}
			case 's':{
				try{
					processes[row].getOutputStream().write(" S".getBytes());
					processes[row].getOutputStream().flush();
				}
				catch(IOException e){
					System.out.println(e.getMessage());
				}
				break;
			}
			case 'h':{
				try{
					processes[row].getOutputStream().write(" H".getBytes());
					processes[row].getOutputStream().flush();
				}
				catch(IOException e){
					System.out.println(e.getMessage());
				}
				break;
			}
			case 'g':{
				try{
					processes[row].getOutputStream().write(" G".getBytes());
					processes[row].getOutputStream().flush();
				}
				catch(IOException e){
					System.out.println(e.getMessage());
				}
				break;
			}
			// Stop does not remove the row; the polling loop removes it once the child has exited.
			case 'd':{
				try{
					processes[row].getOutputStream().write(" T".getBytes());
					processes[row].getOutputStream().flush();
					stoppingRow = row;
				}
				catch(IOException e){
					System.out.println(e.getMessage());
				}
				catch(Exception f){
					
				}
				if(stoppingRow != row)
					break;
				try{
					// exitValue is called right after the write, so a child that has not already
					// exited leads to the question below.
					if(processes[row].exitValue() != 0)
						;
				}
				catch(IllegalThreadStateException keww){
					if(ask("It seems the process " + processClasses[row].getCanonicalName() + "\nhas not terminated. Do you\nwish to stop it at once?","Terminate process at once?"))
						processes[row].destroy();
				}
				catch(Exception f){
				}
				break;
			}
			case 'p':{
				try{
					// " p9" sends " P9": only the single digit at index 2 is read.
					processes[row].getOutputStream().write((" P"+Integer.parseInt(key.substring(2,3))).getBytes());
					processes[row].getOutputStream().flush();
				}
				catch(IOException e){
					System.out.println(e.getMessage());
				}
				break;
			}
			}
			}
	}
	/**
	 * The row count reads processes.length live, so the table changes size as soon as the arrays
	 * are replaced.
	 */
	private class ProcessTableModel extends AbstractTableModel {
	    ProcessTableModel(){
	    	super();
	    }
	    public int getColumnCount(){
	    	return 3;
	    }
	    /**
	     * Any column other than 0 and 1 is named "Memory Usage".
	     */
	    public String getColumnName(int column){
	    	if(column == 0)
	    		return "Process Name";
	    	else if(column == 1)
	    		return "Status";
	    	else
	    		return "Memory Usage";
	    }
	    public int getRowCount(){
	    	return processes.length;
	    }
	    /**
	     * Status is always reported as "Running", and memory as the process's latest answer, "0"
	     * before the first. The name is empty while a row's class slot is still null, which is the
	     * case between newPros() and the assignment in startclass().
	     */
	    public Object getValueAt(int row, int column){
	    	if(column == 0)
	    		try{return processClasses[row].getCanonicalName();}
	    		catch(java.lang.NullPointerException k){return "";}
	    	else if(column == 1)
	    		return "Running";
	    	else if(memory.containsKey(processes[row]))
	    		return memory.get(processes[row]);
	    	else
	    		return "0";
	    }
	    // Only the memory column keeps what is set, under its process, since rows shift.
	    public void setValueAt(Object value, int row, int column){
	    	if(column == 2){
	    		memory.put(processes[row], value);
	    		fireTableCellUpdated(row, column);
	    	}
	    }
	    public boolean isCellEditable(int row, int col){
	    	return false;
	    }
	}

	/**
	 * Handles the command strings set on the buttons and the About item in initialize.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if(command.equals("hide")){
			frame.setVisible(false);
		}
		else if(command.equals("about")){
			JOptionPane.showMessageDialog(frame,"Loaded Java Class' Manager","About",JOptionPane.INFORMATION_MESSAGE);
		}
		else if(command.equals("exit")){
			if(ask("Do you want to currently stop\nthe services by Java Utilities?","Quit?")){
			frame.setVisible(false);
				System.exit(0);    		
			}
		}
		else if(command.equals("newclass")){ //show FileChooser
			JFileChooser addFile = new JFileChooser(new File(System.getProperty("user.home")));
			addFile.setFileFilter(new FileFilter(){
				public String getDescription(){
					return "Java Classes";
				}
				// Accepts directories and names whose last five characters are "class" in any
				// case, so "myclass" passes as well as "X.class". A name shorter than five
				// characters throws in substring, and the catch then accepts only directories or
				// three-character paths such as "C:\".
				public boolean accept(File f){
					String fname = f.getName();
					boolean result = false;
					try{
						if(fname.substring(fname.length()-5).equalsIgnoreCase("class")|| f.isDirectory())
							result = true;
					}
					catch(Exception e){
						//justifies if the file is a root file
						if(f.getAbsolutePath().length()==3 ||f.isDirectory())
							result = true;
					}
					return result;
				}
			});
			int returnValue = addFile.showDialog(frame,"Select Class");
			if(returnValue == JFileChooser.APPROVE_OPTION)
			{
				try{
					if(addFile.getSelectedFile().exists()){
						// startclass runs on the event thread here and may wait for the polling
						// thread's lock.
						startclass(addFile.getSelectedFile().getAbsolutePath());
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				return;
			}
		}
		else if(command.equals("endclass")){
			// getSelectedRow gives -1 when no row is selected, and then nothing happens.
			int row = processlist.getSelectedRow();
			if(row == -1)
				return;
			System.out.println(row);
			Process ended = null;
			try{
				synchronized(this){
					ended = processes[row];
					// If this write throws, the arrays stay as they are, but the wait and destroy
					// below still run on ended.
					processes[row].getOutputStream().write(" T".getBytes());
					processes[row].getOutputStream().flush();
					// The removal follows the same shifting as the poll's exit check: later
					// entries move down one slot, their memory readings are reset to "0", and the
					// last index is reported deleted.
					Process temp[] = new Process[processes.length-1];
					Class newclasses[] = new Class[processClasses.length-1];
					for(int k=0;k<row;k++){
						temp[k] = processes[k];
						newclasses[k] = processClasses[k];
					}
					for(int k=row+1;k<processes.length;k++){
						temp[k-1] = processes[k];
						newclasses[k-1] = processClasses[k];
						processlist.setValueAt(processlist.getValueAt(k, 0), k, 0);
						processlist.setValueAt("Running", k, 1);
						processlist.setValueAt("0", k, 2);
					}
					processClasses = newclasses;
					processes = temp;
					tableModel.fireTableRowsDeleted(processes.length, processes.length);
				}
			}
			catch(IllegalThreadStateException f){
			}
			catch(IOException ioe){
			
			}
			catch(Exception f){
			}
			try{
				// The wait runs on the thread that delivered the button event, so the window does
				// not repaint for these 1600 ms.
				Thread.sleep(1600);
				if(ended.exitValue() != 0){
				}
			}
			catch(IllegalThreadStateException k){
				// A child still running after the wait is forcibly ended; if ended is still null,
				// the NullPointerException from exitValue falls to the catch below.
				ended.destroy();
			}
			catch(Exception f){
	
			}
		}
	}	
}
