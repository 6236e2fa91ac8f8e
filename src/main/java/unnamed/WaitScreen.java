/*
 * Shows the outcome of a network request on a HUD and then returns to a chosen screen.
 * handlePacket reads the result, sets requestSucceeded and moves to screen 28; paint picks the
 * image from that flag and counts frames in loadProgress.
 */
package unnamed;

import com.cn.norrilor.SorkuMedia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// network feedback
public final class WaitScreen extends Canvas implements PacketListener {
    public static WaitScreen instance;
    
    public static final WaitScreen getInstance() {
        if (instance == null) {

            instance = new WaitScreen();
        }
        return instance;
    }
    
    public final void paint(Graphics g) {
        g.drawImage(ComicGlobals.imgHudLeft, 120 + ComicGlobals.stage,
                    160 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        if (ComicGlobals.requestSucceeded) {
            g.drawImage(ComicGlobals.imgHudRight, 120 + ComicGlobals.stage,
                        160 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawImage(ComicGlobals.imgArrowUp, 120 + ComicGlobals.stage,
                        160 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        }

        // The handler resets loadProgress to 0 and each paint increments it after this check, so
        // the 22nd paint switches to messageReturnScreen.
        if (ComicGlobals.loadProgress > 20) {
            ComicGlobals.screen = ComicGlobals.messageReturnScreen;
        }

        ComicGlobals.loadProgress++;
    }

	public final void handlePacket(int eventCode, DataInputStream stream)
			throws IOException {
		int result;

		if (eventCode == 10) {
			result = stream.readInt();

			System.out.println("input.readInt():" + result);

			if (stream != null) {
				stream.close();
			}

			ComicGlobals.loadProgress = 0;

			// A positive result marks success and a negative one failure, both on screen 28; a
			// zero result changes nothing but the progress count.
			if (result > 0) {
				InputCanvas.instance.releaseInstance();
				ComicGlobals.requestSucceeded = true;
				ComicGlobals.screen = 28;
			}

			if (result < 0) {
				ComicGlobals.requestSucceeded = false;
				ComicGlobals.screen = 28;
				return;
			}
		} else if (eventCode == 12) {
			try {
				Thread.sleep(100);
			} catch (final Exception ignored) {

			}

			result = stream.readInt();
			String str = stream.readUTF();

			System.out.println("input.readInt():" + result + str);

			if (stream != null) {
				stream.close();
			}

			ComicGlobals.loadProgress = 0;

			if (result > 0) {
				ComicGlobals.requestSucceeded = true;

				ComicGlobals.messageReturnScreen = 10;
				ComicGlobals.screen = 28;
			}

			// A negative result opens the received string as a URL and then exits the app.
			if (result < 0) {
				SorkuMedia.openUrl(str);

				SorkuMedia.getInstance().exitApp();

				return;
			}
		}
	}

}
