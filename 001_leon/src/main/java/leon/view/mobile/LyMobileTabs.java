/*
 * Renders a tabs model for the mobile view, as XML or as JSON. Each writer first calls init, which
 * copies the id, template, selected tab and tab list from the model. Font and colours come only
 * from the constructor's getStringValue lookups. An attribute is emitted when there is no template
 * and the value is non-null, or when there is a template and the value is not the same reference
 * as the template's. Each tab is then written through its internal view, cast to LyMobileTab, with
 * a flag saying whether it is the selected one.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalTabs;

public class LyMobileTabs extends LyMobileObject implements LyGraphicalTabs
{
    /**
     * Model that init reads on every write. The other fields are snapshots of it, apart from the
     * styling fields.
     */
    protected LyTabs _tabs;

    protected String _id;
    protected LyTabs _template;
    protected String _selectedTab;
    /**
     * Tabs copied from the model by init, in model order. Each one's index is passed to its own
     * writer.
     */
    protected ArrayList<LyTab> _tab;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected String _selectedColor;

    public LyMobileTabs(LyTabs tabs)
    {
        super(tabs);

        _tabs=tabs;
        _tab=new ArrayList<LyTab>();

        // init never overwrites these four fields, so every write uses the values read here.
        _font=getFontValue(getStringValue("MOBILE_TABS.font"));
        _color=getStringValue("MOBILE_TABS.color");
        _fontColor=getStringValue("MOBILE_TABS.fontColor");
        _selectedColor=getStringValue("MOBILE_TABS.selectedColor");
    }

    public void writeXml(PrintWriter pw)
    {
        // Refresh from the model first, so that the attributes and the tab list reflect its
        // current state.
        init();

        pw.print("<TABS");
        if (_id!=null) pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
        // Template rule: the comparison is by reference (!=), not equals. With a template, the
        // attribute is written whenever the value is a different object from the template's value.
        if ((_template==null && _selectedTab!=null) ||
            (_template!=null && _selectedTab!=_template.getSelectedTab())) pw.print(" selectedTab='"+LyString.getXmlStringStrict(_selectedTab)+"'");
        if ((_template==null && _font!=null) ||
            (_template!=null && _font!=_template.getFont())) pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
        if ((_template==null && _color!=null) ||
            (_template!=null && _color!=_template.getColor())) pw.print(" color='"+getColorValue(_color)+"'");
        if ((_template==null && _fontColor!=null) ||
            (_template!=null && _fontColor!=_template.getFontColor())) pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
        if ((_template==null && _selectedColor!=null) ||
            (_template!=null && _selectedColor!=_template.getSelectedColor())) pw.print(" selectedColor='"+getColorValue(_selectedColor)+"'");

        // The model's child count, not the size of _tab, decides between a self-closing tag and a
        // body.
        if (_tabs.getChildCount()==0)
        {
            pw.println("/>");
        }
        else
        {
            pw.println(">");

            int n=(_tab==null ? 0 : _tab.size());
            boolean first=true;

            for(int i=0; i<n; i++)
            {
                LyMobileTab tabs=(LyMobileTab)((_tab.get(i)).getInternalView());

                tabs.init();
                // A labelled tab gets true only in two cases. With no selection, it must be the
                // first labelled tab. Otherwise, its id or its label must equal _selectedTab.
                // Example: labels A and B with no selection give A true and B false. With
                // _selectedTab "B", they give A false and B true.
                if (tabs.get_label()!=null && !tabs.get_label().equals(""))
                {
                    if (_selectedTab==null)
                    {
                        if (first)
                        {
                            tabs.writeXml(pw, true, i);
                            first=false;
                        }
                        else
                        {
                            tabs.writeXml(pw, false, i);
                        }
                    }
                    else
                    {
                        if (_selectedTab.equals(tabs.get_id()) ||
                            _selectedTab.equals(tabs.get_label()))
                        {
                            tabs.writeXml(pw, true, i);
                        }
                        else
                        {
                            tabs.writeXml(pw, false, i);
                        }
                    }
                }
                else
                {
                    // A tab whose label is null or empty is always passed true, whatever the
                    // selection.
                    tabs.writeXml(pw, true, i);
                }
            }

            pw.println("</TABS>");
        }
    }

    /**
     * Output shape is {"TABS": [ ... ]}. Each attribute is its own one-key object in the array,
     * and tab entries follow. The template and selection rules are the same as in writeXml.
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
	    boolean isFirstElement = true;

        init();

        pw.println("{\"TABS\": [");
        if (_id!=null){
	        // The flag is passed to the separator helper and replaced by its result before every
	        // entry, attributes and tabs alike. This lets the helper tell the first array entry
	        // from later ones.
	        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
	        pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
        }
        if ((_template==null && _selectedTab!=null) ||
            (_template!=null && _selectedTab!=_template.getSelectedTab())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"selectedTab\": \"" + LyString.getJsonString(_selectedTab) + "\"}");
        }
        if ((_template==null && _font!=null) ||
            (_template!=null && _font!=_template.getFont())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"font\": \""+LyString.getJsonString(_font)+"\"}");
        }
        if ((_template==null && _color!=null) ||
            (_template!=null && _color!=_template.getColor())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"color\": \""+getColorValue(_color)+"\"}");
        }
        if ((_template==null && _fontColor!=null) ||
            (_template!=null && _fontColor!=_template.getFontColor())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
        }
        if ((_template==null && _selectedColor!=null) ||
            (_template!=null && _selectedColor!=_template.getSelectedColor())){
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"selectedColor\": \""+getColorValue(_selectedColor)+"\"}");
        }

        // With no children, the array closes straight after the attributes.
        if (_tabs.getChildCount()==0)
        {
            pw.println("]}");
        }
        else
        {
            int n=(_tab==null ? 0 : _tab.size());
            boolean first=true;

            for(int i=0; i<n; i++)
            {
                LyMobileTab tabs=(LyMobileTab)((_tab.get(i)).getInternalView());

                tabs.init();
                if (tabs.get_label()!=null && !tabs.get_label().equals(""))
                {
                    if (_selectedTab==null)
                    {
                        if (first)
                        {
                        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                            tabs.writeJson(pw, true, i, sessionId);
                            first=false;
                        }
                        else
                        {
                        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                            tabs.writeJson(pw, false, i, sessionId);
                        }
                    }
                    else
                    {
                        if (_selectedTab.equals(tabs.get_id()) ||
                            _selectedTab.equals(tabs.get_label()))
                        {
                        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                            tabs.writeJson(pw, true, i, sessionId);
                        }
                        else
                        {
                        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                            tabs.writeJson(pw, false, i, sessionId);
                        }
                    }
                }
                else
                {
                	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                    tabs.writeJson(pw, true, i, sessionId);
                }
            }

            pw.println("]}");
        }
    }

    /**
     * Must run before each write. It clears _tab before refilling it from the model, so repeated
     * writes do not pile up duplicate tabs.
     */
    public void init()
    {
        _id=_tabs.getId();
        _template=_tabs.getTemplate();
        _selectedTab=_tabs.getSelectedTab();
       
        _tab.clear();
        for(int i=0; i<_tabs.getTabCount(); i++) _tab.add(_tabs.getTab(i));
    }

    // Accesseurs

    public void setSelectedTab(String selectedTab)
    {
    }

    public void addTab(LyTab tabs, int pos)
    {
    }

    public void removeTab(LyTab tabs)
    {
    }
}
