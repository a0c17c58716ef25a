/*
 * Computes the preferred size of a panel whose choice components are arranged in lines. With
 * HORIZONTAL fill the items run along rows, and with VERTICAL fill they run down columns, with at
 * most _maxSpan items per line. Setting a positive span with setMaxSpan makes the method measure
 * each child and sum the lines. Otherwise the result comes from the subclass's
 * superGetPreferredSize. The minimum size is always the same as the preferred size.
 */
package leon.view.win.swing.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import leon.view.LyChoiceBase;

abstract public class LyAbstractChoicePanelManager
{


    static public final String __VERSION = "$Id: LyAbstractChoicePanelManager.java 28422 2010-11-03 12:03:38Z devuser $";


    /**
     * Items per row or column; the default -1, or any value of zero or less, means the size from
     * superGetPreferredSize is returned unchanged.
     */
    int _maxSpan;

    /**
     * With a positive span, a fill that is neither HORIZONTAL nor VERTICAL leaves the computed
     * size at 0x0.
     */
    LyChoiceBase.Fill _fill;

    Container _panel;


    /**
     * Constructor
     */
    public LyAbstractChoicePanelManager(Container panel)
    {
        _panel = panel;
        _maxSpan = -1;
        _fill = LyChoiceBase.Fill.HORIZONTAL;
    }


    public void setMaxSpan(int maxSpan)
    {
        _maxSpan = maxSpan;
    }


    public void setFill(LyChoiceBase.Fill fill)
    {
        _fill = fill;
    }


    abstract public Dimension superGetPreferredSize();


    public Dimension getPreferredSize()
    {
        int n = _panel.getComponentCount();
        // An empty panel returns 0x0 without asking the subclass.
        if(n == 0) return new Dimension(0,0);


        Dimension d= superGetPreferredSize();

        // take into account multi-column layout
        int pad = 1;
        // If the panel is invalid, layout runs once before the first child is measured, so child
        // sizes reflect the current layout.
        boolean layout_done = _panel.isValid();

        Dimension currentRow = new Dimension(0,0);
        Dimension currentView = new Dimension(0,0);

        int lineCount = 0;

        for(int i = 0; i < n; i++)
        {
            Component comp = _panel.getComponent(i);
            if(! layout_done) {_panel.doLayout();layout_done = true;}
            Dimension dmax = comp.getPreferredSize();
            if(_fill == LyChoiceBase.Fill.HORIZONTAL) {
                // Each item adds its width plus a 1-pixel pad, and the row is as tall as its
                // tallest item plus the pad.
                currentRow.width += dmax.width + pad;
                if(dmax.height + pad > currentRow.height) currentRow.height = dmax.height + pad;

                if(_maxSpan > 0) {
                    // Closes the row at the last index of each line. With span 3, lineCount 0
                    // closes at i=2, and lineCount 1 closes at i=5.
                    if(((i - (_maxSpan*lineCount)) + 1) >= _maxSpan) {

                        // The view is as wide as the widest closed row.
                        if(currentView.width < currentRow.width) currentView.width = currentRow.width;

                        // Each closed row adds its height to the accumulated height.
                        if(currentRow.height <= currentView.height) {
                            currentView.height += currentRow.height;
                        }
                        else {
                            currentView.height += currentRow.height;
                        }

                        lineCount++;
                        currentRow = new Dimension(0,0);
                    }
                }
            }
            else if(_fill == LyChoiceBase.Fill.VERTICAL) {
                // Mirrors the horizontal case, with columns stacking sideways.
                currentRow.height += dmax.height + pad;
                if(dmax.width + pad > currentRow.width) currentRow.width = dmax.width + pad;

                if(_maxSpan > 0) {
                    if(((i - (_maxSpan*lineCount)) + 1) >= _maxSpan) {

                        if(currentView.height < currentRow.height) currentView.height = currentRow.height;

                        if(currentRow.width <= currentView.width) {
                            currentView.width += currentRow.width;
                        }
                        else {
                            currentView.width += currentRow.width;
                        }

                        lineCount++;
                        currentRow = new Dimension(0,0);
                    }
                }
            }
        }

        // Adds the last, partly filled line. If the count is a multiple of the span, currentRow is
        // 0x0 and adds nothing. Example: 5 items of 40x20 with span 2 give rows 82 wide and 21
        // high, so the result is 82x63.
        if(_maxSpan > 0) {
            if(_fill == LyChoiceBase.Fill.HORIZONTAL) {
                if(currentView.width < currentRow.width) currentView.width = currentRow.width;
                currentView.height += currentRow.height;
            }
            else if(_fill == LyChoiceBase.Fill.VERTICAL) {
                if(currentView.height < currentRow.height) currentView.height = currentRow.height;
                currentView.width += currentRow.width;
            }
            d = currentView;
        }
        return d;
    }


    public Dimension getMinimumSize()
    {
        // Minimum equals preferred, so a layout cannot shrink the panel below the measured lines.
        return getPreferredSize();
    }


}
