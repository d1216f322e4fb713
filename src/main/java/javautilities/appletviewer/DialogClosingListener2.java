package javautilities.appletviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ignores window-closing events; the owner dialog's default close operation applies unchanged.
 */
final class DialogClosingListener2 extends WindowAdapter {

    final appletviewer.DimensionDialog owner;

    DialogClosingListener2(final appletviewer.DimensionDialog arg0) {
        super();
        owner = arg0;
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }
}
