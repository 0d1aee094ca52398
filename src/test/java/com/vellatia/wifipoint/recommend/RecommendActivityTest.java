/*
 * Runs the recommendation screen against a local HTTPS server. A certificate for apps.example is
 * generated, and the default HttpsURLConnection socket factory is switched to trust it. https
 * traffic is routed through a small CONNECT proxy on loopback, so requests for apps.example reach
 * the local server. The server thread reads status, which the tests flip to force errors. The
 * server and proxy threads record requests and tunnels for the assertions, and tearDown undoes
 * every process-wide setting.
 */
package com.vellatia.wifipoint.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    /**
     * Two apps whose sizes, 1536 and 5242880 bytes, exercise the KB and MB forms of the size
     * label.
     */
    private static final String LIST = "[{\"id\":1,\"name\":\"甲工具\",\"size\":1536,\"pkgName\":\"com.example.one\","
            + "\"downUrl\":\"http://apps.example/one.apk\"},{\"id\":2,\"name\":\"乙工具\",\"size\":5242880,"
            + "\"pkgName\":\"com.example.two\",\"downUrl\":\"http://apps.example/two.apk\"}]";

    private HttpsServer server;
    private ServerSocket proxy;
    /**
     * Kept so tearDown can put back the process-wide default that setUp replaces.
     */
    private SSLSocketFactory defaultFactory;
    /**
     * Volatile because a test thread writes it and the server's handler thread reads it.
     */
    private volatile int status = 200;
    /**
     * Copy-on-write lists because server and proxy threads add to them while the test thread reads
     * them.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private final List<String> tunnels = new CopyOnWriteArrayList<>();

    /** Serves the list over https to clients that trust a new certificate for apps.example. */
    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        String keys = Files.createTempDirectory("keys").resolve("keys.p12").toString();
        // keytool writes a key pair whose certificate names apps.example, both as CN and as a DNS
        // SAN, so hostname checks for that host pass. waitFor blocks until the keystore file
        // exists.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys,
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=apps.example", "-ext", "SAN=dns:apps.example")
                .start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust comes from the same store, so clients accept exactly this self-signed certificate.
        // One SSLContext then serves the server's key and the client's trust.
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This replaces the default for every HttpsURLConnection created in the process
        // afterwards, not only the app's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 takes a free ephemeral port, and backlog 0 uses the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().toString());
            byte[] body = LIST.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            // For any status other than 200, a length of -1 tells HttpExchange that no body
            // follows.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(this::tunnel).start();
        // These standard JDK properties make HttpsURLConnection send a CONNECT for https URLs to
        // this proxy.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** A proxy that answers each CONNECT by piping the connection to the https server. */
    private void tunnel() {
        try {
            while (true) {
                Socket client = proxy.accept();
                BufferedReader head = new BufferedReader(new InputStreamReader(client.getInputStream(),
                        StandardCharsets.ISO_8859_1));
                tunnels.add(head.readLine());
                // The client sends its TLS bytes only after reading the 200 reply, so this reader
                // cannot buffer any of them past the blank line.
                while (!head.readLine().isEmpty()) {
                }
                client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                // Every tunnel goes to the local server, whatever host and port the CONNECT named.
                Socket upstream = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
                // Each direction is copied on its own thread so that both sides can send at the
                // same time.
                pipe(client, upstream);
                pipe(upstream, client);
            }
        } catch (IOException closed) {
        }
    }

    /**
     * Copies from one socket to the other until end of stream, then closes both. Closing them
     * makes the reverse copy fail, and that exception is swallowed.
     */
    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try (Socket in = from; Socket out = to) {
                in.getInputStream().transferTo(out.getOutputStream());
            } catch (IOException closed) {
            }
        }).start();
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        // Closing the proxy socket ends the tunnel thread, and stop(0) shuts the server down
        // without waiting.
        proxy.close();
        server.stop(0);
    }

    @Test
    public void listShowsAppsAndDownloadStarts() throws Exception {
        RecommendActivity activity = Robolectric.setupActivity(RecommendActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Rows appear only after the background load finishes, so the test polls until both rows
        // are laid out.
        waitFor(() -> list.getChildCount() == 2);

        // The proxy saw a request for apps.example on port 443, which shows the app asked for that
        // host over https.
        assertEquals("CONNECT apps.example:443 HTTP/1.1", tunnels.get(0));
        assertEquals("/wifi.txt", requested.get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("甲工具", text(list.getChildAt(0), R.id.name));
        // 1536 / 1024 = 1.5, so the size reads 1.5 KB.
        assertEquals("大小：1.5 KB", text(list.getChildAt(0), R.id.size));
        // 5242880 / 1048576 = 5, printed with one decimal as 5.0 MB.
        assertEquals("大小：5.0 MB", text(list.getChildAt(1), R.id.size));
        Button download = (Button) list.getChildAt(1).findViewById(R.id.btn);
        assertEquals("下载", download.getText().toString());

        // Clicking the second row's button should enqueue exactly one DownloadManager request, for
        // that app's downUrl.
        download.performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://apps.example/two.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void errorShowsRefreshWhichLoadsAgain() throws Exception {
        // With 500 the server sends headers only, so the load fails and the error state with a
        // refresh view is expected.
        status = 500;
        RecommendActivity activity = Robolectric.setupActivity(RecommendActivity.class);
        View refresh = activity.findViewById(R.id.refresh);
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), text(activity.findViewById(R.id.loading), R.id.loading_text));

        // Set before the click, so the reload that the refresh click starts gets the list.
        status = 200;
        refresh.performClick();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 5 seconds. The real sleep gives network threads time, and advancing the main
     * looper 20 ms runs the callbacks they posted. It returns quietly on timeout, leaving the
     * failure to the assertions that follow.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
