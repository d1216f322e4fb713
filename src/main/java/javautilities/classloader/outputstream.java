/*
 * Output sink that writes each byte to the pwin console as decimal text, so byte 65 appears as
 * "65", not "A"; eps hands it to its superclass.
 */
package javautilities.classloader;

import java.io.OutputStream;

class outputstream extends OutputStream{
	
	pwin console;
	
	outputstream(pwin c){
		console = c;
	}
	
	public void write(byte[] buff){
		for(int i = 0; i < buff.length; i++)
			console.write(Byte.toString(buff[i]));
	}
	
	public void write(byte[] buff, int off, int len){
		if(off + len<=buff.length)
			for(int i = off; i < off + len; i++)
				console.write(Byte.toString(buff[i]));
	}
	
	public void write(int buff){
		console.write(Integer.toString(buff));
	}
	
}
