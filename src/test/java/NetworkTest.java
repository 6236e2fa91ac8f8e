import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

import unnamed.ComicGlobals;
import unnamed.ServerRequest;

/**
 * Job 13: loading (12) is left with the right soft key; a failed connection shows "无法建立连接。" and returns;
 * a server error (999, here an account the restarted stand-in no longer knows) shows "网络错误请重新连接" and goes back.
 */
public class NetworkTest {
    @Test
    public void leaveLoadingFailedConnectionAndServerError() throws Exception {
        Phone.boot();
        int stand_in = Phone.server.port();
        try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Phone.proxyPort(silent.getLocalPort());
            Phone.menu(0);
            Phone.await("loading", () -> ComicGlobals.screen == 12);
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals(10, ComicGlobals.screen);
        }
        // the left request ends only when its connection does, with no reply: it is sent once more to the closed
        // port and shows the failed connection; a later request would race it for hasUpdate
        Phone.await("the left request ended", () -> !ServerRequest.thread.isAlive());
        assertEquals("无法建立连接。", Phone.alert());
        int closed;
        try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = free.getLocalPort();
        }
        Phone.proxyPort(closed);
        Phone.menu(0);
        assertEquals("无法建立连接。", Phone.alert());
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);

        Phone.proxyPort(stand_in);
        Phone.register("13900000013", "1313");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.server.stop();
        Phone.serve(null);
        Phone.menu(4);
        assertEquals("网络错误请重新连接", Phone.alert());
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);
    }
}
