/*
 * Shows the loading screen while a server request is queued, and starts that request once the
 * previous one ends. When ServerRequest.thread is idle, updateScene starts the request for
 * ComicGlobals.loadingTarget at once. Otherwise it creates the scene, switches to screen 12 and
 * sets requestPending, and each paint then animates the spinner and fires the pending request once
 * the thread has ended. back cancels the wait: it sets hasUpdate so late replies are ignored,
 * drops the target screen's singleton and returns to a screen chosen by the target. current holds
 * the live scene; back and DownloadChecker clear it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SceneManager
{

    public SceneManager()
    {
        current = this;
    }

    public final void paint(Graphics g)
    {
        // All drawing is offset by stage and timer and clipped to a 240x320 area.
        g.setClip(ComicGlobals.stage + 0, ComicGlobals.timer + 0, 240, 320);
        // The corner image is drawn once per isLoading, since the flag is cleared right after.
        if(ComicGlobals.isLoading)
        {
            ComicGlobals.isLoading = false;
            // Anchor 3 is HCENTER|VCENTER, so the image is centred on (120,160); anchor 20 below
            // is TOP|LEFT.
            g.drawImage(ComicGlobals.imgCorner, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
        }
        g.drawImage(ComicGlobals.imgTick, ComicGlobals.stage + 0, ComicGlobals.timer + 298, 20);
        g.drawImage(ComicGlobals.imgSearch, ComicGlobals.stage + 205, ComicGlobals.timer + 307, 3);
        // The smaller clip confines the fill, shadow and animation frame to a 60x60 box around the
        // centre.
        g.setClip(ComicGlobals.stage + 90, ComicGlobals.timer + 130, 60, 60);
        g.fillRect(ComicGlobals.stage + 95, ComicGlobals.timer + 135, 50, 50);
        System.out.println("-------");
        g.drawImage(ComicGlobals.imgShadow, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
        // Eight frames cycle with loadProgress; for example, loadProgress 13 shows frame 5.
        // ScrollList resets the counter to 0 on FIRE.
        g.drawImage(ComicGlobals.imgPageNumbers[ComicGlobals.loadProgress % 8], ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
        ComicGlobals.loadProgress++;
        // Once the previous request thread has finished, issue the pending request
        if(ComicGlobals.requestPending && !ServerRequest.thread.isAlive())
        {
            // Targets map to the same request methods as in updateScene, so a new target needs
            // adding to both switches. Target 21 picks the brief request from listScreen.
            switch(ComicGlobals.loadingTarget)
            {
            case 19: // '\023'
                MenuScreen.requestAccount();
                break;

            case 15: // '\017'
                ComicReaderScreen.requestComicList();
                break;

            case 16: // '\020'
                ComicListScreen.requestComicList();
                break;

            case 17: // '\021'
                ComicListScreen2.requestMyCartoon();
                break;

            case 18: // '\022'
                DownloadChecker.requestVersion();
                break;

            case 22: // '\026'
                GameScreen.startPlay();
                break;

            case 23: // '\027'
                MasterScreen.openNameRequest();
                break;

            case 21: // '\025'
                if(ComicGlobals.listScreen == 15)
                    ComicReaderScreen.requestBrief();
                if(ComicGlobals.listScreen == 16)
                    ComicListScreen.openComicBrief();
                if(ComicGlobals.listScreen == 17)
                    ComicListScreen2.requestBrief();
                break;

            default:
                break;
            }
            // The flag is cleared only after a dispatch, so while the thread is busy the next
            // paint tries again.
            ComicGlobals.requestPending = false;
        }
    }

    public final void keyPressed(int i, int j)
    {
        // These are the same raw key codes DownloadChecker uses for leaving.
        if(j == -7 || j == 22 || j == -22)
            back();
    }

    public final void pointerPressed(int i, int j)
    {
        if(i > ComicGlobals.rightSoftKeyX && j > ComicGlobals.rightSoftKeyY)
            back();
    }

    public final void back()
    {
        // hasUpdate makes DownloadChecker drop a version reply that arrives after the user leaves.
        ComicGlobals.hasUpdate = true;
        ComicGlobals.inputBlocked = false;
        // Each target drops its screen's singleton so the next visit rebuilds it; six of the eight
        // targets go to screen 10 with help shown.
        switch(ComicGlobals.loadingTarget)
        {
        default:
            break;

        // Target 21 returns to the list screen recorded in listScreen (15, 16 or 17); any other
        // listScreen value leaves the screen unchanged.
        case 21: // '\025'
            if(GameScreen.instance == null)
            {
                if(ComicGlobals.listScreen == 15)
                    ComicGlobals.screen = 15;
                if(ComicGlobals.listScreen == 16)
                    ComicGlobals.screen = 16;
                if(ComicGlobals.listScreen == 17)
                    ComicGlobals.screen = 17;
            } else
            {
                GameScreen.instance = null;
                if(ComicGlobals.listScreen == 15)
                    ComicGlobals.screen = 15;
                if(ComicGlobals.listScreen == 16)
                    ComicGlobals.screen = 16;
                if(ComicGlobals.listScreen == 17)
                    ComicGlobals.screen = 17;
            }
            break;

        case 15: // '\017'
            if(ComicReaderScreen.instance == null)
            {
                ComicGlobals.screen = 10;
            } else
            {
                ComicReaderScreen.instance = null;
                ComicGlobals.screen = 10;
            }
            ComicGlobals.showHelp = true;
            break;

        case 16: // '\020'
            if(ComicListScreen.instance == null)
            {
                ComicGlobals.screen = 10;
            } else
            {
                ComicListScreen.instance = null;
                ComicGlobals.screen = 10;
            }
            ComicGlobals.showHelp = true;
            break;

        case 17: // '\021'
            if(ComicListScreen2.instance == null)
            {
                ComicGlobals.screen = 10;
            } else
            {
                ComicListScreen2.instance = null;
                ComicGlobals.screen = 10;
            }
            ComicGlobals.showHelp = true;
            break;

        case 18: // '\022'
            if(DownloadChecker.instance == null)
            {
                ComicGlobals.screen = 10;
            } else
            {
                DownloadChecker.instance = null;
                ComicGlobals.screen = 10;
            }
            ComicGlobals.showHelp = true;
            break;

        case 19: // '\023'
            if(MenuScreen.instance == null)
            {
                ComicGlobals.screen = 10;
            } else
            {
                MenuScreen.instance = null;
                ComicGlobals.screen = 10;
            }
            ComicGlobals.showHelp = true;
            break;

        case 22: // '\026'
            // Target 22 goes back to screen 21 without dropping GameScreen.instance.
            MenuCanvas.fireCount = 1;
            GameScreen.overlayVisible = false;
            ComicGlobals.screen = 21;
            break;

        case 23: // '\027'
            if(MasterScreen.instance == null)
            {
                ComicGlobals.screen = 10;
            } else
            {
                MasterScreen.instance = null;
                ComicGlobals.screen = 10;
            }
            ComicGlobals.showHelp = true;
            break;
        }
        // Clearing current lets updateScene create a fresh scene next time.
        current = null;
    }

    public static final void updateScene()
    {
        // A request starts directly only when the previous request thread has ended; otherwise it
        // waits for paint.
        if(!ServerRequest.thread.isAlive())
        {
            switch(ComicGlobals.loadingTarget)
            {
            case 15: // '\017'
                ComicReaderScreen.requestComicList();
                break;

            case 16: // '\020'
                ComicListScreen.requestComicList();
                break;

            case 17: // '\021'
                ComicListScreen2.requestMyCartoon();
                break;

            case 18: // '\022'
                DownloadChecker.requestVersion();
                break;

            case 19: // '\023'
                MenuScreen.requestAccount();
                break;

            case 22: // '\026'
                GameScreen.startPlay();
                break;

            case 23: // '\027'
                MasterScreen.openNameRequest();
                break;

            case 21: // '\025'
                if(ComicGlobals.listScreen == 15)
                    ComicReaderScreen.requestBrief();
                if(ComicGlobals.listScreen == 16)
                    ComicListScreen.openComicBrief();
                if(ComicGlobals.listScreen == 17)
                    ComicListScreen2.requestBrief();
                break;

            default:
                break;
            }
        } else
        {
            // A scene is created only if none exists, so repeated calls while the thread is busy
            // reuse it.
            if(current == null)
                new SceneManager();
            ComicGlobals.screen = 12;
            ComicGlobals.requestPending = true;
        }
    }

    public static SceneManager current = null;

}
