package leon.control.builder;

import leon.control.LyController;
import leon.control.LyShowUrlController;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyViewManager;

/**
 * Builds an area that redirects to the controller's url. Unless the view manager manages urls
 * itself, the area is followed by a form of read-only text fields.
 */
public class LyShowUrlBuilder extends LyAreaBuilder {

    public static final String __VERSION = "$Id: LyShowUrlBuilder.java 34963 2012-03-22 14:55:31Z dev3 $";

    /**
     * Form holding the text fields
     */
    protected LyForm _form = new LyForm(_parent.getId());
    
    
    /**
     * Builds a LyShowUrl builder.
     * 
     * @param parent Controller that instanciates builder.
     */
    public LyShowUrlBuilder(LyController parent) {
	// _form is initialised after this call returns, using the id of _parent at that time.
	super(parent);
    }

    /**
     * Constructs the LyShowUrl component. It contains an area to simulate the frame and a form to
     * add info
     * 
     * @return The LyArea component
     */
    public LyComponent build() {

	// Creates the area component
	LyArea area = new LyArea();
	area.setId(_parent.getId());
	area.setController(_parent.getId());
	area.setScrolling(LyAreaBase.Scrolling.AUTO);
	
	// Builds the titlebar and sets the components fields
	area.setTitleBar(buildTitleBar());
	
	// A frame is simulated using an area
	LyShowUrlController parent = (LyShowUrlController) _parent;
	LyViewManager viewManager = parent.getViewManager();
	String url = parent.getUrl();
	// A null url leaves the area without a redirect.
	setUrl(url, area);
	_component = area;
	
	// Fields added through setText are kept in _form either way, but they are displayed only when
	// this panel is added.
	if (!viewManager.hasProperty("MANAGE_URL")) {
	    // the form is added only if the view manager does not handle the url
	    area.addPanel(_form);
	}
	
	updateTitleBar();
	
	// Resize
	LyConstraint constraint = new LyConstraint();
	constraint.setFill(LyConstraintBase.Fill.BOTH);
	area.setConstraint(constraint);
	
	return area;
    }
    
    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
	// Does nothing until build() has stored an LyArea in _component.
	if (_component != null && _component instanceof LyArea) {
	    setUrl(url, (LyArea)_component);
	}
    }

    /**
     * this method sets the url in an existing LyArea
     * nothing is redirected if url is null
     */
    public void setUrl(String url, LyArea area) {
	// if we need to redirect
	if ((url != null) && (area != null)) {
	    // set the redirection
	    area.setRedirect(url);   
	}
    }
    
    /**
     * Adds a read-only text field to the form. Non-positive sizes fall back to defaults: nCols 0
     * and nRows -3 give 20 columns and 1 row. The constraint object is shared with the form, so
     * each call replaces the form's constraint.
     */
    public LyText setText(String fieldId, String fieldLabel, String itemLabel, int nCols, int nRows,
	    String format, boolean optional) {
	LyFormField formField = new LyFormField(fieldId);
	LyConstraint constraint = new LyConstraint();
	constraint.setFill(LyConstraintBase.Fill.BOTH);
	constraint.setRemainder(true);
	formField.setConstraint(constraint);
	if (fieldLabel != null) {
	    LyCaption caption = new LyCaption();
	    caption.setLabel(fieldLabel);
	    caption.setColon(true);
	    formField.setCaption(caption);
	}
	LyText text = new LyText();
	text.setNCols((nCols <= 0) ? 20 : nCols);
	text.setNRows((nRows <= 0) ? 1 : nRows);
	text.setFormat(format);
	// Arrows are hidden on every text field while LyText.SHOW_ARROWS is false.
	if (!LyText.SHOW_ARROWS) {
	    text.showArrows(false);
	}
	if (itemLabel != null) {
	    text.setLabel(itemLabel);
	}
	formField.setFieldItem(text);
	formField.setOptional(optional);
	formField.setEditable(false);
	_form.addFormField(formField);

	// add the constraint to the form
	_form.setConstraint(constraint);

	return text;
    }
}
