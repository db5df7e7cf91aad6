// Stands in for the Qx app's backend (a server that cannot be had): a small HTTP proxy-style server on
// 127.0.0.1 that serves every path the app calls from state seeded from stubs/server/seed.json.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Tests call {@link #start()} before opening a screen: the app then reaches this server through the
 * standard proxy properties (https via CONNECT + TLS, trusted through javax.net.ssl.trustStore).
 */
public final class Backend {

    static final String[] HTTPS_HOSTS = {
            "api.dev.vendor.example", "api.example", "api.sample-host.example", "api.service.example",
            "api.test.vendor.example", "api.userhub.example", "api.vendor.example", "app.invite.example",
            "app.qx.vendor.example", "app.service.example", "app.xun.dev.vendor.example", "app.xun.test.vendor.example",
            "api.ticketapp.example", "api.ticketshop.example", "app.ticketapp.example", "app.ticketing.example",
            "open.dev.vendor.example", "open.test.vendor.example", "open.vendor.example",
            "passport.dev.vendor.example", "passport.example", "passport.test.vendor.example",
            "passport.userhub.example", "passport.vendor.example"};
    static final String SEED = "stubs/server/seed.json";
    /** Named by the host list, so a key made for another list is not reused. */
    static final File KEYSTORE = new File("target/stub-backend-" + Integer.toHexString(Arrays.hashCode(HTTPS_HOSTS)) + ".p12");
    static final String STOREPASS = "changeit";

    private static Backend instance;

    private final ServerSocket server;
    private final SSLContext ssl;
    private final Store store = new Store();

    private Backend() throws Exception {
        makeKeystore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEYSTORE);
        try {
            ks.load(in, STOREPASS.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf;
        SSLContext context;
        try {
            kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            context = SSLContext.getInstance("TLS", "SunJSSE");
        } catch (Exception e) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            context = SSLContext.getInstance("TLS");
        }
        kmf.init(ks, STOREPASS.toCharArray());
        context.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric, Conscrypt is the first provider and rejects the JDK's binary-field
        // curves while the JDK's TLS classes initialise: initialise them once without it.
        Provider first = Security.getProviders()[0];
        if (!"SUN".equals(first.getName())) {
            Security.removeProvider(first.getName());
            try {
                context.createSSLEngine();
            } finally {
                Security.insertProviderAt(first, 1);
            }
        }
        ssl = context;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stub-backend-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the process-wide server once (then reuses it), re-seeds its state and sets the proxy/trust properties. */
    public static synchronized Backend start() {
        try {
            if (instance == null) instance = new Backend();
            instance.store.seed(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stub backend failed to start", e);
        }
        String port = String.valueOf(instance.server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STOREPASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return instance;
    }

    /** Closes the server; the next start() makes a new one. */
    public void stop() {
        synchronized (Backend.class) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            if (instance == this) instance = null;
        }
    }

    /** A new TGT for a seeded account (what the passport's login returns), or null for an unknown account. */
    public String loginTgt(String account) {
        return store.loginTgt(account);
    }

    /** Drops every TGT and ST, so the next login-requiring request is refused with code "40101". */
    public void expireTickets() {
        store.expireTickets();
    }

    /** An order by order number (or id): the detail reply's fields; null when unknown. */
    public Map<String, Object> order(String orderId) {
        return store.order(orderId);
    }

    /** The account's orders, newest first, each as {@link #order(String)} gives it. */
    public List<Map<String, Object>> orders(String account) {
        return store.orders(account);
    }

    /** Tickets left for a party (its tickets less all paid counts); -1 for an unknown id. */
    public int remaining(String activityId) {
        return store.remaining(activityId);
    }

    /** The account's bound open id for openType "1"/"QQ" or "2"/"WEIXIN"; "0" = unbound. */
    public String bindingOf(String account, String openType) {
        return store.bindingOf(account, openType);
    }

    /** The paths of the requests since start() that carried a service ticket over plain http. */
    public List<String> cleartextTickets() {
        return store.cleartext();
    }

    /** The account's current password. */
    public String password(String account) {
        return store.password(account);
    }

    /** The account's user detail {id, name, photo, mobile}; null when unknown. */
    public Map<String, Object> user(String account) {
        return store.user(account);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(new Exchange(s, ssl, store), "stub-backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    /** Makes the TLS key with the JDK's keytool (SAN = the app's https hosts) when it is missing. */
    private static void makeKeystore() throws Exception {
        if (KEYSTORE.isFile() && KEYSTORE.length() > 0) return;
        File dir = KEYSTORE.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File tmp = new File(dir, "stub-backend-" + System.nanoTime() + ".p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < HTTPS_HOSTS.length; i++) san.append(i == 0 ? "" : ",").append("dns:").append(HTTPS_HOSTS[i]);
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        List<String> cmd = new ArrayList<String>();
        String[] args = {keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stub", "-ext", san.toString(), "-keystore", tmp.getPath(),
                "-storetype", "PKCS12", "-storepass", STOREPASS, "-keypass", STOREPASS};
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream out = p.getInputStream();
        byte[] buf = new byte[4096];
        StringBuilder log = new StringBuilder();
        int n;
        while ((n = out.read(buf)) > 0) log.append(new String(buf, 0, n, StandardCharsets.UTF_8));
        if (p.waitFor() != 0 || !tmp.isFile()) throw new IOException("keytool failed: " + log);
        if (!KEYSTORE.isFile()) {
            Files.move(tmp.toPath(), KEYSTORE.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } else {
            tmp.delete();
        }
    }
}
