/*
 * Runs the whole program as one full-screen canvas whose behaviour is picked by the integer
 * ComicGlobals.screen: each value names one screen object that paint draws and that keyPressed and
 * pointerPressed forward input to. The constructor starts a thread that loops for ever and
 * requests repaints at a pace set per state, then computes shared layout values in ComicGlobals.
 * Drawing is gated by ComicGlobals.needsRepaint, which both input handlers set and many paint
 * branches clear, so those screens redraw only after input. Several screens are created lazily
 * inside paint, so their input handlers depend on paint having run first in that state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable
{
	// Canvas对象
	private static GameCanvas instance;
	/**
	 * Built by paint in state 24 when ComicGlobals.recreateScreen is set; state 24's key and
	 * pointer handlers call it directly, so it must have been built before input arrives in that
	 * state.
	 */
	public static PageReader currentPage;
	
	// 动画启动页面
	private SplashScreen splashPage;
	/**
	 * Like splashPage above, this is rebuilt by paint in its own state (25 here, 26 for
	 * splashPage) whenever ComicGlobals.recreateScreen is true; keys are ignored in state 25.
	 */
	private SplashScreen2 menuPage;
	
	// 游戏主循环线程
	public Thread gameThread;

    // 中文字体
    public static Font font;
	
    /**
     * 获取画布实例
     * @return
     */
	public final static GameCanvas getInstance()
	{
		// Created on the first call; since the constructor starts the loop thread, that first call
		// also starts the game loop.
		if (instance == null)
		{
		    instance = new GameCanvas();
		}
		return instance;
	}
	
	/**
	 * Each construction starts its own loop thread and does not store itself in instance, so only
	 * getInstance keeps the singleton.
	 */
	public GameCanvas()
	{
		super();
		
		// 将游戏画面设置为全屏
        this.setFullScreenMode(true);
        
        // 将游戏循环设置为启动画面
        ComicGlobals.screen = 10;
        
        // 启动游戏thread方法
        this.gameThread = new Thread(this);
        // The loop is already running when initLayout below sets the font and layout values, so
        // early repaint requests can reach paint before those values exist.
        this.gameThread.start();
        
        this.initLayout();
	}
	
    private void initLayout()
    {
        // 初始化中文字体
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);	
		ComicGlobals.fontHeight = font.getHeight();
        // paint skips everything while needsRepaint is false, so this lets the first paint pass
        // draw.
        ComicGlobals.needsRepaint = true;
        
        // 设置骨架属性
        ComicGlobals.canvasWidth = this.getWidth();
        ComicGlobals.canvasHeight = this.getHeight();
        
        // 设置屏幕尺寸
        ComicGlobals.screenWidth = this.getWidth() > 240 ? this.getWidth() : 240;
        ComicGlobals.screenHeight = this.getHeight() > 320 ? this.getHeight() : 320;
        
        // 设置宏变量
        ComicGlobals.leftSoftKeyY = ComicGlobals.rightSoftKeyY = ComicGlobals.screenHeight - 22;
        ComicGlobals.rightSoftKeyX = ComicGlobals.screenWidth - 70;
        ComicGlobals.leftSoftKeyX = 70;
        
        // stage and timer are the left and top offsets that center a 240 by 320 layout, and
        // screens add their design coordinates to them. For 360 by 640, stage = 180 - 120 = 60 and
        // timer = 320 - 160 = 160; because of the minimums above neither is ever negative.
        ComicGlobals.stage = ComicGlobals.screenWidth/2 - 120;
        ComicGlobals.timer = ComicGlobals.screenHeight/2 - 160;
    }
	
    /**
     * 游戏主循环线程方法
     */
	public final void run() 
	{
		// ComicGlobals.screen is read again on every pass, so a state change made by any handler
		// takes effect on the next pass; the loop has no exit.
		while (true)
		{
			switch (ComicGlobals.screen)
			{	
		        // Most states just repaint and sleep 100 ms through refresh, giving at most about
		        // ten repaint requests a second.
		        case 10 :
		        	this.refresh();
                    continue;
		        case 11 :
                    this.refresh();
                    continue;
		        case 12 :
		        	this.refresh();
                    continue;
                case 13 :
                	this.refresh();
                    continue;
                case 14 :
                	this.refresh();
                    continue;
                case 15 :
                	this.refresh();
                    continue;
                case 16 :
                	this.refresh();
                    continue;
                case 17 :
                	this.refresh();
                    continue;
                    
                case 18 :
                	// State 18 repaints at a slower 800 ms pace; its paint branch draws nothing on
                	// g.
                	repaint();
                	
                    try
                    {
                        Thread.sleep(800);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
					continue;
                    
                case 19 :
                	this.refresh();
                    continue;
                case 20 :
                    this.refresh();
                    continue;
                    
                case 21 :
                    // While ComicGlobals.isDownloading is true, state 21 slows to one repaint
                    // every 800 ms; otherwise it uses the normal 100 ms refresh.
                    if (ComicGlobals.isDownloading)
                    {
                        this.repaint();
                        
                        try
                        {
                            Thread.sleep(800);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    
                    // 渲染一次
                    this.refresh();
                    continue;
                    
                case 23 :
                	this.refresh();
                    continue;
                case 24 :
                	this.refresh();
                    continue;
                case 25 :
                	this.refresh();
                    continue;
                    
                case 26 :
                	// State 26 repaints every 500 ms, which also paces the splash screen built in
                	// paint.
                	repaint();
                	
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    continue;
                    
                case 27 :
                	this.refresh();
                    continue;
                case 28 :
                	this.refresh();
                    continue;
                case 29 :
                	this.refresh();
                	continue;
                default :
                	// Any other value, such as 22, continues straight away with no repaint and no
                	// sleep, so the loop re-checks the state without pause.
                	continue;
			}
		}
	}

    /**
     * 绘图方法
     */
	public final void paint(Graphics g)
	{
        // 根据当前的画面状态主动设置是绘图还是不绘图
		if (ComicGlobals.needsRepaint)
        {
            // Branches that clear needsRepaint draw once and then wait for the next key or pointer
            // event; states 10, 12, 16, 20 and 24 to 28 leave it set here, so they redraw on every
            // loop pass.
            switch (ComicGlobals.screen)
            {                
                case 10 :
                	// 设置绘图
                	MainMenuScreen.getInstance().renderScreen(g);
                	// State 10 draws the main menu and also fetches the ImageLoader instance each
                	// time it paints.
                	ImageLoader.getInstance();
                    break;
                    
                case 11 :
                	InfoScreen.getInstance().drawPanel(g);                    
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                case 12 :
                	// SceneManager is created here if missing; the new object is not assigned in
                	// this method and drawing goes through SceneManager.current. State 12's key
                	// and pointer handlers use SceneManager.current directly, so they need this
                	// branch to have run.
                	if (SceneManager.current == null)
                    {
                        new SceneManager();
                    }
                    
                    try
                    {
                        // The 120 ms sleep happens inside paint on the painting thread; any
                        // exception from it is ignored and the finally block draws the scene
                        // regardless.
                        Thread.sleep(120);
                    }
                    catch (Exception e)
                    {
                        
                    }
                    finally
                    {
                    	SceneManager.current.paint(g);
                    }
                    break;
                    
                case 13 :                    
                    // InputCanvas.instance is only created here, and state 13's input handlers
                    // call it without a check, so paint must run in state 13 before input arrives.
                    if (InputCanvas.instance == null)
                    {
                    	InputCanvas.instance = new InputCanvas();
                    }
                    
                    InputCanvas.instance.paintScreen(g);
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                case 14 :
                	MainMenu.getInstance().drawScreen(g);
                    // 设置不绘图
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                case 15 :
                	// 设置绘图
                	ComicReaderScreen.getInstance().renderScreen(g);
                	
                    // 设置不绘图
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                case 16 :
                	ComicListScreen.getInstance().drawScreen(g);
                    break;
                    
                case 17 :
                	ComicListScreen2.getInstance().drawScreen(g);
                	
                    // 设置不绘图
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                // The flag is cleared so this branch runs once per input.
                case 18 :
                    DownloadChecker.getInstance();                                
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                case 19 :
                	MenuScreen.getInstance().drawMenu(g);
                    // 设置不绘图
                    ComicGlobals.needsRepaint = false;
                    break;

                case 20 :
                	ImageLoader.getInstance();
                    break;
                    
                case 21 :
                	GameScreen.getInstance().draw(g);
                    // 设置不绘图
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                case 23 :
                	MasterScreen.getInstance().drawScreen(g);
                	
                	// 设置不绘图
                    ComicGlobals.needsRepaint = false;
                    break;
                    
                case 24 :
                	// When recreateScreen is set, the pass only builds a new PageReader and clears
                	// the flag without drawing; needsRepaint stays true, so the next loop repaint
                	// draws it about 100 ms later.
                	if (ComicGlobals.recreateScreen)
                    {
                        currentPage = new PageReader();
                        
                        ComicGlobals.recreateScreen = false;
                    }
                    else
                    {
                        // 设置绘图
                    	currentPage.paint(g);
                    }                    
                    break;
                    
                case 25 :   
                	if (ComicGlobals.recreateScreen)
                    {
                        // Same build-then-draw pattern as state 24; menuPage is stepped with
                        // runStep on later passes.
                        menuPage = new SplashScreen2();
                        
                        ComicGlobals.recreateScreen = false;
                    }
                    else
                    {
                        // 设置绘图
                    	menuPage.runStep(g);
                    }
                    break;
                    
                case 26 :
                	if (ComicGlobals.recreateScreen)
                    {
                        // Same pattern for the splash screen; at state 26's 500 ms pace, the first
                        // draw follows about 500 ms after the build.
                        splashPage = new SplashScreen();
                        
                        ComicGlobals.recreateScreen = false;
                    }
                    else
                    {
                        // 设置绘图
                    	splashPage.paint(g);
                    }                    
                    break;
                    
                case 27 :
                	SmsOrderScreen.getInstance().paint(g);                	
                	break;
                
                case 28 :
                	// 设置绘图，绘制等待画面
                    WaitScreen.getInstance().paint(g);
                    break;
                    
                case 29 :
                	LoginScreen.getInstance().drawScreen(g);
                    
                	// 设置不绘图
                    ComicGlobals.needsRepaint = false;
                    break;                    
                    
                default :
                    break;	
			}	
        }	
	}
    
    /**
     * repaint only queues a paint request, and the 100 ms sleep paces the loop thread; an
     * interrupt just prints the trace and returns early.
     */
    public final void refresh()
    {
    	repaint();
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 按键按下方法
     */
	public final void keyPressed(int keyCode)
	{
		// gameAction stays 0 when getGameAction throws a RuntimeException for a key code it
		// rejects, and in that case needsRepaint is not set either.
		int gameAction = 0;

		// 键盘事件分发
		try
		{
			gameAction = this.getGameAction(keyCode);
			
			ComicGlobals.needsRepaint = true;
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}

		// States 20, 22 and 28 have no key handler here, and state 25 ignores keys.
		switch (ComicGlobals.screen)
		{
            case 10:
                // 按键事件方法
            	MainMenuScreen.getInstance().handleKeyPressed(gameAction, keyCode);
                break;                
                
            case 11:
                InfoScreen.getInstance().handleEvent(gameAction, keyCode);
                break;
                
            case 12:
            	SceneManager.current.keyPressed(gameAction, keyCode);
                break;
                
            case 13:
            	InputCanvas.instance.handleKeyEvent(gameAction, keyCode);
            	break;		
                
            case 14:                
                MainMenu.getInstance().handleKey(gameAction, keyCode);
                break;
                
            case 15:
                // The reader is reached through its instance field rather than getInstance, so it
                // must already exist when keys arrive in state 15.
                ComicReaderScreen.instance.onKey(gameAction, keyCode);
                break;
                
            case 16:
            	ComicListScreen.getInstance().onKey(gameAction, keyCode);
                break;
                
            case 17:
            	// 按键事件方法
            	ComicListScreen2.getInstance().keyPressed(gameAction, keyCode);
                break;
                
            case 18:
                DownloadChecker.getInstance().keyPressed(gameAction, keyCode);
                break;
                
            case 19:
            	MenuScreen.getInstance().handleKeyEvent(gameAction, keyCode);
            	break;
            	
            case 21:
            	GameScreen.getInstance().onKey(gameAction, keyCode); 
            	break;
                
            case 23:
            	MasterScreen.getInstance().onKey(gameAction, keyCode);
            	break;
                
            case 24:
                // 设置绘图
            	currentPage.keyPressed (gameAction,keyCode);
                break;
                
            case 25:      
                break;
                
            case 26:
            	// The splash screen receives only the raw key code, not the game action.
            	splashPage.keyPressed (keyCode);
                break;
                
            case 27:
            	SmsOrderScreen.getInstance().keyPressed(gameAction, keyCode);
            	break;
                
            case 29:
            	LoginScreen.getInstance().handleKey(gameAction, keyCode);
            	break;
            	
            default:
            	break;
		}
	}
	
	/**
	 * 触屏按下方法
	 * @param x
	 * @param y
	 */
	public final void pointerPressed(int x, int y)
	{
	    // Every touch marks the screen for redraw, even in states 20, 25, 27 and 28, where touches
	    // are otherwise ignored.
	    ComicGlobals.needsRepaint = true;
	    
		switch (ComicGlobals.screen)
		{
            case 10:
            	MainMenuScreen.getInstance().handlePointer(x, y);
                break;
                
            case 11:
                // 触屏事件方法
                InfoScreen.getInstance().handlePress(x, y);
                break;
                
            case 12:
            	SceneManager.current.pointerPressed(x,y);
                break;                
                
            case 13:
            	InputCanvas.instance.handlePress(x, y);
            	break;
                
            case 14:
                MainMenu.getInstance().handlePointer(x, y);
                break;                
                
            case 15:
                ComicReaderScreen.instance.handlePointer(x, y);
                break;
                
            case 16:
            	ComicListScreen.getInstance().handlePointer(x, y);
                break;
                
            case 17:
            	// 触屏事件方法
            	ComicListScreen2.getInstance().pointerPressed(x, y);
                break;
            
            case 18:
                DownloadChecker.getInstance().pointerPressed(x, y);
                break;
                
            case 19:
                MenuScreen.getInstance().handlePress(x, y);
                break;
                
            case 21:
            	GameScreen.getInstance().onPointer(x, y);                
            	break;
                
            case 23:
            	MasterScreen.getInstance().handlePointer(x, y);
            	break;
                
            case 24:
            	currentPage.pointerPressed(x, y);
                break;
                
            case 26:
            	splashPage.pointerPressed(x, y);
                break;
                
            case 29:
            	LoginScreen.getInstance().handlePointer(x, y);
            	break;
            	
            default:
            	break;
		}
	}
}
