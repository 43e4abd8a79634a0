// Stand-in for the Psiphon tunnel library (ca.psiphon.PsiphonTunnel): only the tunnel's local side.
// startTunneling() reads the host's config (honouring "LocalHttpProxyPort" when the config is JSON
// that sets it, else any free port), opens an HTTP proxy on 127.0.0.1 and then reports, on the
// calling thread, onConnecting(), onListeningHttpProxyPort(port) and onConnected(). The proxy
// forwards absolute-form requests ("GET http://host:port/path HTTP/1.1", rewritten to origin form
// with "Connection: close") and CONNECT requests (answers 200, then pipes both ways). Traffic goes
// straight out from the proxy: there is no tunnel network here. stop() closes the listening socket
// and every open connection. Creating a new tunnel stops the previous one (one per process).
package ca.psiphon;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PsiphonTunnel {

    /** What the app provides to, and hears from, the tunnel. */
    public interface HostService {
        String getAppName();

        Context getContext();

        String getPsiphonConfig();

        default void onDiagnosticMessage(String message) {
        }

        default void onConnecting() {
        }

        default void onListeningHttpProxyPort(int port) {
        }

        default void onConnected() {
        }
    }

    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int MAX_HEAD_BYTES = 64 * 1024;
    private static PsiphonTunnel current;

    private final HostService hostService;
    private final Set<Closeable> open = ConcurrentHashMap.newKeySet();
    private ServerSocket serverSocket;
    private ExecutorService executor;
    private Thread acceptThread;
    private volatile boolean running;

    private PsiphonTunnel(HostService hostService) {
        this.hostService = hostService;
    }

    public static synchronized PsiphonTunnel newPsiphonTunnel(HostService hostService) {
        if (hostService == null) throw new IllegalArgumentException("hostService must not be null");
        if (current != null) current.stop();
        current = new PsiphonTunnel(hostService);
        return current;
    }

    /** Starts the local proxy; embeddedServerEntries is accepted and ignored. */
    public synchronized void startTunneling(String embeddedServerEntries) throws Exception {
        stop();
        int port = configuredPort(hostService.getPsiphonConfig());
        // embeddedServerEntries is never read in this stub, whereas the Psiphon library uses it as
        // the server list it tries when connecting.
        hostService.onConnecting();
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        try {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            if (port == 0) throw e;
            hostService.onDiagnosticMessage("HTTP proxy port " + port + " in use, using another");
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }
        serverSocket = server;
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "psiphon-standin-proxy");
            t.setDaemon(true);
            return t;
        });
        executor = pool;
        running = true;
        acceptThread = new Thread(() -> acceptLoop(server, pool), "psiphon-standin-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        hostService.onListeningHttpProxyPort(server.getLocalPort());
        // Here onConnected follows directly after the port is bound, with no network handshake.
        // The Psiphon library reports it only after a tunnel to one of its servers is established.
        hostService.onConnected();
    }

    /** Closes the proxy and all its connections. */
    public synchronized void stop() {
        running = false;
        if (serverSocket != null) {
            closeQuietly(serverSocket);
            serverSocket = null;
        }
        if (acceptThread != null) {
            // The port is only released once the blocked accept() has returned.
            if (acceptThread != Thread.currentThread()) {
                try {
                    acceptThread.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            acceptThread = null;
        }
        for (Closeable c : open) closeQuietly(c);
        open.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private int configuredPort(String config) {
        if (config == null || config.trim().isEmpty()) return 0;
        try {
            int port = new JSONObject(config).optInt("LocalHttpProxyPort", 0);
            return (port > 0 && port < 65536) ? port : 0;
        } catch (Exception e) {
            hostService.onDiagnosticMessage("Config is not JSON; using a free proxy port");
            return 0;
        }
    }

    private void acceptLoop(ServerSocket server, ExecutorService pool) {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                open.add(client);
                pool.execute(() -> handle(client, pool));
            } catch (Exception e) {
                return; // closed by stop(), or the pool was shut down
            }
        }
    }

    private void handle(Socket client, ExecutorService pool) {
        Socket upstream = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            String head = readHead(in);
            if (head == null) return;
            String[] lines = head.split("\r?\n");
            String[] request = lines[0].split(" ");
            if (request.length != 3) {
                respond(out, "400 Bad Request");
                return;
            }
            String method = request[0];
            String target = request[1];
            String version = request[2];
            if (method.equalsIgnoreCase("CONNECT")) {
                int colon = target.lastIndexOf(':');
                if (colon <= 0) {
                    respond(out, "400 Bad Request");
                    return;
                }
                String host = target.substring(0, colon).replace("[", "").replace("]", "");
                int port = Integer.parseInt(target.substring(colon + 1));
                upstream = connect(host, port, out);
                if (upstream == null) return;
                out.write("HTTP/1.1 200 Connection established\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } else {
                URI uri = new URI(target);
                if (!"http".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                    respond(out, "400 Bad Request");
                    return;
                }
                String path = uri.getRawPath() == null || uri.getRawPath().isEmpty()
                        ? "/" : uri.getRawPath();
                if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
                int port = uri.getPort() == -1 ? 80 : uri.getPort();
                StringBuilder forward = new StringBuilder();
                forward.append(method).append(' ').append(path).append(' ').append(version)
                        .append("\r\n");
                boolean hasHost = false;
                for (int i = 1; i < lines.length; i++) {
                    String line = lines[i];
                    if (line.isEmpty()) continue;
                    String name = line.substring(0, Math.max(0, line.indexOf(':')))
                            .trim().toLowerCase(Locale.ROOT);
                    if (name.equals("proxy-connection") || name.equals("proxy-authorization")
                            || name.equals("connection") || name.equals("keep-alive")) {
                        continue;
                    }
                    if (name.equals("host")) hasHost = true;
                    forward.append(line).append("\r\n");
                }
                if (!hasHost) {
                    forward.append("Host: ").append(uri.getHost())
                            .append(uri.getPort() == -1 ? "" : ":" + uri.getPort()).append("\r\n");
                }
                forward.append("Connection: close\r\n\r\n");
                upstream = connect(uri.getHost(), port, out);
                if (upstream == null) return;
                OutputStream upOut = upstream.getOutputStream();
                upOut.write(forward.toString().getBytes(StandardCharsets.ISO_8859_1));
                upOut.flush();
            }
            // Client -> upstream (request body / tunnelled bytes) on another thread,
            // upstream -> client here; the connection ends when the upstream side ends.
            final Socket up = upstream;
            pool.execute(() -> {
                try {
                    pipe(in, up.getOutputStream());
                    up.shutdownOutput();
                } catch (IOException ignored) {
                    closeQuietly(up);
                }
            });
            pipe(upstream.getInputStream(), out);
        } catch (Exception ignored) {
            // connection dropped or malformed request: just close
        } finally {
            if (upstream != null) {
                closeQuietly(upstream);
                open.remove(upstream);
            }
            closeQuietly(client);
            open.remove(client);
        }
    }

    private Socket connect(String host, int port, OutputStream clientOut) throws IOException {
        Socket upstream = new Socket();
        open.add(upstream);
        try {
            upstream.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            if (!running) throw new IOException("tunnel stopped");
            return upstream;
        } catch (IOException e) {
            closeQuietly(upstream);
            open.remove(upstream);
            respond(clientOut, "502 Bad Gateway");
            return null;
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int newlines = 0; // ends at "\r\n\r\n" (a bare "\n\n" too)
        while (head.size() < MAX_HEAD_BYTES) {
            int b = in.read();
            if (b == -1) return null;
            head.write(b);
            if (b == '\n') {
                newlines++;
                if (newlines == 2) break;
            } else if (b != '\r') {
                newlines = 0;
            }
        }
        if (newlines < 2) return null;
        return head.toString(StandardCharsets.ISO_8859_1.name()).trim();
    }

    private static void respond(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
