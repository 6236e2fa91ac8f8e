/*
 * Shows a logo for the first frames, then a five-entry menu, and turns key and touch input into
 * screen changes or server requests. The static introFrames counter controls the switch from logo
 * to menu and also gates key input. Fire on an entry resets the target screen's singleton and
 * starts a ServerRequest with that screen as listener. Entries that need a user go to screen 29,
 * with LoginScreen reset, when ComicGlobals.currentUser is null. The soft keys and the bottom
 * touch corners either set screen 14 with returnScreen 10 or exit the app.
 */
package unnamed;

import com.cn.norrilor.SorkuMedia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends MenuCanvas {
    // 字段
    private Image logoImage;      // Logo图片
    public int selectedIndex;     // 选中项索引
    /**
     * This counter is static, so it survives a rebuilt singleton and the intro plays only once.
     * renderScreen draws the logo while the counter is 0 to 30, which is 31 frames. Key input
     * opens once the counter reaches 30, one frame before the menu appears.
     */
    private static int introFrames; // 开场动画帧计数
    public static int sharedCounter = 0;

    // 单例实例
    public static MainMenuScreen instance;

    // 获取单例实例
    public static final MainMenuScreen getInstance() {
        if (instance == null) instance = new MainMenuScreen();
        return instance;
    }

    // 构造函数
    public MainMenuScreen() {
        // The five empty labels only set the item count that the wrap-around in handleKeyPressed
        // uses; the entries themselves are drawn from images.
        clearItems();
        addItem("");
        addItem("");
        addItem("");
        addItem("");
        addItem("");
        loadLogo();
    }

    // 前30帧绘制开场Logo，之后绘制菜单
    public final void renderScreen(Graphics graphics) {
        if (introFrames <= 30) {
            introFrames++;
            graphics.setColor(0);
            graphics.fillRect(0, 0, ComicGlobals.screenWidth, ComicGlobals.screenHeight);
            graphics.drawImage(this.logoImage, ComicGlobals.stage + 120, ComicGlobals.timer + 160, Graphics.HCENTER | Graphics.VCENTER);
        }
        else {
            drawMenu(graphics);
            // needsRepaint is cleared only once the menu is showing, not during the logo frames.
            ComicGlobals.needsRepaint = false;
        }
    }

    // 绘制菜单
    public final void drawMenu(Graphics graphics) {
        graphics.drawImage(ComicGlobals.imgArrowLeft, ComicGlobals.stage + 0, ComicGlobals.timer + 0, Graphics.TOP |Graphics.LEFT);

        // 只绘制当前选中项
        for (int i = this.selectedIndex; i <= this.selectedIndex; i++) {
            // performAction clears showHelp and ComicReaderScreen.returnToMenu sets it again, so
            // no highlight is drawn between a choice and that return.
            if (i == this.selectedIndex && ComicGlobals.showHelp) {
                graphics.drawImage(ComicGlobals.imgArrowRight, ComicGlobals.stage + 150, ComicGlobals.timer + 89 + i * 45, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(ComicGlobals.imgSeparators[i * 2], ComicGlobals.stage + 150, ComicGlobals.timer + 89 + i * 45, Graphics.HCENTER | Graphics.VCENTER);
                // This image sits at a fixed y of 45 whatever the index.
                graphics.drawImage(ComicGlobals.imgSeparators[i * 2 + 1], ComicGlobals.stage + 206, ComicGlobals.timer + 45, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        // 绘制底部图标
        graphics.drawImage(ComicGlobals.imgFavorite, ComicGlobals.stage + 35, ComicGlobals.timer + 308, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(ComicGlobals.imgNewBadge, ComicGlobals.stage + 205, ComicGlobals.timer + 308, Graphics.HCENTER | Graphics.VCENTER);
    }

    // 处理按键事件
    public final void handleKeyPressed(int action, int keyCode) {
        if (introFrames >= 30) {
            // FIRE acts on the current index before the wrap below, and that index is already
            // within 0 to 4.
            switch (action) {
                case Canvas.UP:     // 向上导航
                    selectedIndex--;
                    break;
                case Canvas.DOWN:   // 向下导航
                    selectedIndex++;
                    break;
                case Canvas.FIRE:   // 确认
                    performAction();
                    break;
            }

            // 循环处理选项边界
            if (selectedIndex < 0) selectedIndex = items.size() - 1;
            if (selectedIndex > items.size() - 1) selectedIndex = 0;

            // 处理软键
            if (keyCode == -6 || keyCode == 21 || keyCode == -21) {
                ComicGlobals.returnScreen = 10;
                ComicGlobals.screen = 14;
            }
            else if (keyCode == -7 || keyCode == 22 || keyCode == -22) {
                SorkuMedia.getInstance().exitApp();
            }
        }
    }

    // 处理指针事件
    public final void handlePointer(int x, int y) {
        // 退出按钮
        if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY) {
            SorkuMedia.getInstance().exitApp();
        }
        // A touch in the bottom-left corner does the same as the left soft key: returnScreen 10,
        // then screen 14.
        if (x < ComicGlobals.leftSoftKeyX && y > ComicGlobals.leftSoftKeyY) {
            ComicGlobals.returnScreen = 10;
            ComicGlobals.screen = 14;
        }
    }

    // 打开选中项
    public final void performAction() {
        // Each branch resets the target screen's singleton before the request, so the reply fills
        // a fresh screen. ComicGlobals.loadingTarget differs for each choice.
        ComicGlobals.freeComicsOpen = false;
        ComicGlobals.showHelp = false;

        // 0 - 免费漫画
        if (this.selectedIndex == 0) {
            // Only this entry sets freeComicsOpen; the reset above clears it for every other
            // choice.
            ComicGlobals.freeComicsOpen = true;
            ComicGlobals.isLoading = true;
            ComicGlobals.loadProgress = 0;
            ComicGlobals.loadingTarget = 15;

            // The reply to request 1 goes to ComicReaderScreen.handlePacket, which reads the cover
            // list and switches to screen 15, the loadingTarget set above.
            ComicReaderScreen.instance = null;
            new ServerRequest(1,
                          ComicGlobals.loginUrl + "FreeComic" + "," + "240-320",
                          ComicReaderScreen.getInstance(),
                          null,
                          10, true);
        }

        // 1 - 收费漫画，需登录
        if (this.selectedIndex == 1) {
            ComicGlobals.freeComicsOpen = false;
            ComicGlobals.isLoading = true;
            ComicGlobals.loadProgress = 0;
            // Without a user nothing is requested. LoginScreen is reset with the login mode
            // string, and screen 29 is shown.
            if(ComicGlobals.currentUser != null) {
                ComicGlobals.loadingTarget = 16;
                ComicListScreen.instance = null;
                new ServerRequest(1,
                              ComicGlobals.loginUrl + "ChargeComic" + "," + "1,240-320",
                              ComicListScreen.getInstance(),
                              null,
                              10, true);
            }
            else {
                LoginScreen.screenMode = "登陆";
                LoginScreen.instance = null;
                ComicGlobals.screen = 29;
            }
        }

        // 2 - MasterName
        if (this.selectedIndex == 2) {
            ComicGlobals.freeComicsOpen = false;
            ComicGlobals.isLoading = true;
            ComicGlobals.loadProgress = 0;
            ComicGlobals.loadingTarget = 23;
            MasterScreen.instance = null;
            new ServerRequest(1,
                          ComicGlobals.loginUrl + "MasterName" + "," + "240-320",
                          MasterScreen.getInstance(),
                          null,
                          10, true);
        }

        // 3 - 我的漫画，需登录
        if (this.selectedIndex == 3) {
            ComicGlobals.freeComicsOpen = false;
            ComicGlobals.isLoading = true;
            ComicGlobals.loadProgress = 0;
            if(ComicGlobals.currentUser != null){
                ComicGlobals.loadingTarget = 17;
                ComicListScreen2.instance = null;
                new ServerRequest(1,
                              ComicGlobals.loginUrl + "MyCartoon" + "," + ComicGlobals.currentUser + "," + "240-320",
                              ComicListScreen2.getInstance(),
                              null,
                              10, true);
            }
            else {
                LoginScreen.screenMode = "登陆";
                LoginScreen.instance = null;
                ComicGlobals.screen = 29;
            }
        }

        // 4 - 账户，需登录
        if (this.selectedIndex == 4) {
            ComicGlobals.freeComicsOpen = false;
            ComicGlobals.isLoading = true;
            ComicGlobals.loadProgress = 0;
            if(ComicGlobals.currentUser != null){
                ComicGlobals.loadingTarget = 19;
                MenuScreen.instance = null;
                new ServerRequest(1,
                              ComicGlobals.loginUrl + "Account" + "," + ComicGlobals.currentUser,
                              MenuScreen.getInstance(),
                              null,
                              10, true);
            }
            else {
                LoginScreen.screenMode = "登陆";
                LoginScreen.instance = null;
                ComicGlobals.screen = 29;
            }
        }

        // 5 - 打开链接
        if (this.selectedIndex == 5 && !ComicGlobals.edition.equals("2.0")) {
            SorkuMedia.openUrl("http://www.service.example/images/logo.jpg");
        }
    }

    // 加载Logo图片
    private void loadLogo() {
        try {
            // If loading fails, the stack trace is printed and logoImage stays null.
            this.logoImage = Image.createImage("/logo.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
