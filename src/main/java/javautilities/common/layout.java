package javautilities.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Places each component on a grid of cells given by a Rectangle (x, y, width, height in cells)
 * and scales the grid to the container's size. A component placed past the grid stretches it, so
 * it still shows whole.
 */
public class layout implements LayoutManager2 {

	Dimension grid;

	Hashtable<Component, Rectangle> places = new Hashtable<Component, Rectangle>();

	public layout(Dimension cells) {
		grid = cells;
	}

	public void addLayoutComponent(Component component, Object constraints) {
		places.put(component, (Rectangle) constraints);
	}

	public void addLayoutComponent(String name, Component component) {
	}

	public void removeLayoutComponent(Component component) {
		places.remove(component);
	}

	// The grid, taken out to the furthest component.
	Dimension cells() {
		Dimension cells = new Dimension(grid);
		for (Rectangle place : places.values())
			cells.setSize(Math.max(cells.width, place.x + place.width),
					Math.max(cells.height, place.y + place.height));
		return cells;
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		Dimension cells = cells();
		double cellWidth = (parent.getWidth() - insets.left - insets.right) / (double) cells.width;
		double cellHeight = (parent.getHeight() - insets.top - insets.bottom) / (double) cells.height;
		// A component is never made narrower or lower than it prefers while the container has room.
		for (Component component : parent.getComponents()) {
			Rectangle place = places.get(component);
			if (place == null)
				continue;
			int x = insets.left + (int) Math.round(place.x * cellWidth);
			int y = insets.top + (int) Math.round(place.y * cellHeight);
			Dimension preferred = component.getPreferredSize();
			component.setBounds(x, y,
					Math.max((int) Math.round(place.width * cellWidth), Math.min(preferred.width, parent.getWidth() - insets.right - x)),
					Math.max((int) Math.round(place.height * cellHeight), Math.min(preferred.height, parent.getHeight() - insets.bottom - y)));
		}
	}

	// The cell size that fits every component's preferred size, over the whole grid.
	public Dimension preferredLayoutSize(Container parent) {
		double cellWidth = 0, cellHeight = 0;
		for (Component component : parent.getComponents()) {
			Rectangle place = places.get(component);
			if (place == null || place.width <= 0 || place.height <= 0)
				continue;
			cellWidth = Math.max(cellWidth, component.getPreferredSize().width / (double) place.width);
			cellHeight = Math.max(cellHeight, component.getPreferredSize().height / (double) place.height);
		}
		Insets insets = parent.getInsets();
		Dimension cells = cells();
		return new Dimension((int) Math.ceil(cellWidth * cells.width) + insets.left + insets.right,
				(int) Math.ceil(cellHeight * cells.height) + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}

}
