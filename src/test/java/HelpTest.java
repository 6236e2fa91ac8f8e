/*
 * Checks the help screen's scroll position by reading TextPanel's private imageOffset, reached
 * through InfoScreen's private panel field.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.InfoScreen;
import unnamed.TextPanel;

/** Job 10: help from the small menu shows the help image on 11; UP/DOWN scroll it; back returns to 10. */
public class HelpTest {
    /**
     * Both fields are private, so setAccessible is needed before reading. Renaming either field
     * makes getDeclaredField throw NoSuchFieldException.
     */
    static int imageOffset() throws Exception {
        Field panel = InfoScreen.class.getDeclaredField("panel");
        Field offset = TextPanel.class.getDeclaredField("imageOffset");
        panel.setAccessible(true);
        offset.setAccessible(true);
        return offset.getInt(panel.get(InfoScreen.instance));
    }

    @Test
    public void helpImageScrolls() throws Exception {
        Phone.boot();
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals(11, ComicGlobals.screen);
        Phone.press(Phone.DOWN, Phone.DOWN);
        // Each DOWN moves the image up 22 pixels: two presses give -44, and one UP returns to -22.
        assertEquals(-44, imageOffset());
        Phone.press(Phone.UP);
        assertEquals(-22, imageOffset());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(10, ComicGlobals.screen);
    }
}
