/*
 * Runs the crash and metric monitor against a local BackendServer that the tracing hosts are
 * routed to, with Wi-Fi reported as the connected network. The monitor's timers are driven by
 * moving Robolectric's main looper clock with idleFor, while network results are awaited in real
 * time with waitFor. The tests follow the guid handed out by the server and kept in preferences,
 * the reporting interval the strategy gives, exceptions stored in the monitor's greenDAO database
 * (type 1 for a crash, type 3 for an error log line or an ANR) and sent with later reports, metric
 * reports under "d", a refused report leaving everything stored, and a guid the server does not
 * know being replaced. setUp and tearDown save and put back the default crash handler, the proxy
 * selector and the logger state.
 */
package com.taldarel.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltenor.CallChainTest;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.taldarel_log.TaldaRelLogger;
import com.taldarel.monitor.db.ExceptionDao;
import com.taldarel.monitor.db.greendao.gen.DaoMaster;
import com.taldarel.monitor.network.request.ExceptionRequest;
import com.taldarel.monitor.util.AppConfig;
import com.taldarel.monitor.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.net.ProxySelector;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The monitor against the stand-in: guid, strategy, stored crashes, ANRs and log lines, and their reports. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    private BackendServer backend;
    private ProxySelector system;
    private Thread.UncaughtExceptionHandler crashHandler;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Routes the tracing hosts to the backend and returns the selector it replaced, which
        // tearDown puts back.
        system = CallChainTest.routeTracingHosts(backend);
        // Kept so tearDown can put back the default handler whatever the monitor installs.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network; the test expects the strategy for it to give a 120 s report
        // interval.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Monitor.getInstance().setDebug().setJaveCrashRethrow(true);
    }

    @After
    public void tearDown() {
        // The watch thread is found by name and interrupted so it does not keep watching the main
        // thread of the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("monitor-anr-watch")) {
                thread.interrupt();
            }
        }
        // Resets the logger singleton with no context and an empty version so a logger added in
        // one test does not carry into the next.
        Logs.get().init(null, "");
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        ProxySelector.setDefault(system);
        backend.stop();
    }

    /** The app's received bytes, which Robolectric does not count per uid, as the test sets them. */
    @Implements(TrafficStats.class)
    public static class ShadowUidTraffic extends ShadowTrafficStats {
        static long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }
    }

    @Test
    @Config(shadows = ShadowUidTraffic.class)
    public void loggerStartsTheMonitorWhichReportsLinesCrashesAndMetricsOnTheStrategysSchedule() throws Exception {
        ShadowUidTraffic.received = 1000;
        Logs.get().init(null, "3.2.8");
        // Adding this logger with app id 2001 starts the monitor; the first metric report, holding
        // ram.appUsedMem, shows it reached the backend.
        Logs.get().add(new TaldaRelLogger(app, "2001", "monitor-secret"));
        // the guid, kept where the crash handler reads it, then the strategy: one metric at once
        assertTrue(waitFor(() -> metricReport("ram.appUsedMem") != null));
        // The guid kept under "guid" in preferences must equal the one in AppConfig and the one
        // sent with the metric report.
        String guid = PrefsUtil.getString(app, "guid", "");
        assertEquals(guid, AppConfig.getInstance().getGuid());
        assertEquals(guid, metricReport("ram.appUsedMem").get("guid").getAsString());
        assertEquals(120, Monitor.getInstance().getReportInterval()); // WIFI: broadbandNet

        Logs.get().tag("Printer").e("paper jammed");
        assertTrue(waitFor(() -> stored("3", "paper jammed") != null));
        // The uncaught exception on this thread goes to the monitor's handler; the crash is looked
        // up right after join with no waiting, so it must be stored synchronously.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("drawer stuck");
        });
        crashing.start();
        crashing.join();
        ExceptionRequest crash = stored("1", "drawer stuck");
        assertEquals(guid, crash.getGuid());

        // the first full report, 10 s after the strategy, is refused: everything stays stored,
        // and its 10 KB of traffic are counted again in the next
        ShadowUidTraffic.received += 10240;
        backend.refuseReports(true);
        // idleFor(10) fires the first full report on the looper clock; the 1.5 s sleep lets its
        // network call finish on another thread, and idleFor(0) runs what that call posted back.
        idleFor(10);
        Thread.sleep(1500);
        idleFor(0);
        // The backend keeps no body of a refused report, so the one report is the metric report
        // from start-up, and the log line is still the stored exception queryException gives.
        assertEquals(1, backend.reports().size());
        assertEquals("3", ExceptionDao.queryException().getType());

        // after 60 s the timers start: values every 60 s, a report every 120 s
        backend.refuseReports(false);
        // 10240 + 20480 = 30720 bytes, 30 KB since the last accepted report, which the test
        // expects as "30.00" for net.totalFlow.
        ShadowUidTraffic.received += 20480;
        idleFor(60);
        idleFor(120);
        // Three reports: the start-up metrics plus two now accepted, one holding metrics and one
        // the log line; the crash is then what queryException gives.
        assertTrue(waitFor(() -> backend.reports().size() == 3 && "1".equals(ExceptionDao.queryException().getType())));
        JsonObject metrics = metricReport("cpu.appUsage");
        assertEquals(1, metric(metrics, "ram.appUsedMem").getAsJsonArray("list").size());
        assertEquals("30.00", metric(metrics, "net.totalFlow").getAsJsonArray("list").get(0).getAsJsonObject().get("v").getAsString());
        assertEquals(1, ExceptionDao.queryMetric("ram.appUsedMem").size()); // the one of 180 s, after the report
        // The two new bodies may arrive in either order, so the one with a "type" field is taken
        // as the exception report.
        JsonObject line = backend.reports().get(1).has("type") ? backend.reports().get(1) : backend.reports().get(2);
        assertTrue(line.get("otherStacks").getAsString().contains("paper jammed"));
        // the crash goes with the next report, 120 s on
        idleFor(120);
        assertTrue(waitFor(() -> backend.reports().size() == 5 && "3".equals(ExceptionDao.queryException().getType())));
        assertTrue(backend.reports().get(3).has("type") ? backend.reports().get(3).get("stack").getAsString().contains("drawer stuck")
                : backend.reports().get(4).get("stack").getAsString().contains("drawer stuck"));
    }

    @Test
    public void blockedMainThreadIsStoredAsAnAnrAndReported30sLater() throws Exception {
        // Starts the monitor directly with the same app id and secret, without a logger.
        Monitor.getInstance().init(app, "2001", "monitor-secret", false, true);
        assertTrue(waitFor(() -> metricReport("ram.appUsedMem") != null));
        idleFor(10); // the first full report, with nothing stored yet
        // the main thread answers nothing for longer than the strategy's 3000 ms
        long end = System.currentTimeMillis() + 10000;
        while (ExceptionDao.queryException() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        ExceptionRequest anr = ExceptionDao.queryException();
        assertEquals("3", anr.getType());
        assertTrue(anr.getStack(), anr.getStack().contains("blockedMainThreadIsStoredAsAnAnrAndReported30sLater"));
        // The recorded blocked time must be at least 3000 ms, the strategy's limit.
        assertTrue(Long.parseLong(anr.getUsedTime()) >= 3000);
        // 30 s on the looper clock sends the ANR; it must leave the database and be the stack of
        // the last body the backend took.
        idleFor(30);
        assertTrue(waitFor(() -> ExceptionDao.queryException() == null));
        assertEquals(anr.getStack(), backend.reports().get(backend.reports().size() - 1).get("stack").getAsString());
    }

    /** The stored exception of this type whose stacks hold the text, or null. */
    @Test
    public void guidTheServerNoLongerKnowsIsReplaced() throws Exception {
        // The backend derives the guid from the app id and the device's android id, so asking
        // again gives the same guid as before.
        Monitor.getInstance().init(app, "2001", "monitor-secret", false, false);
        assertTrue(waitFor(() -> !AppConfig.getInstance().getGuid().isEmpty()));
        String given = AppConfig.getInstance().getGuid();
        // Preferences now hold a guid the backend never gave, which it answers with code 30406;
        // the test expects the monitor to end up with the given guid again.
        PrefsUtil.putString(app, "guid", "forgotten-by-the-server");
        Monitor.getInstance().queryStrategy();
        assertTrue(waitFor(() -> given.equals(AppConfig.getInstance().getGuid())));
    }

    /** The stored exception of this type whose stacks hold the text, or null. */
    private ExceptionRequest stored(String type, String text) {
        // Opens the monitor's database file by name and scans every exception row; a null stack
        // field joins as the text "null", which does not hide a match in the other field.
        DaoMaster master = new DaoMaster(new DaoMaster.DevOpenHelper(app, "taldarel_monitor.db").getReadableDb());
        for (ExceptionRequest request : master.newSession().getExceptionRequestDao().loadAll()) {
            if (request.getType().equals(type) && (request.getStack() + request.getOtherStacks()).contains(text)) {
                return request;
            }
        }
        return null;
    }

    /**
     * The first report body with a "d" array holding the key; exception bodies have no "d" and are
     * skipped.
     */
    private JsonObject metricReport(String key) {
        for (JsonObject report : backend.reports()) {
            if (report.has("d") && metric(report, key) != null) {
                return report;
            }
        }
        return null;
    }

    /**
     * Matches a metric by its "m" name; the report must have a "d" array.
     */
    private static JsonObject metric(JsonObject report, String key) {
        for (JsonElement metric : report.getAsJsonArray("d")) {
            if (metric.getAsJsonObject().get("m").getAsString().equals(key)) {
                return metric.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Moves Robolectric's main looper clock and runs every message that falls due, without real
     * waiting.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits, running the main thread's due messages, until the condition holds (10 s at most). */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit is real time; each round first runs the main looper's due messages so
        // results posted back by network threads are seen, and the condition is tested once before
        // the deadline is checked.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
