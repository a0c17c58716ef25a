/*
 * Web view for a two-pane splitter. writeHtml renders the whole splitter from a Velocity template.
 * setSizes turns a size change into a script that the view manager queues as an update. Sizes are
 * one string holding the first and second pane values separated by a space. In right-to-left mode
 * with a horizontal style, getSplitterPanes, setSizes and both size getters swap the two panes.
 */
package leon.view.web.jquery.component.splitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.graphic.LyGraphicalSplitter;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQContainer;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Association with LySplitter
 *
 */
public class LyJQSplitter extends LyJQContainer implements
    LyGraphicalSplitter
{
  public static final String __VERSION = "$Id: LyJQSplitter.java -1M 2010-12-05 14:01:48Z (local) $";
  protected LySplitter _splitter;
  protected static String SPLITTER_ID_PARAM    = "splitterId";
  protected static String SPLITTER_STYLE_PARAM = "splitterStyle";
  protected static String FIRST_SIZE_PARAM     = "firstSize";
  protected static String SECOND_SIZE_PARAM    = "secondSize";

  public static int MAXIMUM_COMPONENT_HEIGHT = 450;


  public LyJQSplitter(LySplitter splitter)
  {
    super(splitter);
    _splitter = splitter;
  }


  public List<LyPanel> getSplitterPanes()
  {
    List<LyPanel> panels = new ArrayList<LyPanel>();
    LyPanel firstPanel  = _splitter.getPanel(0);
    LyPanel secondPanel = _splitter.getPanel(1);
    // For a horizontal splitter in right-to-left mode the panes are listed second first. Null
    // panes are skipped, so the list holds zero to two panels.
    if (_viewManager.isRtlMode() && _splitter.getStyle().equals(LySplitter.Style.HORIZONTAL))
    {
      if (secondPanel != null)
      {
        panels.add(secondPanel);
        if (firstPanel != null)
        {
          panels.add(firstPanel);
        }
      }
      else if (firstPanel != null)
      {
        panels.add(firstPanel);
      }
    }
    else
    {
      if (firstPanel   != null)
      {
        panels.add(firstPanel);
      }
      if (secondPanel  != null)
      {
        panels.add(secondPanel);
      }
    }

    return panels;
  }

  public void setSizes(String sizes)
  {
    // A size change only produces a script when the LY_TINY_SPLITTER environment entry is set.
    // Otherwise the call does nothing.
    if (_splitter.getEnvironment().getEnv("LY_TINY_SPLITTER") != null)
    {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put(SPLITTER_ID_PARAM, getId());
      params.put(SPLITTER_STYLE_PARAM, _splitter.getStyle());

      // The split is at the first space: "30 70" gives i = 2, a first value of "30" and a second
      // of "70". Without a space i is -1 and substring(0, -1) throws.
      int i = sizes.indexOf(" ");
      // The halves are swapped here: "30 70" sends firstSize "70" and secondSize "30".
      if (_viewManager.isRtlMode() && _splitter.getStyle().equals(LySplitter.Style.HORIZONTAL))
      {
        params.put(SECOND_SIZE_PARAM, sizes.substring(0, i));
        params.put(FIRST_SIZE_PARAM, sizes.substring(i + 1));
      }
      else
      {
        params.put(FIRST_SIZE_PARAM, sizes.substring(0, i));
        params.put(SECOND_SIZE_PARAM, sizes.substring(i + 1));
      }
      LyTemplatesUtilsBean _templateManager = _viewManager.getVeloTemplatesBean();
      String setSizesScript = _templateManager.mergeTemplate("ajax/splitter/setSizes.vm", params);
      _viewManager.addToUpdateScript(setSizesScript);
      params = null;
    }
  }

  /**
   * @return size of the second panel (in percent)
   */
  public String getSecondSize()
  {
    if (_splitter.getSizes() != null)
    {
      String sizes = _splitter.getSizes();
      int i = sizes.indexOf(" ");
      // This mirrors the swap in setSizes: in right-to-left horizontal mode the second size is the
      // part before the space.
      if (_viewManager.isRtlMode() && _splitter.getStyle().equals(LySplitter.Style.HORIZONTAL))
      {
        return sizes.substring(0, i);
      }
      else
      {
        return sizes.substring(i+1);
      }
    }
    else
    {
      // With no stored sizes, both getters return "50", an even split.
      return "50";
    }
  }

  /**
   * @return size of the first panel (in percent)
   */
  public String getFirstSize()
  {
    if (_splitter.getSizes() != null)
    {
      String sizes = _splitter.getSizes();
      int i = sizes.indexOf(" ");
      if (_viewManager.isRtlMode() && _splitter.getStyle().equals(LySplitter.Style.HORIZONTAL))
      {
        return sizes.substring(i + 1);
      }
      else
      {
        return sizes.substring(0, i);
      }
    }
    else
    {
      return "50";
    }
  }
  public void writeHtml(LyWebPageWriter pw)
  {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("splitter", _splitter);
    // The template receives the splitter model itself, so panes and sizes are read during
    // rendering.
    String result = templateManager.mergeTemplate("splitter/lySplitterTemplate.vm", params);
    pw.append(result);
  }

  @Override
  public String getReloadScript()
  {
    return null;
  }

  public void setSelected(boolean status)
  {
  }

  public void setActivePart(LySplitter.ActivePart activePart)
  {
  }

}
