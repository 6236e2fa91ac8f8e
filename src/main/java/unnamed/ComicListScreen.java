/*
 * Canvas that shows one of six comic categories as a list of cover images fetched from the server.
 * LEFT and RIGHT cycle selectedIndex through 0..5 and request that category. handlePacket reads a
 * count and then, for each entry, an id and an image byte block; it stores the ids in
 * ComicGlobals.cartoonCovers and the images in the inherited items list. ComicGlobals.hasUpdate
 * serves as a cancel flag that is checked between reading steps. returnToMenu drops the singleton,
 * so the next getInstance builds a fresh screen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen listing the comics of one of six categories, loaded as images from
 * the server.
 */

public final class ComicListScreen extends MenuCanvas implements PacketListener {
	public static ComicListScreen instance;
	/**
	 * Holds the last value produced by toCode; it keeps its old value when toCode gets an index
	 * outside 0..5.
	 */
	public int code;
	public int selectedIndex = 0;
	/**
	 * Set when a category change is requested and cleared only after its reply has been fully
	 * read; while it is set, drawList turns input off.
	 */
	public boolean loading = false;
	public boolean enabled = true;
	public static HttpRequestThread loaderThread;
	
	public static final ComicListScreen getInstance() {
		if (instance == null) {
			instance = new ComicListScreen();
		}
		return instance;
	}

	public final void drawScreen(Graphics g) {
		g.drawImage(ComicGlobals.imgBackground, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
		g.drawImage(ComicGlobals.imgFrames[1], ComicGlobals.stage + 40, ComicGlobals.timer + 11, 3);
		g.drawImage(ComicGlobals.imgPageCorner, ComicGlobals.stage + 227, ComicGlobals.timer + 58, 17);
		g.drawImage(ComicGlobals.imgBack, ComicGlobals.stage + 205, ComicGlobals.timer + 308, 3);
		// Runs exactly once, drawing the strip image for the current category.
		for (int i = selectedIndex; i <= selectedIndex; i++) {
			g.drawImage(ComicGlobals.imgStrip[i], ComicGlobals.stage + 120, ComicGlobals.timer + 41, 3);
		}
		drawList(g);
	}

	public final void drawList(Graphics g) {
		// At most 12 rows are shown at a time; itemTotal keeps the full count.
		visibleCount = items.size() > 12 ? 12
				: items.size();
		itemTotal = items.size();

		if (visibleCount > 0) {
			drawItems(g);
		}
		if (loading) {
			enabled = false;
			if (SceneManager.current == null) {
				new SceneManager();
			}
			SceneManager.current.paint(g);
			// While loading, each repaint resends the category request once the loader thread is
			// no longer running.
			if (!loaderThread.isAlive()) {
				requestSelected();
			}
		}
	}

	public final void handlePointer(int x, int y) {
		if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
			if (active) {
				returnToMenu();
			} else {
				enableInput();
			}
		}
	}

	public final void onKey(int action, int keyCode) {
		switch (action) {
		case Canvas.UP:
			if (enabled) {
				scroll--;
				if (scroll < 0) {
					scroll = 0;
				}
			}
			break;

		// scroll is the highlight's row inside the visible window and is clamped to at most
		// visibleCount - 1; e.g. with 5 items, DOWN at scroll 4 stays at 4.
		case Canvas.DOWN:
			if (enabled) {
				scroll++;
				if (scroll >= visibleCount) {
					scroll = visibleCount - 1;
				}
			}
			break;

		case Canvas.LEFT:
			// Both directions wrap: LEFT from 0 goes to 5 and RIGHT from 5 goes to 0. Either one
			// resets the selection and scroll and starts a new request.
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 5;
			}
			selected = 0;
			scroll = 0;
			loading = true;
			requestSelected();
			break;

		case Canvas.RIGHT:
			selectedIndex++;
			if (selectedIndex > 5) {
				selectedIndex = 0;
			}
			selected = 0;
			scroll = 0;
			loading = true;
			requestSelected();
			break;
		}
		// This check runs after the direction switch. Keys in the first group are ignored, and
		// keys in the second group leave the screen. Any other key goes to MenuCanvas.handleKey
		// only while enabled, so UP and DOWN also move selected there.
		if (keyCode == -6 || keyCode == 21 || keyCode == -21) {
			return;
		}
		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			returnToMenu();
			return;
		}
		if (enabled) {
			handleKey(action, keyCode);
			return;
		}
	}

	public final void onFire() {
		// Needs a loaded list. The row in items becomes selectedCartoon, and the screen codes and
		// a cleared GameScreen.instance are set before SceneManager.updateScene runs.
		if (enabled && items.size() > 0) {
			ComicGlobals.loadCartoonList();
			ComicGlobals.returnScreen = 16;
			ComicGlobals.loadingTarget = 21;
			ComicGlobals.listScreen = 16;
			GameScreen.instance = null;
			ComicGlobals.selectedCartoon = selected;
			SceneManager.updateScene();
		}
	}

	public final void onKeyAction(int keyCode) {
		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			enableInput();
		}
	}

	public final void requestSelected() {
		// If a load is still running, nothing is sent; hasUpdate is raised instead, which makes
		// the running handlePacket return early. Worked example: selectedIndex 2 requests
		// "ChargeComic,3,240-320".
		if (!loaderThread.isAlive()) {
			new ServerRequest(1, (new StringBuffer(String
					.valueOf(ComicGlobals.loginUrl))).append("ChargeComic")
					.append(",").append(toCode(selectedIndex)).append(",")
					.append("240-320").toString(), getInstance(), null, 10,
					false);
			return;
		} else {
			ComicGlobals.hasUpdate = true;
			return;
		}
	}

	public static final void requestComicList() {
		new ServerRequest(1, (new StringBuffer(String.valueOf(ComicGlobals.loginUrl)))
				.append("51,240-320").toString(), getInstance(),
				null, 10, true);
	}

	public static final void openComicBrief() {
		// Uses the cover id at selectedCartoon, so cartoonCovers must already be filled by a
		// completed list load. The reply listener is GameScreen.
		new ServerRequest(1, (new StringBuffer(String
				.valueOf(ComicGlobals.loginUrl))).append("ComicBrief")
				.append(",").append(ComicGlobals.cartoonCovers[ComicGlobals.selectedCartoon])
				.append(",").append("240-320").toString(), GameScreen
				.getInstance(), null, 16, true);
	}

	public final void handlePacket(int requestType, DataInputStream dis) throws IOException {
		int responseCode = dis.readInt();
		// A leading code of 999 closes the stream, shows an error and leaves the screen.
		if (responseCode == 999) {
			if (dis != null) {
				dis.close();
			}
			ComicGlobals.showError("网络错误请重新连接");
			returnToMenu();
			return;
		}
		// A type 2 reply only sends the list request and reads nothing more.
		if (requestType == 2 && !ComicGlobals.hasUpdate) {
			if (ComicGlobals.hasUpdate) {
				return;
			}
			new ServerRequest(1, (new StringBuffer(String
					.valueOf(ComicGlobals.loginUrl))).append("51")
					.append(",").append("240-320").toString(), getInstance(),
					null, 10, true);
			if (ComicGlobals.hasUpdate) {
				return;
			}
		}
		if (requestType == 1 && !ComicGlobals.hasUpdate) {
			clearItems();
			if (ComicGlobals.hasUpdate) {
				return;
			}
			// Each entry is an int id, an int byte length and then that many image bytes. A
			// negative count or length throws IOException, and a stream that ends early throws
			// EOFException.
			int count = dis.readInt();
			if (count < 0) {
				throw new IOException();
			}
			int byteCount0 = 0;
			byte imageData0[] = null;
			Vector coverIds = new Vector();
			
			for (int i = 0; i < count; i++) {
				String coverId = Integer.toString(dis.readInt());
				coverIds.addElement(coverId);
				System.out.println(coverId);
				
				byteCount0 = dis.readInt();
			
				System.out.println(byteCount0);
				if (byteCount0 < 0) {
					throw new IOException();
				}
				
				ByteArrayOutputStream imageBuffer0 = new ByteArrayOutputStream();
				for (int j = 0; j < byteCount0; j++) {
					// hasUpdate is polled for every byte, so a newer category request can abandon
					// this load in the middle of an image. Items already added stay in the list.
					if (ComicGlobals.hasUpdate) {
						return;
					}
					int b = dis.read();
					if (b == -1) {
						throw new EOFException();
					}
					imageBuffer0.write(b);
				}
				imageData0 = imageBuffer0.toByteArray();

				if (ComicGlobals.hasUpdate) {
					return;
				}
				
				addItemObject(Image.createImage(imageData0, 0,
						imageData0.length));
			}
			// Replaced only after every entry has been read. The ids are in the same order as
			// items, so the index selected in items matches its cover id.
			ComicGlobals.cartoonCovers = new String[coverIds.size()];
			coverIds.copyInto(ComicGlobals.cartoonCovers);
			if (ComicGlobals.hasUpdate) {
				return;
			}
			if (dis != null) {
				dis.close();
			}
			// On success, input is re-enabled, loading ends and screen code 16 is set.
			if (!ComicGlobals.hasUpdate) {
				enabled = true;
				loading = false;
				ComicGlobals.screen = 16;
			} else {
				ComicGlobals.showError("网络错误请重新连接");
				returnToMenu();
			}
		}
	}

	private void returnToMenu() {
		// Drops the cover ids and the singleton; a later getInstance starts again with
		// selectedIndex 0.
		ComicGlobals.showHelp = true;
		ComicGlobals.screen = 10;
		ComicGlobals.cartoonCovers = null;
		instance = null;
		System.gc();
	}

	/**
	 * Maps category index 0..5 to request code 1..6, e.g. 4 gives 5.
	 */
	public final int toCode(int temp) {
		switch (temp) {
		case 0: // '\0'
			code = 1;
			break;

		
		case 1: // '\001'
			code = 2;
			break;

		case 2: // '\002'
			code = 3;
			break;

		case 3: // '\003'
			code = 4;
			break;
		case 4: // '\004'
			code = 5;
			break;
		case 5: // '\005'
			code = 6;
			break;
		}
		return code;
	}

	private void enableInput() {
		active = true;
	}
}
