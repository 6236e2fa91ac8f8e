package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen whose content is fixed at construction by ComicGlobals.infoContent: 1 about text, 2
 * scrollable image, 3 recharge help, 4 no panel, where FIRE toggles sound.
 */
public final class InfoScreen {
	
	// Embedded info panel
	private  TextPanel panel;
	
	// Single instance
	public static InfoScreen instance;

	
	// -----------------
	// static methods
	// -----------------
	
	/**
	 * Returns a single instance of this class
	 **/
	public final static InfoScreen getInstance() {
		// infoContent is read only when the instance is built, so callers clear
		// InfoScreen.instance before switching content.
		if (instance == null) {
			instance = new InfoScreen();
		}
		return instance;
	}

	// -----------------
	// constructor
	// -----------------
	
	public  InfoScreen() {
		// Create the image panel
		if (ComicGlobals.infoContent == 2) {
			// Empty text; this panel shows its image through drawScrollable.
			panel = new TextPanel(GameCanvas.font, ComicGlobals.imgArrowDown, "", ComicGlobals.screenWidth, ComicGlobals.screenHeight, 10);
		}
		// Create the about panel
		if (ComicGlobals.infoContent == 1) {
			// Each '^' becomes a line break in TextPanel.wrapText.
			panel = new TextPanel(GameCanvas.font, ComicGlobals.imgArrowDown,
					"版本：1.0.1"
					+ "^"
					+ "公司：××××有限公司"
					+ "^"
					+ "电话：000-00000000"
					+ "^"
					+ "E-MAIL：web@shop.example",
					ComicGlobals.screenWidth, ComicGlobals.screenHeight, 10);
		}
		// Create the recharge help panel
		if (ComicGlobals.infoContent == 3) {
			panel = new TextPanel(GameCanvas.font, null,
					"充值帮助说明:"
							+ "^"
							+ "用户购买点卡后,在“我的帐户”中选择“帐户充值”可进行充值处理."
							+ "^"

							+ "购买点卡方式:"
							+ "^"
							+ "1.在店面购买点卡."
							+ "^"
							+ "2.通过计算机访问www.shop.example购买点卡,用户名和密码与“我的帐户”中所显示的用户名和密码相同.",
							 ComicGlobals.screenWidth, ComicGlobals.screenHeight, 10);
		}
	}

	// -----------------
	// public methods
	// -----------------
	
	public final void drawPanel(Graphics g) {
		
		// Just draw it embedded panel
		if (ComicGlobals.infoContent == 2) {
			panel.drawScrollable(g);
		} else
			panel.drawLines(g);
	}
	
	public final void handleEvent(int action, int keyCode) {
		
		// Return to previous screen
		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			// Returns to the screen saved in ComicGlobals.returnScreen by whoever opened this one.
			ComicGlobals.screen = ComicGlobals.returnScreen;
			releaseInstance();
		}

		// Screen 4 has no panel, so keys only toggle the sound setting there.
		if (ComicGlobals.infoContent != 4)
			panel.scroll(action);
		else {
			// Toggle the setting
			if (action == Canvas.FIRE) {
				if (ComicGlobals.soundEnabled) {
					ComicGlobals.soundEnabled = false;
				} else {
					ComicGlobals.soundEnabled = true;
				}
			}

		}
	}

	public final void handlePress(int x, int y) {
		if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
			ComicGlobals.screen = ComicGlobals.returnScreen;
			releaseInstance();
		}
	}

	// ------------------
	// private methods
	// ------------------
	
	/**
	 * Release the unused instance
	 **/
	private  void releaseInstance() {
		// Free member instance
		instance = null;
		// Release all garbage
		System.gc();
	}

}
