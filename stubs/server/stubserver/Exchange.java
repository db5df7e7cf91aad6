// Stands in for the Qx app's backend (a server that cannot be had): one proxied connection, raw
// HTTP/1.1 (absolute-form for http, CONNECT + TLS for https), answered with Connection: close.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class Exchange implements Runnable {

    private final Socket socket;
    private final SSLContext ssl;
    private final Store store;

    Exchange(Socket socket, SSLContext ssl, Store store) {
        this.socket = socket;
        this.ssl = ssl;
        this.store = store;
    }

    static final class Request {
        String method, path;
        final Map<String, String> headers = new HashMap<String, String>();
        final Map<String, String> params = new LinkedHashMap<String, String>();
        String target;
    }

    @Override
    public void run() {
        Socket s = socket;
        try {
            s.setSoTimeout(30000);
            Request r = read(s.getInputStream());
            if (r == null) return;
            if (r.method.equals("CONNECT")) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                int colon = r.target.lastIndexOf(':');
                String host = colon > 0 ? r.target.substring(0, colon) : r.target;
                int port = colon > 0 ? Integer.parseInt(r.target.substring(colon + 1)) : 443;
                SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(s, host, port, true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                s = tls;
                r = read(s.getInputStream());
                if (r == null) return;
            }
            if (!(s instanceof SSLSocket) && r.params.containsKey("st")) store.sentInClear(r.path);
            answer(r, s.getOutputStream());
        } catch (Exception e) {
            // a client that went away or failed the handshake: nothing to answer
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(Request r, OutputStream out) throws IOException {
        String path = r.path;
        String lower = path.toLowerCase(Locale.ROOT);
        if (!r.method.equals("POST")) {
            if (lower.endsWith(".html") || lower.endsWith(".htm")) {
                String name = path.replace("&", "&amp;").replace("<", "&lt;");
                String html = "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
                write(out, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] photo = store.uploadedPhoto(path);
            write(out, 200, photo != null ? imageType(photo) : "image/png", photo != null ? photo : png(path));
            return;
        }
        String json = store.handle(path, r.params);
        int status = 200;
        if (json == null) {
            status = 404;
            json = Store.fail("404", "No such path: " + path);
        }
        write(out, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- HTTP parsing

    /** Reads one request; headers byte by byte so nothing past them (a TLS hello) is consumed. */
    static Request read(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int b = in.read();
            if (b < 0) return null;
            head.write(b);
            if (head.size() > 65536) throw new IOException("header too large");
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1
                    : (b == '\r' ? 1 : 0);
        }
        String[] lines = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).split("\r\n");
        String[] first = lines[0].split(" ");
        if (first.length < 2) throw new IOException("bad request line");
        Request r = new Request();
        r.method = first[0].toUpperCase(Locale.ROOT);
        r.target = first[1];
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) r.headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
        }
        if (r.method.equals("CONNECT")) return r;
        String target = r.target;
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        if (q >= 0) {
            parseForm(target.substring(q + 1), r.params);
            target = target.substring(0, q);
        }
        r.path = decode(target);
        byte[] body = readBody(in, r.headers);
        if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        return r;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String sizeLine = line(in);
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    while (!line(in).isEmpty()) {
                        // trailers
                    }
                    return body.toByteArray();
                }
                copy(in, body, size);
                line(in);
            }
        }
        String length = headers.get("content-length");
        if (length != null) copy(in, body, Integer.parseInt(length.trim()));
        return body.toByteArray();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') if (b != '\r') sb.append((char) b);
        if (b < 0 && sb.length() == 0) throw new IOException("unexpected end of stream");
        return sb.toString();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, Math.min(buf.length, n));
            if (k < 0) throw new IOException("unexpected end of body");
            out.write(buf, 0, k);
            n -= k;
        }
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void write(OutputStream out, int status, String type, byte[] body) throws IOException {
        String reason = status == 200 ? "OK" : "Not Found";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    // ---------------------------------------------------------------- images

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** A 48x48 solid-colour PNG, its colour taken from the path. */
    static byte[] png(String path) {
        int rgb = path.hashCode() & 0xffffff;
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
