import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ComicGlobals;

/**
 * Job 9: the account screen; an unpaid recharge is refused and leaves the points; a password change reaches the
 * stand-in; the left soft key opens help.
 */
public class AccountTest {
    @Test
    public void rechargeRefusedPasswordChangedHelpOpens() {
        Phone.boot();
        Phone.register("13900000009", "2222");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.recharge("900900", "99");
        assertEquals("2222,0", Phone.account("13900000009"));

        Phone.menu(4);
        Phone.await("the account", () -> ComicGlobals.screen == 19);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.await("the number input", () -> ComicGlobals.screen == 13);
        Phone.digits("2222");
        Phone.press(Phone.DOWN);
        Phone.digits("3333");
        Phone.press(Phone.FIRE);
        Phone.await("the message", () -> ComicGlobals.screen == 28 && ComicGlobals.requestSucceeded);
        Phone.await("the account again", () -> ComicGlobals.screen == 19);
        assertEquals("3333,0", Phone.account("13900000009"));

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(11, ComicGlobals.screen);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(19, ComicGlobals.screen);
    }
}
