/*
 * Checks login against ComicServer's accounts. An unknown number is refused, and registering logs
 * the user in and creates the account with 0 points. After currentUser is cleared, the login
 * screen opens again, and LEFT then FIRE logs in with no typing. That only works if the form still
 * holds the number and the password.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ComicGlobals;

/** Job 6: a refused login shows the message and returns to 29; register, then log in again, open the charge comics. */
public class LoginTest {
    @Test
    public void refusedLoginThenRegisterThenLogin() {
        Phone.boot();
        Phone.menu(1);
        Phone.await("the login screen", () -> ComicGlobals.screen == 29);
        Phone.digits("13900000001");
        Phone.press(Phone.DOWN);
        Phone.digits("1234");
        Phone.press(Phone.FIRE);
        Phone.await("the refusal message", () -> ComicGlobals.screen == 28);
        Phone.await("the login screen again", () -> ComicGlobals.screen == 29);
        Phone.press(Phone.RIGHT_SOFT);

        Phone.register("13900000001", "1234");
        assertEquals("13900000001", ComicGlobals.currentUser);
        assertEquals("1234,0", Phone.account("13900000001"));

        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);
        // Clearing only currentUser is enough for LEFT_SOFT then FIRE to lead to the login screen;
        // password stays set.
        ComicGlobals.currentUser = null;
        Phone.press(Phone.LEFT_SOFT, Phone.FIRE);
        Phone.await("the login screen", () -> ComicGlobals.screen == 29);
        // No digits are typed here: the login succeeds with the values the form kept.
        Phone.press(Phone.LEFT, Phone.FIRE);
        Phone.await("the charge comics", () -> ComicGlobals.screen == 16);
        assertEquals("13900000001", ComicGlobals.currentUser);
        assertEquals("1234", ComicGlobals.password);
    }
}
