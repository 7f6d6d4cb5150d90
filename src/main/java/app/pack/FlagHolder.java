/*
 * A mutable boolean that callers can share and change.
 */
package app.pack;

public final class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
