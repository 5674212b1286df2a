/*
 * Gives the tests a shared Python stub server. start launches it once per JVM and reuses any port
 * already answering, so the log and state persist across tests in one run. log and state read the
 * server's files under target/ for assertions, and until runs the main looper until a condition
 * holds.
 */
package brisaren.matka.cool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Runs stubs/server.py for the tests on the port that the project_root property names. */
final class StubServer {
    static final File LOG = new File("target/stub-server.log");
    static final File STATE = new File("target/stub-state.json");

    private StubServer() {}

    static void start() throws Exception {
        // Only the URL's port is used; a URL without an explicit port gives -1.
        int port = URI.create(constant.project_root).getPort();
        if (listening(port)) {
            return;
        }
        // This line runs only when no server answers, so the new process starts without leftover
        // users.
        STATE.delete();
        Process server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port), STATE.getPath())
                .redirectErrorStream(true).redirectOutput(LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 50 ms for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!listening(port) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("stub server did not start, see " + LOG, listening(port));
    }

    static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            // A refused connection, a timeout after 200 ms, or any other failure counts as not
            // listening.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets the main looper run, as the app's Volley answers arrive on it, until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // The condition is checked after each idle, so answers posted since the last pass run
        // first; the whole wait is limited to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    static String log() throws Exception {
        return new String(Files.readAllBytes(LOG.toPath()));
    }

    static JSONObject state() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(STATE.toPath())));
    }

    static void writeState(JSONObject state) throws Exception {
        Files.write(STATE.toPath(), state.toString().getBytes());
    }
}
