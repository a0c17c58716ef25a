/*
 * Describes a report embedded in a panel by three text attributes: the host, the report name and
 * the report directory. These are read from the node, copied from a model when cloning, and
 * written back as a REPORTING element. addChild drops child components, and writeXml only writes
 * datas inside the element.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;

/** LyReporting help to add a reporting (specific application) in a panel. */
public class LyReporting
    extends LyPanel {
    
    ///////////////////////////////////////////////////////////////////
    //
    // for debug
    
    public static final String __VERSION = "$Id$";

    ///////////////////////////////////////////////////////////////////
    //
    // Constructors

    protected void init() {
        super.init();
        // The three report attributes start as null, meaning absent, so writeXml leaves them out.
        _bfReportHost = null;
        _reportName = null;
        _reportDir = null;
    }

    /** initFromModel
     * copies the attributes of the model component,
     * then, unless REWRITING_MODE is set, its datas. */
    protected void initFromModel(LyComponent component) {
        // Runs at most once per instance because of the _model test, and the model must be a
        // LyReporting. The datas table is copied into a new Hashtable so the clone can change its
        // entries without touching the model's table, though the values themselves are shared.
        if (component != null && _model == null) {
            LyReporting model = (LyReporting)component;
            _model = component;
            // attributes
            _bfReportHost = model._bfReportHost;
            _reportName = model._reportName;
            _reportDir = model._reportDir;
            // XML rewriting
            if (REWRITING_MODE)
                //  no modification for this component if rewriting
                return;
            // datas
            if (model._datas != null)
                _datas = new Hashtable(model._datas);
        }
    }

    /** Constructor. */
    public LyReporting() {
    }
    
    protected LyReporting(LyViewNode node) {
        initFromViewNode(node);
    }

    protected void initFromViewNode(LyViewNode node) {
        // Each attribute is read without an isSpecified check, and the node's getString result is
        // stored as it comes.
        _bfReportHost = node.getString("bfReportHost");
        _reportName = node.getString("reportName");
        _reportDir = node.getString("reportDir");
    }
    
    /**
     * Children are ignored, so a report panel keeps no child components.
     */
    protected void addChild(LyComponent child) {
    }
    
    ///////////////////////////////////////////////////////////////////
    //
    // duplicating instance

    public LyComponent cloneComponent() {
        // Unlike the popup menu, the clone records no template, so writeXml writes all its copied
        // attributes again.
        LyReporting clone = new LyReporting();
        clone.initFromModel(this);
        //
        return clone;
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Accessors

    /** host server */
    protected String _bfReportHost;
    public String getBfReportHost() { return _bfReportHost; }

    /** Name of the report. */
    protected String _reportName;
    public String getReportName() { return _reportName; }

    /** path of the report directory */
    protected String _reportDir;
    public String getReportDir() { return _reportDir; }

    ///////////////////////////////////////////////////////////////////
    //
    // Modifiers

    public void setBfReportHost(String str) {
        // Null-safe equality test: nothing is assigned when the value is unchanged.
        if (str == _bfReportHost ||
            (str != null && _bfReportHost != null && str.equals(_bfReportHost)))
            return;
        _bfReportHost = str;
    }

    public void setReportName(String str) {
        if (str == _reportName ||
            (str != null && _reportName != null && str.equals(_reportName)))
            return;
        _reportName = str;
    }

    public void setReportDir(String str) {
        if (str == _reportDir ||
            (str != null && _reportDir != null && str.equals(_reportDir)))
            return;
        _reportDir = str;
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Methods for generating XML Leon

    public void writeXml(PrintWriter pw, boolean debug) {
        // the REPORTING element
        pw.print("<REPORTING");
        // attributes
        if (_bfReportHost != null)
            pw.print(" bfReportHost='"
                     +LyString.getXmlString(_bfReportHost)+"'");
        if (_reportName != null)
            pw.print(" reportName='"
                     +LyString.getXmlString(_reportName)+"'");
        if (_reportDir != null)
            pw.print(" reportDir='"
                     +LyString.getXmlString(_reportDir)+"'");
        // Sub elements if any
        if (getChildCount() == 0 && _datas == null)
            pw.println("/>");
        else {
            // The element is opened only when datas or children exist, and only the datas are
            // written between the tags.
            pw.println(">");
            //
            // datas
            writeDatas(pw);
            //
            pw.println("</REPORTING>");
        }
    }

}
