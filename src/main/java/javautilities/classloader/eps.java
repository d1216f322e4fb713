/*
 * Print stream that sends everything to the pwin console as text rather than bytes: each print,
 * println, append and write converts its value to a string and calls console.write, and println
 * then calls console.writeln(""). The outputstream given to the superclass is not used by these
 * overrides. format builds a Formatter on this stream itself, so formatted text comes back through
 * append(CharSequence), one console write per character. Every output path sets the shared flag t.
 */
package javautilities.classloader;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;
import java.util.Locale;

public class eps extends PrintStream {
	
	pwin console;
	
	/**
	 * Created on the first format call and replaced when a call passes a different Locale object,
	 * compared by identity.
	 */
	Formatter formatter = null;
	
	/**
	 * Static, so shared by every instance: set once anything is written through any eps.
	 */
	public static boolean t = false;
	
	eps(pwin window) {		
		
		super(new outputstream(window));		
		
		console = window;		
	
	}
	
	public PrintStream append(char ch) {	
		
		t = true;
		
		console.write(ch+"");
		
		return this;
		
	}
	
	public PrintStream append(CharSequence charsequence) {
		
		t = true;
		
		for(int i = 0; i < charsequence.length(); i++)
			console.write(charsequence.charAt(i)+"");
		
		return this;
		
	}
	
	/**
	 * Writes characters from offset up to limit - 1, one console write each, and only when limit
	 * is at most the sequence length.
	 */
	public PrintStream append(CharSequence charsequence, int offset, int limit) {
		
		t = true;
		
		if(limit<=charsequence.length())
			for(int i = offset; i < limit; i++)
				console.write(charsequence.charAt(i)+"");
		
		return this;
		
	}
	
	public boolean checkError(){
		// Errors are never recorded, as in ps.
		return false;
	}
	
	public void close(){
		
	}
	
	public void flush(){
		
	}
	
	public void print(boolean arg0) {
		t = true;
		console.write(arg0+"");
		
	}
	
	public void print(char arg0) {
		t = true;
		console.write(arg0+"");
		
	}
	
	public void print(char[] arg0) {
		t = true;
		for(int i = 0; i < arg0.length; i++)
			console.write(arg0[i]+"");
		
	}
	
	public void print(double arg0) {
		t = true;
		console.write(Double.toString(arg0));
		
	}
	
	public void print(float arg0) {
		t = true;
		console.write(Float.toString(arg0));
		
	}
	
	public void print(int arg0) {
		t = true;
		console.write(Integer.toString(arg0));
		
	}
	
	public void print(long arg0) {
		t = true;
		console.write(Long.toString(arg0));
		
	}
	
	public void print(Object arg0) {
		t = true;
		console.write(String.valueOf(arg0));
		
	}
	
	public void print(String arg0) {
		t = true;
		console.write(arg0);
		
	}
	
	public PrintStream printf(Locale l, String format, Object... args) {
				
		return format(l, format, args);
		
	}
	
	public PrintStream printf(String format, Object... args) {
		
		return format(format, args);
		
	}
	
	public void println() {
		t = true;
		console.writeln("");
		
	}
	
	public void println(boolean arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(char arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(char[] arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(double arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(float arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(int arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(long arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(Object arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	public void println(String arg0) {
		t = true;
		print(arg0);
		println();
		
	}
	
	protected void setError(){
		t = true;
	}
	
	/**
	 * Each byte is written as the character it stands for, e.g. 65 as "A", in one console write.
	 * limit is a count.
	 */
	public void write(byte[] buffer, int offset, int limit) {
		t = true;
		
		if(offset<buffer.length)
			console.write(new String(buffer, offset, limit, StandardCharsets.ISO_8859_1));
		
	}
	
	/**
	 * Prints the low byte as a character.
	 */
	public void write(int arg0) {
		t = true;		
		print((char)(arg0&0xff));		
	}
	
	public PrintStream format(Locale l, String format, Object... args) {
		
		try{
		    synchronized (this) {
			t = true;
			ensureOpen();
			if ((formatter == null)
			    || (formatter.locale() != l))
			    formatter = new Formatter(this, l);
			formatter.format(l, format, args);
		    }
		}catch(InterruptedIOException d){
			// Restores the thread's interrupt flag; for any other IOException the text is dropped.
			Thread.currentThread().interrupt();
		}catch(IOException d){
			
		}
	
	return this;
	
	}
	
	/**
	 * Uses Locale.US, not the default locale, so "%,d" of 1234 always gives "1,234".
	 */
	public PrintStream format(String arg0, Object... arg1) {
		
		return format(Locale.US, arg0, arg1);
		
	}
	
	/**
	 * Only a null console counts as closed; close() leaves the stream usable.
	 */
	private void ensureOpen() throws IOException {
		
	    if (console == null)
		throw new IOException("Stream closed");
		
	}
	
}
