package stubs;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Test helper: starts the stand-ins (stubs/target/stubs.jar) in their own JVM unless something
 * already listens on their port, and waits until they answer.
 */
public final class StubsRunner {

    private static Process process;

    private StubsRunner() {
    }

    public static synchronized void start() throws Exception {
        if (process != null || listening()) {
            return;
        }
        File jar = new File("../stubs/target/stubs.jar");
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", jar.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("target/stubs.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 120 && !listening(); i++) {
            Thread.sleep(500);
        }
        if (!listening()) {
            throw new IllegalStateException("stubs did not start, see target/stubs.log");
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 8900)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
