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

import com.sun.net.httpserver.HttpServer;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    private static final String LIST = "[{\"id\":1,\"name\":\"甲工具\",\"size\":1536,\"pkgName\":\"com.example.one\","
            + "\"downUrl\":\"http://apps.example/one.apk\"},{\"id\":2,\"name\":\"乙工具\",\"size\":5242880,"
            + "\"pkgName\":\"com.example.two\",\"downUrl\":\"http://apps.example/two.apk\"}]";

    private HttpServer server;
    private volatile int status = 200;
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().toString());
            byte[] body = LIST.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void listShowsAppsAndDownloadStarts() throws Exception {
        RecommendActivity activity = Robolectric.setupActivity(RecommendActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("http://apps.example/wifi.txt", requested.get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("甲工具", text(list.getChildAt(0), R.id.name));
        assertEquals("大小：1.5 KB", text(list.getChildAt(0), R.id.size));
        assertEquals("大小：5.0 MB", text(list.getChildAt(1), R.id.size));
        Button download = (Button) list.getChildAt(1).findViewById(R.id.btn);
        assertEquals("下载", download.getText().toString());

        download.performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://apps.example/two.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void errorShowsRefreshWhichLoadsAgain() throws Exception {
        status = 500;
        RecommendActivity activity = Robolectric.setupActivity(RecommendActivity.class);
        View refresh = activity.findViewById(R.id.refresh);
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), text(activity.findViewById(R.id.loading), R.id.loading_text));

        status = 200;
        refresh.performClick();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
