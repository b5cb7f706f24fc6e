package com.zalnorel.acrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalnorel.acrash.handler.UncaughtHandler;
import com.zalnorel.acrash.report.http.HttpReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An uncaught exception reaches the configured URL as a form with the configured keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest names YsApp, which this test does not need
public class CrashReportTest {

    private HttpServer server;
    private final BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);

    private String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/crash", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            bodies.add(body);
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return out;
    }

    @Test
    public void uncaughtExceptionIsPostedWithTheConfiguredKeys() throws Exception {
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("app", "yangsheng");
        HttpReporter reporter = new HttpReporter(RuntimeEnvironment.getApplication())
                .setUrl(start()).setFirstKey("title").setSecondKey(" ").setThirdKey("trace")
                .setExtraParams(extras);
        CrashManager.getInstance().setReporter(reporter).init(RuntimeEnvironment.getApplication());
        assertSame(UncaughtHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom", new RuntimeException("root cause")));

        String body = bodies.poll(10, TimeUnit.SECONDS);
        Map<String, String> form = form(body);
        assertEquals("[title, trace, app]", form.keySet().toString());
        assertTrue(form.get("title").startsWith("cn.fenvonor.yangsheng"));
        assertTrue(form.get("trace").contains("IllegalStateException: boom"));
        assertTrue(form.get("trace").contains("root cause"));
        assertEquals("yangsheng", form.get("app"));
        assertFalse(body.contains("model="));
    }

    @Test(expected = NullPointerException.class)
    public void initWithoutReporterIsRefused() {
        CrashManager.getInstance().setReporter(null).init(RuntimeEnvironment.getApplication());
    }
}
