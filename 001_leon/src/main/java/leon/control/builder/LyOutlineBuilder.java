package leon.control.builder;

import leon.control.LyController;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyTable;

/** This builder constructs an area holding a single table under a title bar.
 *
 */
public class LyOutlineBuilder extends LyAreaBuilder {
  /*
   * Attributes
   */

    /** Version identifier. */
    public static final String __VERSION = "$Id: LyOutlineBuilder.java 31479 2011-06-17 14:10:55Z dev3 $";

  /** The table. */
    protected LyTable _table = null;

  /*
   * Constructors
   */

    /** Constructs an LyOutlineBuilder.
      * @param parentController The controller that created this builder.
      */
    public LyOutlineBuilder(LyController parentController) {
	super(parentController);
    }

  /*
   * Methods
   */

    @Override
    public LyComponent build() {

	LyArea area = new LyArea();
        area.setId(_parent.getId());
	area.setController(_parent.getId());

	area.setTitleBar(buildTitleBar());

	// Set before buildTable and updateTitleBar so they work on this area.
	_component = area;

	buildTable();
	((LyArea) _component).addPanel(_table);

	// The area and the table share one constraint object, so both fill in both directions and a
	// change to one affects the other.
	LyConstraint constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        area.setConstraint(constraint);
        _table.setConstraint(constraint);

	updateTitleBar();

	return area;
    }

    /**
     * Build a table.
     */
    protected void buildTable() {
        _table = new LyTable(_parent.getId() + "_table");
        _table.setController(_parent.getId());
	// The outline table allows no row selection.
	_table.setSelectionMode(LyTable.SelectionMode.NONE);
	_table.setHLines(true);
	_table.setVLines(true);
    }
}
