package com.calvodex.tools.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.ncmlib.Utils.NCMUtil;
import com.calvodex.tools.R;
import com.calvodex.tools.activities.ToolsActivity;
import com.calvodex.tools.views.QrScannerClasses.BarcodeScanningProcessor;
import com.calvodex.tools.views.QrScannerClasses.GraphicOverlay;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ncmstub.NcmStubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The network tools, started the way the host starts ToolsActivity and driven through the tools
 * list, against the stand-in server. The tools need only the stored session (address and API key),
 * so a plain Application runs them; the session points at this machine's loopback address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1600dp")
public class ToolsJobsTest {
    /**
     * Static because one server serves every test in the class; the class-level hooks start and
     * stop it.
     */
    private static NcmStubServer server;
    private ToolsActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NcmStubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        NCMUtil.INSTANCE.setDomainString("http");
        NCMUtil.INSTANCE.setServerName(InetAddress.getLoopbackAddress().getHostAddress());
        NCMUtil.INSTANCE.setServerPort(String.valueOf(server.port()));
        NCMUtil.INSTANCE.setApiKey(NcmStubServer.ADMIN_KEY);
        // Built only after the four session fields are set, so the activity starts with them
        // already in place.
        activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // Runs the main-looper tasks queued during setup, so the tools list is filled before a
        // test inspects it.
        idle();
    }

    @Test
    public void toolsListShowsEachSectionAndTool() {
        RecyclerView table = activity.findViewById(R.id.table);
        // The adapter has four items, yet eleven names are checked below, so an item holds several
        // labels; findText searches the whole view tree under the list.
        assertEquals(4, table.getAdapter().getItemCount());
        for (String name : new String[]{"Wi-Fi Analyzer", "Ping Tools", "Address Monitoring", "Scan", "Ping", "SNMP Ping",
                "Trace Route", "MAC Address Resolver", "DNS Resolver", "MAC-IP List", "QR Scanner"}) {
            // The name doubles as the assertion message, so a failure says which label is missing.
            assertNotNull(name, findText(table, name));
        }
    }

    @Test
    public void afterTheScreenIsRecreatedBackReturnsToToolsThatStillOpen() {
        // A controller is kept, unlike setUp's plain activity, so this test can recreate the
        // activity later.
        ActivityController<ToolsActivity> controller = Robolectric.buildActivity(ToolsActivity.class).setup();
        activity = controller.get();
        idle();
        openTool("DNS Resolver");
        // Recreates the activity while the DNS Resolver is open; pressing back afterwards must
        // lead to a list that still opens tools.
        controller.recreate();
        activity = controller.get();
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((View) findText(list.findViewById(R.id.table), "Ping").getParent()).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PingFragment);
    }

    @Test
    public void pingOfAKnownDeviceShowsItsReply() {
        View root = openTool("Ping");
        ((EditText) root.findViewById(R.id.topview_ip)).setText("core-sw-01");
        root.findViewById(R.id.button).performClick();
        // The reply arrives from a background request, so this waits for the result panel to turn
        // visible.
        waitFor(() -> root.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        assertEquals("core-sw-01.lab.example", text(root, R.id.data1));
        assertEquals("4 packets", text(root, R.id.data8));
        assertEquals("0%", text(root, R.id.data9));
    }

    @Test
    public void pingOfAnUnknownHostShowsTheServersMessage() {
        View root = openTool("Ping");
        ((EditText) root.findViewById(R.id.topview_ip)).setText("no-such-host");
        root.findViewById(R.id.button).performClick();
        // An unknown host shows the empty view carrying the server's message, not the result
        // panel.
        waitFor(() -> root.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("Unknown host no-such-host", text(root, R.id.emptyMessage));
    }

    @Test
    public void pingRefusesAnEmptyHost() {
        View root = openTool("Ping");
        EditText host = root.findViewById(R.id.topview_ip);
        // The host field is left empty.
        root.findViewById(R.id.button).performClick();
        // A single idle instead of waitFor: the error must be there without waiting on any reply,
        // and the loading view must stay hidden.
        idle();
        assertNotNull(host.getError());
        assertEquals(View.GONE, root.findViewById(R.id.pageLoadingView).getVisibility());
    }

    @Test
    public void snmpPingOfAPickedDeviceWithItsFirstCredential() {
        View root = openTool("SNMP Ping");
        SnmpPingFragment fragment = (SnmpPingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The device list fills from the server; its first child is the ListView of device names.
        waitFor(() -> fragment.list_view.getVisibility() == View.VISIBLE);
        ListView devices = (ListView) fragment.list_view.getChildAt(0);
        assertEquals("core-sw-01", devices.getAdapter().getItem(0));
        // Simulates a tap on position 0 without a row view; picking the device fills in its
        // credential, which is awaited next.
        devices.performItemClick(null, 0, 0);
        waitFor(() -> "public".equals(text(root, R.id.topview_credential)));
        root.findViewById(R.id.snmpbutton).performClick();
        waitFor(() -> root.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        assertEquals("SNMP agent responded", text(root, R.id.data1));
        assertEquals("core-sw-01", text(root, R.id.data7));
    }

    @Test
    public void traceRouteShowsOneRowPerHop() {
        View root = openTool("Trace Route");
        ((EditText) root.findViewById(R.id.topview_ip)).setText("core-sw-01");
        ((EditText) root.findViewById(R.id.max_hops)).setText("30");
        ((EditText) root.findViewById(R.id.timeout)).setText("5");
        root.findViewById(R.id.button).performClick();
        HorizontalScrollView table = root.findViewById(R.id.tableView);
        waitFor(() -> table.getVisibility() == View.VISIBLE);
        LinearLayout rows = (LinearLayout) table.getChildAt(0);
        assertTrue(rows.getChildCount() > 1);
        // The last row is the final hop; its third column (index 2) must name the host that was
        // reached.
        LinearLayout lastHop = (LinearLayout) rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("core-sw-01.lab.example", ((TextView) lastHop.getChildAt(2)).getText().toString());
    }

    @Test
    public void ipToMacFindsTheDevicesMacAddress() {
        View root = openTool("MAC Address Resolver");
        // The resolver has two forms, each with its own topview_ip and button: layout1 for
        // IP-to-MAC and layout2 for MAC-to-IP. Views are therefore looked up inside the layout,
        // not from root.
        View layout1 = root.findViewById(R.id.layout1);
        ((EditText) layout1.findViewById(R.id.topview_ip)).setText("core-sw-01");
        ((EditText) layout1.findViewById(R.id.topview_community)).setText("public");
        layout1.findViewById(R.id.button).performClick();
        waitFor(() -> layout1.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        assertEquals("Success", text(layout1, R.id.data1));
        assertEquals("00:00:5e:00:53:11", text(layout1, R.id.data4));
    }

    @Test
    public void macToIpFindsADeviceOfTheServersData() {
        View root = openTool("MAC Address Resolver");
        ((RadioButton) root.findViewById(R.id.radiobutton2)).setChecked(true);
        View layout2 = root.findViewById(R.id.layout2);
        assertEquals(View.VISIBLE, layout2.getVisibility());
        ((EditText) layout2.findViewById(R.id.topview_ip)).setText("00:00:5E:00:53:12");
        layout2.findViewById(R.id.button).performClick();
        waitFor(() -> layout2.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        assertEquals("edge-rtr-01.lab.example", text(layout2, R.id.data3));
    }

    @Test
    public void dnsResolverShowsTheAddressOfLocalhost() {
        View root = openTool("DNS Resolver");
        ((EditText) root.findViewById(R.id.topview_ip)).setText("localhost");
        root.findViewById(R.id.button).performClick();
        waitFor(() -> root.findViewById(R.id.tablelayout).getVisibility() == View.VISIBLE);
        RecyclerView table = root.findViewById(R.id.table);
        assertEquals(4, table.getAdapter().getItemCount());
        assertNotNull(findText(table, InetAddress.getLoopbackAddress().getHostAddress()));
        // findText needs an exact match, so this fails if any cell reads exactly "-".
        assertNull(findText(table, "-"));
    }

    @Test
    public void qrScannerTakesTheNextCodeHalfASecondAfterAScan() throws Exception {
        // Camera permission is granted before the QR screen opens.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openTool("QR Scanner");
        QrScannerFragment fragment = (QrScannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The processor is not reachable from outside the fragment, so it is read by reflection.
        Field field = QrScannerFragment.class.getDeclaredField("barcodeProcessor");
        field.setAccessible(true);
        BarcodeScanningProcessor processor = (BarcodeScanningProcessor) field.get(fragment);
        // A camera frame (luminance plane) showing a QR code, as the camera source hands it on.
        BitMatrix code = new QRCodeWriter().encode("core-sw-01", BarcodeFormat.QR_CODE, 200, 200);
        // Builds a 200x200 luminance frame, one byte per pixel row by row: dark modules become 0,
        // light ones 255 (stored as byte -1). For example, x=3, y=2 lands at index 2*200+3 = 403.
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
        GraphicOverlay overlay = fragment.getView().findViewById(R.id.fireFaceOverlay);
        // The first frame decodes, and process returns the code's text.
        assertEquals("core-sw-01", processor.process(frame, 200, 200, overlay));
        idle();
        assertEquals("core-sw-01", overlay.getText().toString());
        // The same frame straight after returns null: a second scan is refused until time has
        // passed.
        assertNull(processor.process(frame, 200, 200, overlay));
        // Moves the main looper's clock 500 ms ahead, after which the same frame is accepted
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("core-sw-01", processor.process(frame, 200, 200, overlay));
    }

    /** Taps the tool in the tools list and returns the view of the screen it opens. */
    private View openTool(String name) {
        // Searches the list's whole view tree for an exact label match.
        TextView label = findText(activity.findViewById(R.id.table), name);
        assertNotNull(name, label);
        ((View) label.getParent()).performClick();
        idle();
        // The tool screen takes the list's place in R.id.container; its view is returned.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null when none does. contentEquals compares the full CharSequence, so partial matches
     * never count.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task on the main looper that is due now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the tools' requests run on background threads. */
    private static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline: the background requests run in real time, so the loop sleeps
        // rather than advancing the looper's clock.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                // Gives the background request time to make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // Reached only when the deadline passes without the condition holding.
        fail("condition not met in time");
    }
}
