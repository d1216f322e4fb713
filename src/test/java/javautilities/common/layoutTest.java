/*
 * Checks layout's cell arithmetic on a JPanel with no insets. Bounds scale with the container, a
 * component placed past the grid widens the grid, and the preferred size follows the largest
 * preferred size per cell.
 */
package javautilities.common;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class layoutTest {

	@Test
	public void placesComponentsOnTheirCellsAndRescales() {
		JPanel panel = new JPanel(new layout(new Dimension(10, 5)));
		JComponent inside = new JComponent() {};
		JComponent past = new JComponent() {};
		panel.add(inside, new Rectangle(2, 1, 4, 2));
		// Past the grid: the layout takes in 20 columns and 5 rows.
		panel.add(past, new Rectangle(15, 0, 5, 5));
		panel.setSize(200, 50);
		panel.doLayout();
		// The grid becomes 20 by 5 cells on 200 by 50 pixels, so each cell is 10 by 10 and (2, 1,
		// 4, 2) becomes (20, 10, 40, 20).
		assertEquals(new Rectangle(20, 10, 40, 20), inside.getBounds());
		assertEquals(new Rectangle(150, 0, 50, 50), past.getBounds());
		panel.setSize(400, 100);
		panel.doLayout();
		// At 400 by 100 each cell is 20 by 20, so every bound doubles.
		assertEquals(new Rectangle(40, 20, 80, 40), inside.getBounds());
	}

	@Test
	public void preferredSizeFitsEachComponentsPreferredSize() {
		JPanel panel = new JPanel(new layout(new Dimension(10, 5)));
		JComponent wide = new JComponent() {};
		wide.setPreferredSize(new Dimension(60, 10));
		panel.add(wide, new Rectangle(0, 0, 2, 1));
		panel.setSize(20, 10);
		panel.doLayout();
		// 60 pixels over 2 columns is 30 per cell and 10 over 1 row is 10, so over 10 by 5 cells
		// the preferred size is 300 by 50. At 20 by 10 pixels a cell is 2 by 1, and the preferred
		// 60 by 10 is capped by the container at 20 by 10.
		assertEquals(new Dimension(300, 50), panel.getPreferredSize());
		// Too small a container: the component keeps what it prefers, as far as the container reaches.
		assertEquals(new Rectangle(0, 0, 20, 10), wide.getBounds());
	}

}
