/*
 * Collects two digit strings on a fullscreen canvas and sends them to the server for either an
 * account recharge or a password change, depending on the static screenTitle. The owner calls
 * paintScreen, handleKeyEvent and handlePress; paint itself draws nothing. Both buffers share one
 * cursor, chosen by activeField (0 or 1), and each is capped at maxLength digits. The right soft
 * key or a tap in the bottom-right corner sets screen 19 and clears the static instance, so the
 * next opening starts with empty fields.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Numeric input screen used for recharging the account and for changing the
 * password. It has two input fields.
 */
public final class InputCanvas extends Canvas {

	// Our single instance
	public static InputCanvas instance;
	// Index of the active input field
	public int activeField = 0;
	// Maximum length
	public int maxLength = 11;
	// Input string will be stored here
	public StringBuffer firstInput = new StringBuffer("");
	/**
	 * Second field; FIRE sends a request only once this holds at least two digits.
	 */
	public StringBuffer secondInput = new StringBuffer("");
	// Screen title
	public static String screenTitle;

	/**
	 * Constructor. Here we make our canvas fullscreen and save our instance
	 */
	public InputCanvas() {
		setFullScreenMode(true);
		// MenuScreen.openSelected sets this static to null before showing screen 13, and
		// releaseInstance clears it on exit.
		instance = this;
	}

	/**
	 * Painting is done through paintScreen
	 */
	public final void paint(Graphics g) {
	}

	/**
	 * Every position is shifted by ComicGlobals.stage and ComicGlobals.timer.
	 */
	public final void paintScreen(Graphics g) {
		g.drawImage(ComicGlobals.imgLogo, ComicGlobals.stage + 120,
				ComicGlobals.timer + 160, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgFrames[4],
				ComicGlobals.stage + 40, ComicGlobals.timer + 11,
				Graphics.HCENTER | Graphics.VCENTER);

		// screenTitle must be set before painting, because equals is called on it; any other title
		// draws only the logo, frame and bottom bar.
		if (screenTitle.equals("账户充值")) {
			
			g.drawImage(ComicGlobals.imgPanel, ComicGlobals.stage + 120,
					ComicGlobals.timer + 160, Graphics.HCENTER | Graphics.VCENTER);

			ComicGlobals.drawDigits(ComicGlobals.currentUser, ComicGlobals.stage + 90, ComicGlobals.timer + 96, false,
					g);

			ComicGlobals.drawDigits(firstInput.toString(), ComicGlobals.stage + 94, ComicGlobals.timer + 123, true, g);
			ComicGlobals.drawDigits(secondInput.toString(), ComicGlobals.stage + 94, ComicGlobals.timer + 150, true, g);
			// Draw cursor
			if (activeField == 0 && firstInput.length() < maxLength) {
				// The cursor sits 8 pixels per digit to the right of the field start, so after
				// three digits it is at stage + 118, and it is hidden once the field holds
				// maxLength digits.
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10],
						ComicGlobals.stage + 94 + firstInput.length() * 8, ComicGlobals.timer + 123, 0);
			} else if (activeField == 1 && secondInput.length() < maxLength) {
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10],
						ComicGlobals.stage + 94 + secondInput.length() * 8, ComicGlobals.timer + 150, 0);
			}
		} else if (screenTitle.equals("密码修改")) {
			
			g.drawImage(ComicGlobals.imgIcon, ComicGlobals.stage + 120,
					ComicGlobals.timer + 160, Graphics.HCENTER | Graphics.VCENTER);
			ComicGlobals.drawDigits(firstInput.toString(), ComicGlobals.stage + 96, ComicGlobals.timer + 111, true, g);
			ComicGlobals.drawDigits(secondInput.toString(), ComicGlobals.stage + 96, ComicGlobals.timer + 139, true, g);
			// Draw cursor
			if (activeField == 0 && firstInput.length() < maxLength) {
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10],
						ComicGlobals.stage + 96 + firstInput.length() * 8, ComicGlobals.timer + 111, 0);
			} else if (activeField == 1 && secondInput.length() < maxLength) {
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10],
						ComicGlobals.stage + 96 + secondInput.length() * 8, ComicGlobals.timer + 139, 0);
			}
		}

		g.drawImage(ComicGlobals.imgMenuBar, ComicGlobals.stage + 35, ComicGlobals.timer + 308,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgLabel, ComicGlobals.stage + 205, ComicGlobals.timer + 308,
				Graphics.HCENTER | Graphics.VCENTER);

		
	}

	/**
	 * Handle the press
	 */
	public final void handlePress(int x, int y) {
		// Taps past the right soft key bounds leave the screen without sending anything.
		if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
			ComicGlobals.screen = 19;
			releaseInstance();
		}

		// Pressing the left corner deletes the last character
		if (x < ComicGlobals.leftSoftKeyX && y > ComicGlobals.leftSoftKeyY) {
			// Only the active field loses its last character, and an empty field is left
			// unchanged.
			if (activeField == 0 && firstInput.length() > 0) {
				firstInput.delete(firstInput.length() - 1, firstInput.length());
			}
			if (activeField == 1 && secondInput.length() > 0) {
				secondInput.delete(secondInput.length() - 1, secondInput.length());
			}
		}

	}

	/**
	 * Handle the key press
	 */
	public final void handleKeyEvent(int action, int keyCode) {
		// Soft keys are handled separately
		if (keyCode == -6 || keyCode == 21 || keyCode == -21
				|| keyCode == -7 || keyCode == 22 || keyCode == -22) {
			// Soft keys return early, so they never move the cursor between fields or enter
			// digits.
			handleSoftKey(keyCode);
			return;
		}

		switch (action) {
		// Digit 2 is skipped so that typing it enters a 2 without moving the cursor to the other
		// field.
		case UP:
			// The digit keys 2, 5 and 8 also map to game actions
			if (keyCode != 50)
				activeField--;
			break;

		case DOWN:
			// Digit 8 likewise stays in the current field.
			if (keyCode != 56)
				activeField++;
			break;

		case FIRE:

			// FIRE raised by digit 5 or 8 only enters that digit further down and does not submit.
			if (keyCode != 53 && keyCode != 56) {
				// With fewer than two digits in the second field, no request is sent; screen 28 is
				// shown with requestSucceeded false, and messageReturnScreen 13 leads back here.
				if (secondInput.length() > 1) {
					if (screenTitle == "账户充值") {
						// The request text is comma-joined, e.g. loginUrl +
						// "IncreAccount,user,123,4567" for fields "123" and "4567"; WaitScreen
						// receives the response.
						new ServerRequest(10,
								new StringBuffer(String.valueOf(ComicGlobals.loginUrl)).append("IncreAccount")
								.append(",").append(ComicGlobals.currentUser).append(",").
								append(firstInput.toString()).append(",").append(secondInput.toString()).toString(),	
								WaitScreen.getInstance(), null,13, true);
					}
					if (screenTitle == "密码修改") {
						new ServerRequest(10,
								new StringBuffer(String.valueOf(ComicGlobals.loginUrl)).append("AlterAccount")
								.append(",").append(ComicGlobals.currentUser).append(",").
								append(firstInput.toString()).append(",").append(secondInput.toString()).toString(),	
								WaitScreen.getInstance(), null,13, true);
					}
				} else {

					ComicGlobals.requestSucceeded = false;
					ComicGlobals.loadProgress = 0;
					ComicGlobals.messageReturnScreen = 13;
					ComicGlobals.screen = 28;
				}

			}
			break;
		}
		

		// Field selection wraps: UP from field 0 gives -1 and becomes 1, DOWN from field 1 gives 2
		// and becomes 0.
		if (activeField < 0)
			activeField = 1;
		if (activeField > 1)
			activeField = 0;

		// Decide which character to enter, depending on the pressed key
		if (keyCode >= 48 && keyCode <= 57) {

			// Key codes 48 to 57 are the keypad digits 0 to 9, and each case appends its digit to
			// the active field unless it already holds maxLength (11) digits.
			switch (keyCode) {
			case 48:

				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("0");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("0");
				}

				break;
			case 49:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("1");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("1");
				}

				break;

			case 50:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("2");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("2");
				}

				break;
			case 51:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("3");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("3");
				}

				break;
			case 52:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("4");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("4");
				}

				break;
			case 53:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("5");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("5");
				}

				break;
			case 54:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("6");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("6");
				}

				break;
			case 55:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("7");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("7");
				}

				break;
			case 56:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("8");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("8");
				}

				break;
			case 57:
				if (activeField == 0 && firstInput.length() < maxLength) {
					firstInput.append("9");
				}
				if (activeField == 1 && secondInput.length() < maxLength) {
					secondInput.append("9");
				}

				break;

			}
		}
	}

	/**
	 * Handle the soft keys: left deletes the last character, right closes the
	 * screen
	 */
	public final void handleSoftKey(int keyCode) {
		// Left soft key codes -6, 21 and -21 delete; right codes -7, 22 and -22 exit.
		if (keyCode == -6 || keyCode == 21 || keyCode == -21) {
			if (activeField == 0 && firstInput.length() > 0) {
				firstInput.delete(firstInput.length() - 1, firstInput.length());
			}
			if (activeField == 1 && secondInput.length() > 0) {
				secondInput.delete(secondInput.length() - 1, secondInput.length());
			}
		}

		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			// Screen 19 is the one MenuScreen.handlePacket shows once account data has arrived.
			ComicGlobals.screen = 19;
			releaseInstance();
		}
	}

	/**
	 * Release our instance
	 */
	public final void releaseInstance() {
		// Only the static reference is cleared; the buffers are reset because the next opening
		// builds a new canvas.
		instance = null;
		System.gc();
	}

}
