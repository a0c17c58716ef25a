package leon.info;

import java.lang.reflect.Field;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.misc.LyEnvironment;

/**
 * An abstract base class for all the AppLy Tags.
 * A Tag is a basic object with no data.
 */
public abstract class LyTag implements Cloneable
{
	/** CVS identification of sources */
	public final static String __VERSION =
		"$Id: LyInfo.java 16530 2009-02-24 12:44:18Z cgreen $";

	/** The AppLy Parent */
	protected LyInfo _parent = null;
	/** The model type of the tag */
	protected Model _modelType = Model.FULL;
	/** The comments start section */
	protected String _commentsStart = null;
	/** The comments end section */
	protected String _commentsEnd = null;

	/** True if this tag was created by cloneTag */
	protected boolean _cloned = false;

	/**
	 * This class defines the different kind of models for Tags. An object can have
	 * the full model which is the case in the project model an object belongs to,
	 * an app model, a bind model, or data, GUI or just a label.
	 */
	public enum Model {FULL, APP, BIND, DATA, GUI, LABEL};

	/**
	 * Constructs an empty tag.
	 */
	protected LyTag()
	{
	};

	/**
	 * Removes the tag from the application and detaches it from its parent.
	 *
	 * @see LyInfo#free
	 */
	protected void free()
	{
		LyApplication application = getApplication();
		if (application != null)
			application.removeTag(this);
		_parent = null;
	}

	/**
	 * Returns the id of the taglet. This id is the hash code of the object.
	 *
	 * @return  the id of the tag.
	 */
	public String getId()
	{
		// The id is not stored. It follows hashCode(), so it changes if hashCode is overridden.
		return Integer.toString(hashCode());
	}

	/**
	 * @return The application this tag belongs to.
	 */
	public LyApplication getApplication()
	{
		return (_parent == null ? null : _parent.getApplication());
	}

	/**
	 * Returns the AppLy parent.
	 *
	 * @return  the parent of the tag, <code>null</code> if it has none.
	 */
	public final LyInfo getParent()
	{
		return _parent;
	}

	/**
	 * Tells if this object has the given ancestor as parent.
	 *
	 * @param ancestor The ancestor to look for
	 * @return true if ancestor is an ancestor, false if not.
	 */
	public final boolean hasAncestor(LyInfo ancestor)
	{
		if (_parent == ancestor)
			return true;
		if (_parent == null)
			return false;
		return _parent.hasAncestor(ancestor);
	}

	/**
	 * Returns the Model type of the LyTag.
	 *
	 * @return  the Model type of the <code>LyTag</code>.
	 */
	public final Model getModelType()
	{
		return _modelType;
	}

	/**
	 * @return Returns the root project that contains this tag if any.
	 */
	public final LyProject getRootProject()
	{
		// The walk stops at the top or at an LyInclude. The tag found there is the root only if it
		// is a project, so a project under an include is its own root.
		if ((_parent == null) || (_parent instanceof LyInclude))
		{
			if (this instanceof LyProject)
				return (LyProject)this;
			else
				return null;
		}

		return _parent.getRootProject();
	}

	/**
	 * @return the environment that this taglet belongs to.
	 */
	public final LyEnvironment getEnvironment()
	{
		LyApplication application = getApplication();

		if (application == null)
		{
			// With no application reachable through the parents, the first registered application
			// is used, and null is returned when there is none.
			Vector<LyApplication> apps = LyApplication.getApplications();
			int na = (apps == null ? 0 : apps.size());

			if (na > 0)
				application = apps.firstElement();

			if (application == null)
				return null;
		}

		LyEnvironment environment = null;
		LyDataSession currentSession = application.getCurrentSession();
		// The current session's environment is preferred over the application's own environment.
		if (currentSession != null)
			environment = currentSession.getEnvironment();
		if (environment == null)
			environment = application.getEnvironment();
		
		return environment;
	}

	/**
	 * @return Returns true if this taglet is an extern ancestor or belongs to extern project, false if not.
	 */
	public final boolean isExtern()
	{
		if (_parent == null)
			return false;
		// Any LyInclude among the ancestors makes the tag extern.
		if (_parent instanceof LyInclude)
			return true;
		return _parent.isExtern();
	}

	/**
	 * Set the parent taglet of this object in the hierarchie.
	 * The tag is registered in the application of the new parent, or removed from the
	 * application of the old parent when the parent is reset. A parent already set
	 * is not replaced by another one.
	 *
	 * @param	parent parent taglet of this LyTag in the hierarchy of objects
	 */
	protected void setParent(LyInfo parent)
	{
		if (_parent == parent) return;
		// A parent already set cannot be replaced directly: a different non-null parent is
		// ignored, so the tag must first be reset to null.
		if ((_parent != null) && (parent != null)) return;
		if (parent != null)
		{
			LyApplication application = parent.getApplication();
			// The tag is registered in the application of the new parent. Resetting to null
			// removes it from the old parent's application.
			if (application != null) application.putTag(this);
		}
		else
		{
			LyApplication application = _parent.getApplication();
			if (application != null) application.removeTag(this);
		}
		_parent = parent;
	}
	
	/**
	 * Sets the taglet modelType of this taglet.
	 *
	 * @param   modelType   type of objects the object derived from LyTag is the parent of
	 * @see     #getModelType()
	 */
	protected final void setModelType(Model modelType)
	{
		_modelType = modelType;
	}

	/**
	 * Sets the comments associated to the tag start section.
	 * @param   commentsStart   the comments associated to the tag start section
	 */
	public final void setCommentsStart(String commentsStart)
	{
		_commentsStart = commentsStart;
	}

	/**
	 * Sets the comments associated to the tag end section.
	 * @param   commentsEnd   the comments associated to the tag end section
	 */
	public final void setCommentsEnd(String commentsEnd)
	{
		_commentsEnd = commentsEnd;
	}

	/**
	 * Returns the comments associated to the tag start section.
	 *
	 * @return  the comments associated to the tag start section
	 */
	public final String getCommentsStart()
	{
		return _commentsStart;
	}

	/**
	 * Returns the comments associated to the tag end section.
	 *
	 * @return  the comments associated to the tag end section
	 */
	public final String getCommentsEnd()
	{
		return _commentsEnd;
	}

	/**
	 * Returns the clone function status.
	 *
	 * @return  clone function status.
	 */
	public final boolean wasCloned()
	{
		return _cloned;
	}
	
	/**
	 * @see java.lang.Cloneable
	 */
	public synchronized Object clone()
	{
		try
		{
			// This is a shallow copy, and cloneTag copies the collections afterwards.
			LyTag tag = (LyTag) super.clone();
			return tag;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
	
	/**
	 * Clones the tag.
	 * Clone method doesn't make a clone of all referenced data, by making a clone of the aggregates members;
	 * it is necessary to do it by hand.
	 */
	protected LyTag cloneTag()
	{
		LyTag newTag = (LyTag)this.clone();

		// next we want to clone all references which are complex in the newTag Object
		Class<?> tagClass = newTag.getClass();
		Object value, newValue;

		try
		{
			// getDeclaredFields returns only the fields a class declares itself, so the loop
			// climbs every superclass up to Object.
			do {
				Field[] fields = tagClass.getDeclaredFields();
				int nf = fields.length;
				for (int i=0; i<nf; i++)
				{
					fields[i].setAccessible(true);
					value = fields[i].get(this);
					newValue = value;
					// Only these collection types are duplicated, so the clone and the original do
					// not share them. Every other reference stays shared. LyInfoDataList is tested
					// before LyInfoList so that it keeps its own type if it is also a LyInfoList.
					if (value instanceof BitSet) newValue = ((BitSet)value).clone();
					else if (value instanceof LyInfoDataList) newValue = new LyInfoDataList<>((LyInfoDataList)value);
					else if (value instanceof LyInfoList) newValue = new LyInfoList<>((LyInfoList)value);
					else if (value instanceof Vector) newValue = ((Vector<?>)value).clone();
					else if (value instanceof Hashtable) newValue = ((Hashtable<?,?>)value).clone();
					else if (value instanceof Object[]) newValue = ((Object[])value).clone();
					// A field is written only when a copy was made.
					if (newValue != value) fields[i].set(newTag, newValue);
					fields[i].setAccessible(false);
				}
				tagClass = tagClass.getSuperclass();
			} while (tagClass != null);
		}
		catch (Exception e)
		{
			// On error the message is logged and the clone is still returned, possibly with some
			// collections still shared.
			LyEnvironment environment = this.getEnvironment();
			environment.logError(e.getMessage());
		}

		// Comments are not carried over to the clone, and the clone is flagged for wasCloned.
		newTag._commentsStart = null;
		newTag._commentsEnd = null;
		newTag._cloned = true;

		return newTag;
	}
}
