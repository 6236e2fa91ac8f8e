package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Panel that shows wrapped text or a scrollable image, and the account
 * information block.
 */

public final class TextPanel {

	// Width of the text area
	private int width;

	/**
	 * Visible height; the text stops scrolling down against it.
	 */
	private int viewHeight;
	// Height of a text line
	private int lineHeight;
	// Margin subtracted from the wrapping width
	private int margin;
	// Array of text lines
	private Vector lines;
	// The count of created text lines
	private int lineCount;
	// Y coordinate of the text lines
	private int textY;
	// The width of single character
	private int charWidth;
	// Font
	private Font font;
	// Image
	private Image image;
	// Image height
	private int imageHeight;
	// Image y offset
	private int imageOffset = 0;
	// Scroller offset
	private int scrollBarOffset = 0;
	private String password;
	private String points;
	


	/**
	 * Constructor for the account information block; the input holds two
	 * values separated by a comma.
	 */
	public TextPanel(String input) {
		// The input must contain a comma: password is the text before the first comma, points the
		// rest, e.g. "12,34" gives "12" and "34".
		if(input != null) { 
			int i = input.indexOf(",");
			password = input.substring(0, i);
			points = input.substring(i + 1);
		
		}
	}

	/**
	 * lengthPage is the panel width, lengthScreen the visible height and space the margin taken
	 * off the wrap width.
	 */
	public TextPanel(Font f, Image i, String info, int lengthPage,
			int lengthScreen, int space) {
		// Set the resources
		font = f;
		width = lengthPage;
		viewHeight = lengthScreen;
		image = i;
		if (image != null) {
			imageHeight = image.getHeight();
		}

		margin = space;

		lineHeight = font.getHeight();
		// 22 is the top text position; scrolling up never moves text below it.
		textY = 22;
		// The width of one full-width character is used to centre the title in drawLines.
		charWidth = font.stringWidth("号");
		lineHeight = font.getHeight();
		// Wrap text for the first time
		wrapText(info);
	}

	/**
	 * '^' encodes a line break, and lines wrap at width - margin, e.g. 240 - 10 = 230 pixels.
	 */
	public final void wrapText(String text) {
		// Convert ^ encoded strings to real thing
		String s = text.replace('^', '\n');

		// Initialize our string wrapper

		TextWrapper wrapper = new TextWrapper();

		// Wrap the text
		lines = wrapper.wrapTextVector(s, font, width - margin, "");

		// Get lines count
		lineCount = lines.size();

	}
	
	/**
	 * Scrolls the text and the image
	 */
	public final void scroll(int direction) {
		// Text moves one line height per step and the image 22 pixels. Without an image, text
		// scrolls down only while its bottom lies below viewHeight - 30.
		switch (direction) {
		// Scroll upwards
		case Canvas.UP:
			if (textY < 22)
				textY += lineHeight;

			// Scroll the image back
			if (imageOffset < 0) {
				imageOffset += 22;
				// The scroll bar step is 136 / (max + 1). With imageHeight 500 and screenHeight 320: max
				// = (500 - 260) / 22 = 10, so the step is 136 / 11 = 12.
				int max = (imageHeight - (ComicGlobals.screenHeight - 60)) / 22;
				scrollBarOffset -= 136 / (max + 1);
			}

			break;

		// Scroll downwards
		case Canvas.DOWN:
			// Cutting off the last lines

			if (image != null) {
				if (lineHeight * lineCount + textY > viewHeight)
					textY -= lineHeight;
			} else if (lineHeight * lineCount + textY > viewHeight - 30)
				textY -= lineHeight;
				
			
			// Scroll the image further
			if ((imageHeight + imageOffset) > (ComicGlobals.screenHeight - 60)) {
				// The image keeps scrolling while its bottom edge is below screenHeight - 60.
				imageOffset -= 22;
				int max = (imageHeight - (ComicGlobals.screenHeight - 60)) / 22;
				scrollBarOffset += 136 / (max + 1);
			}

			break;
		}
	}

	/**
	 * Render the account information block
	 */

	public final void drawInfo(Graphics g) {
		
		g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer +0,
				240, 320);
		
		g.drawImage(ComicGlobals.imgBackground, ComicGlobals.stage + 72, ComicGlobals.timer + 100,
				Graphics.HCENTER | Graphics.VCENTER);
		ComicGlobals.drawDigits(ComicGlobals.currentUser, ComicGlobals.stage + 95, ComicGlobals.timer + 73, false,
				g);
		ComicGlobals.drawDigits(password, ComicGlobals.stage + 95, ComicGlobals.timer + 95, false,
				g);
		ComicGlobals.drawDigits(points, ComicGlobals.stage + 95, ComicGlobals.timer + 117, false,
				g);
	}

	public final void drawScrollable(Graphics g) {
		g.setColor(0);
		g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 0,
				240, 320);
		
		g.drawImage(ComicGlobals.imgLogo, ComicGlobals.stage + 120,
				ComicGlobals.timer + 160, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgFrames[5],
				ComicGlobals.stage + 40, ComicGlobals.timer + 10,
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(ComicGlobals.imgLabel, ComicGlobals.stage + 205, ComicGlobals.timer + 308,
				Graphics.HCENTER | Graphics.VCENTER);

		g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 35, 240, 250);
		// image must be non-null here. The clip keeps it within the band from y 35 to 285.
		g.drawImage(image, ComicGlobals.stage + 114, ComicGlobals.timer + 36 + imageOffset,
				Graphics.TOP | Graphics.HCENTER);

		// Scroll bar
		g.setClip(ComicGlobals.stage + 220, ComicGlobals.timer + 30, 15, 260);		
		g.drawImage(ComicGlobals.imgProgressFull, ComicGlobals.stage + 227, ComicGlobals.timer + 160,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgProgressEmpty, ComicGlobals.stage + 227, ComicGlobals.timer + 33
				+ scrollBarOffset, Graphics.TOP | Graphics.HCENTER);

		// The clip is reset to the full screen so that later drawing is not cut to the scroll bar
		// column.
		g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 0, ComicGlobals.screenWidth,
				ComicGlobals.screenHeight);
	}

	public final void drawLines(Graphics g) {
		// Set the font
		g.setFont(font);
		g.setColor(0);

		// Set the fullscreen clipping area
		g.setClip(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
		// Draw each line
		for (int i = 0; i < lineCount; i++) {
			// Line i is drawn at x 8 and y textY + i * lineHeight, e.g. line 2 at 54 for a
			// 16-pixel line height and textY 22.
			g.drawString((String) lines.elementAt(i), 8 , lineHeight * i
					+ textY, 0);
		}
		// Cancel the clip
		g.setClip(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
		// Draw the title
		g.drawString(InputCanvas.screenTitle,
				(ComicGlobals.screenWidth - charWidth * 4) / 2, 0,
				Graphics.TOP | Graphics.LEFT);

	}
	
	

	public final void drawBrief(Graphics g) {
		g.drawImage(ComicGlobals.imgButton, ComicGlobals.stage + 120, ComicGlobals.timer + 160,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgCheck, ComicGlobals.stage + 120, ComicGlobals.timer + 275,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgCross,  ComicGlobals.stage + 120, ComicGlobals.timer + 48,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(ComicGlobals.imgDownload,  ComicGlobals.stage + 13, ComicGlobals.timer + 70,
				20);
		g.drawImage(ComicGlobals.imgPageCorner, ComicGlobals.stage + 227, ComicGlobals.timer + 33,
				Graphics.TOP | Graphics.HCENTER);

	}

	public final void drawTextLines(Graphics g) {
		// Set the font
		g.setFont(font);
		g.setColor(0);

		// Set the clipping area
		g.setClip(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight - 10);
		// Draw each line
	
		for (int i = 0; i < lineCount; i++) {
			// Same layout as drawLines but 38 pixels lower, with the bottom 10 pixels clipped.
			g.drawString((String) lines.elementAt(i), 8 , lineHeight * i
					+ (textY + 38), 0);
		}
		// Cancel the clip
		g.setClip(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
		
	}
	
	
}
