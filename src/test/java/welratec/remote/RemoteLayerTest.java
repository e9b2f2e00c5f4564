package welratec.remote;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import welratec.model.ActivationItem;
import welratec.widget.BaseObserver;
import welratec.widget.BaseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A VtsService call made through MyRetrofit to a server on 127.0.0.1, its reply decoded into
 * ApiResponse and routed by BaseObserver to the view.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLayerTest {

    /**
     * These fields hold what the server handler shares with the test: the status and reply that
     * call() sets, and the form body the handler captures.
     */
    private HttpServer http;
    private int status;
    private String reply;
    private String form;
    private final List<String> calls = new ArrayList<>();
    private ArrayList<ActivationItem> received;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 uses the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The request body is captured before replying, so the test can check the form fields
            // that were posted.
            form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count, so the client reads the whole reply and
            // nothing more.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        // The port is only known once the server has started, so the URL is built here, before
        // MyRetrofit is given its default URL.
        System.setProperty("vts.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        MyRetrofit.setDefaultUrl(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        http.stop(0);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop copies 4 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void call(int status, String reply) {
        this.status = status;
        this.reply = reply;
        // The log is cleared so each call's list holds only the callbacks of that reply.
        calls.clear();
        BaseView view = (BaseView) Proxy.newProxyInstance(BaseView.class.getClassLoader(),
                new Class[]{BaseView.class}, (proxy, method, args) -> {
                    // addToDisposable is left out, so the log holds only the callbacks that report
                    // an outcome.
                    if (!method.getName().equals("addToDisposable")) {
                        // A method with arguments is logged with its first one, for example
                        // "onUnknownError:Unknown key".
                        calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    }
                    return null;
                });
        MyRetrofit.getInstance(RuntimeEnvironment.getApplication()).create(VtsService.class)
                .getToConnectStatus(ApiConstant.MTHD_GETACTIVATIONSTATUS, "premium")
                .subscribe(new BaseObserver<ApiResponse<ArrayList<ActivationItem>>>(view) {
                    @Override
                    public void onNext(ApiResponse<ArrayList<ActivationItem>> response) {
                        // super.onNext runs first so BaseObserver routes the response to the view
                        // before the data is stored.
                        super.onNext(response);
                        received = response.getData();
                    }
                });
    }

    @Test
    public void repliesReachTheView() {
        call(200, "{\"result\":\"SUCCESS\",\"data\":[{\"SERVERNAME\":\"North School\"}]}");
        // The form string is the failure message, so a mismatch shows exactly what was posted.
        assertTrue(form, form.contains("method=getToConnectStatus") && form.contains("activationkey=premium"));
        assertEquals("North School", received.get(0).getServername());
        assertEquals("[hideLoading]", calls.toString());

        call(200, "{\"result\":\"SUCCESS\"}");
        // A SUCCESS reply without a data field goes to onResponseNull, not to onNext's data path.
        assertEquals("[hideLoading, onResponseNull]", calls.toString());

        call(200, "{\"result\":\"FAIL\",\"message\":\"Unknown key\"}");
        assertEquals("[hideLoading, onUnknownError:Unknown key]", calls.toString());

        call(200, "{\"result\":\"FAIL\"}");
        // A FAIL reply without a message goes to onMessageNull instead of onUnknownError.
        assertEquals("[hideLoading, onMessageNull]", calls.toString());

        call(500, "{\"message\":\"Server down\"}");
        // Even with HTTP 500, the message in the body reaches onUnknownError.
        assertEquals("[hideLoading, onUnknownError:Server down]", calls.toString());
    }
}
