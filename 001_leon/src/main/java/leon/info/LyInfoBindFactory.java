/*
 * Builds the BIND part of the model, the bindings, locations, notifiers and daemons that tie class
 * and field infos to storage, from parsed info nodes. buildElement creates or reuses the object
 * for each node, either from the registry reached through getInfo or _application.getInfo, or new
 * from the node's attributes. resolveObjectInfoRef then checks and fills that object's references
 * once its subtree is parsed. The complete methods attach a child node's result to its parent
 * object. checkResult keeps one table per factory of every class binding seen, so duplicates are
 * checked across the whole parse.
 */
package leon.info;

import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.binding.LyUnion;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

import org.xml.sax.SAXException;

/** A Factory pattern used to generate the BIND Model defined as a subset of the META Model */
public final class LyInfoBindFactory extends LyInfoFactory                 
{
    // Static Members
    public static final String __VERSION = "$Id: LyInfoBindFactory.java 40928 2012-09-25 17:14:19Z devuser $";
               
    // Members
    Hashtable<String,LyClassBinding>   _bindingsValidationTable;
    
    // Constructors
    public LyInfoBindFactory(LyInfoParser parser, LyApplication application)
    {
        // Parsing state and the info registry used by getInfo live in the superclass; this
        // subclass adds only the case-check table, which is created on first use in checkResult.
        super(parser, application);
    }
    
    // Results
	
     /** Build (create) an Element.
     *   @param  node        The node in the syntax tree
     *   @param  tag         The tag of this node dynamicaly calculated
     *                     ( either the real tag or the specified tag in href )
     *   @return The built element : an Object
     */
    public Object buildElement(LyInfoNode node, String tag)
            throws SAXException
    {
        // Every branch below either assigns result, throws a SAXException, or returns early for an
        // already registered location or notifier.
        Object  result = null;
        
        // id may be null, for example on location tags, which then fall back to a default id; type
        // is read only by the cache and file location branches.
        String  id       = node.getId();
        String  type     = node.getString("type");
        
        // Tags are compared by reference, so tag must be the very constant held in LyInfoTokens;
        // an equal but distinct string reaches no branch here and goes to the superclass.
        if (tag == LyInfoTokens.TAG_ARRAY)
        {
            // An array tag never creates an info: when getInfo returns null the instanceof test
            // fails too, so an unknown id throws.
            result = getInfo(id);
            if (!(result instanceof LyArrayFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not an array field info");
            }        
        }
        else if (tag == LyInfoTokens.TAG_ARRAY_DAEMON)
        {
            // The daemon starts empty; completeArrayDaemon fills its class and field bindings from
            // child nodes, and completeArrayFieldInfo attaches it to the array field.
            result = new LyArrayDaemon();
        }
        else if (tag == LyInfoTokens.TAG_C_BIND)
        {
            String value = node.getString("value");
            String location = node.getString("location");
            
            // With no location attribute the binding uses the application's default location id;
            // an explicit one is checked later in resolveObjectInfoRef unless it starts with
            // "LY_".
            if (location == null)
            {
                location = _application.getDefaultLocationId();
            }
            result = new LyClassBinding(value, location, null);
        }        
        else if (tag == LyInfoTokens.TAG_C_BINDS)
        {
            boolean strict = node.getBoolean("strict");
            result = new LyUnionBinding(strict);
        }
        else if (tag == LyInfoTokens.TAG_C_BIND_INFO)
        {
            String value = node.getString("idref");
            // Only the idref text is stored here; resolveObjectInfoRef verifies that it names a
            // class info.
            result = new LyClassInfoBinding(value);
        }
        else  if (tag == LyInfoTokens.TAG_C_BIND_LDAP)
        {
            String value        = node.getString("value");
            String location     = node.getString("location");
            String fdnFormat    = node.getString("fdnFormat");
            if (location == null)
            {
                location = _application.getDefaultLocationId();
            }
            // Same location defaulting as the plain class binding; fdnFormat is passed on even
            // when the attribute is absent.
            result = new LyLdapClassBinding(value, location, null);
            ((LyLdapClassBinding)result).setFdnFormat(fdnFormat);
        }
        else if (tag == LyInfoTokens.TAG_CACHE)
        {
            String javaName = node.getString("javaName");
            String userData = node.getString("userData");
            // An explicit javaName takes precedence; otherwise the type attribute is mapped to a
            // cache policy by LyInfoTokens.getClassInfoCachePolicy.
            if (javaName != null)
            {
                result = new LyInfoCache(javaName, userData);
            }
            else
            {
                result = new LyInfoCache(LyInfoTokens.getClassInfoCachePolicy(type), userData);
            }
        }
        else if (tag == LyInfoTokens.TAG_CHOICE)
        {
            // When the id is unknown, a text field info marked hidden and optional is created
            // instead of failing; a known id must be a choice field info or the parse stops.
            result = getInfo(id);
            if (result == null)
            {
                BitSet marks = new BitSet();
                result = new LyTextFieldInfo(id);
                marks.set(LyFieldInfo.MARK_HIDDEN);
                marks.set(LyFieldInfo.MARK_OPTIONAL);
                ((LyFieldInfo)result).setMarks(marks);
            }
            else if (! (result instanceof LyChoiceFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a choice field info");
            }
        }
        else if (tag == LyInfoTokens.TAG_CLASS)
        {
            // A class tag only refers to an existing class info; unknown or wrongly typed ids
            // throw.
            result = getInfo(id);
            if (! (result instanceof LyClassInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a class info");
            }
            // The attribute names come from the first two entries of LyInfoTokens.classInfoMarks;
            // a mark is only ever set here, never cleared.
            boolean local = node.getBoolean(LyInfoTokens.classInfoMarks[0]);
            boolean load  = node.getBoolean(LyInfoTokens.classInfoMarks[1]);
            if (local || load)
            {
                LyClassInfo classInfo = ((LyClassInfo)result);
                BitSet marks = classInfo.getMarks();
                // Existing marks are kept and the new ones are added on top; a class with no mark
                // set yet gets a fresh BitSet.
                if (marks == null)
	            {
	                marks = new BitSet();
	            }           
                if (local)
                {
                    marks.set(LyClassInfo.MARK_LOCAL);
                }
                if (load)
                {
                    marks.set(LyClassInfo.MARK_LOAD);
                }
                classInfo.setMarks(marks);
            }
            
        }
        else if (tag == LyInfoTokens.TAG_DATE)
        {
            // Unlike the choice, file and relation branches, the info created for an unknown id
            // has the same type the check requires.
            result = getInfo(id);
            if (result == null)
            {
                BitSet marks = new BitSet();
                result = new LyDateFieldInfo(id);
                marks.set(LyFieldInfo.MARK_HIDDEN);
                marks.set(LyFieldInfo.MARK_OPTIONAL);
                ((LyFieldInfo)result).setMarks(marks);
            }
            else if (! (result instanceof LyDateFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a date field info");
            }
        }
        else if (tag == LyInfoTokens.TAG_F_BIND)
        {
            String value        = node.getString("value");
            String def          = node.getString("default");
            String cbind        = node.getString("cbind");
            boolean isId        = node.getBoolean("id");
            String javaType     = node.getString("javaType");
            String javaEncoder  = node.getString("javaEncoder");
            String peerType     = node.getString("peerType");
            // Each attribute is passed through as read; the binding is later added to a fields
            // binding, array or join daemon, or field info by the complete methods.
            result = new LyFieldBinding(value,def,cbind,isId,
                                        javaType, javaEncoder, peerType);
        }
        else if (tag == LyInfoTokens.TAG_F_BINDS)
        {
            // Starts empty; completeFieldsBinding appends each child field binding in document
            // order.
            result = new LyFieldsBinding();
        }
        else if (tag == LyInfoTokens.TAG_F_BIND_INFO)
        {
            String value = node.getString("idref");
            // The idref is verified to name a field info in resolveObjectInfoRef.
            result = new LyFieldInfoBinding(value);
        }
        else if (tag == LyInfoTokens.TAG_F_BIND_LDAP)
        {
            String value        = node.getString("value");
            boolean parent      = node.getBoolean("parent");
            boolean binary      = node.getBoolean("binary");
            result = new LyLdapFieldBinding(value,parent,binary);                                       
        }
        else if (tag == LyInfoTokens.TAG_FIELD)
        {
            // Any field info subtype is accepted for a known id; an unknown id gets a hidden,
            // optional text field info.
            result = getInfo(id);
            if (result == null)
            {
                BitSet marks = new BitSet();
                result = new LyTextFieldInfo(id);
                marks.set(LyFieldInfo.MARK_HIDDEN);
                marks.set(LyFieldInfo.MARK_OPTIONAL);
                ((LyFieldInfo)result).setMarks(marks);
            }
            else if (! (result instanceof LyFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a text field info");
            }
            
        }
        else if (tag == LyInfoTokens.TAG_FILE)
        {
            // An unknown id gets a text field info, while a known id must be a file field info.
            result = getInfo(id);
            if (result == null)
            {
                BitSet marks = new BitSet();
                result = new LyTextFieldInfo(id);
                marks.set(LyFieldInfo.MARK_HIDDEN);
                marks.set(LyFieldInfo.MARK_OPTIONAL);
                ((LyFieldInfo)result).setMarks(marks);
            }
            else if (! (result instanceof LyFileFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a file field info");
            }
        }
        else if (tag == LyInfoTokens.TAG_IMPORT)
        {
            // The import's relation, class and field are set in resolveObjectInfoRef; its filter
            // comes from a child node through completeFieldInfoImport.
            result = new LyFieldInfoImport();
        }
        else if (tag == LyInfoTokens.TAG_JOIN)
        {
            // Both join tags build a join daemon, but only TAG_JOIN has its class and relation
            // references resolved in resolveObjectInfoRef.
            result = new LyJoinDaemon();           
        }
        else if (tag == LyInfoTokens.TAG_JOIN_DAEMON)
        {
            result = new LyJoinDaemon();           
        }       
        else if (tag == LyInfoTokens.TAG_L_FILE)
        {
            // Locations are looked up in the application registry rather than through getInfo.
            // Only an existing location of exactly this class stops the build; then null is
            // returned and no second location is made for the id.
            LyLocation location = (LyLocation) _application.getInfo(id);
            if ( (location != null) && (location.getClass() == LyFileLocation.class) )
            {
                // already registered
                return null;
            }
 
            String  url         = node.getString("url");
            String  valueSep    = node.getString("valueSep");
            String  fieldSep    = node.getString("fieldSep");
            
            // The default id is applied only after the registry lookup, so that lookup ran with
            // the null id.
            if (id == null)
            {
                id = _application.getDefaultLocationId();
            }
            // The type attribute is turned into a file location kind by
            // LyInfoTokens.getFileLocationType; the separators are passed through as read.
            location = new LyFileLocation(id, url,  LyInfoTokens.getFileLocationType(type), 
                                fieldSep, valueSep);
            result = location;
        }
        else if (tag == LyInfoTokens.TAG_L_LDAP)
        {
            // Same reuse rule as the file location: only an LDAP location already registered under
            // this id causes the null return.
            LyLocation location = (LyLocation) _application.getInfo(id);
            if ( (location != null) && (location.getClass() == LyLdapLocation.class) )
            {
                // already registered
                return null;
            }
            
            String                 url        = node.getString("url");
            String                 dn         = node.getString("baseObjectName");
            String                 user       = node.getString("user");
            String                 password   = node.getString("password");
            String                 listen     = node.getString("listen");
            
            if (id == null)
            {
                id = _application.getDefaultLocationId();
            }
            location = new LyLdapLocation(id, url, dn, user, password, listen);
            result = location;
        }                       
        else if (tag == LyInfoTokens.TAG_L_SQL)
        {
            // Same reuse rule as the other locations, checked against exactly LySqlLocation.
            LyLocation location = (LyLocation) _application.getInfo(id);
            if ( (location != null) && (location.getClass() == LySqlLocation.class) )
            {
                // already registered
                return null;
            }
            
            String  javaName    = node.getString("javaName");
            String  url         = node.getString("url");
            String  driver      = node.getString("driver");
            String  user        = node.getString("user");
            String  password    = node.getString("password");
            String  dbName      = node.getString("dbName");
            String  nbConnectionStr = node.getString("nbConnection");
            // Used when the nbConnection attribute is absent, so a location without it gets one
            // connection.
            String  nbConnection = "1";
            String  valueSep    = node.getString("valueSep");
            String  trim        = node.getString("trim");
            String  metadata    = node.getString("metadata");
            
            
            // The attribute is first tried as an environment variable name: with
            // nbConnection="DB_POOL" and an environment lookup giving "5", the location gets "5";
            // with nbConnection="3" and no lookup result, the raw "3" is used.
            if (nbConnectionStr != null)
            {               
                // may need to refer to an environment variable
                LyEnvironment env = _application.getEnvironment();
                String str = env.getEnv(nbConnectionStr);
                if (str != null)
                {
                    nbConnection = str; 
                }
                else
                {
                    // may use it as an integer
                    nbConnection = node.getString("nbConnection");
                }
            }
                
            if (id == null)
            {
                id = _application.getDefaultLocationId();
            }
            location = new LySqlLocation(id,javaName, url, driver, user,password,
                                         dbName,nbConnection,valueSep,trim,metadata);
            result = location;  
        }                       
        else if (tag == LyInfoTokens.TAG_L_GEN)
        {
            // Same reuse rule as the other locations, but here the id is passed to the constructor
            // without falling back to a default.
            LyLocation location = (LyLocation) _application.getInfo(id);
            if ( (location != null) && (location.getClass() == LyGenLocation.class) )
            {
                // already registered
                return null;
            }
            
            String  javaName    = node.getString("javaName");
            boolean persistent  = node.getBoolean("persistent");

            location = new LyGenLocation(id, javaName, persistent);
            result = location;
        }                       
        else if (tag == LyInfoTokens.TAG_NOTIFIER)
        {
            // Only a registered object of exactly class LyNotifier is reused, and it is returned
            // at once, skipping the field-mark step below.
            LyNotifier notifier = (LyNotifier) _application.getInfo(id);
            if ( (notifier != null) && (notifier.getClass() == LyNotifier.class) )
            {
                // reuse the registered notifier
                return notifier;
            }
            String  javaName    = node.getString("javaName");
            String  properties  = node.getString("properties");
            
            if (id == null)
            {
                // A notifier without an id takes the application's id instead of the default
                // location id.
                id = _application.getId();
            }
            result = new LyNotifier(id, javaName, properties);
        }
        else if (tag == LyInfoTokens.TAG_NUMBER)
        {
            // Unknown ids get a hidden, optional number field info; a known id must already be a
            // number field info.
            result = getInfo(id);
            if (result == null)
            {
                BitSet marks = new BitSet();
                result = new LyNumberFieldInfo(id);
                marks.set(LyFieldInfo.MARK_HIDDEN);
                marks.set(LyFieldInfo.MARK_OPTIONAL);
                ((LyFieldInfo)result).setMarks(marks);
            }
            else if (! (result instanceof LyNumberFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a number field info");
            }
            
        }
        else if (tag == LyInfoTokens.TAG_OPTION)
        {
            // The option must already exist. Its value is replaced only when the attribute is
            // given, but setUnknown is called every time with whatever getBoolean reads.
            result = getInfo(id);
            if (! (result instanceof LyChoiceOption))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a choice option");
            }
            String value = node.getString("value");
            boolean unknown = node.getBoolean("unknown");
            
            if (value != null)
            {
                ((LyChoiceOption)result).setValue(value);
            }           
            ((LyChoiceOption)result).setUnknown(unknown);
        }
        else if (tag == LyInfoTokens.TAG_OPTIONS)
        {
            // An id naming a group only updates that group's value; an unknown id is not an error
            // here.
            result = getInfo(id);
            if (result != null)
            {
                if (! (result instanceof LyChoiceOptionGroup))
                {
                    throw new SAXException("BF AppEngine : info "+id+" is not a choice options group");
                }
                String value = node.getString("value");
                
                if (value != null)
                {
                    ((LyChoiceOptionGroup)result).setValue(value);
                }           
            }
            // The result is always a new empty vector, even when a group was found;
            // resolveObjectInfoRef fills it with the options listed in idrefs.
            result = new Vector<Object>();
        }
        else if (tag == LyInfoTokens.TAG_PROJECT)
        {
            result = getInfo(id);
            if (! (result instanceof LyProject))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a project");
            }
        }
        else if (tag == LyInfoTokens.TAG_RELATION)
        {
            // Unknown ids get a hidden, optional text field info; a known id must already be a
            // relation field info.
            result = getInfo(id);
            if (result == null)
            {
                BitSet marks = new BitSet();
                result = new LyTextFieldInfo(id);
                marks.set(LyFieldInfo.MARK_HIDDEN);
                marks.set(LyFieldInfo.MARK_OPTIONAL);
                ((LyFieldInfo)result).setMarks(marks);
            }
            else if (! (result instanceof LyRelationFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a relation field info");
            }
            
        }
        else if (tag == LyInfoTokens.TAG_REVERSE)
        {
            // Starts empty; resolveObjectInfoRef sets its reverse relation from the
            // reverseRelation attribute.
            result = new LyReverseDaemon();           
        }
        else if (tag == LyInfoTokens.TAG_STRUCT)
        {
            // Struct tags only refer to existing struct field infos; nothing is created here.
            result = getInfo(id);
            if (! (result instanceof LyStructFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a struct field info");
            }
        }
        else if (tag == LyInfoTokens.TAG_TEXT)
        {
            // Unknown ids get a hidden, optional text field info; a known id must already be a
            // text field info.
            result = getInfo(id);
            if (result == null)
            {
                BitSet marks = new BitSet();
                result = new LyTextFieldInfo(id);
                marks.set(LyFieldInfo.MARK_HIDDEN);
                marks.set(LyFieldInfo.MARK_OPTIONAL);
                ((LyFieldInfo)result).setMarks(marks);
            }
            else if (! (result instanceof LyTextFieldInfo))
            {
                throw new SAXException("BF AppEngine : info "+id+" is not a text field info");
            }
            
        }
        
        else if (tag == LyInfoTokens.TAG_UNION)
        {
            String value = node.getString("value");
            String value2 = node.getString("value2");
            // Both values are passed as read; completeUnionBinding adds the union to the enclosing
            // union binding.
            result = new LyUnion(value,value2);
        }
        
        else
        {
            // Tags outside the BIND model are built by the superclass, and their result still
            // passes through the field-mark step below.
            result = super.buildElement(node, tag);
        }
        // Runs on any field info result, whether reused, created here or built by the superclass.
        // The attribute names are entries of LyInfoTokens.fieldInfoMarks.
        if (result instanceof LyFieldInfo)
        {
            boolean local  = node.getBoolean(LyInfoTokens.fieldInfoMarks[14]);
            boolean load  = node.getBoolean(LyInfoTokens.fieldInfoMarks[24]);
            boolean notNull  = node.getBoolean(LyInfoTokens.fieldInfoMarks[2]);
            boolean providerValue  = node.getBoolean(LyInfoTokens.fieldInfoMarks[25]);
            if (local || load || notNull || providerValue)
            {
                LyFieldInfo fieldInfo = ((LyFieldInfo)result);
                BitSet marks = fieldInfo.getMarks();
                // Marks are only added: a field that already carries a mark keeps it even when the
                // attribute is false.
                if (marks == null)
	            {
	                marks = new BitSet();
	            }           
                if (local)
                {
                    marks.set(LyFieldInfo.MARK_LOCAL);
                }
                if (load)
                {
                    marks.set(LyFieldInfo.MARK_LOAD);
                }
                if (notNull)
                {
                    marks.set(LyFieldInfo.MARK_NOT_NULL);
                }
                if (providerValue)
                {
                    // The provider-value attribute sets two marks together, so both are present
                    // whenever either came from here.
                    marks.set(LyFieldInfo.MARK_PROVIDER_VALUE);
                    marks.set(LyFieldInfo.MARK_PROVIDER_VALUE_BIND);
                }
                fieldInfo.setMarks(marks);
            }
            
        }
        return result;
    }

    /**
     * Class and field infos copy only the bind part from their template; every other info is
     * initialised by the superclass.
     */
    protected void initFromTemplate(LyObjectInfo obj)
    {
        // just do part of the init from template
        if ((obj instanceof LyClassInfo) ||
             (obj instanceof LyFieldInfo))
        {
            obj.initFromTemplate(LyObjectInfo.PART_BIND);
        }
        else
        {
            super.initFromTemplate(obj);
        }
    }

    /**
     * Class and field infos are checked against the template only for the bind part; every other
     * info uses the superclass check.
     */
    protected void check(LyObjectInfo obj, LyObjectInfo template)
    {
        // just do part of the check
        if ((obj instanceof LyClassInfo) ||
             (obj instanceof LyFieldInfo))
        {
            obj.check(template, LyObjectInfo.PART_BIND);
        }
        else
        {
            super.check(obj, template);
        }
    }

   /** Once parsed, returned the built object associated with its subtree
    *  @param node    The repsective node
    *  @param tag     Its tag (dynamicaly calculated from the tag and the href)
    *  @param result  The result
    */
    Object resolveObjectInfoRef(LyInfoNode node, String tag, Object result)
        throws SAXException
    {
       
        // The buildElement result for these tags is expected to be a vector; anything else makes
        // this method return null.
        if (tag == LyInfoTokens.TAG_FIELDS || tag == LyInfoTokens.TAG_OPTIONS)
        {
            if (!(result instanceof Vector))
            {
                return null;
            }
            Vector<LyInfo> list = (Vector<LyInfo>) result;
           
            // idrefs is a space-separated list: "a b c" gives three lookups, and an absent
            // attribute gives none, leaving the vector as built.
            String  idrefsAtt = node.getString("idrefs");
            String  operation = node.getString("operation");
            
            String[] idrefs = (String[]) null;
            int nbIdrefs = 0;
            
            if (idrefsAtt != null )
            {
                idrefs = LyString.stringToList(idrefsAtt, ' ');
                // stringToList may return null, which is treated as an empty list.
                nbIdrefs = (idrefs == null) ? 0 : idrefs.length;
            }        
            
            for (int i = 0; i < nbIdrefs; i++)
            {              
                // Each id is looked up through getInfo and must be a field info for TAG_FIELDS or
                // a choice option for TAG_OPTIONS; raiseError reports a mismatch.
                LyInfo fieldInfo = getInfo(idrefs[i]);
                if (tag == LyInfoTokens.TAG_FIELDS)
                {
                    if (! (fieldInfo instanceof LyFieldInfo))
                    {
                        raiseError("BF AppEngine : invalid fieldInfo ref : "+idrefs[i]);
                    }
                }
                else if (tag == LyInfoTokens.TAG_OPTIONS)
                {
                    if (! (fieldInfo instanceof LyChoiceOption))
                    {
                        raiseError("BF AppEngine : invalid option ref : "+idrefs[i]);
                    }
                }
                // The info is appended in the order of idrefs, after anything the vector already
                // held.
                list.addElement(fieldInfo);
                // Except for the REMOVE operation, each info is also recorded on the node with
                // addExtraInfo.
                if (operation != "REMOVE") 
                {
                    node.addExtraInfo(fieldInfo);
                }
            }
            
            return result;
        }
        else if (tag == LyInfoTokens.TAG_JOIN)
        {
            

            // joinClass must name a class info; all three references are required, and each
            // failure throws naming the id.
            String  idrefs = node.getString("joinClass");
            LyInfo info = getInfo(idrefs);
            
            if (!(info instanceof LyClassInfo))
            {
                throw new SAXException("BF AppEngine : invalid classInfo ref : "+idrefs);
            }
            ((LyJoinDaemon)result).setJoinClass((LyClassInfo)info);     
            
            idrefs = node.getString("sourceRelation");
            info = getInfo(idrefs);
            
            if (!(info instanceof LyRelationFieldInfo))
            {
                throw new SAXException("BF AppEngine : invalid relationfieldInfo ref : "+idrefs);
            }
            // Both the source and target relations must be single-valued; a multiple relation
            // throws.
            if (((LyRelationFieldInfo)info).isMultiple())
            {
                 throw new SAXException("BF AppEngine : relation fieldInfo must no be multiple : "+idrefs);
            }
            ((LyJoinDaemon)result).setSourceRelation((LyRelationFieldInfo)info);
            
            
            idrefs = node.getString("targetRelation");
            info = getInfo(idrefs);
            
            if (!(info instanceof LyRelationFieldInfo))
            {
                throw new SAXException("BF AppEngine : invalid relationFieldInfo ref : "+idrefs);
            }
            if (((LyRelationFieldInfo)info).isMultiple())
            {
                throw new SAXException("BF AppEngine : relation fieldInfo must no be multiple : "+idrefs);
            }
            ((LyJoinDaemon)result).setTargetRelation((LyRelationFieldInfo)info);
               
        }
        else if (tag == LyInfoTokens.TAG_REVERSE)
        {
            // reverseRelation must name a relation field info, which becomes the reverse daemon's
            // relation.
            String  idrefs = node.getString("reverseRelation");
            LyInfo info = getInfo(idrefs);
            
            if (!(info instanceof LyRelationFieldInfo))
            {
                throw new SAXException("BF AppEngine : invalid relationfieldInfo ref : "+idrefs);
            }
            ((LyReverseDaemon)result).setReverseRelation((LyRelationFieldInfo)info);
        }       
         else if ((tag == LyInfoTokens.TAG_C_BIND) || (tag == LyInfoTokens.TAG_C_BIND_LDAP))
        {
            // A null location was already replaced by the default in buildElement, and names
            // starting with "LY_" are not looked up; any other name must resolve to a location.
            String location = node.getString("location");
            if ( (location != null) && (! location.startsWith("LY_") ) )
            {
                LyInfo info = getInfo(location);
            
                if (!(info instanceof LyLocation))
                {
                    throw new SAXException("BF AppEngine : invalid location ref : "+location);
                }
            }     
        }
        else if (tag == LyInfoTokens.TAG_C_BIND_INFO)
        {
            // Only a check: the class info binding built earlier is returned unchanged.
            String idref = node.getString("idref");
            LyInfo info = getInfo(idref);
            
            if (!(info instanceof LyClassInfo))
            {
                throw new SAXException("BF AppEngine : invalid classInfo binding : "+idref);
            }
        }
        else if (tag == LyInfoTokens.TAG_F_BIND_INFO)
        {
            // Only a check: the idref must name a field info, and the result is returned
            // unchanged.
            String idref = node.getString("idref");
            LyInfo info = getInfo(idref);
            
            if (!(info instanceof LyFieldInfo))
            {
                throw new SAXException("BF AppEngine : invalid fieldInfo binding : "+idref);
            }
        }
        else if (tag == LyInfoTokens.TAG_IMPORT)
        {
            // relation and idref are both required and typed; the class attribute is optional.
            String idref = node.getString("relation");
            LyInfo info = getInfo(idref);
            
            if (!(info instanceof LyRelationFieldInfo))
            {
                throw new SAXException("BF AppEngine : invalid relation on import : "+idref);
            }
            ((LyFieldInfoImport)result).setRelation((LyRelationFieldInfo) info);
            
            idref = node.getString("class");
            info = getInfo(idref);
            
            // A missing class reference is accepted and stored as null; only a reference to
            // something other than a class info throws.
            if ((info != null) && (!(info instanceof LyClassInfo)))
            {
                throw new SAXException("BF AppEngine : invalid class on import : "+idref);
            }
            ((LyFieldInfoImport)result).setClassInfo((LyClassInfo) info);
            
            idref = node.getString("idref");
            info = getInfo(idref);
            
            if (!(info instanceof LyFieldInfo))
            {
                throw new SAXException("BF AppEngine : invalid field on import : "+idref);
            }
            ((LyFieldInfoImport)result).setFieldInfo((LyFieldInfo) info);
        }    
          
        else if (tag == LyInfoTokens.TAG_NOTIFIER_REF)
        {
            String idref = node.getString("idref");
            
            // The node's result is replaced by the referenced notifier, so the parent receives the
            // shared registered instance.
            result = getInfo(idref);
            
            if (!(result instanceof LyNotifier))
            {
                throw new SAXException("BF AppEngine : invalid notifier ref : "+idref);
            }
        }    
          
       
        // Tags with no reference handling return the built object as is.
        return result;
    }
    
    // Treatment

    void completeParentResult(Object parentResult, 
                            LyInfoNode node, 
                            Object result)
        throws SAXException
    {
        // Dispatches on the parent's type; the first match wins, and a parent of any other type
        // ignores the child.
        if (parentResult instanceof LyUnionBinding)
        {
            completeUnionBinding((LyUnionBinding)parentResult, node);
        }
        else if ((parentResult instanceof LyClassBinding) || (parentResult instanceof LyLdapClassBinding))
        {
            // LDAP class bindings take the same path and accept a filter child.
            completeClassBinding((LyClassBinding)parentResult, node);
        }
        else if (parentResult instanceof LyFieldsBinding)
        {
            completeFieldsBinding((LyFieldsBinding)parentResult, node);
        }
        else if (parentResult instanceof LyFieldInfoImport)
        {
            completeFieldInfoImport((LyFieldInfoImport)parentResult, node);
        }
         else if (parentResult instanceof LyArrayDaemon)
        {
            completeArrayDaemon((LyArrayDaemon)parentResult, node);
        }
        else if (parentResult instanceof LyJoinDaemon)
        {
            completeJoinDaemon((LyJoinDaemon)parentResult, node);
        }
    }

    /** Additional treatments for an Info.
     */
    void completeInfo(LyInfo info, LyInfoNode node)
        throws SAXException
    {
        // Locations are completed here; every other info goes to the superclass, which dispatches
        // further.
        if (info instanceof LyLocation)
        {
            completeLocation((LyLocation)info, node);
        }
        else
        {
            super.completeInfo(info, node);
        }
    }

    void completeProject(LyProject project, LyInfoNode node)
    {
        // A project collects only locations and notifiers from its children; other child results
        // are ignored here.
        Object result = node.getResult();
        if (result instanceof LyLocation)
        {
            project.addLocation((LyLocation)result);
        }
        else if(result instanceof LyNotifier)
        {
            project.addNotifier((LyNotifier)result);
        }
    }
    
    /** Additional treatments for a LyFieldInfo.
     */
    void completeFieldInfo(LyFieldInfo fieldInfo, LyInfoNode node)
        throws SAXException
    {
        // Checks run in order and stop at the first match. The array, struct and relation cases
        // run only when the child result is not a binding, import or path.
        Object result = node.getResult();
        if (result instanceof LyFieldBinding) 
        {
            fieldInfo.setBinding((LyFieldBinding) result);
            // The not-null attribute is read again from the child node and added to the field's
            // marks, keeping any marks already set.
            boolean notNull  = node.getBoolean(LyInfoTokens.fieldInfoMarks[2]);
            if (notNull)
            {
	            BitSet marks = fieldInfo.getMarks();
	            if (marks == null)
	            {
	                marks = new BitSet();
	            }
	            marks.set(LyFieldInfo.MARK_NOT_NULL);
	            fieldInfo.setMarks(marks);
            }
        }
        else if (result instanceof LyFieldInfoImport)
        {
            fieldInfo.setImport((LyFieldInfoImport) result);
        }
        else if (result instanceof LyPath)
        {
            fieldInfo.setPath((LyPath)result);
        }
        else if (fieldInfo instanceof LyArrayFieldInfo)
        {
            completeArrayFieldInfo((LyArrayFieldInfo) fieldInfo, node);
        
        }
        else if (fieldInfo instanceof LyStructFieldInfo)
        {
            completeStructFieldInfo((LyStructFieldInfo) fieldInfo, node);
        
        }
        else if (fieldInfo instanceof LyRelationFieldInfo)
        {
            completeRelationFieldInfo((LyRelationFieldInfo) fieldInfo, node);
        
        }
    }
    
    void completeArrayFieldInfo(LyArrayFieldInfo arrayFieldInfo, LyInfoNode node)
        throws SAXException
    {
        // Only an array daemon child is attached; any other child of an array field is ignored
        // here.
        String tag = node.getTag();
        Object result = node.getResult();
        if (tag == LyInfoTokens.TAG_ARRAY_DAEMON)
        {
            arrayFieldInfo.setDaemon((LyArrayDaemon)result);
        }
        
    }
      
    void completeRelationFieldInfo(LyRelationFieldInfo relationFieldInfo, LyInfoNode node)
        throws SAXException
    {
        String tag = node.getTag();
        Object result = node.getResult();
        
        // Routes arrive as a vector and are applied according to the operation attribute; any
        // other operation value changes nothing.
        if (tag == LyInfoTokens.TAG_ROUTES)
        {
            String operation = node.getString("operation");
            int position     = node.getInt(   "position");
            
            Vector<LyRoute> routes = (Vector<LyRoute>) result;
            int nbRoutes = routes.size();
            
            // force interning for direct ==
            if (operation != null)
            {
                operation = operation.intern();
            }
            
            // RESET clears existing routes and starts at index 0, so three routes go to positions
            // 0, 1 and 2.
            if (operation == "RESET")
            {
                relationFieldInfo.resetRoutes();               
                position = 0;
            }
                
            // With position 2, three routes go to 2, 3 and 4; a negative position passes -1 for
            // every route.
            if ((operation == "ADD") || (operation == "RESET"))
            {
                for (int i = 0; i < nbRoutes; i++)
                {
                    relationFieldInfo.addRoute(routes.elementAt(i),
                                               ((position < 0) ? -1 : (position + i)) );
                }
            }
            else if (operation == "REMOVE")
            {
                for (int i = 0; i < nbRoutes; i++)
                {
                    relationFieldInfo.removeRoute(routes.elementAt(i));
                }
                // After removal the node's result is cleared, so the removed routes are not handed
                // on further.
                node.setResult(null);
            }                   
        }
        else if ((tag == LyInfoTokens.TAG_JOIN) || (tag == LyInfoTokens.TAG_JOIN_DAEMON) || (tag == LyInfoTokens.TAG_REVERSE))
        {
            // Both join tags and the reverse tag set the relation's single daemon, so a later one
            // overwrites an earlier one.
            relationFieldInfo.setDaemon((LyInfoDaemon)result);
        } 
        else if (result instanceof LyClassBinding)
        {
            // A class binding under a relation applies to the relation's first class info, through
            // completeClassInfo.
            LyClassInfo fieldClassInfo = relationFieldInfo.getClassInfo(0);        
            completeClassInfo(fieldClassInfo, node);
        }
    }
    
    /**
     * Checks that every choice item in the options vector was declared in the field's option
     * group; other entries in the vector are skipped.
     */
    void completeChoiceFieldInfo(LyChoiceFieldInfo choiceFieldInfo, LyInfoNode node)
    {
        String tag = node.getTag();
        Object result = node.getResult();
        
        if (tag == LyInfoTokens.TAG_OPTIONS)
        {
            LyChoiceOptionGroup  group = choiceFieldInfo.getChoiceOptionGroup();
            Vector<?> items = (Vector<?>) result;
            
            int nbItems = items.size();
            for (int i = 0; i < nbItems; i++)
            {
                Object item = items.elementAt(i);
                if (item instanceof LyChoiceItem)
                {
                    if (! group.contains((LyChoiceItem) item, false))
                    {
                        // This failure throws IllegalStateException rather than SAXException.
                        throw new IllegalStateException("BF AppEngine : choice item "+item+" was not declared in choice field info "+choiceFieldInfo+" in your data model");
                    }
                }
            }            
        }
    }
    
    
    void completeStructFieldInfo(LyStructFieldInfo structFieldInfo, LyInfoNode node)
        throws SAXException
    {
        String tag = node.getTag();
        Object result = node.getResult();
        
        // The struct's first class info receives the binding, cache policy or fields.
        LyClassInfo classInfo = structFieldInfo.getClassInfo(0);
        if (result instanceof LyClassBinding)
        {
            classInfo.setBinding((LyClassBinding) result);
        }
        else if (tag == LyInfoTokens.TAG_CACHE)
        {
            classInfo.setCachePolicy((LyInfoCache)result);
        }
        else if (tag == LyInfoTokens.TAG_FIELDS)
        {
            // Each element is cast to LyFieldInfo, as resolveObjectInfoRef allows only field infos
            // in this vector.
            Vector<?> fields = (Vector<?>) result;
            int nbFields = fields.size();
            LyEnvironment env = _application.getEnvironment();
            for (int i = 0; i < nbFields; i++)
            {
                LyFieldInfo fieldInfo = (LyFieldInfo) fields.elementAt(i);
                
                // Fields the class already contains are left as they are.
                if (! classInfo.contains(fieldInfo))
                {
                    // For a class with a superclass, the field is added at position 0 and a
                    // warning is logged naming the field, the class and its superclass.
                    if (classInfo.getSuperClass() != null)
                    {
                        classInfo.addFieldInfo(fieldInfo, 0);
                        String message = env.getMessage("LY_UNION_CREATING_FIELD_SON", fieldInfo.getId(), classInfo.getId(), classInfo.getSuperClass().getId()) ;
                        env.logWarning(message);
                    }
                    else
                    {
                        LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses();
                        // For an abstract root class with subclasses, the field is added at
                        // position 0 to the class and to each subclass, and a warning is logged.
                        if (classInfo.isAbstract() && (subClasses != null) && (subClasses.getSize() > 0))
                        {
                            // add the field to the abstract class and to all its subclasses
                            classInfo.addFieldInfo(fieldInfo, 0);
                            int ns = subClasses.getSize();
                            for (int j = 0; j < ns; j++)
                            {
                                LyClassInfo son = subClasses.getInfo(j);
                                son.addFieldInfo(fieldInfo, 0);
                            }
                            String message = env.getMessage("LY_UNION_CREATING_FIELD_PARENT", fieldInfo.getId(), classInfo.getId()) ;
                            env.logWarning(message);
                        }
                        else
                        { 
                            // Otherwise, unless the operation is REMOVE, every field in the vector
                            // is moved into this class, appended through position -1.
                            String  operation = node.getString("operation");
                            if (operation != "REMOVE") 
                            {
                                // move all the fields from their previous classes into this one
                                for (i = 0; i < nbFields; i++)
                                {
                                    fieldInfo = (LyFieldInfo) fields.elementAt(i);
                                    classInfo.moveFieldInfo(fieldInfo, -1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Same steps as completeStructFieldInfo, applied directly to the given class info;
     * completeRelationFieldInfo also routes class bindings here.
     */
    void completeClassInfo(LyClassInfo classInfo, LyInfoNode node)
    {
        String tag = node.getTag();
        Object result = node.getResult();
        if (result instanceof LyClassBinding)
        {
            classInfo.setBinding((LyClassBinding) result);
        }
        else if (tag == LyInfoTokens.TAG_CACHE)
        {
            classInfo.setCachePolicy((LyInfoCache)result);
        }
        else if (tag == LyInfoTokens.TAG_FIELDS)
        {
            Vector<?> fields = (Vector<?>) result;
            int nbFields = fields.size();
            LyEnvironment env = _application.getEnvironment();
            for (int i = 0; i < nbFields; i++)
            {
                // The cast holds because resolveObjectInfoRef allows only field infos in a fields
                // vector.
                LyFieldInfo fieldInfo = (LyFieldInfo) fields.elementAt(i);
                               
                if (! classInfo.contains(fieldInfo))
                {
                    if (classInfo.getSuperClass() != null)
                    {
                        classInfo.addFieldInfo(fieldInfo, 0);
                        String message = env.getMessage("LY_UNION_CREATING_FIELD_SON", fieldInfo.getId(), classInfo.getId(), classInfo.getSuperClass().getId()) ;
                        env.logWarning(message);
                    }
                    else
                    {
                        LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses();
                        if (classInfo.isAbstract() && (subClasses != null) && (subClasses.getSize() > 0))
                        {
                            // add the field to the abstract class and to all its subclasses
                            classInfo.addFieldInfo(fieldInfo, 0);
                            int ns = subClasses.getSize();
                            for (int j = 0; j < ns; j++)
                            {
                                LyClassInfo son = subClasses.getInfo(j);
                                son.addFieldInfo(fieldInfo, 0);
                            }
                            String message = env.getMessage("LY_UNION_CREATING_FIELD_PARENT", fieldInfo.getId(), classInfo.getId()) ;
                            env.logWarning(message);
                        }
                        else
                        { 
                            String  operation = node.getString("operation");
                            if (operation != "REMOVE") 
                            {
                                // move all the fields from their previous classes into this one
                                for (i = 0; i < nbFields; i++)
                                {
                                    fieldInfo = (LyFieldInfo) fields.elementAt(i);
                                    classInfo.moveFieldInfo(fieldInfo, -1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    void completeLocation(LyLocation location, LyInfoNode node)
    {
        Object result = node.getResult();
        String tag = node.getTag();
        
        // A data child of a generic location is stored under its name attribute; a notifier child
        // sets the notifier of any location.
        if ((location instanceof LyGenLocation) &&
             (tag == LyInfoTokens.TAG_DATA))
        {
            ((LyGenLocation)location).putData(node.getString("name"),result);
        }   
        else if (result instanceof LyNotifier)
        {
            location.setNotifier((LyNotifier) result);
        }
    }
    
    void completeUnionBinding(LyUnionBinding unionBinding, LyInfoNode node)
        throws SAXException
    {
        Object result = node.getResult();
        // Class bindings and unions are added in document order; other children are ignored.
        if (result instanceof LyClassBinding)
        {
            unionBinding.addClassBinding((LyClassBinding) result);
        }
        else if (result instanceof LyUnion)
        {
             unionBinding.addUnion((LyUnion) result);
        }
    }

    void completeClassBinding(LyClassBinding classBinding, LyInfoNode node)
        throws SAXException
    {
        Object result  = node.getResult();
        // Only a filter child is taken, and a second filter replaces the first.
        if (result instanceof LyFilter)
        {
            classBinding.setFilter((LyFilter)result);
        }
    }

    void completeFieldsBinding(LyFieldsBinding fieldsBinding, LyInfoNode node)
        throws SAXException
    {
        Object result  = node.getResult();
        // Each field binding child is appended, so the binding order follows the document.
        if (result instanceof LyFieldBinding)
        {
            fieldsBinding.addFieldBinding((LyFieldBinding) result);
        }
    }
    
      void completeFieldInfoImport(LyFieldInfoImport fieldInfoImport, LyInfoNode node)
        throws SAXException
    {
        Object result  = node.getResult();
        // Only a filter child is kept; any other child result is ignored.
        if (result instanceof LyFilter)
        {
            fieldInfoImport.setFilter((LyFilter) result);
        }
    }
   
    void completeArrayDaemon(LyArrayDaemon arrayDaemon, LyInfoNode node)
        throws SAXException
    {
        Object result  = node.getResult();
        // One class binding, with later ones replacing it, and any number of field bindings added
        // in order.
        if (result instanceof LyClassBinding)
        {
            arrayDaemon.setClassBinding((LyClassBinding) result);
        }
        else if (result instanceof LyFieldBinding)
        {
            arrayDaemon.addFieldBinding((LyFieldBinding) result);
        }
    }
    
     void completeJoinDaemon(LyJoinDaemon joinDaemon, LyInfoNode node)
        throws SAXException
    {
        // Same handling as the array daemon: the class binding is set and field bindings are
        // added.
        Object result  = node.getResult();
        if (result instanceof LyClassBinding)
        {
            joinDaemon.setClassBinding((LyClassBinding) result);
        }
        else if (result instanceof LyFieldBinding)
        {
            joinDaemon.addFieldBinding((LyFieldBinding) result);
        }
    }
    
    /**
     * Keeps one table for the whole parse, mapping the lowercased binding to the first binding
     * seen, so two bindings that differ only by case cannot both be used.
     */
    protected void checkResult(Object result)
    {
        // bindings must not differ only by case (class info bindings are not concerned)
        if ((result instanceof LyClassBinding) &&
            (! (result instanceof LyClassInfoBinding)))
        {
            String  value = ((LyClassBinding) result).getBinding();

            if (value != null)
            {
                // With "Person" recorded, a later "Person" passes, while "PERSON" maps to the same
                // key, differs from the stored text and throws.
                String lcValue = value.toLowerCase();
                if (_bindingsValidationTable == null)
                {
                    // The table is created on first use, so a parse with no class bindings never
                    // allocates it.
                    _bindingsValidationTable = new Hashtable<String,LyClassBinding>();
                }
                LyClassBinding oldBinding = _bindingsValidationTable.get(lcValue);
                if (oldBinding == null)
                {
                    _bindingsValidationTable.put(lcValue , ((LyClassBinding)result) );
                }
                else if (! oldBinding.getBinding().equals(value))
                {
                    throw new IllegalArgumentException("BF AppEngine : The binding '"+value+"' was already defined as '"+oldBinding.getBinding()+ "' : bindings must not differ only by case sensitivity."); 
                }
            }    
        }    
    }

    protected LyTag.Model getModelType()
    {
        // Marks this factory as producing the BIND model, as opposed to the other model types in
        // LyTag.Model.
        return LyTag.Model.BIND;
    }
}
