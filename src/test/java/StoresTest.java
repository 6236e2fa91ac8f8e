/*
 * Checks three pieces of ComicGlobals and the record stores. It checks that splitString keeps
 * every piece, and that loadCartoonList leaves the genre and status arrays untouched when it finds
 * nothing to load. It also checks that RecordStorage and RecordStringStore both behave as one
 * replaceable string record. The phone is booted once before all tests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.RecordStorage;
import unnamed.RecordStringStore;

/** ComicGlobals' splitting and cartoon list, and the two single-record string stores. */
public class StoresTest {
    @BeforeClass
    public static void boot() {
        Phone.boot();
    }

    @Test
    public void splitKeepsEmptyPiecesAndTheWholeStringWithoutSeparator() {
        // "a^^b^" gives four pieces: "a", the empty piece between the two carets, "b", and the
        // empty piece after the last caret, which String.split would drop.
        assertArrayEquals(new String[] {"a", "", "b", ""}, ComicGlobals.splitString("a^^b^", '^'));
        assertArrayEquals(new String[] {"a,b"}, ComicGlobals.splitString("a,b", '^'));
    }

    @Test
    public void emptyCartoonStoreLeavesTheArraysAlone() {
        String[] genres = {"g"};
        String[] statuses = {"1"};
        ComicGlobals.cartoonGenres = genres;
        ComicGlobals.cartoonStatuses = statuses;
        ComicGlobals.loadCartoonList();
        assertSame(genres, ComicGlobals.cartoonGenres);
        assertSame(statuses, ComicGlobals.cartoonStatuses);
    }

    /**
     * The store name is the assertion message, so a failure names the store. The final check opens
     * the store without creating it, and its single record proves the second write replaced record
     * one rather than adding another.
     */
    static void missingThenWriteThenReplace(String store, Supplier<String> read, Function<String, Boolean> write)
            throws Exception {
        assertEquals(store, "", read.get());
        assertTrue(store, write.apply("13900000001,1234"));
        assertEquals(store, "13900000001,1234", read.get());
        assertTrue(store, write.apply("v;1;2;0;1;1"));
        assertEquals(store, "v;1;2;0;1;1", read.get());
        RecordStore rs = RecordStore.openRecordStore(store, false);
        assertEquals(store, 1, rs.getNumRecords());
        rs.closeRecordStore();
    }

    @Test
    public void missingRecordIsEmptyAndASecondWriteReplacesRecordOne() throws Exception {
        // Each class gets its own store name, so neither sees the other's record.
        RecordStorage storage = new RecordStorage("storageRules");
        missingThenWriteThenReplace("storageRules", storage::readString, storage::writeString);
        RecordStringStore strings = new RecordStringStore("stringRules");
        missingThenWriteThenReplace("stringRules", strings::readString, strings::writeString);
    }
}
