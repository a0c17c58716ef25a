/*
 * Describes a path from a class to a target class as an ordered list of steps, with flags for
 * reversed, bidirectional, hidden and generated routes. The constructors or the internal setters
 * fill the fields. check then validates the path against a given source class, checking each step
 * from the class the previous step reached. For a bidirectional route it also builds a reversed,
 * generated route and attaches it to the target class.
 */
package leon.info;

import java.util.Vector;

import leon.app.LyApplication;

public class LyRoute
    extends
	LyInfo {

    /**
     * Returns the version of Leon.
     */
    public static final String	__VERSION = "$Id: LyRoute.java 28422 2010-11-03 12:03:38Z devuser2 $";

    /**
     * Class the route must reach; check requires it to be set and accepts a last step that ends on
     * it or on a subclass of it.
     */
    protected LyClassInfo	_target;
    /**
     * Ordered steps; null until the full constructor, addStep or setSteps provides them.
     */
    protected Vector<LyStep>	_steps;
    /**
     * When set, check ignores the steps and only requires the target to already declare a route
     * back to the source.
     */
    protected boolean		_reverse;
    protected boolean		_bidirectional;
    protected boolean		_hidden;
    /**
     * Set by check on the reverse route it builds for a bidirectional route.
     */
    protected boolean		_generated;

    @Override
    protected void init() {
        super.init();

        _target = null;
        _steps = null;
        _reverse = false;
        _bidirectional = false;
        _hidden = false;
        _generated = false;
    }

    LyRoute(String id,
	    LyClassInfo target,
	    Vector<LyStep> steps,
	    boolean reverse,
	    boolean bidirectional,
	    boolean hidden) {
        super(id);
        _target = target;
        _steps = steps;
        _reverse = reverse;
        _bidirectional = bidirectional;
        _hidden = hidden;
    }

    LyRoute(String id) {
        super(id);
    }

    /**
     * Plain route: not reversed, not bidirectional, not hidden.
     */
    LyRoute(String id, LyClassInfo target, Vector<LyStep> steps) {
        this(id, target, steps, false, false, false);
    }

    /**
     * Validates the route from source and throws IllegalArgumentException or IllegalStateException
     * on the first problem found.
     */
    void check(LyClassInfo source) {
        if (source == null) {
            throw new IllegalArgumentException("BF AppEngine : source can't be null");
        }
        if (_target == null) {
            throw new IllegalStateException("BF AppEngine : target can't be null "+source+", "+this);
        }

        LyStep		step;
        LyClassInfo	current;
        int		i, n;
        boolean allowBidirect = true;

        if (_reverse) {
            LyInfoList<LyRoute>	routes = _target.getRoutes(source);

            if (routes == null || routes.getSize() == 0) {
                throw new IllegalStateException("BF AppEngine : invalid reversed route "+source+", "+this);
            }

            return;
        }

        // An empty step list is an error only for LyRoute itself; a subclass passes here with no
        // steps.
        if (_steps == null || _steps.size() == 0) {
            if (getClass() == LyRoute.class) {
                throw new IllegalStateException("BF AppEngine : steps can't be null "+source+", "+this);
            }
            return;
        }

        current = source;
        // Each step is checked against the class reached so far, so steps A->B then B->C leave
        // current at C; allowBidirect stays true only if every step is bidirectional.
        for (n=_steps.size(),i=0; i<n; i++) {
            step = _steps.elementAt(i);
            step.check(current);
	    allowBidirect &= step.isBidirectional();
            current = step.getTarget();
        }

        // If the steps stop short of the target, the rest of the path must be covered by a route
        // already declared from the reached class to the target.
        if (current != _target && !current.inheritsFrom(_target)) {
            // some steps are implicit
            LyInfoList<LyRoute>	routes = current.getRoutes(_target);

            if (routes == null || routes.getSize() == 0) {
                throw new IllegalStateException(
                        "BF AppEngine : no valid route defined by steps for route "+source+", "+this);
            }
        }

        if (_bidirectional) {
            // A reverse route is built only when every step is bidirectional and the steps
            // themselves reach the target, not through an implicit route.
            if (allowBidirect && (current == _target || current.inheritsFrom(_target))) {
                Vector<LyStep>	steps = new Vector<LyStep>(n);
                LyRoute		route;
                LyStep		newStep;
		LyApplication	application;

		application = getApplication();
                current = source;
                // Rebuilds each step from the same relations and inserts it at the front, so for
                // steps A->B, B->C the new list holds the B->C step first and the A->B step
                // second.
                for (i=0; i<n; i++) {
                    step = _steps.elementAt(i);
                    newStep = new LyStep(current, step.getRelations(), null);
		    newStep.setApplication(application);
                    newStep.check(step.getTarget());
                    steps.insertElementAt(newStep, 0);
                    current = step.getTarget();
                }
                // The generated route has no id, targets the original source and is not itself
                // bidirectional, so checking it would not build a further route.
                route = new LyRoute(null, source, steps, _reverse, false, _hidden);
		route.setApplication(application);
                route.setGenerated(true);
                _target.addRoute(route, -1);
            }
            else {
                throw new IllegalStateException(
                        "BF AppEngine : route "+this+" can't be bidirectional because it "+
                        "contains a relation that is not bidirectional"+
                        " or because the route is not complete");
            }
        }
    }

    public void internalCheck(LyClassInfo source) {
        check(source);
    }

    /**
     *	locks the description of the infos options
     *  internal use only.
     */
    @Override
    protected void lock() {
        super.lock();

        // A route without steps has nothing beyond the base lock to do.
        int n = _steps == null ? 0 : _steps.size();

	for (int i = 0; i < n; i++) {
	    LyStep step= _steps.elementAt(i);

	    step.lock();
	}
    }

    /*
     * Getters
     */

    public LyClassInfo getTarget() {
        return _target;
    }

    public Vector<LyStep> getSteps() {
        // Returns a new Vector, so callers can't add or remove this route's steps through it.
        return (_steps == null) ? null : new Vector<LyStep>(_steps);
    }

    public boolean isReverse() {
        return _reverse;
    }

    public boolean isBidirectional() {
        return _bidirectional;
    }

    public boolean isHidden() {
        return _hidden;
    }

    /*
     * Internal setters
     */

    void setTarget(LyClassInfo classInfo) {
        if (classInfo == null) {
            throw new IllegalArgumentException("BF AppEngine : classInfo can't be null");
        }
        _target = classInfo;
    }

    /**
     * The list is created on the first call with room for three steps.
     */
    void addStep(LyStep step) {
        if (step == null) {
            throw new IllegalArgumentException("BF AppEngine : step can't be null");
        }
        if (_steps == null) {
            _steps = new Vector<LyStep>(3);
        }
        _steps.addElement(step);
    }

    /**
     * Appends another route's steps after the current ones, joining the two paths end to end.
     */
    void addRoute(LyRoute route) {
        if (route == null) {
            throw new IllegalArgumentException("BF AppEngine : route can't be null");
        }
        else if (route._steps.size() == 0) {
            throw new IllegalArgumentException("BF AppEngine : empty route");
        }

        LyStep	step;
        int	i, n;

        for (n=route._steps.size(),i=0; i<n; i++) {
            step = route._steps.elementAt(i);
            addStep(step);
        }
    }

    /**
     * Returns a dump of the route
     * @return route dump
     */
    public String dump() {
        // One header line, then one tab-indented line per step; a route with no steps gives only
        // the header.
        StringBuffer		buffer = new StringBuffer();
        int			i;

        buffer.append("Route ");
        buffer.append(getId());
        buffer.append(", target = ");
        buffer.append(_target);
        buffer.append(" :");

        LyStep step;
        int n = _steps == null ? 0 : _steps.size();

        for (i=0; i<n; i++) {
	    step = _steps.elementAt(i);

            buffer.append("\n\t");
            buffer.append(step.toString());
        }

        return buffer.toString();
    }

    public boolean isGenerated() {
        return _generated;
    }

    protected void setGenerated(boolean generated) {
        _generated = generated;
    }

    protected void setHidden(boolean hidden) {
        _hidden = hidden;
    }

    protected void setReverse(boolean reverse) {
        _reverse = reverse;
    }

    protected void setBidirectional(boolean bidirectional) {
        _bidirectional = bidirectional;
    }

    /**
     * Re-adds each element through addStep, so a null element throws after the earlier ones were
     * added; null or empty input leaves _steps null.
     */
    protected void setSteps(Vector<LyStep> steps) {
        int n = (steps == null) ? 0 : steps.size();

        _steps = null;
        for (int i = 0; i < n; i++) {
            addStep(steps.elementAt(i));
        }
    }
}
