/*
 * Shows four comic covers in a two-by-two grid with a selection frame and fills that grid from
 * server replies. A reply to request 2 chains a FreeComic request under id 1, and the id 1 reply
 * is parsed into cover images and cover ids. Choosing a cover stores its index in
 * ComicGlobals.selectedCartoon, which requestBrief uses to pick the id it sends. The static
 * instance is built lazily and dropped by returnToMenu, so the next getInstance starts with no
 * covers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ComicReaderScreen extends MenuCanvas implements PacketListener {
    public static ComicReaderScreen instance;

    public static final ComicReaderScreen getInstance() {
        if (instance == null) instance = new ComicReaderScreen();
        return instance;
    }

    /**
     * Every x adds ComicGlobals.stage and every y adds ComicGlobals.timer, so those two values
     * shift the whole 240 by 320 screen together. Cover i is centred at x = 65 + (i % 2) * 100 and
     * y = 100 + (i / 2) * 124; for i = 3 that gives (165, 224). items must hold at least four
     * Images, because elementAt throws on a shorter list.
     */
    public final void renderScreen(Graphics graphics) {
        ComicGlobals.needsRepaint = false;

        graphics.setClip(0 + ComicGlobals.stage, 0 + ComicGlobals.timer, 240, 320);
        graphics.drawImage(ComicGlobals.imgBackground, 120 + ComicGlobals.stage, 160 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(ComicGlobals.imgFrames[0], 40 + ComicGlobals.stage, 11 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        // 选中框，2x2布局
        graphics.drawImage(ComicGlobals.imgLoading, 65 + (selected % 2) * 100 + ComicGlobals.stage, 99 + (selected / 2) * 124 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);

        // 绘制4个漫画封面：每张只画上部110像素，选中项再画下部
        for (int i = 0; i < 4; i++) {
            Image albumCover = (Image)items.elementAt(i);
            Image loadedCover = Image.createImage(albumCover, 0, 0, albumCover.getWidth(), 110, 0);
            graphics.drawImage(loadedCover, 65 + (i % 2) * 100 + ComicGlobals.stage, 100 + (i / 2) * 124 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);

            if (i == selected) {
                // The lower slice starts at row 110 and is the height minus 110 rows tall, so the
                // selected cover must be taller than 110 pixels. Its centre is 48 pixels below the
                // top slice's centre.
                graphics.drawImage(Image.createImage(albumCover, 0, 110, albumCover.getWidth(), albumCover.getHeight() - 110, 0), 65 + (selected % 2) * 100 + ComicGlobals.stage, 148 + (selected / 2) * 124 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        graphics.drawImage(ComicGlobals.imgLabel, 205 + ComicGlobals.stage, 308 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(ComicGlobals.imgProgressFull, 227 + ComicGlobals.stage, 160 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(ComicGlobals.imgProgressEmpty, 227 + ComicGlobals.stage, 33 + ComicGlobals.timer, Graphics.TOP | Graphics.HCENTER);
    }

    public final void handlePointer(int x, int y) {
        // Only a touch to the right of and below the right soft key corner counts; every other
        // touch is ignored.
        if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
            returnToMenu();
            return;
        }
    }

    public final void onKey(int action, int keyCode) {
        handleKey(action, keyCode);
    }

    public final void onKeyAction(int keyCode) {
        // Any of these three key codes leaves the screen; other codes do nothing here.
        if (keyCode == -7 || keyCode == 22 || keyCode == (-22)) returnToMenu();
    }

    /**
     * GameScreen is dropped so it is rebuilt. The chosen index is stored because requestBrief
     * uses it to pick the cover id.
     */
    public final void onFire() {
        GameScreen.instance = null;
        // returnScreen and listScreen are both set to 15, the same screen id that handlePacket
        // switches to once the covers are loaded.
        ComicGlobals.returnScreen = 15;
        ComicGlobals.loadingTarget = 21;
        ComicGlobals.listScreen = 15;
        ComicGlobals.selectedCartoon = selected;
        SceneManager.updateScene();
    }

    public final void returnToMenu() {
        // MainMenuScreen.drawMenu draws the highlighted entry only while showHelp is true, and its
        // performAction clears the flag again.
        ComicGlobals.showHelp = true;
        ComicGlobals.screen = 10;
        // Dropping the singleton means the next getInstance builds an empty screen that needs a
        // new cover download.
        clearInstance();
    }

    public final void handlePacket(int keyCode, DataInputStream stream) throws IOException {
        // Every reply starts with an int that is read before the request id is checked. The value
        // 999 closes the stream, shows an error message and goes back to the menu.
        if (stream.readInt() == 999) {
            if (stream != null) stream.close();
            ComicGlobals.showError("网络错误请重新连接");
            returnToMenu();
            return;
        }
        // A reply to request 2 (requestComicList) only triggers the FreeComic request under id
        // 1. Its payload is not read.
        if (keyCode == 2 && !ComicGlobals.hasUpdate) {
            if (ComicGlobals.hasUpdate) return;
            new ServerRequest(1, ComicGlobals.loginUrl + "FreeComic" + "," + "240-320", getInstance(), null, 10, true);
            if (ComicGlobals.hasUpdate) return;
        }
        if (keyCode == 1 && !ComicGlobals.hasUpdate) {
            // Old covers are removed first so that item indexes line up with
            // ComicGlobals.cartoonCovers.
            clearItems();
            if (ComicGlobals.hasUpdate) return;

            // The payload is a cover count, then for each cover an int id and an int byte length,
            // followed by that many image bytes.
            int coverCount = stream.readInt();
            if (coverCount < 0) throw new IOException();
            Vector covers = new Vector();
            for (int i = 0; i < coverCount; i++) {
                covers.addElement(Integer.toString(stream.readInt()));
                int imageLength = stream.readInt();
                if (imageLength < 0) throw new IOException();
                ByteArrayOutputStream imageData = new ByteArrayOutputStream(Math.min(imageLength, 4096));
                // Bytes are read in chunks of at most 4096 because read may return fewer bytes
                // than asked. For a 10000-byte image the reads can be 4096, 4096 and 1808, and
                // remaining goes 10000, 5904, 1808, 0.
                byte[] chunk = new byte[Math.min(imageLength, 4096)];
                int remaining = imageLength;

                while (remaining > 0) {
                    // ComicGlobals.hasUpdate is the shared failure flag set by HttpRequestThread, so
                    // the download stops as soon as a request fails.
                    if (ComicGlobals.hasUpdate) return;
                    int count = stream.read(chunk, 0, Math.min(remaining, chunk.length));
                    // If the stream ends before remaining reaches zero, EOFException leaves
                    // handlePacket, the same way as the IOExceptions above.
                    if (count < 0) throw new EOFException();
                    imageData.write(chunk, 0, count);
                    remaining -= count;
                }
                byte[] buffer = imageData.toByteArray();
                if (ComicGlobals.hasUpdate) return;
                addItemObject(Image.createImage(buffer, 0, buffer.length));
            }
            // The ids are kept in the same order as the cover images, so ComicGlobals.selectedCartoon
            // indexes both.
            ComicGlobals.cartoonCovers = new String[covers.size()];
            covers.copyInto(ComicGlobals.cartoonCovers);
            if (ComicGlobals.hasUpdate) return;
            if (stream != null) stream.close();
            if (!ComicGlobals.hasUpdate) {
                ComicGlobals.screen = 15;
            } else {
                ComicGlobals.showError("网络错误请重新连接");
                returnToMenu();
            }
        }
    }

    public static final void requestComicList() {
        new ServerRequest(2, ComicGlobals.loginUrl + "07" + "," + "240-320", getInstance(), null, 10, true);
    }

    public static final void requestBrief() {
        // This needs ComicGlobals.cartoonCovers to be filled and ComicGlobals.selectedCartoon to be within
        // its bounds. The reply goes to GameScreen, not to this screen.
        new ServerRequest(1, ComicGlobals.loginUrl + "ComicBrief" + "," + ComicGlobals.cartoonCovers[ComicGlobals.selectedCartoon] + "," + "240-320", GameScreen.getInstance(), null, 15, true);
    }

    public final void clearInstance() { instance = null; }
}
