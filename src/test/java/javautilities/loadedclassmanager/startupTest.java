/*
 * Checks that createTray leaves the manager's frame hidden and that each tray action toggles it,
 * shown after the first call and hidden after the second.
 */
package javautilities.loadedclassmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class startupTest {

	@Test
	public void managerStartsHiddenAndTheTrayActionShowsAndHidesIt() throws Exception {
		startup start = new startup();
		start.createTray();
		assertFalse(start.cmgr.frame.isVisible());
		start.actionPerformed(null);
		assertTrue(start.cmgr.frame.isVisible());
		start.actionPerformed(null);
		assertFalse(start.cmgr.frame.isVisible());
	}

}
