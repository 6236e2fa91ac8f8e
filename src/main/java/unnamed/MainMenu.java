/*
 * Three-entry menu whose cursor runs over 0..2 and wraps in both directions. FIRE or the first
 * key-code group activates the entry under the cursor. Entry 0 sets LoginScreen's mode and screen
 * code 29, and entry 1 resets InfoScreen and picks help content with screen code 11. Entry 2 sends
 * an edition-update request to WaitScreen. The second key-code group, or a tap past the right
 * soft-key coordinates, switches to ComicGlobals.returnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Small menu with login, help and edition update entries.
 */
public final class MainMenu {
	public static MainMenu instance;
	public int cursor;

	public static final MainMenu getInstance() {
		if (instance == null) {
			instance = new MainMenu();
		}
		return instance;
	}

	public final void drawScreen(Graphics g) {
		g.drawImage(ComicGlobals.imgStar, ComicGlobals.stage + 29, ComicGlobals.timer + 267, 3);
		// Single pass that draws the cursor marker 17 pixels lower for each entry, e.g. cursor 2
		// at timer + 284.
		for (int i = cursor; i <= cursor; i++) {
			g.drawImage(ComicGlobals.imgCoin, ComicGlobals.stage + 29, ComicGlobals.timer + 250 + (i * 17), 3);
		}
		g.drawImage(ComicGlobals.imgHeart, ComicGlobals.stage + 35, ComicGlobals.timer + 266, 3);
		g.drawImage(ComicGlobals.imgTick, ComicGlobals.stage + 0, ComicGlobals.timer + 298, 20);
		g.drawImage(ComicGlobals.imgSearch, ComicGlobals.stage + 205, ComicGlobals.timer + 307, 3);
	}
	public final void handlePointer(int x, int y) {
		if (x > ComicGlobals.rightSoftKeyX
				&& y > ComicGlobals.rightSoftKeyY) {
			ComicGlobals.screen = ComicGlobals.returnScreen;
		}
	}

	public final void handleKey(int action, int key) {
		switch (action) {
		case Canvas.UP:
			cursor--;
			break;

		case Canvas.DOWN:
			cursor++;
			break;

		case Canvas.FIRE:
			activateItem();
			break;
		}
		// Wrapping happens after the move: UP from 0 gives 2 and DOWN from 2 gives 0.
		if (cursor > 2) {
			cursor = 0;
		}
		if (cursor < 0) {
			cursor = 2;
		}
		if  (key == -6 || key == 21 || key == -21) {
			activateItem();
		}
		if (key == -7 || key == 22 || key == -22) {
			ComicGlobals.screen = ComicGlobals.returnScreen;
			return;
		}
	}

	public final void activateItem() {
		if (cursor == 0) {
			ComicGlobals.isLoading = true;
			LoginScreen.screenMode = "登陆";
			ComicGlobals.screen = 29;
		} else if (cursor == 1) {
			InfoScreen.instance = null;
			InputCanvas.screenTitle = "帮助";
			ComicGlobals.infoContent = 2;
			ComicGlobals.screen = 11;
		} else if (cursor == 2) {
			ComicGlobals.isLoading = true;
			WaitScreen.instance = null;
			// The request appends
			// "EditionUpdate,<edition>,<canvasWidth>,<canvasHeight>,<screenWidth>,<screenHeight>"
			// to loginUrl. WaitScreen.instance is cleared just before WaitScreen.getInstance() is
			// passed in as the listener.
			new ServerRequest(12, (new StringBuffer(String.valueOf(ComicGlobals.loginUrl))).append("EditionUpdate")
					.append(",").append(ComicGlobals.edition).append(",").append(ComicGlobals.canvasWidth)
					.append(",").append(ComicGlobals.canvasHeight).append(",").append(ComicGlobals.screenWidth)
					.append(",").append(ComicGlobals.screenHeight).toString(), WaitScreen.getInstance(), null, 10, true);
		}
	}
}
