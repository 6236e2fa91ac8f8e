import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.ComicGlobals;
import unnamed.GameCanvas;
import unnamed.MainMenuScreen;

/** Test helper: the MIDlet in headless MicroEmulator on the large device, given keys as a person presses them. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static ComicServer server;

    /** Starts the comic server stand-in, keeping its accounts only while it runs, then the MIDlet. */
    static void boot() {
        boot(null);
    }

    static void boot(String accountsFile) {
        serve(accountsFile);
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
                "--appclassloader", "system", "com.cn.norrilor.SorkuMedia"});
        await("the main menu after the intro", () -> ComicGlobals.screen == 10 && !ComicGlobals.needsRepaint);
    }

    /** Starts the comic server stand-in on a free loopback port and points the proxy setting at it. */
    static void serve(String accountsFile) {
        try {
            server = new ComicServer(0, "stubs/catalog.txt", accountsFile);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        proxyPort(server.port());
    }

    /** Points the proxy setting's port at port: the stand-in's, or a test's own server's. */
    static void proxyPort(int port) {
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** What the display shows, or null while no MIDlet runs or its display is not yet set up. */
    static Displayable current() {
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        return midlet == null || midlet.getDisplayAccess() == null ? null : midlet.getDisplayAccess().getCurrent();
    }

    /**
     * Presses the keys one after another once the comic canvas is on screen (not an alert), each time waiting
     * until the display's event queue has handled the key (or the MIDlet ended), then a frame.
     */
    static void press(int... codes) {
        for (int code : codes) {
            await("the canvas on screen", () -> current() == GameCanvas.getInstance());
            MIDletAccess midlet = MIDletBridge.getMIDletAccess();
            DisplayAccess access = midlet.getDisplayAccess();
            CountDownLatch handled = new CountDownLatch(1);
            access.keyPressed(code);
            access.getDisplay().callSerially(handled::countDown);
            await("the key handled", () -> handled.getCount() == 0 || MIDletBridge.getMIDletAccess() != midlet);
            sleep(100);
        }
    }

    static void digits(String text) {
        for (char c : text.toCharArray()) press(c);
    }

    /** Moves the main menu's selection to item and fires it. */
    static void menu(int item) {
        await("the main menu", () -> ComicGlobals.screen == 10);
        while (MainMenuScreen.instance.selectedIndex != item) press(MainMenuScreen.instance.selectedIndex < item ? DOWN : UP);
        press(FIRE);
    }

    /** Opens the free comics (main menu item 0) and waits for their covers. */
    static void freeComics() {
        menu(0);
        await("the free comics", () -> ComicGlobals.screen == 15);
    }

    /** Registers through the login screen (main menu item 1 with no user); the charge comics open after it. */
    static void register(String phone, String password) {
        menu(1);
        await("the login screen", () -> ComicGlobals.screen == 29);
        press(RIGHT, FIRE);
        digits(phone);
        press(DOWN);
        digits(password);
        press(DOWN);
        digits(password);
        press(DOWN);
        digits("19900101");
        press(FIRE);
        await("the charge comics", () -> ComicGlobals.screen == 16);
    }

    /** Recharges through the account screen (main menu item 4) and returns to the main menu. */
    static void recharge(String card, String cardPassword) {
        menu(4);
        await("the account", () -> ComicGlobals.screen == 19);
        press(FIRE);
        digits(card);
        press(DOWN);
        digits(cardPassword);
        press(FIRE);
        await("the recharge message", () -> ComicGlobals.screen == 28);
        await("the account again", () -> ComicGlobals.screen == 19);
        press(RIGHT_SOFT);
    }

    /** What the stand-in holds for an account, "password,points", asked with its own Account command. */
    static String account(String phone) {
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(
                    new java.io.ByteArrayInputStream(server.answer("Account," + phone)));
            return in.readInt() == 999 ? null : in.readUTF();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the alert on screen, waited for; it is then dismissed with its Done command. */
    static String alert() {
        await("an alert", () -> current() instanceof Alert);
        Alert alert = (Alert) current();
        String text = alert.getString();
        display().commandAction(Alert.DISMISS_COMMAND, alert);
        await("the canvas back from the alert", () -> current() == GameCanvas.getInstance());
        return text;
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
