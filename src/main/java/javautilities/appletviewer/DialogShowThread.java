package javautilities.appletviewer;

/**
 * Shows the owner dialog when run; a modal show blocks this thread.
 */
final class DialogShowThread extends Thread {

    final appletviewer outer;
    final appletviewer.DimensionDialog owner;

    DialogShowThread(final appletviewer.DimensionDialog arg0, final appletviewer w) {
        super();
        owner = arg0;
        outer = w;
    }

    public void run() {
        owner.show();
    }
}
