package com.meltazo.cekdataktp;

import static com.meltazo.cekdataktp.MainActivityTest.closedHost;
import static com.meltazo.cekdataktp.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltazo.cekdataktp.agent.HttpListener;
import com.meltazo.cekdataktp.agent.Parser;
import com.meltazo.cekdataktp.agent.Request;
import com.meltazo.cekdataktp.data.Handler;
import com.meltazo.cekdataktp.data.ManagerData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Host lookup and NIK lookups, against the lookup server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    private static Process server;
    private static String host;
    /** The lines the server printed, one per request it got. */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/lookup-server/LookupServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(
                new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        assertTrue("server did not start: " + first, first != null && first.startsWith("listening on "));
        host = first.substring("listening on ".length());
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    requests.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void forgetDialog() {
        BaseActivity.dialog = null;
    }

    /** Runs the main looper until done, for at most 20 seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void enter(MainActivity activity, String nik) {
        EditText field = activity.findViewById(R.id.txtKTP);
        field.setText(nik);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The text of the warning dialog on show, or null. */
    static String warning() {
        Dialog dialog = BaseActivity.dialog;
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.txtWarning);
        return text == null ? null : text.getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchAsksForTheHostAndALaterLaunchUsesIt() throws Exception {
        ManagerData.instance().close();
        Request.instance().setHOST(host);
        launch("");
        waitFor(() -> host.equals(MyUtil.instance().get_pref_URL_MAIN(RuntimeEnvironment.getApplication())));
        assertTrue(requests.toString(), requests.stream().anyMatch(line -> line.startsWith("urlCheck ")
                && line.contains("appname=Cek Data KTP") && line.contains("appversion=1.3")));

        Request.instance().setHOST(closedHost());
        launch(host);
        assertEquals(host, Request.instance().getHOST());
    }

    @Test
    public void aKnownNikFillsThePanel() throws Exception {
        MainActivity activity = launch(host);
        enter(activity, "3273024506920002");
        View panel = activity.findViewById(R.id.LayoutData);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);

        assertEquals("3273024506920002", text(activity, R.id.txtNIK));
        assertEquals("Siti Rahmawati", text(activity, R.id.txtNama));
        assertEquals("PEREMPUAN", text(activity, R.id.txtGender));
        assertEquals("Cihapit", text(activity, R.id.txtKelurahan));
        assertEquals("Bandung Wetan", text(activity, R.id.txtKecamatan));
        assertEquals("Kota Bandung", text(activity, R.id.txtKabupaten));
        assertEquals("Jawa Barat", text(activity, R.id.txtProvinsi));
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("DataFound")));
    }

    @Test
    public void anUnknownNikShowsTheServersMessage() throws Exception {
        MainActivity activity = launch(host);
        enter(activity, "1111111111111111");
        waitFor(() -> warning() != null);
        assertEquals("Data NIK tidak ditemukan.", warning());
        assertEquals(View.GONE, activity.findViewById(R.id.LayoutData).getVisibility());
    }

    @Test
    public void wrongInputIsRefusedWithoutARequest() throws Exception {
        MainActivity activity = launch(host);
        int sent = requests.size();
        for (String nik : new String[] {"", "317301010190", "31730101019000ab"}) {
            enter(activity, nik);
            assertEquals(nik, "NIK KTP tidak benar, Mohon untuk cek kembali.", warning());
        }
        Thread.sleep(300);
        assertEquals(sent, requests.size());
    }

    @Test
    public void anUnreachableServerShowsConnectionError() throws Exception {
        MainActivity activity = launch(closedHost());
        enter(activity, "3173010101900001");
        waitFor(() -> warning() != null);
        assertEquals("Connection Error..", warning());
    }

    @Test
    public void anInvalidHttpAnswerShowsConnectionError() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            new Thread(() -> {
                while (true) {
                    try (Socket client = socket.accept()) {
                        client.getOutputStream().write("HTTP/1.0 bad\r\n\r\n".getBytes());
                        client.shutdownOutput();
                        client.getInputStream().readAllBytes();
                    } catch (Exception closed) {
                        return;
                    }
                }
            }).start();
            MainActivity activity = launch("http://127.0.0.1:" + socket.getLocalPort());
            enter(activity, "3173010101900001");
            waitFor(() -> warning() != null);
            assertEquals("Connection Error..", warning());
        }
    }

    @Test
    public void eachAnswerReachesTheMainThreadWithItsOwnHandler() throws Exception {
        List<String> got = new ArrayList<>();
        HttpListener listener = new HttpListener() {
            public int onHttpResponse(int code, Handler handler) {
                onError(code, handler);
                return 0;
            }
            public void onError(int code, Handler handler) {
                got.add(code + handler.getClass().getSimpleName() + (Looper.myLooper() == Looper.getMainLooper()));
            }
            public int onHttpAuthorized(int code) {
                return 0;
            }
            public void onHttpImage(Bitmap bitmap, Object object) {
            }
        };
        Thread worker = new Thread(() -> {
            Parser.instance().parse(Request.GET_CHECK_URL, "{\"status\":0,\"data\":{\"URI\":\"\"}}", listener);
            Parser.instance().parse(Request.GET_REQUEST_KTP, "no json", listener);
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1CheckURLHandlertrue, -1true]", got.toString());
    }
}
