/*
 * Tests TextWrapper's line breaking on a small plain system font. The font is fetched once after
 * booting. Every case goes through wrap, which runs both the array and Vector forms and requires
 * identical results.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.TextWrapper;

/** TextWrapper's line breaks, through both of its forms (array for ScrollList, Vector for TextPanel). */
public class TextWrapperTest {
    static Font font;

    @BeforeClass
    public static void boot() {
        Phone.boot();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * copyInto needs the array to be at least the Vector's size, so a longer Vector form fails
     * here, and a shorter one fails the equality check.
     */
    static String[] wrap(String text, int width, String delimiters) {
        String[] lines = new TextWrapper().wrapText(text, font, width, delimiters);
        String[] vector = new String[lines.length];
        new TextWrapper().wrapTextVector(text, font, width, delimiters).copyInto(vector);
        assertArrayEquals(lines, vector);
        return lines;
    }

    @Test
    public void newlineBreaksAndIsDropped() {
        assertArrayEquals(new String[] {"ab", "cd"}, wrap("ab\ncd", 200, ""));
    }

    @Test
    public void widthBreaksAtTheWidestPrefixThatFits() {
        // the second text's rest has fewer characters than its first line but is wider
        for (String text : new String[] {"abcdefghijklmnopqrstuvwxyz", "iiiiiiiiiiWWWWWW"}) {
            // The width is exactly that of the first ten characters. Each line must then fit, and
            // adding the next line's first character must overflow. For "iiiiiiiiiiWWWWWW",
            // counting characters instead of measuring would overflow on the W's.
            int width = font.stringWidth(text.substring(0, 10));
            String[] lines = wrap(text, width, "");
            assertTrue(lines.length > 1);
            assertTrue(String.join("", lines).equals(text));
            for (int i = 0; i < lines.length; i++) {
                assertTrue(text, font.stringWidth(lines[i]) <= width);
                if (i < lines.length - 1) assertTrue(font.stringWidth(lines[i] + lines[i + 1].charAt(0)) > width);
            }
        }
    }

    @Test
    public void delimiterBreaksKeepTheDelimiterAtTheLineEnd() {
        // "hello wo" fits but "hello world" does not, so the break falls after the space, and the
        // space stays on the first line.
        assertArrayEquals(new String[] {"hello ", "world"}, wrap("hello world", font.stringWidth("hello wo"), " "));
    }

    @Test
    public void lastLineIsNeverCutAtADelimiter() {
        // The whole text fits in 200 pixels, so the space causes no break.
        assertArrayEquals(new String[] {"ab cd"}, wrap("ab cd", 200, " "));
    }
}
