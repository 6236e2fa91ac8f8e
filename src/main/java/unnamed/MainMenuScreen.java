package unnamed;

import com.cn.norrilor.SorkuMedia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu, which shows an intro logo first and then the menu.
 */
public final class MainMenuScreen extends MenuCanvas {
    // 字段
    private Image logoImage;      // Logo图片
    public int selectedIndex;     // 选中项索引
    /**
     * This is static, so the intro plays once per run rather than once per instance.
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
        // The five empty items only set the wrap range, so selectedIndex stays between 0 and 4.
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
        // The logo is drawn for 31 frames (counts 0 to 30). Keys are accepted once the count
        // reaches 30, which is during the last logo frame.
        if (introFrames <= 30) {
            introFrames++;
            graphics.setColor(0);
            graphics.fillRect(0, 0, Globals.lives, Globals.coins);
            graphics.drawImage(this.logoImage, Globals.offsetX + 120, Globals.offsetY + 160, Graphics.HCENTER | Graphics.VCENTER);
        }
        else {
            drawMenu(graphics);
            Globals.paused = false;
        }
    }

    // 绘制菜单
    public final void drawMenu(Graphics graphics) {
        graphics.drawImage(Globals.imgArrowLeft, Globals.offsetX + 0, Globals.offsetY + 0, Graphics.TOP |Graphics.LEFT);

        // 只绘制当前选中项
        for (int i = this.selectedIndex; i <= this.selectedIndex; i++) {
            if (i == this.selectedIndex && Globals.showHelp) {
                graphics.drawImage(Globals.imgArrowRight, Globals.offsetX + 150, Globals.offsetY + 89 + i * 45, Graphics.HCENTER | Graphics.VCENTER);
                // Each item has two separator images, at indexes i*2 and i*2+1, so 5 items need 10
                // entries. For example, item 2 uses entries 4 and 5 at y 179.
                graphics.drawImage(Globals.imgSeparators[i * 2], Globals.offsetX + 150, Globals.offsetY + 89 + i * 45, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(Globals.imgSeparators[i * 2 + 1], Globals.offsetX + 206, Globals.offsetY + 45, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        // 绘制底部图标
        graphics.drawImage(Globals.imgFavorite, Globals.offsetX + 35, Globals.offsetY + 308, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(Globals.imgNewBadge, Globals.offsetX + 205, Globals.offsetY + 308, Graphics.HCENTER | Graphics.VCENTER);
    }

    // 处理按键事件
    public final void handleKeyPressed(int keyCode, int pressedKey) {
        if (introFrames >= 30) {
            switch (keyCode) {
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
            if (pressedKey == -6 || pressedKey == 21 || pressedKey == -21) {
                Globals.cursorY = 10;
                Globals.currentScreen = 14;
            }
            else if (pressedKey == -7 || pressedKey == 22 || pressedKey == -22) {
                SorkuMedia.getInstance().exitApp();
            }
        }
    }

    // 处理指针事件
    public final void handlePointer(int x, int y) {
        // 退出按钮
        if (x > Globals.scrollY && y > Globals.selectedIndex) {
            SorkuMedia.getInstance().exitApp();
        }
        if (x < Globals.frame && y > Globals.scrollX) {
            Globals.cursorY = 10;
            Globals.currentScreen = 14;
        }
    }

    // 打开选中项
    public final void performAction() {
        // Each branch resets the target screen's singleton before the request, so the reply fills
        // a fresh screen. Globals.itemCount differs for each choice.
        Globals.musicEnabled = false;
        Globals.showHelp = false;

        // 0 - 免费漫画
        if (this.selectedIndex == 0) {
            Globals.musicEnabled = true;
            Globals.isLoading = true;
            Globals.loadProgress = 0;
            Globals.itemCount = 15;

            ComicReaderScreen.instance = null;
            new ServerRequest(1,
                          Globals.loginUrl + "FreeComic" + "," + "240-320",
                          ComicReaderScreen.getInstance(),
                          (String)null,
                          10, true);
        }

        // 1 - 收费漫画，需登录
        if (this.selectedIndex == 1) {
            Globals.musicEnabled = false;
            Globals.isLoading = true;
            Globals.loadProgress = 0;
            // Items 1, 3 and 4 need a logged-in user. Otherwise a fresh LoginScreen in login mode
            // opens as screen 29.
            if(Globals.currentUser != null) {
                Globals.itemCount = 16;
                ComicListScreen.instance = null;
                new ServerRequest(1,
                              Globals.loginUrl + "ChargeComic" + "," + "1,240-320",
                              ComicListScreen.getInstance(),
                              (String)null,
                              10, true);
            }
            else {
                LoginScreen.screenMode = "登陆";
                LoginScreen.instance = null;
                Globals.currentScreen = 29;
            }
        }

        // 2 - MasterName
        if (this.selectedIndex == 2) {
            Globals.musicEnabled = false;
            Globals.isLoading = true;
            Globals.loadProgress = 0;
            Globals.itemCount = 23;
            MasterScreen.instance = null;
            new ServerRequest(1,
                          Globals.loginUrl + "MasterName" + "," + "240-320",
                          MasterScreen.getInstance(),
                          (String)null,
                          10, true);
        }

        // 3 - 我的漫画，需登录
        if (this.selectedIndex == 3) {
            Globals.musicEnabled = false;
            Globals.isLoading = true;
            Globals.loadProgress = 0;
            if(Globals.currentUser != null){
                Globals.itemCount = 17;
                ComicListScreen2.instance = null;
                new ServerRequest(1,
                              Globals.loginUrl + "MyCartoon" + "," + Globals.currentUser + "," + "240-320",
                              ComicListScreen2.getInstance(),
                              (String)null,
                              10, true);
            }
            else {
                LoginScreen.screenMode = "登陆";
                LoginScreen.instance = null;
                Globals.currentScreen = 29;
            }
        }

        // 4 - 账户，需登录
        if (this.selectedIndex == 4) {
            Globals.musicEnabled = false;
            Globals.isLoading = true;
            Globals.loadProgress = 0;
            if(Globals.currentUser != null){
                Globals.itemCount = 19;
                MenuScreen.instance = null;
                new ServerRequest(1,
                              Globals.loginUrl + "Account" + "," + Globals.currentUser,
                              MenuScreen.getInstance(),
                              (String)null,
                              10, true);
            }
            else {
                LoginScreen.screenMode = "登陆";
                LoginScreen.instance = null;
                Globals.currentScreen = 29;
            }
        }

        // 5 - 打开链接
        if (this.selectedIndex == 5 && !Globals.sessionToken.equals("2.0")) {
            SorkuMedia.openUrl("http://www.service.example/images/logo.jpg");
        }
    }

    // 加载Logo图片
    private void loadLogo() {
        try {
            // If loading fails, logoImage stays null and drawing the intro throws.
            this.logoImage = Image.createImage("/logo.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
