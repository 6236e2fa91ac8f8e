import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.ComicGlobals;

/** Job 1: the intro, then the main menu with data.bin's images; the small menu opens and closes. */
public class StartTest {
    @Test
    public void introThenMainMenuThenSmallMenu() {
        Phone.boot();
        assertEquals(10, ComicGlobals.screen);
        assertNotNull(ComicGlobals.imgMarker);
        assertEquals(240, ComicGlobals.imgArrowLeft.getWidth());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(14, ComicGlobals.screen);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(10, ComicGlobals.screen);
    }
}
