package com.meltatia.keytool.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Miscellaneous Swing utilities
 * 
 * 
 */
public class SwingCommonUtilities {

	/**
	 * Centers the given component to the center of its parent's location on
	 * screen
	 * 
	 * @param component
	 */
	public static void centerToParent(Component component) {
		centerTo(component.getParent(), component);
	}

	/**
	 * Centers the component to the center of the given parent's location on
	 * screen
	 * 
	 * @param parent
	 * @param component
	 */
	public static void centerTo(Component parent, Component component) {
		// getLocationOnScreen throws IllegalComponentStateException unless the parent is showing,
		// and centerToParent needs a non-null parent.
		Point parentLoc = parent.getLocationOnScreen();
		Dimension dm1 = parent.getSize();
		Dimension dm2 = component.getSize();
		int x = 0, y = 0;

		// A component wider than its parent is aligned to the parent's left edge rather than given
		// a negative offset.
		if (dm1.width > dm2.width)
			x = (dm1.width - dm2.width) / 2 + parentLoc.x;
		else
			x = parentLoc.x;

		if (dm1.height > dm2.height)
			y = (dm1.height - dm2.height) / 2 + parentLoc.y;
		else
			y = parentLoc.y;
		component.setLocation(x, y);
	}

	/**
	 * Centers the component to the center of the screen
	 * 
	 * @param component
	 */
	public static void center(Component component) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		int x = d.width;
		int y = d.height;

		// A 1920 wide screen and a 400 wide component give x = 960 - 200 = 760.
		x = (x / 2) - (component.getWidth() / 2);
		y = (y / 2) - (component.getHeight() / 2);

		component.setLocation(x, y);
	}
}
