package leon.control.builder;

import java.util.Vector;

import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyPrintController;
import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyTitleBar;

/**
 * Builder for LyPrint controller
 */
public class LyPrintBuilder extends LyBuilder {

    public static final String __VERSION = "$Id: LyPrintBuilder.java 30316 2011-04-01 07:24:21Z dev1 $";

    /**
     * LyPrintBuilder constructor
     */
    public LyPrintBuilder(LyController parent) {
	super(parent);
    }

    /*
     * build methods
     * =====================================================================
     */

    public LyComponent build() {
	// Each consult controller's area is reused as a row of one print area, with a "ClassName :
	// ObjectName" title bar in place of its commands.
	LyArea comp = new LyArea();
	// Adds the areas stacked in column
	Vector<LyConsultController> consultConts = ((LyPrintController)_parent).getSonControllers();
	int nbConts = consultConts.size();
	for (int i = 0; i < nbConts; i++) {
	    LyConsultController consultCont = consultConts.elementAt(i);
	    // Gets the area of the consult controller
	    LyArea area = (LyArea)consultCont.getComponent();
	    // Creates a titlebar
	    LyTitleBar titleBar = new LyTitleBar();
	    // The title is "ClassName : ObjectName"
	    LyObject object = consultCont.getObject();
	    // The consult object is dereferenced directly, so a controller without an object throws
	    // NullPointerException here.
	    LyClassInfo classInfo = object.getClassInfo();
	    String left = classInfo.getName() + " : " 
		+ consultCont.getName(object);
	    String leftImage = _parent.getImage(classInfo);
	    titleBar.setLeftLabel(left);
	    // The image name is always computed, but it is shown only when LY_TITLEBAR_LEFT_IMAGE
	    // tests true.
	    if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
		titleBar.setImage(leftImage);
	    // Removes the commands, the area id and the controller id,
	    // and sets the titlebar
	    area.setCommands(null);
	    area.setTitleBar(titleBar);
	    // Sub-areas lose their own controller and id; only the outer area carries the parent's id.
	    area.setController(null);
	    area.setId(null);
	    // sets the constraint
	    LyConstraint constraint = new LyConstraint();
	    // Every sub-area gets its own remainder constraint, which stacks them in a column.
	    constraint.setRemainder(true);
	    area.setConstraint(constraint);
	    // Adds the area
	    comp.addPanel(area);
	}
	comp.setController(_parent.getId());
	comp.setId(_parent.getId());
	comp.setScrolling(LyAreaBase.Scrolling.AUTO);
	return comp;
    }
    
}
