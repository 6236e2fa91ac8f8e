package unnamed;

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
        g.fillRect(ComicGlobals.lives / 4, ComicGlobals.coins / 4, ComicGlobals.lives / 2, ComicGlobals.coins / 2);
        g.setColor(0xf7c517);
        g.fillRect(ComicGlobals.lives / 4, ComicGlobals.coins / 4, ComicGlobals.lives / 2, ComicGlobals.menuIndex + 14);
        g.setColor(0x8599eb);
        switch(selection)
        {
        case 0: // '\0'
            g.fillRect(ComicGlobals.lives / 4, (ComicGlobals.coins / 4 + ComicGlobals.menuIndex) + 14, ComicGlobals.lives / 2, ComicGlobals.menuIndex + 14);
            break;

        case 1: // '\001'
            g.fillRect(ComicGlobals.lives / 4, ComicGlobals.coins / 4 + 28 + 2 * ComicGlobals.menuIndex, ComicGlobals.lives / 2, ComicGlobals.menuIndex + 14);
            break;
        }
        g.setColor(0);
        g.drawString("\u76EE\u5F55", ComicGlobals.lives / 2, ComicGlobals.coins / 4 + 7, 17);
        g.drawString("\u7EE7\u7EED", ComicGlobals.lives / 2, (ComicGlobals.coins / 4 + 21 + ComicGlobals.menuIndex) - 3 + 3, 17);
        g.drawString("\u91CD\u65B0\u5F00\u59CB", ComicGlobals.lives / 2, (ComicGlobals.coins / 4 + 35 + 2 * ComicGlobals.menuIndex) - 3 + 3, 17);
        g.setColor(0x56c8ef);
        for(int j = 1; j < 3; j++)
            g.drawRect((ComicGlobals.lives / 4) - j, (ComicGlobals.coins / 4) - j, (ComicGlobals.lives / 2) + j * 2 - 1, (ComicGlobals.coins / 2) + j * 2 - 1);

    }

    public final void keyPressed(int j, int k)
    {
        switch(j)
        {
        default:
            break;

        case 8: // '\b'
            if(selection == 0)
            {
                ComicGlobals.fullScreen = true;
            } else
            {
                ComicGlobals.fullScreen = false;
            }
            GameScreen.overlayVisible = false;
            GameScreen.onStart();
            break;

        case 1: // '\001'
            if(selection == 0)
            {
                selection = 1;
            } else
            {
                selection = 0;
            }
            break;

        case 6: // '\006'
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
