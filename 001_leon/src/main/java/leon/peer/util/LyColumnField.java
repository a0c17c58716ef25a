/*
 * Describes one table column on the peer side: its id, Java value class, optional default text,
 * format, peer type and a set of constraints. The id and value class reject null. The default uses
 * a private sentinel so that "never set" is told apart from an explicit null, and getDefault
 * reports both of these as null.
 */
package leon.peer.util;

import java.util.ArrayList;
import java.util.List;

import leon.peer.LyPeerField;

public class LyColumnField extends LyPeerField {
public static final String __VERSION = "$Id: LyColumnField.java 34675 2012-03-15 08:02:42Z jdoe $";

public enum CONSTRAINT {FOREIGN_KEY};
/**
 * A distinct object compared by identity, so no string passed to setDefault can be taken for it.
 */
protected static final String NO_DEFAULT=new String();
protected String    _id=null;

protected Class<?> _valueClass=null;

protected String _default = NO_DEFAULT;

protected String _format=null;

protected String _peerType;

protected List<CONSTRAINT> _constraints;

public final String getId(){ return _id; }
public final Class<?> getValueClass(){ return _valueClass; }
public final String getDefault(){ return (_default==NO_DEFAULT)?null:_default; }
public final String getFormat(){ return _format; }
public final String getPeerType() {return _peerType; }

public void setId( String id )
	{
	if( id == null ) throw new IllegalArgumentException( "BF AppEngine : id can't be null" );
	_id = id;
	}

public void setValueClass( Class<?> valueClass )
	{
	if( valueClass == null ) throw new IllegalArgumentException( "BF AppEngine : valueClass can't be null" );
	_valueClass = valueClass;
	}

public void setDefault( String defaultValue )
{
	// Warns only when a default was already set and the new one differs, null included; for
	// example "0" then "1" warns, "0" then "0" does not. The new value is stored in every case.
	if( (_default!=NO_DEFAULT) &&
			(_default!=defaultValue) &&
			(
				(
					(_default==null)&&(defaultValue!=null)
				)||
				(
					(_default!=null)&&(defaultValue==null)
				)||
				(
					(_default!=null)&&(!_default.equals(defaultValue))
				)
			)
		)
			{
			System.out.println("[WARNING] - Leonardi : field "+this+
					" has already a default value ("+_default+")");
			}
			_default = defaultValue;
}

public void setFormat( String format )
	{
	_format = format;
	}

public void setPeerType(final String pType)
	{
	_peerType=pType;
	}

public String toString()
	{
	return "id = "+ _id +"\tvalueClass = "+_valueClass+"\tformat = "+_format;
	}

public void addContraint(CONSTRAINT constraint)
	{
	if(constraint!=null)
		{
		// The list is created on first use and keeps each constraint at most once.
		if(_constraints==null) _constraints = new ArrayList<>();
		if(!_constraints.contains(constraint))
			{
			_constraints.add(constraint);
			}
		}
	}

public void removeContraint(CONSTRAINT constraint)
	{
	if(constraint!=null&&_constraints!=null)
		{
		_constraints.remove(constraint);
		}
	}

public boolean hasContraint(CONSTRAINT constraint)
	{
	if(constraint==null) return false;
	if((_constraints!=null)&&(_constraints.contains(constraint)))
		{
		return true;
		}
		else
		{
		return false;
		}
	}


}
