/*
 * Exercises PersistentStore on MicroEmulator's in-memory record store. Strings, bytes and ints are
 * stored under string keys, one record per key. The test covers round trips, rewrites under a kept
 * key, lookups of missing keys, delete, reset, and puts after close.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The record-store key/value API, on MicroEmulator's record store. */
public class PersistentStoreTest {

    @Test
    public void valuesRoundTripOverwriteDeleteAndReset() {
        // Harness.start is enough here, since only the record store is used and not the title
        // menu.
        Harness.start();
        PersistentStore store = new PersistentStore();
        store.open("test");
        // The in-memory store of a fresh JVM holds no records.
        assertEquals(0, store.getRecordCount());

        // Non-ASCII text must survive the round trip.
        store.putString("name", "一九四五");
        store.putBytes("s5", new byte[] {1, 2, 3});
        store.putInt("score_high", 12000);
        // Three keys give three records.
        assertEquals(3, store.getRecordCount());
        assertEquals("一九四五", store.getString("name"));
        assertArrayEquals(new byte[] {1, 2, 3}, store.getBytes("s5"));
        assertEquals(12000, store.getInt("score_high"));

        // a put under a kept key rewrites its record
        store.putString("name", "S1945");
        store.putBytes("s5", new byte[] {9});
        store.putInt("score_high", -5);
        // Rewrites keep the count at three, so no duplicate records appear.
        assertEquals(3, store.getRecordCount());
        assertEquals("S1945", store.getString("name"));
        assertArrayEquals(new byte[] {9}, store.getBytes("s5"));
        assertEquals(-5, store.getInt("score_high"));

        assertNull(store.getString("missing"));
        assertNull(store.getBytes("missing"));
        // A missing int reads as 0, the same as a stored 0.
        assertEquals(0, store.getInt("missing"));

        store.deleteRecord("s5");
        assertEquals(2, store.getRecordCount());
        assertNull(store.getBytes("s5"));
        assertEquals("S1945", store.getString("name"));
        // Deleting a missing key changes nothing and throws nothing.
        store.deleteRecord("missing");
        assertEquals(2, store.getRecordCount());

        // reset removes every record.
        store.reset();
        assertEquals(0, store.getRecordCount());
        assertEquals(0, store.getInt("score_high"));

        // after close a put prints its error and throws nothing; nothing is kept
        store.close();
        store.putString("name", "S1945");
        store.putBytes("s5", new byte[] {9});
        store.putInt("score_high", 1);
        store.open("test");
        // Reopening shows that reset left nothing and the puts after close kept nothing.
        assertEquals(0, store.getRecordCount());
    }
}
