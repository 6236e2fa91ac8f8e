/*
 * Shows a list of chapter titles, each wrapped over several lines, and moves a selection through
 * it. The constructor wraps each entry and stores the font height in ComicGlobals.fontHeight.
 * handleKey moves the static selection, scrolls by one line step and copies the index into
 * ComicGlobals.selectedChapter. LEFT, RIGHT and FIRE go to GameScreen.instance. On the first
 * paint, restoreCart sets the selection from the saved status string of the selected comic.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollList
{

    public ScrollList(Vector vector, Font font)
    {
        startOffset = 23;
        itemCount = vector.size();
        // getFont(0, 0, 8) gives the system face, plain style, small size.
        this.font = Font.getFont(0, 0, 8);
        // scrollY starts at -startOffset, that is -23, which UP uses as the top limit.
        scrollY = -startOffset;
        ComicGlobals.fontHeight = this.font.getHeight();
        lines = new String[itemCount][];
        selected = 0;
        for(int k = 0; k < itemCount; k++)
        {
            TextWrapper substring = new TextWrapper();
            lines[k] = substring.wrapText((String)vector.elementAt(k), this.font, ComicGlobals.screenWidth - 20, "\uFF08\uFF0C\uFF09");
        }

        // The height passed covers the selected item's wrapped lines plus one; with fontHeight 14
        // and 2 lines it is 16*3+1 = 49.
        ImageTiler.scale(ComicGlobals.imgLoading, ComicGlobals.screenWidth, (ComicGlobals.fontHeight + 2) * (lines[selected].length + 1) + 1);
    }

    public final void paint(Graphics g)
    {
        // restoreCart runs only once per list, and not while free comics are open.
        if(painted == 0 && !ComicGlobals.freeComicsOpen)
        {
            restoreCart();
            painted = 1;
        }
    }

    public final void handleKey(int j, int k)
    {
        if(!ComicGlobals.inputBlocked)
        {
            processKey(j, k);
            // Syncing after each key keeps selectedChapter equal to the highlighted index.
            ComicGlobals.selectedChapter = selected;
        }
    }

    private void processKey(int j, int k)
    {
        switch(j)
        {
        case Canvas.DOWN:
            clearState();
            if(selected < itemCount - 1)
            {
                selected++;
                // When an item longer than pageSize is reached moving down, pageSize becomes its
                // line count plus one, which shrinks the space the scroll test allows.
                if(pageSize < lines[selected].length)
                    pageSize = lines[selected].length + 1;
                // Scrolls one line step (fontHeight+2) when the estimated list bottom passes the
                // space left above a pageSize-tall block; this never happens for the first two
                // items.
                if((5 + (ComicGlobals.fontHeight + 2) * ((lines[selected].length + itemCount) - 1) - scrollY) > ComicGlobals.screenHeight - pageSize * (ComicGlobals.fontHeight + 2) && selected > 1)
                    scrollY += ComicGlobals.fontHeight + 2;
            }
            ImageTiler.scale(ComicGlobals.imgLoading, ComicGlobals.screenWidth, (ComicGlobals.fontHeight + 2) * (lines[selected].length + 1) + 1);
            break;

        case Canvas.UP:
            clearState();
            if(selected > 0)
            {
                selected--;
                // Scrolls back only while above the top offset and not within the last two items.
                if(scrollY > -startOffset && selected < itemCount - 2)
                    scrollY -= ComicGlobals.fontHeight + 2;
            }
            ImageTiler.scale(ComicGlobals.imgLoading, ComicGlobals.screenWidth, (ComicGlobals.fontHeight + 2) * (lines[selected].length + 1) + 1);
            break;

        case Canvas.LEFT:
            GameScreen.instance.handleKey(j, k);
            break;

        case Canvas.RIGHT:
            GameScreen.instance.handleKey(j, k);
            break;

        case Canvas.FIRE:
            // Resetting loadProgress restarts the loading animation at frame 0.
            ComicGlobals.loadProgress = 0;
            GameScreen.instance.handleKey(j, k);
            break;
        }
    }

    private void clearState()
    {
        GameScreen.instance.moved = false;
        MenuCanvas.fireCount = 0;
        MenuCanvas.chosenButton = 0;
    }

    private void restoreCart()
    {
        // Only the entry whose cartoonGenres value equals selectedId is used; its status string
        // holds 1-based chapter numbers separated by commas.
        if(ComicGlobals.cartoonCount > 0)
        {
            for(int j = 0; j < ComicGlobals.cartoonGenres.length; j++)
                if(ComicGlobals.cartoonGenres[j].equals(ComicGlobals.selectedId))
                {
                    System.out.println((new StringBuffer("CommanData.CproductID[")).append(j).append("].............").append(ComicGlobals.cartoonGenres[j]).toString());
                    String strCart[] = ComicGlobals.splitString(ComicGlobals.cartoonStatuses[j], ',');
                    // The last number becomes the selection, so "2,5" selects index 4. Each number
                    // must parse and be at least 1, or parseInt or the array access throws.
                    selected = Integer.parseInt(strCart[strCart.length - 1]) - 1;
                    for(int k = 0; k < strCart.length; k++)
                    {
                        System.out.println((new StringBuffer("strCart[")).append(k).append("].............").append(strCart[k]).toString());
                        int l = Integer.parseInt(strCart[k]) - 1;
                        System.out.println((new StringBuffer("initnum........")).append(l).toString());
                        System.out.println((new StringBuffer("CommanData.WorksGatherID[initnum]........")).append(ComicGlobals.chapterNumbers[l]).toString());
                        // Every listed chapter has its cartoonIds entry set to "0.0", and
                        // selectedChapter ends on the last one.
                        ComicGlobals.cartoonIds[l] = "0.0".trim();
                        ComicGlobals.selectedChapter = l;
                    }

                }

        }
    }

    /**
     * Static, so every list shares one selection; the constructor resets it to 0.
     */
    public static int selected;
    private String lines[][];
    public Font font;
    private int itemCount;
    private int scrollY;
    private int painted;
    private int pageSize;
    private int startOffset;
}
