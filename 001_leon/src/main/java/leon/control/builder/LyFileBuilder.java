package leon.control.builder;

import java.util.Vector;

import leon.control.LyController;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyView;
import leon.view.LyViewParser;
import leon.view.setinterface.LySetControllerInterface;

/**
 * The <code>LyFileBuilder</code> class loads an XML view file
 * and builds a LyComponent from it
 * with the <code>build()</code> method.
 */
public class LyFileBuilder extends LyBuilder {
	public static final String __VERSION = "$Id: LyFileBuilder.java 28997 2010-12-23 10:17:15Z bmichel $";
	
	String _xmlFile;
	Class<?> _componentClass;
	
	private boolean _isBuild;
	
	/**
	 * Instantiates a view builder for an xml view file;
	 * a target component class can be specified.
	 * @param parent the controller attached
	 * @param xmlFile The xmlFile name used to build the view
	 * @param componentClass The class of the view built
	 */
	 
	public LyFileBuilder(final LyController parent, final String xmlFile, final Class<?> componentClass) {
		super(parent);
		
		// A null file name is rejected here, so build() never parses without a name. A null
		// componentClass accepts any root element.
		if (xmlFile == null)
			throw new IllegalStateException("BF AppEngine : xmlFile parameter can't be null");
			
		_xmlFile = xmlFile;
		_componentClass = componentClass;
		_isBuild = false;
	}

	/**
	 * Parses the view file and attaches the controller
	 * to every component that accepts one.
	 * @return The component built
	 */
	@Override
	public LyComponent build() {
		LyEnvironment environment = _parent.getEnvironment();

		LyViewParser parser = new LyViewParser(environment, _xmlFile);
		LyComponent component = (LyComponent) parser.getRootElement();
		
		// A LyView root is unwrapped to its area when an area is wanted; any other root must be an
		// instance of componentClass.
		if (_componentClass == LyArea.class && component instanceof LyView)
			component = ((LyView) component).getArea();
		else if (_componentClass != null &&!_componentClass.isAssignableFrom(component.getClass()))
			throw new IllegalStateException("BF AppEngine : specific XML view file '"+_xmlFile+"' must define an element of class "+_componentClass);
		
      Vector<LySetControllerInterface> setControllers = new Vector<LySetControllerInterface>();
		component.getComponents(LySetControllerInterface.class, setControllers);
		// The root is added to the list explicitly so it also receives the controller id when it
		// accepts one.
		if(component instanceof LySetControllerInterface)
			setControllers.addElement((LySetControllerInterface)component);
		
		for(int i = 0, n = setControllers.size(); i < n; i++) {
			LySetControllerInterface setController = setControllers.elementAt(i);
			setController.setController(_parent.getId());
		}
		
		if (component instanceof LyArea)
			((LyArea) component).setEnvironment(environment);
		// Set only after parsing and wiring finish, so a failed build leaves getComponent using
		// buildComponent().
		_isBuild = true;

		return component;
	}
	
	@Override
	public LyComponent getComponent() {
		if (_isBuild)
			return _component;

		return buildComponent();
	}
}
