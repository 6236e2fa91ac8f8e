/*
 * Tests PageReader and MosaicEffect directly after one boot. The resume test writes a saved place
 * into the "onlineXuanMu" record store and sets the ComicGlobals fields the new PageReader reads.
 * It then polls while the page images load into ComicGlobals.tileImages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.GameCanvas;
import unnamed.MosaicEffect;
import unnamed.PageReader;
import unnamed.RecordStringStore;

/** The reader's rules: the saved place read back by restoreProgress, and the page-turn wipe's length. */
public class ReaderRulesTest {
    @BeforeClass
    public static void boot() {
        Phone.boot();
    }

    @Test
    public void savedPlaceIsResumedWithItsBlockAndTheOneBefore() {
        // saved as "productId;chapter;pageNo;imageSet;imageIndex;partId": page 6 is index 2 of block 2
        new RecordStringStore("onlineXuanMu").writeString("P101;1;6;1;2;2");
        // These globals name the same product and chapter as the saved record, and resumeReading
        // asks the reader to restore it.
        ComicGlobals.resumeReading = true;
        ComicGlobals.productId = "P101";
        ComicGlobals.chapterNumbers = new String[] {"1"};
        ComicGlobals.selectedChapter = 0;
        ComicGlobals.recreateScreen = false;
        GameCanvas.currentPage = new PageReader();
        PageReader reader = GameCanvas.currentPage;
        // Right after construction the reader shows slot 0, index 2. The saved block goes to slot
        // 0, and the block before it goes to slot 2, as the next two awaits show.
        assertEquals(0, reader.imageSet);
        assertEquals(2, reader.imageIndex);
        Phone.await("page 6 shown", () -> ComicGlobals.screen == 24 && ComicGlobals.tileImages[0] != null
                && reader.pageImage == ComicGlobals.tileImages[0][2]);
        Phone.await("block 1 in slot 2", () -> ComicGlobals.tileImages[2] != null && ComicGlobals.tileImages[2].length == 3
                && ComicGlobals.tileImages[2][2] != null);
        // The chapter's page count comes from ComicServer's catalog and matches the seven pages
        // ReadingTest reads.
        assertEquals(7, ComicGlobals.chapterPageCount);
    }

    @Test
    public void wipeEndsAfterTwentyOneFrames() {
        // The same MosaicEffect is used for three rounds with no reset. Each round returns false
        // for frames 1 to 20 and true on the 21st, so the effect starts over by itself after
        // ending.
        MosaicEffect wipe = new MosaicEffect(240, 320, 0);
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int round = 0; round < 3; round++) {
            for (int frame = 1; frame < 21; frame++) assertFalse("frame " + frame, wipe.drawMosaic(g));
            assertTrue(wipe.drawMosaic(g));
        }
    }
}
