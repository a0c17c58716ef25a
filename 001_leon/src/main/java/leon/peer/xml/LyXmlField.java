/*
 * Column field for XML tables that adds one extra string, the original id, kept apart from the id
 * used as the attribute name when rows are parsed or written.
 */
package leon.peer.xml;

import leon.peer.util.LyColumnField;

/**
 * Row field in file tables.
 */
public class LyXmlField extends LyColumnField
{
    public static final String __VERSION = "$Id: LyXmlField.java 28422 2010-11-03 12:03:38Z dev1 $";

    String _originalId;

    public LyXmlField()
    {
        super();
    }

    public String getOriginalId()
    {
        return _originalId;
    }

    public void setOriginalId(String originalId)
    {
        _originalId = originalId;
    }

}
