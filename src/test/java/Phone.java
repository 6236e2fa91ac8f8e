import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.ComicGlobals;
import unnamed.GameCanvas;

/** Test helper: the MIDlet in headless MicroEmulator on the large device, given keys as a person presses them. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void boot() {
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
                "--appclassloader", "system", "com.cn.norrilor.SorkuMedia"});
        await("the main menu after the intro", () -> ComicGlobals.cursorX == 10 && !ComicGlobals.paused);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses the keys one after another once the comic canvas is on screen (not an alert). */
    static void press(int... codes) {
        for (int code : codes) {
            await("the canvas on screen", () -> display().getCurrent() == GameCanvas.getInstance());
            display().keyPressed(code);
            sleep(350);
        }
    }

    static void tap(int x, int y) {
        await("the canvas on screen", () -> display().getCurrent() == GameCanvas.getInstance());
        display().pointerPressed(x, y);
        sleep(350);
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
