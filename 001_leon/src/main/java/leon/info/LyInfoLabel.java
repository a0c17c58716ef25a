package leon.info;

import java.util.Vector;

import leon.app.LyDataSession;
import leon.data.LyObject;
import leon.data.daemon.LyLabelDaemon;
import leon.misc.LyEnvironment;

/** This class describes a Graphic User Interface label. <br>
 *  <p> This object can be built as following :
 *  <ul>
 *  <li> the type attribute is the kind of the label
 *  <li> the value attribute is the string of the label
 *  <li> the table path attribute allow to identify the parts
 *       of the label.
 *  </ul><br>
 *  <p> <b>Remarks :</b><br>
 *      <ul>
 *      <li> a label is not an object
 *      <li> this class provides Id or Name or ... label utilities
 *      </ul>
 */
public class LyInfoLabel extends LyInfo {

    //========================================================================
    // Defaults
    //========================================================================
    public final static String __VERSION = "$Id: LyInfoLabel.java 28422 2010-11-03 12:03:38Z jdoe $";

    //=========================================================================
    // MEMBER DATA
    //=========================================================================

    public static enum Type {
        ID,						// id label
        NAME,					// default label
        GRAMMATICAL,			// grammatical label
        SEMANTIC,				// semantic label
        VALUE,					// value label
        SHORT_VALUE,			// short value label
        USER					// user , depends on sub type
    } ;

    /** Value. */
    String _value ;

    /** Label type. */
    Type _type ;

    /** Text paths. */
    Vector<LyPath> _paths ;

    /** Units of the paths. */
    Vector<LyUnit> _units ;

    /** Parts. */
    LyInfoDataList<LyPath,LyUnit> _parts ;

    /** Label sub type. */
    String _subType ;

    //========================================================================
    // Constructors and initializers
    //========================================================================

    /** Constructor. */
    LyInfoLabel() { }

    /** Constructor.
     *  @param id id (must be unique)
     *  @param value label value
     *  @param type label type
     *  @param subType label sub type
     */
    LyInfoLabel(String id, String value, Type type, String subType)
    {
        super(id) ;
        setValue(value) ;
        setType(type) ;
        _paths = null ;
        _units = null ;
        setSubType(subType) ;
    } /* LyInfoLabel() */

    /** Check all the datas of the label.
     *  @param source information containing the path target if any
     */
    void check(LyObjectInfo source)
    {
        // A label without paths keeps no parts, so getPartsCount() stays 0 and the later
        // exploitation methods treat it as plain text.
        if (_paths == null)
            return ;

        // Adjust the units
        int nbp = _paths.size() ;
        // If there are more paths than units, one null unit is appended here; the loop below pads
        // any remaining gap, so every path ends up with a unit at the same index.
        int nbu = _units == null ? 0 : _units.size() ;
        if (nbp > nbu)
            this.addUnit(null) ;

        // Allocate the parts
        _parts = new LyInfoDataList<LyPath,LyUnit>() ;

        // Check the paths
        for ( int i = 0; i < nbp ; i++) {
            LyPath path = _paths.elementAt(i) ;
            // Pads the units index by index so that elementAt(i) below always exists; a null unit
            // means "no unit".
            if (_units == null || i >= _units.size())
                addUnit(null) ;
            LyUnit unit = _units.elementAt(i) ;

            // Check the unit of the path
            LyFieldInfo fieldInfo = path.getTargetFieldInfo() ;
            // A unit only makes sense against a target field, so a unit on a path with no target
            // field is rejected.
            if (fieldInfo == null && unit != null)
                throw new IllegalArgumentException
                ("BF AppEngine : a path can't have a unit with a null target fieldinfo, "+this) ;

            if (fieldInfo != null && unit != null) {
                LyUnits units = fieldInfo.getUnits() ;
                // The unit must be one of those declared by the target field; a field with no
                // units accepts no unit at all.
                if (units == null || units.contains(unit) == false)
                    throw new IllegalArgumentException
                    ("BF AppEngine : invalid unit reference "+
                            "in path for target fieldinfo "+fieldInfo+", "+this) ;
            }

            // Resolve the class info of the source (kept for the next paths)
            if (source != null && source instanceof LyFieldInfo) {
                // The source field is replaced by its parent class, or by null. Because source is
                // reassigned, later paths in this loop see the class info instead of the field.
                LyInfo info = ((LyFieldInfo)source).getParent() ;
                if (info instanceof LyClassInfo)
                    source = (LyClassInfo)info ;
                else
                    source = null ;
            }
            else if (source instanceof LyClassInfo) {
                // ID labels are only checked when the source is a class: each target must be owned
                // by that class and carry mark 0.
                if (_type == Type.ID) {
                    LyClassInfo dataClass = (LyClassInfo)source ;
                    if (dataClass.contains(fieldInfo) == false)
                        throw new IllegalArgumentException
                        ("BF AppEngine : an ID label can't have a path with a target fieldinfo ("+fieldInfo+
                                ") not owned by the classInfo, "+this) ;
                    // mark 0 is the ID mark
                    if (fieldInfo.hasMark(LyFieldInfo.MARK_ID) == false)
                        throw new IllegalArgumentException
                        ("BF AppEngine : an ID label can't have a path with a target fieldinfo ("+fieldInfo+
                                ") without mark ID, "+this) ;
                }
            }
            else
                source = null ;

            // Check the path
            path.check((LyClassInfo)source) ;

            // Add the path
            _parts.addInfo(path, unit) ;
        } /* for i */
    } // check()

    @Override
    protected void lock()
    { super.lock() ;
        // Parts are locked with the label, so they can no longer be added or removed afterwards.
        if (_parts != null) _parts.lock() ;
    }


    //========================================================================
    // ACCESSORS
    //========================================================================


    /** Get the label value.*/
    public final String getValue() { return _value ; }

    /** Get the label type.*/
    public final Type getType() { return _type ; }

    /** Get the text paths.*/
    public final LyInfoList<LyPath> getPaths() {
        // Returns a new list built with the List constructor, which is non-multiple: null entries
        // and repeated paths (by identity) are left out.
        return _paths == null ? null : new LyInfoList<LyPath>(_paths) ;
    }

    /** Get the units.*/
    public final LyInfoList<LyUnit> getUnits() {
        // Same copy rules as getPaths: null units are dropped, so positions here may not match the
        // path positions.
        return _units == null ? null : new LyInfoList<LyUnit>(_units) ;
    }

    /** Get the sub type */
    public final String getSubType() { return _subType ; }

    //========================================================================
    // EXPLOITATION METHODS
    //========================================================================

    /** Get the string corresponding to the label.
     *  @param object data containing the target, can be null
     */
    public String getString(LyObject object)
    {
        // Test no object
        if (object == null && _paths == null)
        {	LyDataSession session = _application.getCurrentSession() ;
        // Prefers the environment of the current session and falls back to the label's own
        // environment when there is no session.
        LyEnvironment environment ;
        if (session != null)
            environment = session.getEnvironment() ;
        else environment = getEnvironment() ;
        // With no object and no paths, the value is used directly as the text key; no daemon is
        // consulted.
        return environment.getString(_value) ;
        }

        // Test a specific daemon
        LyLabelDaemon daemon = _application.getDaemon(this) ;
        // A daemon registered for this label takes over the whole string computation.
        if (daemon != null) return daemon.getString(object) ;

        // Generic string computing
        return computeString(object) ;
    } // getString()

    /** Compute the string corresponding to the label.
     *  It takes account of the paths : the objects pointed
     *  by paths are converted into string.
     *  @param object data source object
     *  @return string corresponding to the label and the object
     */
    public String computeString(LyObject object)
    {
        LyEnvironment environment = getEnvironment() ;
        try {
            // Get the string version of the parts
            int n = getPartsCount() ;
            String parts [] = null ;
            // Parts are only built when there is an object and at least one part; otherwise null
            // parts are passed and only the value is resolved.
            if (object != null && n > 0) {
                parts = new String[n] ;
                String object_str ;
                for (int i = 0; i < n; i++) {
                    LyPath path = getPath(i) ;
                    LyUnit  unit = getUnit(i) ;
                    object_str = path.getString(object,unit) ;
                    parts[i] = object_str ;
                } // for i
            } // if

            // The value serves as the template and parts[i] is the text of path i, so the part
            // order is the path order.
            return environment.getString(_value, parts);
        } // try
        catch (Exception e) {
            // Any failure while converting parts is logged and turns into a null result instead of
            // propagating.
            environment.logError("BF AppEngine : an exception occured while computing label "+this+" on object "+object.getId()) ;
            environment.writeException(e) ;
            return null ;
        }
    } // computeString()

    /** Get the string corresponding to the label
     *  for the specified classInfo.
     *
     *  @param classInfo classInfo of the pointers to access the data
     *  @return string corresponding to the label and the classInfo
     */
    public String getString(LyClassInfo classInfo)
    {
        // Get the environment
        LyDataSession session = _application.getCurrentSession() ;
        LyEnvironment environment ;
        if (session != null)
            environment = session.getEnvironment() ;
        else environment = getEnvironment() ;

        // Access the paths
        int n = getPartsCount() ;
        // The array always has one slot per part, even when it is empty. Each slot is filled from
        // the class info, not from an object.
        String parts [] = new String[n] ;

        for (int i = 0; i < n; i++) {
            LyPath path = getPath(i) ;
            LyUnit  unit = getUnit(i) ;
            String object_str = path.getString(classInfo, unit) ;
            parts[i] = object_str ;
        } // for i

        return environment.getString(_value, parts);
    } // getString()

    /** Tests if a fieldInfo is a path target for the label.
     *  @param fieldInfo field info to test
     */
    public boolean contains(LyFieldInfo fieldInfo)
    {
        int n = getPartsCount() ;
        for (int i = 0 ; i < n ; i++) {
            LyPath path = getPath(i) ;
            // Matches by identity, so the field info must be the same instance the path targets.
            if (path.getTargetFieldInfo() == fieldInfo) return true ;
        } // for i

        return false ;
    } // contains()

    /** Add a path.
     *  @param path path to add
     */
    void addPath(LyPath path)
    {
        // Null paths are refused because units are kept aligned by index with paths.
        if (path == null)
            throw new IllegalArgumentException("BF AppEngine : path can't be null") ;

        // Creation
        if (_paths == null)
            _paths = new Vector<LyPath>(1) ;

        // Adjust the units
        int nbp = _paths.size() ;
        int nbu = _units == null ? 0 : _units.size() ;
        // Pads units before appending the path. Example: 2 paths and 1 unit get a null unit,
        // giving 2 units; the path then makes 3, and addPart's addUnit brings units to 3.
        if (nbp != nbu)
            addUnit(null) ;

        // Add the path
        _paths.addElement(path) ;
    } // addPath()

    /** Add a unit.
     *  @param unit unit to add
     */
    void addUnit(LyUnit unit)
    {
        if (_units == null)
            _units = new Vector<LyUnit>(1) ;
        // Null is stored as a real entry, so the unit count follows the path count.
        _units.addElement(unit) ;
    } // addUnit()

    /** Add a part.
     *  @param path path to add
     *  @param unit unit to add
     */
    void addPart(LyPath path, LyUnit unit)
    {
        // Parts are created lazily. addPath then addUnit keep _paths and _units in step with
        // _parts.
        if (_parts == null)
            _parts = new LyInfoDataList<LyPath,LyUnit>() ;
        addPath(path) ;
        addUnit(unit) ;
        _parts.addInfo(path, unit) ;
    }

    /** Get the number of parts (path and unit) */
    public int getPartsCount() { return _parts == null ? 0 : _parts.getSize() ; }

    /** Access the nth path of the label.
     *  @param idx path index
     *  @return path if found
     */
    public LyPath getPath(int idx)
    {
        if (_parts == null)
            throw new IllegalArgumentException("BF AppEngine : can't get path of an empty label") ;
        return _parts.getInfo(idx) ;
    }

    /** Access the nth unit of the label.
     *  @param idx unit index
     *  @return unit if found
     */
    public LyUnit getUnit(int idx)
    {
        if (_parts == null)
            throw new IllegalArgumentException("BF AppEngine : can't get unit of an empty label") ;
        return _parts.getData(idx) ;
    }

    //========================================================================
    // MACHINE GENERATION METHODS
    //========================================================================

    /** Set the value.
     * @param value label string
     */
    protected void setValue(String value) {
        // Interned so that equal values share one instance and can be compared with ==.
        _value = value == null ? null : value.intern() ;
    }

    /** Set the type.
     *  @param type label type
     */
    protected void setType(Type type) { _type = type == null ? Type.NAME : type ; }

    /** Set the sub type.
     *  @param subType label sub type
     */
    protected void setSubType(String subType) {
        // Interned like the value, so equal sub types share one instance.
        _subType = subType == null ? null : subType.intern() ;
    }

    /** Set the paths list.
     *  @param paths new list
     */
    protected void setPaths(LyInfoList<LyPath> paths)
    {
        // The unit count is read before the rebuild, so the current units are reused by index and
        // extra paths get a null unit.
        int np = paths == null ? 0 : paths.getSize() ;
        int nu = _units == null ? 0 : _units.size() ;
        Vector<LyUnit> units = _units ;
        _parts = null ;
        _paths = null ;
        _units = null ;
        for (int i = 0; i < np; i++) {
            addPart(paths.getInfo(i), i < nu ? units.elementAt(i) : null) ;

        }
    } /* setPaths() */

    /** Set the units list.
     *  @param units new list
     */
    protected void setUnits(LyInfoList<LyUnit> units)
    {
        // Parts follow the path count: units beyond it are ignored and missing ones become null.
        // With no paths, the units end up null.
        int nu = units == null ? 0 : units.getSize() ;
        int np = _paths == null ? 0 : _paths.size() ;
        Vector<LyPath> paths = _paths ;
        LyUnit unit ;
        _parts = null ;
        _paths = null ;
        _units = null ;
        for (int i = 0; i < np; i++) {
            unit =  i < nu ? units.getInfo(i) : null ;
            addPart(paths.elementAt(i), unit) ;

        }
    } /* setUnits() */

} /* LyInfoLabel() */
