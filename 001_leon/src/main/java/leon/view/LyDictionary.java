package leon.view;

/**
 * Dictionary. Dictionary are trees of entries.
 */
public class LyDictionary extends LyDictionaryBase
{
    /**
     * A dictionary holds a single root entry, inherited from LyDictionaryBase.
     */
    public static final String __VERSION = "$Id: LyDictionary.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * rootHidden property
     */
    boolean _rootHidden;

    /**
     * basic Constructor : set all fields to their default value.
     */
    public LyDictionary() {
    }

    /**
     * Constructor from a LyViewNode.
     * @param node LyViewNode node
     */
    protected LyDictionary(LyViewNode node) {
        // Reads the attributes and template through LyDictionaryBase.initFromViewNode.
        super(node);
    }

    /**
     * gets an entry by its id.
     * @param key id of the entry
     * @return LyEntry entry or null if key is not found.
     */
    public LyEntry getEntry(String key) {
        // Looks the entry up by id. It throws if the component found under that id is not an
        // LyEntry.
        return (LyEntry)getComponent(key);
    }

    /**
     * Field accessor of the _rootHidden property
     * @return booleanvalue of the field
     */
    public boolean isRootHidden() {
        // rootHidden starts false. It is not read from a view node, copied from a template or
        // written to XML.
        return _rootHidden;
    }

    /**
     * Field accessor for the _rootHidden property
     * @param hiddenRoot true if the root is hidden.
     */
    public void setRootHidden(boolean hiddenRoot) {
       _rootHidden = hiddenRoot;
    }
}
