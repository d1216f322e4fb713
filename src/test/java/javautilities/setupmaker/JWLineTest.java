/*
 * Paints a 30 by 5 JWLine into an image of the same size and checks every pixel is white, so its
 * 10,20 location does not shift what it draws.
 */
package javautilities.setupmaker;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class JWLineTest {

	@Test
	public void paintsItsWholeAreaWhite() {
		JWLine line = new JWLine();
		line.setBounds(10, 20, 30, 5);
		BufferedImage image = new BufferedImage(30, 5, BufferedImage.TYPE_INT_RGB);
		line.paint(image.getGraphics());
		for (int x = 0; x < 30; x++)
			for (int y = 0; y < 5; y++)
				assertEquals(Color.WHITE.getRGB(), image.getRGB(x, y));
	}

}
