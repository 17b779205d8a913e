/*
 * XML element handler that accepts only nodes named rootfile, storing their attributes in rootFile
 * and returning true; any other node returns false and leaves rootFile unchanged.
 */
package unnamed;

import org.w3c.dom.Node;

public final class RootFileParser extends XmlElementHandler {
    public HashMapHolder rootFile;

    @Override // unnamed.XmlElementHandler
    public final boolean handleElement(Node node) {
        // The null check lets equals run only on nodes that have a name.
        if (node.getNodeName() == null || !node.getNodeName().equals("rootfile")) {
            return false;
        }
        this.rootFile = XmlElementHandler.readAttributes(node);
        return true;
    }

    public RootFileParser() {
        super(0);
    }
}
