package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Splash screen animation shown when the application starts. After the
 * animation finishes the main screen activates.
 */

public final class SplashScreen2 {

	// Animation phase
	private int state;
	// Vertical offset of the overlay
	private int offsetY;
	// Horizontal offset of the sliding images
	private int slideX;
	// Whether the sliding phase has started
	private boolean slideStarted = false;
	// Indicator of finishing of activation process
	private boolean finished = false;


	/**
	 * Constructor. Here we make initial canvas preparations.
	 */
	public SplashScreen2() {
		offsetY = 0;
	}

	/**
	 * Animate frames. After finished launch the main screen.
	 */
	public final void runStep(Graphics g) {

		switch (state) {

		case 0:
			// The overlay moves down 5 pixels per step until offsetY reaches screenHeight / 5. With screenHeight
			// 320 it stops at 65 after 13 steps. The sleep blocks the calling thread.
			if (offsetY >= ComicGlobals.screenHeight / 5) {
				// Sleep 100 ms
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				state = 1;
				slideStarted = true;
			}else{
				offsetY=offsetY+5;
			}
			break;

		case 1:
			// The two side images close in by 10 pixels per step until slideX reaches screenWidth / 2,
			// e.g. 120 after 12 steps for a width of 240.
			if (slideX >= ComicGlobals.screenWidth/2) {
				// Sleep 3000 ms
				try {
					Thread.sleep(3000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				// drawFrame runs later in this same call, so the main screen is started in this
				// step.
				this.finished = true;
				
			}else{
				slideX=slideX +10;
			}
			
		break;
		}
		// Paint
		drawFrame(g);
		

	}

	/**
	 * Draw the current frame
	 */
	public final void drawFrame(Graphics g) {

		g.setColor(110, 50, 100);
		g.fillRect(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
		g.drawImage(ComicGlobals.imgInfo, ComicGlobals.screenWidth - 10, 0, 20);
		
		g.drawImage(ComicGlobals.imgInfo,-122, 0, 20);
		
		
		g.drawImage(ComicGlobals.imgMarker,ComicGlobals.screenWidth/2, ComicGlobals.screenHeight/2,
				Graphics.HCENTER | Graphics.VCENTER);
		
		if (slideStarted) {
			
				g.drawImage(ComicGlobals.imgInfo, ComicGlobals.screenWidth - slideX,
						0, 20);
				g.drawImage(ComicGlobals.imgInfo, -132 + slideX, 0, 20);
			
		}
			
		
		
		// The overlay starts at -screenHeight / 3 and moves down by offsetY, e.g. with screenHeight 320 from
		// -106 to -41.
		g.drawImage(ComicGlobals.imgOverlay, 0, -(ComicGlobals.screenHeight/3) + offsetY, 20);
		
		// If finished - launch the main screen
		if (finished) {
			ComicGlobals.recreateScreen = true;
			ComicGlobals.inputBlocked = false;
			ComicGlobals.screen = 21;
			// Call GC in order to keep memory clear
			releaseMemory();
		}
		

	}

	/**
	 * Perform cleanup
	 */
	private  void releaseMemory() {
		// Do GC
		System.gc();
	}



}
