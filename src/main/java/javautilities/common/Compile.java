package javautilities.common;

import java.io.File;
import java.io.PrintWriter;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles the given source files with the JDK's compiler. With no output folder set, each class
 * file is written beside its source, as javac does without -d.
 */
public class Compile {

	File[] sources;

	public Compile(File[] files) {
		sources = files;
	}

	/**
	 * Writes the compiler's messages to out and returns true when every source compiled.
	 */
	public boolean start(PrintWriter out) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager manager = compiler.getStandardFileManager(null, null, null);
		boolean compiled = compiler.getTask(out, manager, null, null, null,
				manager.getJavaFileObjects(sources)).call();
		out.flush();
		return compiled;
	}

}
