/*
 * Starts a StandInServer for launch runs in one of two ways. One way binds its default port,
 * retrying every half second while another process holds it. The other binds any free loopback
 * port and points the JVM-wide HTTP proxy properties at it, so requests to the base URL reach it
 * whichever port it got. Those properties apply to every HTTP call in the process, so a server
 * from start must be ended through stop, which clears them again.
 */
package launch;

import java.io.IOException;
import java.net.BindException;

import server.StandInServer;

/**
 * Starts the stand-in server for the app's base URL setting (http://127.0.0.1:8089/).
 */
public final class BaseUrlServer {

    /**
     * Exactly the three properties start sets, so stop clears all of them.
     */
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};

    private BaseUrlServer() {
    }

    /**
     * On port 8089 itself. Other runs on this machine may hold the port for a while, so binding is
     * retried for up to three minutes.
     */
    public static StandInServer startOnBaseUrlPort() throws IOException, InterruptedException {
        StandInServer server = new StandInServer();
        // A BindException raised after this moment is rethrown instead of retried.
        long deadline = System.currentTimeMillis() + 180_000;
        while (true) {
            try {
                server.start(StandInServer.DEFAULT_PORT);
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * On a free loopback port, with the JVM's HTTP proxy setting pointing there, so the app's calls
     * to its base URL reach this server whoever holds port 8089. Stopping the server (and not
     * calling {@link #stop}) leaves the app without a connection.
     */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // By default the JVM sends loopback addresses past the proxy.
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    /** Stops the server and clears the proxy setting. */
    public static void stop(StandInServer server) {
        server.stop();
        for (String property : PROXY_PROPERTIES) {
            System.clearProperty(property);
        }
    }
}
