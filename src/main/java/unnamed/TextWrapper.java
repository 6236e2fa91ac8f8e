/*
 * Splits text into lines that fit a pixel width in a given font. A newline ends a line if the text
 * before it fits; otherwise a line is grown or shrunk one character at a time around a guess. When
 * delimiters is not empty, a width break moves back to just after the nearest delimiter character.
 * wrapText returns an array and wrapTextVector returns the Vector; both share the same loop.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper
{
    /**
     * Any exception ends wrapping and returns the lines built so far, so null text gives an empty
     * array.
     */
    public final String[] wrapText(String text, Font font, int width, String delimiters)
    {
        Vector vector = new Vector();
        int nextBreakIndex = 1;
        try
        {
            while(!text.equals(""))
            {
                boolean lineBreak = false;
                int writeIndex = text.indexOf("\n");
                // The newline is ignored and the line is wrapped by width when the text before it
                // is wider than width. A newline at index 0 yields an empty line.
                if (writeIndex > 0 && 
                		font.stringWidth(text.substring(0, writeIndex)) > width)
                		writeIndex = -1;
                if(writeIndex == -1)
                {
                    // The previous line's length is the starting guess; nextBreakIndex starts at 1
                    // for the first line. A rest shorter than the guess is taken whole only if it fits.
                    if(nextBreakIndex > text.length() && font.stringWidth(text) <= width)
                    {
                        writeIndex = text.length();
                    } else
                    {
                    	// The search starts from the previous line's length, kept within the text.
                    	// It steps +1 while the prefix fits and -1 while it does not, stopping
                    	// when the prefix fits and one more character would not, or at the text's
                    	// end. For example, with 10-pixel characters, width 35 and "abcdef", the
                    	// first line grows 1, 2, 3 and stops because 4 characters are 40 pixels;
                    	// the next guess of 3 equals the rest's length, so "def" is taken whole.
                    	writeIndex = Math.min(nextBreakIndex, text.length());
                        int step = font.stringWidth(text.substring(0, writeIndex)) <= width ? 1 : -1;
                        if(writeIndex < text.length() || step < 0)
                        {
                            // 逐字调整，直到本行恰好不超过宽度
                            while((font.stringWidth(text.substring(0, writeIndex)) > width
                                   || font.stringWidth(text.substring(0, writeIndex + 1)) <= width)
                                  && (writeIndex += step) != text.length())
                                ;
                        }
                    }
                    // Only lines that do not end the text are moved. For "ab cdef" broken at 5
                    // with delimiter " ", the checks see "d", "c" and then " ", giving the line
                    // "ab ". If no delimiter is found, the width break stays. Newline breaks never
                    // reach this step.
                    if(!delimiters.equals(""))
                    {
                        int savedIndex = writeIndex;
                        if(writeIndex < text.length())
                        {
                            do
                            {
                                if(delimiters.indexOf(text.substring(writeIndex - 1, writeIndex)) != -1)
                                {
                                    lineBreak = true;
                                    break;
                                }
                                writeIndex--;
                            } while(writeIndex != 0);
                            if(!lineBreak)
                                writeIndex = savedIndex;
                        }
                    }
                }
                // Becomes the next line's starting guess.
                nextBreakIndex = writeIndex;
                vector.addElement(text.substring(0, writeIndex));
                if(writeIndex == text.length())
                    text = "";
                else
                {
                    text = text.substring(writeIndex);
                    // A newline right after the break is consumed, whether the break came from
                    // that newline or from the width.
                    if(text.substring(0, 1).equals("\n"))
                        text = text.substring(1);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("getSubsection:" + e);
        }
        int lineCount = vector.size();
        String lines[] = new String[lineCount];
        for(int i = 0; i < lineCount; i++)
            lines[i] = (String)vector.elementAt(i);

        return lines;
    }

    /**
     * Same wrapping as wrapText, returning the Vector of line strings itself; an exception
     * likewise returns the lines built so far.
     */
    public final Vector wrapTextVector(String text, Font font, int width, String delimiters)
    {
        Vector vector = new Vector();
        int nextBreakIndex = 1;
        try
        {
            while(!text.equals(""))
            {
                boolean lineBreak = false;
                int writeIndex = text.indexOf("\n");
                if (writeIndex > 0 && 
                		font.stringWidth(text.substring(0, writeIndex)) > width)
                		writeIndex = -1;
                if(writeIndex == -1)
                {
                    if(nextBreakIndex > text.length() && font.stringWidth(text) <= width)
					{
                        writeIndex = text.length();
                    } 
                    else
                    {
                    	writeIndex = Math.min(nextBreakIndex, text.length());
                        int step = font.stringWidth(text.substring(0, writeIndex)) <= width ? 1 : -1;
                        if(writeIndex < text.length() || step < 0)
                        {
                            // 逐字调整，直到本行恰好不超过宽度
                            while((font.stringWidth(text.substring(0, writeIndex)) > width
                                   || font.stringWidth(text.substring(0, writeIndex + 1)) <= width)
                                  && (writeIndex += step) != text.length())
                                ;
                        }
                    }
                    if(!delimiters.equals(""))
                    {
                        int savedIndex = writeIndex;
                        if(writeIndex < text.length())
                        {
                            do
                            {
                                if(delimiters.indexOf(text.substring(writeIndex - 1, writeIndex)) != -1)
                                {
                                    lineBreak = true;
                                    break;
                                }
                                writeIndex--;
                            } while(writeIndex != 0);
                            if(!lineBreak)
                                writeIndex = savedIndex;
                        }
                    }
                }
                nextBreakIndex = writeIndex;
                vector.addElement(text.substring(0, writeIndex));
                if(writeIndex == text.length())
                    text = "";
                else
                {
                    text = text.substring(writeIndex);
                    if(text.substring(0, 1).equals("\n"))
                        text = text.substring(1);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("getSubsection:" + e);
        }
        return vector;
    }

}
