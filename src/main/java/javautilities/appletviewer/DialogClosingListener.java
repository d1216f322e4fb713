/*
 * Window listener tied to a DimensionDialog of appletviewer; its closing handler takes no action,
 * so a close request does nothing here.
 */
package javautilities.appletviewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogClosingListener extends WindowAdapter {

    final appletviewer.DimensionDialog owner;

    DialogClosingListener(final appletviewer.DimensionDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }
}
