package javautilities.classloader;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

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
	/**
	 * CallDialog waits for Ok or Cancel. On Ok the method is called on the object kept under the
	 * instance name (a static one needs none) and its result is written to the console; this
	 * returns false when nothing was called.
	 */
	boolean invoke(Method m)
	{
		CallDialog d=new CallDialog(this,n,m);
		if(d.arguments()==null)
			return false;
		try
		{
			m.setAccessible(true);
			Object o=Modifier.isStatic(m.getModifiers())?null:find(d.Id.getText());
			System.out.println(m.getName()+" returned "+m.invoke(o,values(m.getParameterTypes(),d.arguments())));
		}
		catch(Exception e)
		{
			error(e);
		}
		return true;
	}
	/**
	 * On Ok the new object is kept under the instance name.
	 */
	boolean invoke(Constructor m)
	{
		CallDialog d=new CallDialog(this,m);
		if(d.arguments()==null)
			return false;
		try
		{
			m.setAccessible(true);
			Object o=m.newInstance(values(m.getParameterTypes(),d.arguments()));
			objs=Arrays.copyOf(objs,objs.length+1);
			obn=Arrays.copyOf(obn,obn.length+1);
			objs[objs.length-1]=o;
			obn[obn.length-1]=d.Id.getText();
			System.out.println(d.Id.getText()+" = "+o);
		}
		catch(Exception e)
		{
			error(e);
		}
		return true;
	}
	boolean invoke(Field f)
	{
		try
		{
			System.out.println(f.getName()+" = "+f.get(null));
		}
		catch(Exception e)
		{
			error(e);
		}
		return true;
	}
	/**
	 * The object last kept under the name.
	 */
	Object find(String name) throws Exception
	{
		for(int i=obn.length-1;i>=0;i--)
			if(obn[i].equals(name))
				return objs[i];
		throw new Exception("No object is kept under the name "+name);
	}
	/**
	 * A String takes the text as typed, a primitive or its wrapper the value the text parses to,
	 * and any other type the object kept under the name typed.
	 */
	Object[] values(Class[] types,String[] texts) throws Exception
	{
		Object[] v=new Object[types.length];
		for(int i=0;i<types.length;i++)
		{
			Class t=types[i];
			if(t.isPrimitive())
				t=Array.get(Array.newInstance(t,1),0).getClass();
			if(t==String.class)
				v[i]=texts[i];
			else if(t==Character.class)
				v[i]=texts[i].charAt(0);
			else if(t==Boolean.class||(Number.class.isAssignableFrom(t)&&t.getPackage()==Integer.class.getPackage()))
				v[i]=t.getMethod("valueOf",String.class).invoke(null,texts[i]);
			else
				v[i]=find(texts[i]);
		}
		return v;
	}
	void error(Exception e)
	{
		System.out.println("Error: "+(e instanceof InvocationTargetException?e.getCause():e));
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
