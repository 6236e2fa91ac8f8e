/*
 * Two-state screen. In state 0 it shows a list image fetched from the server, split into a left
 * and a right part, with a marker and a highlighted band on the selected row. FIRE switches to
 * state 1 and fetches the image for that row, which is drawn over the list area. handlePacket
 * stores the decoded image in ComicGlobals.imgCovers or imgHighlight depending on the current
 * state, so state must be set before the request is sent, as onFire does. Back or a lower-right
 * tap returns from state 1 to 0, and from state 0 to the menu, dropping the singleton.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen that loads the master list image from the server and shows the
 * introduction image of the selected entry.
 */
public final class MasterScreen extends MenuCanvas implements PacketListener{

	/**
	 * Number of 18-pixel rows in the list image, plus one; it bounds selected. It stays 0 until
	 * the first list image arrives.
	 */
	private int maxPage;
	public static MasterScreen instance;

	public static final MasterScreen getInstance() {
		if (instance == null) {
			instance = new MasterScreen();
		}
		return instance;
	}

	public final void drawScreen(Graphics g) {
		g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 0, 240,
				320);
		g.drawImage(ComicGlobals.imgLogo, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
		g.drawImage(ComicGlobals.imgFrames[2], ComicGlobals.stage + 40, ComicGlobals.timer + 11, 3);
		
		if (state == 0) {
			// The whole left part is drawn first. The clip is then narrowed to the marker's size
			// at the selected row (y = 34 + selected * 18, e.g. row 3 at 88), and the right part
			// is drawn only inside that band. The full clip is restored afterwards.
			g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 30, 240, 260);
			g.drawImage(ComicGlobals.imgCovers[0],
					ComicGlobals.stage + 15,
					ComicGlobals.timer + 35, 0);
			g.drawImage(ComicGlobals.imgSoundOn,
					ComicGlobals.stage + 9,
					ComicGlobals.timer + 33 + (selected * 18), 0);
			g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 34
					+ (selected * 18), ComicGlobals.imgSoundOn.getWidth(),
					ComicGlobals.imgSoundOn.getHeight());
			g.drawImage(ComicGlobals.imgCovers[1],
					ComicGlobals.stage + 15,
					ComicGlobals.timer + 35, 0);
			g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 0, 240,
					320);
			g.drawImage(ComicGlobals.imgProgressFull,
					ComicGlobals.stage + 150 + 77, ComicGlobals.timer + 33,
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(ComicGlobals.imgProgressEmpty,
					ComicGlobals.stage + 150 + 77, ComicGlobals.timer + 33,
					Graphics.TOP | Graphics.HCENTER);
		}
		if (state == 1) {
			g.drawImage(ComicGlobals.imgHighlight,
					ComicGlobals.stage + 15,
					ComicGlobals.timer + 35, 0);
		}
		g.drawImage(ComicGlobals.imgBack, ComicGlobals.stage + 205, ComicGlobals.timer + 308, 3);
	}

	

	public final void handlePointer(int x, int y) {
		if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
			if (state == 0) {
				returnToMenu();
			} else {
				resetState();
			}
		}
	}

	public final void onKey(int action, int keyCode) {
		if (state == 0) {
			switch (action) {
			// selected and scroll move together, but only selected is clamped, to 0..maxPage - 1.
			case Canvas.UP:
				selected--;
				scroll--;
				break;

			case Canvas.DOWN:
				selected++;
				scroll++;
				break;

			case Canvas.FIRE:
				onFire();
				break;
			}
			if (selected < 0) {
				selected = 0;
			}
			if (selected >= maxPage) {
				selected = maxPage - 1;
			}
		}

		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			if (state == 0) {
				returnToMenu();
				return;
			}
			resetState();
		}
	}

	public final void onFire() {
		state = 1;
		// The server numbers entries from 1, so row 0 requests "MasterIntro,1,240-320".
		new ServerRequest(1, (new StringBuffer(String
				.valueOf(ComicGlobals.loginUrl))).append("MasterIntro")
				.append(",").append(selected + 1).append(",")
				.append("240-320").toString(), getInstance(), null, 10, true);
	}

	public final void handlePacket(int requestType, DataInputStream dis) throws IOException {
		int responseCode = dis.readInt();
		if (responseCode == 999) {
			if (dis != null) {
				dis.close();
			}
			ComicGlobals.showError("网络错误请重新连接");
			returnToMenu();
			return;
		}
		// A type 2 reply only sends the MasterName request, the same one openNameRequest sends,
		// and then falls through to the close and screen switch below.
		if (requestType == 2 && !ComicGlobals.hasUpdate) {
			if (ComicGlobals.hasUpdate) {
				return;
			}
			new ServerRequest(1, (new StringBuffer(String
					.valueOf(ComicGlobals.loginUrl))).append("MasterName")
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
			// The body is one int length followed by that many image bytes. A negative length
			// throws IOException, and a short stream throws EOFException.
			int byteCount2 = dis.readInt();
			if (byteCount2 < 0) {
				throw new IOException();
			}
			ByteArrayOutputStream imageBuffer2 = new ByteArrayOutputStream();
			for (int i = 0; i < byteCount2; i++) {
				if (ComicGlobals.hasUpdate) {
					return;
				}
				int b = dis.read();
				if (b == -1) {
					throw new EOFException();
				}
				imageBuffer2.write(b);
			}
			byte imageData2[] = imageBuffer2.toByteArray();

			if (ComicGlobals.hasUpdate) {
				return;
			}
			if (state == 0) {
				Image backImg = Image.createImage(imageData2, 0,
						imageData2.length);
				// Row count is derived from the height, e.g. a 90-pixel-high image gives 90 / 18 +
				// 1 = 6. The left 100 pixels become imgCovers[0] and everything from x 150 onward
				// becomes imgCovers[1], so the image must be more than 150 pixels wide.
				maxPage = (backImg.getHeight() / 18) + 1;
				ComicGlobals.imgCovers[0] = Image.createImage(backImg, 0, 0, 100,
						backImg.getHeight(), 0);
				ComicGlobals.imgCovers[1] = Image.createImage(backImg, 150, 0,
						backImg.getWidth() - 150, backImg.getHeight(), 0);
			} else if (state == 1) {
				ComicGlobals.imgHighlight = Image.createImage(
						imageData2, 0, imageData2.length);
			}
		}
		// Reached for both reply types: unless a cancel was raised, the stream is closed and
		// screen code 23 is set.
		if (ComicGlobals.hasUpdate) {
			return;
		}
		if (dis != null) {
			dis.close();
		}
		if (!ComicGlobals.hasUpdate) {
			ComicGlobals.screen = 23;
		} else {
			ComicGlobals.showError("网络错误请重新连接");
			returnToMenu();
		}
	}

	public static final void openNameRequest() {
		new ServerRequest(1, (new StringBuffer(String
				.valueOf(ComicGlobals.loginUrl))).append("MasterName")
				.append(",").append("240-320").toString(), getInstance(), null,
				10, true);
	}

	private void clearInstance() {
		instance = null;
	}

	public final void returnToMenu() {
		ComicGlobals.showHelp = true;
		ComicGlobals.screen = 10;
		clearInstance();
	}

	public final void resetState() {
		state = 0;
	}
}
