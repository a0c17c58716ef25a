/*
 * Base class of the view component tree: each component keeps a parent link, an ordered child
 * list, id lookup caches, an optional lazily built internal view, free-form string data and
 * per-event handler lists. Attribute values are resolved through the environment reached via the
 * root of the tree: getStringValue feeds getValue for resources, which feeds the typed getters. Id
 * lookups walk children depth-first and record hits in the searching component's cache, and
 * removing a child clears the caches of the parent and every ancestor. reset releases internal
 * views bottom-up, while free also detaches the tree and marks it freed so no view is rebuilt.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.getinterface.LyGetLockInterface;
import leon.view.graphic.LyGraphicalCaption;
import leon.view.graphic.LyGraphicalCommand;
import leon.view.graphic.LyGraphicalFormField;
import leon.view.graphic.LyGraphicalObject;
import leon.view.graphic.LyGraphicalTable;
import leon.view.graphic.LyGraphicalTool;
import leon.view.setinterface.LyFreeInterface;
import leon.view.setinterface.LySetSensitiveInterface;
import leon.view.setinterface.LySetVisibleInterface;

public abstract class LyComponent {
   public static final String __VERSION = "$Id: LyComponent.java 41911 2013-01-10 13:38:36Z jdoe $";

   /**
    * Interned, so it can be compared by identity like the other ids in this class.
    */
   public static final String SEP_ID="_sep".intern();

   /** In rewriting mode view attribute values are not resolved */
   public static boolean REWRITING_MODE=false;

   public static boolean INIT_RESOURCE_ID=true;

   /**
    * Joins a parent's internal id and a child's index when getInternalId derives an id, e.g.
    * parent "main" and index 2 give "main_2".
    */
   public static String INTERNAL_ID_SEP = "_";

   /**
    * Number of running components
    */
   public static int _nbComponents;

   /**
    * Maps internal id to component; addComponent overwrites an entry with the same id. setVisible
    * fills it in test mode and free empties it in test mode.
    */
   protected static HashMap<String,LyComponent> _components = new HashMap<String,LyComponent>();

   /**
    * Suffix for fallback internal ids built from the class name; shared by every subclass and
    * incremented after each use.
    */
   protected static int _counter=0;

   /**
    * Keys of _eventFunctions; each type has its own ordered list of handler names.
    */
   public enum EventType {
      MOUSE_ENTERED,
      MOUSE_EXITED,
      MOUSE_CLICKED,
      MOUSE_PRESSED,
      MOUSE_RELEASED,
      KEY_TYPED,
      KEY_RELEASED,
      KEY_PRESSED,
      FOCUS_GAINED,
      FOCUS_LOST,
      PASTE
   }

   /**
    * Placed first in each newly created handler list to mean the default handler still applies.
    * getEventFunctions skips it with !=, which matches because this literal is the same instance
    * each time it is added.
    */
   private static final String EVENT_DEFAULT_FUNCTION  = "EVENT_DEFAULT_FUNCTION";

   /**
    * Built lazily by the view manager in getInternalView and cleared by reset and free;
    * setInternalView refuses to replace a different non-null view.
    */
   protected LyViewComponent _internalView;
   protected LyComponent _parent;
   /**
    * Null until the first child is added, and locked on itself during walks. Typed with a
    * wildcard, so elements are cast to LyComponent on read and the list to ArrayList<LyComponent>
    * on write.
    */
   protected ArrayList<?> _children;
   /**
    * Id-to-component hits found by getComponent among descendants; cleared on this component and
    * all its ancestors when a child is removed anywhere below.
    */
   protected Hashtable<String,LyComponent> _childCache;
   /**
    * Entries held here are handed over to the enclosing view, or to the root, when setParent
    * attaches this component, and then dropped.
    */
   protected Hashtable<String,LyComponent> _childCacheForView;
   /**
    * Snapshot of descendant bounds taken by registerChildrenBounds; consulted by getBounds and
    * getComponentAt before asking the graphical view.
    */
   protected Hashtable<LyComponent,int[]> _childCacheBounds;
   /**
    * _freeing is true only while free runs, so a repeated call returns at once; _freed stays true
    * afterwards and stops getInternalView from building a view.
    */
   protected boolean _freeing,_freed;
   protected String  _internalId;

   /**
    * Free-form key/value strings, written out sorted by writeDatas.
    */
   protected Hashtable<String,String> _datas;
   /**
    * Matched by identity against direct children in getComponentWithModel; cleared by free.
    */
   protected LyComponent _model;

   protected HashMap<EventType, Vector<String>> _eventFunctions;

   /**
    * Calls getInternalId, which computes and caches the id if needed. A component registered
    * before it is attached therefore keeps a class-name-based id instead of a position-derived
    * one.
    */
   public static void addComponent(LyComponent c) {
      String internalId=c.getInternalId();
      _components.put(internalId, c);
   }

   public static LyComponent getComponentByInternalId(String iid) {
      return _components.get(iid);
   }

   /**
    * Uses the cached _internalId field without computing it; free calls this before clearing that
    * field.
    */
   public static void removeComponent(LyComponent c) {
      _components.remove(c._internalId);
   }

   /**
    * init runs first; the count is changed under the class monitor, the same lock finalize uses to
    * decrement it.
    */
   public LyComponent() {
      init();
      synchronized (LyComponent.class) { _nbComponents++; }
   }

   /**
    * Runs when the garbage collector reclaims the component, so _nbComponents counts components
    * not yet collected, not those not yet freed.
    */
   protected void finalize() {
      synchronized (LyComponent.class) { _nbComponents--; }
   }

   /**
    * Leaves _internalId, _freeing and the bounds cache untouched. Because the constructor calls
    * it, an override in a subclass runs before that subclass's own field initializers.
    */
   protected void init() {
      _internalView = null;
      _children=null;
      _parent=null;
      _childCache=_childCacheForView=null;
      _freed=false;
      _datas=null;
      _model = null;
      _eventFunctions=null;
   }

   protected abstract void initFromViewNode( LyViewNode viewNode );

   protected String getStringValue( String value ) {
      return getStringValue(value,null);
   }

   /**
    * name is first looked up as a view attribute; an answer identical to name means no mapping,
    * and defaultValue is used. A result starting with '$' is resolved again without a default,
    * e.g. "$title" resolves "title". If the result is still null, the environment's string table
    * is tried for name, and an answer identical to name counts as missing. Non-null results are
    * interned so callers can compare them with ==.
    */
   protected String getStringValue( String name, String defaultValue ) {
      // In rewriting mode nothing is looked up: the default is returned as is, except that a
      // default starting with '$' yields null.
      if ( REWRITING_MODE ) {
         if ( defaultValue != null && defaultValue.length()>0 ) {
            if ( defaultValue.charAt(0)=='$' ) return null;
         }
         return defaultValue;
      }
      LyEnvironment env=getEnvironment();
      // With no environment, name itself comes back, and the identity check below turns it into
      // defaultValue.
      String result=
         env==null?name:env.getViewAttValue(name);
      if ( result==name ) result=defaultValue;
      if ( result!=null && result.length()>0 && result.charAt(0)=='$' ) {
         result = getStringValue(result.substring(1));
      }
      if ( result==null && env!=null ) {
         result = env.getString(name);
      }
      if ( result==name ) result=null;
      if ( result!=null ) result=result.intern();
      return result;
   }

   /**
    * Resolves name with no default, then passes the result through the environment's resource
    * table; null when the attribute is unresolved.
    */
   protected String getValue( String name ) {
      String value = getStringValue(name);
      if ( value == null ) return null;
      LyEnvironment env=getEnvironment();
      if ( env==null ) return name;
      value = env.getResource( value );
      return value;
   }


   /**
    * Each typed getter returns its default only when getValue gives null; any non-null string goes
    * to the LyTools parser, whose handling of malformed text decides the result.
    */
   protected boolean getBooleanValue( String name, boolean defaultValue) {
      String s = getValue( name );
      return s==null?defaultValue:LyTools.booleanFromString( s );
   }

   /**
    * get an int value from the view
    */
   protected int getIntValue( String name, int defaultValue) {
      String s = getValue( name );
      return s==null?defaultValue:LyTools.intFromString( s );
   }

   /**
    * get a short value from the view
    */
   protected short getShortValue( String name, short defaultValue) {
      String s = getValue( name );
      return s==null?defaultValue:LyTools.shortFromString( s );
   }

   /**
    * get a double value from the view
    */
   protected double getDoubleValue( String name, double defaultValue) {
      String s = getValue( name );
      return s==null?defaultValue:LyTools.doubleFromString( s );
   }

   /**
    * get a float value from the view
    */
   protected float getFloatValue( String name, float defaultValue) {
      String s = getValue( name );
      return s==null?defaultValue:LyTools.floatFromString( s );
   }

   public abstract LyComponent cloneComponent();

   /**
    * Computed once and cached. The order is: the declared id; else the parent's internal id, the
    * separator and this component's index among the parent's children (third child of "main" gives
    * "main_2"); else the class name plus the shared counter. Because the result is cached, a
    * position-derived id does not follow later changes to the siblings.
    */
   public String getInternalId() {
      if ( _internalId != null ) return _internalId;
      if ( this instanceof LyGetIdInterface ) _internalId = ((LyGetIdInterface)this).getId();
      if ( _internalId == null && _parent != null ) {
         int n=_parent.getChildCount();
         // Compares by identity; a child held more than once, which columns allow, gets the index
         // of its first occurrence.
         for( int i=0; i<n; i++ )
            if ( _parent.getChild( i ) == this ) {
               _internalId=_parent.getInternalId()+INTERNAL_ID_SEP+i;
               break;
            }
      }
      if ( _internalId == null ) {
         _internalId = getClass().getName()+_counter;
         _counter++;
      }
      _internalId=_internalId.intern();
      return _internalId;
   }

   /**
    * Return the tag
    */
   public String getTag() {
      return LyViewNodeFactory.getTag( getClass().getName() );
   }

   public String getId() {
      return null;
   }

   /**
    * In test mode the repeatable internal id is returned, passed through LyString.replace with 0x3
    * and backslash paired to '_' when the view manager is multi-session. Otherwise the decimal
    * hashCode is returned.
    */
   public String getIdCode() {
      if ( LyEnvironment.TEST_MODE ) {
         String iid=getInternalId();
         LyViewManager viewManager = getViewManager();
         if (viewManager!=null && viewManager.isMultiSession() && iid!=null ) {
            iid=LyString.replace(iid,new char[]{(char)0x3,'\\'},new char[] {'_','_'});
         }
         return iid;
      } else return Integer.toString(hashCode());

   }

   public LyEnvironment getEnvironment() {
      // Delegates up the parent chain, so only the root consults the current environment.
      if ( _parent!=null ) return _parent.getEnvironment();
      else return LyEnvironment.getCurrentEnvironment();
   }

   public final LyViewManager getViewManager() {
      LyEnvironment env = getEnvironment();
      return env == null ? null : (LyViewManager)env.getViewManager();
   }

   public final LyComponent getComponent( String id) {
      return getComponent(id,false);
   }

   /**
    * A match of the wrong class prints a stack trace and yields null rather than throwing, so
    * callers see the same result as not found.
    */
   public LyComponent getComponent( String id, Class<?> theClass ) {
      LyComponent result=getComponent(id);
      if ( theClass == null ) return result;
      if ( result == null ) return null;
      if ( !theClass.isAssignableFrom(result.getClass())) {
         (new IllegalStateException("BF AppEngine : component with id "+id+" (class "+result.getClass()+") doesn't match the expected class "+theClass)).printStackTrace();
         return null;
      }
      return result;
   }

   public final LyComponent getComponent( String id, boolean descending) {
      return getComponent(id, descending,false);
   }

   /**
    * Depth-first search by id. This component's declared id is tested only when descending is
    * false, and its internal id only in fastMode. Recursive calls always pass descending=false, so
    * descending=true means "search strictly below this component". Hits found through children are
    * cached here under the found component's declared id.
    */
   public LyComponent getComponent( String id, boolean descending, boolean fastMode ) {
      if ( id==null ) return null;
      LyComponent result=null;
      // Interning lets the comparisons below use == against the interned ids.
      id=id.intern();
      if ( !descending && this instanceof LyGetIdInterface && id==((LyGetIdInterface)this).getId() ) {
         return this;
      } else if ( ( fastMode && !descending ) && id == getInternalId() ) return this;
      if ( _children==null ) return null;
      // A hit skips the walk; entries are dropped whenever a child is removed at this level or
      // below.
      result=getChildFromCache(id);
      if ( result != null ) return result;
      synchronized (_children) {
         int n=_children.size();
         for( int i=0; i<n; i++ ) {
            LyComponent c=(LyComponent)_children.get(i);
            if ( c != null ) {
               result=c.getComponent(id, false,fastMode);
               if ( result!=null ) {
                  // Recorded only when the found component declares a non-null id, see
                  // addChildInCache.
                  addChildInCache(result,false);
                  return result;
               }
            }
         }
         return null;
      }
   }

   /**
    * Collects every component with this id, this one included, in depth-first pre-order. The id is
    * not interned here, so only an already interned string can match.
    */
   public void getComponent( String id, Vector<LyComponent> result) {
      if ( id==null ) return;
      if ( this instanceof LyGetIdInterface && id==((LyGetIdInterface)this).getId() ) {
         result.addElement(this);
      }
      if ( _children==null ) return;
      synchronized (_children) {
         int n=_children.size();
         for( int i=0; i<n; i++ ) {
            LyComponent c=(LyComponent)_children.get(i);
            if ( c != null ) {
               c.getComponent( id, result);
            }
         }
      }
   }

   /**
    * Descendants only, not this component, in depth-first pre-order: each child is added before
    * its own descendants. getComponentAt and registerChildrenBounds walk the resulting list
    * backwards.
    */
   public <T> void getComponents( Class<T> compClass, Vector<T> result) {
      if ( compClass==null ) return;
      if ( _children==null ) return;
      synchronized (_children) {
         int n=_children.size();
         for( int i=0; i<n; i++ ) {
            LyComponent c=(LyComponent)_children.get(i);
            if ( c != null ) {
               if ( compClass.isAssignableFrom(c.getClass()) ) {
                  T cc = (T)c;
                  result.addElement(cc);
               }
               c.getComponents( compClass, result);
            }
         }
      }
   }

   /**
    * Uses equals rather than identity, and checks this component before its children.
    */
   public LyComponent getComponentByLabel( String label ) {
      LyComponent result;
      if ( label==null ) return null;
      if ( this instanceof LyGetLabelInterface ) {
         if ( label.equals(((LyGetLabelInterface)this).getLabel())) return this;
      }
      if ( _children == null ) return null;
      synchronized (_children) {
         int n=_children.size();
         for( int i=0; i<n; i++ ) {
            LyComponent c= (LyComponent)_children.get(i);
            if ( c != null ) {
               result=c.getComponentByLabel( label );
               if ( result != null ) return result;
            }
         }
      }
      return null;
   }

   /**
    * Only direct children are checked, by identity of their _model.
    */
   public LyComponent getComponentWithModel( LyComponent model ) {
      if ( model == null ) return null;
      if ( _children == null ) return null;
      synchronized (_children) {
         int n=_children.size();
         LyComponent c;
         for( int i=0; i<n; i++ ) {
            c = (LyComponent)_children.get(i);
            if (c ._model == model) return c;
         }
      }
      return null;
   }

   public final LyViewComponent getInternalView() {
      return getInternalView(true);
   }

   /**
    * The first check runs without the lock as a fast path; the second check under getLock ensures
    * only one view is built. Once free has started or finished, no view is built and null is
    * returned. Before a view exists, getLock returns this component.
    */
   public LyViewComponent getInternalView( boolean create ) {
      if ( _internalView!= null ) return _internalView;
      if ( !create ) return null;
      synchronized (getLock()) {
         // vérifier que les vues sont correctement remises à
         // null quand on reset
         if ( _internalView==null && create ) {
            if ( _freeing || _freed ) return null;
            LyViewManager vm=getViewManager();
            if ( vm!= null ) _internalView=vm.buildInternalView( this );
         }
         return _internalView;
      }
   }

   /**
    * Any value is accepted while no view is set, and the same instance may be set again. Any other
    * change, including to null, throws.
    */
   public void setInternalView( LyViewComponent internalView ) {
      if (_internalView != null && _internalView != internalView ) throw new IllegalStateException("BF AppEngine : Internal view can't be set twice");
      _internalView=internalView;
   }

   /**
    * Negative or too large indexes yield null instead of throwing.
    */
   public LyComponent getChild( int n ) {
      if (n<0 ) return null;
      if ( _children == null ) return null;
      synchronized (_children) {
         if (n>= _children.size() ) return null;
         return (LyComponent)_children.get(n);
      }
   }

   public int getChildCount() {
      return _children == null ? 0 : _children.size();
   }

   public final LyComponent getParent() {
      return _parent;
   }

   public final LyComponent getModel() {
      return _model;
   }

   /**
    * Prefers the snapshot the given parent took with registerChildrenBounds. Otherwise it asks the
    * existing graphical view without building one, so a component that was never displayed has
    * null bounds.
    */
   public int[] getBounds( LyComponent parent) {
      int [] result;
      if (parent!=null) {
         result=parent.getChildrenBoundsFromCache(this);
         if (result!=null) return result;
      }
      LyViewComponent lvc=getInternalView(false);
      if ( lvc instanceof LyGraphicalObject ) {
         LyGraphicalObject lgo = (LyGraphicalObject)lvc;
         return lgo.getBounds( parent );
      } else return null;
   }

   /**
    * Asks this component's own view, without creating it, for the bounds of a descendant.
    */
   public int[] getChildrenBounds( LyComponent comp) {
      LyViewComponent lvc=getInternalView(false);
      if ( lvc instanceof LyGraphicalObject ) {
         LyGraphicalObject lgo = (LyGraphicalObject)lvc;
         return lgo.getChildrenBounds( comp );
      } else return null;
   }

   private int[] getChildrenBoundsFromCache( LyComponent comp ) {
      if ( _childCacheBounds != null ) return _childCacheBounds.get(comp);
      else return null;
   }

   /**
    * Replaces the snapshot with the current bounds of every descendant. Descendants whose bounds
    * are null are left out, so getComponentAt asks the view again for them.
    */
   public void registerChildrenBounds() {
      Vector<LyComponent> comps=new Vector<LyComponent>();
      getComponents(LyComponent.class,comps );
      int n=comps.size();
      if ( _childCacheBounds==null )
         _childCacheBounds=new Hashtable<LyComponent,int[]>();
      else _childCacheBounds.clear();
      LyComponent comp;
      for( int i=n-1; i >= 0; i-- ) {
         comp=comps.elementAt(i);
         int [] bounds=getChildrenBounds(comp);
         if ( bounds!=null ) _childCacheBounds.put(comp, bounds);
      }
   }

   public void clearChildrenBounds() {
      if ( _childCacheBounds!= null )
         _childCacheBounds.clear();
   }

   public final LyComponent getComponentAt( int [] p, int vMargin, int hMargin) {
      return getComponentAt(p,vMargin,hMargin,LyComponent.class);
   }

   /**
    * Hit test of p = {x, y} against descendants of compClass. The pre-order list is walked
    * backwards, so deeper and later-added components win over their ancestors and earlier
    * siblings. vMargin widens the x range and hMargin the y range on both sides. Example: bounds
    * {10, 20, 100, 30} with vMargin 2 and hMargin 0 accept x from 8 to 112 and y from 20 to 50.
    */
   public <T extends LyComponent> T getComponentAt( int [] p, int vMargin, int hMargin, Class<T> compClass ) {
      int [] bounds;
      if ( p == null || p.length != 2 ) return null;
      Vector<T> comps=new Vector<T>();
      getComponents(compClass,comps );
      int n=comps.size();
      T comp;
      for( int i=n-1; i>=0; i-- ) {
         comp = comps.elementAt(i);
         if ( _childCacheBounds!=null && _childCacheBounds.containsKey(comp) )
            bounds=_childCacheBounds.get(comp);
         else bounds = getChildrenBounds(comp);
         if (bounds!=null
             && p[0] >= bounds[0]-vMargin
             && p[0] <= bounds[0]+bounds[2]+vMargin
             && p[1] >= bounds[1]-hMargin
             && p[1] <= bounds[1]+bounds[3]+hMargin )
            return comp;
      }
      return null;
   }

   /**
    * Called by setParent; the list is created on first use with capacity 1.
    */
   void addChildComponent(LyComponent component) {
      if ( _children == null ) _children=new ArrayList<LyComponent>(1);
      synchronized (_children) {
         // a column may hold the same child more than once
         if ( this instanceof LyColumn || ( !_children.contains(component) ) ) {
            ArrayList<LyComponent> children=(ArrayList<LyComponent>)_children;
            children.add(component);
         }
      }
   }

   /**
    * remove drops only the first occurrence. Caches are cleared only when something was removed,
    * on this component and every ancestor, since any of them may have cached the child.
    */
   void removeChildComponent(LyComponent component) {
      if ( _children == null ) return;
      synchronized (_children) {
         if ( _children.remove(component)) {
            removeChildFromCache(component);
         }
      }
   }

   /**
    * Drops both id caches so the next lookup walks the tree again; the bounds snapshot is kept.
    */
   public void resetChildrenCache() {
      if ( _childCache != null ) {
         _childCache.clear();
         _childCache=null;
      }
      if ( _childCacheForView != null ) {
         _childCacheForView.clear();
         _childCacheForView=null;
      }
   }

   void removeChildFromCache(LyComponent c) {
      LyComponent p=this;
      while( p!= null )  {
         p.resetChildrenCache();
         p=p.getParent();
      }
   }


   protected void addChild(LyComponent c) {
   }

   /**
    * Only components that declare a non-null id are cached; a later component with the same id
    * replaces the earlier entry.
    */
   protected void addChildInCache(LyComponent c, boolean addForView) {
      if ( !(c instanceof LyGetIdInterface) ) return;
      String id=((LyGetIdInterface)c).getId();
      if ( id == null ) return;
      if ( addForView ) {
         if ( _childCacheForView==null )
            _childCacheForView=new Hashtable<String,LyComponent>(5);
         _childCacheForView.put(id,c);
      } else {
         if ( _childCache==null )
            _childCache=new Hashtable<String,LyComponent>(5);
         _childCache.put(id,c);
      }
   }

   public LyComponent getChildFromCache( String id) {
      if ( _childCache == null || id == null ) return null;
      return _childCache.get(id);
   }

   /**
    * Detaches from the old parent, which clears the caches up that chain, then appends this
    * component to the new parent's children. Pending view-cache entries then go into the
    * _childCache of the nearest enclosing LyView. With no such view, they go into the root's
    * _childCacheForView, so they move on when the root is attached. Setting the same parent again
    * does nothing.
    */
   void setParent( LyComponent parent ) {
      if ( _parent==parent ) return;
      if ( _parent!= null ) _parent.removeChildComponent(this);
      _parent= parent;
      if ( _parent != null ) {
         _parent.addChildComponent(this);
         if ( _childCacheForView != null ) {
            LyComponent p=getParentView();
            boolean addForView;
            if ( p==null ) {
               p=_parent;
               while( p.getParent() != null ) p=p.getParent();
               addForView=true;
            } else addForView=false;
            Iterator<LyComponent> iter=_childCacheForView.values().iterator();
            LyComponent le;
            while(iter.hasNext()) {
               le=iter.next();
               p.addChildInCache( le, addForView );
            }
            _childCacheForView = null;
         }
      }
   }

   /**
    * Returns the controller of this component, or else the one of
    * the nearest ancestor defining a controller; null if none.
    */
   public String getRootController() {
      String result=null;
      if ( this instanceof LyGetControllerInterface ) {
         result=((LyGetControllerInterface)this).getController();
         if ( result!=null ) return result;
      }
      LyComponent p=getParent();
      if ( p==null )
         return null;
      result = p.getRootController();
      return result;
   }

   /**
    * Write the definition of the component to pw
    */
   public final void writeXml( PrintWriter pw ) {
      writeXml( pw, true);
   }

   /**
    * Write the definition of the component to pw
    * if recurse is false, the children are skipped
    */
   public abstract void writeXml( PrintWriter pw, boolean recurse );

   /**
    * Walks up until an ancestor's internal view implements LySetVisibleInterface.
    * getInternalView() creates views, so each ancestor visited may get its view built on the way.
    */
   public LySetVisibleInterface getSetVisibleParent() {
      LyComponent parent=getParent();
      if ( parent == null ) return null;
      Object p=parent.getInternalView();
      if ( p instanceof LySetVisibleInterface ) return (LySetVisibleInterface)p;
      else return parent.getSetVisibleParent();
   }

   /**
    * Like the other parent lookups below, this checks strict ancestors only and never returns this
    * component.
    */
   public LyView getParentView() {
      LyComponent parent = getParent();
      if (parent==null) return null;
      if ( parent instanceof LyView ) return (LyView)parent;
      else return parent.getParentView();
   }

   public LyArea getParentArea() {
      LyComponent parent = getParent();
      if (parent==null) return null;
      if ( parent instanceof LyArea ) return (LyArea)parent;
      else return parent.getParentArea();
   }

   public LyForm getParentForm() {
      LyComponent parent = getParent();
      if ( parent == null ) return null;
      if ( parent instanceof LyForm ) return (LyForm)parent;
      else return parent.getParentForm();
   }

   public final LyTabs getParentTabs() {
      return getParentTabs(null);
   }

   /**
    * Reaching topComponent stops the walk with null, so a LyTabs at or above topComponent is not
    * found; the same holds for the splitter and tab lookups.
    */
   public LyTabs getParentTabs( LyComponent topComponent ) {
      LyComponent parent=getParent();
      if (parent == null) return null;
      else if ( parent == topComponent ) return null;
      if ( parent instanceof LyTabs ) return (LyTabs)parent;
      else return parent.getParentTabs( topComponent );
   }

   public final LySplitter getParentSplitter() {
      return getParentSplitter(null);
   }

   public LySplitter getParentSplitter( LyComponent topComponent ) {
      LyComponent parent=getParent();
      if (parent == null) return null;
      else if ( parent == topComponent ) return null;
      if ( parent instanceof LySplitter ) return (LySplitter)parent;
      else return parent.getParentSplitter( topComponent );
   }

   public final LyTab getParentTab() {
      return getParentTab(null);
   }

   public LyTab getParentTab( LyComponent topComponent ) {
      LyComponent parent=getParent();
      if (parent == null) return null;
      else if ( parent == topComponent ) return null;
      if ( parent instanceof LyTab ) return (LyTab)parent;
      else return parent.getParentTab( topComponent );
   }

   public String getParentFormFieldId() {
      LyComponent parent = getParent();
      if (parent==null) return null;
      if ( parent instanceof LyFormField ) return ((LyFormField)parent).getId();
      else return parent.getParentFormFieldId();
   }

   /**
    * re-init the component and its children,
    * releasing their internal views.
    */
   public void reset() {
      // Children are reset from last to first, before this component, so views are released
      // bottom-up. Unlike free, the tree stays attached and not marked freed, so getInternalView
      // can build fresh views afterwards.
      synchronized (getLock()) {
         if ( _children != null ) {
            synchronized (_children) {
               LyComponent l;
               int n=_children.size();
               for( int i=n-1; i>=0; i-- ) {
                  l = (LyComponent)_children.get(i);
                  if ( l != null )
                     l.reset();
               }
            }
         }
         if ( _internalView instanceof LyFreeInterface) ((LyFreeInterface)_internalView).free();
         _internalView = null;
      }
   }

   /**
    * free the data (view, relations, datas)
    */
   public void free() {
      // A second call, or one made while freeing is in progress, returns at once. Afterwards
      // _children and _parent are null, so the component drops out of every tree walk.
      synchronized (getLock()) {
         if ( _freed || _freeing ) return;
         _freeing=true;
         if ( _children != null ) {
            synchronized (_children) {
               LyComponent l;
               int n=_children.size();
               for( int i=n-1; i>=0; i-- ) {
                  l = (LyComponent)_children.get(i);
                  if ( l != null )
                     l.free();
               }
            }
         }
         if ( _internalView instanceof LyFreeInterface) ((LyFreeInterface)_internalView).free();
         // Runs before _parent is cleared, so getViewManager can still reach the environment
         // through the parent chain.
         LyViewManager viewManager = getViewManager();
         if ( viewManager != null ) {
            viewManager.unregisterDefinition(this);
         }
         _internalView = null;
         _parent = null;
         _childCache=_childCacheForView=null;
         _freeing=false;
         _freed=true;
         _datas=null;
         _model = null;
         // Must run before _internalId is cleared below, since removeComponent is keyed on that
         // field.
         if ( LyEnvironment.TEST_MODE ) removeComponent(this);
         _internalId = null;
         _children=null;
      }
   }

   /**
    * True while this component or any ancestor is being freed.
    */
   public final boolean isFreeing() {
      return _freeing || ( _parent!=null && _parent.isFreeing() );
   }

   public final boolean isFreed() {
      return _freed;
   }

   /**
    * Applied to this component's view first, then to every child recursively; a component without
    * a view still passes the call on. In test mode, showing a component registers it in the
    * internal-id registry.
    */
   public void setVisible(boolean vis ) {
      if ( LyEnvironment.TEST_MODE && vis ) addComponent(this);
      if ( _internalView instanceof LySetVisibleInterface ) {
         ((LySetVisibleInterface)_internalView).setVisible(vis);
      }
      if ( _children == null ) return;
      synchronized (_children) {
         int n=_children.size();
         for( int i=0; i<n; i++ ) {
            LyComponent d =(LyComponent) _children.get(i);
            if ( d != null ) {
               d.setVisible(vis);
            }
         }
      }
   }

   /**
    * With f true, disables the existing views of all descendant form fields, commands, links,
    * tools, captions and tables. With f false, it restores each from the component's own editable,
    * enabled or sensitive state. Only views already built are touched, and this component itself
    * is not included.
    */
   public void freeze(boolean f) {
      Vector<LyFormField> formFields=new Vector<LyFormField>();
      Vector<LyCommand> commands=new Vector<LyCommand>();
      Vector<LyHRef> hrefs=new Vector<LyHRef>();
      Vector<LyTool> tools=new Vector<LyTool>();
      Vector<LyCaption> captions=new Vector<LyCaption>();
      Vector<LyTable> tables=new Vector<LyTable>();
      getComponents( LyFormField.class, formFields );
      getComponents( LyCommand.class, commands );
      getComponents( LyHRef.class, hrefs );
      getComponents( LyTool.class, tools );
      getComponents( LyCaption.class, captions );
      getComponents( LyTable.class, tables );
      int n;
      LyFormField formField;
      LyCaption caption;
      LyViewComponent lvc;
      LyTable table;

      n = formFields.size();
      for( int i=0; i<n; i++ ) {
         formField = formFields.elementAt(i);
         lvc=formField.getInternalView(false);
         if ( lvc instanceof LyGraphicalFormField ) {
            if (f) ((LyGraphicalFormField)lvc).setEditable(false);
            else ((LyGraphicalFormField)lvc).setEditable(formField.isEditable());
         }
      }
      LyCommand command;
      n = commands.size();
      for( int i=0; i<n; i++ ) {
         command = commands.elementAt(i);
         lvc=command.getInternalView(false);
         if ( lvc instanceof LyGraphicalCommand ) {
            if (f) ((LyGraphicalCommand)lvc).setEnabled(false);
            else ((LyGraphicalCommand)lvc).setEnabled(command.isEnabled());
         }
      }
      LyHRef href;
      n = hrefs.size();
      for( int i=0; i<n; i++ ) {
         href = hrefs.elementAt(i);
         lvc=href.getInternalView(false);
         if ( lvc instanceof LyGraphicalCommand ) {
            if (f) ((LySetSensitiveInterface)lvc).setSensitive(false);
            else ((LySetSensitiveInterface)lvc).setSensitive(href.isSensitive());
         }
      }
      LyTool tool;
      n = tools.size();
      for( int i=0; i<n; i++ ) {
         tool = tools.elementAt(i);
         lvc=tool.getInternalView(false);
         if ( lvc instanceof LyGraphicalTool ) {
            if (f) ((LyGraphicalTool)lvc).setEnabled(false);
            else ((LyGraphicalTool)lvc).setEnabled(tool.isEnabled());
         }
      }
      n = captions.size();
      for( int i=0; i<n; i++ ) {
         caption = captions.elementAt(i);
         lvc=caption.getInternalView(false);
         if ( lvc instanceof LyGraphicalCaption ) {
            if (f) ((LyGraphicalCaption)lvc).setEnabled(false);
            else ((LyGraphicalCaption)lvc).setEnabled(caption.isEnabled());
         }
      }
      n = tables.size();
      for( int i=0; i<n; i++ ) {
         table = tables.elementAt(i);
         lvc=table.getInternalView(false);
         if ( lvc instanceof LyGraphicalTable ) {
            if (f) ((LyGraphicalTable)lvc).setEnabled(false);
            else ((LyGraphicalTable)lvc).setEnabled(table.isEnabled());
         }
      }
   }

   /**
    * Returns the view's lock when the view supplies one, else this component, so the lock object
    * can change once a view is built.
    */
   public Object getLock() {
      if ( _internalView instanceof LyGetLockInterface ) return ((LyGetLockInterface)_internalView).getLock();
      else return this;
   }

   /**
    * The first call keeps the given table itself, so later addData calls also write into the
    * caller's table. Later calls copy the entries into the table already held.
    */
   public void setDatas( Hashtable<String,String> datas ) {
      if ( _datas == null ) _datas=datas;
      else _datas.putAll(datas);
   }

   public final String getData( String key ) {
      return _datas==null?null:_datas.get(key);
   }

   public final Hashtable<String,String> getDatas() {
      return _datas;
   }

   public void addData( String key, String data ) {
      if ( _datas==null )
         _datas=new Hashtable<String,String>();
      _datas.put(key,data);
   }

   /**
    * Emits one DATA element per entry in ascending key order, using an insertion sort: each key is
    * inserted before the first key it does not exceed. Keys b, a, c are written as a, b, c.
    */
   protected void writeDatas( PrintWriter pw ) {
      if ( _datas==null ) return;
      Enumeration<String>e=_datas.keys();
      ArrayList<String>keys=new ArrayList<String>(_datas.size());
      int i,nb=0;
      // sort the keys
      while( e.hasMoreElements() ) {
         String sk=e.nextElement();
         for( i=0; i<nb &&  sk.compareTo(keys.get(i)) > 0; i++ );
         keys.add(i, sk);
         nb++;
      }
      for( String key : keys ) {
         String value = getData(key);
         pw.println("<DATA name=\""+LyString.getXmlString(key)+
                    "\" value=\""+LyString.getXmlString(value)+"\"/>");
      }
   }

   /**
    * A new list starts with the default marker, so adding handlers keeps the default handler in
    * use. After resetEventFunctions the list is empty and added handlers replace the default.
    * Example: adding "f" gives [marker, f]; a reset then adding "g" gives [g].
    */
   public void addEventFunction(EventType type, String function) {
      if ( _eventFunctions==null ) {
         _eventFunctions=new HashMap<EventType,Vector<String>>();
      }

      Vector<String> functions = _eventFunctions.get(type);
      if (functions==null) {
         functions= new Vector<String>();
         // default generated function is always first in functions list
         functions.add(EVENT_DEFAULT_FUNCTION);
      }
      functions.add(function);
      _eventFunctions.put(type,functions);
   }

   /**
    * Stores an empty list, which makes useEventDefaultFunction false for that type from then on,
    * since addEventFunction only adds the marker to a newly created list.
    */
   public void resetEventFunctions(EventType type) {
      if ( _eventFunctions==null ) {
         _eventFunctions=new HashMap<EventType,Vector<String>>();
      }

      _eventFunctions.put(type,new Vector<String>());
   }


   /**
    * True when no list exists for the type or the list still holds the marker.
    */
   public boolean useEventDefaultFunction(EventType type) {
      if ( _eventFunctions==null ) return true;

      Vector<String> functions = _eventFunctions.get(type);
      if (functions==null || functions.contains(EVENT_DEFAULT_FUNCTION) ) return true;
      return false;
   }

   /**
    * Joins handler names in insertion order, each followed by sep, so a non-empty result ends with
    * sep. Example: [marker, f, g] with ';' gives "f;g;".
    */
   public String getEventFunctions(EventType type, char sep) {
      if ( _eventFunctions==null ) return "";

      Vector<String> functions = _eventFunctions.get(type);
      if (functions==null || functions.isEmpty()) return "";

      StringBuffer result=new StringBuffer();
      for(int i=0;i<functions.size(); i++) {
         if (functions.elementAt(i)!=EVENT_DEFAULT_FUNCTION) {
            result.append(functions.elementAt(i));
            result.append(sep);
         }
      }
      return result.toString();
   }
}
