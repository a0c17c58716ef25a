/*
 * Runs data requests for a union class by splitting each one into two sub-requests, one for each
 * member class (_class1 and _class2), sending them through the application's transaction manager
 * and pairing the results into LyUnionObject instances. Every outcome is reported to the data
 * source through receiveResponse with RUNNING, COMPLETED or ERROR. Reads pair rows by their
 * binding values, either through an in-memory hash or by loading each partner by id; strict
 * bindings drop rows that have no partner. When every peer class uses the same join-capable
 * provider, strict getObjects and getSize hand the work to that provider's LyJoinRequestEncoder.
 * setResponse must be called before any request, since the request methods use _response directly,
 * and nested unions are flattened recursively when collecting peer classes, id fields and
 * listeners.
 */
package leon.peer.union;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyDataSourceListener;
import leon.data.LyField;
import leon.data.LyGetDataSourceListenersInterface;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyResponse.Operation;
import leon.data.LyResponse.Status;
import leon.data.LyResponseListener;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyUnionBinding;
import leon.peer.LyDataProvider;
import leon.peer.LyPeerClass;
import leon.peer.LyRequestEncoder;
import leon.peer.LyTransactionManager;
import leon.peer.LyUnsupportedOperationException;
import leon.peer.util.LyColumnField;

/**
 * Every request method casts the inherited _class to LyUnionClass and uses _classBinding as a
 * LyUnionBinding when it is set, otherwise the class's own union binding; a non-union class or
 * binding fails with ClassCastException.
 */
public class LyUnionRequestEncoder extends LyRequestEncoder {

	public final static String __VERSION = "$Id: LyUnionRequestEncoder.java 41563 2012-11-19 13:44:17Z devuser $";

	/**
	 * Separator appended after each binding value when getObjects builds its pairing keys, so that
	 * the pairs ("1","23") and ("12","3") give the different keys "1|23|" and "12|3|" (with |
	 * standing for this character); both sides of one call use the same field.
	 */
	public char VALUE_SEP = (char) 0x4;

	/**
	 * Taken from the application at construction; every sub-request to a member data source goes
	 * through it.
	 */
	protected LyTransactionManager _tm;
	
	public LyUnionRequestEncoder( LyDataProvider provider , LyDataSource dataSource ) {
		super( provider , dataSource );
		LyApplication app = _provider.getApplication();
		_tm = app.getTransactionManager();
	}

	@Override
	public void setResponse( LyResponse response ) {
		// The base class stores the response first; the flags are then cleared, so the combined
		// union result is never reported as sorted, filtered, counted or distinct, whatever the
		// base class set.
		super.setResponse( response );
		_response.setSorted( false );
		_response.setFiltered( false );
		_response.setCounted( false );
		_response.setDistinctValues( false );
	}

	@Override
    public boolean getObject( LyObjectId objectId , Vector<LyField> fields )
	{
		_response.setStatus( Status.RUNNING );
		// A null result means that no class1 object has this id, and the request completes with no
		// object.
		LyObjectId[] loids = splitObjectId( objectId );
		if( loids == null ) {
			_dataSource.receiveResponse( _response , Status.COMPLETED , null , null );
			return true;
		}
		LyUnionClass uClass = (LyUnionClass)_class;
		// The split field lists are passed to the member loads, and completeFields may add id
		// fields to them in place.
		Vector<LyField>[] lvf = uClass.splitFields( fields );
		LyUnionBinding binding;
		if( _classBinding != null ) {
			binding = (LyUnionBinding)_classBinding;
		} else {
			binding = uClass.getUnionBinding();
		}

		boolean ok1 = true;
		LyDataSource ds1 = uClass._class1.getDataSource();
		LyResponse rsp1 = null;
		int nbobj1 = 0;
		if( loids[0] != null ) {
			// Adds class1's missing id fields to the field list, so the loaded object carries its
			// key values.
			completeFields( uClass._class1 , lvf[0] );
			rsp1 = _tm.loadObject( ds1 , loids[0] , lvf[0] ,
				null , binding.getClassBinding1() );
			ok1 = rsp1.getStatus() != Status.ERROR;
			nbobj1 = rsp1.getSize();
		}

		boolean ok2 = true;
		LyDataSource ds2 = uClass._class2.getDataSource();
		LyResponse rsp2 = null;
		int nbobj2 = 0;
		if( loids[1] != null ) {
			completeFields( uClass._class2 , lvf[1] );
			rsp2 = _tm.loadObject( ds2 , loids[1] , lvf[1] ,
				null , binding.getClassBinding2() );
			ok2 = rsp2.getStatus() != Status.ERROR;
			nbobj2 = rsp2.getSize();
		}

		// The ok flags start as true, so both responses exist when both flags are false. A failure
		// on only one side is not reported as an error.
		if( !ok1 && !ok2 ) {
			if( _response != null ) {
				_response.setError( rsp1.getError() + "\n" + rsp2.getError() );
			}
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			return false;
		}

		// A pair is delivered only when both sides returned at least one object, and only the
		// first object of each response is used; in every other case the request completes empty.
		if( nbobj1 >= 1 && nbobj2 >= 1 ) {
			Object o1 = rsp1.getResponse( 0 );
			Object o2 = rsp2.getResponse( 0 );
			_dataSource.receiveResponse( _response , Status.COMPLETED ,
				new LyUnionObject( uClass , o1 , o2 ) , null );
			return true;
		}

		_dataSource.receiveResponse( _response , Status.COMPLETED , null , null );
		return true;
	}

	/**
	 * Builds the class1 and class2 ids from a union id, or returns null when the class1 object
	 * cannot be found. The class1 id comes from the union id values. The class2 id is then read
	 * from the loaded class1 object through the binding pairs.
	 */
	public LyObjectId[] splitObjectId( LyObjectId objectId )
	{
		LyObjectId[] lloi = new LyObjectId[ 2 ];
		LyUnionClass uClass = (LyUnionClass)_class;
		LyUnionBinding binding;
		if( _classBinding != null ) {
			binding = (LyUnionBinding)_classBinding;
		} else {
			binding = uClass.getUnionBinding();
		}

		String[] vals = objectId.toStrings();
		String id = null;
		// With a single value, that value is the class1 id, whatever the id fields are.
		if( vals.length == 1 ) {
			id = vals[0];
		} else {
			Vector<LyField> vid = uClass.getIdFields();
			Vector<? extends LyField> vid1;
			if( uClass._class1 instanceof LyUnionClass ) {
				vid1 = getIdFields( (LyUnionClass)uClass._class1 );
			} else {
				vid1 = uClass._class1.getIdFields();
			}
			if( vid.size() == 1 && vid1.size() == 1 ) {
				id = vals[0];
			} else {
				// With equal id-field counts, all values are joined with FIELD_SEP in their given
				// order. For example, values "7" and "9" give "7", FIELD_SEP, "9".
				if( vid.size() == vid1.size() ) {
					id = null;
					for( int i = 0; i < vals.length; i++ ) {
						if( id == null ) {
							id = vals[i];
						} else {
							id = id + LyObjectId.FIELD_SEP + vals[i];
						}
					}
				} else if( vid.size() < vid1.size() ) {
					// A union with fewer id fields than class1 (flattened when class1 is itself a
					// union) cannot supply a full class1 key.
					throw new IllegalStateException( "BF AppEngine : " +
						getEnvironment().getMessage( "LY_ER_CONDITION_OBJECT_ID" ,
						objectId.toName() , _class.getId() ) );
				} else {
					// Here the union has more id fields than class1. For each class1 id field, in
					// class1 order, the value at the union position whose field id matches is
					// taken. For example, union ids [a,b,c] with values ["1","2","3"] and class1
					// ids [c,a] give "3", FIELD_SEP, "1". A class1 id field with no match throws.
					boolean found = false;
					for( int i = 0; i < vid1.size(); i++ ) {
						LyField fi = vid1.elementAt( i );
						String cid = fi.getId();
						found = false;
						for( int j = 0; j < vid.size(); j++ ) {
							LyField f = vid.elementAt( j );
							if( f.getId().equals( cid ) ) {
								if( id == null ) {
									id = vals[j];
								} else {
									id = id + LyObjectId.FIELD_SEP + vals[j];
								}
								found = true;
								break;
							}
						}
						if( !found ) {
							throw new IllegalStateException( "BF AppEngine : " +
								getEnvironment().getMessage( "LY_ER_CONDITION_OBJECT_ID" ,
								objectId.toName() , _class.getId() ) );
						}
					}
				}
			}
		}
		LyObjectId oi1 = new LyObjectId( uClass._class1 , id );
		LyDataSource ds1 = uClass._class1.getDataSource();
		// The class1 object is read from its data source to get the values that the class2 id is
		// built from.
		Object o1 = ds1.getObject( oi1 , null , binding.getClassBinding1() );
		if( o1 == null ) {
			return null;
		}

		id = null;
		LyField field1 = null;
		LyField field2 = null;
		Vector<? extends LyField> vid2;
		if( uClass._class2 instanceof LyUnionClass ) {
			vid2 = getIdFields( (LyUnionClass)uClass._class2 );
		} else {
			vid2 = uClass._class2.getIdFields();
		}
		// Each binding pair i maps a class1 field name (getValue1) to a class2 field name
		// (getValue2). Only pairs whose class2 field is one of class2's id fields add a value, and
		// they are joined in binding order, not in class2 id-field order. If no pair matches, id
		// stays null when oi2 is built.
		for( int i = 0; i < binding.getUnionCount(); i++ ) {
			field1 = uClass._class1.getField( binding.getValue1( i ) );
			field2 = uClass._class2.getField( binding.getValue2( i ) );
			if( vid2.contains( field2 ) ) {
				String relValue = uClass._class1.getValue( o1 , field1 ).toString();
				if( id == null ) {
					id = relValue;
				} else {
					id = id + LyObjectId.FIELD_SEP + relValue;
				}
			}
		}
		LyObjectId oi2 = new LyObjectId( uClass._class2 , id );

		lloi[0] = oi1;
		lloi[1] = oi2;
		return lloi;
	}

	/**
	 * Adds each of the class's id fields that is missing from the list, in place. A field is added
	 * only when getField by its id returns that same instance, so an id field that resolves to a
	 * different object is not added. A null list is left unchanged.
	 */
	protected void completeFields( LyClass classe , Vector<LyField> fields )
	{
		if( fields == null ) {
			return;
		}
		Vector<? extends LyField> vid = classe.getIdFields();
		for( int i = 0 , n = vid.size() ; i < n ; i++ ) {
			LyField lf = vid.get( i );
			if( !fields.contains( lf ) ) {
				LyField cf = classe.getField( lf.getId() );
				if( cf == lf ) {
					fields.add( lf );
				}
			}
		}
	}

	public boolean getObjects(
			Vector<LyField> fields ,
			LySort sort ,
			LyFilter filter ,
			int n ) {
		// Adds the id fields of every flattened peer class to the caller's field list in place,
		// before the list is split, so each member load carries its own keys.
		checkIdFields( fields );
		 LyUnionClass uClass = (LyUnionClass)_class;
		 LyUnionBinding binding;
		 if( _classBinding != null ) {
			 binding = (LyUnionBinding)_classBinding;
		 } else {
			 binding = uClass.getUnionBinding();
		 }
		 // The join provider is tried only for strict bindings; non-strict unions always pair rows
		 // here.
		 boolean strict = binding.isStrict();
		 if ( strict ) {
			 LyJoinDataProvider joinDataProvider = canSendJoinRequest();
			 if ( joinDataProvider != null ) {
				 return getJoinObjects( joinDataProvider , fields , sort , filter , n );
			 }
		 }
		
		_response.setStatus( Status.RUNNING );
		Vector<LyField>[] lvf = uClass.splitFields( fields );
		LySort[] lsort = uClass.splitSort( sort );
		LyFilter[] lfilter = uClass.splitFilter( filter );

		LyDataSource ds1 = uClass._class1.getDataSource();
		LyClassBinding cb1 = binding.getClassBinding1();

		completeFields( uClass._class1 , lvf[0] );
		// Each side is loaded with the same limit n. If class1 fails, class2 is never loaded.
		LyResponse rsp1 = _tm.loadObjects( ds1 , lvf[0] , lsort[0] , lfilter[0] ,
			n , null , cb1 );
		boolean ok = rsp1.getStatus() != Status.ERROR;
		if( !ok ) {
			if( _response != null ) {
				_response.setError( rsp1.getError() );
			}
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			return false;
		}

		LyDataSource ds2 = uClass._class2.getDataSource();
		LyClassBinding cb2 = binding.getClassBinding2();

		completeFields( uClass._class2 , lvf[1] );
		LyResponse rsp2 = _tm.loadObjects( ds2 , lvf[1] , lsort[1] , lfilter[1] ,
			n , null , cb2 );
		ok = rsp2.getStatus() != Status.ERROR;
		if( !ok ) {
			if( _response != null ) {
				_response.setError( rsp2.getError() );
			}
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			return false;
		}

		// True when neither side is sorted, or when class1's sort has criteria. Then class2 is
		// hashed and class1 rows drive the output, so class1's order is kept. When only class2 is
		// sorted, for example lsort[0] null and lsort[1] with criteria, class1 is hashed and
		// class2's order is kept instead.
		boolean oneLoop = (lsort[0] == null && lsort[1] == null)
			|| (lsort[0] != null && lsort[0].getCriterionCount() > 0);

		LyField field1 = null;
		LyField field2 = null;
		ArrayList<LyUnionObject> vuo=new ArrayList<LyUnionObject>();
		int nbobj1 = rsp1.getSize();
		int nbobj2 = rsp2.getSize();
		// The hash pairing is used only without a limit (n < 0) and with no filter, a single-part
		// filter or an AND filter. With a limit or any other combined filter, the partner of a
		// loaded row may be missing from the other list, so the else branch looks each partner up
		// by id.
		if( n < 0 && (filter == null || filter.getSize() == 1 || filter.getType()==LyFilter.Type.AND
				) ) {
			Object o2;
			Object o1;
			if( oneLoop ) {
				// The key is the string form of each binding value followed by VALUE_SEP. A
				// duplicate key makes put overwrite, so the last class2 object with that key is
				// the one every matching class1 row pairs with.
				HashMap<String,Object> t=new HashMap<String,Object>(nbobj2);
				for( int i = 0; i < nbobj2; i++ ) {
					o2 = rsp2.getResponse( i );
					String pk2="";
					for (int j=0; j<binding.getUnionCount();j++) {
						field2 = uClass._class2.getField( binding.getValue2( j ));
						pk2+=uClass._class2.getValue( o2 , field2 ).toString();
						pk2+=VALUE_SEP;
					}
					t.put(pk2, o2);
				}
				for( int i = 0; i < nbobj1; i++ ) {
					o1 = rsp1.getResponse( i );
					String pk1="";
					for (int j=0; j<binding.getUnionCount();j++) {
						field1 = uClass._class1.getField( binding.getValue1( j ) );
						pk1+=uClass._class1.getValue( o1 , field1 ).toString();
						pk1+=VALUE_SEP;
					}
					Object ou2=t.get(pk1);
					// When the binding is not strict, a driving row without a partner is kept with
					// a null second object. Rows of the hashed side that have no partner never
					// appear, even when the binding is not strict.
					if (ou2!=null || !strict) {
					vuo.add(new LyUnionObject(uClass,o1,ou2));
					}
				}
			} else {
				HashMap<String,Object> t=new HashMap<String,Object>(nbobj1);
				for( int i = 0; i < nbobj1; i++ ) {
					o1 = rsp1.getResponse( i );
					String pk1="";
					for (int j=0; j<binding.getUnionCount();j++) {
						field1 = uClass._class1.getField( binding.getValue1( j ) );
						pk1+= uClass._class1.getValue( o1 , field1 ).toString();
						pk1+=VALUE_SEP;
					}
					t.put(pk1, o1);
				}
				for( int i = 0; i < nbobj2; i++ ) {
					o2 = rsp2.getResponse( i );
					String pk2="";
					for (int j=0; j<binding.getUnionCount();j++) {
						field2 = uClass._class2.getField( binding.getValue2( j ));
						pk2+=uClass._class2.getValue( o2 , field2 ).toString();
						pk2+=VALUE_SEP;
					}
					// This is the mirror of the loop above: class2 rows drive the output, and
					// unmatched ones get a null first object when the binding is not strict.
					Object ou1=t.get(pk2);
					if (ou1!=null || !strict) {
					vuo.add(new LyUnionObject(uClass,ou1,o2));
					}
				}
			}
		} else {
			// vals collects the driving objects already handled, using equals, so a row repeated
			// in a response is processed once; both loops share it.
			Vector<Object> vals=new Vector<Object>( nbobj1 + nbobj2 );
			for( int i = 0; i < nbobj1; i++ ) {
				Object o1 = rsp1.getResponse( i );
				if (!vals.contains(o1)) {
					vals.add(o1);
					Object o2=null;
					int nb=binding.getUnionCount();
					Vector<LyField> v=new Vector<LyField>(nb);
					String[] vals2=new String[nb];
					for (int j=0; j<nb;j++) {
						field1 = uClass._class1.getField( binding.getValue1( j ) );
						vals2[j]=uClass._class1.getValue( o1 , field1 ).toString();
						field2 = uClass._class2.getField( binding.getValue2( j ) );
						v.add(field2);
					}
					// The class2 id is built from the class1 binding values in binding order and
					// loaded with the bound class2 fields. This is one loadObject call per row,
					// and a partner is accepted only when exactly one object comes back.
					LyObjectId loi=new LyObjectId(uClass._class2,vals2);
					LyResponse rsp=_tm.loadObject(ds2,loi,v,null,binding.getClassBinding2());
					if( rsp.getSize() == 1 ) {
						o2 = rsp.getResponse( 0 );
					}
					if (o2==null && strict) continue;
					vuo.add(new LyUnionObject(uClass,o1,o2));
				}
			}
			for( int i = 0; i < nbobj2; i++ ) {
				Object o2 = rsp2.getResponse( i );
				if (!vals.contains(o2)) {
					vals.add(o2);
					Object o1=null;
					int nb=binding.getUnionCount();
					Vector<LyField> v=new Vector<LyField>(nb);
					String[] vals2=new String[nb];
					for (int j=0; j<nb;j++) {
						field2 = uClass._class2.getField( binding.getValue2( j ) );
						vals2[j]=uClass._class2.getValue( o2 , field2 ).toString();
						field1 = uClass._class1.getField( binding.getValue1( j ) );
						v.add(field1);
					}
					// The reverse lookup builds a class1 id from class2's binding values, in the
					// same way as the class1 loop.
					LyObjectId loi=new LyObjectId(uClass._class1,vals2);
					LyResponse rsp=_tm.loadObject(ds1,loi,v,null,binding.getClassBinding1());
					if( rsp.getSize() == 1 ) {
						o1 = rsp.getResponse( 0 );
					}
					if (o1==null && strict) continue;
					vuo.add(new LyUnionObject(uClass,o1,o2));
				}
			}
		}
		// Pairs are collected first and sent only after both sides have been processed, each as a
		// RUNNING response, followed by one COMPLETED.
		for (int i = 0, l = vuo.size();i<l;i++) {
			_dataSource.receiveResponse( _response , Status.RUNNING , vuo.get(i) , null );
		}
		_dataSource.receiveResponse( _response , Status.COMPLETED , null , null );
		return true;
	}
	
	
	
	/**
	 * Uses the join provider whenever one exists, whether or not the binding is strict. Otherwise
	 * it counts each side with its part of the split filter and reports the larger count: 10 and 7
	 * give 10. The member counts are not checked for errors.
	 */
	public boolean getSize( LyFilter filter ) {
		LyJoinDataProvider joinDataProvider = canSendJoinRequest();
		if ( joinDataProvider != null ) {
			return getJoinSize( joinDataProvider , filter );
		}
		
		_response.setStatus( Status.RUNNING );
		LyUnionClass uClass = (LyUnionClass)_class;
		LyFilter[] lfilter = uClass.splitFilter( filter );
		LyUnionBinding binding;
		if( _classBinding != null ) {
			binding = (LyUnionBinding)_classBinding;
		} else {
			binding = uClass.getUnionBinding();
		}

		LyDataSource ds1 = uClass._class1.getDataSource();

		int iv1 = -1;
		iv1 = _tm.getSize( ds1 , lfilter[0] , binding.getClassBinding1() );

		LyDataSource ds2 = uClass._class2.getDataSource();
		int iv2 = -1;
		iv2 = _tm.getSize( ds2 , lfilter[1] , binding.getClassBinding2() );

		if( iv1 >= iv2 ) {
			_dataSource.receiveResponse( _response , Status.COMPLETED , new Integer( iv1 ) , null );
		} else {
			_dataSource.receiveResponse( _response , Status.COMPLETED , new Integer( iv2 ) , null );
		}
		return true;
	}
	
	
	/**
	 * Wraps the single object in a one-element vector and reports through the same path as a batch
	 * delete.
	 */
	public boolean deleteObject( Object object ) {
		Vector<Object> vobj = new Vector<Object>( 1 );
		vobj.add( object );
		return deleteObjects( vobj );
	}

	/**
	 * Every element must be a LyUnionObject. A half is deleted only if its data source's
	 * checkObject accepts it. Class2 objects are deleted before class1 objects, and an error on
	 * the class2 side stops before class1 is touched.
	 */
	public boolean deleteObjects( Vector<Object> objects ) {
		_response.setStatus( Status.RUNNING );
		LyUnionClass uClass = (LyUnionClass)_class;
		LyUnionBinding binding;
		if( _classBinding != null ) {
			binding = (LyUnionBinding)_classBinding;
		} else {
			binding = uClass.getUnionBinding();
		}

		int nbobj = objects.size();
		Vector<Object> vobjects1 = new Vector<Object>( nbobj );
		Vector<Object> vobjects2 = new Vector<Object>( nbobj );
		LyDataSource ds2 = uClass._class2.getDataSource();
		LyDataSource ds1 = uClass._class1.getDataSource();
		for( int i = 0; i < objects.size(); i++ ) {
			LyUnionObject uo = (LyUnionObject)objects.get( i );
			if( ds1.checkObject( uo.getObject1() ) ) {
				vobjects1.add( uo.getObject1() );
			}
			if( ds2.checkObject( uo.getObject2() ) ) {
				vobjects2.add( uo.getObject2() );
			}
		}

		if( vobjects2.size() > 0 ) {
			LyResponse rsp = _tm.deleteObjects( ds2 , vobjects2 , new _LyUnionResponseListener() ,
				binding.getClassBinding2() );
			boolean ok = rsp.getStatus() != Status.ERROR;
			if( !ok ) {
				if( _response != null ) {
					_response.setError( rsp.getError() );
				}
				_dataSource.receiveResponse( _response , Status.ERROR , null , null );
				return false;
			}
		}
		if( vobjects1.size() > 0 ) {
			LyResponse rsp = _tm.deleteObjects( ds1 , vobjects1 , new _LyUnionResponseListener() ,
				binding.getClassBinding1() );
			boolean ok = rsp.getStatus() != Status.ERROR;
			if( !ok ) {
				if( _response != null ) {
					_response.setError( rsp.getError() );
				}
				_dataSource.receiveResponse( _response , Status.ERROR , null , null );
				return false;
			}
		}

		// Every input union object is sent back as RUNNING, including those whose halves were
		// skipped by checkObject.
		for( int i = 0; i < nbobj; i++ ) {
			LyUnionObject uo = (LyUnionObject)objects.get( i );
			_dataSource.receiveResponse( _response , Status.RUNNING , uo , null );
		}
		_dataSource.receiveResponse( _response , Status.COMPLETED , null , null );
		return true;
	}

	/**
	 * Creates the class1 object first, because values produced by that creation may be needed in
	 * the class2 object. The class2 object is then created with binding values copied in.
	 */
	public boolean createObject( Object object ) {
		_response.setStatus( Status.RUNNING );
		LyUnionClass uClass = (LyUnionClass)_class;
		LyUnionObject uObject = (LyUnionObject)object;
		LyUnionBinding binding;
		if( _classBinding != null ) {
			binding = (LyUnionBinding)_classBinding;
		} else {
			binding = uClass.getUnionBinding();
		}

		LyDataSource ds1 = uClass._class1.getDataSource();
		LyResponse rsp = _tm.createObject( ds1 , uObject.getObject1() ,
			new _LyUnionResponseListener() , binding.getClassBinding1() );
		boolean ok = rsp.getStatus() != Status.ERROR;
		if( !ok ) {
			if( _response != null ) {
				_response.setError( rsp.getError() );
			}
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			return false;
		}
		// Binding values of the created class1 object are copied only into class2 fields that are
		// currently null. For example, a value 42 fills an empty field, while a field that already
		// holds a value keeps it. The pairs come from the binding of the object's own union class,
		// not from _classBinding.
		if( rsp.getSize() >= 1 ) {
			LyUnionBinding binding2 = uObject.getUnionClass().getUnionBinding();
			Object o1 = rsp.getResponse( 0 );
			Object o2 = uObject.getObject2();
			LyValueSet lvs1 = uClass._class1.getValues( o1 );
			LyValueSet lvs2 = uClass._class2.getValues( o2 );
			for( int i = 0; i < binding2.getUnionCount(); i++ ) {
				String s1 = binding2.getValue1( i );
				String s2 = binding2.getValue2( i );
				LyValue v1 = lvs1.getFieldValue( s1 );
				if( v1 != null && !v1.isNull() ) {
					LyValue v2 = lvs2.getFieldValue( s2 );
					if( v2 != null && v2.isNull() ) {
						Object val = v1.getValue();
						LyColumnField field = (LyColumnField)v2.getField();
						uClass._class2.setValue( o2 , field , val );
					}
				}
			}
		}
		LyDataSource ds2 = uClass._class2.getDataSource();
		rsp = _tm.createObject( ds2 , uObject.getObject2() ,
			new _LyUnionResponseListener() , binding.getClassBinding2() );
		// If the class2 creation fails, this method reports the error and returns; it does not
		// delete the class1 object created above.
		ok = rsp.getStatus() != Status.ERROR;
		if( !ok ) {
			if( _response != null ) {
				_response.setError( rsp.getError() );
			}
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			return false;
		}
		// The union object is validated only after both creations have succeeded, and it is then
		// returned as the completed result.
		uObject.validate();
		_dataSource.receiveResponse( _response , Status.COMPLETED , uObject , null );
		return true;
	}

	public boolean setObject( Object object ) {
		_response.setStatus( Status.RUNNING );
		LyUnionClass uClass = (LyUnionClass)_class;
		LyUnionBinding binding;
		if( _classBinding != null ) {
			binding = (LyUnionBinding)_classBinding;
		} else {
			binding = uClass.getUnionBinding();
		}

		LyDataSource ds1 = uClass._class1.getDataSource();
		LyUnionObject up = (LyUnionObject)object;
		Object o1 = up.getObject1();
		Object o2 = up.getObject2();
		// Both objects stay in the ignored set during the writes. They are removed after the
		// completed or error response has been dispatched.
		uClass.addIgnoredObject( o1 );
		uClass.addIgnoredObject( o2 );
		LyResponse rsp1;
		// Each half is updated when its data source's checkObject accepts it, and created
		// otherwise.
		if( ds1.checkObject( o1 ) ) {
			rsp1 = _tm.setObject( ds1 , o1 , null , binding.getClassBinding1() );
		} else {
			rsp1 = _tm.createObject( ds1 , o1 , null , binding.getClassBinding1() );
		}
		boolean ok = rsp1.getStatus() != Status.ERROR;
		if( !ok ) {
			_response.setError( rsp1.getError() );
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			uClass.removeIgnoredObject( o1 );
			uClass.removeIgnoredObject( o2 );
			return false;
		}

		LyResponse rsp2;
		LyDataSource ds2 = uClass._class2.getDataSource();
		// Binding values are copied into null class2 fields only before a class2 creation; an
		// update of an existing class2 object keeps its own values.
		if( !ds2.checkObject( o2 ) ) {
			LyUnionBinding binding2 = up.getUnionClass().getUnionBinding();
			LyValueSet lvs1 = uClass._class1.getValues( o1 );
			LyValueSet lvs2 = uClass._class2.getValues( o2 );
			for( int i = 0; i < binding2.getUnionCount(); i++ ) {
				String s1 = binding2.getValue1( i );
				String s2 = binding2.getValue2( i );
				LyValue v1 = lvs1.getFieldValue( s1 );
				if( v1 != null && !v1.isNull() ) {
					LyValue v2 = lvs2.getFieldValue( s2 );
					if( v2 != null && v2.isNull() ) {
						Object val = v1.getValue();
						LyColumnField field = (LyColumnField)v2.getField();
						uClass._class2.setValue( o2 , field , val );
					}
				}
			}
			rsp2 = _tm.createObject( ds2 , o2 , null , binding.getClassBinding2() );
		} else {
			rsp2 = _tm.setObject( ds2 , o2 , null , binding.getClassBinding2() );
		}
		ok = rsp2.getStatus() != Status.ERROR;
		if( !ok ) {
			_response.setError( rsp2.getError() );
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			uClass.removeIgnoredObject( o1 );
			uClass.removeIgnoredObject( o2 );
			return false;
		}

		// The old values of both writes are merged into one set for listeners. When neither
		// response carries old values, old stays null.
		LyValueSet old1 = rsp1.getValues( 0 );
		LyValueSet old2 = rsp2.getValues( 0 );
		LyValueSet old = null;
		if( old1 != null || old2 != null ) {
			old = new LyValueSet();
			old.addValues( old1 );
			old.addValues( old2 );
		}
		_dataSource.receiveResponse( _response , Status.COMPLETED , object , old );
		uClass.removeIgnoredObject( o1 );
		uClass.removeIgnoredObject( o2 );
		return true;
	}

	/**
	 * Batch updates are not available for unions and always throw LyUnsupportedOperationException.
	 */
	public boolean setObjects( Vector<Object> objects ) {
		throw new LyUnsupportedOperationException( "BF AppEngine : " +
			getEnvironment().getMessage( "LY_ER_UNSUPPORTED_OPERATION" ,
			"LyUnionRequestEncoder" , "setObjects" ) );
	}

	/**
	 * Returns the shared provider only when the first flattened peer class uses a
	 * LyJoinDataProvider and every other peer class uses that same provider instance; otherwise it
	 * returns null.
	 */
	protected LyJoinDataProvider canSendJoinRequest() {
		Collection<LyClass> classes = getPeerClasses();
		Iterator<LyClass> iter = classes.iterator();
		LyApplication app = _provider.getApplication();
		LyDataProvider provider = null;
		while( iter.hasNext() ) {
			LyClass classe = iter.next();
			LyDataSource ds = app.getDataSource( classe );
			if( provider == null ) {
				provider = ds.getDataProvider();
				if( !(provider instanceof LyJoinDataProvider) ) {
					return null;
				}
				continue;
			}
			if( provider != ds.getDataProvider() ) {
				return null;
			}
		}
		return (LyJoinDataProvider)provider;
	}

	protected boolean getJoinSize( LyJoinDataProvider joinDataProvider , LyFilter filter )  {
		_response.setStatus( Status.RUNNING );
		// The join encoder is given this encoder's response, so its results and errors are
		// recorded on the same response; a null count is reported as ERROR.
		LyJoinRequestEncoder encoder = joinDataProvider.getJoinRequestEncoder( _dataSource );
		((LyRequestEncoder)encoder).setResponse( _response );
		Integer i = encoder.getSize( this , filter );
		if( i == null ) {
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			return false;
		}
		_dataSource.receiveResponse( _response , Status.COMPLETED , i , null );
		return true;
	}

	
	protected boolean getJoinObjects(
			LyJoinDataProvider joinDataProvider ,
			Vector<LyField> fields ,
			LySort sort ,
			LyFilter filter ,
			int n )  {
		_response.setStatus( Status.RUNNING );
		LyJoinRequestEncoder encoder = joinDataProvider.getJoinRequestEncoder( _dataSource );
		((LyRequestEncoder)encoder).setResponse( _response );
		// Each value set returned by the join encoder holds the fields of all peer classes, and is
		// turned into one nested union object.
		Collection<LyValueSet> objects = encoder.getObjects( this , fields , sort , filter , n );
		if( objects == null ) {
			_dataSource.receiveResponse( _response , Status.ERROR , null , null );
			return false;
		}
		Iterator<LyValueSet> iter = objects.iterator();
		LyUnionClass uClass = (LyUnionClass)_class;
		while( iter.hasNext() ) {
			LyValueSet lvs = iter.next();
			LyUnionObject uo = buildUnionObject( encoder , uClass , lvs );
			_dataSource.receiveResponse( _response , Status.RUNNING , uo , null );
		}
		_dataSource.receiveResponse( _response , Status.COMPLETED , null , null );
		return true;
	}
	
	/**
	 * Builds one member object for each side. A plain class gets an object from
	 * encoder.buildObject, filled with the values in lvs whose field belongs to that class and
	 * then validated. A nested union is built recursively from the same value set.
	 */
	protected LyUnionObject buildUnionObject( LyJoinRequestEncoder encoder , LyUnionClass UClass , LyValueSet lvs) {
		LyClass[] classes = new LyClass[2];
		Object[] objects  = new Object[2];
		classes[0] = UClass._class1;
		classes[1] = UClass._class2;
		for( int i = 0; i < classes.length; i++ ) {
			if( !( classes[i] instanceof LyUnionClass)) {
				objects[i] = encoder.buildObject( this , classes[i] );
				Vector<? extends LyField> fields = classes[i].getFields();
				for( int j = 0; j < lvs.getSize(); j++ ) {
					LyValue lv = lvs.getFieldValue( j );
					LyField lf = lv.getField();
					if( fields.contains( lf )) {
						Object val = lv.getValue(); 
						classes[i].setValue( objects[i] , lf , val );
					}
				}
				(( LyPeerClass)classes[i]).validate( objects[i] , null );
			} else {
				objects[i] = buildUnionObject( encoder , (LyUnionClass)classes[i] , lvs );
			}
			// The built object is sent to its member data source as a completed LOAD response. The
			// object that the data source put into that response then replaces the built one. A
			// nested union gets a listener for itself, and a plain class gets one for the
			// enclosing union.
			LyResponse prsp = new LyResponse( Operation.LOAD, classes[i]);
			prsp.setStatus( Status.RUNNING );
			LyDataSource dsl = classes[i].getDataSource();
			if( classes[i] instanceof LyUnionClass ) {
				prsp.setListener( new _LyUnionResponseListener2( ( LyUnionClass)classes[i]) );
			} else {
				prsp.setListener( new _LyUnionResponseListener2( UClass ) );
			}
			dsl.receiveResponse( prsp , Status.COMPLETED , objects[i] , null );
			objects[i] = prsp.getResponse( 0 );
		}
		return new LyUnionObject( UClass , objects[0] , objects[1] );
	}
	
	
	
	/**
	 * Flattens nested unions depth first with the class1 side first, keeping duplicates. For
	 * example, U(A, U(B, C)) gives [A, B, C].
	 */
	public Collection<LyClass> getPeerClasses() {
		return getPeerClasses((LyUnionClass)_class);
	}
	
	protected Collection<LyClass> getPeerClasses( LyUnionClass uClass ) {
		LyClass classe1 = uClass._class1;
		LyClass classe2 = uClass._class2;
		ArrayList<LyClass> result = new ArrayList<LyClass>();
		if (classe1 instanceof LyUnionClass) {
			Collection<LyClass> coll1 =  getPeerClasses( (LyUnionClass)classe1 );
			result.addAll( coll1 );
		} else {
			result.add( classe1 );
		}
		if (classe2 instanceof LyUnionClass) {
			Collection<LyClass> coll2 =  getPeerClasses( (LyUnionClass)classe2 );
			result.addAll( coll2 );
			
		} else {
			result.add( classe2 );
		}
		return result;
	}
	
	protected  void checkIdFields( Vector<LyField> fields ) {
		if ( fields == null ) return;
		Collection<LyClass> col = getPeerClasses();
		Iterator<LyClass> iter = col.iterator();
		while ( iter.hasNext() ) {
			LyClass classe = iter.next();
			// Only the id fields are added, and each one only if it is not already present. A null
			// field list is left null, and the method returns without adding anything.
			Vector<? extends LyField> vid = classe.getIdFields();
			for( int i = 0 , n = vid.size() ; i < n ; i++ ) {
				LyField lf1 = vid.elementAt( i );
				if (! fields.contains(lf1)) {
					fields.addElement(lf1);
				}
			}
		}
	}

	protected Vector<LyField> getIdFields() {
		return getIdFields( (LyUnionClass)_class );
	}
	
	/**
	 * Concatenates the id fields of all flattened peer classes in peer order, keeping duplicates.
	 * splitObjectId uses this to count the id fields of a nested union member.
	 */
	protected Vector<LyField> getIdFields( LyUnionClass uClass ) {
		Collection<LyClass> col = getPeerClasses(uClass);
		Iterator<LyClass> iter = col.iterator();
		Vector<LyField> vres = new Vector<LyField>();
		while ( iter.hasNext() ) {
			LyClass classe = iter.next();
			Vector<? extends LyField> vid = classe.getIdFields();
			vres.addAll( vid  );
		}
		return vres;
	}
	
	/**
	 * Ignores response callbacks and only gives the data source the listeners registered on the
	 * encoder's union class.
	 */
	class _LyUnionResponseListener implements LyResponseListener , LyGetDataSourceListenersInterface {

		public void newResponse( LyResponse rsp , Object object , LyValueSet old ) {
		}

		public void endResponse( LyResponse rsp ) {
		}

		public Vector<LyDataSourceListener> getDataSourceListeners() {
			LyUnionClass uCasse = (LyUnionClass)_class;
			return uCasse.getListeners();
		}
	}
	
	
	
	/**
	 * Ignores response callbacks and gives the listeners of the encoder's union class and all its
	 * nested unions. When the member union differs, its own tree is added too, with duplicates
	 * removed.
	 */
	class  _LyUnionResponseListener2 implements LyResponseListener , LyGetDataSourceListenersInterface {

		protected LyUnionClass _unionClass;
		public _LyUnionResponseListener2( LyUnionClass uClass ) {
			_unionClass = uClass;
		}
		
		public void newResponse( LyResponse rsp , Object object , LyValueSet old ) {
		}

		public void endResponse( LyResponse rsp ) {
		}

		public Vector<LyDataSourceListener> getDataSourceListeners() {
			LyUnionClass UClassParent = (LyUnionClass)_class;
			Vector<LyDataSourceListener> lv = new Vector<LyDataSourceListener>();
			addUnionListeners( UClassParent ,lv );
			if (UClassParent!=_unionClass) {
				addUnionListeners(_unionClass,lv);
			}	
			return lv;
		}
		
		/**
		 * Appends the class's listeners that v does not already contain, then recurses into nested
		 * union members, class1 first. It fills v in place and returns it.
		 */
		protected Vector<LyDataSourceListener> addUnionListeners(LyUnionClass uClass, Vector<LyDataSourceListener> v) {
			Vector<LyDataSourceListener> vres = uClass.getListeners();
			for (int i=0; i< vres.size();i++) {
				if (!v.contains(vres.elementAt(i))) {
					v.addElement(vres.elementAt(i));
				}
			}
			if ( uClass._class1 instanceof LyUnionClass ) {
				addUnionListeners( (LyUnionClass)uClass._class1 , v );
			}
			if ( uClass._class2 instanceof LyUnionClass ) {
				addUnionListeners( (LyUnionClass)uClass._class2 , v );
			}
			return v;
		}
	}
	
}
