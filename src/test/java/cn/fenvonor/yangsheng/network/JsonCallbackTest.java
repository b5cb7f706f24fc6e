/*
 * Runs a loopback HTTP server that records each request's raw query and Cookie header and answers
 * with whatever envelope the test set, then drives okhttputils GET requests with JsonCallback
 * against it. The call helper sets the reply, sends the request, pumps the main looper until
 * onAfter runs, and returns the single value onResponse received. The tests cover unwrapping the
 * rsm payload into the requested type, the null result and toast for a failed envelope, the added
 * signing parameters, the login cookie, and the event posted when the network is lost.
 */
package cn.fenvonor.yangsheng.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.NetworkStateEvent;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.model.Login;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The server envelope, the request signing and the login cookie, through okhttputils against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YsApp.class)
public class JsonCallbackTest {

    private HttpServer server;
    private String url;
    /**
     * These three fields are volatile because the server's handler thread reads reply and writes
     * query and cookie, while the test thread does the reverse.
     */
    private volatile String reply;
    private volatile String query;
    private volatile String cookie;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            query = ex.getRequestURI().getRawQuery();
            cookie = ex.getRequestHeaders().getFirst("Cookie");
            // reply must already be set when a request arrives; call sets it before sending.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ysv1/test";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private <T> T call(String envelope, boolean sign, boolean showError, Type type, String... params) throws Exception {
        reply = envelope;
        final List<Object> got = new ArrayList<>();
        // A one-element array, so the anonymous callback can set the flag.
        final boolean[] done = {false};
        GetRequest request = OkHttpUtils.get(url);
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        request.execute(new JsonCallback<T>(sign, showError, type) {
            @Override
            public void onResponse(boolean isFromCache, T t, Request request, Response response) {
                got.add(t);
            }

            @Override
            public void onAfter(boolean isFromCache, T t, okhttp3.Call call, Response response, Exception e) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        return (T) got.get(0);
    }

    @Test
    public void payloadBecomesTheCallersType() throws Exception {
        Login login = call("{\"err\":\"\",\"errno\":1,\"rsm\":{\"guid\":\"g-9\",\"login_cookie\":\"sid=7\"}}",
                false, true, Login.class);
        assertEquals("g-9", login.getGuid());
        assertEquals("sid=7", login.getLogin_cookie());
        // With String as the type, a string rsm comes back unchanged and an object rsm comes back
        // as its JSON text, as the next assert shows.
        assertEquals("add", call("{\"err\":\"\",\"errno\":1,\"rsm\":\"add\"}", false, true, String.class));
        assertEquals("{\"plan_id\":5}", call("{\"err\":\"\",\"errno\":1,\"rsm\":{\"plan_id\":5}}", false, true, String.class));
        assertEquals(Integer.valueOf(3), call("{\"err\":\"\",\"errno\":1,\"rsm\":3}", false, true, Integer.class));
    }

    @Test
    public void failureGivesNullAndShowsTheServersError() throws Exception {
        // With errno 0, onResponse is still called, with null, and because showError is true the
        // err text becomes the latest toast.
        assertNull(call("{\"err\":\"签名错误\",\"errno\":0,\"rsm\":\"\"}", false, true, Login.class));
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedRequestCarriesGuidMachineCodeAndMd5() throws Exception {
        // Stores under _Guid the guid that the signed request is expected to carry.
        PreferencesUtils.putValue(YsApp.getInstance(), "_Guid", "g-1");
        // The caller passes sign holding the key and r holding the route. The asserts show that
        // the request goes out with guid and machine_code added, r removed, and sign replaced.
        call("{\"err\":\"\",\"errno\":1,\"rsm\":\"ok\"}", true, true, String.class,
                "page", "0", "sign", "KEY", "r", "ysv1/user-plans");
        Map<String, String> sent = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            sent.put(kv[0], kv[1]);
        }
        String machineCode = YsApp.getInstance().getMachineCode();
        assertEquals("g-1", sent.get("guid"));
        assertEquals(machineCode, sent.get("machine_code"));
        assertFalse(sent.containsKey("r"));
        // The expected signature is the md5 of every parameter, including r and the original sign
        // value, joined as name=value pairs with &; here the names run guid, machine_code, page,
        // r, sign.
        assertEquals(ApiClient.md5("guid=g-1&machine_code=" + machineCode + "&page=0&r=ysv1/user-plans&sign=KEY"),
                sent.get("sign"));
    }

    @Test
    public void loginCookieSentOnlyOnceLoggedIn() throws Exception {
        // With no login_cookie stored, no Cookie header is sent. Once the preference is set, its
        // value is sent unchanged as the header.
        call("{\"err\":\"\",\"errno\":1,\"rsm\":\"ok\"}", false, false, String.class);
        assertNull(cookie);
        PreferencesUtils.putValue(YsApp.getInstance(), "login_cookie", "PHPSESSID=abc");
        call("{\"err\":\"\",\"errno\":1,\"rsm\":\"ok\"}", false, false, String.class);
        assertEquals("PHPSESSID=abc", cookie);
    }

    @Test
    public void lostNetworkIsPostedToSubscribers() {
        final List<Boolean> states = new ArrayList<>();
        EventSubscriber subscriber = new EventSubscriber() {
            public void onEvent(NetworkStateEvent event) {
                states.add(event.isAvailable());
            }
        };
        subscriber.register();
        YsApp app = YsApp.getInstance();
        // With a null active network, the connectivity broadcast must produce only false states
        // and never true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, and whatever it posts, before the
        // subscriber is unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        subscriber.unregister();
        assertTrue(states.contains(false));
        assertFalse(states.contains(true));
    }
}
