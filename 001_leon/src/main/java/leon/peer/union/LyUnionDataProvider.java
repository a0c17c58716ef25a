/*
 * Serves classes bound to a union of two class bindings, with no connection of its own. validate
 * is called first: for each concrete union-bound class with no data source yet, it builds a
 * LyUnionClass for the binding and for each nested union inside it, attaches a peer data source,
 * and has the class's object source listen to that data source. completeCaches relies on those
 * peer classes being set. It then picks cache policies for the union class and, recursively, for
 * its two sides: FULL when a side's location is not persistent, or when LY_SAVE_FILES is set and a
 * side uses a file location; AUTO otherwise.
 */
package leon.peer.union;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.LyPeerDataSource;
import leon.peer.LyRequestEncoder;

public class LyUnionDataProvider extends LyDataProvider
{
  public static final String __VERSION = 
  "$Id: LyUnionDataProvider.java 35854 2012-06-13 16:43:14Z devuser2 $";

  public LyUnionDataProvider(LyApplication application, LyLocation location)
  {
    super(application, location);
  }

  public LyUnionDataProvider(LyApplication application, String id)
  {
    super(application, id);
  }

  @Override
  public LyRequestEncoder getRequestEncoder(LyDataSource source)
  {
    return new LyUnionRequestEncoder(this, source);
  }

  @Override
  protected LyConnection createConnection()
  {
    return null;
  }

  /**
   * Validates the specified class info.
   * 
   * @param classInfos list of class info to validate.
   */
  @Override
  public boolean validate(LyInfoList<LyClassInfo> classInfos)
  {
    // Only non-virtual classes whose binding is a union are processed, and the method returns true
    // in every case.
    int n = classInfos.getSize();
    for (int i = 0; i < n; i++)
    {
      LyClassInfo classInfo = classInfos.getInfo(i);
      if (!classInfo.isVirtual())
      {
        LyClassBinding classBinding = classInfo.getBinding();
        if (classBinding instanceof LyUnionBinding)
          validate(classInfo);
      }
    }

    return true;
  }

  protected void validate(LyClassInfo classInfo)
  {
    try
    {
      // A class that already has a data source is left alone; an exception from this lookup counts
      // as having none, so the union classes are still built.
      if (_application.getDataSource(classInfo) != null)
        return;
    }
    catch (Exception e)
    {
      // ignored
    }

    LyUnionBinding binding = (LyUnionBinding) classInfo.getBinding();
    // Abstract classes still get their union classes registered on the binding, but no data source
    // is created, so there is nothing for an object source to listen to.
    if (classInfo.isAbstract())
    {
      validate(binding, classInfo);
    }
    else
    {
      LyObjectSource objectSource = new LyObjectSource(_application
        .getInfoProvider(), classInfo);
      LyDataSource dataSource = validate(binding, classInfo);
      objectSource.listenTo(dataSource);

    }
  }

  protected LyDataSource validate(LyUnionBinding binding, LyClassInfo classInfo)
  {
    LyClassBinding binding1 = binding.getClassBinding1();
    LyClassBinding binding2 = binding.getClassBinding2();

    // Nested unions are built first, with the same class info, so their peer classes are set
    // before the outer union class is created.
    if (binding1 instanceof LyUnionBinding)
      validate((LyUnionBinding) binding1, classInfo);

    if (binding2 instanceof LyUnionBinding)
      validate((LyUnionBinding) binding2, classInfo);

    LyUnionClass class_ = new LyUnionClass(binding, classInfo);
    LyDataSource dataSource = null;
    if (!classInfo.isAbstract())
    {
      dataSource = new LyPeerDataSource(this, class_);
      class_.setDataSource(dataSource);
    }
    // Registering the class on the binding is what lets completeCaches later reach it and its data
    // source through getPeerClass.
    binding.setPeerClass(class_);

    return dataSource;
  }

  protected void validate(LyClassInfo classInfo, LyFieldInfo fieldInfo)
  {

  }

  /**
   * With no field binding the field is never an id; otherwise the binding's id flag decides.
   */
  protected boolean isIdField(LyUnionClass class_, LyField field,
    LyFieldBinding binding)
  {
    return binding == null ? false : binding.isId();
  }

  protected void addIdPeerField(LyUnionClass class_, LyField field)
  {
    class_.addIdField(field);
  }
  
  
  
  /**
   * Only concrete union classes are handled, and a policy is chosen only when none is set or the
   * set one is the default; an explicit policy is applied unchanged.
   */
  public void completeCaches(LyInfoList<LyClassInfo> classInfos)
  {
	int n = classInfos.getSize();
	LyProject project = _application.getProject();
	int nbloc = project.getLocationCount();
	LyEnvironment environment = _application.getEnvironment();
    for (int i = 0; i < n; i++)
    {
      LyClassInfo classInfo = classInfos.getInfo(i);
      LyClassBinding classBinding = classInfo.getBinding();
      if (classBinding instanceof LyUnionBinding && !classInfo.isAbstract())
      { 
    	LyUnionBinding unionBinding = (LyUnionBinding)classBinding;
    		
    	LyObjectSource objectSource = classInfo.getObjectSource();
      	LyInfoCache cachePolicy = classInfo.getCachePolicy();

    	LyClassBinding classBinding1 = unionBinding.getClassBinding1();
      	LyClassBinding classBinding2 = unionBinding.getClassBinding2();

    	
      	
    	if (cachePolicy == null || cachePolicy.isDefault())
    	{
		  // A side without its own location uses the application's default location.
		  String locationId = classBinding1==null?null:classBinding1.getLocation();
		  if (locationId == null)
		  	locationId = _application.getDefaultLocationId();
		  LyLocation location = (LyLocation) _application.getInfo(locationId);
    	  
		  // nested unions are treated as persistent
		  boolean locationIsPersistent;
		  // A side that is itself a union counts as persistent here; its own policy is decided
		  // when completeCaches recurses into it.
		  if (classBinding1 instanceof LyUnionBinding)
		  	locationIsPersistent = true;
		  else locationIsPersistent = location.isPersistent();

		  
		  locationId = classBinding2==null?null:classBinding2.getLocation();
		  if (locationId == null)
		  	locationId = _application.getDefaultLocationId();
		  LyLocation location2 = (LyLocation) _application.getInfo(locationId);

		   
 boolean location2IsPersistent;
 if (classBinding2 instanceof LyUnionBinding)
 	location2IsPersistent = true;
 else location2IsPersistent = location2.isPersistent();

    	
    	  // With no project locations, the result is always AUTO. With two persistent database
    	  // sides, FULL results only if LY_SAVE_FILES is set and a side is a file location.
    	  if (nbloc > 0 && (!locationIsPersistent || !location2IsPersistent))
    	  {
    	    cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.FULL, null);
    	    environment.logWarning("Forcing cache type to FULL for classInfo " + classInfo + " because one of the data provider of the union is not persistent");
    	  }
    	  else if (environment.testEnv("LY_SAVE_FILES") && nbloc > 0)
  		{
  	      if((location instanceof LyFileLocation) || (location2 instanceof LyFileLocation)){
  	        cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.FULL, null);
  	        environment.logWarning("Forcing cache type to FULL for classInfo " + classInfo + " because one of the data provider of the union is a file data provider");
  	      }
  	      else
  	        cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null);
  		}
          else
            cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null);
    	}
    	objectSource.setCache(cachePolicy);
    	completeCaches(classBinding1);
    	completeCaches(classBinding2);
      }
    }
  }

  /**
   * A null binding ends the recursion, and a side whose data source already has a cache keeps it,
   * so a binding reached twice is set up only once.
   */
  public void completeCaches(LyClassBinding classBinding)
  {
	if (classBinding == null)
      return;
	LyClass class_ = classBinding.getPeerClass();
    LyDataSource dataSource = class_.getDataSource();
    if (dataSource.getCache() != null)
      return;
    LyProject project = _application.getProject();
    int nbloc = project.getLocationCount();
    LyEnvironment environment = _application.getEnvironment();
   	String locationId = classBinding.getLocation();
	if (locationId == null)
	 locationId = _application.getDefaultLocationId();
    LyLocation location = (LyLocation) _application.getInfo(locationId);
	LyInfoCache cachePolicy;
	// A nested union always gets AUTO, and its two sides are then handled by the recursion below.
	if (classBinding instanceof LyUnionBinding)
		cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null); 
    else if (nbloc > 0 && !location.isPersistent())
    {
      
    	  cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.FULL, null);
    }
    else if (
      environment.testEnv("LY_SAVE_FILES")
      && nbloc > 0)
    {
      
      if(location instanceof LyFileLocation)
        cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.FULL, null);
      else
        cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null);
        
    }
    else
      cachePolicy = new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null);
    dataSource.setCache(cachePolicy);
	
    if (classBinding instanceof LyUnionBinding)
	{  
      completeCaches(((LyUnionBinding)classBinding).getClassBinding1());
      completeCaches(((LyUnionBinding)classBinding).getClassBinding2());
    }
  }

}
