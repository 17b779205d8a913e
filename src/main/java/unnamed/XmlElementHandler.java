package unnamed;

import java.util.HashMap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** An EPUB parser step: the loader offers it the nodes of one XML file until it answers true (done). */
public abstract class XmlElementHandler {
    public final int kind;

    public XmlElementHandler(int kind) {
        this.kind = kind;
    }

    public abstract boolean handleElement(Node node) throws LightweightException;

    /** The node's attributes by name (namespace prefixes kept). */
    public static HashMapHolder readAttributes(Node node) {
        HashMapHolder holder = new HashMapHolder();
        holder.map = new HashMap();
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
            holder.map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return holder;
    }
}
