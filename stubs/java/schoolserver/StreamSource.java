// Stand-in for the classroom recorders' forward stream server (the TCP source of the forward
// players, sdk/net/NetWork*), which can't be had here: on 127.0.0.1, each connection sends its
// device message (PxTransLiveProtocol:...:DeviceIP:<ip>:...) first; a known device gets a 40-byte
// stream header and then a data chunk every 200 ms until the client goes, and the PTZ commands the
// client sends mid-stream (camera:FF,...#) are read and kept as the device's last command.
package schoolserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

final class StreamSource {
    static final int CHUNK = 4096;

    private final Predicate<String> knownDevice;
    /** The last PTZ command each device was sent. */
    final Map<String, String> lastCommand = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stream");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;

    StreamSource(Predicate<String> knownDevice) {
        this.knownDevice = knownDevice;
    }

    StreamSource start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName(SchoolServer.HOST));
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        return this;
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** The message's fields: PxTransLiveProtocol:Name:value:Name:value... */
    static Map<String, String> fields(String message) {
        Map<String, String> fields = new HashMap<>();
        String[] parts = message.split(":");
        for (int i = 1; i + 1 < parts.length; i += 2) {
            fields.put(parts[i], parts[i + 1]);
        }
        return fields;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(5000);
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[1024];
            int n = in.read(buffer);
            String message = n <= 0 ? "" : new String(buffer, 0, n, StandardCharsets.UTF_8);
            String device = fields(message).getOrDefault("DeviceIP", "");
            if (!message.startsWith("PxTransLiveProtocol:") || !knownDevice.test(device)) {
                return;
            }
            s.setSoTimeout(0);
            pool.execute(() -> readCommands(in, device));
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[40];
            byte[] name = ("SLST" + device).getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, header, 0, Math.min(name.length, header.length));
            out.write(header);
            out.flush();
            byte[] chunk = new byte[CHUNK];
            for (int frame = 0; ; frame++) {
                Thread.sleep(200);
                for (int i = 0; i < CHUNK; i++) {
                    chunk[i] = (byte) (frame + i);
                }
                out.write(chunk);
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away or the source stopped
        }
    }

    private void readCommands(InputStream in, String device) {
        StringBuilder command = new StringBuilder();
        try {
            for (int c; (c = in.read()) != -1; ) {
                command.append((char) c);
                if (c == '#') {
                    lastCommand.put(device, command.toString());
                    command.setLength(0);
                }
            }
        } catch (IOException e) {
            // closed
        }
    }
}
