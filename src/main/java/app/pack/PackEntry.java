package app.pack;

/**
 * An asset pack known to the PackStateManager, with its current state.
 */
public final class PackEntry {
    public final State state;

    public PackEntry(int status) {
        this.state = new State(status);
    }

    public static final class State {
        // One of the status codes in status.StatusCodes' numbering; 4 is completed.
        public int status;

        public State(int status) {
            this.status = status;
        }
    }
}
