package com.vellatia.wifipoint.wifi.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;
import com.vellatia.wifipoint.wifi.WifiManagerActivity;
import com.vellatia.wifipoint.wifi.WifiService;
import com.vellatia.wifipoint.wifi.speed.SpeedMeasurer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestFragmentTest {
    private HttpServer server;
    private final CountDownLatch clientGone = new CountDownLatch(1);
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        WifiService.getInstance(RuntimeEnvironment.getApplication()).enableWifi();
        activity = Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the download as a slow stream of 16 KB every 5 ms (at most ~3 s), or answers 404. */
    private void startServer(final int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            if (status != 200) {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 600; i++) {
                    out.write(new byte[16 * 1024]);
                    out.flush();
                    Thread.sleep(5);
                }
            } catch (Exception e) {
                clientGone.countDown();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void showTab(int index) {
        ((ViewGroup) activity.findViewById(R.id.title_indicator)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.getFragmentManager().findFragmentByTag(activity.getString(R.string.speed_fragment))
                .getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Lets the download thread run in real time while the page's clock moves on. */
    private void run(int steps, long stepMs) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
    }

    @Test
    public void runShowsSpeedThenResultWithHint() throws Exception {
        startServer(200);
        showTab(3);
        view(R.id.btn).performClick();
        run(10, 500);
        assertTrue(Float.parseFloat(text(R.id.tv_small_speed)) > 0);
        assertEquals("", text(R.id.speed_desc));
        run(12, 500);
        String[] hints = activity.getResources().getStringArray(R.array.wifimgr_speed_hint);
        assertTrue(Arrays.asList(hints).contains(text(R.id.speed_desc)));
        assertEquals(activity.getString(R.string.wifimgr_speed_restart), text(R.id.btn));
        assertTrue(view(R.id.btn).isEnabled());
        assertTrue(clientGone.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void serverErrorShowsFailure() throws Exception {
        startServer(404);
        showTab(3);
        view(R.id.btn).performClick();
        awaitFailure();
        assertEquals(activity.getString(R.string.wifimgr_speed_restart), text(R.id.btn));
    }

    @Test
    public void connectionLostAfterAFastReadingShowsFailureAtZeroKB() throws Exception {
        startServer(200);
        showTab(3);
        view(R.id.btn).performClick();
        run(5, 500);
        assertEquals("MB/s", text(R.id.tv_small_speed_unit));
        server.stop(0);
        awaitFailure();
        assertEquals("0", text(R.id.tv_small_speed));
        assertEquals("KB/s", text(R.id.tv_small_speed_unit));
    }

    private void awaitFailure() throws InterruptedException {
        String failed = activity.getString(R.string.wifi_speed_failed_line1);
        for (int i = 0; i < 50 && !failed.equals(text(R.id.speed_desc)); i++) {
            run(1, 10);
        }
        assertEquals(failed, text(R.id.speed_desc));
    }

    @Test
    public void leavingTheTabStopsTheTest() throws Exception {
        startServer(200);
        showTab(3);
        view(R.id.btn).performClick();
        run(3, 500);
        showTab(1);
        assertTrue(clientGone.await(5, TimeUnit.SECONDS));
        run(1, 20000);
        assertEquals("", text(R.id.speed_desc));
        assertEquals(activity.getString(R.string.start_wifi_speed_test), text(R.id.btn));
    }

    @Test
    public void restartingAMeasurerEndsItsEarlierDownload() throws Exception {
        startServer(200);
        SpeedMeasurer measurer = new SpeedMeasurer(null);
        measurer.start();
        for (int i = 0; i < 100 && measurer.getDownStats().bytes == 0; i++) {
            Thread.sleep(20);
        }
        measurer.stop();
        measurer.start();
        assertTrue(clientGone.await(2, TimeUnit.SECONDS));
        long bytes = measurer.getDownStats().bytes;
        Thread.sleep(300);
        assertTrue(measurer.getDownStats().bytes > bytes);
        measurer.stop();
    }

    @Test
    public void withoutWifiOffersToTurnItOn() {
        WifiService service = WifiService.getInstance(activity);
        service.disableWifi();
        showTab(3);
        assertEquals(View.VISIBLE, view(R.id.no_wifi).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_panel).getVisibility());
        view(R.id.open_wifi).performClick();
        assertTrue(service.isWifiEnabled());
        assertEquals(View.GONE, view(R.id.no_wifi).getVisibility());
    }
}
