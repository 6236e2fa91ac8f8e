/*
 * Stand-in for the comic server (http://media.example/AccountServlet), which cannot be had.
 * Written from the client's code and the protocol it speaks; it is not the real server. It answers
 * every command the client sends from its own data: the catalog in stubs/catalog.txt, and the
 * accounts, points and bought chapters it keeps while it runs, and across runs in an accounts file
 * when one is named (a line "phone|password|points|comic,chapter comic,chapter..." an account).
 * The images it serves are drawn here (plain panels with text, so covers, rows, sheets and pages
 * can be told apart).
 * The client reaches it through the JVM's HTTP proxy setting; it listens on 127.0.0.1 only.
 * IncreAccount is the payment: the stand-in answers unpaid; only tests replace `payment`.
 *
 * Run: java stubs/ComicServer.java [port] [catalog] [accounts file]   (prints the port it listens on first)
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ComicServer {
    /** Points a recharge card is worth; 0 or less is unpaid. */
    public interface Payment {
        int points(String card, String cardPassword);
    }

    /** The payment stand-in answers unpaid. */
    public static volatile Payment payment = (card, cardPassword) -> -1;

    static final int ERROR = 999, OK = 0;

    static final class Comic {
        int id, category, networkId, chapters, price, pages;
        String productId, title;
    }

    static final class Account {
        String password;
        int points;
        final Set<String> chapters = new HashSet<>(); // "<comic id>,<chapter>"
    }

    private final Map<Integer, Comic> comics = new LinkedHashMap<>();
    private final Map<Integer, String[]> masters = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private String edition, downloadPage;
    private final String accountsFile;
    private final HttpServer http;

    /** accountsFile may be null: the accounts are then kept only while the stand-in runs. */
    public ComicServer(int port, String catalog, String accountsFile) throws IOException {
        this.accountsFile = accountsFile;
        if (accountsFile != null && Files.exists(Paths.get(accountsFile))) {
            for (String line : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
                String[] f = line.split("\\|", -1);
                Account account = new Account();
                account.password = f[1];
                account.points = Integer.parseInt(f[2]);
                if (!f[3].isEmpty()) account.chapters.addAll(Arrays.asList(f[3].split(" ")));
                accounts.put(f[0], account);
            }
        }
        for (String line : Files.readAllLines(Paths.get(catalog), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            if (f[0].equals("edition")) {
                edition = f[1];
                downloadPage = f[2];
            } else if (f[0].equals("master")) {
                masters.put(Integer.valueOf(f[1]), new String[] {f[2], f[3]});
            } else if (f[0].equals("comic")) {
                Comic c = new Comic();
                c.id = Integer.parseInt(f[1]);
                c.category = Integer.parseInt(f[2]);
                c.networkId = Integer.parseInt(f[3]);
                c.productId = f[4];
                c.chapters = Integer.parseInt(f[5]);
                c.price = Integer.parseInt(f[6]);
                c.pages = Integer.parseInt(f[7]);
                c.title = f[8];
                comics.put(c.id, c);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            String request = new DataInputStream(ex.getRequestBody()).readUTF();
            reply = ex.getRequestURI().getPath().endsWith("/AccountServlet") ? answer(request) : null;
        } catch (IOException | RuntimeException e) {
            reply = null;
        }
        if (reply == null) {
            status = 404;
            reply = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The reply body for one request text, or null for a command the stand-in does not know. */
    synchronized byte[] answer(String request) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (request.startsWith("cmd=2&")) {
            Map<String, String> q = new HashMap<>();
            for (String pair : request.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            content(out, q.get("productid"), q.get("part"), q.get("id"));
            return bytes.toByteArray();
        }
        String[] a = request.split(",", -1);
        Account account;
        Comic comic;
        switch (a[0]) {
            case "FreeComic":
                list(out, 0, null);
                break;
            case "ChargeComic":
                list(out, Integer.parseInt(a[1]), null);
                break;
            case "MyCartoon":
                account = accounts.get(a[1]);
                if (account == null) out.writeInt(ERROR);
                else list(out, -1, account);
                break;
            case "ComicBrief":
                comic = comics.get(Integer.valueOf(a[1]));
                if (comic == null) {
                    out.writeInt(ERROR);
                    break;
                }
                out.writeInt(OK);
                out.writeInt(comic.networkId);
                out.writeUTF(comic.productId);
                out.writeUTF(Integer.toString(comic.chapters));
                out.writeUTF(Integer.toString(comic.price));
                image(out, panel(200, 30, new Color(0xf0d080), comic.title));
                image(out, panel(214, 190, new Color(0xf8f0e0), comic.title + ": " + comic.chapters + " chapters, "
                        + (comic.price == 0 ? "free" : comic.price + " points a chapter")));
                String[] rows = new String[comic.chapters];
                for (int i = 0; i < rows.length; i++) rows[i] = "Chapter " + (i + 1);
                image(out, sheet(rows));
                break;
            case "UserSyn":
                account = accounts.get(a[1]);
                out.writeInt(OK);
                out.writeInt(a[1].equals("null") || account != null && account.password.equals(a[2]) ? 1 : 0);
                break;
            case "ComicFee":
                out.writeInt(fee(accounts.get(a[4]), comics.get(Integer.valueOf(a[1])), a[2]));
                break;
            case "ComicContent":
                content(out, a[1], a[2], a[4]);
                break;
            case "UserLogin":
                account = accounts.get(a[1]);
                signedIn(out, account != null && account.password.equals(a[2]) ? account : null);
                break;
            case "UserRegister":
                account = null;
                if (!accounts.containsKey(a[1])) {
                    account = new Account();
                    account.password = a[2];
                    accounts.put(a[1], account);
                    save();
                }
                signedIn(out, account);
                break;
            case "Account":
                account = accounts.get(a[1]);
                if (account == null) {
                    out.writeInt(ERROR);
                    break;
                }
                out.writeInt(OK);
                out.writeUTF(account.password + "," + account.points);
                break;
            case "IncreAccount":
                account = accounts.get(a[1]);
                int points = account == null ? -1 : payment.points(a[2], a[3]);
                if (points > 0) {
                    account.points += points;
                    save();
                }
                out.writeInt(points > 0 ? 1 : -1);
                break;
            case "AlterAccount":
                account = accounts.get(a[1]);
                boolean match = account != null && account.password.equals(a[2]);
                if (match) {
                    account.password = a[3];
                    save();
                }
                out.writeInt(match ? 1 : -1);
                break;
            case "EditionUpdate":
                boolean newest = a[1].equals(edition);
                out.writeInt(newest ? 1 : -1);
                out.writeUTF(newest ? "" : downloadPage);
                break;
            case "MasterName":
                out.writeInt(OK);
                String[] names = new String[masters.size()];
                int i = 0;
                for (String[] m : masters.values()) names[i++] = m[0];
                image(out, sheet(names));
                break;
            case "MasterIntro":
                String[] master = masters.get(Integer.valueOf(a[1]));
                if (master == null) {
                    out.writeInt(ERROR);
                    break;
                }
                out.writeInt(OK);
                image(out, panel(210, 250, new Color(0xe0f0f8), master[0] + ": " + master[1]));
                break;
            default:
                return null;
        }
        return bytes.toByteArray();
    }

    /** Category 0 gives the free covers, 1-6 that category's rows, -1 the rows the account has bought in. */
    private void list(DataOutputStream out, int category, Account account) throws IOException {
        List<Comic> found = new ArrayList<>();
        for (Comic c : comics.values()) {
            if (account == null ? c.category == category : bought(account, c)) found.add(c);
        }
        out.writeInt(OK);
        out.writeInt(found.size());
        for (Comic c : found) {
            out.writeInt(c.id);
            if (category == 0) {
                BufferedImage cover = panel(88, 140, new Color(0xd0e0f0), c.title);
                draw(cover, 0, 110, 88, 30, new Color(0x303030), Color.WHITE, c.chapters + " chapters");
                image(out, cover);
            } else {
                BufferedImage row = new BufferedImage(216, 30, BufferedImage.TYPE_INT_RGB);
                draw(row, 0, 0, 216, 15, Color.WHITE, Color.BLACK, c.title);
                draw(row, 0, 15, 216, 15, new Color(0x3050a0), Color.WHITE, c.title);
                image(out, row);
            }
        }
    }

    private static boolean bought(Account account, Comic c) {
        for (String chapter : account.chapters) {
            if (chapter.startsWith(c.id + ",")) return true;
        }
        return false;
    }

    private int fee(Account account, Comic comic, String chapter) throws IOException {
        if (account == null || comic == null) return 48;
        String key = comic.id + "," + chapter;
        if (!account.chapters.contains(key)) {
            if (account.points < comic.price) return 50;
            account.points -= comic.price;
            account.chapters.add(key);
            save();
        }
        return 49;
    }

    /** Block b of a chapter holds pages 3(b-1)+1 .. 3b. */
    private void content(DataOutputStream out, String productId, String chapter, String block) throws IOException {
        Comic comic = null;
        for (Comic c : comics.values()) {
            if (c.productId.equals(productId)) comic = c;
        }
        if (comic == null || comic.pages == 0) {
            out.writeInt(ERROR);
            return;
        }
        int first = 3 * (Integer.parseInt(block) - 1) + 1;
        int last = Math.min(first + 2, comic.pages);
        out.writeInt(OK);
        out.writeInt(comic.pages);
        out.writeInt(Math.max(0, last - first + 1));
        for (int page = first; page <= last; page++) {
            image(out, panel(300, 420, page % 2 == 0 ? new Color(0xfff4d0) : new Color(0xe8f8e8),
                    comic.title + " ch " + chapter + " page " + page));
        }
    }

    /** Writes every account to the accounts file, when there is one. */
    private void save() throws IOException {
        if (accountsFile == null) return;
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            Account account = e.getValue();
            lines.add(e.getKey() + "|" + account.password + "|" + account.points + "|" + String.join(" ", account.chapters));
        }
        Files.write(Paths.get(accountsFile), lines, StandardCharsets.UTF_8);
    }

    private void signedIn(DataOutputStream out, Account account) throws IOException {
        out.writeInt(OK);
        out.writeInt(account == null ? 0 : 1);
        if (account != null) out.writeUTF(account.password);
    }

    /**
     * A list of 18-px rows: plain from x 0 to 99, highlighted from x 150. The client counts height / 18 + 1
     * rows, so the last row is one pixel short.
     */
    private static BufferedImage sheet(String[] rows) {
        BufferedImage img = new BufferedImage(250, 18 * rows.length - 1, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < rows.length; i++) {
            draw(img, 0, 18 * i, 100, 18, Color.WHITE, Color.BLACK, rows[i]);
            draw(img, 100, 18 * i, 50, 18, Color.LIGHT_GRAY, Color.BLACK, "");
            draw(img, 150, 18 * i, 100, 18, new Color(0x3050a0), Color.WHITE, rows[i]);
        }
        return img;
    }

    private static BufferedImage panel(int w, int h, Color background, String text) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        draw(img, 0, 0, w, h, background, Color.BLACK, "");
        Graphics2D g = img.createGraphics();
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, w - 1, h - 1);
        int y = 16;
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() > 0 && g.getFontMetrics().stringWidth(line + " " + word) > w - 8) {
                g.drawString(line.toString(), 4, y);
                y += 14;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        g.drawString(line.toString(), 4, y);
        g.dispose();
        return img;
    }

    private static void draw(BufferedImage img, int x, int y, int w, int h, Color background, Color ink, String text) {
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(x, y, w, h);
        g.setColor(ink);
        g.setClip(x, y, w, h);
        g.drawString(text, x + 3, y + h - 4);
        g.dispose();
    }

    private static void image(DataOutputStream out, BufferedImage img) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        out.writeInt(png.size());
        png.writeTo(out);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ComicServer server = new ComicServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/catalog.txt", args.length > 2 ? args[2] : null);
        System.out.println(server.port());
    }
}
