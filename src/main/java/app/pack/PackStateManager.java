package app.pack;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

/**
 * Holds the asset packs' entries by name. Operations on them run one at a time through run().
 */
public final class PackStateManager {
    public static final Logger logger = new Logger("PackStateManager");
    public final PackStorage storage;
    public final Map<String, PackEntry> packs = new HashMap<>();

    public PackStateManager(PackStorage storage) {
        this.storage = storage;
    }

    public final synchronized Object run(PackOperation operation) {
        return operation.complete();
    }
}
