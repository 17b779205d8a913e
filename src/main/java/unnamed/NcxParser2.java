/*
 * Handles the elements of an NCX document one at a time and reports when both the head and the
 * navigation data have been read. Element, meta and attribute names are compared after dropping
 * any prefix up to the last colon. A head element fills Metadata by reflection, matching each meta
 * name to a declared field. A navMap or pageList element is parsed into NcxParser's navPoints,
 * which are then sorted. The transient flags persist across calls, so handleElement returns true
 * from the call that completes the second part onward.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NcxParser2 extends XmlElementHandler implements Serializable {
    public final Metadata metadata = new Metadata((byte)0);
    public final NcxParser navMap = new NcxParser();
    public transient boolean headParsed;
    public transient boolean navParsed;
    
    public NcxParser2() {
        super(0);
    }
    
    @Override
    public final boolean handleElement(final Node node) throws LightweightException {
        // For example, both "ncx:head" and "head" reduce to "head".
        final String nodeName = node.getNodeName();
        int lastIndex;
        String substring;
        if (nodeName.contains(Character.toString(':'))) {
            lastIndex = nodeName.lastIndexOf(58);
            substring = nodeName.substring(lastIndex + 1);
        }
        else {
            substring = nodeName;
        }
        if (substring.equals("head")) {
            final Metadata metadata = this.metadata;
            final NodeList childNodes = node.getChildNodes();
            // Declared fields include non-public ones, which setAccessible opens for writing
            // below.
            final Field[] declaredFields = Metadata.class.getDeclaredFields();
            // Copies each <meta name="..." content="..."> into the Metadata field of the same name
            for (int i = 0; i < childNodes.getLength(); ++i) {
                final String nodeName2 = childNodes.item(i).getNodeName();
                String substring2;
                if (nodeName2.contains(Character.toString(':'))) {
                    lastIndex = nodeName2.lastIndexOf(58);
                    substring2 = nodeName2.substring(lastIndex + 1);
                }
                else {
                    substring2 = nodeName2;
                }
                if (substring2.equals("meta")) {
                    final NamedNodeMap attributes = childNodes.item(i).getAttributes();
                    for (int j = 0; j < attributes.getLength(); ++j) {
                        final Node item = attributes.item(j);
                        if (item.getNodeName().equals("name")) {
                            // Example: name "dtb:uid" becomes "uid", and the content value is
                            // stored into a Metadata field named uid if there is one; names
                            // matching no field are ignored.
                            final String nodeValue = item.getNodeValue();
                            String substring3;
                            if (nodeValue.contains(Character.toString(':'))) {
                                lastIndex = nodeValue.lastIndexOf(58);
                                substring3 = nodeValue.substring(lastIndex + 1);
                            }
                            else {
                                substring3 = nodeValue;
                            }
                            int l;
                            for (l = 0; l < declaredFields.length; ++l) {
                                if (substring3.equals(declaredFields[l].getName())) {
                                    for (int n = 0; n < attributes.getLength(); ++n) {
                                        if (attributes.item(n).getNodeName().equals("content")) {
                                            declaredFields[l].setAccessible(true);
                                            try {
                                                // The content string is stored as is; a field whose
                                                // type cannot hold a String raises
                                                // IllegalArgumentException, which is printed and
                                                // rethrown as a LightweightException.
                                                declaredFields[l].set(metadata, attributes.item(n).getNodeValue());
                                                // This break leaves only the content search for this
                                                // field; the field loop goes on, but no later field
                                                // can match because declared field names are unique.
                                                break;
                                            }
                                            catch (IllegalArgumentException | IllegalAccessException | DOMException ex) {
                                                ex.printStackTrace();
                                                throw new LightweightException("Exception while parsing .ncx content: " + ex.getMessage(), (byte) 1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Set even when no meta matched, so a head without meta children still counts.
            this.headParsed = true;
        }
        else if (substring.equals("navMap") || substring.equals("pageList")) {
            final NodeList childNodes2 = node.getChildNodes();
            final NcxParser navMap = this.navMap;
            // navMap and pageList feed the same parser, so their points end up in one list, which
            // is sorted again after each element.
            navMap.parseNavPoints(childNodes2);
            Collections.sort(navMap.navPoints, new ConverterByte((byte)9));
            this.navParsed = true;
        }
        // Both flags stay set once reached, so every later call also returns true.
        return this.headParsed && this.navParsed;
    }
}
