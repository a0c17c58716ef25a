package eu.w4.ae.view.swt;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.graphic.LyGraphicalSplitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtSplitter extends LySwtContainer implements LyGraphicalSplitter {

  public static final String __VERSION = "$Id: LySwtSplitter.java 41239 2012-10-16 12:46:40Z nhamon $";

  /** A reference to the splitter attached */
  protected LySplitter _splitter;

  /** true when the panels are laid out in a plain grid composite instead of a sash form */
  protected boolean _hasFixedComposite;

  /**
  * The composite holding the panels: a SashForm when resizable, a grid composite otherwise
  */
  protected Composite _panel;

  /**
  * Create a LySwtSplitter
  * @param splitter The splitter of which the SWT equivalent counterpart is build
  */
  public LySwtSplitter(LySplitter splitter, Composite parent) {
    super(splitter, parent);
    _splitter = splitter;
    _hasFixedComposite = false;
    initialize(parent);
    setContent();
  }

  public void initialize(Composite parent) {
    int type;
    if (_splitter.getStyle() == LySplitter.Style.VERTICAL) {
      type = SWT.VERTICAL;
    } else {
      type = SWT.HORIZONTAL;
    }

    int n = _splitter.getPanelCount();
    int[] weight = getSizes(_splitter.getSizes(), n);
    // A plain grid is used when resizing is off, or when any size is in
    // pixels. Pixel sizes cannot be sash weights.
    boolean hasPixelSize = false;
    for (int w : weight) {
      if (w < 0) {
        hasPixelSize = true;
      }
    }
    if (!_splitter.isResizable() || hasPixelSize) {
      _hasFixedComposite = true;
      _panel = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();

      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 0;
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      if (_splitter.getStyle() == LySplitter.Style.HORIZONTAL) {
        // Horizontal uses two columns. With more than two panels, the third wraps to a new row.
        // Vertical stacks in one column.
        layout.numColumns = 2;
      }
      _panel.setLayout(layout);
    } else {
      // $$ Default: LyView.( $AreaBackground$ )
      Color areaBackground = getColor(_splitter.getColor());
      _panel = new SashForm(parent, type);
      _panel.setBackground(areaBackground);
    }
  }

  /**
  * Creates the panels. With a fixed composite each panel gets grid layout data depending on its size
  * (panels of size 0 are skipped), otherwise the sash weights are set.
  */
  public void setContent() {
    int n = _splitter.getPanelCount();
    int[] weights = getSizes(_splitter.getSizes(), n);
    int weight;
    for (int i = 0; i < n; i++) {
      LyPanel panel = _splitter.getPanel(i);
      weight = weights[i];
      if (_hasFixedComposite) {

        GridData data = new GridData();
        GridLayout layout = new GridLayout();
        // A pixel-sized panel keeps its content size along the split and fills across it.
        if (weight < 0) {
          if (_splitter.getStyle() == LySplitter.Style.VERTICAL) {
            data.horizontalAlignment = GridData.FILL;
            data.verticalAlignment = GridData.BEGINNING;
            data.grabExcessHorizontalSpace = true;
          } else {
            data.horizontalAlignment = GridData.BEGINNING;
            data.verticalAlignment = GridData.FILL;
            data.grabExcessHorizontalSpace = false;
            data.grabExcessVerticalSpace = true;
          }
        } else {
          // A panel of size 0 is skipped entirely, so no internal view is created for it.
          if (weight == 0) {
            continue;
          }
          data.horizontalAlignment = GridData.FILL;
          data.verticalAlignment = GridData.FILL;
          data.grabExcessHorizontalSpace = true;
          data.grabExcessVerticalSpace = true;
        }
        // we create the panel internal part itself as a composite, and we do a grid
        // layout without any gap
        LySwtComponent swtComp = createInternalView(panel, _panel);
        Composite comp = (Composite) swtComp.getWidget();
        // The panel's own grid layout is kept with its column count. Any other layout is replaced
        // by a one-column grid.
        if (comp.getLayout() instanceof GridLayout) {
          layout = (GridLayout) comp.getLayout();
        }
        comp.setLayoutData(data);
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        comp.setLayout(layout);
      } else {
        createInternalView(panel, _panel);
      }

    }
    // SashForm needs exactly one weight per child, and every panel was added as a child here.
    if (!_hasFixedComposite && weights != null && weights.length > 0) {
      ((SashForm) _panel).setWeights(weights);
    }

  }

  /**
  * Parses the space separated sizes; pixel sizes become -1
  */
  int[] getSizes(String sizes, int panelCount) {
    String[] sizes_array = LyString.stringToList(sizes, ' ');
    int[] result = new int[panelCount];
    int total = 0;
    if (sizes_array != null) {
      for (int i = 0; i < Math.min(panelCount, sizes_array.length); i++) {
        // Any size containing "px" after its first character becomes -1.
        if (sizes_array[i].indexOf("px") > 0) {
          sizes_array[i] = "-1";
        }
        result[i] = LyTools.intFromString(sizes_array[i]);
        // -1 entries count toward the total. For example, "200px 50" with 3 panels gives -1, 50,
        // 51.
        total += result[i];
      }
      if (sizes_array.length < panelCount) {
        // the panels without size share what is left of 100
        int size = (100 - total) / (panelCount - sizes_array.length);
        for (int i = sizes_array.length; i < panelCount; i++) {
          result[i] = size;
        }
        return result;
      } else {
        return result;
      }
    }
    for (int i = 0; i < panelCount; i++) {
      // Without sizes the panels share equally, for example 3 panels give 33 each.
      result[i] = 100 / panelCount;
    }
    return result;
  }

  public void setSizes(String sizes) {
  }

  /** [{left position, top pos, width, height}, {left position, top pos, width, height}] */
  public int[] getPanelBounds(int i) {
    LyPanel panel = _splitter.getPanel(i);
    return panel.getBounds(_splitter);
  }

  public Widget getWidget() {
    return _panel;
  }

  public void setSelected(boolean status) {
  }

  public void setActivePart(LySplitter.ActivePart activePart) {
  }

}
