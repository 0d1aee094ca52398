/*
 * Measures throughput by streaming data and adding the bytes moved, and the milliseconds they
 * took, into a SpeedStats, whose getSpeed turns them into bytes per second. start() resets
 * downStats and launches a DownloadTask thread that calls measureDownload. stop() clears the
 * volatile working flag, which both transfer loops check before each step. Failures of either
 * transfer go to the listener's onError, and clearListener drops that listener so errors are only
 * printed. measureUpload writes only while working is true, so it sends nothing beyond its
 * handshake unless start() has set the flag.
 */
package com.vellatia.wifipoint.wifi.speed;

import com.vellatia.wifipoint.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Measures download/upload speed
 */
public class SpeedMeasurer {

    private final static String TAG = "WifiSpeedMeasure";


    private final static boolean ENABLED = true;
    private static final int DEFAULT_TIMEOUT = 1000;

    /**
     * An inner class, so each instance belongs to a SpeedMeasurer; reset puts every field back to
     * its initial value.
     */
    public class SpeedStats {
        private long startTime = 0;
        public long bytes = 0;
        public long timeMs = 0;
        private long chunkSize = 1024;
        private int attemptCount = 0;

        public void reset() {
            startTime = 0;
            bytes = 0;
            timeMs = 0;
            chunkSize = 1024;
            attemptCount = 0;
        }

        /**
         * Whole bytes per second, truncated: 500000 bytes over 2000 ms gives 250000. With no time
         * recorded it returns 0 rather than dividing by zero.
         */
        public long getSpeed() {
            return timeMs != 0 ? (bytes * 1000) / timeMs : 0;
        }
    }

    /**
     * Called on the measuring thread, with the exception that ended a transfer.
     */
    public interface ErrorListener {
        public void onError(Exception e);
    }

    /**
     * Package-private so DownloadTask can pass it in; the download thread writes it while callers
     * read it through getDownStats.
     */
    SpeedStats downStats = new SpeedStats();
    private SpeedStats upStats = new SpeedStats();
    public ErrorListener listener;
    /**
     * Volatile so that a change made on another thread is seen at the loops' next check.
     */
    private volatile boolean working = false;
    private volatile int attempts = 0;
    /** The thread of the latest start(); a download on any other thread ends. */
    private volatile Thread worker;

    public SpeedMeasurer(ErrorListener listener) {
        this.listener = listener;
    }

    public SpeedStats getDownStats() {
        return this.downStats;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Only clears the flag. A download blocked in read notices it after that read returns, which
     * can take up to the 10 s read timeout.
     */
    public void stop() {
        working = false;
    }

    /**
     * Only downStats is cleared. Each call starts a new download thread, and the thread of an
     * earlier call ends before its next read.
     */
    public void start() {
        // Set before the thread starts, so the new read loop sees true at its first check.
        working = true;
        attempts = 0;

        downStats.reset();

        // Assigned before start(), so the new thread's first check already finds itself as the
        // worker.
        worker = new Thread(new DownloadTask(this));
        worker.start();
    }

    /**
     * Connects with up to two attempts, then reads 1 KB at a time into stats in windows of at
     * least 20 ms. It also sets stats.chunkSize to the reported content length, which
     * HttpURLConnection gives as -1 when the length is unknown.
     */
    public void measureDownload(String dataURL, SpeedMeasurer.SpeedStats stats) {
        InputStream in = null;
        HttpURLConnection connection = null;
        Logger.log(TAG, "URL_DOWN : " + dataURL);
        final int CONNECT_ATTEMPTS = 2;
        final int TIMEOUT_CONNECT_MS = 2000;
        final int TIMEOUT_READ_MS = 10000;
        int connectAttempt = 0;
        try {
            // retry the connection until it is open or the attempts run out
            while (true) {
                try {
                    URL url = new URL(dataURL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(TIMEOUT_CONNECT_MS);
                    connection.setReadTimeout(TIMEOUT_READ_MS);

                    int contentLength = connection.getContentLength();
                    in = connection.getInputStream();
                    stats.chunkSize = contentLength;
                    // Raising the counter to the limit marks success, so the check after this try
                    // leaves the retry loop.
                    connectAttempt = CONNECT_ATTEMPTS;

                } catch (IOException ioe) {
                    try {
                        if (in != null) {
                            in.close();
                            in = null;
                        }
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    connectAttempt++;
                    if (connectAttempt == CONNECT_ATTEMPTS) {
                        throw ioe;
                    }
                    Logger.log(TAG, "down CONNECT_ATTEMPT:" + connectAttempt);
                }
                if( connectAttempt >= CONNECT_ATTEMPTS) {
                    break;
                }
            }
            // Bytes read since packetStart that are not yet added to stats.
            int packetSize = 0;
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
        long packetTime = 0;
            long packetStart = System.currentTimeMillis();
            // Stops at end of stream, when stop() clears working or when a later start() runs
            // another download. Bytes from a final window under 20 ms are never added.
            while (working && worker == Thread.currentThread() && ((bytesRead = in.read(buffer)) != -1)) {
                packetTime = System.currentTimeMillis() - packetStart;
                packetSize += bytesRead;
                // For example, 1024-byte reads arriving every 5 ms reach 20 ms on the fourth read,
                // so 4096 bytes and 20 ms are added and a new window starts.
                if (packetTime >= 20) {
                    stats.bytes += packetSize;
                    stats.timeMs += packetTime;
                    packetStart = System.currentTimeMillis();
                    packetSize = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The listener is copied to a local first, so a clearListener on another thread
            // between the null check and the call cannot leave a null to call.
            ErrorListener listener = this.listener;
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            Logger.log(TAG, "down working:" + working);
            // Ending for any reason, including an error, leaves working false, unless a later
            // start() runs another download.
            if (working && worker == Thread.currentThread()) {
                working = false;
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a TCP socket with up to two attempts and sends a handshake string. It then writes 1 KB
     * blocks while working is true, adding them to stats in windows of at least 20 ms, as the
     * download does. It does not check worker, so it ends only on stop(), on an error, or when
     * another transfer's finally clears working.
     */
    public void measureUpload(final String HOST_UP ,
                       final int PORT_UP, SpeedMeasurer.SpeedStats stats) {
        Socket socket = null;
        OutputStream out = null;
        long packetStart;
        int packetSize;
        long packetTime;
        final byte[] buffer = new byte[1024];
        final String HANDSHAKE = "quickbird_speedtest";

        final int CONNECT_ATTEMPTS = 2;
        final int TIMEOUT_CONNECT_MS = 2000;
        final int TIMEOUT_READ_MS = 10000;
        Logger.log(TAG, "URL_UP : " + HOST_UP + ", PORT_UP : " + PORT_UP);
        // 1024 * 100 * 1024 = 104857600 bytes.
        stats.chunkSize = 1024 * 100 * 1024;
        int connectAttempt = 0;
        try {
            // retry the connection until it is open or the attempts run out
            while (true) {
                try {
                    socket = new Socket();
                    socket.setSoTimeout(TIMEOUT_READ_MS);
                    socket.setKeepAlive(true);
                    socket.connect(new InetSocketAddress(HOST_UP, PORT_UP), TIMEOUT_CONNECT_MS);
                    out = socket.getOutputStream();
                    // Raising the counter to the limit marks success, so the loop ends after this
                    // try.
                    connectAttempt = CONNECT_ATTEMPTS;

                } catch (IOException ioe) {
                    try {
                        if (out != null) {
                            out.close();
                            out = null;
                        }
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    connectAttempt++;
                    if (connectAttempt == CONNECT_ATTEMPTS) {
                        throw ioe;
                    }
                    Logger.log(TAG, "up CONNECT_ATTEMPT:" + connectAttempt);
                }
                if( connectAttempt >= CONNECT_ATTEMPTS) {
                    break;
                }
            }
            // The handshake is sent in the platform default charset before packetStart is taken,
            // so it is not counted in bytes or time.
            out.write(HANDSHAKE.getBytes());
            packetSize = 0;
            packetTime = 0;
            packetStart = System.currentTimeMillis();
            while (working) {
                out.write(buffer, 0, buffer.length);
                out.flush();
                // Measured after flush, so the time spent blocking in write and flush counts
                // toward the window.
                packetTime = System.currentTimeMillis() - packetStart;
                packetSize += buffer.length;
                if (packetTime >= 20) {
                    stats.bytes += packetSize;
                    stats.timeMs += packetTime;
                    packetSize = 0;
                    packetStart = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorListener listener = this.listener;
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            Logger.log(TAG, "up working:" + working);
            // Any end of the upload leaves working false, and that also ends a download whose loop
            // reads the same flag.
            if (working) {
                working = false;
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
