package leon.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import leon.parser.LyXmlNode;

import org.xml.sax.Attributes;

/**
 * A parse-tree node that keeps a tag's attributes, the object built from it, its children and the
 * extra infos attached to that object.
 */
public final class LyInfoNode extends LyXmlNode
{
    //===========================================================================
    // DATA
    //===========================================================================

    public final static String __VERSION = "$Id: LyInfoNode.java 28422 2010-11-03 12:03:38Z jdoe $" ;

    String _tag ;
    String _id ;

    HashMap<String,String> _attributesValues ;
    Object _result ;
    LyInfoNode _parent ;
    List<LyInfoNode> _children ;
    LyInfoList<LyInfo> _infos ;
    boolean _ended ;

    //===========================================================================
    // CONSTRUCTOR
    //===========================================================================

    /** Constructor.
     * @param tag node tag
     * @param attributes node attributes
     */
    LyInfoNode(String tag, Attributes attributes)
    {
        _tag = tag ;
        copyAttributeValues(attributes) ;
        // Must follow copyAttributeValues, since the id is read from the copied attributes.
        _id = this.getString("id") ;
    }

    //===========================================================================
    // ACCESSORS
    //===========================================================================

    /** Copy the attriute values to a local keeper
     * @param attributes node attributes
     */
    void copyAttributeValues(Attributes attributes)
    {
        // Attributes must be non-null. They are keyed by qualified name.
        int n = attributes.getLength() ;

        // For mark tags, false values are filtered
        boolean filterFalseValues = _tag.endsWith("_MARKS") ;
        _attributesValues = new HashMap<String,String>(n) ;
        for (int i = 0 ; i < n ; i++)
        {
            String value = attributes.getValue(i) ;
            // For tags ending in "_MARKS", a "false" value is dropped, so it reads as absent and
            // is not counted by getNbAttributes.
            if (filterFalseValues && value.equals("false")) continue ;
            String name = attributes.getQName(i) ;
            _attributesValues.put(name, value) ;
        }
    }

    /** Get the result of the node.
     * @return node result
     */
    Object getResult() { return _result ; }

    /** Set the result.
     * @param result result to keep
     */
    void setResult(Object result) { _result = result ; }

    /** Get the tag of the node.
     * @return node tag
     */
    String getTag() { return _tag ; }

    /** Instantiate the children.
     * @param node child node
     */
    void addChild(LyInfoNode node)
    {
        if (_children == null) _children = new ArrayList<LyInfoNode>(20) ;
        _children.add(node) ;
    }

    /** Get a node child.
     * @param idx child rank
     * @return child node
     * @exception IndexOutOfBoundsException if idx is out of list
     */
    LyInfoNode getChild(int idx)
    {
        // Returns null for any index when there are no children; otherwise an out-of-range index
        // throws.
        if (_children == null) return null ;
        return _children.get(idx) ;
    }

    /** Get the number of node children.
     * @return number of children
     */
    int getChildCount() { return _children == null ? 0 : _children.size() ; }

    /** Set the node parent.
     * @param node parent node
     */
    void setParent(LyInfoNode node)
    { _parent = node ; }

    /** Get the node parent.
     * @return parent node
     */
    LyInfoNode getParent() { return _parent ; }

    /** Get an attribute value of the node.
     * @return null if not found
     */
    @Override
    public String getAttribute(String attributeName)
    {
        // Must not be called after free(), which sets the attribute map to null.
        return _attributesValues.get(attributeName) ;
    }

    /** Get the value of the id attribute.
     * @return null if the attribute is not defined
     */
    String getId() { return _id ; }

    /** Free all the references to other nodes.
     * This allows to free the node and its children.
     */
    void free()
    {
        // Loop over the children & free
        if (_children != null)
        {
            int n = _children.size() ;
            // Frees the subtree depth first, so a whole tree is released by calling free() on its
            // root.
            for (int i = 0 ; i < n ; i++) _children.get(i).free() ;
        }

        // Free attributes
        _attributesValues = null ;

        // Free internals
        _result = null ;
        _parent = null ;
        _children = null ;
        _tag = null ;
        _infos = null ;
    }

    /** Add an info to the extra infos of the result.
     * @param info info to add
     */
    void addExtraInfo(LyInfo info)
    {
        // The default list allows repeated infos; addInfo ignores null ones.
        if (_infos == null) _infos = new LyInfoList<LyInfo>() ;
        _infos.addInfo(info) ;
    }

    /** Get the extra infos of the result.
     * @return null if none
     */
    LyInfoList<LyInfo> getExtraInfos() { return _infos ; }

    /** Get the number of attributes of the node
     * @return number of attributes
     */
    int getNbAttributes() { return _attributesValues.size() ; }
}
