package javautilities.appletviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Does nothing on window closing, so the dialog's default close operation decides.
 */
final class DialogClosingListener extends WindowAdapter {

    final appletviewer.DimensionDialog owner;

    DialogClosingListener(final appletviewer.DimensionDialog arg0) {
        super();
        owner = arg0;
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }
}
