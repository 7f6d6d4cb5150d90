package app.pack;

/**
 * One step on the packs' state, run through PackStateManager.run.
 */
public interface PackOperation {
    Object complete();
}
