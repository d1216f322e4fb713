/*
 * Window listener whose windowClosing handler does nothing, adding no reaction of its own to a
 * close request.
 */
package javautilities.classloader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class IgnoreCloseAdapter extends WindowAdapter {
	
	public void windowClosing(WindowEvent event) {
		
	}
	
}
