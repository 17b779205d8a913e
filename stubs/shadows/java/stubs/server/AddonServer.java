package stubs.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the vendor's servers: the add-on catalog, the add-on downloads, the registration server and the app
 * update check, on 127.0.0.1 at the port of the app's own URL resources (res/values/strings_addons.xml).
 * The catalog is stubs/data/addons/catalog.xml; each folder beside it is served as a zip made at start, whose size,
 * CRC32 and address replace the catalog's @size:X@, @crc:X@ and @url:X@. Downloads answer a Range request with 206
 * and "bytes start-(size-1)/size". The registration server refuses every request; the update check answers the address
 * of the app's newer version once one is published ({@link #update}; none at start: no update).
 */
public final class AddonServer {
    private static final String DATA = "stubs/data/addons";

    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final byte[] catalog;
    /** Each request as "METHOD path [Range]". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** When positive, the next download answer stops after this many bytes (a dropped connection). */
    public volatile int dropNextDownloadAfter;
    /** The address of a newer version of the app, once the vendor publishes one; "" while there is none. */
    public volatile String update = "";

    private AddonServer(Context context) throws IOException {
        URI catalogUrl = URI.create(url(context, "file_server_url"));
        URI regUrl = URI.create(url(context, "reg_server_url"));
        URI updateUrl = URI.create(url(context, "update_check_url"));
        String base = "http://" + catalogUrl.getHost() + ":" + catalogUrl.getPort();
        String text = new String(Files.readAllBytes(new File(DATA, "catalog.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("@(size|crc|url):(\\w+)@").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String name = m.group(2);
            byte[] zip = files.computeIfAbsent("/files/" + name + ".zip", k -> zip(new File(DATA, name)));
            CRC32 crc = new CRC32();
            crc.update(zip);
            String value = m.group(1).equals("size") ? String.valueOf(zip.length)
                    : m.group(1).equals("crc") ? String.valueOf(crc.getValue()) : base + "/files/" + name + ".zip";
            m.appendReplacement(out, value);
        }
        m.appendTail(out);
        catalog = out.toString().getBytes(StandardCharsets.UTF_8);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", catalogUrl.getPort()), 0);
        server.createContext(catalogUrl.getPath(), ex -> answer(ex, 200, catalog));
        server.createContext(regUrl.getPath(), ex -> answer(ex, 200,
                "3\nRegistration Failed\nThis device's registration could not be verified.\n".getBytes(StandardCharsets.UTF_8)));
        server.createContext(updateUrl.getPath(), ex -> answer(ex, 200, update.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/", this::download);
        server.start();
    }

    /** Starts the server at the port of the app's file_server_url; the caller stops it. */
    public static AddonServer start(Context context) throws IOException {
        return new AddonServer(context);
    }

    public void stop() {
        server.stop(0);
    }

    /** The zip served for a folder of stubs/data/addons. */
    public byte[] file(String name) {
        return files.get("/files/" + name + ".zip");
    }

    private static String url(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private static byte[] zip(File dir) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                File[] list = dir.listFiles();
                java.util.Arrays.sort(list);
                for (File f : list) {
                    zip.putNextEntry(new ZipEntry(f.getName()));
                    zip.write(Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        ex.getRequestBody().readAllBytes();
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void download(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (range != null ? " " + range : ""));
        byte[] body = files.get(ex.getRequestURI().getPath());
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int start = 0;
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.find() && Integer.parseInt(m.group(1)) < body.length) {
            start = Integer.parseInt(m.group(1));
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
        }
        ex.sendResponseHeaders(start > 0 ? 206 : 200, body.length - start);
        int drop = dropNextDownloadAfter;
        dropNextDownloadAfter = 0;
        OutputStream os = ex.getResponseBody();
        if (drop > 0 && drop < body.length - start) {
            os.write(body, start, drop);
            os.flush();
            ex.close();
            return;
        }
        os.write(body, start, body.length - start);
        os.close();
    }
}
