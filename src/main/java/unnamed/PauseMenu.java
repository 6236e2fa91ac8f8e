/*
 * Draws a centred menu panel over the reader and handles its keys. The selection toggles between 0
 * and 1. FIRE turns the selection into ComicGlobals.resumeReading, then hides the overlay and
 * calls GameScreen.onStart. Row heights come from the shared fontHeight, which ScrollList stores
 * from its font.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PauseMenu
{

    public static final PauseMenu getInstance()
    {
        if(instance == null)
            instance = new PauseMenu();
        return instance;
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xdffae0);
        // The panel covers the middle half of the screen; on a 240x320 screen it sits at (60,80)
        // and is 120x160.
        g.fillRect(ComicGlobals.screenWidth / 4, ComicGlobals.screenHeight / 4, ComicGlobals.screenWidth / 2, ComicGlobals.screenHeight / 2);
        g.setColor(0xf7c517);
        g.fillRect(ComicGlobals.screenWidth / 4, ComicGlobals.screenHeight / 4, ComicGlobals.screenWidth / 2, ComicGlobals.fontHeight + 14);
        g.setColor(0x8599eb);
        // Each row is fontHeight+14 tall. The header row holds the first string, and selection 0
        // or 1 highlights the second or third row. With fontHeight 16, the rows start at y 80, 110
        // and 140.
        switch(selection)
        {
        case 0: // '\0'
            g.fillRect(ComicGlobals.screenWidth / 4, ComicGlobals.screenHeight / 4 + ComicGlobals.fontHeight + 14, ComicGlobals.screenWidth / 2, ComicGlobals.fontHeight + 14);
            break;

        case 1: // '\001'
            g.fillRect(ComicGlobals.screenWidth / 4, ComicGlobals.screenHeight / 4 + 28 + 2 * ComicGlobals.fontHeight, ComicGlobals.screenWidth / 2, ComicGlobals.fontHeight + 14);
            break;
        }
        g.setColor(0);
        // Anchor 17 is HCENTER|TOP, so each string is centred and drawn 7 pixels below its row's
        // top.
        g.drawString("\u76EE\u5F55", ComicGlobals.screenWidth / 2, ComicGlobals.screenHeight / 4 + 7, 17);
        g.drawString("\u7EE7\u7EED", ComicGlobals.screenWidth / 2, ComicGlobals.screenHeight / 4 + 21 + ComicGlobals.fontHeight, 17);
        g.drawString("\u91CD\u65B0\u5F00\u59CB", ComicGlobals.screenWidth / 2, ComicGlobals.screenHeight / 4 + 35 + 2 * ComicGlobals.fontHeight, 17);
        g.setColor(0x56c8ef);
        // Two outlines, each one pixel further out, form a 2-pixel border around the panel.
        for(int j = 1; j < 3; j++)
            g.drawRect((ComicGlobals.screenWidth / 4) - j, (ComicGlobals.screenHeight / 4) - j, (ComicGlobals.screenWidth / 2) + j * 2 - 1, (ComicGlobals.screenHeight / 2) + j * 2 - 1);

    }

    public final void keyPressed(int j, int k)
    {
        switch(j)
        {
        default:
            break;

        case Canvas.FIRE:
            if(selection == 0)
            {
                ComicGlobals.resumeReading = true;
            } else
            {
                ComicGlobals.resumeReading = false;
            }
            GameScreen.overlayVisible = false;
            GameScreen.onStart();
            break;

        case Canvas.UP:
            // With only two choices, UP and DOWN both just flip the selection.
            if(selection == 0)
            {
                selection = 1;
            } else
            {
                selection = 0;
            }
            break;

        case Canvas.DOWN:
            if(selection == 0)
            {
                selection = 1;
            } else
            {
                selection = 0;
            }
            break;
        }
    }

    public static PauseMenu instance;
    private int selection;

    public PauseMenu()
    {
        selection = 0;
    }
}
