/*
 * Decodes all built-in artwork once, when the singleton is first built. The constructor reads
 * /data.bin whole into memory, then cuts it into PNG-style chunks at fixed offsets and lengths
 * with Image.createImage. Several chunks are sprite sheets, sliced further into sub-images by
 * rectangle. Every result goes into static ComicGlobals fields that the screens draw from, so
 * getInstance must run before any screen paints.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader extends MenuCanvas {

	/**
	 * Lazily created shared instance; creating it is what loads the images.
	 */
	public static ImageLoader instance;
	private InputStream dataStream;
	/**
	 * Whole contents of /data.bin; it stays null if reading fails.
	 */
	private byte[] dataBytes;

	public static final ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}

		return instance;
	}

	public ImageLoader() {
		loadImages();
	}

	private void loadImages() {
		try {
		    // imgTabs gets its two slots here so that GameScreen can store the catalog strips in
		    // them.
		    ComicGlobals.imgTabs = new Image[2];
			ComicGlobals.imgCovers = new Image[2];
	        // getResourceAsStream returns null when the resource is absent; read then throws
	        // inside the inner try, and dataBytes stays null.
	        dataStream = getClass().getResourceAsStream("/data.bin");
	        
	        try {
            final ByteArrayOutputStream bout = new ByteArrayOutputStream();

            // Copies one byte at a time until read returns -1 at the end of the stream.
            int b = dataStream.read();

            while (b != -1) {

                bout.write(b);
                b = dataStream.read();
            }

            dataBytes = bout.toByteArray();

        } catch (final Exception exc) {
        } finally {
            try {
                // Also throws when the stream is null; the empty catch swallows it.
                dataStream.close();
            } catch (final Exception exc) {
            }
        }
        
        // If reading failed, dataBytes is null and this line throws, so the outer catch skips
        // every image assignment below.
        System.out.println("--------" + dataBytes.length);
        // images are packed back to back in /data.bin at fixed offsets
        ComicGlobals.imgArrowLeft = Image.createImage(dataBytes, 0, 35986);
        // Each offset is the previous offset plus the previous length: 0+35986 gives 35986 here,
        // and 35986+2805 gives 38791 next. The chain runs unbroken to 203787+2807, so changing one
        // length shifts every later offset.
        ComicGlobals.imgLogo = Image.createImage(dataBytes, 35986, 2805);

        ComicGlobals.imgBackground = Image.createImage(dataBytes, 38791, 3858);
        ComicGlobals.imgButton = Image.createImage(dataBytes, 42649, 5153);
        ComicGlobals.imgCorner = Image.createImage(dataBytes, 47802, 785);
        // Cut from the decoded logo, not the raw bytes: rows 298 to 319 at the full 240 width.
        ComicGlobals.imgTick = Image.createImage(ComicGlobals.imgLogo, 0,
                    298, 240, 22, 0);
        ComicGlobals.imgCursor = Image.createImage(dataBytes, 48587, 8271);

        Image tmp = Image.createImage(dataBytes, 56858, 15445);

        ComicGlobals.imgStrip = new Image[6];

        for (int i = 0; i < 6; i++) {
            // Six 26 px rows on a 27 px pitch (a 1 px gap); e.g. i 5 starts at y 135.
            ComicGlobals.imgStrip[i] = Image.createImage(tmp, 0, i * 26 + i*1, 228,26, 0);
        }

        tmp = Image.createImage(dataBytes, 72303, 26359);

        // The sheet has two columns on a 31 px row pitch: 130 px wide at x 0 with rows from y 0,
        // and 106 px wide at x 131 with rows starting at y 31.
        ComicGlobals.imgCheck = Image.createImage(tmp, 0, 0, 130, 30, 0);
        ComicGlobals.imgSplash = Image.createImage(tmp, 0, 31, 130, 30, 0);
        ComicGlobals.imgGlow = Image.createImage(tmp, 0, 62, 130, 30, 0);
        ComicGlobals.imgHeader = Image.createImage(tmp, 0, 93, 130, 30, 0);
        ComicGlobals.imgFooter = Image.createImage(tmp, 0, 124, 130, 30, 0);
        ComicGlobals.imgNext = Image.createImage(tmp, 131, 31, 106, 30, 0);
        ComicGlobals.imgPrevious = Image.createImage(tmp, 131, 62, 106, 30, 0);
        ComicGlobals.imgSoundOff = Image.createImage(tmp, 131, 93, 106, 30, 0);
        ComicGlobals.imgBack = Image.createImage(tmp, 131, 124, 106, 30, 0);
        ComicGlobals.imgPanel = Image.createImage(dataBytes, 98662, 6096);
        ComicGlobals.imgIcon = Image.createImage(dataBytes, 104758, 5755);
        ComicGlobals.imgTitle = Image.createImage(dataBytes, 110513, 5137);
        ComicGlobals.imgArrowDown = Image.createImage(dataBytes, 115650,
                        23730);

        tmp = Image.createImage(dataBytes, 139380, 6454);

        // A 60x60 tile at the left, then eight 50x50 numbers on a 51 px pitch from x 61; e.g.
        // index 7 is at 61+7*51 = 418.
        ComicGlobals.imgShadow = Image.createImage(tmp, 0, 0, 60, 60, 0);

        ComicGlobals.imgPageNumbers = new Image[8];
        ComicGlobals.imgPageNumbers[0] = Image.createImage(tmp, 61, 0, 50, 50,
                0);
        ComicGlobals.imgPageNumbers[1] = Image.createImage(tmp, 112, 0, 50, 50,
                0);
        ComicGlobals.imgPageNumbers[2] = Image.createImage(tmp, 163, 0, 50, 50,
                0);
        ComicGlobals.imgPageNumbers[3] = Image.createImage(tmp, 214, 0, 50, 50,
                0);
        ComicGlobals.imgPageNumbers[4] = Image.createImage(tmp, 265, 0, 50, 50,
                0);
        ComicGlobals.imgPageNumbers[5] = Image.createImage(tmp, 316, 0, 50, 50,
                0);
        ComicGlobals.imgPageNumbers[6] = Image.createImage(tmp, 367, 0, 50, 50,
                0);
        ComicGlobals.imgPageNumbers[7] = Image.createImage(tmp, 418, 0, 50, 50,
                0);

        tmp = Image.createImage(dataBytes, 145834, 21821);

        ComicGlobals.imgSeparators = new Image[10];

        // Five columns on a 75 px pitch, each with a 74x18 piece at y 0 and a 48x13 piece at y 19;
        // even indices are the large pieces.
        ComicGlobals.imgSeparators[0] = Image.createImage(tmp, 0, 0, 74, 18, 0);
        ComicGlobals.imgSeparators[1] = Image.createImage(tmp, 0, 19, 48, 13, 0);
        ComicGlobals.imgSeparators[2] = Image.createImage(tmp, 75, 0, 74, 18, 0);
        ComicGlobals.imgSeparators[3] = Image.createImage(tmp, 75, 19, 48, 13, 0);
        ComicGlobals.imgSeparators[4] = Image.createImage(tmp, 150, 0, 74, 18, 0);
        ComicGlobals.imgSeparators[5] = Image.createImage(tmp, 150, 19, 48, 13, 0);
        ComicGlobals.imgSeparators[6] = Image.createImage(tmp, 225, 0, 74, 18, 0);
        ComicGlobals.imgSeparators[7] = Image.createImage(tmp, 225, 19, 48, 13, 0);
        ComicGlobals.imgSeparators[8] = Image.createImage(tmp, 300, 0, 74, 18, 0);
        ComicGlobals.imgSeparators[9] = Image.createImage(tmp, 300, 19, 48, 13, 0);

        ComicGlobals.imgFrames = new Image[6];

        // Six 68x19 frames on a 69 px pitch at y 33; GameScreen picks among indices 0, 1 and 3 by
        // returnScreen.
        ComicGlobals.imgFrames[0] = Image.createImage(tmp, 0, 33, 68, 19, 0);
        ComicGlobals.imgFrames[1] = Image.createImage(tmp, 69, 33, 68, 19, 0);
        ComicGlobals.imgFrames[2] = Image.createImage(tmp, 138, 33, 68, 19, 0);
        ComicGlobals.imgFrames[3] = Image.createImage(tmp, 207, 33, 68, 19, 0);
        ComicGlobals.imgFrames[4] = Image.createImage(tmp, 276, 33, 68, 19, 0);
        ComicGlobals.imgFrames[5] = Image.createImage(tmp, 345, 33, 68, 19, 0);

        // 35x19 badges on a 36 px pitch at y 53.
        ComicGlobals.imgFavorite = Image.createImage(tmp, 0, 53, 35, 19, 0);
        ComicGlobals.imgNewBadge = Image.createImage(tmp, 36, 53, 35, 19, 0);
        ComicGlobals.imgLabel = Image.createImage(tmp, 72, 53, 35, 19, 0);
        ComicGlobals.imgSearch = Image.createImage(tmp, 108, 53, 35, 19, 0);
        ComicGlobals.imgDialog = Image.createImage(tmp, 144, 53, 35, 19, 0);
        ComicGlobals.imgMenuBar = Image.createImage(tmp, 180, 53, 35, 19, 0);
        Image.createImage(tmp, 216, 53, 35, 19, 0);

        tmp = Image.createImage(dataBytes, 167655, 22521);

        // Mixed sheet with hand-placed rectangles; imgSoundOn, 214x17, is the highlight bar that
        // GameScreen puts under the selected row.
        ComicGlobals.imgSoundOn = Image.createImage(tmp, 0, 0, 214, 17, 0);
        ComicGlobals.imgHudLeft = Image.createImage(tmp, 0, 18, 200, 80, 0);
        ComicGlobals.imgHudRight = Image.createImage(tmp, 217, 0, 153, 40, 0);
        ComicGlobals.imgArrowUp = Image.createImage(tmp, 217, 41, 153, 40, 0);
        Image.createImage(tmp, 217, 82, 153, 40, 0);
        ComicGlobals.imgArrowRight = Image.createImage(tmp, 0, 99, 160, 42, 0);

        ComicGlobals.imgLoading = Image.createImage(tmp, 100, 142, 88, 120, 0);
        ComicGlobals.imgCoin = Image.createImage(tmp, 0, 203, 50, 16, 0);
        ComicGlobals.imgHeart = Image.createImage(tmp, 63, 203, 24, 49, 0);

        ComicGlobals.imgStar = Image.createImage(tmp, 0, 142, 56, 60, 0);

        ComicGlobals.imgBorder = Image.createImage(tmp, 0, 220, 62, 26, 0);
        ComicGlobals.imgBanner = Image.createImage(tmp, 0, 247, 47, 5, 0);
        ComicGlobals.imgProgressFull = Image.createImage(tmp, 201, 18, 3, 256, 0);
        ComicGlobals.imgProgressEmpty = Image.createImage(tmp, 205, 18, 5, 120, 0);
        ComicGlobals.imgPageCorner = Image.createImage(tmp, 211, 18, 5, 51, 0);

        ComicGlobals.imgDigitsHighlighted = new Image[12];

        for (int i = 0; i < 12; i++) {
            // Twelve 8x11 digits side by side from x 217; e.g. i 11 starts at 217+88 = 305. The
            // highlighted row is at y 123 and the normal row at y 135.
            ComicGlobals.imgDigitsHighlighted[i] = Image.createImage(
                    tmp, 217 + i * 8, 123, 8, 11, 0);
        }

        ComicGlobals.imgDigitsNormal = new Image[12];

        for (int i = 0; i < 12; i++) {
            ComicGlobals.imgDigitsNormal[i] = Image.createImage(
                    tmp, 217 + i * 8, 135, 8, 11, 0);
        }

        ComicGlobals.imgHint = Image.createImage(tmp, 57, 142, 42, 60, 0);

        // Standalone images after the sheets, continuing the same offset chain.
        ComicGlobals.imgSpinner = Image.createImage(dataBytes, 190176, 328);
        ComicGlobals.imgWarning = Image.createImage(dataBytes, 190504, 329);

        ComicGlobals.thumbnails = new Image[2];
        ComicGlobals.thumbnails[0] = Image.createImage(dataBytes, 190833, 1920);
        ComicGlobals.thumbnails[1] = Image.createImage(dataBytes, 192753, 1851);

        ComicGlobals.imgOverlay = Image.createImage(dataBytes, 194604, 3379);
        ComicGlobals.imgInfo = Image.createImage(dataBytes, 197983, 5804);

        ComicGlobals.imgMarker = Image.createImage(dataBytes, 203787, 2807);

        // Hints the VM to reclaim the temporary sheets and streams now that only the sliced images
        // are kept.
        System.gc();
        } catch (final Exception e) {
            // Any failure, such as a range outside the data or bytes that do not decode, stops all
            // later assignments; fields set before it keep their images.
            e.printStackTrace();
        }
    }
	
}
