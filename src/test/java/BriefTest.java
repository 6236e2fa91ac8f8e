/*
 * Drives the MIDlet through Phone key presses and checks shared static state: ComicGlobals.screen
 * for the current screen, GameScreen.instance.active for whether the brief panel has focus, and
 * ScrollList.selected for the chapter row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.GameScreen;
import unnamed.ScrollList;

/** Job 3: a comic's brief, its chapter list, and back to the brief and the list it came from. */
public class BriefTest {
    @Test
    public void briefChaptersAndBack() {
        Phone.boot();
        Phone.freeComics();
        Phone.press(Phone.FIRE);
        Phone.await("the comic's brief", () -> ComicGlobals.screen == 21);
        assertEquals(3, ComicGlobals.cartoonIds.length);
        assertTrue(GameScreen.instance.active);
        // RIGHT moves focus off the brief onto the chapter list and LEFT brings it back, as active
        // shows each time.
        Phone.press(Phone.RIGHT);
        assertFalse(GameScreen.instance.active);
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(2, ScrollList.selected);
        Phone.press(Phone.LEFT);
        assertTrue(GameScreen.instance.active);
        // FIRE and RIGHT_SOFT leave the brief in focus; only the next RIGHT_SOFT goes back to the
        // free comics on 15.
        Phone.press(Phone.FIRE, Phone.RIGHT_SOFT);
        assertTrue(GameScreen.instance.active);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the free comics again", () -> ComicGlobals.screen == 15);
    }
}
