/*
 * Shows a two-frame waiting animation until the reader can start. Each paint checks
 * PageLoader.loadThread, and once it is absent or finished and ComicGlobals.startReader is set,
 * installs a new PageReader as GameCanvas.currentPage. Key codes -7, 22 and -22, or a tap in the
 * bottom-right area, cancel the wait. Cancelling stops loading in both directions and stops
 * waiting, unblocks input, sets MenuCanvas.fireCount to 1, hides the GameScreen overlay and
 * switches to screen 21.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen
{
     
    private boolean started = true;
    /**
     * Chooses which of the two thumbnails is drawn and flips on every paint.
     */
    private int frame = 0;

    public SplashScreen()
    {
        System.out.println(".........Guage Start.........");
    }

    public final void paint(Graphics g)
    {
        // The PageReader is created only once: after PageLoader.loadThread is absent or finished,
        // and while ComicGlobals.startReader is set.
        if((PageLoader.loadThread == null || !PageLoader.loadThread.isAlive())
           && started && ComicGlobals.startReader)
        {
            System.out.println("HttpControl.t==" + PageLoader.loadThread);
            GameCanvas.currentPage = new PageReader();
            started = false;
        }
        // Fills with whatever colour the Graphics already holds, since none is set here.
        g.fillRect(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
        if(frame == 0)
        {
            g.drawImage(ComicGlobals.thumbnails[0], ComicGlobals.screenWidth / 2,
						ComicGlobals.screenHeight / 2, 3);
            frame = 1;
        } else
        {
            g.drawImage(ComicGlobals.thumbnails[1], ComicGlobals.screenWidth / 2,
						ComicGlobals.screenHeight / 2, 3);
            frame = 0;
        }
    }

    public final void keyPressed(int i)
    {
        if(i == -7 || i == 22 || i == -22)
        {
        	ComicGlobals.stopForwardLoad = true;
        	ComicGlobals.stopBackwardLoad = true;
        	ComicGlobals.stopWaiting = true;
            System.out.println("first.............11.");
            ComicGlobals.recreateScreen = true;
            ComicGlobals.inputBlocked = false;
            MenuCanvas.fireCount = 1;
            GameScreen.overlayVisible = false;
            ComicGlobals.screen = 21;
        }
    }
    
    public final void pointerPressed(int i, int j)
    {
    	// Only taps with x beyond ComicGlobals.rightSoftKeyX and y beyond ComicGlobals.rightSoftKeyY
    	// count.
    	if(i > ComicGlobals.rightSoftKeyX && j > ComicGlobals.rightSoftKeyY)
    	{
		    ComicGlobals.stopForwardLoad = true;
		    ComicGlobals.stopBackwardLoad = true;
		    ComicGlobals.stopWaiting = true;
		    System.out.println("first.............11.");
		    ComicGlobals.recreateScreen = true;
		    ComicGlobals.inputBlocked = false;
		    MenuCanvas.fireCount = 1;
		    GameScreen.overlayVisible = false;
		    ComicGlobals.screen = 21;
    	}
    }
}
