/*
 * Sends everything printed through a PrintStream into a pwin console window. Each print, append,
 * write and format call ends in pwin.write, and each println adds a newline through pwin.writeln.
 * The overrides write to the window directly rather than through the stream handed to the
 * superclass. format builds a Formatter over this object, so formatted text comes back through
 * append(CharSequence) one character at a time. The error flag is never set, so checkError reports
 * false, and close and flush do nothing.
 */
package javautilities.classloader;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;
import java.util.Locale;

public class ps extends PrintStream {
	/**
	 * Console that receives all output; a null window makes format fail its open check and print
	 * nothing.
	 */
	pwin window;
	/**
	 * Created lazily and reused across format calls while the same Locale object is passed.
	 */
	Formatter formatter = null;

	@Override
    public PrintStream append(char c) {
		window.write(c + "");
		return this;
	}

	@Override
    public PrintStream append(CharSequence csq) {
		// One window.write per character; this is also the path formatted text takes, and a null
		// csq throws NullPointerException from length().
		for (int i = 0; i < csq.length(); i++)
			window.write(csq.charAt(i) + "");
		return this;
	}

	@Override
    public PrintStream append(CharSequence csq, int start, int end) {
		// When end exceeds the sequence length nothing is written and no exception is thrown:
		// append("abc", 1, 5) prints nothing, while append("abc", 1, 3) prints "bc".
		if (end <= csq.length())
			for (int i = start; i < end; i++)
				window.write(csq.charAt(i) + "");
		return this;
	}

	@Override
    public boolean checkError() {
		return false;
	}

	@Override
    public void close() {
	}

	@Override
    public void flush() {
	}

	/**
	 * The superclass wraps an outputstream built on the same window, while the overrides below
	 * keep their own reference to it.
	 */
	ps(pwin window1) {
		super(new outputstream(window1));
		window = window1;
	}

	@Override
    public void print(boolean b) {
		window.write(b + "");
	}

	@Override
    public void print(char c) {
		window.write(c + "");
	}

	@Override
    public void print(char[] s) {
		for (int i = 0; i < s.length; i++)
			window.write(s[i] + "");
	}

	@Override
    public void print(double d) {
		window.write(Double.toString(d));
	}

	@Override
    public void print(float f) {
		window.write(Float.toString(f));
	}

	@Override
    public void print(int i) {
		window.write(Integer.toString(i));
	}

	@Override
    public void print(long l) {
		window.write(Long.toString(l));
	}

	@Override
    public void print(Object obj) {
		// String.valueOf turns a null object into "null".
		window.write(String.valueOf(obj));
	}

	@Override
    public void print(String s) {
		// A null string reaches pwin.write, which appends nothing for it.
		window.write(s);
	}

	@Override
    public PrintStream printf(Locale l, String format, Object... args) {
		return format(l, format, args);
	}

	@Override
    public PrintStream printf(String format, Object... args) {
		return format(format, args);
	}

	@Override
    public void println() {
		window.writeln("");
	}

	@Override
    public void println(boolean x) {
		// Each println prints the value and then calls println(), so the value and its newline
		// reach the window in two separate writes.
		print(x);
		println();
	}

	@Override
    public void println(char x) {
		print(x);
		println();
	}

	@Override
    public void println(char[] x) {
		print(x);
		println();
	}

	@Override
    public void println(double x) {
		print(x);
		println();
	}

	@Override
    public void println(float x) {
		print(x);
		println();
	}

	@Override
    public void println(int x) {
		print(x);
		println();
	}

	@Override
    public void println(long x) {
		print(x);
		println();
	}

	@Override
    public void println(Object x) {
		print(x);
		println();
	}

	@Override
    public void println(String x) {
		print(x);
		println();
	}

	@Override
    protected void setError() {
	}

	@Override
    public void write(byte[] buf, int off, int len) {
		// Each byte stands for the character of the same number, in one console write.
		if (off < buf.length)
			window.write(new String(buf, off, len, StandardCharsets.ISO_8859_1));
	}

	@Override
    public void write(int b) {
		// The low byte is shown as a character: write(65) shows "A".
		print((char) (b & 0xff));
	}

	@Override
    public PrintStream format(Locale l, String format, Object... args) {
		try {
			synchronized (this) {
				ensureOpen();
				// != compares Locale references, so an equal but distinct Locale object still
				// creates a new Formatter.
				if ((formatter == null) || (formatter.locale() != l))
					formatter = new Formatter(this, l);
				// The Formatter appends back into this stream, which forwards to the window
				// through append(CharSequence).
				formatter.format(l, format, args);
			}
		} catch (InterruptedIOException x) {
			// Keeps the thread's interrupted state visible to callers, since the exception is not
			// rethrown.
			Thread.currentThread().interrupt();
		} catch (IOException x) {
		}
		// Other I/O failures, such as the closed-stream check, are dropped and the stream is
		// returned as if formatting succeeded.
		return this;
	}

	@Override
    public PrintStream format(String format, Object... args) {
		// Defaults to Locale.US, so number formatting does not follow the system locale.
		return format(Locale.US, format, args);
	}

	private void ensureOpen() throws IOException {
		// A missing window counts as a closed stream.
		if (window == null)
			throw new IOException("Stream closed");
	}
}
