package javautilities.classloader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTree;

public class Invoker extends JDialog
{
	Object[] objs;
	String[] obn;
	String n;
	/**
	 * The dialog is owned by owner.frame. The name is reused in the title of each method call dialog.
	 */
	Invoker(pwin owner,String name)
	{
		super(owner.frame,"Objects And References: "+name);
		n=name;
		objs=new Object[0];
		obn=new String[0];

		showDialog();
	}
	boolean invoke(Method m)
	{
		// CallDialog shows itself from its constructor, so this returns at once.
		new CallDialog(this,n,m);
		return false;
	}
	boolean invoke(Constructor m)
	{
		new CallDialog(this,m);
		return false;
	}
	boolean invoke(Field f)
	{
		return false;
	}
	void showDialog()
	{
		JMenuBar jmb=new JMenuBar();
		JTable jt=new JTable();
        	JTree Tn=new JTree(new Object[0]);
       	 	JTree Mn=new JTree(new Object[0]);
		jt.setBounds(0,0,250,265);
	}
}
