/*
 * A shared no-op Runnable for callers that need a Runnable but no action.
 */
package app.ads;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
    }
}
