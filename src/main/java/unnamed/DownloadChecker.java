/*
 * Checks with the server whether a download is available for the current user, and acts on the
 * reply. requestVersion sends packet 1 through ServerRequest, with the lazily built singleton as
 * listener. handlePacket reads a status and then a download id: an id of -1 moves to screen 18,
 * and an id of 1 opens a user-specific page and exits. Key and pointer input either open that page
 * or call reset, which returns to screen 10 and drops the singleton. Replies are ignored once
 * ComicGlobals.hasUpdate is set, which SceneManager.back does when the user leaves the loading
 * screen.
 */
package unnamed;

import com.cn.norrilor.SorkuMedia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

public final class DownloadChecker
    implements PacketListener
{

    public static final DownloadChecker getInstance()
    {
        if(instance == null)
            instance = new DownloadChecker();
        return instance;
    }

    public DownloadChecker()
    {
        downloadId = -1;
    }

    public final void pointerPressed(int i, int j)
    {
        // Only a tap below and to the right of the right soft key position counts; taps anywhere
        // else are ignored.
        if(i > ComicGlobals.rightSoftKeyX && j > ComicGlobals.rightSoftKeyY)
            reset();
    }

    public final void keyPressed(int i, int j)
    {
        switch(i)
        {
        case Canvas.LEFT:
            reset();
            break;

        case Canvas.FIRE:
            if(downloadId == 1)
            {
                openPage();
                break;
            }
            // Unless the download id is 1, the first FIRE only counts and the second one resets,
            // because keyCount is 1 by then.
            if(keyCount == 1)
                reset();
            keyCount++;
            break;
        }
        // These raw key codes are tested after the switch, so they reset whatever game action the
        // key also mapped to.
        if(j == -7 || j == 22 || j == -22)
            reset();
    }

    public static final void requestVersion()
    {
        new ServerRequest(1, (new StringBuffer(String.valueOf(ComicGlobals.loginUrl))).append("cmd=13").append("&version=").append(ComicGlobals.edition).toString(), getInstance(), null, 10, true);
    }

    private void openPage()
    {
        // The current user name is appended to a fixed query, so the page opened depends on
        // ComicGlobals.currentUser.
        SorkuMedia.openUrl((new StringBuffer("http://www.reader.example/cartoon/jsp/d.jsp?u=")).append(ComicGlobals.currentUser).toString());
    }

    private void reset()
    {
        ComicGlobals.showHelp = true;
        ComicGlobals.screen = 10;
        // Clearing the singleton makes getInstance build a fresh checker next time, with
        // downloadId -1 and keyCount 0, instead of reusing the old state.
        instance = null;
        System.gc();
    }

    public final void handlePacket(int i, DataInputStream datainputstream)
        throws IOException
    {
        int j = datainputstream.readInt();
        // A leading 999 marks a failed request: the stream is closed, an error is shown and the
        // screen goes back to 10 without reading further.
        if(j == 999)
        {
            if(datainputstream != null)
                datainputstream.close();
            ComicGlobals.showError("\u7F51\u7EDC\u9519\u8BEF\u8BF7\u91CD\u65B0\u8FDE\u63A5");
            reset();
            return;
        }
        if(i == 1 && !ComicGlobals.hasUpdate)
        {
            if(ComicGlobals.hasUpdate)
                return;
            downloadId = datainputstream.readInt();
            System.out.println((new StringBuffer("downID...")).append(downloadId).toString());
            if(ComicGlobals.hasUpdate)
                return;
            if(ComicGlobals.hasUpdate)
            {
                ComicGlobals.showError("\u7F51\u7EDC\u9519\u8BEF\u8BF7\u91CD\u65B0\u8FDE\u63A5");
                reset();
                return;
            }
            // An id of -1 clears the loading scene and switches to screen 18; any value other than
            // -1 or 1 leaves the screen as it is.
            if(downloadId == -1)
            {
                SceneManager.current = null;
                ComicGlobals.screen = 18;
            }
            if(downloadId == 1)
            {
                openPage();
                SorkuMedia.getInstance().exitApp();
                return;
            }
        }
    }

    public static DownloadChecker instance;
    public int downloadId;
    private int keyCount;
}
