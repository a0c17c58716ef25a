/*
 * Turns a toolkit-neutral LyConstraint into AWT GridBagConstraints, merging it with optional
 * default constraints, and prints constraints for debugging. The static buildConstraint keeps no
 * state. For most numeric properties the value -2 means "copy the default", and other negative
 * values are clamped to 0 or turned into REMAINDER. For enum properties the DEFAULT value plays
 * the same role. The instance wraps one constraint, which it also hands to LySwingObject.
 */
package leon.view.win.swing;

import leon.view.LyConstraint;
import leon.view.graphic.LyGraphicalConstraint;

/**
 * <p>Title: LySwingConstraint</p>
 * <p>Description: Swing class for defining constraint elements</p>
 */

public class LySwingConstraint extends LySwingObject
                               implements LyGraphicalConstraint {
  public static final String __VERSION = "$Id: LySwingConstraint.java 28422 2010-11-03 12:03:38Z devuser $";

  /**
   * Main attributes
   */
  protected LyConstraint _constraint;

  /**
   * Constructor
   * @param constraint leon.view.LyConstraint
   */
  public LySwingConstraint(LyConstraint constraint) {
    // The superclass receives the same constraint object, and the field keeps it typed as
    // LyConstraint for this class.
    super(constraint);
    _constraint = constraint;
  }


  /**
   * Builds the GridBagConstraints for the requested constraint; -2 values take the default ones
   */
  public static java.awt.GridBagConstraints buildConstraint(leon.view.LyComponent    dataNode,
                                                            leon.view.LyConstraint   requestedConstraint,
                                                            java.awt.GridBagConstraints defaultGB) {

    // If no constraint, default will be used
    if (requestedConstraint == null) return defaultGB;

    // A fresh GridBagConstraints starts with the AWT defaults (gridheight 1, fill NONE, anchor
    // CENTER). These defaults survive wherever a branch below leaves a field unset, for example a
    // non-positive row span with no defaults gives gridheight 1.
    java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();

    // position reelle
    if (defaultGB != null) c.gridx = defaultGB.gridx;
    else                   c.gridx = java.awt.GridBagConstraints.RELATIVE;
    // The grid position is never read from the requested constraint. It is copied from the
    // defaults, or set to RELATIVE so GridBagLayout places the cell right after the previous one.
    if (defaultGB != null) c.gridy = defaultGB.gridy;
    else                   c.gridy = java.awt.GridBagConstraints.RELATIVE;

    // colspan
    if (requestedConstraint.isRemainder())
      c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    else if ((defaultGB != null) && (requestedConstraint.getColSpan() == -2))
      c.gridwidth = defaultGB.gridwidth;
    else if (requestedConstraint.getColSpan() < 0)
      c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    else
      c.gridwidth = requestedConstraint.getColSpan();

    // rowspan
    if ((defaultGB != null) && (requestedConstraint.getRowSpan() == -2))
      c.gridheight = defaultGB.gridheight;
    else if (requestedConstraint.getRowSpan() <= 0)
      c.gridheight = (defaultGB != null) ? defaultGB.gridheight : c.gridheight;
    else
      c.gridheight = requestedConstraint.getRowSpan();

    // fill
    switch (requestedConstraint.getFill()) {
    case HORIZONTAL : c.fill = java.awt.GridBagConstraints.HORIZONTAL; break;
    case VERTICAL   : c.fill = java.awt.GridBagConstraints.VERTICAL; break;
    case BOTH       : c.fill = java.awt.GridBagConstraints.BOTH; break;
    // With defaults, DEFAULT copies the parent's fill. Without them, the case has no break and
    // falls through into the NONE branch.
    case DEFAULT    : if (defaultGB != null) {
                         c.fill = defaultGB.fill;
                         break;
                      }
    default         : c.fill   = java.awt.GridBagConstraints.NONE; break;
    }

    // colWeight
    if ((defaultGB != null) && (requestedConstraint.getColWeight() == -2.0))
      c.weightx = defaultGB.weightx;
    else
      c.weightx = requestedConstraint.getColWeight();

    // rowWeight
    if ((defaultGB != null) && (requestedConstraint.getRowWeight() == -2.0))
      c.weighty = defaultGB.weighty;
    else
      c.weighty  = requestedConstraint.getRowWeight();

    // CellPadding
    if ((defaultGB != null) && (requestedConstraint.getCellPadding() == -2)) {
      // A padding of -2 copies both paddings from the defaults when they exist.
      c.ipadx  = defaultGB.ipadx;
      c.ipady  = defaultGB.ipady;
    } else {
      // Otherwise one requested padding feeds both axes, with negatives clamped: -1 gives ipadx =
      // ipady = 0, and 3 gives 3 on both.
      c.ipadx  = java.lang.Math.max(requestedConstraint.getCellPadding(), 0);
      c.ipady  = java.lang.Math.max(requestedConstraint.getCellPadding(), 0);
    }

    // CellSpacing
    if ((defaultGB != null) && (requestedConstraint.getCellSpacing() == -2))
      c.insets = defaultGB.insets;
    else {
      // Spacing becomes equal insets on all four sides, so 4 gives Insets(4,4,4,4). Any negative
      // value, including -2 when there are no defaults, becomes 0.
      int sp = requestedConstraint.getCellSpacing();
      if (sp < 0) sp = 0;
      c.insets = new java.awt.Insets(sp, sp, sp, sp);
    }

    // Alignements
    if ((defaultGB != null) && (requestedConstraint.getHAlign() == leon.view.LyConstraintBase.HAlign.DEFAULT) && (requestedConstraint.getVAlign() == leon.view.LyConstraintBase.VAlign.DEFAULT))
      c.anchor  = defaultGB.anchor;
    else {
      // Traitement nominal
      if (requestedConstraint.getHAlign() == leon.view.LyConstraintBase.HAlign.LEFT) {
        // An explicit horizontal alignment picks the west, centre or east column of the compass,
        // and the vertical alignment picks the row. TOP and DEFAULT both map to the north edge.
        switch (requestedConstraint.getVAlign()) {
        case MIDDLE : c.anchor = java.awt.GridBagConstraints.WEST; break;
        case BOTTOM : c.anchor = java.awt.GridBagConstraints.SOUTHWEST; break;
        default     : c.anchor = java.awt.GridBagConstraints.NORTHWEST; break; // Includes TOP and DEFAULT
        }
      }

      if (requestedConstraint.getHAlign() == leon.view.LyConstraintBase.HAlign.CENTER) {
        switch (requestedConstraint.getVAlign()) {
        case MIDDLE : c.anchor = java.awt.GridBagConstraints.CENTER; break;
        case BOTTOM : c.anchor = java.awt.GridBagConstraints.SOUTH; break;
        default     : c.anchor = java.awt.GridBagConstraints.NORTH; // Includes TOP and DEFAULT
        }
      }

      if (requestedConstraint.getHAlign() == leon.view.LyConstraintBase.HAlign.RIGHT) {
        switch (requestedConstraint.getVAlign()) {
        case MIDDLE : c.anchor = java.awt.GridBagConstraints.EAST; break;
        case BOTTOM : c.anchor = java.awt.GridBagConstraints.SOUTHEAST; break;
        default     : c.anchor = java.awt.GridBagConstraints.NORTHEAST; // Includes TOP and DEFAULT
        }
      }

      // Traitement des alignements horizontaux en DEFAULT
      if ((defaultGB != null) && (requestedConstraint.getHAlign() == leon.view.LyConstraintBase.HAlign.DEFAULT)) {
        // le fils garde le cote horizontal (est ou ouest) du parent, avec sa propre position V
        boolean Eside = (defaultGB.anchor == java.awt.GridBagConstraints.NORTHEAST) ||
                        (defaultGB.anchor == java.awt.GridBagConstraints.EAST) ||
                        (defaultGB.anchor == java.awt.GridBagConstraints.SOUTHEAST);

        // A DEFAULT horizontal alignment inherits only the parent's side. If the parent anchor is
        // EAST and VAlign is BOTTOM, the result is SOUTHEAST. Any anchor not on the east side
        // counts as west, so a CENTER parent with MIDDLE gives WEST.
        switch (requestedConstraint.getVAlign()) {
        case MIDDLE : c.anchor  = Eside ? java.awt.GridBagConstraints.EAST  : java.awt.GridBagConstraints.WEST; break;
        case BOTTOM : c.anchor  = Eside ? java.awt.GridBagConstraints.SOUTHEAST : java.awt.GridBagConstraints.SOUTHWEST; break;
        default     : c.anchor  = Eside ? java.awt.GridBagConstraints.NORTHEAST : java.awt.GridBagConstraints.NORTHWEST; break; // Includes TOP and DEFAULT
        }
      }
    }

    // When HAlign is DEFAULT and no defaults were passed, no branch sets the anchor, so it stays
    // CENTER from the constructor.
    return c;
  }



  /**
   * Prints the given constraints on the standard output
   */
  public static void dump(java.awt.GridBagConstraints c) {
    // A null argument prints a single marker line instead of the fields.
    if (c == null) {
      java.lang.System.out.println("  NULL ");
      return;
    }

    // Fields are printed as raw values, so fill and anchor show the numeric GridBagConstraints
    // constants rather than their names.
    java.lang.System.out.println("  c.gridx       = " + c.gridx);
    java.lang.System.out.println("  c.gridy       = " + c.gridy);
    java.lang.System.out.println("  c.gridwidth   = " + c.gridwidth);
    java.lang.System.out.println("  c.gridheight  = " + c.gridheight);
    java.lang.System.out.println("  c.fill        = " + c.fill);
    java.lang.System.out.println("  c.weightx     = " + c.weightx);
    java.lang.System.out.println("  c.weighty     = " + c.weighty);
    java.lang.System.out.println("  c.ipadx       = " + c.ipadx);
    java.lang.System.out.println("  c.ipady       = " + c.ipady);
    java.lang.System.out.println("  c.insets      = " + c.insets);
    java.lang.System.out.println("  c.anchor      = " + c.anchor);
  }




}
