package javautilities.appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

import javautilities.classloader.cl;
import javautilities.help.help;

import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 *
 * <p>This class is an emulation of the real AppletViewer.</p>
 */

public class appletviewer implements AppletStub,AppletContext,ActionListener{
    JFrame frame;
    Applet applet;
    ScrollPane scrollPane;
    String name;
    JLabel status;
    String[][] params;
    String[] keys;
    InputStream[] streams;
    File file;
    cl loader;
    DimensionDialog dialog;
/**
 * <p>Creates a JUAppletViewer for the supplied applet class file.</p>
 *
 * @param url The java.io.File of the ".class" file containing the applet class.
 * @exception Exception Thrown for any exception.
 */
    public appletviewer(File url) throws Exception{
        name = url.getPath();
        // Strips directories and extension: "/a/b/Foo.class" gives "Foo". The path needs a '.'
        // after its last separator, or substring throws.
        name = name.substring(name.lastIndexOf(File.separatorChar)+1, name.lastIndexOf('.'));
        byte[] b = new byte[(int)url.length()];
        FileInputStream in = new FileInputStream(url);
        in.read(b,0,b.length);
        in.close();
        int i,x;
        x=0;
        for (i=0; i<url.getPath().length(); i++){
            if (url.getPath().charAt(i) == File.separatorChar){
                x++;
            }
        }
        // One URL per separator, each a prefix of the path up to that separator, then the class
        // file itself. For "/a/b/Foo.class" the entries are "", "/a", "/a/b" and the file, so
        // classes the applet refers to can load from any directory above it.
        URL[] urls = new URL[x+1];
        x=0;
        for (i=0; i<url.getPath().length(); i++){
            if (url.getPath().charAt(i) == File.separatorChar){
                urls[x] = new File(url.getPath().substring(0,i)).toURL();
                x++;
            }
        }
        // Must stay last, because getClassFrom uses the final entry as the code source.
        urls[urls.length-1] = (url.toURL());
        // The class name comes from the class bytes, not the file name. A class not extending
        // Applet fails the cast, and newInstance needs an accessible no-argument constructor.
        applet = ((Applet)(new AppletClassLoader(urls).getClassFrom(b,name).newInstance()));
        // Set before st(), which derives the code base from this file.
        file = url;
        st();
    }
/**
 * <p>Creates a JUAppletViewer from a given applet.</p>
 *
 * @param app The Applet object created whose viewer should be created.
 * @param identifier The name of this applet.
 * @param url A java.io.File object pertaining to the .class file containing the class of the given applet.
 */
    public appletviewer(Applet app,String identifier,File url) throws Exception{
        name = identifier;
        applet = app;
        file = url;
        st();
    }
    void st(){
        // No streams until the applet sets one.
        keys = new String[0];
        streams = new InputStream[0];
        // The stub is set before init so the applet can reach its parameters and context during
        // init.
        applet.setStub(this);
        applet.setLocale(Locale.getDefault());
        frame = new JFrame();
        frame.setIconImage((new ImageIcon(appletviewer.class.getResource("images/ico.gif"))).getImage());
        try{
            // Loader used by getApplet, rooted at the code base. If it cannot be built it stays
            // null, and getApplet then returns null for every name.
            loader = new cl(new URL[]{getCodeBase()});
        }
        catch(Exception e){
            loader = null;
            e.printStackTrace();
        }
        // The dialog constructor is modal and shows itself, so this blocks until a positive width
        // and height are entered; those values size the applet below. It also sets params, which
        // getParameter needs.
        dialog = new DimensionDialog(frame);
        status = new JLabel();
        dialog.setVisible(false);
        frame.setTitle("JUAppletViewer : "+name+".class");
        frame.setLocation(300, 300);
        // Closing is left to the listener below, which asks first.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter(){
/**
 * When the window is being closed, it asks whether the user is sure about wanting to close it,
 * through a dialog.
 *
 * @param e WindowEvent object representing a closing window.
 */
            public void windowClosing(WindowEvent e){
                if(ask("Do you really want to quit?","Quit?")){
                    frame.setVisible(false);
                    System.exit(0);
                }
                else{
                    // Declining keeps the window open.
                    frame.setVisible(true);
                }
            }
        });
        Dimension d = new Dimension(dialog.width,dialog.height);
        applet.setBounds(0,0,dialog.width,dialog.height);
        applet.setPreferredSize(d);
        applet.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        applet.setMinimumSize(new Dimension(0,0));
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("File");
        JMenuItem item = new JMenuItem("Start");
        item.addActionListener(this);
        item.setActionCommand("Start");
        JMenuItem item1 = new JMenuItem("Stop");
        item1.addActionListener(this);
        item1.setActionCommand("Stop");
        JMenuItem item2 = new JMenuItem("Destroy");
        item2.addActionListener(this);
        item2.setActionCommand("Destroy");
        JMenuItem item3 = new JMenuItem("Reload");
        item3.addActionListener(this);
        item3.setActionCommand("Reload");
        JMenuItem item4 = new JMenuItem("Exit");
        item4.addActionListener(this);
        item4.setActionCommand("Exit");
        menu.add(item);
        menu.add(item1);
        menu.add(item2);
        menu.add(item3);
        menu.add(item4);
        // Heavyweight popups, so the menus draw over the AWT ScrollPane instead of being hidden
        // behind it.
        menu.getPopupMenu().setLightWeightPopupEnabled(false);
        JMenu menu1 = new JMenu("Help");
        JMenuItem item10 = new JMenuItem("Help");
        item10.addActionListener(this);
        item10.setActionCommand("Help");
        JMenuItem item11 = new JMenuItem("About");
        item11.addActionListener(this);
        item11.setActionCommand("About");
        menu1.add(item10);
        menu1.add(item11);
        menu1.getPopupMenu().setLightWeightPopupEnabled(false);
        bar.add(menu);
        bar.add(menu1);
        frame.setJMenuBar(bar);
        frame.setLayout(new BorderLayout());
        scrollPane = new ScrollPane();
        scrollPane.add(applet);
        frame.add(scrollPane,BorderLayout.CENTER);
        frame.add(status,BorderLayout.SOUTH);
        frame.setPreferredSize(new Dimension(600,400));
        frame.pack();
        // init runs after packing and before the frame shows; start is called only from the Start
        // menu item.
        applet.init();
        frame.setVisible(true);
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param e ActionEvent object representing an action-command.
 */
    public void actionPerformed(ActionEvent e){
        String command = e.getActionCommand();
        if(command.equals("Start")){
            applet.start();
        }
        else if(command.equals("Stop")){
            applet.stop();
        }
        else if(command.equals("Destroy")){
            applet.destroy();
        }
        else if(command.equals("Reload")){
            // The frame is hidden while the applet is stopped, destroyed, initialised and started
            // again.
            frame.setVisible(false);
            applet.stop();
            applet.destroy();
            applet.init();
            applet.start();
            frame.setVisible(true);
        }
        else if(command.equals("Exit")){
            if(ask("Are you sure,\nyou want to quit?","Quit?")){
                System.exit(0);
            }
        }
        else if(command.equals("Help")){
            help.main(new String[]{"AppletViewer Help"});
        }
        else if(command.equals("About")){
            JOptionPane.showMessageDialog(frame,"AppletViewer","About",JOptionPane.INFORMATION_MESSAGE);
        }
    }
    /**
     * Defines the applet class from raw bytes; its search path lets referenced classes load from
     * the directories above the file.
     */
    class AppletClassLoader extends URLClassLoader{
        URL[] urls;
        AppletClassLoader(URL[] urls) throws Exception{
            super(urls);
            this.urls = urls;
        }
        Class getClassFrom(byte[] classData,String name) throws Exception{
            Class c;
            // The class file URL is the code source, with an empty certificate array, so the class
            // counts as unsigned.
            c = this.defineClass(null,classData,0,classData.length, new CodeSource(urls[urls.length-1],new Certificate[0]));
            this.resolveClass(c);
            return c;
        }
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param width The new width of the applet.
 * @param height The new height of the applet.
 */
    public void appletResize(int width, int height){
        // Only grows: a request no larger than the current preferred size in either dimension is
        // ignored. From 400x300, a request of 500x200 sets 500x200, because the width exceeds it.
        // Re-adding and packing forces the new size into the layout.
        if(width>applet.getPreferredSize().width || height>applet.getPreferredSize().height){
            applet.setPreferredSize(new Dimension(width,height));
            // The window's first size gives way to one whose scroll pane holds the applet whole,
            // never smaller than it was.
            Insets insets = scrollPane.getInsets();
            scrollPane.setPreferredSize(new Dimension(Math.max(scrollPane.getWidth(),width+insets.left+insets.right),Math.max(scrollPane.getHeight(),height+insets.top+insets.bottom)));
            frame.setPreferredSize(null);
            scrollPane.remove(applet);
            frame.remove(scrollPane);
            frame.setVisible(false);
            scrollPane.add(applet);
            frame.add(scrollPane,BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
        }
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @return AppletContext The context for the current applet.
 */
    public AppletContext getAppletContext(){
        return this;
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @return URL The code-base for the current applet.
 */
    public URL getCodeBase(){
        try{
            // The directory holding the class file: "/a/b/Foo.class" gives "/a/b".
            return new File(file.getAbsolutePath().substring(0,file.getAbsolutePath().lastIndexOf(File.separatorChar))).toURL();
        }
        catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @return URL The document-base for the current applet.
 */
    public URL getDocumentBase(){
        try{
            // Replaces the last five characters, "class", with "htm": "/a/b/Foo.class" gives
            // "/a/b/Foo.htm". This assumes the file ends in ".class".
            return new File(file.getAbsolutePath().substring(0,file.getAbsolutePath().length()-5)+"htm").toURL();
        }
        catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param key The key whose corresponding value is to be returned.
 * @return String The value corresponding to key.
 */
    public String getParameter(String key){
        // A null key is looked up as the empty string.
        if(key==null){
            key = "";
        }
        // Row i pairs the name params[0][i] with the value params[1][i]. Names match ignoring
        // case, and the first match wins.
        for(int i=0; i<params[0].length; i++){
            if(params[0][i].equalsIgnoreCase(key)){
                return params[1][i];
            }
        }
        // A missing parameter never yields null. The user is told, the modal dialog is shown again
        // with a fresh updater thread, and the lookup repeats until the name has been entered.
        note("The parameter:\n"+key+"\nis required.\n"+"Please enter it in the\npreceding window.");
        dialog.startth();
        dialog.show();
        return getParameter(key);
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @return boolean True, always.
 */
    public boolean isActive(){
        return true;
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param name The name of the applet whose object is to be returned.
 * @return Applet The corresponding applet, loaded from the code-base of the original applet, or null if it is not an applet.
 */
    public Applet getApplet(String name){
        try{
            Class c = loader.get_Class(name);
            loader.rc(c);
            // Any failure to load or instantiate the class, including a null loader, ends in the
            // catch and returns null.
            if (c.isInstance(new Applet()) || Applet.class.isAssignableFrom(c)){
                return ((Applet)c.newInstance());
            }
            else{
                return null;
            }
        }
        catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @return Enumeration The Enumeration of the applet objects are returned.
 */
    public Enumeration<Applet> getApplets(){
        // Every ".class" file beside the applet is loaded and a new instance is made, so the
        // running applet itself is never among the results.
        File dir = new File(file.getAbsolutePath().substring(0,file.getAbsolutePath().lastIndexOf(File.separatorChar)));
        File[] files = dir.listFiles(new FileFilter(){
            public boolean accept(File file1){
                if(file1.getAbsolutePath().endsWith("class")){
                    return true;
                }
                return false;
            }
        });
        Applet[] applets = new Applet[files.length];
        int x=0,i;
        for(i=0; i<files.length; i++){
            // Drops the six characters ".class", so "Bar.class" is loaded as "Bar".
            applets[i] = getApplet(files[i].getName().substring(0,files[i].getName().length()-6));
            if(applets[i]!=null){
                x++;
            }
        }
        // The second pass copies the non-null entries into an array of exact length, keeping file
        // order.
        Applet[] real = new Applet[x];
        x=0;
        for(i=0; i<applets.length; i++){
            if(applets[i]!=null){
                real[x]=applets[i];
                x++;
            }
        }
        // Iterates a fixed snapshot; nextElement throws NoSuchElementException after the last
        // entry.
        class AppletEnumeration implements Enumeration<Applet>{
            int index;
            Applet[] result;
            AppletEnumeration(){
                index = 0;
                result = real;
            }
            public boolean hasMoreElements(){
                if(index<result.length){
                    return true;
                }
                else{
                    return false;
                }
            }
            public Applet nextElement(){
                if(index<result.length){
                    index++;
                    return result[index-1];
                }
                else{
                    throw new NoSuchElementException();
                }
            }
        }
        return (new AppletEnumeration());
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param url The URL to which the Audio-Clip to be returned belongs.
 * @return AudioClip The Audio-Clip from the specified URL.
 */
    public AudioClip getAudioClip(URL url){
        return applet.newAudioClip(url);
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param url The URL to which the Image to be returned belongs.
 * @return Image The Image from the specified URL.
 */
    public Image getImage(URL url){
        return (new ImageIcon(url)).getImage();
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param key The Key whose corresponding value is to be returned.
 * @return InputStream The InputStream object corresponding to the value of the given key.
 */
    public InputStream getStream(String key){
        // keys and streams are parallel arrays. Keys match ignoring case; an unknown or null key
        // gets null.
        for(int i=0; i<streams.length; i++){
            if(keys[i].equalsIgnoreCase(key)){
                return streams[i];
            }
        }
        return null;
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @return java.util.Iterator The Iterator object of all the String objects which act as keys to the InputStream objects each of which can be derived from these keys.
 */
    public Iterator<String> getStreamKeys(){
        // Reads the keys field on every call, so it sees arrays replaced by setStream or remove.
        class StreamKeyIterator implements Iterator<String>{
            int index;
            int lastRemoved;
            StreamKeyIterator(){
                index = 0;
                lastRemoved = -1;
            }
            public boolean hasNext(){
                if(index<keys.length){
                    return true;
                }
                else{
                    return false;
                }
            }
            public String next(){
                if(index<keys.length){
                    index++;
                    return keys[index-1];
                }
                else{
                    throw new NoSuchElementException();
                }
            }
            /**
             * remove takes out the key that next returned last; it may not be called before next,
             * or twice after the same next.
             */
            public void remove(){
                if(index==0){
                    throw new IllegalStateException();
                }
                else if(lastRemoved==index){
                    throw new IllegalStateException();
                }
                else{
                    index--;
                    lastRemoved = index;
                    String[] temp = keys;
                    InputStream[] temp1 = streams;
                    keys = new String[temp.length-1];
                    streams = new InputStream[temp1.length-1];
                    for(int i=0; i<index; i++){
                        keys[i] = temp[i];
                        streams[i] = temp1[i];
                    }
                    for(int i=index+1; i<temp.length; i++){
                        keys[i-1] = temp[i];
                        streams[i-1] = temp1[i];
                    }
                }
            }
        }
        return (new StreamKeyIterator());
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param key The key to corresponding to the supplied value.
 * @param value The InputStream object to which the corresponding should be established.
 */
    public void setStream(String key, InputStream value){
        // A key already there, ignoring case, gets the new stream; any other key is appended.
        for(int i=0; i<keys.length; i++){
            if(keys[i].equalsIgnoreCase(key)){
                streams[i] = value;
                return;
            }
        }
        InputStream[] temp = streams;
        String[] temp1 = keys;
        streams = new InputStream[streams.length+1];
        keys = new String[keys.length+1];
        for(int i=0; i<temp.length; i++){
            streams[i] = temp[i];
            keys[i] = temp1[i];
        }
        keys[temp1.length] = key;
        streams[temp.length] = value;
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param url The URL to be opened.
 */
    public void showDocument(URL url){
        try{
            // Only file URLs can be opened; any other URL fails when it is converted to a File,
            // and the exception is printed.
            Desktop.getDesktop().open(new File(url.toURI()));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param url The URL to be opened.
 * @param target Not used.
 */
    public void showDocument(URL url, String target){
        // The target is ignored.
        showDocument(url);
    }
/**
 * <p>This method is not for direct use.</p>
 * <p>The methods of this class are not supposed to be used directly.</p>
 * @param msg Sets the label at the SOUTH of the window to this message.
 */
    public void showStatus(String msg){
        status.setText(msg);
        frame.repaint();
    }
    void note(String s){
        JOptionPane.showMessageDialog(frame,s,"Error",JOptionPane.ERROR_MESSAGE);
    }
    /**
     * A Yes/No question that can only be left through a button: the close box is disabled, and any
     * value other than the two options asks again.
     */
    boolean ask(String question,String title){
        Object[] options = {"Yes", "No"};
        JOptionPane temp = new JOptionPane(question,JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION,null,options,options[0]);
        JDialog dialog = temp.createDialog(frame,title);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
            }
        });
        dialog.setVisible(true);
        if("Yes".equals(temp.getValue())){
            return true;
        }
        else if("No".equals(temp.getValue())){
            return false;
        }
        else{
            return ask(question,title);
        }
    }
    class DimensionDialog extends JDialog implements ActionListener{
        int height,width;
        JTextField widthField,heightField;
        JTable table;
        JPanel mainPanel;
        JButton okButton,cancelButton;
        ParameterTableModel tableModel;
        DimensionDialog(JFrame frame){
            super(frame,"Enter the Dimensions & Applet Tags : "+name+".class");
            // Starts with one empty row, so the table shows an input line and getParameter has
            // rows to scan.
            params = new String[][]{{""},{""}};
            width = 0;
            height = 0;
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            JPanel temp = new JPanel();
            temp.setLayout(null);
            widthField = new JTextField();
            heightField = new JTextField();
            JLabel l1 = new JLabel("Width");
            JLabel l2 = new JLabel("Height:");
            temp.setPreferredSize(new Dimension(366,42));
            widthField.setBounds(50,10,100,25);
            l2.setBounds(160,10,41,25);
            l1.setBounds(10,10,40,25);
            heightField.setBounds(200,10,100,25);
            temp.add(widthField);
            temp.add(l2);
            temp.add(l1);
            temp.add(heightField);
            mainPanel.add(temp,BorderLayout.NORTH);
            table = new JTable(tableModel = new ParameterTableModel());
            table.setShowGrid(false);
            table.setDragEnabled(false);
            table.getColumnModel().getColumn(0).setPreferredWidth(100);
            table.getColumnModel().getColumn(1).setPreferredWidth(200);
            table.setDropMode(DropMode.INSERT_ROWS);
            mainPanel.add(new JScrollPane(table),BorderLayout.CENTER);
            JPanel temp2 = new JPanel();
            JButton button,button2,button3;
            button = new JButton("Ok");
            button2 = new JButton("Cancel");
            button3 = new JButton("Help");
            temp2.setLayout(null);
            button.setBounds(264,10,100,25);
            button2.setBounds(162,10,100,25);
            button3.setBounds(5,10,100,25);
            button.addActionListener(this);
            button.setActionCommand("o");
            button2.addActionListener(this);
            button2.setActionCommand("c");
            button3.addActionListener(this);
            button3.setActionCommand("h");
            temp2.add(button);
            temp2.add(button3);
            temp2.add(button2);
            temp2.setPreferredSize(new Dimension(366,47));
            mainPanel.add(temp2,BorderLayout.SOUTH);
            mainPanel.setPreferredSize(new Dimension(366,410));
            this.getContentPane().add(mainPanel);
            pack();
            // Modal is set before show, so show blocks the caller until the dialog is hidden.
            setModal(true);
            setResizable(false);
            // The updater starts before show, because show does not return while the dialog is
            // open.
            startth();
            show();
        }
        void startth(){
            new ParameterUpdater(this).start();
        }
        public void actionPerformed(ActionEvent e){
            // Only the first character of the command is used; anything other than 'h' or 'c' is
            // treated as Ok.
            char command = e.getActionCommand().charAt(0);
            if(command=='h'){
                help();
                return;
            }
            else if(command=='c'){
                // The dialog is hidden during the quit question, which ends its updater, and
                // shown again with a new one if the user declines.
                setVisible(false);
                if(ask("Are you sure want to quit?","Quit?")){
                    System.exit(0);
                }
                startth();
                setVisible(true);
                return;
            }
            // A value still being typed in the table is kept as if Enter had been pressed.
            if(table.isEditing()){
                table.getCellEditor().stopCellEditing();
            }
            // If either field is not an integer, both sizes reset to 0 and the dialog stays open.
            try{
                width = Integer.parseInt(widthField.getText());
                height = Integer.parseInt(heightField.getText());
            }
            catch(NumberFormatException exc){
                widthField.setText("Enter numerical value for width");
                heightField.setText("Enter numerical value for height");
                widthField.selectAll();
                heightField.selectAll();
                height=0;
                width=0;
                return;
            }
            // Only positive values close the dialog. Zero or negative values leave it open, with
            // the prompts selected so that typing replaces them.
            if(width>0 && height>0){
                setVisible(false);
            }
            else{
                widthField.setText("Enter value for width > 0");
                heightField.setText("Enter value for height > 0");
                widthField.selectAll();
                heightField.selectAll();
            }
        }
        void help(){
            help.main(new String[]{"AppletViewer Parameter Help"});
        }
        private class ParameterTableModel extends AbstractTableModel{
            public int getColumnCount(){
                return 2;
            }
            public String getColumnName(int columnIndex){
                if(columnIndex==0){
                    return "Parameter Name";
                }
                else{
                    return "Value";
                }
            }
            public int getRowCount(){
                return params[0].length;
            }
            /**
             * Column 0 holds names and column 1 values. Both are read straight from params, so
             * rows added or removed by the updater appear on the next repaint.
             */
            public Object getValueAt(int rowIndex, int columnIndex){
                return params[columnIndex][rowIndex];
            }
            public boolean isCellEditable(int rowIndex, int columnIndex){
                if(columnIndex<=2)
                    return true;
                else
                    return false;
            }
            public void setValueAt(Object value, int rowIndex, int columnIndex){
                // Edits go straight into params, where getParameter finds them after the dialog
                // closes.
                params[columnIndex][rowIndex] = (String)value;
                fireTableCellUpdated(rowIndex,columnIndex);
            }
        }
        // Keeps one empty row at the end of the parameter table while the dialog is shown.
        class ParameterUpdater extends Thread{
            DimensionDialog dialog;
            ParameterUpdater(DimensionDialog dialog1){
                dialog = dialog1;
            }
            public void run(){
                try{
                    // The first check waits two seconds so that the dialog, shown after this
                    // thread starts, is already visible. The loop ends once the dialog is hidden.
                    sleep(2000);
                    while(dialog.isVisible()){
                        if(params[0].length<1){

                        }
                        else if(params[0][params[0].length-1].length()>0){
                            add();
                        }
                        else{
                            // A blank last row following another blank or null row is dropped, so
                            // at most one blank row trails: names "a", "", "" become "a", "".
                            if(params[0].length<2){

                            }
                            else if(params[0][params[0].length-2]==null){
                                del();
                            }
                            else{
                                if(params[0][params[0].length-2].length()==0){
                                    del();
                                }
                            }
                        }
                        sleep(500);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            /**
             * Removes the last row; it is called only when there are at least two rows.
             */
            void del(){
                String[][] temp = params;
                params = new String[2][temp[0].length-1];
                for(int i=0; i<temp[0].length-1; i++){
                    params[0][i] = temp[0][i];
                    params[1][i] = temp[1][i];
                }
            }
            /**
             * Copies the rows, appends a blank name and value, and then notifies the table.
             */
            void add(){
                String[][] temp = params;
                params = new String[2][temp[0].length+1];
                for(int i=0; i<temp[0].length; i++){
                    params[0][i] = temp[0][i];
                    params[1][i] = temp[1][i];
                }
                params[0][temp[0].length] = "";
                params[1][temp[0].length] = "";
                table.setValueAt("",temp[0].length,0);
                table.setValueAt("",temp[0].length,1);
                tableModel.fireTableRowsInserted(temp[0].length,temp[0].length);
            }
        }
    }
/**
 * <p>This brings up an instance of appletviewer which loads the supplied class file.</p>
 * @param args The command-line args of the JVM.
 */
    public static void main(final String[] args){
        // args[0] is the path of the applet class file. A missing argument or a load failure is
        // printed from inside run. The viewer is built on the event dispatch thread, raised to
        // maximum priority.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                try{
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    new appletviewer(new File(args[0]));
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
