/*
 * Runs one HTTP POST on its own thread and hands the reply to a ServerRequest. The URL is split at
 * its first '?': the part before it is the endpoint, and the part after it is the body, written
 * with writeUTF. If the first reply's Content-Type is not exactly text/plain;charset=utf-8, the
 * request is sent once more on a new connection. Failures set the shared ComicGlobals.hasUpdate
 * flag. The finally block closes the stream and the connection after the callback returns.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpRequestThread extends Thread {
    private String url;
    private ServerRequest callback;
    private int requestId;
    private boolean cancelled = false;

    public HttpRequestThread(int requestId, String url, ServerRequest callback) {
        this.requestId = requestId;
        this.url = url;
        this.callback = callback;
        // Clears the shared failure flag at creation, so screens polling ComicGlobals.hasUpdate see
        // only this request's outcome.
        ComicGlobals.hasUpdate = false;
    }

    public final void run() {
        HttpConnection connection = null;
        DataInputStream dataInput = null;
        try {
            int separatorIndex;
            // The URL must contain '?'. Without one, indexOf gives -1, substring throws, and the
            // general catch sets the failure flag without showing an alert.
            separatorIndex = this.url.indexOf("?");
            System.out.println("url==" + this.url);
            System.currentTimeMillis();

            connection = (HttpConnection)Connector.open(this.url.substring(0, separatorIndex));
            connection.setRequestProperty("X-Online-Host", "mobi.service.example:8080");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestMethod("POST");
            connection.setRequestMethod("POST");

            // Stops before sending if another request has already set the shared failure flag; the
            // finally block still closes the connection.
            if (ComicGlobals.hasUpdate) return;

              String dataString = this.url.substring(separatorIndex + 1, this.url.length());
              System.out.println("message::::::::" + dataString);
              DataOutputStream dataOutput = connection.openDataOutputStream();
              // writeUTF sends a two-byte length followed by modified UTF-8, so the server
              // receives a length-prefixed string.
              dataOutput.writeUTF(dataString);
              dataOutput.close();

            // 第一次请求后检查 Content-Type，如果不是text/plain;charset=utf-8，重新发送一次请求
            String contentType = connection.getHeaderField("Content-Type");
            // getHeaderField makes the first request go out. A missing header (null) also fails
            // this exact, case-sensitive match. The second reply's type is not checked.
            if (!"text/plain;charset=utf-8".equals(contentType)) {
                connection.close();
                connection = (HttpConnection)Connector.open(this.url.substring(0, separatorIndex));
                connection.setRequestProperty("X-Online-Host", "mobi.service.example:8080");
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestMethod("POST");

                String dataString2 = this.url.substring(separatorIndex + 1, this.url.length());
                DataOutputStream dataOutput2 = connection.openDataOutputStream();
                dataOutput2.writeUTF(dataString2);
                dataOutput2.close();
              }

            int responseCode = connection.getResponseCode();

            if (responseCode != 200) {
                ComicGlobals.hasUpdate = true;
                this.callback.showAlert(this.requestId, 101, "无法建立连接。");
                return;
            }

            if (this.cancelled) {
                if (connection != null) {
                    try {
                        connection.close();
                        connection = null;
                    } catch (IOException ignored) {} // 关闭 HttpConnection 时忽略异常
                }
                return;
            }

            dataInput = connection.openDataInputStream();
            // onResponse must read everything it needs before it returns, because finally closes
            // the stream right after.
            this.callback.onResponse(this.requestId, dataInput);

        } catch (IOException ioException) {
            ComicGlobals.hasUpdate = true;
            this.callback.showAlert(this.requestId, 101, "无法建立连接。");
        } catch (Exception e) {
            // Exceptions other than IOException only set the flag; no alert is shown.
            ComicGlobals.hasUpdate = true;
        } finally {
            if (dataInput != null) {
                try {
                    dataInput.close();
                } catch (IOException ignored) {} // 关闭 InputStream 时忽略异常
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ignored) {} // 关闭 HttpConnection 时忽略异常
            }
        }
    }
}
