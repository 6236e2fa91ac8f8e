/*
 * Shows the covers of the current user's comics as a scrolling list and opens the chosen one.
 * requestMyCartoon asks the server for the list, and handlePacket parses the reply. The images go
 * into the inherited items list and the cover ids into ComicGlobals.cartoonCovers, in the same
 * order, and then the screen switches to 17. drawScreen refreshes visibleCount and itemTotal,
 * which keyPressed uses to clamp the highlight. FIRE sends a ComicBrief request for the
 * highlighted cover. Leaving drops the singleton, so the next getInstance starts with an empty
 * list.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ComicListScreen2 extends MenuCanvas implements PacketListener
{

	/**
	 * Cleared by leave(), so getInstance() builds a fresh screen after the user leaves.
	 */
	public static ComicListScreen2 instance;

	public static final ComicListScreen2 getInstance()
	{
		if(instance == null)
			instance = new ComicListScreen2();
		return instance;
	}

	public ComicListScreen2()
	{
	}

	public final void drawScreen(Graphics g)
	{
		// Every position is shifted by ComicGlobals.stage and ComicGlobals.timer, and the clip is
		// a 240 by 320 area at that shift.
		g.setClip(0 + ComicGlobals.stage, 0 + ComicGlobals.timer,
				  240, 320);
		g.drawImage(ComicGlobals.imgBackground, 120 + ComicGlobals.stage,
				    160 + ComicGlobals.timer, 3);
		g.drawImage(ComicGlobals.imgFrames[3], 40 + ComicGlobals.stage,
					11 + ComicGlobals.timer, 3);
		g.drawImage(ComicGlobals.imgBorder, 40 + ComicGlobals.stage,
					41 + ComicGlobals.timer, 3);
		// Shows at most 13 rows; keyPressed clamps against these values, so they reflect the list
		// size as of the last paint.
		visibleCount = items.size() > 13 ? 13 : items.size();
		itemTotal = items.size();
		drawThumbnails(g);
		System.out.println(selected);
		g.drawImage(ComicGlobals.imgPageCorner, 227 + ComicGlobals.stage,
					58 + ComicGlobals.timer, 17);
		g.drawImage(ComicGlobals.imgFooter, 205 + ComicGlobals.stage,
					308 + ComicGlobals.timer, 3);
	}

	/**
	 * Row i shows item selected - scroll + i, so scroll is the highlighted row's place on screen.
	 * Each row shows only the top 15 pixels of its image, and rows are spaced by half the image
	 * height plus 3: an image 30 pixels high gives 18, so row 2 starts at y 58 + 36.
	 */
	private void drawThumbnails(Graphics g)
	{
		int i = 0;
		int j = selected - scroll;
		for(; i < visibleCount; j++)
		{
			Image img = (Image)items.elementAt(j);
			Image thumb = Image.createImage(img, 0, 0, img.getWidth(), 15, 0);
			g.drawImage(thumb,
						12 + ComicGlobals.stage,
						58 + ComicGlobals.timer + i * (img.getHeight() / 2 + 3),
						20);
			i++;
		}

		// The selected item is redrawn over its row using the image's second 15-pixel band (y 15
		// to 30), with imgSoundOn as a marker just left of it.
		if(visibleCount > 0)
		{
			Image img = (Image)items.elementAt(selected);
			Image thumb = Image.createImage(img, 0, 15, img.getWidth(), 15, 0);
			g.drawImage(ComicGlobals.imgSoundOn,
						9 + ComicGlobals.stage,
						58 + ComicGlobals.timer + scroll * (img.getHeight() / 2 + 3),
						0);
			g.drawImage(thumb, 12 + ComicGlobals.stage,
						58 + ComicGlobals.timer + scroll * (img.getHeight() / 2 + 3),
						20);
		}
	}
	
	public final void pointerPressed(int x, int y)
	{
    	if(x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY)
		{
		    leave();
		}
	}

	public final void keyPressed(int i, int j)
	{
		// UP and DOWN move selected and scroll together, so the list itself only shifts once
		// scroll is pinned at row 0 or the last visible row. For example, with 20 items at
		// selected 12 and scroll 12, DOWN gives selected 13 and scroll 12, and the first row
		// becomes item 1.
		switch(i)
		{
			case Canvas.UP:
				selected--;
				if(selected < 0)
					selected = 0;
				scroll--;
				if(scroll <= 0)
					scroll = 0;
				break;

			case Canvas.DOWN:
				selected++;
				if(selected > itemTotal - 1)
					selected = itemTotal - 1;
				scroll++;
				if(scroll >= visibleCount)
					scroll = visibleCount - 1;
				break;

			case Canvas.FIRE:
				onFire();
				break;
			}

		if(j == -7 || j == 22 || j == -22)
		    leave();
	}

	public final void onFire()
	{
		// An empty list has no cover to open.
		if(items.size() == 0)
			return;
		ComicGlobals.returnScreen = 17;
		ComicGlobals.listScreen = 17;
		ComicGlobals.loadingTarget = 21;
		// GameScreen.instance is cleared so that getInstance() creates a new listener for the
		// brief. selectedCartoon indexes cartoonCovers, which handlePacket filled in item order.
		GameScreen.instance = null;
		ComicGlobals.selectedCartoon = selected;
		new ServerRequest(1, ComicGlobals.loginUrl + "ComicBrief" + "," +
						  ComicGlobals.cartoonCovers[ComicGlobals.selectedCartoon] +
						  ","  + "240-320",
						  GameScreen.getInstance(), null, 17, true);
	}
	
	public static final void requestBrief()
	{
		new ServerRequest(1, ComicGlobals.loginUrl + "ComicBrief" + "," +
						  ComicGlobals.cartoonCovers[ComicGlobals.selectedCartoon] +
						  ","  + "240-320",
						  GameScreen.getInstance(), null, 17, true);
	}
	
	public final void onCancel()
	{
		leave();
	}
	
	/**
	 * Returns to screen 10 and drops the singleton, so its cover images can be collected.
	 */
	private void leave()
	{
		ComicGlobals.showHelp = true;
		ComicGlobals.screen = 10;
		instance = null;
		System.gc();
	}
	
	public static final void requestMyCartoon()
	{
    	new ServerRequest(1, ComicGlobals.loginUrl + "MyCartoon" + "," +
						  ComicGlobals.currentUser +
						  ","  + "240-320",
						  ComicListScreen2.getInstance(), null, 10, true);
	}
	
    /**
     * The reply starts with a status int, and 999 means a network error. Packet type 2 only sends
     * a new MyCartoon request. Type 1 carries a count, then for each cover an int id, an int
     * length and that many image bytes.
     */
    public final void handlePacket(int i, DataInputStream dis)
		throws IOException
	{
		
		
		if(dis.readInt() == 999)
		{
			if(dis != null)
				dis.close();
			ComicGlobals.showError("网络错误请重新连接");
			leave();
			return;
		}
		if(i == 2 && !ComicGlobals.hasUpdate)
		{
			if(ComicGlobals.hasUpdate)
				return;
			new ServerRequest(1, ComicGlobals.loginUrl + "MyCartoon" + "," +
							  ComicGlobals.currentUser +
							  ","  + "240-320",
							  ComicListScreen2.getInstance(), null, 10, true);
			if(ComicGlobals.hasUpdate)
				return;
		}
		// ComicGlobals.hasUpdate is checked between steps and before every byte. Once it is set,
		// parsing stops at once, keeping the images read so far and leaving cartoonCovers
		// unchanged.
		if(i == 1 && !ComicGlobals.hasUpdate)
		{
			clearItems();
			if(ComicGlobals.hasUpdate)
				return;
			int count = dis.readInt();
			System.out.println("imgNum========" + count);
			if(count < 0)
				throw new IOException("imgNum " + count);
			Vector covers = new Vector();
			for(int j = 0; j < count; j++)
			{
				String cover = Integer.toString(dis.readInt());
				covers.addElement(cover);
				System.out.println(cover);
				int size = dis.readInt(); // 图片长度
				System.out.println(size);
				if(size < 0)
					throw new IOException("image size " + size);
				ByteArrayOutputStream imgOut = new ByteArrayOutputStream();
				for(int k = 0; k < size; k++)
				{
					if(ComicGlobals.hasUpdate)
						return;
					// A short stream ends parsing with an EOFException.
					int b = dis.read();
					if(b == -1)
						throw new EOFException();
					imgOut.write(b);
				}

				if(ComicGlobals.hasUpdate)
					return;
				byte[] img = imgOut.toByteArray(); // 图片数据
				addItemObject(Image.createImage(img, 0, img.length));
			}
			// Ids are stored only after every image has decoded, so cartoonCovers[n] belongs to
			// item n.
			ComicGlobals.cartoonCovers = new String[covers.size()];
			covers.copyInto(ComicGlobals.cartoonCovers);

			if(ComicGlobals.hasUpdate)
				return;
			if(dis != null)
				dis.close();
			if(!ComicGlobals.hasUpdate)
			    ComicGlobals.screen = 17;
			else{
				ComicGlobals.showError("网络错误请重新连接");
				leave();
			}
			return;
		}
	}
}
