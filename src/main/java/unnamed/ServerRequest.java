/*
 * Sends one request on a new HttpRequestThread and routes its reply. The constructor records the
 * listener, the screen to show afterwards and the state to return to on error, optionally switches
 * the canvas to its waiting state 12, and starts the thread with this object as callback.
 * onResponse passes the stream to the listener, and showAlert reports failures, then restores the
 * return state or exits.
 */
package unnamed;

import com.cn.norrilor.SorkuMedia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * 网络请求类
 */
public final class ServerRequest {
	
    /**
     * 构造方法
     * @param method, 请求方式
     * @param dataString, 请求数据
     * @param packetListener, 响应的处理者
     * @param nextDisplayable, 响应后显示的界面
     * @param state, 出错后返回的状态
     * @param isSuspend, 是否显示等待界面
     */
    public ServerRequest(int method, String dataString, PacketListener packetListener, Displayable nextDisplayable, int state, boolean isSuspend)
    {
    	// 出错后返回的状态
    	returnState = state;
    	
        this.nextDisplayable = nextDisplayable;
        
        // 网络请求回调方法
        listener = packetListener;

        // 待处理的响应数
        pendingCount = 1;
        ComicGlobals.needsRepaint = true;
        
        if (isSuspend)
        {
        	ComicGlobals.screen = 12;
        }

    	// 创建并启动网络线程
    	thread = new HttpRequestThread(method, dataString, this);
    	
    	// The same thread is published in three static fields, so each new request replaces the
    	// previous one's reference.
    	PageLoader.loadThread = thread;
    	ComicListScreen.loaderThread = thread;

        thread.start();
    }

    /**
     * 返回方法
     * @param responseCode
     * @param objStream, 返回的数据流
     */
    public final void onResponse(int responseCode, DataInputStream objStream)
    {
        // pendingCount starts at 1 and never drops below 0, so nextDisplayable is shown on every
        // response once it reaches 0, provided no alert has set hasUpdate.
        if (pendingCount > 0)
        {
        	--pendingCount;
        }

        // 判断通讯模块是否传回数据
        try {
        	if (listener instanceof PacketListener)
        	{
        		// 调用监听者的处理方法
        	    listener.handlePacket(responseCode, objStream);

        	    if (ComicGlobals.hasUpdate)
        	    {
        	    	return;
        	    }
        	    
                if (pendingCount == 0)
                {
                    // 判断显示界面是否存在
                    if (nextDisplayable instanceof Displayable)
                    {
                    	// 切换到显示界面
                        SorkuMedia.getInstance().showScreen(nextDisplayable);
                    }
                }
            }
        	else
            {
                showAlert(responseCode, 103, "数据取得失败！");
            }
        } catch (IOException e) {
            e.printStackTrace();
            showAlert(responseCode, 101, "无法建立连接。");
        }
    }

    /**
     * 提示框命令方法
     * @param mode
     * @param code
     * @param message
     */
    public final void showAlert(int mode, int code, String message)
    {
    	// 激活更新命令
    	ComicGlobals.hasUpdate = true;
    	
        // 声明一个Alert对象
        Alert alert = null;

        if (code >= 100)
        {
            alert = new Alert("错误", message, null, AlertType.ERROR);
        }
        else
        {
            alert = new Alert("通知", message, null, AlertType.INFO);
        }
        
        SorkuMedia.getInstance().showScreen(alert);
        // mode is the response code from onResponse; for 0 it pauses 3 s and calls exitApp. The 1
        // s pause and the return to returnState follow for every mode, with showHelp also set when
        // that state is 10.
        if (mode == 0)
        {
            try {
            	// 线程休眠三秒钟
                Thread.sleep(3000);
            } catch (Exception e) {}
            
            // 关闭程序
            SorkuMedia.getInstance().exitApp();
        }
        
        try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
 
        
        if (returnState == 10)
        {
        	ComicGlobals.showHelp = true;
        }
        
        ComicGlobals.inputBlocked = false;
        ComicGlobals.screen = returnState;
    }

    private PacketListener listener;
    private Displayable nextDisplayable;
    private int returnState;

    private int pendingCount = 0;

    // 数据包线程
    public static HttpRequestThread thread;
}
