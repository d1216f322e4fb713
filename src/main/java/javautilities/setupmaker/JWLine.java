/*
 * Paints the component's whole area solid white, so it can serve as a white line or divider.
 */
package javautilities.setupmaker;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class JWLine extends JComponent
{
	public void paintComponent(Graphics gr)
	{
		gr.setColor(Color.WHITE);
		int width=getWidth();
		int height=getHeight();
		if(width+height>=0)
			gr.fillRect(0,0,width,height);
	}
}
