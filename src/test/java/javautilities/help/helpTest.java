/*
 * Checks that help.main, given a topic name, opens a visible window titled with it whose scrolled
 * text area contains "Width and Height", then disposes of that window.
 */
package javautilities.help;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class helpTest {

	@Test
	public void opensAWindowTitledWithTheTopicShowingItsText() {
		help.main(new String[]{"AppletViewer Parameter Help"});
		for (Frame frame : Frame.getFrames())
			if (frame.isVisible() && frame.getTitle().equals("AppletViewer Parameter Help")) {
				JScrollPane pane = (JScrollPane) ((JFrame) frame).getContentPane().getComponent(0);
				String text = ((JTextArea) pane.getViewport().getView()).getText();
				assertTrue(text, text.contains("Width and Height"));
				frame.dispose();
				return;
			}
		// Reached only when no visible frame carries the topic title.
		throw new AssertionError("no help window");
	}

}
