package leon.view;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

/**
 * Component containing a pointer to the view of the canvas.
 */


public class LyCanvas extends LyCanvasBase {

  public final static String __VERSION="$Id: LyCanvas.java 33969 2012-01-30 09:12:52Z devuser $";

// constructors
// ------------

  /** Empty protected constructor
   */

  protected LyCanvas() {
  }

  /** Builds the component from its specific view class name
   */

  public LyCanvas(String javaName) {
    super(javaName);
  }

  /* Builds the component from its description
   */

  protected LyCanvas(LyViewNode node) {
    super(node);
  }


// build internal view methods
// ---------------------------

  /** Functions that gives the view to display in the view manager,
   * if the view does not exist and build is true, builds the view,
   * otherwise returns the current view (possibly null).
   */
  public LyViewComponent getInternalView(boolean build) {
    // The view is built at most once. Later calls, and any call with build false, return the
    // cached view, which may still be null.
    if (_internalView==null&&build==true) {
      // Without a class name the canvas uses the view of a fresh LyArea given this canvas's
      // environment.
      if (_javaName==null) {
        // case where there is no specific view we construct a LyArea
        LyArea area=new LyArea();
        area.setEnvironment(getEnvironment());
        _internalView=area.getInternalView(true);
        return _internalView;
      }
      // there is a specific view, we use Java's introspection to build it
      java.lang.Class[] types= {LyCanvas.class};
      java.lang.Object[] parameters= {this};
      Constructor<?> constructor;
      try {
        Class<?> viewClass=java.lang.Class.forName(_javaName);
        constructor=viewClass.getConstructor(types);
        _internalView=(LyViewComponent)constructor.newInstance(parameters);
      } catch (Exception e) {
        // exception if the construction fails, we log it and throw
        LyEnvironment environment=getEnvironment();
        environment.writeException(e);
        throw new IllegalArgumentException("BF AppEngine : can't build internal view for Canvas, specific view class : "+_javaName);
      }
      return _internalView;
    }
    else
      return _internalView;
  }

  /** Posts a demand to the controller of the canvas
   * @param type type of demand, currently not used
   * @param source name of the action that the controller must run
   * @param parameterValues Hashtable containing the list of parameter name / values
   * that can be used by the controller. Can be null.
   */
  public void postDemand(int type,String source,Hashtable<String,String> parameterValues) {
        LyViewManager viewManager=getViewManager();
        // The type argument is not passed on. Every demand is built with type 1.
        LyActionDemand demand=new LyActionDemand(1,source);
        // With a null table the demand gets no parameter values at all, not an empty set.
        if(parameterValues!=null)
          demand.setParameterValues(new _LyCanvasParameterValues(parameterValues));
        viewManager.processDemand(getController(),demand);
  }

  /** Posts a demand to the controller of the canvas
   * @param source name of the action that the controller must run
   * @param parameterValues Hashtable containing the list of parameter name / values
   * that can be used by the controller. Can be null.
   */
  public final void postDemand(String source,Hashtable<String,String> parameterValues) {
    postDemand(1,source,parameterValues);
  }

  /** Posts a demand to the controller of the canvas
   * @param source name of the action that the controller must run
   */
    public final void postDemand(String source) {
      postDemand(1,source,null);
  }

  /** This class enables to give the parameter values to the action
   * called by the postDemand method
   */

  class _LyCanvasParameterValues implements LyParameterValues {

    Hashtable<String,String> _parameterValues;

    /**
     * Constructor.
     */
    _LyCanvasParameterValues(Hashtable<String,String> parameterValues) {
      // The caller's table itself is kept, not a copy, so changes made to it before the action
      // reads it show through.
      _parameterValues=parameterValues;
    }

    /**
     * Returns the value of a parameter.
     * @param  param The parameter name
     * @return the parameter value
     */
    public String getParameter(String param) {
      return _parameterValues.get(param);
    }

    /**
     * Returns the names of the parameters of the event
     * @return the parameters name
     */
    public String[] getParameterNames() {
      Enumeration<String> names=_parameterValues.keys();
      // The array is sized from size() before enumerating. Hashtable key order is unspecified, so
      // callers must not rely on the order of the names.
      int n=_parameterValues.size();
      String[] result=new String[n];
      int i=0;
      while(names.hasMoreElements()) {
        result[i]=names.nextElement();
        i++;
      }
      return result;
    }

    /**
     * Returns all the values held by these parameter values,
     * whatever the given parameter name
     * @param param the parameter name
     * @return  all the values
     */
    public String[] getParameterValues(String param) {
      // Values come in Hashtable enumeration order, with no link to the requested name.
      Enumeration<String> values=_parameterValues.elements();
      int n=_parameterValues.size();
      String[] result=new String[n];
      int i=0;
      while(values.hasMoreElements()) {
        result[i]=values.nextElement();
        i++;
      }
      return result;
    }

    /**
     * Updates the view from the parameter values.
     * @param component the component to update
     */
    public void updateViewFromValues(LyComponent component) {
      updateViewFromValues(component,false);
    }

    /**
     * Updates the view from the parameter values.
     * @param component the component to update
     * @param needValueChange indicates if the updateView process need a LyValueChange structure in the LyAction
     */
    public void updateViewFromValues(LyComponent component, boolean needValueChange) {
      updateViewFromValues(component,null,false);
    }

    /**
     * Updates the view from the parameter values.
     * @param component the component to update
     * @param priorityComponent Component that must be updated first
     * @param needValueChange indicates if the updateView process need a LyValueChange structure in the LyAction
     */
    public void updateViewFromValues(LyComponent component, LyComponent priorityComponent, boolean needValueChange) {
      // not implemented
    }
  }

}
