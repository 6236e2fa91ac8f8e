/*
 * Gathers the text of every MicroEmulator message, where the MIDlet's request to open a page shows
 * up. The test then opens a comic's second chapter and checks that text for the page and its
 * query. Screen 21 stays, so the chapter goes to the browser and not to the reader.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.ComicGlobals;

/** Job 14: a comic whose brief gives networkId 2 opens the chosen chapter in the phone's browser. */
public class BrowserTest {
    @Test
    public void chapterOpensInTheBrowser() {
        List<String> requests = new ArrayList<>();
        Message.addListener((level, title, text, thrown) -> requests.add(text));
        Phone.boot();
        Phone.freeComics();
        // Three DOWN presses move the grid selection from 0 to 3, the fourth cover.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.await("the comic's brief", () -> ComicGlobals.screen == 21);
        // RIGHT focuses the chapter list and DOWN picks the second row before the FIRE presses.
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        Phone.await("the browser asked for", () -> requests.stream().anyMatch(r -> r.contains("wapj2me2.jsp")));
        assertTrue(requests.toString(), requests.toString().contains("gfolderid=104&setno=2&size=240&username=null"));
        assertTrue(ComicGlobals.isDownloading);
        assertEquals(21, ComicGlobals.screen);
    }
}
