/*
 * Adapts a LyHeaders component to the jQuery web view, answering the graphical-headers layout
 * queries by walking the header tree. getDepth and getChildsDepth recurse into each nested
 * header's internal view, cast to LyJQHeaders, so every nested header must use this view type.
 * writeHtml emits nothing and getReloadScript returns null, so headers add no markup or reload
 * script of their own.
 */
package leon.view.web.jquery.component.headers;

import leon.view.LyComponent;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalHeaders;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

/**
 * Representation of a {@link LyHeaders}.
 */
public class LyJQHeaders extends LyJQInternalView implements LyGraphicalHeaders {

    public static final String __VERSION = "$Id: LyStrutsHeaders.java 23300 2009-12-17 13:56:41Z developer $";

    protected LyHeaders _headers;

    protected String _extendedSortButton;

    protected String _simpleSortButton;

    protected String _swapSortMode;

    /**
     * Constructs a <code>LyJQHeaders</code> for the specified
     * headers.
     *
     * @param headers its associated headers.
     */
    public LyJQHeaders(final LyHeaders headers) {
        super(headers);
        _headers = headers;
    }

    /**
     * Counts the components between these headers and the enclosing LyTable, starting at -1:
     * headers directly under the table give 0, and one level deeper gives 1. A LyTable ancestor is
     * assumed.
     */
    protected int getDepthInTable() {
        int depth = -1;
        LyComponent parent = _headers;
        while (!(parent instanceof LyTable)) {
            depth++;
            parent = parent.getParent();
        }
        return depth;
    }

    /**
     * @see leon.view.graphic.LyGraphicalHeaders#getDepth()
     */
    public int getDepth() {
        // Null headers count as depth 0.
        if (_headers == null) {
            return 0;
        }
        int n = _headers.getHeadersCount();
        int depth = 0;
        for (int i = 0; i < n; i++) {
            LyHeaders subHeaders = _headers.getHeaders(i);
            LyJQHeaders subComponent = (LyJQHeaders)subHeaders.getInternalView();
            int subDepth = subComponent.getDepth();
            // Depth becomes one more than the deepest sub-header, so a leaf gives 0, one leaf
            // child gives 1, and a child of depth 1 gives 2.
            if (subDepth >= depth) {
                depth = subDepth + 1;
            }
        }
        return depth;
    }

    /**
     * @see leon.view.graphic.LyGraphicalHeaders#getRowSpan()
     */
    public int getRowSpan() {
        return 1;
    }

    /**
     * @see leon.view.graphic.LyGraphicalHeaders#getColSpan()
     */
    public int getColSpan() {
        // The column span uses getHeaderCount, not the sub-header count that getDepth iterates.
        return _headers.getHeaderCount();
    }

    /**
     * Like getDepth, but it scans all children, keeps only LyHeaders, and starts at 1: no header
     * children gives 1, and one leaf header child gives 2.
     */
    public int getChildsDepth() {
    	int maxNb = 1;
    	for (int i = 0 ; i < _headers.getChildCount() ; i++) {
    		LyComponent hd = _headers.getChild(i);
    		if (hd instanceof LyHeaders) {
    			int nb = ((LyJQHeaders)((LyHeaders)hd).getInternalView()).getChildsDepth();
    			if (nb >= maxNb) {
    				maxNb = nb + 1;
    			}
    		}
    	}
    	
    	return maxNb;
    }

    /**
     * Writes headers HTML code. Does nothing.
     * 
     * @param pw the page writer.
     */
    public void writeHtml(final LyWebPageWriter pw) {
    }

    /**
     * @see leon.view.web.jquery.component.LyJQInternalView#getReloadScript()
     */
    @Override
    public String getReloadScript() {
        return null;
    }
}
