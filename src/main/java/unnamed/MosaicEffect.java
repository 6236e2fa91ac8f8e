/*
 * Paints a grid of solid 20-pixel cells in one colour, and each call shrinks the cells by one
 * pixel, so the picture underneath shows through in widening strips. drawMosaic returns true when
 * a wipe ends. shrinkX and shrinkY hold the negative shrink, and mode chooses the axis.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class MosaicEffect
{
    private int mode;
    private int columns;
    private int rows;
    private int shrinkX;
    private int shrinkY;
    private int color;

    public MosaicEffect(int width, int height, int color)
    {
        System.out.println("Mosaik.............");
        // The extra column and row cover a partial edge cell: a width of 240 gives 13 columns.
        columns = width / 20 + 1;
        rows = height / 20 + 1;
        this.color = color;
    }

    public final boolean drawMosaic(Graphics graphics)
    {
        graphics.setColor(color);
        for(int i = 0; i < columns; i++)
		{
	    	for(int j = 0; j < rows; j++)
				graphics.fillRect(i * 20, j * 20, 20 + shrinkX, 20 + shrinkY);
		}
        return advanceWipe();
    }
    
    /**
     * Mode 0 shrinks both axes, mode 1 only the width and any other mode only the height. Starting
     * from 0, twenty calls reach -20; the twenty-first returns true, restores full-size cells and
     * draws a mode from 0 to 2 for the next wipe.
     */
    private boolean advanceWipe()
    {
        if(mode == 0)
            if(shrinkX <= -20)
            {
                shrinkX = 0;
                shrinkY = 0;
                mode = Math.abs(new Random().nextInt() >>> 1) % 3;
                return true;
            } else
            {
                shrinkX--;
                if(shrinkY <= -20)
                {
                    shrinkX = 0;
                    shrinkY = 0;
                    mode = Math.abs(new Random().nextInt() >>> 1) % 3;
                    return true;
                } else
                {
                    shrinkY--;
                    return false;
                }
            }
        if(mode == 1)
            if(shrinkX <= -20)
            {
                shrinkX = 0;
                shrinkY = 0;
                mode = Math.abs(new Random().nextInt() >>> 1) % 3;
                return true;
            } else
            {
                shrinkX--;
                return false;
            }
        if(shrinkY <= -20)
        {
            shrinkX = 0;
            shrinkY = 0;
            mode = Math.abs(new Random().nextInt() >>> 1) % 3;
            return true;
        } else
        {
            shrinkY--;
            return false;
        }
    }

}
