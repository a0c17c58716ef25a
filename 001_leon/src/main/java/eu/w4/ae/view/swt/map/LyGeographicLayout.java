/*
 * Keeps root nodes at their existing positions and only places visible child nodes around their
 * parents. Each parent and layout-info group is handed once to the inherited drawChildsNode, which
 * positions the whole group.
 */
package eu.w4.ae.view.swt.map;

import eu.w4.ae.view.swt.LySwtMapNode;

import java.util.HashMap;
import java.util.Map;

/**
 * This {@link LyLayoutManagerImpl} doesn't change map element's geographic position.
 *
 */
public class LyGeographicLayout extends LyLayoutManagerImpl {

    public static final String __VERSION = "$Id: LyGeographicLayout.java 36232 2012-07-09 14:24:34Z jdoe $"; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Do the layout.
     *
     * @param map
     */
    @Override
    public void layoutMap(LyMapCanvas map) {
        if (map == null) {
            return;
        }

        int n = map.getElementCount();
        // Keys are parent id + "/" + layoutInfo. The first visible child of a group triggers
        // drawChildsNode for all of that parent's children sharing the layout, so later members of
        // the group are skipped.
        Map<String, String> parentId = new HashMap<String, String>();
        for (int i = 0; i < n; i++) {
            LyMapElement element = map.getElementAt(i);
            if (element instanceof LyLayElement && !element.isHidden()) {
            	 if(element instanceof LySwtMapNode ) {
            		 LySwtMapNode parent = ((LySwtMapNode)element).getParentNode();
            		 // Nodes without a parent fall through untouched, which is how geographic
            		 // positions stay unchanged.
            		 if(parent!=null && (parentId.get(parent.getId().concat("/"+((LySwtMapNode)element).getLayoutInfo()))==null)) {
            			 String layoutInfo = ((LySwtMapNode)element).getLayoutInfo();
            			 parentId.put(parent.getId().concat("/"+layoutInfo), "true");
            			 drawChildsNode((LySwtMapNode)element, parent, map, layoutInfo);
            		 }
            	}
            }
        }
    }

}
