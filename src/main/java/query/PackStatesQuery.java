package query;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pack.PackEntry;
import app.pack.PackOperation;
import app.pack.PackStateManager;

/**
 * Looks up the named packs' entries; the result maps each known name to its entry and leaves
 * unknown names out.
 */
public final class PackStatesQuery implements PackOperation {
    public final PackStateManager manager;
    public final List<String> names;

    public PackStatesQuery(PackStateManager manager, List<String> names) {
        this.manager = manager;
        this.names = names;
    }

    @Override
    public final Object complete() {
        Map<String, PackEntry> entries = new HashMap<>();
        for (String name : this.names) {
            PackEntry entry = this.manager.packs.get(name);
            if (entry != null) {
                entries.put(name, entry);
            }
        }
        return entries;
    }
}
