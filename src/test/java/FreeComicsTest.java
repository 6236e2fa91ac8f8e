import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.ComicReaderScreen;

/** Job 2: free comics show four covers in a 2x2 grid; UP/DOWN choose, FIRE opens the chosen comic. */
public class FreeComicsTest {
    @Test
    public void fourCoversThenTheChosenComicOpens() {
        Phone.boot();
        Phone.freeComics();
        assertEquals(4, ComicReaderScreen.instance.items.size());
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.UP);
        assertEquals(1, ComicReaderScreen.instance.selected);
        Phone.press(Phone.FIRE);
        Phone.await("the comic's brief", () -> ComicGlobals.screen == 21);
        assertEquals("P102", ComicGlobals.productId);
    }
}
