/*
 * Shared static state and helpers for a comic-reading MIDlet. The fields hold screen sizes, screen
 * and navigation numbers, loaded images, server URLs, login data, the comic catalog arrays and
 * flags that other classes read and set. The helpers split '^'-separated text, draw digit strings
 * from glyph images, show an error alert through the SorkuMedia singleton, and rebuild the catalog
 * arrays from the "cartoonDB" record store. loadCartoonList depends on splitString, so records
 * must keep their '^' layout for the catalog arrays to fill.
 */
package unnamed;

import com.cn.norrilor.SorkuMedia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ComicGlobals {
    public static int canvasWidth;
    public static int canvasHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static int stage;
    public static int timer;

    public static int leftSoftKeyX;
    public static int leftSoftKeyY;
    public static int rightSoftKeyX;

    public static int rightSoftKeyY;
    public static int fontHeight;
    public static int screen;
    public static int returnScreen;

    public static int messageReturnScreen;
    public static int listScreen;

    public static int loadingTarget;
    public static int cartoonCount;
    public static int infoContent = 0;
    public static String productId = "20501000";
    public static boolean soundEnabled = true;

    public static int chapterPageCount;
    public static int readerTargetScreen;

    public static boolean needsRepaint = false;
    public static int loadProgress;
    public static boolean isLoading = false;

    // Images
    public static Image imgLogo;
    public static Image imgBackground;
    public static Image imgButton;
    public static Image[] imgFrames;
    public static Image imgCursor;
    public static Image imgTitle;
    public static Image imgBanner;
    /**
     * Glyphs indexed 0 to 9 by digit value; drawDigits also reads slots 10 and 11 for symbol
     * characters, so this array needs at least 12 images before any digit string is drawn.
     */
    public static Image[] imgDigitsNormal;
    /**
     * Same layout as the normal set; drawDigits always uses slot 10 here for '|', even when
     * highlight is false.
     */
    public static Image[] imgDigitsHighlighted;
    public static Image imgHudLeft;
    public static Image imgHudRight;
    public static Image imgArrowUp;
    public static Image imgArrowDown;
    public static Image imgArrowLeft;
    public static Image imgArrowRight;
    public static Image[] imgSeparators;
    public static Image imgStar;
    public static Image imgHeart;
    public static Image imgCoin;
    public static Image imgNewBadge;
    public static Image imgFavorite;
    public static Image imgSearch;
    public static Image imgMenuBar;
    public static Image imgDialog;
    public static Image imgProgressFull;
    public static Image imgProgressEmpty;
    public static Image imgPageCorner;
    public static Image imgShadow;
    public static Image imgPageFrame;
    public static Image[] imgPageNumbers;
    public static Image imgLoading;
    public static Image imgCheck;
    public static Image imgCross;
    public static Image imgDownload;
    public static Image[] imgTabs;
    public static Image imgSoundOn;
    public static Image imgSoundOff;
    public static Image imgBack;
    public static Image imgNext;
    public static Image imgPrevious;
    public static Image[] imgCovers;
    public static Image imgHighlight;
    public static Image imgHint;
    public static Image imgGlow;
    public static Image imgSplash;
    public static Image imgFooter;
    public static Image imgHeader;
    public static Image imgPanel;
    public static Image imgIcon;
    public static Image[] imgStrip;
    public static Image imgBorder;
    public static Image imgCorner;
    public static Image imgTick;
    public static Image imgSpinner;
    public static Image imgWarning;
    public static Image imgInfo;
    public static Image imgOverlay;
    public static Image imgMarker;
    public static Image imgLabel;

    public static boolean freeComicsOpen = true;
    public static boolean inputBlocked = false;
    public static boolean requestSucceeded = false;
    public static boolean showHelp = true;
    public static boolean requestPending = false;
    public static boolean isDownloading = false;

    // Server URLs
    public static String loginUrl = "http://media.example/AccountServlet?";
    public static String registerUrl = "http://media.example/AccountServlet?";
    public static String favoriteUrl = "http://media.example/AccountServlet?";
    public static String syncUrl = "http://media.example/AccountServlet?";

    public static boolean hasUpdate = false;
    public static int selectedCartoon;
    public static String[] chapterNumbers;
    public static String briefText = "";
    public static String[] cartoonIds;
    public static String selectedName;
    public static String[] cartoonCovers;
    public static String selectedId;
    /**
     * cartoonTitles, cartoonAuthors and cartoonStatuses are parallel: loadCartoonList fills index
     * k of each from record k + 2, so an index picks the same comic in all of them.
     */
    public static String[] cartoonTitles;
    public static String[] cartoonAuthors;
    /**
     * Split from record 1 only, so its length follows the number of '^' separators in that record,
     * not the number of comics.
     */
    public static String[] cartoonGenres;
    public static String[] cartoonStatuses;
    /**
     * Holds the whole unsplit record text, including titles and authors, not just a description
     * field.
     */
    public static String[] cartoonDescriptions;

    public static String currentUser;
    public static String password;
    public static String edition;

    public static Image[] thumbnails;

    public static boolean stopForwardLoad = false;
    public static boolean stopBackwardLoad = false;
    public static boolean stopWaiting = false;
    public static short pageReturnScreen = 10;
    public static boolean resumeReading = false;
    public static boolean recreateScreen = true;

    /**
     * The 3 by 3 grid is created up front, but its slots start as null until images are assigned.
     */
    public static Image[][] tileImages = new Image[3][3];

    public static boolean isPaused;
    public static int selectedChapter;
    public static boolean startReader = false;

    public static String downloadPath;
    public static String cachePath;


    //分割字符串函数
    public static final String[] splitString(String s, char spc) {
        // The separators are counted first so the result array can be sized exactly to count + 1.
        int xtcnt = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == spc) {
                xtcnt++;
            }
        }
        String[] str = new String[xtcnt + 1];
        int ltc, idx = 0, n = 0;
        // Each pass takes the text up to the next separator; after the last separator indexOf
        // returns -1, so the final slot takes the rest. For example "a^b^^c" gives 3 separators
        // and ["a", "b", "", "c"], "a^" gives ["a", ""], and an empty string gives [""].
        for (int oy = 0; oy < xtcnt + 1; oy++) {
            if ((ltc = s.indexOf(spc, idx)) != -1) {
                str[oy] = s.substring(idx, ltc);
                idx = ltc + 1;
            } else {
                str[oy] = s.substring(idx);
            }
        }
        return str;
    }

    //绘制多位数字,参数highlight表示高亮显示
    public static final void drawDigits(String str, int px, int py, boolean highlight, Graphics g) {
        // Each character is placed 8 pixels right of the previous one by its index. A character
        // matching no case draws nothing but still takes up its 8-pixel slot. For example "12" at
        // px 10 draws glyph 1 at x 10 and glyph 2 at x 18. Anchor 0 is treated by MIDP as
        // top-left.
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                // '-' and '|' ignore highlight and choose the normal or highlighted set by the
                // character itself.
                case '-':
                    g.drawImage(imgDigitsNormal[10], px + 8 * i, py, 0);
                    break;
                case '|':
                    g.drawImage(imgDigitsHighlighted[10], px + 8 * i, py, 0);
                    break;
                // Only '*' and the digits follow the highlight argument, using slot 11 for '*'.
                case '*':
                    if (highlight) g.drawImage(imgDigitsHighlighted[11], px + 8 * i, py, 0);
                    else g.drawImage(imgDigitsNormal[11], px + 8 * i, py, 0);
                    break;
                case '0':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[0], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[0], px + 8 * i, py, 0);
                    }
                    break;
                case '1':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[1], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[1], px + 8 * i, py, 0);
                    }
                    break;
                case '2':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[2], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[2], px + 8 * i, py, 0);
                    }
                    break;
                case '3':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[3], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[3], px + 8 * i, py, 0);
                    }
                    break;
                case '4':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[4], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[4], px + 8 * i, py, 0);
                    }
                    break;
                case '5':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[5], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[5], px + 8 * i, py, 0);
                    }
                    break;
                case '6':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[6], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[6], px + 8 * i, py, 0);
                    }
                    break;
                case '7':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[7], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[7], px + 8 * i, py, 0);
                    }
                    break;
                case '8':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[8], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[8], px + 8 * i, py, 0);
                    }
                    break;
                case '9':
                    if (highlight) {
                        g.drawImage(imgDigitsHighlighted[9], px + 8 * i, py, 0);
                    } else {
                        g.drawImage(imgDigitsNormal[9], px + 8 * i, py, 0);
                    }
                    break;
            }
        }
    }


    public static final void showError(String msg) {
        // The alert gets no image. Its display is left entirely to the singleton's showScreen.
        Alert alert = new Alert("错误", msg, null, AlertType.ERROR);
        SorkuMedia m = SorkuMedia.getInstance();
        m.showScreen(alert);
    }

    /**
     * Returns the total record count, which includes the genre record, so the number of comics is
     * one less. With 4 records, for example, the genre list comes from record 1 and comics 0 to 2
     * come from records 2 to 4.
     */
    public static final int loadCartoonList() {
        // The count is reset before the store is opened.
        cartoonCount = 0;
        RecordCookieStore rs = new RecordCookieStore("cartoonDB");
        cartoonCount = rs.countRecords();
        // With 0 or 1 records nothing is read, and the catalog arrays keep whatever they held
        // before.
        if (cartoonCount > 1) {
            cartoonGenres = splitString(rs.readCookie(1), '^');
            // The arrays are sized cartoonCount - 1 because record 1 holds genres, not a comic.
            cartoonDescriptions = new String[cartoonCount - 1];
            cartoonTitles = new String[cartoonCount - 1];
            cartoonAuthors = new String[cartoonCount - 1];
            cartoonStatuses = new String[cartoonCount - 1];
            //取各个漫画的数据
            for (int i = 2; i <= cartoonCount; i++) {
                //描述
                cartoonDescriptions[i - 2] = rs.readCookie(i);
                // The same record is read a second time to split it. It needs at least two '^'
                // separators, or reading sss[2] throws ArrayIndexOutOfBoundsException.
                String sss[] = splitString(rs.readCookie(i), '^');
                // The fields are trimmed, so spaces around separators do not reach the titles,
                // authors or statuses.
                cartoonTitles[i - 2] = sss[0].trim();
                cartoonAuthors[i - 2] = sss[1].trim();
                cartoonStatuses[i - 2] = sss[2].trim();
            }
        }
        return cartoonCount;


    }


}
