/*
 * Passes a short action message from a dialog back to whoever opened it.
 */
package app.ui;

/** Tells the opener of a dialog what happened in it, e.g. "language". */
public interface Callback {
    void onAction(String message);
}
