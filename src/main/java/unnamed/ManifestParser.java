/*
 * Parses download-catalog XML and installed-pack manifest XML with a SAX handler whose position is
 * tracked in the integer parseState, turning pack and bundle elements into DownloadItem objects
 * and section/subsection elements into a tree rooted at the listener's secondary field.
 * loadManifest, readVersion and readPackIdAndVersion each read the whole document into one string
 * and pass it to Xml.parse with this handler. startElement moves into a nested state and fills
 * currentPack from attributes, characters buffers element text, and endElement stores that text
 * and returns to the enclosing state, handing each finished item to the listener through
 * mergeOrAdd. Fields persist between parses: startDocument resets only parseState and endDocument
 * only the text fields, and pathIndices must be non-null before a hierarchy is parsed.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.belraren.chinesesystem.BelrarenDroid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ManifestParser extends DefaultHandler {
    /**
     * Set by startElement for one specific local name and cleared by endElement for the same name.
     * While it is set, every other start, end and text callback is ignored. No depth count is
     * kept, so the first matching end tag resumes parsing even if such elements were nested.
     */
    public boolean skipping;
    /**
     * Passed to every new DownloadItem, and its session is the one queried for the visibility
     * rules in purchaseinfo.
     */
    public final DownloadManager sourceConfig;
    /**
     * 1 is outside any root, 2 inside the init message, 3 inside the catalog root, 4 pack list, 5
     * pack in the pack list, 6 manifest root, 7 pack in the manifest, 8 bundle list, 9 bundle, 10
     * bundle package list, 11 hierarchy, 12 screenshots of a pack, 13 screenshots of a bundle.
     */
    public int parseState;
    /**
     * Id and version of the last accepted pack element, reset to -1 by the read methods so that -1
     * means no valid pack was seen.
     */
    public int packId;
    public int version;
    public Context context;
    /**
     * loadManifest sets this to false; each new pack or bundle stores its inverse in queued.
     */
    public boolean dictsDisabled;
    /**
     * Directory size measured by loadManifest; it is given to the first manifest pack only and
     * then set to 0.
     */
    public int pendingPackSize;
    public String rootPath;
    /**
     * Holds the init message title, or the local name of the first text element in the current
     * pack; a non-null value switches on text collection in characters.
     */
    public String messageTitle;
    public String textBuffer;
    /**
     * Set by the purchaseinfo rules; when true, endElement does not pass the current pack or
     * bundle to the listener. Reset to false at the start of each pack and bundle.
     */
    public boolean excluded;
    /**
     * Stack of child indices leading from the hierarchy root to the container currently open;
     * addNode walks it and section/subsection start and end tags push and pop it.
     */
    public ArrayList pathIndices;
    public DownloadItem currentPack;
    /**
     * May be null, in which case finished items are not reported; hierarchy parsing reads its
     * secondary field without a null check, so it must be set for catalogs that contain a
     * hierarchy.
     */
    public final ItemCatalog listener;

    public ManifestParser(DownloadManager manager, ItemCatalog catalog) {
        this.sourceConfig = manager;
        this.listener = catalog;
    }

    /**
     * Sums file lengths below dir recursively, counting dir itself as depth pd and returning 0
     * once pd exceeds 5, so a call with 0 covers six directory levels. A directory that cannot be
     * listed also adds 0. For example, a root holding a 100-byte file and a subdirectory with a
     * 50-byte file gives 150.
     */
    public static long directorySize(File dir, int pd) {
        int i;
        long size;

        size = 0;
        if (pd <= 5) {
            File[] flist = dir.listFiles();
            if (flist != null) {
                // Counts down from the end of the array; the order does not affect the sum.
                for (i = flist.length; i-- > 0; ) {
                    if (flist[i].isDirectory()) {
                        size += directorySize(flist[i], pd + 1);
                    } else {
                        size += flist[i].length();
                    }
                }
                return size;
            }
        }
        return 0;
    }

    /**
     * Descends from the root section through pathIndices to the open container and appends node
     * there, returning its index among that container's children so the caller can push it, or -1
     * when the path is broken or the nesting is not allowed. For example, with pathIndices [2, 0]
     * the node goes under root.children[2].children[0]. Because the root is a section and sections
     * only accept subsections, the tree alternates section and subsection levels.
     */
    public final int addNode(TreeNode node) {
        NamedContainer group;
        TreeNode child;
        group = (SectionNode) listener.secondary;
        for (int i = 0; i < pathIndices.size(); i++) {
            int childIndex = (Integer) pathIndices.get(i);
            // A stale or out-of-range index from the stack rejects the node instead of throwing.
            if (childIndex >= group.children.size()) {
                return -1;
            }
            child = (TreeNode) group.children.get(childIndex);
            if (child instanceof NamedContainer) {
                group = (NamedContainer) child;
            } else {
                return -1;
            }
        }
        // sections and items only go into subsections; subsections only into sections
        if ((node instanceof SectionNode) || (node instanceof TimestampHolder)) {
            if (group instanceof SubsectionNode) {
                int index = group.children.size();
                group.children.add(node);
                return index;
            }
        } else if (!(node instanceof SubsectionNode) || group instanceof SectionNode) {
            int index = group.children.size();
            group.children.add(node);
            return index;
        }
        return -1;
    }

    /**
     * Does nothing unless manifest.xml exists in rootDir. The directory size and path are stored
     * before parsing so that the first pack element in the manifest can pick them up. Any read or
     * parse exception is printed and swallowed, so items merged before the failure stay in the
     * catalog.
     */
    public final void loadManifest(File rootDir) {
        File manifest = new File(rootDir.getAbsolutePath() + "/manifest.xml");
        if (manifest.exists()) {
            long size = directorySize(rootDir, 0);
            this.dictsDisabled = false;
            this.pendingPackSize = (int) size;
            this.rootPath = rootDir.getAbsolutePath();
            try {
                FileReader fileReader = new FileReader(manifest);
                BufferedReader reader = new BufferedReader(fileReader);
                StringBuilder xmlBuilder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        xmlBuilder.append(line);
                        xmlBuilder.append("\n");
                    } else {
                        reader.close();
                        fileReader.close();
                        // Parsing starts only after the file is fully read and both readers are
                        // closed; the file is held in memory as one string with its lines rejoined
                        // by newlines.
                        Xml.parse(xmlBuilder.toString(), this);
                        return;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (!this.skipping && (this.messageTitle != null || this.parseState == 2)) {
            String s = new String(ch, start, length);
            if (this.textBuffer == null) {
                this.textBuffer = s;
                return;
            }
            StringBuilder appender = new StringBuilder();
            String text = this.textBuffer;
            this.textBuffer = StringUtils2.append(appender, text, s);
            return;
        }
    }

    /**
     * Returns the version of the last pack element accepted during the parse, or -1 when
     * manifest.xml is missing, holds no valid pack, or reading fails. The full handler runs, so
     * with a listener set the pack is also removed from and merged back into the catalog, and
     * rootPath and pendingPackSize from any earlier loadManifest call are applied again.
     */
    public final int readVersion(File rootDir) {
        this.version = -1;
        File manifest = new File(rootDir.getAbsolutePath() + "/manifest.xml");
        if (!manifest.exists()) {
            return this.version;
        }
        try {
            FileReader fileReader = new FileReader(manifest);
            BufferedReader reader = new BufferedReader(fileReader);
            StringBuilder xmlBuilder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    xmlBuilder.append(line);
                    xmlBuilder.append("\n");
                } else {
                    reader.close();
                    fileReader.close();
                    Xml.parse(xmlBuilder.toString(), this);
                    return this.version;
                }
            }
        } catch (Exception ex) {
            return this.version;
        }
    }

    /**
     * Returns a two-element array of pack id and version, each -1 when no valid pack element was
     * found, or null when reading or parsing throws. The stream is closed through its reader only
     * on the success path.
     */
    public final long[] readPackIdAndVersion(InputStream manifestStream) {
        this.packId = -1;
        this.version = -1;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(manifestStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder xmlBuilder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    xmlBuilder.append(line);
                    xmlBuilder.append("\n");
                } else {
                    String xmlContent = xmlBuilder.toString();
                    reader.close();
                    inputStreamReader.close();
                    Xml.parse(xmlContent, this);
                    return new long[]{(long) this.packId, (long) this.version};
                }
            }
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public final void endDocument() {
        // Returning to state 1 and clearing the text fields keeps a title or half-built text from
        // gating characters in the next parse with this handler.
        this.parseState = 1;
        this.messageTitle = null;
        this.textBuffer = null;
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Checked before skipping, so the end tag that matches the skip-starting element always
        // resumes parsing.
        if (localName.equals("")) {
            this.skipping = false;
        } else if (!this.skipping) {
            boolean z = true;
            if (localName.equals("plecodlcatalog")) {
                int i = this.parseState;
                if (i == 3) {
                    this.parseState = 1;
                }
            } else if (localName.equals("plecomanifest")) {
                if (this.parseState == 6) {
                    this.parseState = 1;
                }
            } else if (localName.equals("plecopacklist")) {
                if (this.parseState == 4) {
                    this.parseState = 3;
                }
            } else if (localName.equals("plecobundlelist")) {
                if (this.parseState == 8) {
                    this.parseState = 3;
                }
            } else if (localName.equals("hierarchy")) {
                int i2 = this.parseState;
                if (i2 == 11) {
                    this.parseState = 3;
                }
            } else if (localName.equals("plecopack")) {
                // Pack list packs return to state 4 and manifest packs to state 6; the finished
                // item goes to the listener unless the purchaseinfo rules marked it excluded.
                if (this.currentPack != null) {
                    int i3 = this.parseState;
                    if (i3 == 5 || i3 == 7) {
                        if (i3 == 5) {
                            this.parseState = 4;
                        } else {
                            this.parseState = 6;
                        }
                        if (this.listener != null && !this.excluded) {
                            this.listener.mergeOrAdd(this.currentPack);
                        }
                    }
                }
            } else if (localName.equals("plecobundle")) {
                // A bundle is committed like a pack, returning to the bundle list state 8.
                if (this.parseState == 9) {
                    this.parseState = 8;
                    if (this.listener != null && !this.excluded) {
                        this.listener.mergeOrAdd(this.currentPack);
                    }
                }
            } else if (localName.equals("bundlepackages")) {
                int i4 = this.parseState;
                if (i4 == 10) {
                    this.parseState = 9;
                }
            } else if (localName.equals("name") || localName.equals("shortname") || localName.equals("desc") || localName.equals("shortdesc") || localName.equals("author") || localName.equals("copyright")|| localName.equals("updatenotes")) {
                String str = this.textBuffer;
                if (str != null) {
                    this.textBuffer = str.trim();
                    if (localName.equals("name")) {
                        this.currentPack.name = this.textBuffer;
                    } else if (localName.equals("shortname")) {
                        this.currentPack.author = this.textBuffer;
                    } else if (localName.equals("desc")) {
                        this.currentPack.category = this.textBuffer;
                    } else if (localName.equals("shortdesc")) {
                        this.currentPack.iconUrl = this.textBuffer;
                    } else if (localName.equals("author")) {
                        this.currentPack.checksumText = this.textBuffer;
                    } else if (localName.equals("copyright")) {
                        this.currentPack.getClass();
                    } else if (localName.equals("updatenotes")) {
                        this.currentPack.mimeType = this.textBuffer;
                    }
                    this.textBuffer = null;
                } else {
                    // An element with no buffered text leaves the existing field value unchanged.
                    return;
                }
            } else if (localName.equals("initmessage")) {
                if (this.parseState == 2) {
                    // The dialog is shown only when a context was supplied and both a title and
                    // body text were collected; otherwise the message is discarded silently.
                    if (!(this.context == null || this.messageTitle == null || this.textBuffer == null)) {
                        BelrarenDroid.showCharSequenceDialog(this.context, this.messageTitle, this.textBuffer);
                    }
                    this.messageTitle = null;
                    this.textBuffer = null;
                    // The state is reset to the catalog root even if no dialog was shown, so later
                    // pack lists are still parsed.
                    this.parseState = 3;
                }
            } else {
                if (this.parseState == 11) {
                    // Inside a hierarchy only section and subsection ends pop the stack, and only
                    // while it has entries; item end tags pushed nothing and pop nothing.
                    if (!(localName.equals("section") || localName.equals("subsection")) || this.pathIndices.size() <= 0) {
                        z = false;
                    }
                    if (z) {
                        ArrayList arrayList = this.pathIndices;
                        arrayList.remove(arrayList.size() - 1);
                    }
                } else if (localName.equals("screenshots")) {
                    int i5 = this.parseState;
                    if (i5 == 12) {
                        this.parseState = 5;
                    } else if (i5 == 13) {
                        this.parseState = 9;
                    }
                }
            }
        }
    }

    @Override
    public final void startDocument() {
        this.parseState = 1;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attrs) {
        if (localName != null && !this.skipping) {
            if (localName.equals("")) {
                this.skipping = true;
            } else if (localName.equals("plecodlcatalog")) {
                if (this.parseState == 1) {
                    this.parseState = 3;
                }
            } else if (localName.equals("plecomanifest")) {
                if (this.parseState == 1) {
                    this.parseState = 6;
                }
            } else if (localName.equals("plecopacklist")) {
                if (this.parseState == 3) {
                    this.parseState = 4;
                }
            } else if (localName.equals("plecobundlelist")) {
                if (this.parseState == 3) {
                    this.parseState = 8;
                }
            } else if (localName.equals("hierarchy")) {
                if (this.parseState == 3) {
                    this.parseState = 11;
                }
            } else {
                int state = this.parseState;
                // An init message is only recognised directly inside the catalog root; its title
                // is optional, but without one no dialog is shown.
                if (localName.equals("initmessage")) {
                    if (state == 3) {
                        this.parseState = 2;
                        String title = attrs.getValue("", "title");
                        if (title != null) {
                            this.messageTitle = title;
                        }
                    }
                } else {
                    ItemCatalog itemCatalog = this.listener;
                    DownloadManager downloadManager = this.sourceConfig;
                    // A pack needs a hex id and non-zero decimal version and date attributes; for
                    // example an id of "1A" gives 26. If any check fails the element is ignored
                    // and the state stays at 4 or 6, so its children are not read. A value that is
                    // not a number throws out of Xml.parse and is caught by the calling read
                    // method.
                    if (state == 4 || state == 6) {
                        if (localName.equals("plecopack")) {
                            String uidAttr = attrs.getValue("", "");
                            if (uidAttr != null) {
                                int packUid = Integer.valueOf(uidAttr, 16);
                                String versionAttr = attrs.getValue("", "version");
                                if (versionAttr != null) {
                                    int versionCode = Integer.valueOf(versionAttr);
                                    if (versionCode != 0) {
                                        String dateAttr = attrs.getValue("", "date");
                                        if (dateAttr != null) {
                                            int dateCode = Integer.valueOf(dateAttr);
                                            if (dateCode != 0) {
                                                this.packId = packUid;
                                                this.version = versionCode;
                                                if (this.currentPack != null) {
                                                    this.currentPack = null;
                                                }
                                                // Existing catalog entries for this id are removed
                                                // before the new item is built, so a pack listed
                                                // twice keeps only its last definition.
                                                if (itemCatalog != null) {
                                                    itemCatalog.removeEntries(packUid, true);
                                                }
                                                DownloadItem catalogItem;
                                                // Pack list packs carry no local path; manifest
                                                // packs take rootPath and the measured directory
                                                // size.
                                                if (this.parseState == 4) {
                                                    this.parseState = 5;
                                                    this.excluded = false;
                                                    this.currentPack = new DownloadItem(downloadManager, packUid, versionCode, dateCode, null);
                                                    String resetFlag = attrs.getValue("", "resetdictlist");
                                                    catalogItem = this.currentPack;
                                                    catalogItem.active = resetFlag != null && resetFlag.equals("");
                                                } else {
                                                    this.parseState = 7;
                                                    this.excluded = false;
                                                    String path = this.rootPath;
                                                    catalogItem = new DownloadItem(downloadManager, packUid, versionCode, dateCode, path);
                                                    this.currentPack = catalogItem;
                                                    int size = this.pendingPackSize;
                                                    // Only the first manifest pack receives the
                                                    // directory size, because it is zeroed right after
                                                    // use.
                                                    if (size > 0) {
                                                        catalogItem.totalSize = size;
                                                        this.pendingPackSize = 0;
                                                    }
                                                }
                                                catalogItem.queued = !this.dictsDisabled;
                                                String typeAttr = attrs.getValue("", "type");
                                                catalogItem.type = typeAttr;
                                                if (typeAttr != null && typeAttr.equals("dict")) {
                                                    this.currentPack.getClass();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (state == 8) {
                        // A bundle needs a non-zero hex id; it is built as a DownloadItem with
                        // dependencies, and allowedpurchasedcount is read as a decimal limit,
                        // defaulting to 0 when the attribute is absent.
                        if (localName.equals("plecobundle")) {
                            String uidAttr = attrs.getValue("", "");
                            if (uidAttr != null) {
                                int bundleUid = Integer.valueOf(uidAttr, 16);
                                if (bundleUid != 0) {
                                    if (this.currentPack != null) {
                                        this.currentPack = null;
                                    }
                                    this.parseState = 9;
                                    this.excluded = false;
                                    this.currentPack = new DownloadItem(downloadManager, bundleUid);
                                    this.currentPack.hasDependencies = true;
                                    String countAttr = attrs.getValue("", "allowedpurchasedcount");
                                    DownloadItem catalogItem = this.currentPack;
                                    if (countAttr != null) {
                                        catalogItem.limit = Integer.valueOf(countAttr);
                                    } else {
                                        catalogItem.limit = 0;
                                    }
                                }
                            }
                        }
                    } else if (state != 5 && state != 7 && state != 9) {
                        if (state == 10) {
                            // A bundle package entry needs both hex ids, for example "ff" gives
                            // 255; entries lacking either are ignored, and the dependency list is
                            // created on first use.
                            if (localName.equals("bundlepackage")) {
                                String bundleRef = attrs.getValue("", "");
                                String purchaseAttr = attrs.getValue("", "purchaseid");
                                if (bundleRef != null && purchaseAttr != null) {
                                    String noAutoDlAttr = attrs.getValue("", "noautodl");
                                    boolean noAutoDl = noAutoDlAttr != null && noAutoDlAttr.equals("");
                                    DownloadItem catalogItem2 = this.currentPack;
                                    Long refId = Long.valueOf(bundleRef, 16);
                                    Long purchaseId2 = Long.valueOf(purchaseAttr, 16);
                                    ArrayList dependencyList = catalogItem2.dependencies;
                                    if (dependencyList == null) {
                                        dependencyList = new ArrayList();
                                        catalogItem2.dependencies = dependencyList;
                                    }
                                    AddOnBundleEntry dependency = new AddOnBundleEntry();
                                    dependency.itemId = refId;
                                    dependency.productId = purchaseId2;
                                    dependency.optional = noAutoDl;
                                    dependencyList.add(dependency);
                                }
                            }
                        } else if (state == 13 || state == 12) {
                            // A screenshot needs a uri; the thumbnail falls back to the main uri
                            // when its attribute is missing, and any exception while parsing
                            // either is swallowed so the screenshot is just skipped.
                            if (localName.equals("screenshot")) {
                                String imageUri = attrs.getValue("", "uri");
                                attrs.getValue("", "desc");
                                String thumbUri = attrs.getValue("", "thumb");
                                if (imageUri != null) {
                                    try {
                                        UriPair uriPair = new UriPair();
                                        uriPair.primaryUri = Uri.parse(imageUri);
                                        if (thumbUri != null) {
                                            uriPair.secondaryUri = Uri.parse(thumbUri);
                                        } else {
                                            uriPair.secondaryUri = uriPair.primaryUri;
                                        }
                                        DownloadItem catalogItem = this.currentPack;
                                        if (catalogItem.screenshots == null) {
                                            catalogItem.screenshots = new ArrayList();
                                        }
                                        this.currentPack.screenshots.add(uriPair);
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        } else if (state == 11) {
                            if (!localName.equals("section") && !localName.equals("subsection")) {
                                // An item becomes a TimestampHolder carrying its hex id and is
                                // attached to the open container; the index returned by addNode is
                                // ignored because items never become containers.
                                if (localName.equals("item")) {
                                    long itemId = Long.valueOf(attrs.getValue("", ""), 16);
                                    TimestampHolder ref = new TimestampHolder();
                                    ref.timestamp = itemId;
                                    addNode(ref);
                                }
                            } else {
                                String sectionName = attrs.getValue("", "name");
                                NamedContainer group;
                                if (localName.equals("subsection")) {
                                    SubsectionNode subsection = new SubsectionNode();
                                    group = subsection;
                                    String ownedMode = attrs.getValue("", "alreadyowned");
                                    String displayMax = attrs.getValue("", "displaymax");
                                    attrs.getValue("", "tag");
                                    String reqFeatures = attrs.getValue("", "requiredfeatures");
                                    // alreadyowned maps inline to 1, bury to 2 and hide to 3; any
                                    // other value leaves the mode at its default.
                                    if (ownedMode != null) {
                                        if (ownedMode.equals("inline")) {
                                            subsection.mode = 1;
                                        } else if (ownedMode.equals("bury")) {
                                            subsection.mode = 2;
                                        } else if (ownedMode.equals("hide")) {
                                            subsection.mode = 3;
                                        }
                                    }
                                    // A displaymax that is not an integer is ignored, leaving
                                    // maxItems at its default.
                                    if (displayMax != null) {
                                        try {
                                            subsection.maxItems = Integer.parseInt(displayMax);
                                        } catch (Exception ex) {
                                        }
                                    }
                                    if (reqFeatures != null && reqFeatures.length() > 0) {
                                        subsection.requiredFeatures = reqFeatures.split(",");
                                    }
                                } else {
                                    SectionNode section = new SectionNode();
                                    group = section;
                                    section.subtitle = attrs.getValue("", "desc");
                                }
                                group.title = sectionName;
                                // The first container seen becomes the tree root only if it is a
                                // section; a subsection arriving before any root is dropped and
                                // nothing is pushed.
                                if (itemCatalog.secondary == null) {
                                    if (group instanceof SectionNode) {
                                        itemCatalog.secondary = (SectionNode) group;
                                    }
                                } else {
                                    // Pushing the new index makes later sections, subsections and
                                    // items nest under this container until its end tag pops it.
                                    int index = addNode(group);
                                    if (index >= 0) {
                                        this.pathIndices.add(Integer.valueOf(index));
                                    }
                                }
                            }
                        }
                    } else if (this.currentPack != null) {
                        if (localName.equals("name") || localName.equals("shortname") || localName.equals("desc") || localName.equals("shortdesc") || localName.equals("author") || localName.equals("copyright")||localName.equals("updatenotes")) {
                            // Only the first text element of an item sets messageTitle; from then
                            // on it acts as the switch that keeps characters collecting text.
                            if (this.messageTitle == null) {
                                this.messageTitle = localName;
                            }
                        } else if (localName.equals("dlinfo") && this.parseState == 5) {
                            String sizeAttr = attrs.getValue("", "size");
                            if (sizeAttr != null) {
                                int value = Integer.valueOf(sizeAttr);
                                if (value != 0) {
                                    String urlAttr = attrs.getValue("", "url");
                                    if (urlAttr != null) {
                                        try {
                                            this.currentPack.fileName = Uri.parse(urlAttr).getLastPathSegment();
                                        } catch (Exception ex) {
                                            // If the url cannot be parsed the method returns
                                            // before size, url or checksum are stored, leaving the
                                            // item without download data.
                                            return;
                                        }
                                        DownloadItem catalogItem3 = this.currentPack;
                                        catalogItem3.totalSize = value;
                                        catalogItem3.url = urlAttr;
                                        String checksumAttr = attrs.getValue("", "checksum");
                                        if (checksumAttr != null) {
                                            try {
                                                // The checksum is parsed as a decimal long; a value
                                                // that is not a number is ignored and expectedCrc
                                                // stays unchanged.
                                                this.currentPack.expectedCrc = Long.valueOf(checksumAttr);
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (localName.equals("purchaseinfo")) {
                            // The product id is read as hex; a missing or unparsable id gives 0,
                            // which later keeps the purchase fields from being stored, though the
                            // visibility rules below still run with it.
                            String id2 = attrs.getValue("", "");
                            long productId;
                            if (id2 != null) {
                                String hexId = id2.startsWith("") ? id2.substring(2) : id2;
                                try {
                                    productId = Long.valueOf(hexId, 16);
                                } catch (Exception e3) {
                                    productId = 0L;
                                }
                            } else {
                                productId = 0L;
                            }
                            String sku = attrs.getValue("", "plecosku");
                            String price = attrs.getValue("", "price");
                            String comparePrice = attrs.getValue("", "saleprice");
                            String appleSku = attrs.getValue("", "applesku");
                            String googleSku = attrs.getValue("", "googlesku");
                            String demoFlag = attrs.getValue("", "candemo");
                            String hideUnpurchased = attrs.getValue("", "hideifnotpurchased");
                            String mutexIds = attrs.getValue("", "hideifown");
                            String excludeIds = attrs.getValue("", "hideifdontown");
                            // hideifown applies only when the engine index for this product is not
                            // set; then the item is excluded if any listed hex id's index is set.
                            if (mutexIds != null && mutexIds.length() > 0 && !BelrarenEngineApi.isEngineIndexSet(downloadManager.session, (int) productId)) {
                                String[] mutexParts = mutexIds.split(",");
                                for (int i2 = 0; i2 < mutexParts.length; i2++) {
                                    long mutexId = Long.valueOf(mutexParts[i2], 16);
                                    if (BelrarenEngineApi.isEngineIndexSet(downloadManager.session, (int) mutexId)) {
                                        this.excluded = true;
                                    }
                                }
                            }
                            // hideifdontown excludes the item if this product's index is set or if
                            // any listed hex id's index is not set. Ids are cast to int before the
                            // lookup, and an unparsable id throws out of the parse.
                            if (excludeIds != null && excludeIds.length() > 0) {
                                if (BelrarenEngineApi.isEngineIndexSet(downloadManager.session, (int) productId)) {
                                    this.excluded = true;
                                }
                                String[] excludeParts = excludeIds.split(",");
                                for (int i = 0; i < excludeParts.length; i++) {
                                    long excludeId = Long.valueOf(excludeParts[i], 16);
                                    if (!BelrarenEngineApi.isEngineIndexSet(downloadManager.session, (int) excludeId)) {
                                        this.excluded = true;
                                    }
                                }
                            }
                            // Purchase fields are stored only for a positive product id with a sku
                            // attribute; otherwise the element only affects exclusion.
                            if (productId > 0L && sku != null) {
                                DownloadItem catalogItem = this.currentPack;
                                catalogItem.productId = productId;
                                catalogItem.sku = sku;
                                catalogItem.extra = price;
                                catalogItem.localPath = comparePrice;
                                // notes takes googleSku, falling back to appleSku only when
                                // googleSku is missing and appleSku is present; with neither,
                                // notes becomes null.
                                if (googleSku != null || appleSku == null) {
                                    catalogItem.notes = googleSku;
                                } else {
                                    catalogItem.notes = appleSku;
                                }
                                if (demoFlag != null && demoFlag.equals("")) {
                                    this.currentPack.trial = true;
                                }
                                if (hideUnpurchased != null && hideUnpurchased.equals("")) {
                                    this.currentPack.enabled = true;
                                }
                            }
                        } else if (localName.equals("demointerface")) {
                            String requiredFeature = attrs.getValue("", "");
                            // Only the first demo interface element that has the required
                            // attribute is applied; later ones are ignored because requiredFeature
                            // is already set.
                            if (requiredFeature != null && this.currentPack.requiredFeature == null) {
                                this.currentPack.requiredFeature = requiredFeature;
                                String mandatoryFlag = attrs.getValue("", "mandatory");
                                if (mandatoryFlag != null && mandatoryFlag.equals("")) {
                                    this.currentPack.featureRequired = true;
                                }
                                this.currentPack.label = attrs.getValue("", "nodemowarning");
                                this.currentPack.description = attrs.getValue("", "nodemodlwarning");
                                this.currentPack.title = attrs.getValue("", "nodemonodlwarning");
                                String autoStartFlag = attrs.getValue("", "tryimmediately");
                                if (autoStartFlag != null && autoStartFlag.equals("")) {
                                    this.currentPack.autoStart = true;
                                }
                                String sampleAudio = attrs.getValue("", "sampleaudio");
                                if (sampleAudio != null) {
                                    this.currentPack.version = sampleAudio;
                                }
                                String sampleAudio2 = attrs.getValue("", "sampleaudio2");
                                if (sampleAudio2 != null) {
                                    this.currentPack.hqSampleUrl = sampleAudio2;
                                }
                                String secondItemId = attrs.getValue("", "seconditemid");
                                if (secondItemId != null) {
                                    // The second item id is parsed as hex.
                                    this.currentPack.lastModified = Long.valueOf(secondItemId, 16);
                                }
                            }
                        } else if (localName.equals("bundlepackages") && this.parseState == 9) {
                            this.parseState = 10;
                        } else if (localName.equals("category")) {
                            // The category path is read but not stored; only the null dereference
                            // check on currentPack remains.
                            String categoryPath = attrs.getValue("", "path");
                            attrs.getValue("", "heading");
                            if (categoryPath != null) {
                                this.currentPack.getClass();
                            }
                        } else if (localName.equals("requiredfile")) {
                            // Each required file adds its hex id to the prerequisite list, which
                            // is created on first use; duplicates are kept.
                            String requiredPackUid = attrs.getValue("", "");
                            if (requiredPackUid != null) {
                                DownloadItem catalogItem = this.currentPack;
                                Integer requiredId = Integer.valueOf(requiredPackUid, 16);
                                requiredId.getClass();
                                ArrayList prereqList = catalogItem.prerequisiteIds;
                                if (prereqList == null) {
                                    prereqList = new ArrayList();
                                    catalogItem.prerequisiteIds = prereqList;
                                }
                                prereqList.add(requiredId);
                            }
                        } else if (localName.equals("requiredhardware") || localName.equals("recommendedhardware")) {
                            String hardwareType = attrs.getValue("", "type");
                            String hardwareValue = attrs.getValue("", "");
                            String message = attrs.getValue("", "message");
                            String shortMessage = attrs.getValue("", "shortmessage");
                            // Entries lacking a type or value are skipped; recommended hardware
                            // goes to fallbackRequirements and required hardware to requirements,
                            // each created on first use.
                            if (!(hardwareType == null || hardwareValue == null)) {
                                if (localName.equals("recommendedhardware")) {
                                    DownloadItem catalogItem4 = this.currentPack;
                                    if (catalogItem4.fallbackRequirements == null) {
                                        catalogItem4.fallbackRequirements = new ArrayList();
                                    }
                                    catalogItem4.fallbackRequirements.add(new Requirement(hardwareType, hardwareValue, message, shortMessage));
                                } else {
                                    DownloadItem catalogItem = this.currentPack;
                                    if (catalogItem.requirements == null) {
                                        catalogItem.requirements = new ArrayList();
                                    }
                                    catalogItem.requirements.add(new Requirement(hardwareType, hardwareValue, message, shortMessage));
                                }
                            }
                        } else if (localName.equals("options")) {
                            String enableCanto = attrs.getValue("", "enablecanto");
                            if (enableCanto != null) {
                                // Each flag is compared after upper-casing, so letter case in the
                                // attribute does not matter; when an attribute is absent the field
                                // is left unchanged.
                                this.currentPack.visible = enableCanto.toUpperCase().equals("");
                            }
                            String enableCaps = attrs.getValue("", "enablecapsfull");
                            if (enableCaps != null) {
                                this.currentPack.ready = enableCaps.toUpperCase().equals("");
                            }
                            String deletePackages = attrs.getValue("", "installdeletepackages");
                            // A non-empty list replaces any earlier subItems with the
                            // comma-separated hex ids, in order.
                            if (deletePackages != null && deletePackages.length() > 0) {
                                this.currentPack.subItems = new ArrayList();
                                String[] parts = deletePackages.split(",");
                                for (int k = 0; k < parts.length; k++) {
                                    int deleteId = Integer.valueOf(parts[k], 16);
                                    this.currentPack.subItems.add(new Integer(deleteId));
                                }
                            }
                        } else if (localName.equals("screenshots")) {
                            // In a manifest pack (state 7) the state does not change, so
                            // screenshot elements there are ignored.
                            int current = this.parseState;
                            if (current == 9) {
                                this.parseState = 13;
                            } else if (current == 5) {
                                this.parseState = 12;
                            }
                        }
                    }
                }
            }
        }
    }
}
