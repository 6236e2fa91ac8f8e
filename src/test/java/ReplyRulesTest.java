/*
 * Tests how the client handles server replies. Each test swaps in a local HttpServer relay or a
 * raw ServerSocket on the proxy port, or calls a handler class directly. The relay passes each
 * request body's UTF string to ComicServer.answer and replies with a chosen status and
 * Content-Type, counting requests; held makes it wait. MicroEmulator messages are gathered into
 * browser to see which pages the MIDlet asked to open. All tests share one boot and run in name
 * order (a_, aa_, b_, ba_, c_, d_, e_, ea_, f_), each starting from the screen the previous one
 * left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import unnamed.ComicGlobals;
import unnamed.ComicListScreen2;
import unnamed.ComicReaderScreen;
import unnamed.DownloadChecker;
import unnamed.GameScreen;
import unnamed.PageLoader;
import unnamed.PurchaseHandler;

/**
 * How the client takes the server's replies: failed, mistyped and late HTTP replies, 999 replies, the fee refusals,
 * the version check and an edition that is not the newest. Run in name order: the last one exits the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReplyRulesTest {
    /**
     * Filled by the message listener added in boot; ea_ and f_ search it for the download address.
     */
    static final java.util.List<String> browser = new ArrayList<>();
    /** While set, the relay holds its replies back. */
    static volatile boolean held;

    @BeforeClass
    public static void boot() {
        Message.addListener((level, title, text, thrown) -> browser.add(text));
        Phone.boot();
    }

    /** A server that relays to the stand-in but answers with the given status and Content-Type, counting requests. */
    static HttpServer relay(int status, String contentType, AtomicInteger count) throws IOException {
        // Port 0 takes a free loopback port; a backlog of 0 uses the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            count.incrementAndGet();
            // Blocks the handler thread, so the client's request stays open with no reply until
            // held is cleared.
            Phone.await("the reply let go", () -> !held);
            // The request body is one writeUTF string, the command form ComicServer.answer takes;
            // its bytes go back as the reply body.
            byte[] body = Phone.server.answer(new DataInputStream(ex.getRequestBody()).readUTF());
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        // Every MIDlet request goes through this relay until the proxy port is set again.
        Phone.proxyPort(http.getAddress().getPort());
        return http;
    }

    @Test
    public void a_non200ReplyShowsNoConnectionAndReturnsToTheRequestsState() throws Exception {
        AtomicInteger count = new AtomicInteger();
        // 203 is a success code other than 200, yet the client shows no connection.
        HttpServer http = relay(203, "text/plain;charset=utf-8", count);
        Phone.menu(0);
        assertEquals("无法建立连接。", Phone.alert());
        Phone.await("the request's state, the main menu", () -> ComicGlobals.screen == 10);
        // One request only: unlike a wrong Content-Type, a status other than 200 is not sent
        // again.
        assertEquals(1, count.get());
        http.stop(0);
    }

    @Test
    public void b_wrongContentTypeIsSentOnceMoreAndTheSecondReplyIsUsed() throws Exception {
        AtomicInteger count = new AtomicInteger();
        // A 200 reply with text/html makes the client send once more. The count then reaches 2,
        // and the covers load from the second reply.
        HttpServer http = relay(200, "text/html", count);
        Phone.freeComics();
        assertEquals(2, count.get());
        assertEquals(4, ComicReaderScreen.instance.items.size());
        http.stop(0);
        Phone.proxyPort(Phone.server.port());
    }

    @Test
    public void aa_theFirstConnectionIsClosedBeforeTheRequestIsSentOnceMore() throws Exception {
        // A backlog of 2 lets the retry's connection queue. The first reply has the wrong
        // Content-Type, so the client sends again, and the second gets 404.
        try (ServerSocket proxy = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            Phone.proxyPort(proxy.getLocalPort());
            Phone.menu(0);
            Socket first = proxy.accept();
            first.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: 4\r\n\r\nbody".getBytes("ISO-8859-1"));
            Socket second = proxy.accept();
            second.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            assertEquals("无法建立连接。", Phone.alert());
            // Reading the first connection to its end returns only once the client has closed it.
            // A connection left open fails the test with a timeout after 5 seconds.
            first.setSoTimeout(5000);
            InputStream request = first.getInputStream();
            while (request.read() != -1) ; // the first request, then the end of its connection
            first.close();
            second.close();
        }
        // Back on ComicServer's port, so the main menu and the tests after this one reach the real
        // answers.
        Phone.proxyPort(Phone.server.port());
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);
    }

    @Test
    public void ba_aComicChosenAgainWhileTheLeftRequestRunsOpensWhenThatRequestEnds() throws Exception {
        // Held before the relay starts, so the brief request gets no reply. Meanwhile RIGHT_SOFT
        // leaves loading and FIRE chooses the comic again. The screen stays 12 until held is
        // cleared and the held reply opens the brief.
        held = true;
        HttpServer http = relay(200, "text/plain;charset=utf-8", new AtomicInteger());
        Phone.press(Phone.FIRE);
        Phone.await("loading the brief", () -> ComicGlobals.screen == 12);
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
        assertEquals(12, ComicGlobals.screen);
        held = false;
        Phone.await("the brief", () -> ComicGlobals.screen == 21);
        http.stop(0);
        Phone.proxyPort(Phone.server.port());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the free comics", () -> ComicGlobals.screen == 15);
    }

    @Test
    public void c_feeRefusalsReturnToTheChapters() throws Exception {
        Phone.press(Phone.FIRE);
        Phone.await("a comic's brief", () -> ComicGlobals.screen == 21);
        // Registers 13900000050 straight on ComicServer with password 5 and 0 points; 13900000048
        // is never registered.
        Phone.server.answer("UserRegister,13900000050,5,19900101");
        for (String user : new String[] {"13900000048", "13900000050"}) {
            // Reset on each pass so the await sees this refusal's changes, not those of the pass
            // before.
            ComicGlobals.stopForwardLoad = false;
            ComicGlobals.inputBlocked = true; // as GameScreen.onFire blocks its keys before the fee request
            // Built directly, with the short 21 as the screen to return to; both users are
            // refused, one unknown and one without points.
            new PurchaseHandler("201,1,5.0," + user, GameScreen.getInstance(), (short) 21);
            Phone.await("the refusal, then the chapters again",
                    () -> ComicGlobals.stopForwardLoad && !ComicGlobals.inputBlocked && ComicGlobals.screen == 21);
            assertEquals(21, ComicGlobals.messageReturnScreen);
        }
        // The refusal left the account's points at 0.
        assertEquals("5,0", Phone.account("13900000050"));
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);
    }

    @Test
    public void d_serverErrorOnAListReturnsToTheMainMenu() {
        // An account ComicServer does not hold: the list request gets the network error,
        // ComicListScreen2.instance is cleared, and the screen is 10.
        ComicGlobals.currentUser = "13900000099";
        ComicListScreen2.requestMyCartoon();
        assertEquals("网络错误请重新连接", Phone.alert());
        assertEquals(10, ComicGlobals.screen);
        assertEquals(null, ComicListScreen2.instance);
        // Cleared so the later tests run with no user.
        ComicGlobals.currentUser = null;
    }

    @Test
    public void e_chapterWithNoPagesOnlineShowsTheNoticeAndReturnsToTheList() {
        // No pages of this chapter are online on ComicServer. The alert text is compared exactly,
        // and the screen goes to 16.
        ComicGlobals.productId = "P203";
        ComicGlobals.chapterNumbers = new String[] {"1"};
        ComicGlobals.selectedChapter = 0;
        new PageLoader().requestPage();
        assertEquals("\u6b64\u6f2b\u753b\u6ca1\u6709\u5728\u7ebf\u6570\u636e\uff0c\u8bf7\u770b\u5176\u5b83\u6f2b\u753b\uff01", Phone.alert());
        assertEquals(16, ComicGlobals.screen);
        // Leaves the charge comics so that ea_ ends on the main menu.
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void ea_theVersionCheckOpensNoPageBeforeTheServerAnswers() {
        // Called directly. The version request ends in the no-connection alert, and browser must
        // hold no download address, so no page was opened without an answer.
        DownloadChecker.requestVersion();
        assertEquals("无法建立连接。", Phone.alert());
        assertFalse(browser.toString(), browser.toString().contains("reader.example"));
        Phone.await("the main menu", () -> ComicGlobals.screen == 10);
    }

    @Test
    public void f_olderEditionOpensTheDownloadPageAndExits() {
        // An edition older than the server's makes the update open the download page and exit the
        // MIDlet, leaving MicroEmulator's launcher list on screen.
        ComicGlobals.edition = "0.9";
        // The small menu's edition-update item, reached as in EditionTest.
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.await("the launcher after exit", () -> Phone.current() instanceof List);
        assertTrue(browser.toString(), browser.toString().contains("http://www.comics.example/download/reader.jad"));
    }
}
