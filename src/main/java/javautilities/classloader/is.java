/*
 * Input stream that reads text from the pwin console one string at a time: console.read() fills
 * buffer, position indexes the next character and limit is the buffer length. read() refills until
 * it gets a non-empty string and returns each char's full value, while read(byte[], int, int)
 * keeps only the low eight bits of each character.
 */
package javautilities.classloader;

import java.io.IOException;
import java.io.InputStream;

public class is extends InputStream {	

	String buffer;
	
	int position;
	
	int limit;
	
	int markPosition;
	
	long skipped;
	
	boolean closed;

	pwin console;
	
	is(pwin window){		 
		
		console = window;
		
		limit = 0;
		
		markPosition = 0;
		
		buffer = "";
		
		// -1 means nothing has been read yet; available and skip clamp it to 0.
		position = -1;
		
		skipped = 0;
		
		closed = false;
		
	}
	
	public int available() throws IOException {
		
		return buffer.length()-Math.max(position, 0);
		
	}

	public void close() throws IOException {
		
		buffer = "";
		
		limit = 0;
		
		markPosition = 0;
		
		position = 0;
		
		skipped = 0;
		
		closed = true;
		
	}
	
	public void mark(int index){ 
		
		markPosition = index;
		
	}	

	public boolean markSupported(){
		
		return false;
		
	}
		
	public int read() throws IOException {
		
		if(closed)
			return -1;
		
		// Blocks through repeated console reads until a non-empty string arrives.
		while(position==limit || limit == 0 || buffer==null || buffer.length() == 0)	
			up();
		
			position++;
		
		return buffer.charAt(position-1);
		
	}
	
	public int read(byte[] cbuffer) throws IOException {
	
		return read(cbuffer, 0, cbuffer.length);
	
	}

	public int read(byte[] cbuffer, int pos, int length) throws IOException {
	
		int c = pos;	
		pos = position;
	
		while(position<0 || buffer.length()-position<=0){			
			position=0;
			pos=0;
			buffer = console.read();
			this.limit = buffer.length();
		}
			
		// Copies at most length characters, and only from the current string, returning how many:
		// with 5 left and length 3 it returns 3.
		while(position<buffer.length() && position-pos<length){
			cbuffer[c] = (byte)buffer.charAt(position);
			position++;
			c++;
		}
		
		return position-pos;
	
	}

	public void reset() throws IOException {
		
		position = markPosition;
		
	}
	
	public long skip(long count) throws IOException{
		
		// A count that reaches or passes the end leaves position at the end and returns what was
		// left of the line.
		if(count>limit-position || position+count==limit){
			
			count = limit-Math.max(position, 0);
			
		}
			
		position += count;
		
		return count;		
	}
	
	private void up() {
		
			buffer = console.read();
			
			position=0;
			
			limit=buffer.length();	    	
		
	}
	
}
