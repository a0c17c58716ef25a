package leon.control.builder;

import leon.control.LyController;
import leon.control.LyMultiPageTableController;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LySelectBar;
import leon.view.LySelectItem;

/** This builder constructs a multi page table, a table displaying its elements
  * in several pages.
  *
  */
public class LyMultiPageTableBuilder extends LyTableBuilder {
  /*
   * Attributes
   */

    /** Version identifier. */
    public static final String __VERSION = "$Id: LyMultiPageTableBuilder.java 29563 2011-02-10 15:16:32Z dev3 $";

  /*
   * Constructors
   */

    /** Constructs a LyMultiPageTableBuilder.
      * @param parentController The controller that created this builder.
      */
    public LyMultiPageTableBuilder(LyController parentController) {
	super(parentController);
    }

  /*
   * Methods
   */

    @Override
    public LyComponent build() {
	
	LyArea area = (LyArea) super.build();

	// no select bar when the table is not paginated
	LyMultiPageTableController multiPageController = (LyMultiPageTableController)_parent;
	// Without pagination the plain table area is returned with no select bar.
	if ( !multiPageController.isPaginated() )
	    return area;

	area.setSelectBar(buildSelectBar());
	
	return area;
    }


    protected LySelectBar buildSelectBar() {
        LySelectBar selectBar  = new LySelectBar(_parent.getId() + "_selectBar");
        // The item key uses the zero-based page index; the shown text is one-based.
        LySelectItem firstItem = new LySelectItem(LyMultiPageTableController.SELECT_PAGE + "0", "1");
        selectBar.setController(_parent.getId());
        selectBar.addSelectItem(firstItem);
	LyMultiPageTableController controller = (LyMultiPageTableController)_parent;
	// When the page count is not shown, the bar is limited to 10 items.
	if ( !controller.isDisplayPagesNumber() )
	    selectBar.setItemCount(10);

	LyFormField viewLimit = buildSelectViewLimitField();
	if ( viewLimit != null )
	    selectBar.setFormField(viewLimit);

        return selectBar;
    }

    @Override
    protected boolean addTopToolbarViewLimitField() {
	// The view limit field goes into the select bar, so it is kept out of the top toolbar.
	return false;
    }

}
