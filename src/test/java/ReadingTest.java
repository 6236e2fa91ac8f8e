import static org.junit.Assert.assertEquals;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.GameCanvas;
import unnamed.GameScreen;
import unnamed.PageReader;
import unnamed.RecordStringStore;

/**
 * Job 4: a free chapter is read page by page across blocks of three both ways, closed with its place saved,
 * continued at that place, and read to the end animation, which returns to the chapter list.
 */
public class ReadingTest {
    static PageReader reader() {
        return GameCanvas.currentPage;
    }

    /** Presses key until the reader shows page (set, index) of its image slots; presses during a wipe are refused. */
    static void turn(int key, int set, int index) {
        BooleanSupplier shown = () -> ComicGlobals.screen == 24 && reader().imageSet == set && reader().imageIndex == index
                && ComicGlobals.tileImages[set] != null && reader().pageImage == ComicGlobals.tileImages[set][index];
        for (int i = 0; i < 60 && !(reader().imageSet == set && reader().imageIndex == index); i++) {
            Phone.press(key);
        }
        Phone.await("page " + set + "/" + index, shown);
    }

    static void openChapterOne() {
        for (int i = 0; i < 2 && !GameScreen.overlayVisible; i++) Phone.press(Phone.FIRE);
        Phone.await("the continue/restart box", () -> GameScreen.overlayVisible);
        Phone.press(Phone.FIRE);
        Phone.await("the first page shown", () -> ComicGlobals.screen == 24 && reader().pageImage != null);
    }

    @Test
    public void readCloseContinueAndEnd() {
        Phone.boot();
        Phone.freeComics();
        Phone.press(Phone.FIRE);
        Phone.await("the comic's brief", () -> ComicGlobals.screen == 21);
        Phone.press(Phone.RIGHT);
        openChapterOne();
        assertEquals(7, ComicGlobals.chapterPageCount);
        assertEquals(0, reader().imageIndex);
        int[][] forward = {{0, 1}, {0, 2}, {1, 0}, {1, 1}, {1, 2}, {2, 0}};
        for (int[] page : forward) turn(Phone.FIRE, page[0], page[1]);
        int[][] back = {{1, 2}, {1, 1}, {1, 0}, {0, 2}};
        for (int[] page : back) turn(Phone.LEFT_SOFT, page[0], page[1]);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the chapter list", () -> ComicGlobals.screen == 21);
        assertEquals("P101;1;3;0;2;1", new RecordStringStore("onlineXuanMu").readString());

        openChapterOne();
        assertEquals(2, reader().imageIndex);
        turn(Phone.FIRE, 1, 0);
        turn(Phone.FIRE, 1, 1);
        turn(Phone.FIRE, 1, 2);
        turn(Phone.FIRE, 2, 0);
        for (int i = 0; i < 60 && ComicGlobals.screen == 24; i++) Phone.press(Phone.FIRE);
        Phone.await("the end animation", () -> ComicGlobals.screen == 25);
        Phone.await("the chapter list after it", () -> ComicGlobals.screen == 21);
    }
}
