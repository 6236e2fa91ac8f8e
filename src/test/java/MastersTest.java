/*
 * Walks the masters screen, where MasterScreen.instance.state is 0 for the list and 1 for an
 * introduction. RIGHT_SOFT steps back one level each time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.MasterScreen;

/** Job 7: the masters list, a master's introduction, back to the list, then to the main menu. */
public class MastersTest {
    @Test
    public void listIntroductionAndBack() {
        Phone.boot();
        Phone.menu(2);
        Phone.await("the masters", () -> ComicGlobals.screen == 23);
        assertEquals(53, ComicGlobals.imgCovers[0].getHeight());
        // A net two DOWN presses ending on 1 means the third DOWN did not move past index 2.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.UP);
        assertEquals(1, MasterScreen.instance.selected);
        Phone.press(Phone.FIRE);
        // The screen stays 23 for the introduction, so a set imgHighlight is what shows it has
        // loaded.
        Phone.await("master 2's introduction", () -> ComicGlobals.imgHighlight != null && ComicGlobals.screen == 23);
        assertEquals(1, MasterScreen.instance.state);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, MasterScreen.instance.state);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(10, ComicGlobals.screen);
    }
}
