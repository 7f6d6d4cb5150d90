/*
 * Robolectric tests of the pack classes around PackStateManager: PackCompleter's status change and
 * stored mode and time, its refusal on terminal or absent packs, VersionCacheFactory's cached
 * version and LimitedInputStream's byte budget. All tests share one manager backed by PackStorage
 * preferences.
 */
package app.pack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PackCompleterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PackStateManager manager = new PackStateManager(new PackStorage(context));

    @Test
    public void completesPackAndStoresModeAndTime() {
        PackEntry entry = new PackEntry(3);
        manager.packs.put("maps", entry);
        // Status 3 becomes 4 (completed), and mode and time are stored under "maps.mode" and
        // "maps.time".
        new PackCompleter(manager, "maps", 1, 42L).complete();
        assertEquals(4, entry.state.status);
        assertEquals(1, manager.storage.preferences.getInt("maps.mode", -1));
        assertEquals(42L, manager.storage.preferences.getLong("maps.time", -1L));
    }

    @Test
    public void completingATerminalOrMissingPackIsLoggedAndLeftAsItIs() {
        // Statuses 1 to 3 are completed to 4 without a log. Statuses 4 to 6 are terminal, so the
        // entry keeps its status, nothing is stored and one PackStateManager log line is written;
        // for example, status 5 stays 5. Logs and preferences are cleared each round.
        for (int status = 1; status <= 6; status++) {
            ShadowLog.clear();
            manager.storage.preferences.edit().clear().commit();
            PackEntry entry = new PackEntry(status);
            manager.packs.put("maps", entry);
            new PackCompleter(manager, "maps", 0, 0L).complete();
            assertEquals("status " + status, status >= 4 ? 1 : 0, ShadowLog.getLogsForTag("PackStateManager").size());
            assertEquals("status " + status, status >= 4 ? status : 4, entry.state.status);
            assertEquals("status " + status, status < 4, manager.storage.preferences.contains("maps.mode"));
        }
        manager.packs.clear();
        ShadowLog.clear();
        // With no entry under the name, completing only writes one log line.
        new PackCompleter(manager, "maps", 0, 0L).complete();
        assertEquals(1, ShadowLog.getLogsForTag("PackStateManager").size());
    }

    @Test
    public void factoryGivesContextWithCachedVersion() {
        VersionedContext versioned = (VersionedContext) new VersionCacheFactory(new ContextProvider(context), () -> new AppVersionCache(context)).create();
        assertEquals(1, versioned.versionCache.getVersionCode());
        // The version code is raised to 2 after creation. The cached value still reads 1, while a
        // fresh AppVersionCache reads 2.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        assertEquals(1, versioned.versionCache.getVersionCode());
        assertEquals(2, new AppVersionCache(context).getVersionCode());
    }

    @Test
    public void limitedStreamEndsAtItsBudget() throws IOException {
        // Budget 3 over five bytes: read() returns 1, the bulk read asks for 10 but gets the 2
        // left, and then both read forms give -1 although bytes 4 and 5 remain.
        LimitedInputStream stream = new LimitedInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5}), 3);
        byte[] buffer = new byte[10];
        assertEquals(1, stream.read());
        assertEquals(2, stream.read(buffer, 0, 10));
        assertEquals(-1, stream.read(buffer, 0, 10));
        assertEquals(-1, stream.read());
    }
}
