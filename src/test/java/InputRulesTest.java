/*
 * Tests input handling in two ways. A new ComicListScreen and a new InputCanvas get keys directly
 * through onKey and handleKeyEvent, and the register checks go through the login form with Phone.
 * Each register check asserts that ServerRequest.thread stays null, so a bad form is refused
 * before any request. One boot in @BeforeClass serves all three tests, so the screen each test
 * leaves is where the next one starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ComicGlobals;
import unnamed.ComicListScreen;
import unnamed.InputCanvas;
import unnamed.LoginScreen;
import unnamed.ServerRequest;

/**
 * The input rules: list selection clamping, the register checks, and the number input's fields. Run in name
 * order: the register checks start from the main menu, which the number input leaves.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InputRulesTest {
    @BeforeClass
    public static void boot() {
        Phone.boot();
    }

    @Test
    public void listSelectionAndRowStayInsideTheList() {
        // Three items, all visible: five DOWN presses stop at the last index 2, five UP presses
        // stop at 0, and scroll ends at the same value as selected at both ends.
        ComicListScreen list = new ComicListScreen();
        for (int i = 0; i < 3; i++) list.addItemObject(ComicGlobals.imgStrip[i]);
        list.visibleCount = 3;
        for (int i = 0; i < 5; i++) list.onKey(Canvas.DOWN, Phone.DOWN);
        assertEquals(2, list.selected);
        assertEquals(2, list.scroll);
        for (int i = 0; i < 5; i++) list.onKey(Canvas.UP, Phone.UP);
        assertEquals(0, list.selected);
        assertEquals(0, list.scroll);
    }

    /** Fills the register form and fires it; the message shows and the form returns, with nothing sent. */
    static void refused(String phone, String password, String confirm, String birth) {
        // DOWN moves to the next field: phone, password, confirmation, then birth date as
        // yyyymmdd.
        Phone.digits(phone);
        Phone.press(Phone.DOWN);
        Phone.digits(password);
        Phone.press(Phone.DOWN);
        Phone.digits(confirm);
        Phone.press(Phone.DOWN);
        Phone.digits(birth);
        Phone.press(Phone.FIRE);
        Phone.await("the message", () -> ComicGlobals.screen == 28 && ComicGlobals.messageReturnScreen == 29);
        Phone.await("the register form again", () -> ComicGlobals.screen == 29);
        assertEquals("注册", LoginScreen.screenMode);
        assertNull("nothing is sent", ServerRequest.thread);
    }

    @Test
    public void loginRegisterChecksRefuseBeforeSending() {
        Phone.menu(1);
        Phone.await("the login screen", () -> ComicGlobals.screen == 29);
        Phone.press(Phone.RIGHT, Phone.FIRE);
        // Each call breaks one rule: a ten-digit phone number, a confirmation that differs from
        // the password, month 13, and day 32.
        refused("1390000001", "12", "12", "19900101");
        refused("13900000001", "12", "21", "19900101");
        refused("13900000001", "12", "12", "19901301");
        refused("13900000001", "12", "12", "19900132");
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void numberInputWrapsFieldsAndSendsNothingBelowTwoDigits() {
        // Cleared so the last assertNull sees only what this InputCanvas would start.
        ServerRequest.thread = null;
        InputCanvas.screenTitle = "账户充值";
        InputCanvas input = new InputCanvas();
        // UP from field 0 wraps to field 1, where '7' is typed. DOWN from field 1 wraps back to 0,
        // where '1' goes.
        input.handleKeyEvent(Canvas.UP, Phone.UP);
        assertEquals(1, input.activeField);
        input.handleKeyEvent(0, '7');
        input.handleKeyEvent(Canvas.DOWN, Phone.DOWN);
        assertEquals(0, input.activeField);
        input.handleKeyEvent(0, '1');
        assertEquals("1", input.firstInput.toString());
        assertEquals("7", input.secondInput.toString());
        // With one digit in the first field, FIRE shows the message on 28 with 13 to return to and
        // starts no request.
        input.handleKeyEvent(Canvas.FIRE, Phone.FIRE);
        assertEquals(28, ComicGlobals.screen);
        assertEquals(13, ComicGlobals.messageReturnScreen);
        assertNull("nothing is sent", ServerRequest.thread);
    }
}
