/*
 * The constructor reads container.xml for the package file path and walks that file's elements
 * once to fill spine and coverPath and to find the NCX. It then parses the NCX into ncxParser.
 * getChapter later maps a navigation entry to a run of spine files and concatenates their bodies.
 * Each read reopens the zip by its path, so no handle stays open between calls. A missing package
 * or NCX path makes construction fail with a LightweightException, and a missing file with an
 * IOException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An opened EPUB (a zip): META-INF/container.xml names the package file (OPF), whose manifest and spine give the
 * files in reading order, and whose NCX (NcxParser2) gives the chapters the reader shows, one per navigation entry.
 */
public final class EpubContainer {
    /**
     * DOTALL lets the body span lines, and the greedy group runs to the last closing body tag.
     */
    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public final File file;
    /** Zip paths of the spine's files, in reading order. */
    public final ArrayList spine = new ArrayList();
    public String coverPath;
    public Object ncxParser;

    /** One chapter's HTML: the bodies of its files, from its navigation entry's file up to the next entry's. */
    public static final class Chapter {
        public String html;
    }

    public EpubContainer(File file) throws IOException, LightweightException {
        this.file = file;
        RootFileParser rootFile = new RootFileParser();
        visit(parse(read("META-INF/container.xml")), rootFile);
        String opfPath = rootFile.rootFile == null ? null : (String) rootFile.rootFile.map.get("full-path");
        if (opfPath == null) {
            throw new LightweightException("No package file in container.xml", (byte) 1);
        }
        // This is the package file's folder with a trailing slash: OEBPS/content.opf gives OEBPS/,
        // and manifest hrefs are resolved against it.
        String dir = opfPath.lastIndexOf('/') >= 0 ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
        Document opf = parse(read(opfPath));
        HashMap hrefs = new HashMap();
        String ncxPath = null;
        String coverId = null;
        // A single pass in document order means a spine's toc and itemrefs can match only items
        // that appear earlier in the file.
        for (Node n : elements(opf.getDocumentElement())) {
            HashMap attrs = XmlElementHandler.readAttributes(n).map;
            if (localName(n).equals("item")) {
                String path = resolve(dir, (String) attrs.get("href"));
                hrefs.put(attrs.get("id"), path);
                if ("application/x-dtbncx+xml".equals(attrs.get("media-type"))) ncxPath = path;
                String properties = (String) attrs.get("properties");
                // An item's properties can mark the cover image directly.
                if (properties != null && properties.contains("cover-image")) coverPath = path;
            } else if (localName(n).equals("meta") && "cover".equals(attrs.get("name"))) {
                coverId = (String) attrs.get("content");
            } else if (localName(n).equals("spine") && attrs.get("toc") != null) {
                // A spine toc attribute overrides an NCX item found by media type. If its id is
                // unknown, ncxPath becomes null and construction fails below.
                ncxPath = (String) hrefs.get(attrs.get("toc"));
            } else if (localName(n).equals("itemref") && hrefs.get(attrs.get("idref")) != null) {
                // An itemref whose idref names no item is skipped.
                spine.add(hrefs.get(attrs.get("idref")));
            }
        }
        // The meta cover id is used only when no item carried the cover-image property.
        if (coverPath == null && coverId != null) coverPath = (String) hrefs.get(coverId);
        if (ncxPath == null) {
            throw new LightweightException("No table of contents (NCX) in " + opfPath, (byte) 1);
        }
        NcxParser2 ncx = new NcxParser2();
        // Only the NCX root's direct children are offered to the handler, unlike visit, which
        // walks every element.
        visitChildren(parse(read(ncxPath)).getDocumentElement(), ncx);
        ncxParser = ncx;
    }

    public final Chapter getChapter(int index) throws IOException {
        ArrayList navPoints = ((NcxParser2) ncxParser).navMap.navPoints;
        int first = spineIndex(((Entry) navPoints.get(index)).src);
        StringBuilder html = new StringBuilder();
        // When the entry's file is not in the spine, only that file's body is used, looked up by
        // readFile, which returns null rather than throwing.
        if (first < 0) {
            html.append(body(readFile(((Entry) navPoints.get(index)).src)));
        } else {
            // The end is the next entry's spine position, or the spine's end for the last entry.
            // For example, entries at spine positions 2 and 5 give files 2, 3 and 4 to the first
            // entry.
            int end = index + 1 < navPoints.size() ? spineIndex(((Entry) navPoints.get(index + 1)).src) : spine.size();
            // If the next entry's file comes earlier, is the same file, or is not in the spine
            // (-1), only the first file is used.
            if (end <= first) end = first + 1;
            for (int i = first; i < end; i++) {
                // A spine file that is missing here throws through read.
                html.append(body(read((String) spine.get(i))));
            }
        }
        Chapter chapter = new Chapter();
        chapter.html = html.toString();
        return chapter;
    }

    /** A file of the book by its zip path or, failing that, by its file name (links and images name it relatively). */
    public final byte[] readFile(String name) throws IOException {
        if (name == null) return null;
        try (ZipFile zip = new ZipFile(file)) {
            // An exact zip path wins. Otherwise the first entry named by the %-decoded last
            // segment, or ending in "/" plus that segment, is used. For example, ../Text/ch1.xhtml
            // finds OEBPS/Text/ch1.xhtml.
            ZipEntry entry = zip.getEntry(name);
            String base = FileNameDecoder.decode(name.substring(name.lastIndexOf('/') + 1));
            for (java.util.Enumeration e = zip.entries(); entry == null && e.hasMoreElements(); ) {
                ZipEntry candidate = (ZipEntry) e.nextElement();
                if (candidate.getName().equals(base) || candidate.getName().endsWith("/" + base)) entry = candidate;
            }
            if (entry == null) return null;
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[16384];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        }
    }

    public final byte[] readCover() {
        // A missing or unreadable cover gives null instead of an exception.
        try {
            return coverPath == null ? null : readFile(coverPath);
        } catch (IOException e) {
            return null;
        }
    }

    private byte[] read(String path) throws IOException {
        byte[] bytes = readFile(path);
        if (bytes == null) throw new IOException("Missing from the EPUB: " + path);
        return bytes;
    }

    private int spineIndex(String fileName) {
        // Matches the exact path or a path ending in "/" plus the name. A null name is never
        // found.
        for (int i = 0; fileName != null && i < spine.size(); i++) {
            String path = (String) spine.get(i);
            if (path.equals(fileName) || path.endsWith("/" + fileName)) return i;
        }
        return -1;
    }

    private static String body(byte[] bytes) {
        if (bytes == null) return "";
        // The bytes are always decoded as UTF-8, whatever encoding the file declares.
        String text = new String(bytes, StandardCharsets.UTF_8);
        Matcher m = BODY.matcher(text);
        // Without a body element, the whole text is returned.
        return m.find() ? m.group(1) : text;
    }

    private static Document parse(byte[] xml) throws IOException {
        try {
            // The factory is not namespace-aware by default, so element names keep any prefix, and
            // localName strips it.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml));
        } catch (Exception e) {
            // Any parser or configuration error becomes an IOException carrying its message.
            throw new IOException("Bad XML in the EPUB: " + e.getMessage());
        }
    }

    /** Offers every element of the document, in document order, until the handler is done. */
    private static boolean visit(Document doc, XmlElementHandler handler) throws LightweightException {
        for (Node n : elements(doc.getDocumentElement())) {
            // The walk stops at the first element for which the handler returns true.
            if (handler.handleElement(n)) return true;
        }
        return false;
    }

    private static void visitChildren(Node parent, XmlElementHandler handler) throws LightweightException {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Text, comment and other non-element children are skipped.
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE && handler.handleElement(children.item(i))) return;
        }
    }

    /** The element and the elements under it, in document order. */
    private static ArrayList<Node> elements(Node root) {
        ArrayList<Node> out = new ArrayList<>();
        out.add(root);
        NodeList children = root.getChildNodes();
        for (int j = 0; j < children.getLength(); j++) {
            // The list is built recursively in preorder, so recursion depth follows element
            // nesting.
            if (children.item(j).getNodeType() == Node.ELEMENT_NODE) out.addAll(elements(children.item(j)));
        }
        return out;
    }

    private static String localName(Node n) {
        String name = n.getNodeName();
        // Without a colon, lastIndexOf gives -1 and the whole name is kept; opf:item gives item.
        return name.substring(name.lastIndexOf(':') + 1);
    }

    /** "OEBPS/" + "../Images/a%20b.png" -> "Images/a b.png". */
    private static String resolve(String dir, String href) {
        if (href == null) return null;
        // Escapes are decoded before splitting, so an encoded slash acts as a separator.
        String path = dir + FileNameDecoder.decode(href);
        ArrayList<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (part.equals("..")) {
                // A ".." above the top level is dropped rather than failing. Empty parts and "."
                // are dropped too, so doubled slashes collapse.
                if (!parts.isEmpty()) parts.remove(parts.size() - 1);
            } else if (!part.isEmpty() && !part.equals(".")) {
                parts.add(part);
            }
        }
        return String.join("/", parts);
    }
}
