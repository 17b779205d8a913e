package unnamed;

import java.util.ArrayList;

/** A catalog hierarchy node that holds other nodes. */
public abstract class NamedContainer extends TreeNode {
    public String title;
    public final ArrayList children = new ArrayList();
}
