import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletEntry;
import org.microemu.app.launcher.Launcher;

import com.cn.norrilor.SorkuMedia;

import unnamed.ComicGlobals;
import unnamed.GameCanvas;
import unnamed.RecordStorage;

/**
 * Job 12: exiting stores user and password in "phoneDB"; started again from the launcher, with the stand-in
 * started again on the same accounts file, the user is logged in and the account opens.
 */
public class ComeBackTest {
    @Test
    public void exitStoresTheUserAndTheNextStartIsLoggedIn() throws Exception {
        String accounts = "target/ComeBackTest-accounts.txt";
        Files.deleteIfExists(Paths.get(accounts));
        Phone.boot(accounts);
        Phone.register("13900000012", "1212");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);
        // the emulator's launcher lists the MIDlet, as a phone's menu does
        Launcher.addMIDletEntry(new MIDletEntry("SorkuMedia", SorkuMedia.class));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the launcher", () -> Phone.current() instanceof List);
        assertEquals("13900000012,1212", new RecordStorage("phoneDB").readString());

        // the stand-in and the MIDlet start again in this JVM: forget what new processes would not know
        Phone.server.stop();
        Phone.serve(accounts);
        ComicGlobals.currentUser = null;
        ComicGlobals.password = null;
        Phone.display().keyPressed(Phone.FIRE);
        Phone.await("the comic canvas again", () -> Phone.current() == GameCanvas.getInstance());
        assertEquals("13900000012", ComicGlobals.currentUser);
        Phone.menu(4);
        Phone.await("the account, with no login asked", () -> ComicGlobals.screen == 19);
    }
}
