/*
 * Marks a single named pack as complete. It asks the manager for the state of just that pack
 * through PackStatesQuery and writes completion to storage only if the pack exists and its status
 * is not terminal.
 */
package app.pack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import query.PackStatesQuery;
import status.StatusCodes;

public final class PackCompleter implements PackOperation {
   public final PackStateManager packManager;
   public final int mode;
   public final String packName;
   public final long timestamp;

   public PackCompleter(PackStateManager packManager, String packName, int mode, long timestamp) {
      this.packManager = packManager;
      this.packName = packName;
      this.mode = mode;
      this.timestamp = timestamp;
   }

   @Override
   public final Object complete() {
      PackStateManager manager = this.packManager;
      String name = this.packName;
      int packMode = this.mode;
      long time = this.timestamp;
      Objects.requireNonNull(manager);
      // A one-element list, because the query takes a list of names and returns a map keyed by
      // name.
      List names = Arrays.asList(new String[]{name});
      PackEntry entry = (PackEntry)((Map)manager.run(new PackStatesQuery(manager, names))).get(name);
      // A missing or terminal pack is only logged, and both paths return null.
      if(entry == null || StatusCodes.isTerminal(entry.state.status)) {
         PackStateManager.logger.e(String.format("Could not find pack %s while trying to complete it", new Object[]{name}));
         return null;
      }

      // Storage is updated first and the in-memory status second, so a failure in storage leaves
      // the cached status unchanged.
      manager.storage.markPackComplete(name, packMode, time);
      entry.state.status = 4;
      return null;
   }
}
