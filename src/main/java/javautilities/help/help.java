package javautilities.help;

import java.awt.Dialog;
import java.io.InputStream;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Shows the help text of one topic, read from the file "topic.txt" beside this class, in a window
 * titled with the topic. Closing it closes only that window.
 */
public class help {

	public static void main(String[] args) {
		String text = "No help is written for this topic.";
		InputStream topic = help.class.getResourceAsStream(args[0] + ".txt");
		if (topic != null)
			text = new Scanner(topic, "UTF-8").useDelimiter("\\A").next();
		JTextArea area = new JTextArea(text, 20, 50);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setCaretPosition(0);
		JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// A modal dialog that opens help does not block it.
		frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		frame.add(new JScrollPane(area));
		frame.pack();
		frame.setVisible(true);
	}

}
