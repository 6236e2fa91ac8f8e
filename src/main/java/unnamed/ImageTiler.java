package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTiler {
   /**
    * Creates copy of an <code>src</code> image
    * and  scales image  to a width  and height  provided by
    * <code>w</code>, <code>h</code> parameters.
    */
    public static final Image scale(Image src, int w, int h) {
        int iw = src.getWidth();
        int ih = src.getHeight();
        Image tmp = Image.createImage(w, ih);
        Graphics g = tmp.getGraphics();

        for (int x = 0; x < w; ++x) {
            g.setClip(x, 0, 1, ih);
            g.drawImage(src, x - ((x * iw) / w), 0,
                Graphics.LEFT | Graphics.TOP);
        }

        Image scaled = Image.createImage(w, h);
        Graphics g2 = scaled.getGraphics();

        for (int y = 0; y < h; ++y) {
            g2.setClip(0, y, w, 1);
            g2.drawImage(tmp, 0, y - ((y * ih) / h),
                Graphics.LEFT | Graphics.TOP);
        }

        return scaled;
    }
}
