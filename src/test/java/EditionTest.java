import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ComicGlobals;

/** Job 11: edition update from the small menu; this edition is the newest, so the message shows and 10 returns. */
public class EditionTest {
    @Test
    public void newestEditionShowsTheMessage() {
        Phone.boot();
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.await("the message", () -> ComicGlobals.screen == 28);
        assertTrue(ComicGlobals.requestSucceeded);
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);
    }
}
