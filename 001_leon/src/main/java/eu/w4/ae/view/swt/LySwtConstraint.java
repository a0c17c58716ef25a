/*
 * Converts an LyConstraint model into an SWT GridData for grid layouts. It starts from an optional
 * default GridData and then layers span, alignment, fill and padding from the constraint, in that
 * order. Because fill is applied after alignment, a fill direction overrides any alignment chosen
 * for that direction. dump prints a GridData for inspection, and the abstract class itself only
 * keeps the constraint it wraps.
 */
package eu.w4.ae.view.swt;

import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.graphic.LyGraphicalConstraint;
import leon.view.graphic.LyGraphicalObject;

import org.eclipse.swt.layout.GridData;

public abstract class LySwtConstraint extends LyGraphicalObject implements LyGraphicalConstraint {
  public static final String __VERSION = "$Id: LySwtConstraint.java 36232 2012-07-09 14:24:34Z devuser1 $";

  protected LyConstraint _constraint;

  // PUBLIC METHODS

  /**
   * Returns a GridData representation of the constraint.
   * @param requestedConstraint the constraint to represent
   * @param defaultGridData the default GridData
   * @return the converted GridData
   */
  public static GridData buildConstraint(LyConstraint requestedConstraint,
                                         org.eclipse.swt.layout.GridData defaultGridData) {
    // With no constraint, the default itself is returned, not a copy, and it may be null.
    if (requestedConstraint == null) {
      return defaultGridData;
    }

    GridData gd = new GridData();
    // Grabbing in both directions is the starting point only when there is no default; a default's
    // grab flags replace it just below.
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    if (defaultGridData != null) {
      gd.widthHint = defaultGridData.widthHint;
      gd.heightHint = defaultGridData.heightHint;
      gd.horizontalAlignment = defaultGridData.horizontalAlignment;
      gd.verticalAlignment = defaultGridData.verticalAlignment;
      gd.horizontalSpan = defaultGridData.horizontalSpan;
      gd.verticalSpan = defaultGridData.verticalSpan;
      gd.horizontalIndent = defaultGridData.horizontalIndent;
      gd.verticalIndent = defaultGridData.verticalIndent;
      gd.grabExcessHorizontalSpace = defaultGridData.grabExcessHorizontalSpace;
      gd.grabExcessVerticalSpace = defaultGridData.grabExcessVerticalSpace;

    }

    int colSpan = requestedConstraint.getColSpan();
    int rowSpan = requestedConstraint.getRowSpan();

    // A zero or negative span leaves the default's span, or GridData's own value of 1.
    if (colSpan > 0) {
      gd.horizontalSpan = colSpan;
    }
    if (rowSpan > 0) {
      gd.verticalSpan = rowSpan;
    }
    LyConstraintBase.HAlign hAlign = requestedConstraint.getHAlign();
    // LEFT, like TOP below, does not reset grabbing, so a default that grabs keeps grabbing.
    if (hAlign == LyConstraintBase.HAlign.LEFT) {
      gd.horizontalAlignment = GridData.BEGINNING;
    }
    else if (hAlign == LyConstraintBase.HAlign.CENTER) {
      gd.grabExcessHorizontalSpace = true;
      gd.horizontalAlignment = GridData.CENTER;
    }
    else if (hAlign == LyConstraintBase.HAlign.RIGHT) {
      // RIGHT forces grabbing only for a remainder constraint; otherwise grabbing stays as set
      // above.
      if (requestedConstraint.isRemainder()) {
        gd.grabExcessHorizontalSpace = true;
      }
      gd.horizontalAlignment = GridData.END;
    }
    else {
      // An unset alignment keeps the default's value, or falls back to BEGINNING when there is no
      // default.
      if (defaultGridData == null) {
        gd.horizontalAlignment = GridData.BEGINNING;
      }
    }

    LyConstraintBase.VAlign vAlign = requestedConstraint.getVAlign();
    if (vAlign == LyConstraintBase.VAlign.BOTTOM) {
      gd.grabExcessVerticalSpace = true;
      gd.verticalAlignment = GridData.END;
    }
    else if (vAlign == LyConstraintBase.VAlign.MIDDLE) {
      gd.grabExcessVerticalSpace = true;
      gd.verticalAlignment = GridData.CENTER;
    }
    else if (vAlign == LyConstraintBase.VAlign.TOP) {
      gd.verticalAlignment = GridData.BEGINNING;
    }
    else {
      if (defaultGridData == null) {
        gd.verticalAlignment = GridData.BEGINNING;
      }
    }

    LyConstraintBase.Fill fill = requestedConstraint.getFill();
    // Example: hAlign RIGHT with fill HORIZONTAL ends as FILL with horizontal grabbing, because
    // these lines run after the alignment ones.
    if (fill == LyConstraintBase.Fill.BOTH) {
      gd.horizontalAlignment = GridData.FILL;
      gd.verticalAlignment = GridData.FILL;
      gd.grabExcessHorizontalSpace = true;
      gd.grabExcessVerticalSpace = true;
    }
    else if (fill == LyConstraintBase.Fill.HORIZONTAL) {
      gd.horizontalAlignment = GridData.FILL;
      gd.grabExcessHorizontalSpace = true;
    }
    else if (fill == LyConstraintBase.Fill.VERTICAL) {
      gd.verticalAlignment = GridData.FILL;
      gd.grabExcessVerticalSpace = true;
    }

    // -2 means the padding is not set
    if (requestedConstraint.getCellPadding() != -2) {
      gd.horizontalIndent = requestedConstraint.getCellPadding();
      gd.verticalIndent = requestedConstraint.getCellPadding();
    }
    // Side paddings override the shared cell padding: cellPadding 4 with leftPadding 10 gives
    // horizontalIndent 10 and verticalIndent 4.
    if (requestedConstraint.getLeftPadding() != -2) {
      gd.horizontalIndent = requestedConstraint.getLeftPadding();
    }
    if (requestedConstraint.getTopPadding() != -2) {
      gd.verticalIndent = requestedConstraint.getTopPadding();
    }
    return gd;
  }

  /**
   * Prints to standard output; a null argument prints nothing.
   */
  public static void dump(GridData gd){
    if(gd == null){
      return;
    }
      System.out.println("  gd.widthHint = " + gd.widthHint);
      System.out.println("  gd.heightHint\t= " + gd.heightHint);
      System.out.println("  gd.horizontalAlignment = " +gd.horizontalAlignment);
      System.out.println("  gd.verticalAlignment = " +gd.verticalAlignment);
      System.out.println("  gd.horizontalSpan = " +gd.horizontalSpan);
      System.out.println("  gd.verticalSpan = " +gd.verticalSpan);
      System.out.println("  gd.horizontalIndent = " +gd.horizontalIndent);
      System.out.println("  gd.grabExcessHorizontalSpace = " +gd.grabExcessHorizontalSpace);
      System.out.println("  gd.grabExcessVerticalSpace = " +gd.grabExcessVerticalSpace);
  }

  // PROTECTED CONSTRUCTORS

  protected LySwtConstraint(LyConstraint constraint) {
    // Only subclasses can wrap a constraint; the static helpers need no instance.
    super(constraint);
    this._constraint = constraint;
  }
}
