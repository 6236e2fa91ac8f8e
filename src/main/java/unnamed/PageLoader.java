/*
 * Loads comic pages from the server into three image slots used as a ring, so the page being read
 * and its neighbours can sit in memory at once. requestPage moves page and slot one step forward
 * or back, clears that slot and sends a request whose packet id is the direction. Forward replies
 * therefore land in the id 1 branch of handlePacket and backward replies in the id 2 branch.
 * handlePacket decodes the images into ComicGlobals.tileImages and marks the slot loaded, and
 * waitAndShow polls those flags before handing an image to the PageReader in viewer. The first
 * forward reply shows its page at once and prefetches the next one.
 */
package unnamed;

import com.cn.norrilor.SorkuMedia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

public final class PageLoader
    implements PacketListener
{

    public PageLoader()
    {
        forward = true;
        loaded = new boolean[3];
        // Page 0 and slot -1 make the first forward request ask for page 1 into slot 0.
        page = 0;
        slot = -1;
        first = true;
        firstRequest = false;
        waiting = true;
        first = true;
    }

    public final void setLoaded(int i, boolean flag)
    {
        loaded[i] = flag;
    }

    public final boolean getLoaded(int j)
    {
        return loaded[j];
    }

    // Advances through the three image slots as a ring and requests the next page
    public final void requestPage()
    {
        // Forward steps the slot 0, 1, 2, 0 and backward steps it 2, 1, 0, 2; for example, page 4
        // in slot 2 going forward becomes page 5 in slot 0.
        if(forward)
        {
            page++;
            if(slot < 2)
                slot++;
            else
                slot = 0;
            direction = 1;
        } else
        {
            page--;
            if(slot > 0)
                slot--;
            else
                slot = 2;
            direction = 2;
        }
        System.out.println(direction);
        // The slot is marked unloaded and its images dropped before the request goes out, so
        // waitAndShow cannot show that slot's previous images while the reply is pending.
        setLoaded(slot, false);
        ComicGlobals.tileImages[slot] = null;
        ComicGlobals.pageReturnScreen = 21;
        // The request is syncUrl followed by comma-separated fields: ComicContent, the product id,
        // the selected chapter's number, 3, the page and 240-320.
        String s = (new StringBuffer(String.valueOf(ComicGlobals.syncUrl))).append("ComicContent").append(",").append(ComicGlobals.productId).append(",").append(ComicGlobals.chapterNumbers[ComicGlobals.selectedChapter]).append(",").append(3).append(",").append(page).append(",").append("240-320").toString();
        // direction doubles as the packet id, which is how handlePacket tells forward replies from
        // backward ones.
        new ServerRequest(direction, s, this, null, ComicGlobals.pageReturnScreen, false);
    }

    public final void waitAndShow()
    {
        // Blocks the calling thread and checks every 100 ms; the loop ends only when stopWaiting
        // is set, or when the viewer's slot is loaded and loadThread has finished.
        do
        {
            if(ComicGlobals.stopWaiting)
                break;
            if(getLoaded(viewer.imageSet) && !loadThread.isAlive())
            {
                viewer.pageImage = ComicGlobals.tileImages[viewer.imageSet][viewer.imageIndex];
                viewer.measurePage();
                ComicGlobals.screen = 24;
                ComicGlobals.isPaused = false;
                // From page 2 on, the next page is prefetched starting from the slot being shown,
                // so requestPage advances from that slot.
                if(page > 1)
                {
                    slot = viewer.imageSet;
                    requestPage();
                }
                waiting = true;
                return;
            }
            // waiting makes the pause and the switch to screen 26 happen once per wait; it is set
            // back to true when a page is shown.
            if(waiting)
            {
                ComicGlobals.isPaused = true;
                ComicGlobals.recreateScreen = true;
                ComicGlobals.screen = 26;
                waiting = false;
            }
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        } while(true);
    }

    public final void handlePacket(int i, DataInputStream datainputstream)
        throws IOException
    {
        if(i == 1)
        {
            int l = datainputstream.readInt();
            // 999 means the comic has no online data: an alert is shown and the screen returns to
            // 16.
            if(l == 999)
            {
                Alert alert = new Alert("\u901a\u77e5", "\u6b64\u6f2b\u753b\u6ca1\u6709\u5728\u7ebf\u6570\u636e\uff0c\u8bf7\u770b\u5176\u5b83\u6f2b\u753b\uff01", null, AlertType.INFO);
                SorkuMedia.getInstance().showScreen(alert);
                ComicGlobals.screen = 16;
                return;
            }
            ComicGlobals.chapterPageCount = datainputstream.readInt();
            int nImages = datainputstream.readInt();
            System.out.println((new StringBuffer(String.valueOf(ComicGlobals.chapterPageCount))).append(",").append(nImages).toString());
            // With zero images the slot stays unloaded, and tileImages[slot] keeps the null set by
            // requestPage.
            if(nImages == 0)
                return;
            if(nImages < 0)
                throw new IOException("Invalid image count: " + nImages);
            int imageSizes[] = new int[nImages];
            ComicGlobals.tileImages[slot] = new Image[nImages];
            // Reading stops at the chapter's last page, using the global index
            // nImages*(page-1)+i1+1. With 3 images per request, page 4 and 10 pages, only i1 = 0
            // is read and the rest of the array stays null.
            for(int i1 = 0; i1 < nImages && nImages * (page - 1) + i1 + 1 <= ComicGlobals.chapterPageCount; i1++)
            {
                imageSizes[i1] = datainputstream.readInt();
                if(imageSizes[i1] < 0)
                    throw new IOException("Invalid image size: " + imageSizes[i1]);
                ByteArrayOutputStream pageBytes = new ByteArrayOutputStream();
                for(int j1 = 0; j1 < imageSizes[i1]; j1++)
                {
                    // stopForwardLoad is checked for every byte, so a stop such as a failed
                    // purchase check aborts mid-image; the slot then stays unloaded.
                    if(ComicGlobals.stopForwardLoad)
                        return;
                    pageBytes.write(datainputstream.read());
                }
                pageBuffer = pageBytes.toByteArray();

                try
                {
                    Thread.sleep(100L);
                }
                catch(InterruptedException interruptedexception)
                {
                }
                ComicGlobals.tileImages[slot][i1] = Image.createImage(pageBuffer, 0, pageBuffer.length);
                if(ComicGlobals.stopForwardLoad)
                    return;
            }

            if(ComicGlobals.stopForwardLoad)
                return;
            System.out.println((new StringBuffer("currentShow2==")).append(slot).toString());
            System.out.println((new StringBuffer("currentImage==")).append(viewer.imageIndex).toString());
            // Only the first reply after construction is displayed directly: it shows the viewer's
            // current image, switches to screen 24 and starts prefetching the next page. Later
            // replies only mark the slot ready for waitAndShow.
            if(first)
            {
                viewer.pageImage = ComicGlobals.tileImages[slot][viewer.imageIndex];
                viewer.measurePage();
                ComicGlobals.recreateScreen = false;
                ComicGlobals.screen = 24;
                ComicGlobals.startReader = false;
                ComicGlobals.isPaused = false;
                setLoaded(slot, true);
                requestPage();
                first = false;
            } else
            {
                setLoaded(slot, true);
            }
        } else
        if(i == 2)
        {
            int k = datainputstream.readInt();
            // A failed backward load returns without any message, leaving the slot unloaded.
            if(k == 999)
                return;
            int targetSlot;
            System.out.println((new StringBuffer("first_2=====")).append(firstRequest).toString());
            // firstRequest sends one reply to slot 2 whatever slot holds; after that the current
            // slot is used.
            if(firstRequest)
            {
                targetSlot = 2;
                firstRequest = false;
            } else
            {
                targetSlot = slot;
            }
            ComicGlobals.chapterPageCount = datainputstream.readInt();
            int nImages = datainputstream.readInt();
            if(nImages == 0)
                return;
            if(nImages < 0)
                throw new IOException("Invalid image count: " + nImages);
            int imageSizes[] = new int[nImages];
            ComicGlobals.tileImages[targetSlot] = new Image[nImages];
            // Unlike the forward branch, every announced image is read, with no check against
            // chapterPageCount.
            for(int n = 0; n < nImages; n++)
            {
                // Each image's size comes just before its bytes, as in handlePacket(1).
                imageSizes[n] = datainputstream.readInt();
                if(imageSizes[n] < 0)
                    throw new IOException("Invalid image size: " + imageSizes[n]);
                ByteArrayOutputStream slotBytes = new ByteArrayOutputStream();
                for(int j = 0; j < imageSizes[n]; j++)
                {
                    // stopBackwardLoad aborts this branch the same way stopForwardLoad aborts the
                    // forward one.
                    if(ComicGlobals.stopBackwardLoad)
                        return;
                    slotBytes.write(datainputstream.read());
                }
                slotBuffer = slotBytes.toByteArray();

                ComicGlobals.tileImages[targetSlot][n] = Image.createImage(slotBuffer, 0, slotBuffer.length);
                if(ComicGlobals.stopBackwardLoad)
                    return;
            }

            if(ComicGlobals.stopBackwardLoad)
            {
                return;
            } else
            {
                setLoaded(targetSlot, true);
                return;
            }
        }
    }

    public boolean forward;
    /**
     * Per-slot ready flags, indexed 0 to 2. requestPage clears a flag before a load, and
     * handlePacket sets it only after every image of the slot is decoded.
     */
    private boolean loaded[];
    public int page;
    public int slot;
    public boolean first;
    public boolean firstRequest;
    /**
     * Checked by waitAndShow: a slot counts as ready only after this thread has ended.
     */
    public static HttpRequestThread loadThread;
    private boolean waiting;
    private int direction;
    /**
     * These hold the bytes of the last image decoded by each branch.
     */
    private byte pageBuffer[];
    private byte slotBuffer[];
    /**
     * Receives the shown image; its imageSet and imageIndex choose which slot and which image
     * waitAndShow displays.
     */
    public PageReader viewer;
}
