/*
 * Implements a numeric-only phone login and registration form drawn onto the shared game canvas in
 * its state 29. The static screenMode selects the form: "登陆" shows phone and password with two
 * buttons, and "注册" adds a confirm password and an 8-digit birth date. handleKey moves focus with
 * the direction keys, appends digits from the number keys to the field picked by fieldIndex,
 * deletes the last digit on one set of soft keys and leaves on the other. FIRE sends the form
 * through ServerRequest with this singleton as its PacketListener, and handlePacket reads the
 * reply. Typed text lives in the instance, so setting instance to null, as several paths do,
 * clears every field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 登录屏界面类
 */
public final class LoginScreen extends Canvas implements PacketListener
{
	/**
	 * Static so it survives the instance being discarded; it must be set to a mode string before
	 * drawScreen or handleKey runs, as both call equals on it.
	 */
	public static String screenMode = null;
	
	// 当前输入框索引
	private int fieldIndex = 0;
	
	// 当前按钮索引
	private int buttonIndex = 0;
	
	// 输入框最大长度
	private int maxFieldLength = 11;;
	
	// 编号最大长度
	private int maxCodeLength =8;
	
	// 手机号码
	public StringBuffer phone = new StringBuffer("");
	
	// 登录密码
	public StringBuffer password = new StringBuffer("");
	
	// 确认密码
	public StringBuffer confirmPassword = new StringBuffer("");
	
	// 出生日期
	public StringBuffer birthDate = new StringBuffer("");
	
	// 对象声明
	public static LoginScreen instance;
	
	/**
	 * 取得登录屏的实例化对象
	 * @return
	 */
	public static final LoginScreen getInstance()
	{
		// Lazily created; after any path sets instance to null, the next call builds an empty form
		// with fieldIndex and buttonIndex back at 0.
		if (instance == null)
		{
			instance = new LoginScreen();
		}
		return instance;
	}
	
	/**
	 * 绘制游戏画面方法
	 */
	public final void drawScreen(Graphics g)
	{
		// 判断当前的界面模式
		if (screenMode.equals("登陆"))
		{
            // isLoading makes the corner image appear on one draw only: it is drawn at the screen
            // center (anchor 3 is horizontal plus vertical centering) and the flag is cleared at
            // once.
            if (ComicGlobals.isLoading)
            {
            	ComicGlobals.isLoading = false;
            	g.drawImage(ComicGlobals.imgCorner, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
            }
			
			g.drawImage(ComicGlobals.imgCursor, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
			
			// Digits are drawn at a fixed 8 px pitch, as the cursor maths shows: with phone "123"
			// focused, the cursor sits at stage + 88 + 3*8 = stage + 112. The cursor disappears
			// once the focused field holds 11 digits.
			ComicGlobals.drawDigits(this.phone.toString(), ComicGlobals.stage + 88, ComicGlobals.timer + 119, true, g);
			ComicGlobals.drawDigits(this.password.toString(), ComicGlobals.stage + 88, ComicGlobals.timer + 153, true, g);
			
			// 输入光标
			if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
			{
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 88 + this.phone.length()*8, ComicGlobals.timer + 119, 0);
			}
			else if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
			{
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 88 + this.password.length()*8, ComicGlobals.timer + 153, 0);
			}
			
			// buttonIndex 0 highlights the left button at stage + 75 and 1 the right one at stage
			// + 165; LEFT and RIGHT set it, and FIRE acts on it.
			if (this.buttonIndex == 0)
			{
				g.drawImage(ComicGlobals.imgBanner, ComicGlobals.stage + 75, ComicGlobals.timer + 209, 3);
			}
			else if (this.buttonIndex == 1)
			{
				g.drawImage(ComicGlobals.imgBanner, ComicGlobals.stage + 165, ComicGlobals.timer + 209, 3);
			}
		}
		else if (screenMode.equals("注册"))
		{
			// 绘制屏幕的部分
			g.drawImage(ComicGlobals.imgLogo, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
			g.drawImage(ComicGlobals.imgFrames[4], ComicGlobals.stage + 40, ComicGlobals.timer + 11, 3);
			g.drawImage(ComicGlobals.imgTitle, ComicGlobals.stage + 120, ComicGlobals.timer + 160, 3);
			
			ComicGlobals.drawDigits(this.phone.toString(), ComicGlobals.stage + 72, ComicGlobals.timer + 75, true, g);
			ComicGlobals.drawDigits(this.password.toString(), ComicGlobals.stage + 72, ComicGlobals.timer + 106, true, g);
			ComicGlobals.drawDigits(this.confirmPassword.toString(), ComicGlobals.stage + 72, ComicGlobals.timer + 137, true, g);
			
			// The birth date is shown in groups of 4, 2 and the rest at x offsets 72, 138 and 181:
			// "1990051" draws "1990", "05" and "1", and a 5-digit value such as "19900" draws
			// "1990" and "0".
			if (this.birthDate.length() <= 4)
			{
				ComicGlobals.drawDigits(this.birthDate.toString(), ComicGlobals.stage + 72, ComicGlobals.timer + 168, true, g);
			}
			if (this.birthDate.length() > 4 && this.birthDate.length() < 6)
			{
				ComicGlobals.drawDigits(this.birthDate.toString().substring(0, 4), ComicGlobals.stage + 72, ComicGlobals.timer + 168, true, g);
				ComicGlobals.drawDigits(this.birthDate.toString().substring(4), ComicGlobals.stage + 138, ComicGlobals.timer + 168, true, g);
			}
			if (this.birthDate.length() >= 6)
			{
				ComicGlobals.drawDigits(this.birthDate.toString().substring(0, 4), ComicGlobals.stage + 72, ComicGlobals.timer + 168, true, g);
				ComicGlobals.drawDigits(this.birthDate.toString().substring(4, 6), ComicGlobals.stage + 138, ComicGlobals.timer + 168, true, g);
				ComicGlobals.drawDigits(this.birthDate.toString().substring(6), ComicGlobals.stage + 181, ComicGlobals.timer + 168, true, g);
			}
			
			// 输入光标
			if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
			{
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 72 + this.phone.length()*8, ComicGlobals.timer + 75, 0);
			}
			else if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
			{
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 72 + password.length()*8, ComicGlobals.timer + 106, 0);
			}
			else if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
			{
				g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 72 + confirmPassword.length()*8, ComicGlobals.timer + 137, 0);
			}
			else if (this.fieldIndex == 3 && this.birthDate.length() < this.maxFieldLength)
			{
				// The cursor follows the same grouping: with 5 digits it sits at stage + 138 + (5
				// - 4)*8 = stage + 146, and with all 8 digits none of these branches draws it.
				if (this.birthDate.length() < 4)
				{
					g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 72 + birthDate.length()*8, ComicGlobals.timer + 168, 0);
				}
				else if (this.birthDate.length() < 6)
				{
					g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 138 + (birthDate.length()-4)*8, ComicGlobals.timer + 168, 0);
				}
				else if (this.birthDate.length() < 8)
				{
					g.drawImage(ComicGlobals.imgDigitsHighlighted[10], ComicGlobals.stage + 181 + (birthDate.length()- 6)*8, ComicGlobals.timer + 168, 0);
				}
			}
		} 
		else if (screenMode.equals("恢复"))
		{
			
		}
	    
		// 绘制按键说明
		g.drawImage(ComicGlobals.imgTick, ComicGlobals.stage + 0, ComicGlobals.timer + 298, 20);
		// The soft-key bar is drawn in every mode; imgTick uses anchor 20 (top left) at timer +
		// 298, the same line below which touches count as soft keys on a 320-high screen.
		g.drawImage(ComicGlobals.imgMenuBar, ComicGlobals.stage + 35, ComicGlobals.timer + 308, 3);
		g.drawImage(ComicGlobals.imgLabel, ComicGlobals.stage + 205, ComicGlobals.timer + 307, 3);
		
		// loadProgress is a shared counter bumped on every draw; handlePacket and the failure
		// paths reset it to 0.
		ComicGlobals.loadProgress++;
	}
	
	/**
	 * Nothing is drawn through this Canvas's own paint; the form appears only through drawScreen
	 * with the game canvas's Graphics.
	 */
	public final void paint(Graphics g) {}
	
	/**
	 * 触屏响应事件
	 * @param x
	 * @param y
	 */
	public final void handlePointer(int x, int y)
	{
		// 按键响应判断
		if (x > ComicGlobals.rightSoftKeyX && y > ComicGlobals.rightSoftKeyY)
		{
			// 确定功能实现
			ComicGlobals.screen = 10;
		}
		// Touches in the bottom-left soft-key zone delete the last digit of the focused field,
		// like the delete keys in handleKey. The right zone above only switches to state 10 and,
		// unlike returnToHome, keeps this instance and its typed text.
		if (x < ComicGlobals.leftSoftKeyX && y > ComicGlobals.leftSoftKeyY)
		{
			if (this.fieldIndex == 0 && this.phone.length() > 0)
			{
				// delete(length - 1, length) removes one trailing character; the length check
				// leaves an empty field untouched.
				this.phone.delete(this.phone.length() - 1, this.phone.length());
			}
			if (this.fieldIndex == 1 && this.password.length() > 0)
			{
				this.password.delete(this.password.length() - 1, this.password.length());
			}
			if (this.fieldIndex == 2 && this.confirmPassword.length() > 0)
			{
				this.confirmPassword.delete(this.confirmPassword.length() - 1, this.confirmPassword.length());
			}
			if (this.fieldIndex == 3 && this.birthDate.length() > 0)
			{
				this.birthDate.delete(this.birthDate.length() - 1, this.birthDate.length());
			}
		}
	}
	
	/**
	 * Input is handled in a fixed order: soft-key codes, then the game action, then clamping
	 * fieldIndex, then digit entry. One key can carry both a digit code and a game action, so more
	 * than one stage may act on the same press.
	 */
	public final void handleKey(int gameAction, int keyCode)
	{
		// These key codes delete one digit from the focused field, and the next branch's codes
		// leave through returnToHome; either way the game action switch below still runs.
		if (keyCode == -6 || keyCode == 21 || keyCode == -21)
		{
			if (this.fieldIndex == 0 && this.phone.length() > 0)
			{
				this.phone.delete(this.phone.length() - 1, this.phone.length());
			}
			if (this.fieldIndex == 1 && this.password.length() > 0)
			{
				this.password.delete(this.password.length() - 1, this.password.length());
			}
			if (this.fieldIndex == 2 && this.confirmPassword.length() > 0)
			{
				this.confirmPassword.delete(this.confirmPassword.length() - 1, this.confirmPassword.length());
			}
			if (this.fieldIndex == 3 && this.birthDate.length() > 0)
			{
				this.birthDate.delete(this.birthDate.length() - 1, this.birthDate.length());
			}
		}
		else if (keyCode == -7 || keyCode == 22 || keyCode == -22)
		{
			returnToHome();
		}
		
		{
			// 方向键与确定键
			switch (gameAction)
			{
				// With the usual MIDP mapping, keys 2, 8, 4, 6 and 5 (codes 50, 56, 52, 54, 53)
				// also report UP, DOWN, LEFT, RIGHT and FIRE; the key code checks make those keys
				// type digits only, leaving navigation and submit to the dedicated keys.
				case Canvas.UP:
					if (keyCode != 50)
					{
						// fieldIndex may step out of range here; the clamp after the switch pulls
						// it back.
						this.fieldIndex--;
					}
					break;
				case Canvas.DOWN:
					if (keyCode != 56)
					{
						this.fieldIndex++;
					}
					break;
				case Canvas.LEFT:
					if (keyCode != 52)
					{
						this.buttonIndex = 0;
					}
					break;
				case Canvas.RIGHT:
					if (keyCode != 54)
					{
						this.buttonIndex = 1;
					}
					break;
				case Canvas.FIRE:
					if (keyCode != 53)
					{
						if (screenMode.equals("登陆"))
						{
							// The login request is loginUrl followed by
							// "UserLogin,phone,password", so phone 12345678901 and password 4321
							// give "UserLogin,12345678901,4321" after the URL. The canvas moves to
							// state 12 while waiting and returns to 29 on error.
							if (buttonIndex == 0)
							{
								// 网络请求
							    new ServerRequest(1, new StringBuffer(String.valueOf(ComicGlobals.loginUrl)).append("UserLogin").append(",").append(this.phone.toString())
							    .append(",").append(this.password.toString()).toString(), getInstance(), null, 29, true);
							}
							else if(buttonIndex ==1){
								// Switching to register keeps the phone and password already
								// typed; the clamp below then allows fieldIndex up to 3.
								screenMode = "注册";
							}
						}
						else if (screenMode.equals("注册"))
						{
							// Registration needs an 11-digit phone, matching passwords and an
							// 8-digit date whose characters 4–5 parse below 13 and 6–7 below 32;
							// "19900512" passes with month 5 and day 12. parseInt cannot fail here
							// because only digits are ever appended.
							if (this.phone.length() == 11 && this.password.toString().equals(this.confirmPassword.toString()) 
								&& this.birthDate.length() == 8 && Integer.parseInt(this.birthDate.toString().substring(4, 6)) < 13 
								&& Integer.parseInt(this.birthDate.toString().substring(6, 8)) < 32) 
							{
								// 网络请求	
							    new ServerRequest(1, new StringBuffer(String.valueOf(ComicGlobals.loginUrl)).append("UserRegister").append(",").append(this.phone.toString())
							        .append(",").append(this.password.toString())
							        .append(",").append(this.birthDate.toString()).toString(), getInstance(), null, 29, true);
							}
							else
							{
								// On failed validation the whole form is discarded, so all typed
								// digits are lost, while the static mode stays on register; the
								// canvas moves to state 28 with messageReturnScreen set to 29.
								instance = null;
								System.gc();
								screenMode = "注册";
								ComicGlobals.messageReturnScreen = 29;
								ComicGlobals.loadProgress = 0;
								ComicGlobals.requestSucceeded = false;
								ComicGlobals.screen = 28;
							}
						}
						else if (screenMode.equals("恢复"))
						{
							
						}
					}
					break;
				default:
					break;
			}
		}
		
		// Clamping keeps fieldIndex within 0–1 for login and 0–3 for register.
		if (screenMode.equals("登陆") || screenMode.equals("恢复"))
        {
			if (this.fieldIndex < 0)
			{
				this.fieldIndex = 0;
			}
			if (this.fieldIndex > 1)
			{
				this.fieldIndex = 1;
			}
        }
		else if (screenMode.equals("注册"))
		{
			if (this.fieldIndex < 0)
			{
				this.fieldIndex = 0;
			}
			if (this.fieldIndex > 3)
			{
				this.fieldIndex = 3;
			}
		}
		
        // Codes 48 to 57 are the MIDP number keys 0 to 9. Each case appends its digit to the
        // focused field while it is under its limit, 11 for phone and both passwords and 8 for the
        // birth date, so a ninth date digit is dropped.
        if (keyCode >= 48 && keyCode <= 57)
        {
        	switch (keyCode)
            {
	            case 48:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("0");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("0");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("0");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("0");
	            	}
	            	break;
	            case 49:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("1");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("1");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("1");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("1");
	            	}
	            	break;
	            case 50:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("2");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("2");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("2");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("2");
	            	}
	            	break;
	            case 51:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("3");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("3");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("3");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("3");
	            	}
	            	break;
	            case 52:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("4");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("4");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("4");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("4");
	            	}
	            	break;
	            case 53:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("5");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("5");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("5");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("5");
	            	}
	            	break;
	            case 54:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("6");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("6");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("6");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("6");
	            	}
	            	break;
	            case 55:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("7");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("7");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("7");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("7");
	            	}
	            	break;
	            case 56:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("8");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("8");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("8");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("8");
	            	}
	            	break;
	            case 57:
	            	if (this.fieldIndex == 0 && this.phone.length() < this.maxFieldLength)
	            	{
	            		this.phone.append("9");
	            	}
	            	if (this.fieldIndex == 1 && this.password.length() < this.maxFieldLength)
	            	{
	            		this.password.append("9");
	            	}
	            	if (this.fieldIndex == 2 && this.confirmPassword.length() < this.maxFieldLength)
	            	{
	            		this.confirmPassword.append("9");
	            	}
	            	if (this.fieldIndex == 3 && this.birthDate.length() < this.maxCodeLength)
	            	{
	            		this.birthDate.append("9");
	            	}
	            	break;
	            default:
	            	break;
            }
        }
	}
	
	/**
	 * 网络请求响应
	 * @param mode
	 * @param objStream
	 */
	public final void handlePacket(int mode, DataInputStream objStream) throws IOException
	{
		// 判断请求是否失败
		int responseCode = objStream.readInt();
		// A first int of 999 marks a failed request: the stream is closed, an error is shown and
		// the form is discarded through returnToHome before anything else is read.
		if (responseCode == 999)
		{
			// 关闭通道中数据
			if (objStream != null)
			{
				objStream.close();
			}
			// 请求失败
			ComicGlobals.showError("网络错误请重新连接");
			returnToHome();
			return;
		}
		
		// 判断请求是否成功
		int isSucceed = objStream.readInt();
		// A second int of 1 means success; the following UTF string is stored as
		// ComicGlobals.password in place of the typed one, and the typed phone becomes
		// currentUser.
		if (isSucceed == 1)
		{
			ComicGlobals.currentUser = this.phone.toString();
			ComicGlobals.password = objStream.readUTF();
			
			ComicGlobals.freeComicsOpen = false;
			ComicGlobals.loadProgress = 0; 
			ComicGlobals.loadingTarget = 16;
			// Clearing ComicListScreen.instance before getInstance below drops the previous list
			// screen; the object getInstance returns receives the "ChargeComic,1,240-320" reply,
			// and that request's error path returns to state 10.
			ComicListScreen.instance = null;
			
			// 进入漫画更新界面
			new ServerRequest(1, new StringBuffer(String.valueOf(ComicGlobals.loginUrl)).append("ChargeComic").append(",").append("1,240-320")
				.toString(), ComicListScreen.getInstance(), null, 10, true);
		}
		else
		{
			// 请求失败
			instance = null;
			// Any other status discards the form and moves to state 28 with a return to state 29;
			// screenMode is left as it was, so the user comes back to the same mode with empty
			// fields.
			System.gc();
			
			ComicGlobals.messageReturnScreen = 29;
			ComicGlobals.loadProgress = 0;
			ComicGlobals.requestSucceeded = false;
			ComicGlobals.screen = 28;
		}
	}

	/**
	 * 返回到主页面
	 */
	private void returnToHome()
	{
		// Discarding the instance clears every field; screenMode is static and not reset, so the
		// form reopens in its last mode.
		instance = null;
		System.gc();
		
		ComicGlobals.showHelp = true;
		ComicGlobals.screen = 10;
	}
}
