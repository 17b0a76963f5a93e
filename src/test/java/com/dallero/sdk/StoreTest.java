package com.dallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.internal.data.config.ServerConfig;
import com.dallero.sdk.internal.data.db.packagedb.PackageItem;
import com.dallero.sdk.internal.data.db.packagedb.PackageModel;
import com.dallero.sdk.internal.data.db.stat.StatModel;
import com.dallero.sdk.internal.data.db.stat.StatRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private AdContext adContext;
    private PackageModel packages;
    private StatModel stats;

    @Before
    public void open() {
        adContext = new AdContext(RuntimeEnvironment.getApplication(),
                new ServerConfig("http://127.0.0.1:1/", 30, 3), "app-token");
        packages = adContext.getDatabase().getPackages();
        stats = adContext.getDatabase().getStats();
    }

    @Test
    public void packageRoundTrip() {
        // Each item's token is "token-" plus its ad id, so the token shows which item's values a
        // row holds.
        packages.insert(item("com.example.a", 7, null));
        PackageItem found = packages.findByPackageName("com.example.a");
        assertEquals(7, found.getAdId());
        assertEquals("token-7", found.getToken());

        // update copies the other item's ad id and token onto the found row but keeps its package
        // name, since the lookup below still uses the old name.
        packages.update(item("com.example.other", 8, null), found);
        packages.markInstalled(found.getId());
        PackageItem updated = packages.findByPackageName("com.example.a");
        assertEquals(8, updated.getAdId());
        assertEquals("token-8", updated.getToken());
        assertEquals(1, updated.isInstalled());

        // Deletes by the row id read back from the table; the lookup afterwards must find nothing
        // and still close the database.
        packages.deleteById(found.getId());
        assertReleased(() -> assertNull(packages.findByPackageName("com.example.a")));
    }

    @Test
    public void statRoundTrip() {
        StatRecord record = new StatRecord();
        record.setUnitCode("unit-a");
        record.setToken("t1");
        long id = stats.insert(record);
        assertEquals("t1", stats.findById(id).getToken());

        // One call sets view percent 50, action code 3 and position 2, and leaves the unit code
        // from the insert untouched.
        stats.setProgress(id, 50, 3, 2);
        StatRecord found = stats.findById(id);
        assertEquals("unit-a", found.getUnitCode());
        assertEquals(50, found.getViewPercent());
        assertEquals(3, found.getActionCode());
        assertEquals(2, found.getPositionViewed());

        // After markDone, findById returns null for the row.
        stats.markDone(id);
        assertReleased(() -> assertNull(stats.findById(id)));
    }

    @Test
    public void cleanUpDropsOldAndReportedRowsAndStampsNewOnes() {
        SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        long day = 86400000L;
        // Four days old, so the cleanUp call below (last argument 0) must delete it, while the row
        // stamped now survives.
        packages.insert(item("com.example.old", 1, format.format(new Date(System.currentTimeMillis() - 4 * day))));
        packages.insert(item("com.example.fresh", 2, format.format(new Date())));
        // A row without createdAt is kept, and cleanUp gives it a stamp.
        packages.insert(item("com.example.unstamped", 3, null));
        // Marked removed and already reported as removed, so it must go although it is fresh.
        PackageItem reported = item("com.example.reported", 4, format.format(new Date()));
        reported.setRemoved(1);
        reported.setRemoveSent(1);
        packages.insert(reported);

        packages.cleanUp(adContext.getSettings(), adContext.getErrorReporter(), 0);

        assertNull(packages.findByPackageName("com.example.old"));
        assertNotNull(packages.findByPackageName("com.example.fresh"));
        assertNotNull(packages.findByPackageName("com.example.unstamped").getCreatedAt());
        assertNull(packages.findByPackageName("com.example.reported"));
    }

    @Test
    public void deleteDuplicatesKeepsOneRowPerAd() {
        // Two rows share ad id 1 and one has ad id 2. Two rows must remain, one of them the ad-2
        // row; which ad-1 row stays is not checked.
        packages.insert(item("com.example.a", 1, null));
        packages.insert(item("com.example.b", 1, null));
        packages.insert(item("com.example.c", 2, null));

        packages.deleteDuplicates();

        assertReleased(() -> assertEquals(2, packages.getAllPackages().size()));
        assertNotNull(packages.findByPackageName("com.example.c"));
    }

    @Test
    public void addEventAppendsToTheRowsList() {
        long id = stats.insert(new StatRecord());
        // The first addEvent runs inside assertReleased, so a write must also leave the database
        // closed.
        assertReleased(() -> stats.addEvent(id, "start"));
        stats.addEvent(id, "click");
        // id + 1 has no row, so this event is dropped and that id still finds nothing.
        stats.addEvent(id + 1, "lost");

        // Events collect as a JSON array string, in call order.
        assertEquals("[\"start\",\"click\"]", stats.findById(id).getEvent());
        assertNull(stats.findById(id + 1));
    }

    /** Runs a read and checks that it released its query, so the database closed. */
    private void assertReleased(Runnable read) {
        // The handle is taken before the call so that isOpen can be asked of the same database
        // afterwards.
        SQLiteDatabase db = adContext.getDatabase().getReadableDatabase();
        read.run();
        assertFalse(db.isOpen());
    }

    private static PackageItem item(String packageName, int adId, String createdAt) {
        PackageItem item = new PackageItem();
        item.setPackageName(packageName);
        item.setAdId(adId);
        item.setToken("token-" + adId);
        item.setCreatedAt(createdAt);
        return item;
    }
}
