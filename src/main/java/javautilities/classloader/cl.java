/*
 * Loads a class from a class file's bytes and its path, and works out the package-qualified name
 * and root directory the file belongs to. getclass first asks for the class by name, and if that
 * fails it defines the class from the bytes. The name and root are kept for name() and path().
 * When a caller is given, problems go to the user through classloader's dialogs, and a refusal or
 * failure ends the JVM.
 */
package javautilities.classloader;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Comparator;

import javautilities.common.Compile;

import javax.swing.JOptionPane;

public class cl extends URLClassLoader
{
	String name,path;
	public cl(URL[] urls) throws Exception
	{
		// The system class loader is the parent, so loadClass asks it before these URLs.
		super(urls,ClassLoader.getSystemClassLoader());
		name="";
		path="";
	}
	public cl() throws Exception
	{
		super(new URL[0],ClassLoader.getSystemClassLoader());
		name="";
		path="";
	}
	public Class getclass(classloader caller,byte[] b,String name) throws Exception
	{
		Class cls=null;
		int start;
		String fname;
		int m;
		boolean found=false;
		UnsupportedClassVersionError versionError=null;
		// Drops the first three characters and the six of ".class", then turns separators into
		// dots: "ab/p/X.class" becomes "p.X".
		fname=name.substring(3,name.length()-6).replace(File.separatorChar,'.');
		m=fname.lastIndexOf('.');
		start=fname.substring(m+1,fname.length()).length();
		// try ever longer package-qualified names, starting from the simple class name
		for(int c=fname.length()-1;found==false&&c>=0;c--)
		{	
			if(fname.charAt(c)=='.'||c==0)
			{
				try
				{
					if(c==0)
						c--;
					String cname=fname.substring(c+1,fname.length());
					cls=super.loadClass(cname,false);
					// path keeps the file path up to where the package starts: for "ab/p/X.class",
					// "X" gives "ab/p" and "p.X" gives "ab".
					this.name=cname;this.path=name.substring(0,c+3);
					found=true;
				}
				catch(UnsupportedClassVersionError error)
				{
					// A version error does not stop the search; it is remembered and handled after
					// the loop.
					versionError=error;continue;
				}
				catch(ClassNotFoundException cnf)
				{
					found=false;continue;
				}
				catch(NoClassDefFoundError ncdf)
				{
					found=false;continue;
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					System.exit(0);
				}
			}
			else continue;	
		}
		if(versionError!=null&&caller!=null)
		{
			File f;
			// The source is looked for beside the class file, and after a successful compile the
			// whole lookup runs again.
			if((f=new File(name.substring(0,name.length()-6)+".java")).exists())
			{
				if(classloader.ask("There has been a version error.\nA file which seems it's source.\nShould classloader proceed with \ncompiling it and then retring","VersionError"))
				{
					if(new Compile(new File[]{f}).start(new PrintWriter(classloader.out,true)))
					{
						return getclass(caller,b,name);	
					}
					else
					{
						JOptionPane.showMessageDialog(classloader.mainDialog,"Error while compiling","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);
					}
				}
				else System.exit(1);
			}
			else
			{
				JOptionPane.showMessageDialog(classloader.mainDialog,"This class cannot be opened due to version error.\nRecompile with JDK"+System.getProperty("java.vm.version")+" and retry.","Version Error",JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}

		}
		if(found==false)
		{	
			if(caller!=null)
			{
				if(classloader.ask(name.substring(name.lastIndexOf(File.separator,name.length()-6))+" was not found.\nThe name of the class may be wrong.\nShould classloader load it using the bytes of which it is made?","Unable to load class, proceed?"))
				{
					// With a null name, defineClass takes the class name from the bytes.
					try{ cls=defineClass(null,b,0,b.length); }catch(ClassFormatError cfe){classloader.note("The class seems corrupt.\nIt cannot be loaded by classloader");System.exit(1);}
					rc(cls);
				}
				else System.exit(1);
			}
			else 
			{
				try{cls=defineClass(null,b,0,b.length);}catch(ClassFormatError cfe){;}
			}
		}
		// This runs only when no lookup by name worked. The class's own name is kept, and path is
		// the file's directory, with a separator added when that directory is two characters long.
		if(this.name.equals(""))
		{
			this.name=cls.getCanonicalName();
			this.path=name.substring(0,name.lastIndexOf(File.separatorChar));
			if(this.path.length()==2) this.path+=File.separatorChar;
		}
		return cls;
	}
	public Class sysClass(String name) throws Exception
	{
		return findSystemClass(name);
	}
	public Class getClass(byte []b)
	{
		return defineClass(null,b,0,b.length);
	}
	public Class get_Class(String s) throws Exception
	{
		return super.loadClass(s,false);
	}
	/**
	 * The declared methods of c sorted by their text, so that two JVMs index them alike.
	 */
	public static Method[] methods(Class c)
	{
		Method[] m=c.getDeclaredMethods();
		Arrays.sort(m,Comparator.comparing(Method::toString));
		return m;
	}
	public void rc(Class x)
	{
		resolveClass(x);
	}
	public String path()
	{
		return path;
	}
	public String name()
	{
		return name;
	}
}
