/*
 * Checks ProjectDB's id-to-package entries and its key-value store on a new instance per test,
 * with external storage reported as mounted. The two tests cover insert, replace, lookup and
 * deletion, and show which text the typed getters parse and when they fall back to the caller's
 * default.
 */
package com.quamerio.apn.client;

import static org.junit.Assert.*;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProjectDBTest {
    private ProjectDB db;

    @Before
    public void setUp() {
        // Storage must read as mounted before getInstance, since the first test expects a data
        // file under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the shared instance makes getInstance build a new ProjectDB for this test.
        ProjectDB.instance = null;
        db = ProjectDB.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void projectsArePutReplacedReadAndDeleted() {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.quamerio.zhuangshilian/quamerio_avp.dat").isFile());
        // Starts empty; putting a1 a second time replaces its package, so the count is 2, not 3.
        assertEquals(0, db.getCount());
        assertTrue(db.putProject("a1", "com.one"));
        assertTrue(db.putProject("a2", "com.two"));
        assertTrue(db.putProject("a1", "com.uno"));
        assertEquals(2, db.getCount());
        assertEquals("com.uno", db.getPackageName("a1"));
        // A blank id finds nothing, and an empty id is refused with false rather than an
        // exception.
        assertNull(db.getPackageName(" "));
        assertFalse(db.putProject("", "x"));
        assertTrue(db.deleteProject("a1"));
        assertNull(db.getPackageName("a1"));
        assertEquals(1, db.getCount());
        assertTrue(db.deleteAllProject());
        assertEquals(0, db.getCount());
    }

    @Test
    public void keyValuePairsAreStoredTypedAndDeleted() {
        assertTrue(db.putAVPKey("n", "42"));
        assertTrue(db.putAVPKey("d", "4.5"));
        // Padded and capitalised, yet still read as true below.
        assertTrue(db.putAVPKey("b", " True "));
        assertTrue(db.putAVPKey("b0", "0"));
        assertFalse(db.putAVPKey(" ", "x"));
        assertEquals("42", db.getAVPValue("n"));
        assertEquals(42, db.getAVPValueInt("n", 7));
        // A value that is not an integer, such as 4.5, yields the default 7.
        assertEquals(7, db.getAVPValueInt("d", 7));
        assertEquals(42L, db.getAVPValueLong("n", 1L));
        assertEquals(4.5, db.getAVPValueDouble("d", 0), 0);
        assertTrue(db.getAVPValueBoolean("b", false));
        // "0" is not read as a boolean, so the default comes back either way.
        assertTrue(db.getAVPValueBoolean("b0", true));
        assertFalse(db.getAVPValueBoolean("b0", false));
        // A missing key returns the given default; putting an existing key replaces its value, as
        // 43 shows.
        assertEquals("dflt", db.getAVPValue("missing", "dflt"));
        assertTrue(db.putAVPKey("n", "43"));
        assertEquals(43, db.getAVPValueInt("n", 0));
        assertTrue(db.deleteAVPKey("n"));
        assertNull(db.getAVPValue("n"));
    }
}
