/*
 * Uses the ChargeComicsTest helper to buy the first chapter after a 10-point recharge. It then
 * checks that ComicListScreen2 lists the bought comic, and that opening it records 17 as the
 * screen to return to. The static ComicServer.payment goes back to the refusing -1 after the test.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.ComicListScreen2;

/** Job 8: my comics is empty before a chapter is bought (FIRE opens nothing), then lists its comic and opens the brief. */
public class MyComicsTest {
    @After
    public void unpaid() {
        ComicServer.payment = (card, cardPassword) -> -1;
    }

    @Test
    public void boughtComicIsListedAndOpens() {
        Phone.boot();
        Phone.register("13900000008", "8888");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.menu(3);
        Phone.await("my comics, empty", () -> ComicGlobals.screen == 17);
        assertEquals(0, ComicListScreen2.instance.items.size());
        // With no items, DOWN and FIRE leave screen 17 as it is instead of opening a brief.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(17, ComicGlobals.screen);
        Phone.press(Phone.RIGHT_SOFT);
        // 10 points are enough for the chapter, so the helper's FIRE presses buy it and the first
        // page opens.
        ComicServer.payment = (card, cardPassword) -> 10;
        Phone.recharge("800800", "88");
        ChargeComicsTest.openFirstChapterOfFirstComic();
        Phone.await("the bought chapter's first page", () -> ComicGlobals.screen == 24);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the chapter list", () -> ComicGlobals.screen == 21);
        // Three RIGHT_SOFT presses step back from the chapter list to the main menu, which menu(3)
        // waits for.
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);

        Phone.menu(3);
        Phone.await("my comics", () -> ComicGlobals.screen == 17);
        assertEquals(1, ComicListScreen2.instance.items.size());
        Phone.press(Phone.FIRE);
        Phone.await("the comic's brief", () -> ComicGlobals.screen == 21);
        assertEquals("P201", ComicGlobals.productId);
        assertEquals(17, ComicGlobals.returnScreen);
    }
}
