package leon.peer.info;

import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.LyPeerDataProvider;
import leon.peer.LyRequestEncoder;

/**
 * The info provider.
 * <P>
 * This data provider provides access to the infos used by the application.
 * </P>
 */
public class LyInfoProvider extends LyDataProvider
{
  /** The version */
  public static final String __VERSION = "$Id: LyInfoProvider.java 28997 2010-12-23 10:17:15Z asmith $";

  /** The info provider class infos where object id can be converted */
  protected Vector<LyClassInfo> _canConvertIdClassInfos;

  /** Can fully load */
  protected boolean _canBeFullyLoaded;
  
  /**
   * Create a new info provider.
   * 
   * @param application The application.
   * @param location The location.
   * @precondition application != null
   * @precondition location != null
   */
  public LyInfoProvider(LyApplication application, LyLocation location)
  {
    super(application, location);
    // Filled during validation by checkObjectIdConversion and read by canConvertId.
    _canConvertIdClassInfos = new Vector<LyClassInfo>(1);
    _canBeFullyLoaded = true;
  }

  /**
   * Create a new info provider.
   * 
   * @param application The application.
   * @param id The id.
   * @precondition application != null
   * @precondition id != null
   */
  public LyInfoProvider(LyApplication application, String id)
  {
    super(application, id);
    _canConvertIdClassInfos = new Vector<LyClassInfo>(1);
    _canBeFullyLoaded = true;
  }

  /**
   * Get the request encoder.
   * 
   * @param dataSource The data source.
   * @return The request encoder.
   * @precondition dataSource != null
   */
  @Override
  public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
  {
    return new LyInfoRequestEncoder(this, dataSource);
  }

  /**
   * Create a new connection.
   * 
   * @return a new connection
   */
  @Override
  protected LyConnection createConnection()
  {
    return null;
  }

  /**
   * Validate a model.
   * 
   * @param classInfos The list of class infos.
   * @return true if the model was successfully validated, false otherwise
   * @precondition classInfos != null
   */
  @Override
  public boolean validate(LyInfoList<LyClassInfo> classInfos)
  {
    int n = classInfos.getSize();
    for (int i = 0; i < n; i++)
    {
      LyClassInfo classInfo = classInfos.getInfo(i);
      // Virtual classes are skipped entirely: they are neither bound to a peer nor checked for id
      // conversion.
      if (classInfo.isVirtual())
      {
        continue;
      }
      // Only classes with an info binding get their peer class and peer fields wired here. Any
      // failure comes out as an IllegalStateException, so this method only ever returns true.
      if (classInfo.getBinding() instanceof LyClassInfoBinding)
      {
        validate(classInfo);
      }
      // Runs after validate(classInfo) so that, for info-bound classes, the peer class and peer
      // fields it reads are already set.
      checkObjectIdConversion(classInfo);
    }
    return true;
  }

  /**
   * Validate a class info.
   * 
   * @param classInfo The class info.
   */
  protected void validate(LyClassInfo classInfo)
  {
    // Virtual classes are not validated.
    if (classInfo.isVirtual())
    {
      return;
    }

    // Get the peer class info.
    LyClassBinding classBinding = classInfo.getBinding();
    String binding = classBinding.getBinding();
    // The class binding is the id of another info; an unknown id aborts validation.
    LyClassInfo peerClassInfo = (LyClassInfo) _application.getInfo(binding);

    if (peerClassInfo == null)
    {
      throw new IllegalStateException(
          "BF AppEngine : invalid class info binding " + binding);
    }

    // Create an object source for the class info.
    LyObjectSource objectSource = new LyObjectSource(_application.getInfoProvider(), classInfo);
    
    // Make the object source listen to the data source of the peer class.
    LyDataSource dataSource = _application.getObjectSource(peerClassInfo);
    // The new object source follows the data source of the peer class.
    objectSource.listenTo(dataSource);

    // Set the peer class of the class binding.
    classBinding.setPeerClass(peerClassInfo);

    // Validate the fields (setup the peer fields related to each field).
    int n = classInfo.getFieldInfoCount();
    for (int i = 0; i < n; i++)
    {
      LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
      LyFieldBinding fieldBinding = fieldInfo.getBinding();
      // Fields without a binding are left without a peer field.
      if (fieldBinding == null)
      {
        continue;
      }

      // In an info-bound class every bound field must use an info field binding; any other kind of
      // binding aborts validation.
      if (!(fieldBinding instanceof LyFieldInfoBinding))
      {
        throw new IllegalStateException(
            "BF AppEngine : a F_BIND_INFO must be used for " + fieldInfo
                + " (because it belongs to class info " + classInfo
                + " that has a C_BIND_INFO)");
      }
      validate(classInfo, fieldInfo);
    }
  }

  /**
   * Validate a field info.
   * 
   * @param classInfo The class info.
   * @param fieldInfo The field info.
   */
  protected void validate(LyClassInfo classInfo, LyFieldInfo fieldInfo)
  {
    LyFieldBinding fieldBinding = fieldInfo.getBinding();

    //  Get the binding.
    String binding = fieldBinding.getBinding();

    //  Find the peer field info.
    LyClassBinding classBinding = classInfo.getBinding();
    LyClassInfo peerClassInfo = (LyClassInfo) classBinding.getPeerClass();
    // The field binding is the id of a field in the peer class.
    LyFieldInfo peerFieldInfo = peerClassInfo.getFieldInfo(binding);
    if (peerFieldInfo == null)
    {
      throw new IllegalStateException("BF AppEngine : " + "invalid field info binding " + fieldInfo 
                + " (no field info with id \"" + binding + " found" 
                + " in class info \"" + peerClassInfo + ")");
    }
    //  Save the field conversion.
    classBinding.addPeerField(fieldInfo, peerFieldInfo);
  }

  /**
   * Check if we can perform a logical objectId to peer objectId conversion. The goal is to check that all the peers of the class info are present in the ID.
   * Otherwise it is not possible to create a peer objectId. 
   * 
   * @param classInfo the classInfo to check
   */
  protected void checkObjectIdConversion(LyClassInfo classInfo) {
    //if local return
    if (classInfo.isLocal()) {
      // Local classes never enter the conversion list, so canConvertId is false for them.
      return;
    }

    //get the peerClass
    LyClass peerClass = classInfo.getPeerClass();
    if (peerClass == null) { 
      throw new IllegalStateException("BF AppEngine : peer class is null for class " + classInfo);
    }

    // Set as soon as a logical id field maps to a peer field outside the peer id; the loops then
    // end early.
    boolean stop = false;

    LyInfoList<LyFieldInfo> idFieldInfos = classInfo.getIdFieldInfos();
    Vector<? extends LyField> peerIdFields = peerClass.getIdFields();
    LyClassBinding classBinding = classInfo.getBinding();

    //work on a copy so that the id fields of the peer class are left untouched
    peerIdFields = (Vector<? extends LyField>) peerIdFields.clone();

    //create a temporary vector containing all the idFields of peer Class
    Vector<? extends LyField> originalPeerIdFields = (Vector<? extends LyField>)((Vector<? extends LyField>) peerIdFields).clone();

    // Example: logical id fields A and B map to peer fields P1 and P2, and the peer id is {P1,
    // P2}; both are removed, nothing is left, and the class is convertible. With a peer id {P1,
    // P2, P3}, P3 is left and only a warning is logged.
    int n = idFieldInfos.getSize();
    for (int i = 0; i < n && !stop; i++)
    {
      LyFieldInfo fieldInfo = idFieldInfos.getInfo(i);
      //if the field info is local, do not convert it to a peer field, ignore it.  
      if (fieldInfo.isLocal()) {
        // Local id fields cover nothing, so the remaining logical id fields must still cover every
        // peer id field.
        continue;
      }

      LyFieldBinding binding = fieldInfo.getBinding();

      // A multi-field binding maps one logical field to several peer fields; each one must belong
      // to the peer id.
      if (binding instanceof LyFieldsBinding) {
        LyField[] fields = classBinding.getPeerFields(fieldInfo);
        for (int j=0; j<fields.length && !stop; j++) {
          // Membership is checked against the untouched copy, so a peer field mapped by two
          // logical fields is not treated as missing the second time; Vector.remove does nothing
          // for an element that is already gone.
          if (!originalPeerIdFields.contains(fields[j])) {
            stop = true;
          } else {
            peerIdFields.remove(fields[j]);
          }
        }
      } else {
        LyField field = classBinding.getPeerField(fieldInfo);
        if (!originalPeerIdFields.contains(field)) {
          stop = true;
        } else {
          peerIdFields.remove(field);
        }
      }
    }

    //if the vector is empty then we can convert objectIds
    if ((peerIdFields.size() == 0) && !stop) {
      // A class that cannot convert only causes a warning, and validation of the other classes
      // goes on.
      _canConvertIdClassInfos.addElement(classInfo);
    } else {
      LyEnvironment environment = getEnvironment();
      environment.logWarning("Can't convert logical objectIds to physical objectIds for classInfo " +  classInfo);
    }    
  }

  /**
   * Check if the object ids of a class can be converted.
   * 
   * @param classInfo the logical class
   * @return true if the object id can be converted
   */
   protected boolean canConvertId(LyClassInfo classInfo) {
    // This is a linear search using equals.
    return _canConvertIdClassInfos.contains(classInfo);
  }

  /**
   * Close a data provider.
   * 
   * @return true if the provider was successfully closed, false otherwise
   */
  @Override
  public boolean close()
  {
    // canConvertId must not be called after close, because the list is dropped here.
    _canConvertIdClassInfos = null;
    return super.close();
  }

  /**
   * Check if a class can be fully loaded.
   * 
   * @param aClass The class.
   * @return true if the class can be fully loaded, false otherwise
   * @precondition aClass != null
   */
  @Override
  public boolean canBeFullyLoaded(LyClass aClass)
  {
    // aClass must be a LyClassInfo.
    LyClassInfo classInfo = (LyClassInfo) aClass;
    List<LyPeerDataProvider> dataProviders = classInfo.getPeerDataProviders();
    // A null list means there are no peers to ask, so the class counts as fully loadable; a single
    // peer that answers no is enough to return false.
    int n = dataProviders == null ? 0 : dataProviders.size();
    for (int i = 0; i < n; i++)
    {
      LyPeerDataProvider peerDP = dataProviders.get(i);
      if(!peerDP.canBeFullyLoaded(classInfo.getPeerClass()))
      {
        return false;
      }
    }
    return true;
  }
}
