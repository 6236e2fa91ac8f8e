package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen  implements PacketListener  {

	// Selected menu item
	public int selectedIndex;
	// Account data received from the server
	private String[] parts;
	// Internal info text panel
	public TextPanel panel;
	// Single instance
	public static MenuScreen instance;

	/**
	 * Returns a single instance of this class
	 **/
	public final static MenuScreen getInstance() {
		if (instance == null) {
			instance = new MenuScreen();
		}
		return instance;
	}

	// ----------------------
	// Public methods
	// ----------------------

	/**
	 * Draws the account screen with its menu.
	 */
	public final void drawMenu(Graphics g) {
		g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 0,
				240, 320);
		g.drawImage(ComicGlobals.imgLogo, ComicGlobals.stage + 120,
				ComicGlobals.timer + 160, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgFrames[4],
				ComicGlobals.stage + 40, ComicGlobals.timer + 11,
				Graphics.HCENTER | Graphics.VCENTER);


		// parts must hold at least two entries. handlePacket only switches to this screen once the
		// reply has two or more fields. A new panel is built on every paint.
		panel = new TextPanel(String.valueOf(parts[0])+","+String.valueOf(parts[1]));
		panel.drawInfo(g);
		// Render menu
		for (int index = selectedIndex; index <= selectedIndex; index++) {
			g.drawImage(ComicGlobals.imgSplash, ComicGlobals.stage + 120,
					ComicGlobals.timer + 185, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(ComicGlobals.imgHeader, ComicGlobals.stage + 120,
					ComicGlobals.timer + 228, Graphics.HCENTER | Graphics.VCENTER);

			// Highlight
			if (index == selectedIndex) {
				if (index == 0) {
					g.drawImage(ComicGlobals.imgGlow, ComicGlobals.stage + 120,
							ComicGlobals.timer + 186, Graphics.HCENTER | Graphics.VCENTER);
					
				} else {
					g.drawImage(ComicGlobals.imgFooter, ComicGlobals.stage + 120,
						ComicGlobals.timer + 229, Graphics.HCENTER | Graphics.VCENTER);
					
				}

			}
		}
		
		g.drawImage(ComicGlobals.imgDialog, ComicGlobals.stage + 35,
				ComicGlobals.timer + 308, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgLabel, ComicGlobals.stage + 205, ComicGlobals.timer + 308,
				Graphics.HCENTER | Graphics.VCENTER);

	}

	/**
	 * Handler of pressing event
	 */
	public final void handlePress(int x, int y) {
		if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
			returnToHome();
		}
	}

	/**
	 * Handler of key-pressed events. Events are generated from Java game API.
	 */

	public final void handleKeyEvent(int key,int keyCode) {
		switch (key) {
		case Canvas.UP:
			selectedIndex--;
			break;

		case Canvas.DOWN:
			selectedIndex++;
			break;

		case Canvas.FIRE:
			openSelected();
			break;
		}

		// DOWN from item 1 wraps to item 0, but UP from item 0 stays at 0.
		if (selectedIndex > 1) {
			selectedIndex = 0;
		}

		if (selectedIndex < 0) {
			selectedIndex = 0;
		}

		// Left soft key opens the help screen
		if (keyCode == -6 || keyCode == 21 || keyCode == -21) {
			ComicGlobals.infoContent = 2;
			ComicGlobals.returnScreen = 19;
			InfoScreen.instance = null;
			InputCanvas.screenTitle = "帮助";
			ComicGlobals.screen = 11;

		}
		// Right soft key returns
		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			returnToHome();
		}

	}
	
	/**
	 * Handler of selection event. Opens the input screen for the selected
	 * item.
	 */
	public final void openSelected() {
		// Both items differ only in title. Clearing InputCanvas.instance forces a new input screen
		// with empty fields.
		switch (selectedIndex) {
		// Recharge
		case 0:
			ComicGlobals.returnScreen = 10;
			InputCanvas.screenTitle = "账户充值";
			ComicGlobals.messageReturnScreen = 19;
			InputCanvas.instance = null;
			ComicGlobals.screen = 13;

			break;
		// Password change
		case 1:

			ComicGlobals.returnScreen = 10;
			InputCanvas.screenTitle = "密码修改";
			ComicGlobals.messageReturnScreen = 19;
			InputCanvas.instance = null;
			ComicGlobals.screen = 13;

			break;
		}
	}

	/**
	 * Refreshes the account information
	 */
	public static final void requestAccount() {
		// Command 1; the reply comes back to handlePacket with cmdId 1.
		new ServerRequest(1,
				new StringBuffer(String.valueOf(ComicGlobals.loginUrl))
						.append("Account").append(",")
						.append(ComicGlobals.currentUser).toString(), getInstance(), null, 10, true);
	}

	/**
	 * Returns to the home screen
	 */
	private void returnToHome() {
		ComicGlobals.showHelp = true;
		ComicGlobals.screen = 10;
		releaseInstance();
	}

	/**
	 * Release the unused instance
	 **/
	public final void releaseInstance() {
		// Free member instance
		instance = null;
		// Release all garbage
		System.gc();
	}

	/**
	 * Handles the server's response with the account information
	 */
	public final void handlePacket(int cmdId, DataInputStream dis) throws IOException {

		// Get subcommand
		int answer = dis.readInt();
		// A first int of 999 is a server error. The stream is closed by this method only on this
		// path.
		if (answer == 999) {
			if (dis != null) {
				dis.close();
			}
			ComicGlobals.showError("网络错误请重新连接");
			returnToHome();
			return;
		}

		// Request the account information again
		if (cmdId == 2 && !ComicGlobals.hasUpdate) {
			if (ComicGlobals.hasUpdate)
				return;
			new ServerRequest(1,
					new StringBuffer(String.valueOf(ComicGlobals.loginUrl))
							.append("Account").append(",")
							.append(ComicGlobals.currentUser).toString(), getInstance(), null, 10, true);
			if (ComicGlobals.hasUpdate)
				return;
		}

		// Account information receieved
		if (cmdId == 1 && !ComicGlobals.hasUpdate) {

			if (ComicGlobals.hasUpdate)
				return;
			String item = dis.readUTF();
			// The reply is one comma-separated string, and fewer than two fields counts as a
			// network error.
			parts = ComicGlobals.splitString(item, ',');

			if (ComicGlobals.hasUpdate)
				return;
			// Pass to the account screen
			if (parts.length > 1 && !ComicGlobals.hasUpdate) {
				ComicGlobals.screen = 19;
				return;
			}
			ComicGlobals.showError("网络错误请重新连接");
			returnToHome();
			return;
		}
	}
	

}
