/*
 * Asks the user for the arguments of one constructor or method, and for an instance name, given
 * the parameter types. Each parameter gets a row: its type name as a label beside a text field, in
 * a scrolling panel with fixed pixel bounds. The constructor also shows the dialog and waits, so
 * when it returns the caller can read arguments() and the Id field. Ok copies the fields into
 * args, Help opens the help window, and Cancel or closing leaves args null.
 */
package javautilities.classloader;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javautilities.help.help;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.tools.ToolProvider;

class CallDialog extends JDialog implements ActionListener
{
	/**
	 * Parameter types in declaration order; ft gets one field per entry, and args one string per
	 * entry.
	 */
	Class []pars;
	String []args;
	String head;
	JPanel mp;
	JTextField Id;
	JTextField []ft;
	CallDialog(JDialog par,Constructor cn)
	{
		super(par,"new "+cn.getName()+"()");
		pars=cn.getParameterTypes();
		// With the ");" label below the fields, this label makes the dialog read like the call
		// being typed.
		head="new "+cn.getName()+"(";
		make();			
	}
	CallDialog(JDialog par,String n,Method m)
	{
		super(par,"Method : "+n+"."+m.getName());

		pars=m.getParameterTypes();
		head=m.getName()+"(";
		make();
	}
	void make()
	{
		mp=new JPanel();
		mp.setLayout(null);

		this.setResizable(false);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
				{		
					CallDialog.this.setVisible(false);
				}	
			});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JLabel id=new JLabel("Name of instance : ");
		JLabel l=new JLabel(head);
		JLabel c1=new JLabel(");");
		JLabel warn=new JLabel();
		Id=new JTextField();
		JButton Help=new JButton("Help");
		JButton Ok=new JButton("Ok");
		JButton Cancel=new JButton("Cancel");
		JPanel panel=new JPanel();
		panel.setLayout(null);
		int longest=0;
		ft=new JTextField[pars.length];
		JLabel []ten=new JLabel[pars.length];
		// Each label is six pixels per character of the canonical type name, and rows are 27
		// pixels apart; for "int" the label is 18 wide and its field starts at x 33.
		for(int i=0;i<pars.length;i++)
		{
			if(pars[i].getCanonicalName().length()>longest)
				longest=pars[i].getCanonicalName().length();
			ft[i]=new JTextField();
			ten[i]=new JLabel(pars[i].getCanonicalName());
			ten[i].setBounds(10,2+i*27,pars[i].getCanonicalName().length()*6,20);
			ft[i].setBounds(10+pars[i].getCanonicalName().length()*6+5,2+i*27,100,20);
			panel.add(ten[i]);
			panel.add(ft[i]);
		}
		// Sized for the longest label, the margins and the 100-pixel field: a 16-character name
		// gives width 221. The height is 2+27 per row, so three rows (83) exceed the 75-pixel
		// scroll pane and scroll.
		panel.setPreferredSize(new Dimension(longest*6+125,2+pars.length*27));		
		JScrollPane jsp=new JScrollPane(panel);
		mp.add(id);
		mp.add(l);
		mp.add(c1);
		mp.add(Id);
		mp.add(Help);
		mp.add(Ok);
		mp.add(Cancel);
		mp.add(jsp);
		Ok.setBounds(130,140,50,25);
		Cancel.setBounds(185,140,75,25);
		id.setBounds(5,10,110,10);
		Id.setBounds(115,5,145,20);
		Help.setBounds(15,140,100,25);
		l.setBounds(5,25,head.length()*15,15);
		c1.setBounds(10,115,10,15);
		jsp.setBounds(5,40,255,75);
		warn.setBounds(5,165,255,25);
		Ok.addActionListener(this);
		Ok.setActionCommand("1");
		Help.addActionListener(this);
		Help.setActionCommand("2");
		Cancel.addActionListener(this);
		Cancel.setActionCommand("3");
		this.setContentPane(mp);
		this.setPreferredSize(new Dimension(270,220));

		this.pack();
		// Modal for its own windows only, so the constructor returns once Ok, Cancel or closing
		// hides it, while the help window stays usable.
		this.setModalityType(ModalityType.DOCUMENT_MODAL);
		this.setVisible(true);
	}
	/**
	 * The values typed, one per parameter, or null when Ok was not pressed.
	 */
	public String[] arguments()
	{
		return args;
	}
	public void actionPerformed(ActionEvent a)
	{
		// The commands "1", "2" and "3" were set on Ok, Help and Cancel above.
		switch(Integer.parseInt(a.getActionCommand()))
		{
			case 1:
				// args is created only here, so after Cancel or closing, arguments() still returns
				// null.
				args=new String[pars.length];
				for(int i=0;i<pars.length;i++)
					args[i]=ft[i].getText();
				this.dispose();return;
			case 2:help.main(new String[]{"Call Dialog Help"});return;
			case 3:this.dispose();return;
			default:
		}
	}
	public static void main(String args[]) throws Exception
	{
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// Opens the dialog for the first declared method of the system compiler's class.
		new CallDialog(new JDialog(new JFrame("a"),"a"),"",ToolProvider.getSystemJavaCompiler().getClass().getDeclaredMethods()[0]);
	}

}
