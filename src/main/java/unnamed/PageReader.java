/*
 * Shows one comic page at a time, centred on a black screen, and turns pages on FIRE, on certain
 * raw key codes or from the touch menu. Each turn sets loading, which blocks further turns until
 * the mosaic wipe that paint draws over the new page has finished. Directional keys start a pan,
 * which updateScroll advances one step per paint. A turn across a slot boundary sets
 * loader.forward and loader.page, stops loading in the other direction and runs loader.waitAndShow
 * on a new thread. measurePage must run whenever pageImage changes.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Page-by-page comic viewer. Pages come from ComicGlobals.tileImages[imageSet][imageIndex].
 * imageSet cycles through slots 0..2, and running off the end of a slot advances partId and hands
 * loading to PageLoader. Progress is saved as
 * "productId;chapterNumber;pageNo;imageSet;imageIndex;partId".
 */
public final class PageReader  extends MosaicEffect
{
	public Image pageImage; // 漫画图片
    private int pageNo = 1; // 页码
	public int imageSet = 0; // 组索引
	public int imageIndex = 0; // 图片索引
	private int partId = 1; // 卷ID
	/**
	 * Centre of the page on screen, because paint draws it with anchor 3 (horizontal and vertical
	 * centre).
	 */
	private int offsetX2 = 176;
	private int offsetY2;
	private int viewWidth;
	private int viewHeight;
	private int imageWidth;
	private int imageHeight;
	public boolean active = true; // 是否正常阅读（未到达结尾）
	private int scrollLimit = ComicGlobals.screenWidth / 2; // 跨页滚屏阀值
	private int scrollStartX;
	private int scrollStartY;
	private int scrollSpeed = 10; // 滚动速度
	/**
	 * Pan flags name the direction the image moves, so the LEFT key sets scrollingRight to reveal
	 * the left side.
	 */
	private boolean scrollingLeft;
	private boolean scrollingRight;
	private boolean scrollingUp;
	private boolean scrollingDown;
	/**
	 * Set from a page turn until the wipe ends. While it is set, nextPage and previousPage do
	 * nothing.
	 */
	private boolean loading;
    private PageLoader loader;
    private boolean menuVisible = false; // 菜单可见
    private boolean menuClicked = false;
    private int menuIndex = 0; // 当前菜单项索引 0=取消，1=上一页， 2=关闭阅读
    private RecordStringStore progressStore; // 阅读进度存储

    public PageReader()
    {
        // Mosaic cells cover ComicGlobals.screenWidth by ComicGlobals.screenHeight in colour 0, the same area
        // paint clears.
        super(ComicGlobals.screenWidth, ComicGlobals.screenHeight,
			  0);
 		// The loader gets this viewer before restoreProgress, which sets loader fields and sends
 		// requests with the loader as the listener.
 		loader = new PageLoader();
		loader.viewer = this;
        viewWidth = ComicGlobals.screenWidth;
        viewHeight = ComicGlobals.screenHeight;
        ComicGlobals.stopWaiting = false;
        ComicGlobals.stopForwardLoad = false;
        ComicGlobals.stopBackwardLoad = false;
        restoreProgress();
        progressStore = new RecordStringStore("onlineXuanMu"); // 阅读进度
    }
    
    private void restoreProgress()
    {
		String info = new RecordStringStore("onlineXuanMu")
							.readString();
		System.out.println("CommanData.b_before==****"
						   + ComicGlobals.resumeReading);
		// Progress is resumed only when a saved record exists and ComicGlobals.resumeReading is set.
		// Otherwise the loader's default page request runs.
		if(info != null && info.length() > 0
		   && ComicGlobals.resumeReading) // 恢复进度
		{
			// A record "p;c;7;2;1;3" gives pageNo 7, imageIndex 1 and partId 3, while imageSet is
			// forced to slot 0. Slot 0 is then marked unloaded and emptied, and part 3 is
			// requested into it. Part 2 is requested too, as request 2 with loader.firstRequest
			// set.
			String[] seg = ComicGlobals.splitString(info, ';');
			pageNo = Integer.parseInt(seg[2]);
			imageSet = Integer.parseInt(seg[3]);
			imageSet = 0;
			imageIndex = Integer.parseInt(seg[4]);
			System.out.println("currentImage==****"
							   + imageIndex);
			partId = Integer.parseInt(seg[5]);
			loader.forward = true;
			loader.slot = imageSet;
			loader.page = partId;
		    loader.setLoaded(imageSet, false);
		    ComicGlobals.tileImages[imageSet] = null;
			ComicGlobals.readerTargetScreen = 10;
			new ServerRequest(1,
							  (ComicGlobals.syncUrl +
							   "cmd=2&productid=" + ComicGlobals.productId +
							   "&part=" + ComicGlobals.chapterNumbers[ComicGlobals.selectedChapter] + 
							   "&block=3" + "&id=" + partId),
							  loader, null, ComicGlobals.readerTargetScreen, false);
		    System.out.println("showPB" + partId);
		    if(partId - 1 > 0)
		    {
				loader.firstRequest = true;
				new ServerRequest(2,
								  (ComicGlobals.syncUrl +
								   "cmd=2&productid=" + ComicGlobals.productId +
								   "&part=" + ComicGlobals.chapterNumbers[ComicGlobals.selectedChapter] + 
								   "&block=3" + "&id=" + (partId - 1)), 
								  loader, null, ComicGlobals.readerTargetScreen, false);
		    }
		} else
		{
			loader.requestPage();
		}
    }

    /**
     * updateScroll runs on every frame, even when no page is drawn, so a pan moves one step per
     * paint. The menu is drawn last, on top of the page.
     */
    public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
		if(active)
		{
			if(!ComicGlobals.isPaused)
			{
				g.drawImage(pageImage, offsetX2, offsetY2, 3);
				if(loading)
				{
					if(drawMosaic(g))
						loading = false;
				}
			}
		} else
		{
			drawStartScreen(g);
		}
		updateScroll();
		if(menuVisible)
			drawMenu(g);
	}

	private void drawMenu(Graphics g)
	{
		g.drawImage(ComicGlobals.imgWarning, ComicGlobals.screenWidth / 2,
					ComicGlobals.screenHeight / 2, 3);
		// A chosen row is highlighted by clipping to its 17-pixel band, which starts at
		// screenHeight/2 - 25 + menuIndex*17; on a 320-pixel screen row 1 spans y 152 to 169. Both
		// flags are cleared before the action runs, so each choice runs once.
		if(menuClicked)
		{
			g.setClip(0, ComicGlobals.screenHeight / 2 - 25 + menuIndex * 17,
					  ComicGlobals.screenWidth, 17);
			g.drawImage(ComicGlobals.imgSpinner, ComicGlobals.screenWidth / 2,
					    ComicGlobals.screenHeight / 2, 3);
			menuClicked = false;
			menuVisible = false;
			switch(menuIndex)
			{
			case 0: // 取消
			default:
				break;

			case 1: // 上一页
				if(!ComicGlobals.isPaused)
					previousPage();
				break;

			case 2: // 关闭阅读
				// Same close path as the -7, 22 and -22 keys in keyPressed: loading stops in both
				// directions, progress is saved and screen 21 takes over.
				ComicGlobals.inputBlocked = false;
				// Closing is ignored while pageNo equals ComicGlobals.chapterPageCount.
				if(pageNo != ComicGlobals.chapterPageCount)
					if(!ComicGlobals.isPaused)
					{
						ComicGlobals.stopForwardLoad = true;
						ComicGlobals.stopBackwardLoad = true;
						ComicGlobals.recreateScreen = true;
						ComicGlobals.screen = 21;
						saveProgress();
						pageImage = null;
					}
				break;
			}
		}
	}

	public final void pointerPressed(int x, int y)
	{
		// The first tap only opens the menu. Later taps inside the central band 94 pixels wide
		// pick a row. With c = ComicGlobals.screenHeight the rows are (c/2-25, c/2-8), (c/2-8, c/2+8) and
		// (c/2+8, c/2+25), all bounds exclusive. A tap exactly on c/2-8 or c/2+8 selects nothing,
		// and the menu stays open.
		if(!menuVisible)
		    menuVisible = true;
		else if(x > ComicGlobals.screenWidth / 2 - 47 && x < ComicGlobals.screenWidth / 2 + 47)
		{
			System.out.println("x==" + x);
			System.out.println("y==" + y);
		    if(y > ComicGlobals.screenHeight / 2 - 8 - 17 && y < ComicGlobals.screenHeight / 2 - 8)
		    {
		    	menuIndex = 0;
		    	menuClicked = true;
		    }
		    else if(y < ComicGlobals.screenHeight / 2 + 8 && y > ComicGlobals.screenHeight / 2 - 8)
		    {
		    	menuIndex = 1;
		    	menuClicked = true;
		    }
		    else if(y < ComicGlobals.screenHeight / 2 + 8 + 17 && y > ComicGlobals.screenHeight / 2 + 8)
		    {
		    	menuIndex = 2;
		    	menuClicked = true;
		    }
		}
		System.out.println("i_menuIndex==" + menuIndex);
	}

	/**
	 * Reached when active is false, after nextPage has passed the chapter's last page; it hands
	 * over to screen 25.
	 */
	private void drawStartScreen(Graphics g)
	{
		g.fillRect(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
		System.out.println("first..............");
        ComicGlobals.recreateScreen = true;
        ComicGlobals.screen = 25;
        pageImage = null; // GC
	}

    public final void keyPressed(int i, int j)
	{
	    // j is compared with raw key codes: -6, 21 or -21 go back a page. The same press is also
	    // passed to handleAction as the game action i.
	    if(j == -6 || j == 21 || j == -21)
	    {
	    	if(!ComicGlobals.isPaused)
				previousPage();
	    } else if(j == -7 || j == 22 || j == -22)
		{
			ComicGlobals.inputBlocked = false;
			if(pageNo != ComicGlobals.chapterPageCount)
			    if(!ComicGlobals.isPaused)
				{
					ComicGlobals.stopForwardLoad = true;
					ComicGlobals.stopBackwardLoad = true;
					ComicGlobals.recreateScreen = true;
					ComicGlobals.screen = 21;
					saveProgress();
					pageImage = null;
				}
		}
        if(!ComicGlobals.isPaused)
			handleAction(i);
	} // end keyPressed

	private void updateScroll()
	{
		// Each branch moves the image scrollSpeed pixels per frame until the pan exceeds
		// scrollLimit or the image edge comes within one step of the view edge, where it snaps
		// flush. With a view 240 wide, an image 480 wide and a limit of 120, a right pan from 0
		// stops at 130; the next one reaches 230, with the left edge at -10, and snaps to 240.
		if(scrollingLeft && offsetX2 + imageWidth / 2 - viewWidth > scrollSpeed)
		{
			if(scrollStartX - offsetX2 <= scrollLimit)
			    offsetX2 -= scrollSpeed;
			else
			    scrollingLeft = false;
		} else
		if(scrollingLeft)
		{
		    offsetX2 = viewWidth - imageWidth / 2;
		    scrollingLeft = false;
		} else
		if(scrollingRight && offsetX2 - imageWidth / 2 < -scrollSpeed)
		{
			if(offsetX2 - scrollStartX <= scrollLimit)
				offsetX2 += scrollSpeed;
			else
				scrollingRight = false;
		} else
		if(scrollingRight)
		{
			offsetX2 = imageWidth / 2;
			scrollingRight = false;
		} else
		if(scrollingUp && offsetY2 + imageHeight / 2 - viewHeight > scrollSpeed)
		{
			if(scrollStartY - offsetY2 <= scrollLimit)
				offsetY2 -= scrollSpeed;
			else
				scrollingUp = false;
		} else
		if(scrollingUp)
		{
		    offsetY2 = viewHeight - imageHeight / 2;
		    scrollingUp = false;
		} else
		if(scrollingDown && offsetY2 - imageHeight / 2 < -scrollSpeed)
		{
			if(offsetY2 - scrollStartY <= scrollLimit)
			    offsetY2 += scrollSpeed;
			else
				scrollingDown = false;
		} else
		if(scrollingDown)
		{
			offsetY2 = imageHeight / 2;
			scrollingDown = false;
		}
	}

    private void handleAction(int i)
    {
		// A pan starts only on an axis where the image is larger than the view, and it records its
		// start point for the scrollLimit check.
		switch(i)
		{
		case Canvas.LEFT:
			if(imageWidth > viewWidth)
			{
				scrollingLeft = false;
				scrollingRight = true;
				scrollingUp = false;
				scrollingDown = false;
				scrollStartX = offsetX2;
				scrollStartY = offsetY2;
			}
			break;

		case Canvas.RIGHT:
			if(imageWidth > viewWidth)
			{
				scrollingLeft = true;
				scrollingRight = false;
				scrollingUp = false;
				scrollingDown = false;
				scrollStartX = offsetX2;
				scrollStartY = offsetY2;
			}
			break;

		case Canvas.DOWN:
			if(imageHeight > viewHeight)
			{
				scrollingLeft = false;
				scrollingRight = false;
				scrollingUp = true;
				scrollingDown = false;
				scrollStartX = offsetX2;
				scrollStartY = offsetY2;
			}
			break;

		case Canvas.UP:
			if(imageHeight > viewHeight)
			{
				scrollingLeft = false;
				scrollingRight = false;
				scrollingUp = false;
				scrollingDown = true;
				scrollStartX = offsetX2;
				scrollStartY = offsetY2;
			}
			break;

		case Canvas.FIRE:
			if(!ComicGlobals.isPaused)
				nextPage();
			break;
   		}
    }

    private void saveProgress() // 记录阅读进度
    {
		String buf = ComicGlobals.productId
					  + ";" + ComicGlobals.chapterNumbers[ComicGlobals.selectedChapter] + ";"
					  + Integer.toString(pageNo) + ";" + Integer.toString(imageSet) + ";"
			  + Integer.toString(imageIndex) + ";" + Integer.toString(partId);
		System.out.println("str**************==" + buf);
		progressStore.writeString(buf);
    }

    private void nextPage()
    {
		// Ignored during a pan, a wipe or a pause. Within a slot the next image is shown at once.
		// At a slot's end imageSet cycles 0, 1, 2, 0, partId rises by one and backward loading
		// stops; pageImage is left for waitAndShow to set. At chapterPageCount, active goes false.
		if(!scrollingLeft && !scrollingRight && !scrollingUp
		   && !scrollingDown && active && !ComicGlobals.isPaused
		   && !loading)
			if(pageNo < ComicGlobals.chapterPageCount && !loading)
			{
				loading = true;
				loader.forward = true;
				pageNo++;
				if(imageIndex < ComicGlobals.tileImages[imageSet].length - 1)
				{
					imageIndex++;
					saveProgress();
					pageImage = ComicGlobals.tileImages[imageSet][imageIndex];
					measurePage();
				} else
				{ // 当前组结束则加载下组图片
				    if(imageSet < 2)
						imageSet++;
				    else
				    	imageSet = 0;
				    imageIndex = 0;
				    partId++;
				    saveProgress();
				    loader.page = partId;
					ComicGlobals.stopForwardLoad = false;
					ComicGlobals.stopBackwardLoad = true;
					new Thread()
					{
						public final void run()
						{
							loader.waitAndShow();
						}
						
					}.start();
				}
			} else
			{
			    active = false;
			}
    }

    // 阅读上一页
    private void previousPage() 
    {
		// Mirrors nextPage: at a slot's start imageSet steps back 2, 1, 0, 2 and imageIndex
		// becomes 2, the slot's third image. Forward loading stops, and the loader thread starts
		// only while partId is still 1 or more.
		if(!scrollingLeft && !scrollingRight && !scrollingUp
		   && !scrollingDown && active && !loading)
			if(pageNo > 1 && !loading)
			{
				loading = true;
				loader.forward = false;
				pageNo--;
				if(imageIndex > 0)
				{
					imageIndex--;
					pageImage = ComicGlobals.tileImages[imageSet][imageIndex];
					measurePage();
				} else
				{
				    if(imageSet > 0)
						imageSet--;
				    else
				    	imageSet = 2;
				    imageIndex = 2;
				    partId--;
				    if(partId >= 1)
				    {
						ComicGlobals.stopForwardLoad = true;
						ComicGlobals.stopBackwardLoad = false;
				    	loader.page = partId;
						new Thread()
						{
							public final void run()
							{
								loader.waitAndShow();
							}
							
			    		}.start();
				    }
				}
			} 
    } // end previousPage

    public final void measurePage()
    {
		// If reading the size throws, the previous size is kept. A tall page starts at its top and
		// a wide one at its right side: for a 240 by 320 view and a 480 by 480 image, offsetY2 is
		// 160 + 80 = 240 (top edge at 0) and offsetX2 is 120 - 120 = 0 (right edge at 240). An
		// axis no larger than the view is centred.
		try
		{
		    imageWidth = pageImage.getWidth();
		    imageHeight = pageImage.getHeight();
		}
		catch(RuntimeException ex)
		{
			System.out.println("load image err.............");
			ex.printStackTrace();
		}
		if(imageHeight > viewHeight)
		    offsetY2 = viewHeight / 2 +
					   (imageHeight - viewHeight) /
					   2;
		else
		{
		    offsetX2 = viewWidth / 2;
		    offsetY2 = viewHeight / 2;
		}
		if(imageWidth > viewWidth)
		    offsetX2 = viewWidth / 2 -
					   (imageWidth - viewWidth) /
					   2;
		else
		    offsetX2 = viewWidth / 2;
    }

}
