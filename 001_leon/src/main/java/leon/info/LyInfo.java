/*
 * Base for model elements, each carrying an interned id under which it is registered in an
 * application. It tracks a loaded flag and a locked flag; lock only takes effect once the element
 * is loaded. An unloaded element asks its parent LyInclude to load it on demand. Attaching a
 * parent renames elements whose ids were generated without one, using the parent's id and a
 * per-parent child counter. setId and setApplication keep the application's registry in step with
 * the current id.
 */
package leon.info;

import leon.app.LyApplication;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.parser.LyCommentInterface;

/**
 * A project XML element. For internal use only.
 */

public abstract class LyInfo extends LyTag implements LyCommentInterface {
	
	public final static String __VERSION =
		"$Id: LyInfo.java 41259 2012-10-17 12:06:14Z bangiole $";
	
	LyApplication _application = null;
	String _id = null;
	boolean _loaded;
   boolean _locked;
	String _file;
	
	/**
	 * Incremented each time a child is attached by setParent, and used to number the generated ids
	 * of later children.
	 */
	int _sonsCount = 0;

	// Return true if the given string is an internal id
	public static final boolean isInternal( String id ) {
		// For example, "_x_", "__x" and "_leonA" are internal ids, while "_x" is not.
		if(id != null &&
		  (id.startsWith("_leon") ||
			id.startsWith("__")   ||
		  		  (id.charAt(0) == '_' &&
				   id.charAt(id.length()-1) == '_')) ) {
			return true;
		}
		return false;
	}
	
	protected void init() {
	}
	
	protected LyInfo() {
		this( null, true );
    }
    
    protected LyInfo( String id ) {
		this( id, true );
    }
    
    protected LyInfo( String id, boolean loaded ) {
      // init runs before the id is set, so overrides must not depend on the id.
      _loaded     = false;
      _locked     = false;
      _file       = null;
      init();
		if( id == null )
         id = "__" + LyString.getRandomId() + "__";
		_id = id.intern();
      setLoaded( loaded );
    }
    
    /**
     * An element that is already loaded is re-initialised; otherwise it is just marked loaded.
     */
    protected void construct() {
      if( _loaded )
         init();
      else
         setLoaded(true);
	}

   protected void lock() {
      if( _loaded )
         _locked = true;
   }
    
    protected void free() {
		if ( _application == null )
			return;
      _application.removeInfo( this );
      _application = null;
    }
    
   /**
    * Does nothing for loaded elements or for elements that are not direct children of an include.
    */
   public void load() {
      if ( !_loaded &&
		  	_parent instanceof LyInclude ) {
         ((LyInclude)_parent).load(this);
		}
	}

   public boolean isLoaded() {
      return _loaded;
   }

   protected LyTag[] getExtraTags() {
      return null;
   }
	
	public final String getId() {
		return _id;
	}
	
	public String getName() {
		return null;
	}
	
	public String getAlias() {
		return getName();
	}

	public final LyApplication getApplication() {
		// The parent's application is copied on first use and kept afterwards.
		if ( _application == null &&
			_parent != null ) {
            _application = _parent.getApplication();
        }
        return _application;
	}

   public final boolean isLocked() {
      return _locked;
   }

	public final String getFile() {
		return _file;
	}

	public final String toString() {
		return getId();
	}

	/**
	 * An element counts as included when it is extern, or when its root project is not the
	 * application's main project.
	 */
	public final boolean isIncluded() {
		if ( isExtern()				||
			 ( _application != null	&&
			 _application.getProject() != getRootProject() ) )
			return true;
		return false;
	}

	public LyInclude getInclude() {
		// Extern elements walk up their parents to the nearest include. Others search the
		// application's includes for one whose root element is this element's root project.
		if( isExtern() ) {
			LyInfo parent = getParent();
			while( parent != null &&
			   !(parent instanceof LyInclude) )
				parent = parent.getParent();
			return (LyInclude)parent;
		}

		if( _application != null ) {
			LyProject root = getRootProject();
			if( _application.getProject() == getRootProject() )
				return null;
			LyInfoList<LyInclude> includes = 
			         _application.getInfoList(LyInclude.class);
			int n = (includes==null)?0:includes.getSize();
			for ( int i=0; i < n; ++i ) {
				LyInclude include = includes.getInfo(i);
				if ( include.getRootElement() == root )
					return include;
			}
		 }
		 return null;
   }

	public final boolean isInternal() {
		return isInternal( _id );
	}

   protected void setId( String id ) {
		if ( id != null && _id != null && id.equals( _id ) )
			return;
      // The element is removed under its old id before renaming and registered again under the new
      // one, so the registry never keeps a stale key.
      if ( _application != null && _id != null )
         _application.removeInfo( this );
		if( id == null ) {
			if( _parent != null ) {
				String cn = getClass().getName();
				cn = cn.substring(cn.lastIndexOf(".Ly") + 3);
                // For example, class LyFilterRelation under parent "p" with a child counter of 2
                // gets the id "_p.FilterRelation2_".
                id = '_' + _parent.getId() + '.' + cn + _parent._sonsCount + '_';
			}
			else
				id = "__" + LyString.getRandomId() + "__";
		}
		_id = id.intern();
      if ( _application != null )
         _application.putInfo( this );
    }

	public void setApplication( LyApplication application ) {
		if (application == null ) {
			if ( _application != null ) {
				_application.removeInfo( this );
				_application = null;
			}
			return;
		}
		// Once attached, an element ignores a request to move to a different application; only
		// null detaches it.
		if ( _application != null &&
		    application != _application )
			return;
		_application = application;
		LyInfo oldInfo = _application.getInfo(getId());
		// An element already registered under the same id keeps its place in the registry.
		if (oldInfo == null)
			_application.putInfo(this);
		// on force les fils a avoir la meme application
		LyTag[] tags = getExtraTags();
		int n = (tags==null)?0:tags.length;
		for ( int i=0; i < n; ++i ) {
			if ( tags[i] != null ) {
				_application.putTag( tags[i] );
				if( tags[i].getParent() == null )
					tags[i].setParent(this);
			}
		}
	}
   
   protected void setParent( LyInfo parent ) {
      // Setting the same parent again is a no-op. Replacing one parent with another throws.
      // Passing null clears the parent.
      if ( parent == _parent )
         return;
      if ( _parent != null &&
         parent != null )
          throw new IllegalStateException("BF AppEngine : can't set parent "+parent+" for info "+this+", it has already one parent "+_parent);
      // On peut avoir des parents inclus sans que nous le soyons...
      if ( parent instanceof LyInclude && 
		   parent.isLoaded() && !isLoaded()) {
			   LyEnvironment environment = getEnvironment();
            environment.logWarning(
               "BF AppEngine : info "
                  +this
                  +" declared on "
                  +parent
                  +" is not known in this model."
            );
      }
      _parent = parent;
	  if( _parent != null ) {
		  // The counter is raised before renaming, so each generated child id gets a distinct
		  // number.
		  _parent._sonsCount++;
		  if( _id.startsWith("__") &&
		  	_id.endsWith("__") )
		  	setId( null );
	  }
   }
   
   /**
    * The element is added to its parent project only when the parent is a project and does not
    * already hold it.
    */
   protected void addToParentProject() {
    	if( _parent instanceof LyProject ) {
        LyProject parent = (LyProject)_parent;
        if (!parent.hasInfo(this))
        	parent.addInfo(this);
		}
   }

   public void setFile( String file ) {
      _file = file;
   }
   
   protected void setLoaded( boolean loaded ) {
   		_loaded = loaded;
   }
}
