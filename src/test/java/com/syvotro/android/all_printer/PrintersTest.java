/*
 * Tests the Printers singleton across its printer kinds: a loopback TCP printer, a USB device from
 * the shadow USB manager, two bound service stubs, and a serial port written to a temp file. setUp
 * maps the two service intents to the woyou and k1 stubs before init so the bindings resolve.
 * tearDown calls destroy because the singleton outlives each test. receipt() builds one print task
 * and expectedReceipt58() gives the bytes it must become on 58 mm paper. The network, service and
 * serial paths each send the paper status query before the task's own bytes.
 */
package com.syvotro.android.all_printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.os.Build;
import android.os.Looper;

import com.sunmi.extprinterservice.ExtPrinterService;
import com.syvotro.android.network_printer.NetworkPrinterConfig;
import com.syvotro.android.printer.PrintResult;
import com.syvotro.android.printer.PrintTask;
import com.syvotro.android.printer.command.AlignType;
import com.syvotro.android.printer.command.Barcode;
import com.syvotro.android.printer.command.Bold;
import com.syvotro.android.printer.command.CharSizeScale;
import com.syvotro.android.printer.command.CutFullPaper;
import com.syvotro.android.printer.command.DashedLine;
import com.syvotro.android.printer.command.LineFeed;
import com.syvotro.android.printer.command.OpenMoneyCase;
import com.syvotro.android.printer.command.QrCode;
import com.syvotro.android.printer.command.ResetPrinter;
import com.syvotro.android.printer.command.Tab;
import com.syvotro.android.printer.command.TableColumn;
import com.syvotro.android.printer.command.TableRow;
import com.syvotro.android.printer.command.Text;
import com.syvotro.android.printer.command.TextAlign;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.parser.OpenMoneyCaseParser;
import com.syvotro.android.printer_sunmi.SunmiPrinterConfig;
import com.syvotro.android.serial_port_printer.SerialPortPrinterConfig;
import com.syvotro.android.sunmi_k1_printer.SunmiK1PrinterConfig;
import com.syvotro.android.usb_printer.UsbPrinterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import woyou.aidlservice.jiuiv5.IWoyouService;

@RunWith(RobolectricTestRunner.class)
public class PrintersTest {

    /**
     * Expected Chinese text is encoded as GBK bytes for comparison with what the printers receive.
     */
    private static final Charset GBK = Charset.forName("GBK");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    /**
     * Service stubs that record the raw bytes written and the other calls made;
     * sunmiServicesAndSerialPortGetTheJob reads both back.
     */
    private final IWoyouService.Stub woyou = new IWoyouService.Stub();
    private final ExtPrinterService.Stub k1 = new ExtPrinterService.Stub();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Binding intents are matched by package and action; each is answered with its stub, so
        // init finds both services.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService"),
                new ComponentName("woyou.aidlservice.jiuiv5", "PrinterService"), woyou);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setPackage("com.sunmi.extprinterservice").setAction("com.sunmi.extprinterservice.PrinterService"),
                new ComponentName("com.sunmi.extprinterservice", "PrinterService"), k1);
        Printers.getInstance().init(app);
        // Idling delivers the service connections posted to the main looper before any test
        // prints.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Unbinds and unregisters, so the next test's init starts with no bindings, as the last
        // test checks.
        Printers.getInstance().destroy(app);
    }

    private static PrintTask receipt() {
        TableRow row = new TableRow();
        row.addColumn(new TableColumn("米饭", 1));
        TableColumn count = new TableColumn("x2", 1);
        // The second column aligns right, so its padding goes before the text.
        count.alignType = AlignType.RIGHT;
        row.addColumn(count);
        // Covers alignment, bold, double size, text, a line feed, a tab, a dashed line, a
        // two-column table row, a barcode, a cut and the cash drawer; expectedReceipt58 lists the
        // bytes in the same order.
        return new PrintTask()
                .addCommand(new ResetPrinter())
                .addCommand(new TextAlign(AlignType.CENTER))
                .addCommand(new Bold(true))
                .addCommand(new CharSizeScale(2, 2))
                .addCommand(new Text("饭堂"))
                .addCommand(new LineFeed(1))
                .addCommand(new Tab())
                .addCommand(new DashedLine())
                .addCommand(row)
                .addCommand(new Barcode("12345"))
                .addCommand(new CutFullPaper())
                .addCommand(new OpenMoneyCase(OpenMoneyCaseParser.COMMON_CASH_BOX));
    }

    /**
     * Concatenates the arrays in argument order.
     */
    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] spaces(int count) {
        byte[] bytes = new byte[count];
        Arrays.fill(bytes, (byte) ' ');
        return bytes;
    }

    /** What receipt() must become on 58 mm paper, after the paper status query. */
    private static byte[] expectedReceipt58() {
        // On 58 mm paper a dashed line is 32 characters wide.
        byte[] dashes = new byte[32];
        Arrays.fill(dashes, (byte) '-');
        // Each table column is 32 / 2 = 16 wide. 米饭 is 4 GBK bytes, so 16 - 4 = 12 spaces follow
        // it; x2 is 2 bytes, so 14 spaces come first. Both columns repeat the same two commands
        // before their text.
        return join(new byte[]{0x10, 0x04, 0x04},
                new byte[]{0x1B, 0x40}, new byte[]{0x1B, 0x61, 1}, new byte[]{0x1B, 0x45, 1}, new byte[]{0x1D, 0x21, 0x11},
                "饭堂".getBytes(GBK), new byte[]{0x0A}, new byte[]{0x09}, dashes,
                // two columns of 16: "米饭" is 4 wide, padded right; "x2" aligned right
                new byte[]{0x1B, 0x45, 0}, new byte[]{0x1D, 0x21, 0}, "米饭".getBytes(GBK), spaces(12),
                new byte[]{0x1B, 0x45, 0}, new byte[]{0x1D, 0x21, 0}, spaces(14), "x2".getBytes(GBK), new byte[]{0x0A},
                // HRI above, height 120, CODE39 (m = 4), data, NUL
                new byte[]{0x1D, 0x48, 1}, new byte[]{0x1D, 0x68, 120}, new byte[]{0x1D, 0x6B, 4}, "12345".getBytes(GBK), new byte[]{0},
                new byte[]{0x1D, 0x56, 0x41, 0}, new byte[]{0x1B, 0x70, 0, 0x3C, 0});
    }

    /**
     * A TCP printer on loopback that keeps the bytes of every connection and answers the paper
     * status command (DLE EOT 4) with its status byte.
     */
    private static class SocketPrinter implements AutoCloseable {
        /**
         * Port 0 on loopback with a backlog of 5; tests read the real port from
         * server.getLocalPort.
         */
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        final List<byte[]> received = new CopyOnWriteArrayList<>();
        /**
         * A single thread accepts connections one at a time, so received keeps them in connection
         * order.
         */
        final ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();

        SocketPrinter() throws Exception {
            this((byte) 0x12);
        }

        /**
         * paperStatus is the one byte sent back once a connection's first three bytes are the
         * status query. The no-argument form uses 0x12, which
         * aNetworkPrintersPaperStatusIsReadAndTheJobStillSent shows gives success with no message.
         */
        SocketPrinter(byte paperStatus) throws Exception {
            executor.submit(() -> {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        boolean answered = false;
                        // Reads until the client closes its side, then stores the whole connection
                        // as one entry of received.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            byte[] sofar = out.toByteArray();
                            // Checked on all bytes read so far, so a query split across reads
                            // still matches; answered at most once per connection.
                            if (!answered && sofar.length >= 3 && sofar[0] == 0x10 && sofar[1] == 0x04 && sofar[2] == 0x04) {
                                answered = true;
                                socket.getOutputStream().write(paperStatus);
                            }
                        }
                        received.add(out.toByteArray());
                    } catch (Exception e) {
                        // accept throws once close has shut the server socket, which ends the
                        // loop.
                        return;
                    }
                }
            });
        }

        /**
         * Waits up to 250 × 20 ms, 5 s, for the given number of connections and returns the last
         * of them. With fewer, get throws IndexOutOfBoundsException.
         */
        byte[] lastJob(int jobs) throws InterruptedException {
            for (int i = 0; i < 250 && received.size() < jobs; i++) {
                Thread.sleep(20);
            }
            return received.get(jobs - 1);
        }

        @Override
        public void close() throws Exception {
            // Closing the socket first breaks accept; shutdownNow then interrupts the thread.
            server.close();
            executor.shutdownNow();
        }
    }

    @Test
    public void receiptReachesANetworkPrinterAsEscPosBytesAndTheResultComesOnTheUiThread() throws Exception {
        try (SocketPrinter printer = new SocketPrinter()) {
            AtomicReference<PrintResult> result = new AtomicReference<>();
            AtomicReference<Thread> resultThread = new AtomicReference<>();
            // Paper width 58 matches expectedReceipt58.
            Printers.getInstance().print(new NetworkPrinterConfig("127.0.0.1", printer.server.getLocalPort(), 2000, 58),
                    receipt(), r -> {
                        result.set(r);
                        resultThread.set(Thread.currentThread());
                    });
            // the first connection is the maker's probe, the second the job
            assertArrayEquals(expectedReceipt58(), printer.lastJob(2));
            // Polls up to 150 × 20 ms and idles the main looper each time, because the callback is
            // posted there, as the thread check below confirms.
            for (int i = 0; i < 150 && result.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(result.get().success);
            assertSame(Looper.getMainLooper().getThread(), resultThread.get());

            // on 80 mm paper the dashed line and the columns are 48 wide; a QR code is ESC * bands
            PrintTask wide = new PrintTask().addCommand(new DashedLine()).addCommand(new QrCode("order-9"));
            // printSync on the same printer adds a second probe and job, so this job is the fourth
            // connection.
            assertTrue(Printers.getInstance().printSync(
                    new NetworkPrinterConfig("127.0.0.1", printer.server.getLocalPort(), 2000, 80), wide).success);
            byte[] bytes = printer.lastJob(4);
            byte[] dashes = new byte[48];
            Arrays.fill(dashes, (byte) '-');
            // Only the first 3 + 48 + 11 = 62 bytes are compared: the query, the 48 dashes and the
            // start of the QR code.
            assertArrayEquals(join(new byte[]{0x10, 0x04, 0x04}, dashes, new byte[]{0x1B, 0x61, 1, 0x1B, 0x33, 0, 0x1B, 0x2A, 33, 64, 1}),
                    Arrays.copyOf(bytes, 3 + 48 + 11));
        }
    }

    @Test
    public void aNetworkPrintersPaperStatusIsReadAndTheJobStillSent() throws Exception {
        // Each status byte is paired by index with the message it must produce; null means
        // success.
        byte[][] statuses = {{0x6C}, {0x0C}, {0x12}};
        String[] messages = {"打印机没有纸张！", "纸张剩余量较低！", null};
        for (int i = 0; i < statuses.length; i++) {
            try (SocketPrinter printer = new SocketPrinter(statuses[i][0])) {
                PrintResult result = Printers.getInstance().printSync(
                        new NetworkPrinterConfig("127.0.0.1", printer.server.getLocalPort(), 2000, 58), receipt());
                assertEquals(messages[i], result.errorMessage);
                // success is true exactly when there is no message.
                assertEquals(messages[i] == null, result.success);
                byte[] job = printer.lastJob(2);
                // The full receipt is sent even when the status reports no paper.
                assertArrayEquals(expectedReceipt58(), job);
            }
        }
    }

    @Test
    public void failedPrintersGiveTheirMessages() throws Exception {
        int closedPort;
        // Opening and then closing a server socket gives a port that was just released.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PrintResult unreachable = Printers.getInstance().printSync(new NetworkPrinterConfig("127.0.0.1", closedPort, 500, 58), receipt());
        assertFalse(unreachable.success);
        assertEquals("无法连接网络打印机，请检查IP", unreachable.errorMessage);
        // An empty IP fails with its own message.
        assertEquals("请先设置IP", Printers.getInstance().printSync(new NetworkPrinterConfig("", 9100, 500, 58), receipt()).errorMessage);
        // Ids of 0, 0 give a different message from an unmatched pair such as 1, 2 in the USB
        // test.
        assertEquals("请先关联打印机", Printers.getInstance().printSync(new UsbPrinterConfig(0, 0, 58), receipt()).errorMessage);

        // An anonymous PrinterConfig subclass is none of the printer kinds Printers handles.
        PrinterConfig unknownKind = new PrinterConfig(58) {
        };
        PrintResult unknown = Printers.getInstance().printSync(unknownKind, receipt());
        assertFalse(unknown.success);
        assertFalse(Printers.getInstance().getPrinterMode(unknownKind));
    }

    private static UsbDevice usbPrinter() {
        // One printer-class interface with a bulk OUT endpoint 0x01 and a bulk IN endpoint 0x81;
        // under the USB standard, the high bit of the address marks the IN direction.
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        // Vendor 0x0483 and product 0x5720 are the ids that UsbPrinterConfig matches.
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, 0, 0, "maker", "printer", "1",
                new UsbConfiguration[]{configuration}, "sn", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "sn";
                    }
                });
    }

    @Test
    public void usbPrinterPrintsWithPermissionAndFailsWithout() throws Exception {
        android.hardware.usb.UsbManager usbManager = (android.hardware.usb.UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice device = usbPrinter();
        // true grants this app permission to the device.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        PrintTask small = new PrintTask().addCommand(new Text("ok")).addCommand(new CutFullPaper());
        UsbPrinterConfig config = new UsbPrinterConfig(0x0483, 0x5720, 58);
        assertTrue(Printers.getInstance().printSync(config, small).success);
        // Ids that no attached device has give the not-found message.
        assertEquals("找不到打印机，请检查配置",
                Printers.getInstance().printSync(new UsbPrinterConfig(1, 2, 58), small).errorMessage);

        // without permission the maker asks for it and waits for the answer
        shadowOf(usbManager).revokePermission(device, app.getPackageName());
        ExecutorService thread = java.util.concurrent.Executors.newSingleThreadExecutor();
        // printSync blocks while waiting for the permission answer, so it runs on its own thread.
        Future<PrintResult> refused = thread.submit(() -> Printers.getInstance().printSync(config, small));
        // Polls until the permission receiver is registered, which shows the request has been
        // made.
        for (int i = 0; i < 100 && shadowOf(app).getRegisteredReceivers().stream().noneMatch(
                w -> w.intentFilter.hasAction("com.melvenex.canteen/usb_permission")); i++) {
            Thread.sleep(20);
        }
        // A bare broadcast of the action, with no extras, results in the no-permission message.
        app.sendBroadcast(new Intent("com.melvenex.canteen/usb_permission"));
        // Idling the main looper runs the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有USB权限", refused.get(5, TimeUnit.SECONDS).errorMessage);
        thread.shutdown();
    }

    @Test
    public void sunmiServicesAndSerialPortGetTheJob() throws Exception {
        assertTrue(Printers.getInstance().printSync(new SunmiPrinterConfig(58),
                new PrintTask().addCommand(new Text("商米")).addCommand(new QrCode("q1"))).success);
        // Text reaches the service as raw bytes after the status query, while the QR code goes as
        // service calls, starting with setAlignment 1.
        assertArrayEquals(join(new byte[]{0x10, 0x04, 0x04}, "商米".getBytes(GBK)), woyou.raw.toByteArray());
        assertEquals(List.of("setAlignment 1", "printQRCode q1"), woyou.calls);
        // getPrinterMode is false for this service printer.
        assertFalse(Printers.getInstance().getPrinterMode(new SunmiPrinterConfig(58)));

        assertTrue(Printers.getInstance().printSync(new SunmiK1PrinterConfig(80),
                new PrintTask().addCommand(new Text("K1")).addCommand(new CutFullPaper())).success);
        assertArrayEquals(join(new byte[]{0x10, 0x04, 0x04}, "K1".getBytes(GBK)), k1.raw.toByteArray());
        // On this service the cut is a call, cutPaper 0, not bytes.
        assertEquals(List.of("cutPaper 0"), k1.calls);

        // The serial path checks CPU_ABI and writes to the file at the given path, so a temp file
        // collects the bytes.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        File port = folder.newFile("ttyS1");
        assertTrue(Printers.getInstance().printSync(new SerialPortPrinterConfig(port.getPath(), 115200, 58), receipt()).success);
        assertArrayEquals(expectedReceipt58(), Files.readAllBytes(port.toPath()));
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        // With any other ABI the serial printer refuses with its message.
        assertEquals("不支持非armeabi-v7a类型的设备",
                Printers.getInstance().printSync(new SerialPortPrinterConfig(port.getPath(), 115200, 58), receipt()).errorMessage);
    }

    @Test
    public void initBindsTheServicesAndTheUsbReceiverAndDestroyLetsThemGo() {
        // Two bindings, one per service stub, plus a receiver for USB attach.
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(
                w -> w.intentFilter.hasAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED)));

        Printers.getInstance().destroy(app);
        // destroy unbinds both services and unregisters the attach receiver.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(
                w -> w.intentFilter.hasAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED)));
        // an activity created again binds again
        Printers.getInstance().init(app);
        // After init again, the bound list is back to two.
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
    }
}
