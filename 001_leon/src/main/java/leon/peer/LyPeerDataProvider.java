/*
 * Maps application class infos whose bindings point at this provider onto shared peer classes and
 * peer fields, and writes cached objects back to files. validate walks the class infos and creates
 * or reuses peer classes in _peerClasses, keyed by binding string. It links each class binding and
 * field info to its peer class and peer fields, then fills in missing id fields and fails when a
 * non-abstract peer class still has none. save picks the classes bound here, loads their caches,
 * and writes each modified data source through a CSV file provider after sorting by id fields.
 * load pulls objects through another provider's encoders and marks them modified, while subclasses
 * supply createPeerClass and createPeerField.
 */
package leon.peer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyExtendObjectSource;
import leon.data.LyField;
import leon.data.LyObjectSource;
import leon.data.LyResponse;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.file.LyFileRequestEncoder;

public abstract class LyPeerDataProvider extends LyDataProvider
{

	public static final java.lang.String __VERSION = "$Id: LyPeerDataProvider.java 40889 2012-09-21 09:20:18Z builder $";

	public LyPeerDataProvider(LyApplication application, java.lang.String identifier)
	{
		super(application, identifier);
	}

	public LyPeerDataProvider(LyApplication application, LyLocation location)
	{
		super(application, location);
	}


	/**
	 * Keyed by the bare binding string, and abstract class infos are keyed by "ABSTRACT##" plus
	 * the binding. It stays null until validate or resetPeerClasses creates it.
	 */
	protected Hashtable<java.lang.String,LyPeerClass> _peerClasses;

	/**
	 * The key is the binding string, not the id given to createPeerClass, which is the identifier,
	 * '#' and the binding. Returns null before the map exists.
	 */
	public LyPeerClass getPeerClass(java.lang.String peerId)
	{
		if (_peerClasses == null) return null;
		return _peerClasses.get(peerId);
	}


	/**
	 * Cleared by init and set by validate once it reaches its end. While false, the next validate
	 * must first pass startValidate.
	 */
	protected boolean _valid;

	protected boolean isValid()
	{
		return _valid;
	}

	/**
	 * Clearing _valid here means the next validate call goes through startValidate again.
	 */
	protected void init()
	{
		super.init();
		_valid = false;
	}


	/**
	 * Works in four passes: pick classes bound here, add unloaded classes that share a data source
	 * with a picked one, load every picked class, then write the data sources. Returns true only
	 * if every attempted write succeeds. With evenEmptyCaches false, classes with no cache or an
	 * empty unloaded cache are held back, and unmodified data sources are skipped.
	 */
	protected boolean save(boolean evenEmptyCaches)
	{
		LyInfoList<LyClassInfo> classes = _application.getClassInfos();
		int nb = classes.getSize();

		LyDataProvider saveprovider = getSaveFileDataProvider();
		ArrayList<LyDataSource> dataSources = new ArrayList<LyDataSource>();
		ArrayList<LyClassInfo> selectedClasses = new ArrayList<LyClassInfo>();
		ArrayList<LyClassInfo> unassociatedClasses = new ArrayList<LyClassInfo>();

		ArrayList<LyResponse> responses = new ArrayList<LyResponse>();

		for (int i = 0; i < nb; i++)
		{
			LyClassInfo classInfo = classes.getInfo(i);
			if (classInfo.isVirtual()) continue;

			LyClassBinding classBinding = classInfo.getBinding();
			if (! isValid(classBinding)) continue;

			LyObjectSource objectSource = _application.getObjectSource(classInfo);
			if (objectSource == null) continue;

			LyCache cache = objectSource.getCache();
			// When the object source has no cache of its own and extends another source, the
			// extended source's cache is used. If neither yields one, the class is dropped.
			if ((cache == null) && (objectSource instanceof LyExtendObjectSource))
			{
				objectSource = ((LyExtendObjectSource) objectSource).getObjectSource();
				if (objectSource == null) continue;
				cache = objectSource.getCache();
				if (cache == null) continue;
			}

			// With evenEmptyCaches true, a class whose cache is still null is selected anyway, and
			// loadData then returns for it without loading.
			if ((! evenEmptyCaches) && ((cache == null) || ((cache.isEmpty()) && (! cache.isLoaded()))))
			{
				unassociatedClasses.add(classInfo);
				continue;
			}

			selectedClasses.add(classInfo);
			// Depends on the peer class that validate stored on the binding, since addDataSources
			// looks up the data source through it.
			addDataSources(dataSources, classBinding); // association
		} // for each class
		
		// keep unloaded classes that share a data source with a selected class
		Iterator it = unassociatedClasses.iterator();
		// Promotes a held-back class when any of its data sources is already going to be written,
		// so its objects are loaded before that shared source is saved.
		while (it.hasNext())
		{
			LyClassInfo classInfo = (LyClassInfo) it.next();
			if (selectedClasses.contains(classInfo)) continue;
			LyClassBinding classBinding = classInfo.getBinding();
			if (! isValid(classBinding)) continue;
			ArrayList<LyDataSource> ds = new ArrayList<LyDataSource>();
			addDataSources(ds, classBinding);
			Iterator it2 = ds.iterator();
			while (it2.hasNext())
			{
				LyDataSource dataSource = (LyDataSource) it2.next();
				// The selectedClasses check keeps a class from being added twice when several of
				// its sources match.
				if ( (! dataSources.contains(dataSource)) || selectedClasses.contains(classInfo) ) continue;
				selectedClasses.add(classInfo);
			} // next data source
		} // next class

		// All loading finishes before any data source is written.
		it = selectedClasses.iterator();
		while (it.hasNext())
		{
			LyClassInfo classInfo = (LyClassInfo) it.next();
			loadData(responses, classInfo);
		}

		boolean done = true;

		it = dataSources.iterator();
		while (it.hasNext())
		{
			LyDataSource dataSource = (LyDataSource) it.next();

			// A failed write leaves the modified flag set and makes the result false, but the loop
			// still tries the remaining sources. A successful write clears the flag.
			if ((! evenEmptyCaches) && (! isModified(dataSource.getDataClass()))) continue;


			if (save(dataSource, saveprovider))
				setModified(false, dataSource.getDataClass(), null);
			else
				done = false;
		}
		return done;
	}
	
	/**
	 * A plain binding is valid when its location equals this provider's identifier. A union is
	 * valid when either side is valid, checked recursively, so a union with one side here and one
	 * side elsewhere passes. A null binding is never valid.
	 */
	protected boolean isValid(LyClassBinding classBinding)
	{
		if (classBinding == null) return false;
		if (classBinding instanceof LyUnionBinding)
		{
			LyUnionBinding unionBinding = (LyUnionBinding)classBinding;
			if ( (! isValid(unionBinding.getClassBinding1())) && (! isValid(unionBinding.getClassBinding2())) ) return false;
		}
		else
		{
			if (! _identifier.equals(classBinding.getLocation())) return false;
		}
		return true;
	}

	/**
	 * Collects, without duplicates, the data source of each plain binding located here and reached
	 * through any nesting of unions. Bindings at other locations add nothing.
	 */
	protected void addDataSources(Collection<LyDataSource> dataSources, LyClassBinding classBinding)
	{
		if (classBinding == null) return;
		if (classBinding instanceof LyUnionBinding)
		{
			LyUnionBinding unionBinding = (LyUnionBinding)classBinding;
			addDataSources(dataSources, unionBinding.getClassBinding1());
			addDataSources(dataSources, unionBinding.getClassBinding2());
			return;
		}
		else
		{
			if (! _identifier.equals(classBinding.getLocation())) return;
			LyClass peerClass = classBinding.getPeerClass();
			LyDataSource dataSource = _application.getDataSource(peerClass);
			if (dataSources.contains(dataSource)) return;
			dataSources.add(dataSource);
		}
	}

	/**
	 * Assumes the class has an object source, since save only passes classes for which one was
	 * found. It resolves the cache the same way as save and calls loadObjects only when that cache
	 * exists and is not yet loaded.
	 */
	protected void loadData(Collection<LyResponse> responses, LyClassInfo classInfo)
	{
		LyObjectSource objectSource = _application.getObjectSource(classInfo);
		LyCache cache = objectSource.getCache();
		if ((cache == null) && (objectSource instanceof LyExtendObjectSource))
		{
			objectSource = ((LyExtendObjectSource) objectSource).getObjectSource();
			cache = objectSource.getCache();
		}
		if (cache == null) return;
		if (cache.isLoaded()) return;
		LyResponse response = objectSource.loadObjects(null, null, null, -1);
		responses.add(response);
		
	}


	/**
	 * The cast requires the given provider to hand out LyFileRequestEncoder instances. The vector
	 * from cache.getObjects is sorted in place by id fields before it is written, so rows come out
	 * in id order.
	 */
	protected boolean save(LyDataSource dataSource, LyDataProvider provider)
	{
		LyClass peerClass = dataSource.getDataClass();
		LyCache cache = dataSource.getCache();
		LyFileRequestEncoder encoder = (LyFileRequestEncoder) provider.getRequestEncoder(dataSource);
		LyResponse response = new LyResponse(LyResponse.Operation.SAVE, peerClass);
		encoder.setResponse(response);
		Vector<java.lang.Object> objects = cache.getObjects();
		sort(objects, peerClass);
		return encoder.saveObjects(objects, null, -1);
	}

                /**
                 * Asks the factory on each call for a provider at a CSV file location named after
                 * this provider's identifier.
                 */
                protected LyDataProvider getSaveFileDataProvider()
		{
			LyLocation location = new LyFileLocation(
				_identifier,
				"LY_DATA_DIR",
				LyFileLocation.Type.CSV,
				null , null);
			LyDataProvider provider = LyDataProviderFactory.getProvider(_application, location);
			return provider;
			}

        /**
         * Sorts in place using the middle element's value as the pivot, then recurses on both
         * partitions. Example with ids [3,1,2]: the pivot is 1, and the hi scan stops at index 1,
         * giving a swap to [1,3,2]. The right part [3,2] has pivot 3, and its swap gives [1,2,3].
         */
        void quickSort(Vector<java.lang.Object> objects, LyClass peerClass, int lo0, int hi0)
        {
                if (hi0 < lo0) return;
                int lo = lo0;  // index of left-to-right scan
                int hi = hi0;  // index of right-to-left scan
                java.lang.Object mid = objects.elementAt((lo0+hi0)/2); // pivot
                while (lo <= hi)
                {
                        java.lang.Object low = objects.elementAt(lo);
                        // The lo < hi0 and hi > lo0 guards keep elementAt inside the current
                        // sub-range while scanning.
                        while ( (lo < hi0) && (compare(peerClass, low, mid) < 0) )
                        {
                                lo++;
                                low = objects.elementAt(lo);
                        }
                        java.lang.Object high = objects.elementAt(hi);
                        while ( (hi > lo0) && (compare(peerClass, high, mid) > 0) )
                        {
                                hi--;
                                high = objects.elementAt(hi);
                        }
                        // When lo equals hi there is nothing to swap, but both indices still step
                        // so the loop ends with hi below lo.
                        if (lo <= hi)
                        {
                                if (lo < hi)
                                {
                                objects.setElementAt(high, lo);
                                objects.setElementAt(low, hi);
                                }
                        lo++;   hi--;
                        }
                }
                if (lo0 < hi) quickSort(objects, peerClass, lo0, hi);
                if (lo < hi0) quickSort(objects, peerClass, lo, hi0);
        }


	/**
	 * Compares id field values in order and stops at the first that differs. With no id fields,
	 * every pair compares as 0.
	 */
	protected int compare(LyClass peerClass, java.lang.Object peerObject1, java.lang.Object peerObject2)
	{

		if (peerObject1 == peerObject2) return 0;


		Vector<LyField> idFields = new Vector<LyField>(peerClass.getIdFields());
		int nb = idFields.size();
		int value = 0;


		for (int i = 0; (i < nb) && (value == 0); i++)
		{
			LyField field = idFields.elementAt(i);
			java.lang.Object value1 = peerClass.getValue(peerObject1, field);
			java.lang.Object value2 = peerClass.getValue(peerObject2, field);

			// Reference-equal values, including two nulls, leave value at 0 and move on to the
			// next id field.
			if (value1 == value2) continue;

			// A null value sorts before any non-null value.
			if (value1 == null)
			{

				value = -1;
			}
			else if (value2 == null)
			{

				value = 1;
			}
			else if (Number.class.isAssignableFrom(field.getValueClass()))
			{

				value = new Double(((Number) value1).doubleValue()).compareTo(new Double(((Number) value2).doubleValue()));
			}
			else if (field.getValueClass() == Date.class)
			{

				value = ((Date) value1).compareTo((Date) value2);
			}
			else
			{

				// Other types compare by toString, so "10" sorts before "9".
				value = value1.toString().compareTo(value2.toString());
			}

		}

		return value;
	}


	/**
	 * A null or empty vector is left as is, which also keeps quickSort from being called with hi0
	 * = -1.
	 */
	protected void sort(Vector<java.lang.Object> objects, LyClass peerClass)
	{
		if ( (objects == null) || (objects.size() == 0) ) return;

		quickSort(objects, peerClass, 0, objects.size() - 1);


	}


	public boolean validate(LyInfoList<LyClassInfo> classes)
	{
		// startValidate runs only when the provider is not yet valid, and a false result aborts
		// before any peer class is touched.
		if ((! isValid()) && (! startValidate())) return false;
		int nb = classes.getSize();

		if (_peerClasses == null)
			_peerClasses = new Hashtable<java.lang.String,LyPeerClass>();

		for (int i = 0; i < nb; i++)
		{
			LyClassInfo classInfo = classes.getInfo(i);
			// Skips locally marked, virtual and null-bound classes, plus abstract classes without
			// a binding.
			if (classInfo.hasMark(LyClassInfo.MARK_LOCAL)) continue;
			if (classInfo.isAbstract() && (classInfo.getBinding() == null)) continue;
			if (classInfo.isVirtual()) continue;
		

			LyClassBinding classBinding = classInfo.getBinding();
			if (classBinding == null) continue;

			// A plain binding elsewhere is ignored. A union binding located elsewhere may still
			// have sides here, and validateBinding handles those.
			if (_identifier.equals(classBinding.getLocation()))
				validate(classInfo);
			else if (classBinding instanceof LyUnionBinding)
				validateBinding(classBinding, classInfo, false);

		} // classes

        // Second phase: a peer class with no id fields gathers them from every class info whose
        // binding resolves to it.
        Enumeration<java.lang.String> it = _peerClasses.keys();
		while (it.hasMoreElements()) // peer ids
		{
			java.lang.String binding = it.nextElement();
			LyPeerClass peerClass = _peerClasses.get(binding);
			
			Vector<LyField> idFields = peerClass.getIdFields();

			if ( (idFields == null) || (idFields.size() == 0) )
			{
				for (int i = 0; i < nb; i++)
				{
					LyClassInfo classInfo = classes.getInfo(i);
					// Local classes are considered only when they are abstract and have a binding,
					// while non-local classes always are.
					if (classInfo.isLocal() && ((! classInfo.isAbstract()) || (classInfo.getBinding() == null))) continue;
			

					LyClassBinding classBinding = classInfo.getBinding();
					getPeerIds(peerClass, classInfo, classBinding);
				}

			} // ids

			idFields = peerClass.getIdFields();
			// Peer classes registered under "ABSTRACT##" keys may lack id fields. Any other such
			// class fails validate before endValidate, and _valid keeps its previous value.
			if ( ( (idFields == null) || (idFields.size() == 0) ) && (! binding.startsWith("ABSTRACT##")) )
			{
				_application.setError("Peer class " + peerClass.getId() + " has no id fields for provider : " + getId());
				return false;
			}


		} // next peer id

		LyEnvironment env = getEnvironment();
		if (env.isDebugLevel(LyEnvironment.DEBUG_PEER))
		{
			Enumeration<LyPeerClass> elements2 = _peerClasses.elements();
			env.logOut("Class peers created for data provider " + _identifier + " : ");
			while (elements2.hasMoreElements())
			{
				LyPeerClass peerClass = elements2.nextElement();
				peerClass.dump(getEnvironment());
			}
		}

		// _valid becomes true even when endValidate reports false, and that result is what
		// validate returns.
		boolean done = endValidate();
		_valid = true;
		return done;
	}

	/**
	 * A notifier that fails validation is closed and dropped, and an error is raised or, if
	 * raising throws, logged. The method returns true on every path.
	 */
	public boolean validateNotifier(LyInfoList<LyClassInfo> classes)
    {
    	if((_eventNotifier != null))
			if(!_eventNotifier.validate(classes))
			{
				_eventNotifier.close();
				_eventNotifier = null;
				LyEnvironment env = this.getApplication().getEnvironment();
				try{env.raiseError( env.getMessage("LY_ER_NOTIFIER_NOT_READY"));}
				catch(Exception e) {env.logError(env.getMessage("LY_ER_NOTIFIER_NOT_READY"));}
				return true;
			}
		return true;
    }

	/**
	 * For a union it recurses into both sides. For a plain binding it acts only when the binding
	 * is located here and already points at this peer class. The peer fields mapped from the class
	 * info's id fields then become id fields.
	 */
	protected void getPeerIds(LyPeerClass peerClass, LyClassInfo classInfo, LyClassBinding classBinding)
	{
		if (classBinding == null) return;
    if (classBinding instanceof LyUnionBinding)
    {
     LyUnionBinding unionBinding = (LyUnionBinding)classBinding;
     getPeerIds(peerClass, classInfo,unionBinding.getClassBinding1());
     getPeerIds(peerClass, classInfo,unionBinding.getClassBinding2());
     return;
    }
    else
    {
     if (! _identifier.equals(classBinding.getLocation())) return;
     if (classBinding.getPeerClass() != peerClass) return;
    }

		LyInfoList<LyFieldInfo> idFieldInfos = classInfo.getIdFieldInfos();
		int nbi = (idFieldInfos == null) ? 0 : idFieldInfos.getSize();
		for (int j = 0; j < nbi; j++)
		{
			LyFieldInfo fieldInfo = idFieldInfos.getInfo(j);

			LyField[] peerFields = classBinding.getPeerFields(fieldInfo);
			if (peerFields == null) continue;

			for(int k=0; k<peerFields.length; k++)
				{
						LyPeerField peerField = (LyPeerField)peerFields[k];
						// Only peer fields already present in the peer class by id are promoted.
						if (peerClass.getField(peerField.getId()) != null)
							peerClass.addIdField(peerField);
				}

		}
	}

        /**
         * Hook run before validation when the provider is not yet valid; returning false makes
         * validate return false.
         */
        protected boolean startValidate()
        {
                return true;
        }


        /**
         * Hook run at the end of validate; its result becomes validate's return value.
         */
        protected boolean endValidate()
        {
                return true;
        }


	/**
	 * If the application already has a data source for the class info, only the field infos are
	 * mapped. An exception from that lookup is ignored, and the code falls through to creating the
	 * peer class.
	 */
	protected void validate(LyClassInfo classInfo)
	{
		try
		{
			if (_application.getDataSource(classInfo) != null)
			{
				validateFieldInfos(classInfo);
				return;
			}
		}
		catch (Exception e)
		{
		}

		LyClassBinding classBinding = classInfo.getBinding();
		java.lang.String binding = classBinding.getBinding();

		LyPeerClass peerClass = null;


		if (classInfo.isAbstract())
		{

			// A new peer class is built for each abstract class info, but only the first one per
			// binding is stored under the "ABSTRACT##" key. Each class binding still gets its own
			// new instance.
			peerClass = createPeerClass(_identifier + '#' + binding, classInfo);
			if (! _peerClasses.containsKey("ABSTRACT##" + binding))
				_peerClasses.put("ABSTRACT##" + binding, peerClass);
		}
		else
		{
			LyObjectSource objectSource = createObjectSource(classInfo);

			LyDataSource dataSource;
			// Non-abstract class infos that share a binding string share one peer class. The first
			// one creates it together with its LyPeerDataSource.
			if (! _peerClasses.containsKey(binding))
			{
				peerClass = createPeerClass(_identifier + '#' + binding, classInfo);
				dataSource = new LyPeerDataSource(this, peerClass);
				peerClass.setDataSource(dataSource);
						_peerClasses.put(binding, peerClass);
			}
			else
			{
				peerClass = _peerClasses.get(binding);
				// A reused peer class gets its data source from the application rather than from
				// the map.
				dataSource = _application.getDataSource(peerClass);
			}




			objectSource.listenTo(dataSource);

		} // not abstract

		// Must run before validateFieldInfos, because validate(classInfo, fieldInfo) reads the
		// peer class from the binding.
		classBinding.setPeerClass(peerClass);

		validateFieldInfos(classInfo);
	}






	protected void validateFieldInfos(LyClassInfo classInfo)
	{
		int nb = classInfo.getFieldInfoCount();
		for (int i = 0; i < nb; i++)
		{
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);

			LyFieldBinding fieldBinding = fieldInfo.getBinding();
			if (fieldBinding == null) continue;
      // Exact class checks, so subclasses of these binding types are not mapped here.
      if( fieldBinding.getClass() == LyFieldBinding.class || fieldBinding.getClass() == LyFieldsBinding.class)
        validate(classInfo, fieldInfo);
		}
	}


	/**
	 * Default object source, and subclasses may override it.
	 */
	protected LyObjectSource createObjectSource(LyClassInfo classInfo)
	{
		return new LyObjectSource(_application.getInfoProvider(), classInfo);
	}

  	/**
  	 * Maps the sides of a union binding that are located here. The first side is treated as main
  	 * and the second is not. It reuses or creates the peer class for each side's binding string,
  	 * then maps the field infos whose bindings target that side.
  	 */
  	protected void validateBinding(LyClassBinding classBinding,LyClassInfo classInfo, boolean mainBinding)
	{
			 if (classBinding == null) return;
			if (classBinding instanceof LyUnionBinding)
			{
				LyUnionBinding unionBinding = (LyUnionBinding)classBinding;
				validateBinding(unionBinding.getClassBinding1(), classInfo, true);
				validateBinding(unionBinding.getClassBinding2(), classInfo, false);
			}
			else
			{
			 if (_identifier.equals(classBinding.getLocation()) == false) return;

			 LyPeerClass peerClass = null;
			 java.lang.String binding = classBinding.getBinding();
				if (_peerClasses.containsKey(binding))
				{
					peerClass = _peerClasses.get(binding);
				}
				else
				{
				 peerClass = createPeerClass(_identifier + '#' + binding, classBinding);
				LyDataSource dataSource = new LyPeerDataSource(this, peerClass);
				peerClass.setDataSource(dataSource);
				_peerClasses.put(binding, peerClass);
				}
					classBinding.setPeerClass(peerClass);

				 int nb = classInfo.getFieldInfoCount();
				 for (int i = 0; i < nb; i++)
				 {
					LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
	        	LyFieldBinding fieldBinding = fieldInfo.getBinding();
	        	if (fieldBinding == null) continue;

					 java.lang.String fbinding = fieldBinding.getBinding();
					 java.lang.String cbind = fieldBinding.getCBind();
					// The single-field branch (else) runs when the field's cbind names this
					// binding or this provider, or when cbind is null on the main side. Example: a
					// cbind of null maps on side one but not on side two. The first branch acts
					// only on composite bindings and maps their sub-bindings whose cbind points
					// here.
					if ((! binding.equals(cbind)) && (! getId().equals(cbind)) && ((cbind != null) || (! mainBinding)))
					{

						 if (fieldBinding instanceof LyFieldsBinding)
						{
		       LyFieldsBinding fieldsBinding = (LyFieldsBinding)fieldBinding;
			        int nbf = fieldsBinding.getFieldBindingCount();
							int nbp = 0;
							LyPeerField[] peerFields = new LyPeerField[nbf];
			        for (int j = 0; j < nbf; j++)
			        {
			         fieldBinding = fieldsBinding.getFieldBinding(j);
			      	java.lang.String fbind = fieldBinding.getBinding();
				 			java.lang.String cbin = fieldBinding.getCBind();
					if (binding.equals(cbin) || getId().equals(cbin))
					{

								// In this composite branch, only newly created peer fields are
								// checked for id status.
								peerFields[nbp] = (LyPeerField) peerClass.getField(fbind);
								if (peerFields[nbp] == null)
								{
									peerFields[nbp] = createPeerField(fbind, fieldInfo, classBinding);
					                               addPeerField(peerClass, peerFields[nbp]);
				                               if (isIdField(peerClass, peerFields[nbp], fieldBinding))
				                                               addIdPeerField(peerClass, peerFields[nbp]);
								}
								else
								checkPeerField(classInfo, fieldInfo, peerClass, peerFields[nbp], fieldBinding);
							nbp++;
	      }
					}
					// Copies into an array of exactly nbp slots so no trailing nulls are
					// registered. For example, three sub-bindings with two matching give a
					// two-element array.
					LyPeerField[] finalPeerFields = new LyPeerField[nbp];
					for (int j = 0; j < nbp; j++)
						finalPeerFields[j] = peerFields[j];
					registerPeerFields(classBinding, fieldInfo, finalPeerFields);
						}
					}
					else
					{
					LyPeerField peerField = (LyPeerField) peerClass.getField(fbinding);
					if (peerField == null)
					{
						peerField = createPeerField(fbinding, fieldInfo, classBinding);
					           addPeerField(peerClass, peerField);
			}
					else
						checkPeerField(classInfo, fieldInfo, peerClass, peerField, fieldBinding);

		  		if (isIdField(peerClass, peerField, fieldBinding))
				  	addIdPeerField(peerClass, peerField);
					registerPeerField(classBinding, fieldInfo, peerField);

					}
				} // fields
			} // not union binding
	}


	/**
	 * Requires validate(classInfo) to have set the binding's peer class first. Existing peer
	 * fields are reused and checked, while new ones are added and marked id when their binding
	 * says so.
	 */
	public void validate(LyClassInfo classInfo, LyFieldInfo fieldInfo)
	{
		LyFieldBinding fieldBinding = fieldInfo.getBinding();
		LyClassBinding classBinding = classInfo.getBinding();
		LyPeerClass peerClass = (LyPeerClass) classBinding.getPeerClass();

		if (fieldBinding instanceof LyFieldsBinding)
		{
			LyFieldsBinding fieldsBinding = (LyFieldsBinding)fieldBinding;
			int nb = fieldsBinding.getFieldBindingCount();
			LyPeerField[] peerFields = new LyPeerField[nb];
			for (int i = 0; i < nb; i++)
			{
				fieldBinding = fieldsBinding.getFieldBinding(i);
				java.lang.String binding = fieldBinding.getBinding();
				peerFields[i] = (LyPeerField) peerClass.getField(binding);
				if (peerFields[i] == null)
				{
					peerFields[i] = createPeerField(binding, fieldInfo, classInfo);
				                addPeerField(peerClass, peerFields[i]);
				                if (isIdField(peerClass, peerFields[i], fieldBinding))
				                        addIdPeerField(peerClass, peerFields[i]);
				}
				else
				{
					checkPeerField(classInfo, fieldInfo, peerClass, peerFields[i], fieldBinding);
				}
			}
			// The registered array has one slot per sub-binding, in sub-binding order.
			registerPeerFields(classBinding, fieldInfo, peerFields);
		}
		else
		{
			java.lang.String binding = fieldBinding.getBinding();
			LyPeerField peerField = (LyPeerField) peerClass.getField(binding);
			if (peerField == null)
			{
				peerField = createPeerField(binding, fieldInfo, classInfo);
				addPeerField(peerClass, peerField);
				if (isIdField(peerClass, peerField, fieldBinding))
				        addIdPeerField(peerClass, peerField);
			}
			else
				checkPeerField(classInfo, fieldInfo, peerClass, peerField, fieldBinding);
			registerPeerField(classBinding, fieldInfo, peerField);
		}

	}

	/**
	 * Reverses validate(classInfo, fieldInfo): it removes the bound peer fields from the peer
	 * class and registers null for the field info.
	 */
	public void invalidate(LyClassInfo classInfo, LyFieldInfo fieldInfo)
	{
		LyFieldBinding fieldBinding = fieldInfo.getBinding();
		LyClassBinding classBinding = classInfo.getBinding();
		LyPeerClass peerClass = (LyPeerClass) classBinding.getPeerClass();

		if (fieldBinding instanceof LyFieldsBinding)
		{
			LyFieldsBinding fieldsBinding = (LyFieldsBinding)fieldBinding;
			int nb = fieldsBinding.getFieldBindingCount();
			LyPeerField[] peerFields = new LyPeerField[nb];
			for (int i = 0; i < nb; i++)
			{
				fieldBinding = fieldsBinding.getFieldBinding(i);
				java.lang.String binding = fieldBinding.getBinding();
				peerFields[i] = (LyPeerField) peerClass.getField(binding);
				removePeerField(peerClass, peerFields[i]);
			}
			registerPeerFields(classBinding, fieldInfo, null);
		}
		else
		{
			java.lang.String binding = fieldBinding.getBinding();
			LyPeerField peerField = (LyPeerField) peerClass.getField(binding);
			removePeerField(peerClass, peerField);
			registerPeerField(classBinding, fieldInfo, null);
		}

	}



	/**
	 * Runs only at DEBUG_WARNING level. It warns when the field binding's id flag disagrees with
	 * the peer class's current id fields, for example when a field is declared id here but another
	 * class did not mark it.
	 */
	protected void checkPeerField(LyClassInfo classInfo, LyFieldInfo fieldInfo, LyPeerClass peerClass, LyPeerField peerField, LyFieldBinding fieldBinding)
	{
		LyEnvironment env = getEnvironment();

		if (! env.isDebugLevel(LyEnvironment.DEBUG_WARNING))
			return;

		boolean isId = isIdField(peerClass, peerField, fieldBinding);

		Vector<LyField> idFields = new Vector<LyField>(peerClass.getIdFields());
		boolean wasId = (idFields != null) && (idFields.contains(peerField));

		if (isId && (! wasId))
			env.logWarning("Peer field " + peerField + " is declared id in class info " + classInfo + " but is not id in another class");
		else if (wasId && (! isId))
			env.logWarning("Peer field " + peerField + " is not declared id in class info " + classInfo + " but is id in another class");

	}


	/**
	 * Takes the class binding from the class info and delegates to the abstract overload.
	 */
	protected LyPeerClass createPeerClass(java.lang.String id, LyClassInfo classInfo)
	{
		LyClassBinding classBinding = classInfo.getBinding();
		return createPeerClass(id, classBinding);
	}

	protected abstract LyPeerClass createPeerClass(java.lang.String id, LyClassBinding classBinding);

	/**
	 * Same delegation for peer fields, using the class info's binding.
	 */
	protected LyPeerField createPeerField(java.lang.String id, LyFieldInfo fieldInfo, LyClassInfo classInfo)
	{
		LyClassBinding classBinding = classInfo.getBinding();
		return createPeerField(id, fieldInfo, classBinding);
	}

	protected abstract LyPeerField createPeerField(java.lang.String id, LyFieldInfo fieldInfo, LyClassBinding classBinding);



	/**
	 * Overridable points where peer fields are added, removed and registered on the binding.
	 */
	protected void addPeerField(LyPeerClass peerClass, LyPeerField peerField)
	{
		peerClass.addField(peerField);
	}

	protected void removePeerField(LyPeerClass peerClass, LyPeerField peerField)
	{
		peerClass.removeField(peerField);
	}

	protected void registerPeerField(LyClassBinding classBinding, LyFieldInfo fieldInfo, LyPeerField peerField)
	{
		classBinding.addPeerField(fieldInfo, peerField);
	}


		protected void registerPeerFields(LyClassBinding classBinding, LyFieldInfo fieldInfo, LyPeerField[] peerFields)
	{
		classBinding.addPeerFields(fieldInfo, peerFields);
	}


	/**
	 * Decided by the field binding alone, and a null binding counts as not id.
	 */
	protected boolean isIdField(LyPeerClass peerClass, LyPeerField peerField, LyFieldBinding fieldBinding)
	{
		return ((fieldBinding == null) ? false : fieldBinding.isId());
	}


        protected void addIdPeerField(LyPeerClass peerClass, LyPeerField peerField)
        {
                peerClass.addIdField(peerField);
        }


	/**
	 * For each class info whose object source, or the source it extends, has a peer data source
	 * owned by this provider, it reads objects through importProvider's encoder into a LOAD
	 * response with reloading disabled.
	 */
	public void load(LyApplication application, LyPeerDataProvider importProvider, boolean reload)
	{
		LyInfoList<LyClassInfo> classes = application.getClassInfos();
		int nb = classes.getSize();
		for (int i = 0; i < nb; i++)
		{
			LyClassInfo classInfo = classes.getInfo(i);
			LyObjectSource objectSource = classInfo.getObjectSource();
			// a class with subclasses keeps its own objects in the source it extends
			if (objectSource instanceof leon.data.LyExtendObjectSource && ((leon.data.LyExtendObjectSource) objectSource).getObjectSource() != null)
				objectSource = ((leon.data.LyExtendObjectSource) objectSource).getObjectSource();

			LyDataSource dataSource = objectSource.getPeerDataSource();
			if (dataSource == null) continue;
			if (dataSource.getDataProvider() != this) continue;

			LyClass peerClass = classInfo.getPeerClass();

			LyRequestEncoder requestEncoder = importProvider.getRequestEncoder(dataSource);
			LyResponse response = new LyResponse(LyResponse.Operation.LOAD, peerClass);
			response.enableReloading(false);
			requestEncoder.setResponse(response);

			requestEncoder.getObjects(null, null, null, -1);

			int nb2 = response.getSize();

			if (nb2 > 0)
			{
				// Marks the peer class modified, which is the flag save(false) checks before
				// writing a data source.
				setModified(true, peerClass, null);
			}

			for (int j = 0; j < nb2; j++)
			{
				java.lang.Object peer = response.getResponse(j);
				peerImported(peerClass, peer);
			}

		}
	}

	/**
	 * Hook called once per imported object; it does nothing by default.
	 */
	protected void peerImported(LyClass peerClass, java.lang.Object peer)
	{
	}

	/**
	 * Replaces the map with an empty one without touching _valid.
	 */
	public void resetPeerClasses()
	{
		_peerClasses = new Hashtable<java.lang.String, LyPeerClass>();
	}

}
