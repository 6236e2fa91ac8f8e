/*
 * Shows a text page asking the user to order further content by SMS, and sends that SMS on
 * request. The singleton builds the order text from a fixed prefix and two trimmed paths from
 * ComicGlobals. keyPressed starts sendSms on one set of soft key codes or resume on another, and
 * also scrolls the text. sendSms runs sendMessage on a new thread; on success it returns to screen
 * 21 through GameScreen.onSelect. The sending flag makes keyPressed ignore keys while a send is
 * under way.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsOrderScreen
{

    public static final SmsOrderScreen getInstance()
    {
        if(instance == null)
            instance = new SmsOrderScreen();
        return instance;
    }

    public SmsOrderScreen()
    {
        sending = false;
        // The order text is the fixed prefix followed by the trimmed downloadPath and cachePath.
        orderCode = (new StringBuffer("SMS_ORDER_CODE")).append(ComicGlobals.downloadPath.trim()).append(ComicGlobals.cachePath.trim()).toString();
        System.out.println("???????????????????????????");
        font = Font.getFont(0, 0, 0);
        String s = "\u6B22\u8FCE\u4F7F\u7528\u793A\u4F8B\u4F20\u5A92\u7684\u624B\u673A\u6F2B\u753B\u4EA7\u54C1\u3002#\u672C\u516C\u53F8\u7684\u6240\u6709\u6F2B\u753B\u4EA7\u54C1\u8D44\u6E90\u5747\u7531\u7B7E\u7EA6\u7684\u65E5\u672C\u77E5\u540D\u6F2B\u753B\u5BB6\u7684\u6B63\u7248\u4F5C\u54C1\u53CA\u56FD\u5185\u77E5\u540D\u6F2B\u753B\u5BB6\u7684\u539F\u521B\u6F2B\u753B\u3002#\u60F3\u7EE7\u7EED\u6B23\u8D4F\u540E\u9762\u7684\u7CBE\u5F69\u5185\u5BB9\u8BF7\u53D1\u9001\u77ED\u4FE1\u6FC0\u6D3B\uFF0C\u70B9\u51FB\u201C\u7EE7\u7EED\u201D\u952E\uFF0C\u53D1\u9001\u6FC0\u6D3B\u77ED\u4FE1\uFF0C\u6B23\u8D4F\u66F4\u52A0\u7CBE\u5F69\u7684\u5185\u5BB9\uFF01##\u8D44\u8D391\u5143/\u6761\uFF0C\u4E0D\u542B\u901A\u8BAF\u8D39";
        // '#' marks line breaks in the info text, so it is turned into newlines before TextPanel
        // lays it out.
        s = s.replace('#', '\n');
        textView = new TextPanel(GameCanvas.font, null, s, ComicGlobals.screenWidth, ComicGlobals.screenHeight, 10);
    }

    public final void paint(Graphics g)
    {
        g.setFont(GameCanvas.font);
        textView.drawTextLines(g);
        g.setColor(0);
        // Black and this screen's own font, the plain medium system font, are left set for
        // whatever paints after this.
        g.setFont(font);
    }

    public final void keyPressed(int j, int k)
    {
        // While a send is running every key is ignored, including scrolling.
        if(sending)
            return;
        if(k == -6 || k == 21 || k == -21)
        {
            sending = true;
            sendSms();
        } else
        if(k == -7 || k == 22 || k == -22)
        {
            ComicGlobals.recreateScreen = true;
            resume();
        }
        // Scrolling also runs after either soft key, using the game action.
        textView.scroll(j);
    }

    private void sendSms()
    {
        System.out.println("mmmmm");
        (new Thread() {

            public final void run()
            {
                try
                {
                    // This runs off the key-event thread because opening a MessageConnection and
                    // sending on it can block, for example while the platform asks for permission.
                    int i = sendMessage(SmsOrderScreen.getOrderCode(SmsOrderScreen.this), "10660000000");
                    if(i == 1)
                    {
                        ComicGlobals.showError("\u77ED\u4FE1\u53D1\u9001\u6210\u529F");
                        ComicGlobals.screen = 21;
                        GameScreen.instance.onSelect();
                        SmsOrderScreen.setSending(SmsOrderScreen.this, false);
                    } else
                    {
                        ComicGlobals.showError("\u77ED\u4FE1\u53D1\u9001\u5931\u8D25");
                        SmsOrderScreen.setSending(SmsOrderScreen.this, false);
                    }
                }
                catch(RuntimeException runtimeexception)
                {
                    runtimeexception.printStackTrace();
                    ComicGlobals.showError("\u77ED\u4FE1\u53D1\u9001\u5931\u8D25");
                }
            }

        }
).start();
    }

    public final int sendMessage(String s, String s1)
    {
        MessageConnection conn = null;
        int result = 0;
        try
        {
            String recipient = "sms://" + s1;
            conn = (MessageConnection)Connector.open(recipient);
            TextMessage msg = (TextMessage)conn.newMessage("text");
            msg.setPayloadText(s);
            conn.send(msg);
            conn.close();
            // The result is 1 only when send completed. On any exception it is -1, and a
            // connection that was opened is closed, with errors from close ignored.
            result = 1;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            result = -1;
            if(conn != null)
                try
                {
                    conn.close();
                }
                catch(Exception e)
                {
                }
        }
        return result;
    }

    public final void resume()
    {
        ComicGlobals.inputBlocked = false;
        // Returns to reader screen 21 with input unblocked and GameScreen inactive; fireCount 1
        // matches what SceneManager.back sets for target 22.
        GameScreen.instance.active = false;
        MenuCanvas.fireCount = 1;
        ComicGlobals.screen = 21;
    }

    /**
     * These static accessors let the anonymous send thread read the order code and clear sending
     * on this instance.
     */
    public static final String getOrderCode(SmsOrderScreen smsorderscreen)
    {
        return smsorderscreen.orderCode;
    }

    public static final void setSending(SmsOrderScreen smsorderscreen, boolean flag)
    {
        smsorderscreen.sending = flag;
    }

    private TextPanel textView;
    private boolean sending;
    private String orderCode;
    private Font font;
    public static SmsOrderScreen instance;
}
