/*
 * Base Canvas shared by list screens. It holds an item Vector, a selected index and a scroll row,
 * and maps keys to overridable hooks. handleKey sends the two key-code groups to onKeyAction.
 * Other keys move selected on UP and DOWN, or call onFire, onBack (RIGHT) or onCancel (LEFT);
 * selected is then clamped to the item range. drawItems draws a window of visibleCount items, each
 * image holding a normal row in its top 15 pixels and a highlighted row in the next 15.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base canvas class, used for quickly integrating simple menus with key events.
 */
public class MenuCanvas extends Canvas {
	public int visibleCount;
	public int networkId;
	public int state;
	/**
	 * Static, so it is shared by all screens; every constructor call and every UP or DOWN resets
	 * it.
	 */
	public static int fireCount;
	public static int chosenButton;
	public boolean active;
	public boolean moved;
	public Font font;
	public int selected;
	

	public int scroll;
	public int itemTotal;
	public Vector items;

	public MenuCanvas() {
		networkId = 1;
		active = true;
		moved = false;
		
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		selected = 0;
		scroll = 0;
		getWidth();
		items = new Vector();
		getWidth();
		getHeight();
		font.stringWidth("号");
		chosenButton = 0;
		fireCount = 0;
		System.out.println("进入主类中进行初使化－－－－－－");
	}

	public final void paint(Graphics g) {
	}

	public final void handleKey(int action, int keyCode) {
		if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
			onKeyAction(keyCode);
			return;
		}
		if (keyCode == -6 || keyCode == 21 || keyCode == -21) {
			onKeyAction(keyCode);
			return;
		}
		switch (action) {
		case Canvas.UP:
			moved = false;
			fireCount = 0;
			chosenButton = 0;
			selected--;
			System.out.println((new StringBuffer("selectedup......"))
					.append(selected).toString());
			break;

		case Canvas.DOWN:
			moved = false;
			fireCount = 0;
			chosenButton = 0;
			selected++;
			System.out.println((new StringBuffer("selecteddown......"))
					.append(selected).toString());
			break;

		case Canvas.FIRE:
			onFire();
			break;

		case Canvas.RIGHT:
			onBack();
			break;

		case Canvas.LEFT:
			onCancel();
			break;
		}
		// Clamps selected to 0..size - 1. With no items, size - 1 is -1, so the second check
		// brings selected back to 0.
		if (selected > items.size() - 1)
			selected = items.size() - 1;
		if (selected < 0) {
			selected = 0;
		}
		System.out.println((new StringBuffer(
				"selectedsele:::::::::::::::::::::::::+++++++++"))
				.append(selected).append(";;;").append(items.size())
				.toString());
	}

	public void onKeyAction(int keyCode) {
	}

	public void onFire() {
	}

	public void onCancel() {
	}

	public void onBack() {
	}

	public final void drawItems(Graphics g) {
		// The highlight sits scroll rows below the top, so the window starts at selected - scroll;
		// e.g. selected 7 and scroll 2 show items from 5 onward. selected - scroll + visibleCount
		// must not exceed items.size().
		int y = (selected - scroll);
		for (int i = 0; i < visibleCount; i++, y++) {
			Image temp = (Image) items.elementAt(y);
			// Row pitch is half the item image height plus 4, e.g. 30-pixel items are drawn 19
			// pixels apart.
			g.drawImage(Image.createImage(temp, 0, 0, temp.getWidth(), 15, 0),
					ComicGlobals.stage + 12,
					ComicGlobals.timer + 59 + (i * ((temp.getHeight() / 2) + 4)),
					Graphics.TOP | Graphics.LEFT);
		}
		Image temp = (Image) items.elementAt(selected);
		// Pixel rows 15..29 of the selected item are drawn over its slot at row scroll, with the
		// marker image just to the left.
		Image highlight = Image.createImage(temp, 0, 15, temp.getWidth(), 15, 0);
		g.drawImage(ComicGlobals.imgSoundOn, ComicGlobals.stage + 9,
				ComicGlobals.timer + 59 + (scroll * ((temp.getHeight() / 2) + 4)), 0);
		g.drawImage(highlight, ComicGlobals.stage + 12,
				ComicGlobals.timer + 59 + (scroll * ((temp.getHeight() / 2) + 4)),
				Graphics.TOP | Graphics.LEFT);
	}

	public final void addItem(String temp) {
		items.addElement(temp);
	}

	public final void addItemObject(Object temp) {
		items.addElement(temp);
	}

	public final void clearItems() {
		// Resets selected but leaves scroll unchanged.
		selected = 0;
		items.removeAllElements();
	}
}
