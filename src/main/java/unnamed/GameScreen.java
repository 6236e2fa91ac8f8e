/*
 * Shows a chapter list for the chosen cartoon and a text brief about it, and the inherited active
 * flag switches between the two. A requestId 1 packet fills the catalog: it sets the chapter
 * count, the per-row ids and the list strip images, then init rebuilds the list and the panel.
 * draw paints whichever view is active. Keys go to the brief first, then the pause overlay, then
 * the list. When fireCount reaches 2 on a row, it either opens the overlay or sends a purchase
 * request, and openOrPlay then syncs the user or opens the chapter page according to chosenButton.
 */
package unnamed;

import com.cn.norrilor.SorkuMedia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends MenuCanvas implements PacketListener {
	
    /**
     * Brief view; null after release until init builds it again.
     */
    private TextPanel panel;
    /**
     * List view built over the inherited items; null after release until init runs.
     */
    public ScrollList menu;
    /**
     * Number of list rows, taken from the catalog strip's height at 18 px per row; it stays 0
     * until a catalog packet arrives.
     */
    private int pageCount;

    
    /**
     * True while the pause menu is shown; draw paints it on top and onKey sends it keys.
     */
    public static boolean overlayVisible = false;
    public static GameScreen instance;
    
    /**
     * Lazily creates the one shared screen; requestUserSync passes it as the listener, so sync
     * answers arrive in this instance's handlePacket.
     */
    public static final GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    
	/**
	 * Starts with one placeholder row, which the catalog packet's clearItems replaces, and clears
	 * the overlay and the input block so keys are accepted.
	 */
	public GameScreen() {
		addItem("\u7b2c\u4e00\u96c6");
		overlayVisible = false;
		ComicGlobals.inputBlocked = false;
		init();
	}
	
	/**
	 * Must run again after items or the brief globals change, because both views are built from
	 * their current values; the brief text is the escaped prefix, selectedName, "^" and briefText.
	 */
	public final void init() {
        menu = new ScrollList(items, font);
		panel = new TextPanel(GameCanvas.font, null,
				"\u4f5c\u8005\uff1a" + ComicGlobals.selectedName + "^"
						+ ComicGlobals.briefText, ComicGlobals.screenWidth,
				ComicGlobals.screenHeight, 20);
	}
	
    public final void draw(final Graphics g) {
        if (active) {
            panel.drawBrief(g);
        } else {
            menu.paint(g);

            g.setColor(0x000000);
            g.fillRect(0, 0, 320, 480);

            // Every position is offset by stage on x and timer on y, so the whole 240x320 layout
            // moves as one.
            g.setClip(0 + ComicGlobals.stage, 0 + ComicGlobals.timer, 240, 320);
            // Anchor 3 is HCENTER|VCENTER, so the image is centred on (120,160), the middle of the
            // layout.
            g.drawImage(ComicGlobals.imgButton, 120 + ComicGlobals.stage,
                    160 + ComicGlobals.timer, 3);

            g.drawImage(ComicGlobals.imgCross, 120 + ComicGlobals.stage,
                    48 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);

            // Anchor 17 is HCENTER|TOP.
            g.drawImage(ComicGlobals.imgPageCorner, 227 + ComicGlobals.stage,
                    33 + ComicGlobals.timer, 17);

            System.out.println(ScrollList.selected + "," + scroll + ","
                    + pageCount);

            // keep the highlighted row inside the visible window of the list
            if (pageCount > 9) {
                // Advances scroll until the selection is fewer than pageCount - 9 rows past it,
                // stopping at 9; e.g. pageCount 12, selected 5, scroll 0 gives 5>=3, 4>=3, 3>=3,
                // then 2<3, leaving scroll 3.
                for (;;) {
                    if (ScrollList.selected - scroll >= pageCount - 9) {
                        scroll++;
                        if (scroll == 9) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // With nine or fewer rows the bar sits on the selected row and the strip is not
                // shifted.
                scroll = ScrollList.selected;
            }

            System.out.println(ScrollList.selected + "," + scroll + ","
                    + pageCount);

            g.setClip(0 + ComicGlobals.stage, 66 + ComicGlobals.timer, 240,
                    180);
            // The strip holds all rows at an 18 px pitch; shifting it up by (selected - scroll)
            // rows puts the selected row under the bar; e.g. selected 5, scroll 3 draws it at y 68
            // - 36 = 32 inside the 66..246 window.
            g.drawImage(ComicGlobals.imgTabs[0], 13 + ComicGlobals.stage,
                    ComicGlobals.timer + 68
                            - (ScrollList.selected - scroll) * 18, 0);

            // Selected
            g.drawImage(ComicGlobals.imgSoundOn, 9 + ComicGlobals.stage,
                    ComicGlobals.timer + 66 + scroll * 18, 0);
            // Clipping to the bar and drawing imgTabs[1] at the same place replaces only the
            // selected row with the other part of the catalog image.
            g.setClip(9 + ComicGlobals.stage, 66 + ComicGlobals.timer + scroll
                    * 18, ComicGlobals.imgSoundOn.getWidth(),
                    ComicGlobals.imgSoundOn.getHeight());
            g.drawImage(ComicGlobals.imgTabs[1], 13 + ComicGlobals.stage,
                    ComicGlobals.timer + 68
                            - (ScrollList.selected - scroll) * 18, 0);

            // Restores the full layout clip; otherwise the buttons would be cut to the bar area.
            g.setClip(0 + ComicGlobals.stage, 0 + ComicGlobals.timer, 240, 320);
            g.drawImage(ComicGlobals.imgSoundOff, 60 + ComicGlobals.stage, 275
                            + ComicGlobals.timer, Graphics.HCENTER
                            | Graphics.VCENTER);
            g.drawImage(ComicGlobals.imgNext,
                    180 + ComicGlobals.stage, 275 + ComicGlobals.timer,
                    Graphics.HCENTER | Graphics.VCENTER);
            // chosenButton 1 covers the left button with imgBack, and any other nonzero value
            // covers the right one with imgPrevious.
            if (chosenButton != 0) {
                if (chosenButton == 1) {
                    g.drawImage(ComicGlobals.imgBack, 60 + ComicGlobals.stage,
                            275 + ComicGlobals.timer, Graphics.HCENTER
                                    | Graphics.VCENTER);
                } else {
                    g.drawImage(ComicGlobals.imgPrevious, 180
                            + ComicGlobals.stage, 275 + ComicGlobals.timer,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }

        // returnScreen 15, 16 and 17 pick frames 0, 1 and 3; any other value draws no frame.
        if (ComicGlobals.returnScreen == 15) {
            g.drawImage(ComicGlobals.imgFrames[0], 40 + ComicGlobals.stage,
                        11 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        } else if (ComicGlobals.returnScreen == 16) {
            g.drawImage(ComicGlobals.imgFrames[1], 40 + ComicGlobals.stage,
                        11 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        } else if (ComicGlobals.returnScreen == 17) {
            g.drawImage(ComicGlobals.imgFrames[3], 40 + ComicGlobals.stage,
                        11 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
        }

        g.drawImage(ComicGlobals.imgLabel, 205 + ComicGlobals.stage,
                    308 + ComicGlobals.timer, Graphics.HCENTER | Graphics.VCENTER);
                    
        // Painted last so the pause menu covers everything else.
        if (overlayVisible) {
            PauseMenu.getInstance().paint(g);
        }
    }
    
	public final void onPointer(int x, int y) {
		// A tap past the right soft key point acts like soft keys -7, 22 and -22 in onKey: it
		// leaves the brief, closes the overlay, or opens the brief.
		if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
			if (active) {
				exitToList();
			} else if (overlayVisible) {
				overlayVisible = false;
				// fireCount 1 makes the next onFire reach 2 again, and sharedCounter 0 makes the
				// next onStart call openOrPlay again.
				fireCount = 1;
				ComicGlobals.inputBlocked = false;
				MainMenuScreen.sharedCounter = 0;

			} else {
				showBrief();
			}
		}
		// The 150x26 band around the buttons acts as FIRE: in the brief it returns to the list,
		// and in the list the list receives FIRE with key code -5.
		if (active && x > 45 && x < 195 && y > 272 && y < 298) {
			onCommand(Canvas.FIRE, -5);
			return;
		}
		if (!active && x > 45 && x < 195 && y > 272 && y < 298) {
			menu.handleKey(Canvas.FIRE, -5);
		}

	}

	public final void onKey(int action, int keyCode) {

		// While a request is pending, every key is dropped, soft keys included.
		if (ComicGlobals.inputBlocked) {
			return; // input is blocked
		}
		if (active) {
			onCommand(action, keyCode);
		} else if (overlayVisible) {

			// notify active pause menu view
			PauseMenu.instance.keyPressed(action, keyCode);

		} else {

			// menu-view keys
			switch (action) {
				case Canvas.UP:
					// Keeps the bar row at 0 or more.
					scroll--;
	
					if (scroll < 0) {
						scroll = 0;
					}
					break;
				case Canvas.DOWN:
					scroll++;
	
					// Keeps the bar row within both the 9-row cap and the last row; e.g. pageCount
					// 5 turns a DOWN from 4 back into 4.
					if (scroll > 9) {
						scroll = 9;
					}
	
					if (scroll > pageCount - 1) {
						scroll = pageCount - 1;
					}
					break;
				default:
					break;
			}

			menu.handleKey(action, keyCode);
		}

		// Soft keys are checked after the view's own handling, so in the brief a soft key first
		// goes through onCommand and then exits.
		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			if (active) {
				exitToList();
			} else if (overlayVisible) {
				overlayVisible = false;
				fireCount = 1;
				ComicGlobals.inputBlocked = false;
				MainMenuScreen.sharedCounter = 0;
			} else {
				showBrief();
			}
		}

	}
	
	/**
	 * Acts only while the brief shows: UP and DOWN scroll the text, LEFT keeps the brief open,
	 * RIGHT and FIRE return to the list, and other keys are ignored.
	 */
	public final void onCommand(int key, int cmd) {
		switch (key) {
			case Canvas.DOWN:
			case Canvas.UP:
				panel.scroll(key);
				return;
			case Canvas.LEFT:
				active = true;
				return;
			case Canvas.RIGHT:
				active = false;
				return;
			case Canvas.FIRE:
				active = false;
				return;
		}
	}
	
	public final void onFire() {
		System.out.println("getOk()................");
		System.out.println("networkID................" + networkId);

		// moved lets onCancel and onBack set chosenButton 1 only after at least one fire.
		moved = true;
		fireCount++;

		// With networkId 1, choice 1 is set only when this call brings fireCount to 1; any other
		// networkId always picks choice 2.
		if (networkId == 1) {
			if (fireCount == 1) {
				chosenButton = fireCount;
			}
		} else {
			chosenButton = 2;
		}

		System.out.println("Okcount....." + fireCount);

		ComicGlobals.loadingTarget = 22;

		// Counters reset fireCount to 1, so the first fire after a reset reaches 2 and acts on the
		// selected row.
		if (fireCount == 2) {
			ComicGlobals.loadCartoonList();

			// onSelect writes "0.0", and every row also gets it when catalog[2] is "0"; such rows
			// open the pause overlay instead of a purchase request.
			if (ComicGlobals.cartoonIds[ScrollList.selected].equals("0.0")) {
				overlayVisible = true;
			} else {
				// Input stays blocked until returnToMenu or the overlay close clears it.
				ComicGlobals.inputBlocked = true;

				// Comma-joined fields: the chosen cartoon's cover id, the 1-based chapter (row 0
				// gives 1), the row id and the user.
				String strcation = ComicGlobals.cartoonCovers[ComicGlobals.selectedCartoon]
						+ "," + (ScrollList.selected + 1) + ","
						+ ComicGlobals.cartoonIds[ScrollList.selected] + ","
						+ ComicGlobals.currentUser;
				System.out.println("strcation=>>>>>>>>>>>>>>>>>>>>>>"
						+ strcation);

				new PurchaseHandler(strcation, this, (short) 21);
			}
		}

	}
	
	/**
	 * Only the first start after sharedCounter is reset to 0 calls openOrPlay; later starts ask
	 * SceneManager to update instead, and onBack or closing the overlay resets the counter.
	 */
	public static final void onStart() {
		ComicGlobals.inputBlocked = true;

		if (MainMenuScreen.sharedCounter == 0) {
			openOrPlay();

			MainMenuScreen.sharedCounter = 1;

		} else {
			SceneManager.updateScene();
		}
	}
	
	public final void onCancel() {
		// After a fire with networkId 1, cancel picks choice 1; before any fire it opens the brief
		// instead, and other networkIds do nothing.
		if (moved && networkId == 1) {
			chosenButton = 1;
			return;
		}

		if (networkId == 1) {
			active = true;
		}

	}
	
	public final void onBack() {
		// sharedCounter 0 makes the next onStart run openOrPlay again with the left choice.
		if (moved) {
			chosenButton = 1;

			MainMenuScreen.sharedCounter = 0;
		}
	}
	
	/**
	 * Runs when the sync answer's second int is 1; it sends the app to screen 26 with 21 as the
	 * return page.
	 */
	private void setDefaults() {
		ComicGlobals.recreateScreen = true;
		ComicGlobals.screen = 26;
		ComicGlobals.pageReturnScreen = 21;
		ComicGlobals.startReader = true;
	}
	
	
	/**
	 * Clears the catalog globals and the selection so the next catalog starts from row 0; both
	 * views are unusable until init runs again.
	 */
	public final void release() {
		// release objects
		ComicGlobals.chapterNumbers = null;
		ComicGlobals.selectedName = null;
		ComicGlobals.cartoonIds = null;
		ComicGlobals.chapterNumbers = null;
		ScrollList.selected = 0;

		menu = null;
		panel = null;

		System.gc();
		
	}
	
	
	
	public final void handlePacket(int requestId, DataInputStream data)
			throws IOException {
		// Every packet starts with a result int, and 999 means failure whatever the requestId.
		int result = data.readInt();
		String[] catalog;

		if (result == 999) {
			if (data != null) {
				data.close();
			}

			ComicGlobals.showError("\u7f51\u7edc\u9519\u8bef\u8bf7\u91cd\u65b0\u8fde\u63a5");
			exitToList();
			return;
		}

		// requestId 2 is the UserSync answer sent by requestUserSync; a second int of 1 continues
		// to the reader, and any other value logs the user out and shows screen 28.
		if (requestId == 2 && !ComicGlobals.hasUpdate) {
			if (ComicGlobals.hasUpdate) {
				return;
			}

			if (data.readInt() == 1) {
				setDefaults();
			} else {
				LoginScreen.instance = null;
				System.gc();

				ComicGlobals.showHelp = true;
				ComicGlobals.messageReturnScreen = 10;
				ComicGlobals.requestSucceeded = false;
				ComicGlobals.currentUser = null;
				ComicGlobals.screen = 28;
			}
		}

		// Catalog answer: an int networkId, three UTF strings (product id, decimal chapter count,
		// id base), then three images. Each image is an int length followed by that many bytes. A
		// set hasUpdate aborts at any check and leaves the work done so far.
		if (requestId == 1) {
			clearItems();

			if (ComicGlobals.hasUpdate) {
				return;
			}

			networkId = data.readInt();

			System.out.println("networkID" + "=====" + networkId);

			catalog = new String[3];

			catalog[0] = data.readUTF();
			System.out.println("str[0]" + catalog[0]);
			catalog[1] = data.readUTF();
			System.out.println("str[1]" + catalog[1]);
			catalog[2] = data.readUTF();
			System.out.println("str[2]" + catalog[2]);

			// three length-prefixed images follow
			for (int i = 0; i < 3; i++) {
				int width = data.readInt();
				// A negative length is rejected, and a stream that ends early throws EOFException
				// rather than building a short image.
				if (width < 0) {
					throw new IOException("invalid image length: " + width);
				}
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();

				for (int y = 0; y < width; y++) {
					if (ComicGlobals.hasUpdate) {
						return;
					}

					int b = data.read();
					if (b == -1) {
						throw new EOFException();
					}
					buffer.write(b);
				}

				byte[] bytes = buffer.toByteArray();

				if (ComicGlobals.hasUpdate) {
					return;
				}

				if (i == 0) {
					ComicGlobals.imgCross = Image.createImage(bytes, 0,
							bytes.length);
				} else if (i == 1) {
					ComicGlobals.imgDownload = Image.createImage(bytes, 0,
							bytes.length);
				} else if (i == 2) {
					Image img = Image.createImage(bytes, 0, bytes.length);
					// One row per 18 px, plus one; e.g. a height of 180 gives 11 rows.
					pageCount = img.getHeight() / 18 + 1;
					// The left 100 px become the normal strip, and from x 150 to the right edge
					// the highlight strip; e.g. width 250 gives a 100 px second part.
					ComicGlobals.imgTabs[0] = Image.createImage(img, 0, 0, 100,
							img.getHeight(), 0);
					ComicGlobals.imgTabs[1] = Image.createImage(img, 150, 0,
							img.getWidth() - 150, img.getHeight(), 0);
				}
			}

			if (ComicGlobals.hasUpdate) {
				return;
			}

			ComicGlobals.selectedId = ComicGlobals.productId = catalog[0];

			if (ComicGlobals.hasUpdate) {
				return;
			}

			if (data != null) {
				data.close();
			}

			// The count must be a decimal int; a non-number makes parseInt throw
			// NumberFormatException, and a negative one is rejected here.
			if (Integer.parseInt(catalog[1]) < 0) {
				throw new IOException("invalid catalog size: " + catalog[1]);
			}

			ComicGlobals.chapterNumbers = new String[Integer
					.parseInt(catalog[1])];
			ComicGlobals.cartoonIds = new String[Integer.parseInt(catalog[1])];

			for (int x = 0; x < Integer.parseInt(catalog[1]); x++) {
				// Chapter labels are 1-based: row 0 is "1".
				ComicGlobals.chapterNumbers[x] = Integer.toString(x + 1);
			}

			if (ComicGlobals.hasUpdate) {
				return;
			}

			for (int x = 0; x < Integer.parseInt(catalog[1]); x++) {
				addItem("");
			}

			for (int x = 0; x < Integer.parseInt(catalog[1]); x++) {
				// Every row gets the same id, catalog[2] with ".0" added; e.g. "7" becomes "7.0".
				ComicGlobals.cartoonIds[x] = catalog[2] + ".0";
			}

			if (ComicGlobals.hasUpdate) {
				return;
			}

			if (!ComicGlobals.hasUpdate) {
				// init rebuilds the list over the new blank rows, and screen 21 shows this list.
				init();
				ComicGlobals.screen = 21;
			} else {
				ComicGlobals.showError("\u7f51\u7edc\u9519\u8bef\u8bf7\u91cd\u65b0\u8fde\u63a5");
				exitToList();
			}
		}
	}
	
	
	private void showBrief() {
		active = true;
	}

	private void exitToList() {
		// Returns to the screen recorded in returnScreen, then drops this screen's catalog state.
		ComicGlobals.screen = ComicGlobals.returnScreen;
		release();
	}
	
	public final void onSelect() {
		// networkId 1 follows the same first-time or update rule as onStart, but without blocking
		// input; otherwise only choice 2 opens the chapter page.
		if (networkId == 1) {
			if (MainMenuScreen.sharedCounter == 0) {
				openOrPlay();
				MainMenuScreen.sharedCounter = 1;
			} else {
				SceneManager.updateScene();
			}
		} else {
			if (chosenButton == 2) {
				openUrl();
				ComicGlobals.isDownloading = true;
			}
		}

		// Marks the row as "0.0" so that the next onFire with fireCount 2 on it opens the overlay
		// instead of a purchase.
		ComicGlobals.cartoonIds[ScrollList.selected] = "0.0".trim();

	}
	
	public final void returnToMenu() {

		ComicGlobals.inputBlocked = false;
		ComicGlobals.screen = 21;
	}
	
	public static final void startPlay() {
		// Calls openOrPlay directly and skips the sharedCounter check in onStart.
		openOrPlay();
	}

	private static void openOrPlay() {
		// chosenButton 1 syncs the user and 2 opens the chapter page; any other value does
		// nothing.
		if (chosenButton == 1) {
			requestUserSync();
		}

		if (chosenButton == 2) {
			openUrl();
			ComicGlobals.isDownloading = true;
		}
	}
	
	/**
	 * The query carries the cover id, the 1-based chapter, the screen width and the user, then
	 * fireCount returns to 1 for the next round of fires.
	 */
	private static void openUrl() {
		String url = "http://www.comics.example/cartoon/jsp/wapj2me2.jsp?gfolderid="
				+ ComicGlobals.cartoonCovers[ComicGlobals.selectedCartoon]
				+ "&setno=" + (ScrollList.selected + 1) + "&size="
				+ ComicGlobals.screenWidth + "&username=" + ComicGlobals.currentUser;

		SorkuMedia.openUrl(url);

		fireCount = 1;
	}
	
	/**
	 * Sends a user sync request to the server.
	 * */
	public static final void requestUserSync() {
		MenuCanvas.fireCount = 1;

		// Comma-joined request: registerUrl plus "UserSyn", then the user and the password.
		String uri = new StringBuffer().append(ComicGlobals.registerUrl)
				.append("UserSyn").append(",").append(ComicGlobals.currentUser)
				.append(",").append(ComicGlobals.password).toString();

		// Request id 2 with the shared screen as listener, so handlePacket's requestId 2 branch
		// receives the answer.
		new ServerRequest(2, uri, getInstance(), null, 10, true);
	}
	
}
