/*
 * Thread whose run calls show() on a DimensionDialog, so that modal dialog blocks this thread
 * rather than the caller's.
 */
package javautilities.appletviewer;

final class DialogShowThread extends Thread {

    final appletviewer outer;
    final appletviewer.DimensionDialog owner;

    DialogShowThread(final appletviewer.DimensionDialog dialog, final appletviewer viewer) {
        super();
        owner = dialog;
        outer = viewer;
    }

    public void run() {
        owner.show();
    }
}
