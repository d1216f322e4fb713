package javautilities.setupmaker;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class JWLine extends JComponent
{
	/**
	 * Fills the component's full bounds with white, starting at its own origin.
	 */
	public void paintComponent(Graphics gr)
	{
		gr.setColor(Color.WHITE);
		int x=-1;
		int y=-1;
		int width=new Double(getBounds().getWidth()).intValue();
		int height=new Double(getBounds().getHeight()).intValue();
		if(width+height>=0)
			gr.fillRect(0,0,width,height);
	}
}
