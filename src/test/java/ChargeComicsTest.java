/*
 * Runs a priced chapter against the points ComicServer holds, read back with Phone.account as
 * "password,points". ComicServer.payment decides how many points a recharge adds. The test sets it
 * to 20 for the paid recharge. openFirstChapterOfFirstComic is also used by MyComicsTest.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.ComicListScreen;

/**
 * Job 5: charge comics by category; a priced chapter with too few points is refused (50) and returns to 21;
 * after a paid recharge the same chapter is bought (49) and read.
 */
public class ChargeComicsTest {
    @After
    public void unpaid() {
        // A -1 result refuses every recharge. Because payment is static, resetting it after each
        // test keeps a paid lambda from reaching the next test.
        ComicServer.payment = (card, cardPassword) -> -1;
    }

    /**
     * Expects the main menu on screen. RIGHT focuses the chapter list, and the two FIRE presses
     * open the first chapter.
     */
    static void openFirstChapterOfFirstComic() {
        Phone.menu(1);
        Phone.await("the charge comics", () -> ComicGlobals.screen == 16);
        Phone.press(Phone.FIRE);
        Phone.await("the comic's brief", () -> ComicGlobals.screen == 21);
        Phone.press(Phone.RIGHT, Phone.FIRE, Phone.FIRE);
    }

    @Test
    public void categoriesRefusalThenPurchase() {
        Phone.boot();
        Phone.register("13900000002", "1111");
        // After registration the charge comics show category 1 with three comics. RIGHT loads
        // category 2 with two, and LEFT loads category 1 again; loading must end before the sizes
        // are compared.
        assertEquals(3, ComicListScreen.instance.items.size());
        Phone.press(Phone.RIGHT);
        Phone.await("category 2", () -> !ComicListScreen.instance.loading && ComicListScreen.instance.items.size() == 2);
        Phone.press(Phone.LEFT);
        Phone.await("category 1", () -> !ComicListScreen.instance.loading && ComicListScreen.instance.items.size() == 3);
        Phone.press(Phone.RIGHT_SOFT);

        openFirstChapterOfFirstComic();
        Phone.await("the refusal message", () -> ComicGlobals.screen == 28);
        Phone.await("the chapter list again", () -> ComicGlobals.screen == 21);
        // The refusal leaves the new account at 0 points.
        assertEquals("1111,0", Phone.account("13900000002"));

        ComicServer.payment = (card, cardPassword) -> 20;
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.await("the charge comics", () -> ComicGlobals.screen == 16);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.recharge("123456", "99");
        assertEquals("1111,20", Phone.account("13900000002"));

        openFirstChapterOfFirstComic();
        Phone.await("the bought chapter's first page", () -> ComicGlobals.screen == 24);
        // 20 points from the recharge less the 5 the chapter took leaves 15.
        assertEquals("1111,15", Phone.account("13900000002"));
    }
}
