/*
 * Adds nothing of its own: all building comes from LyFieldSetBuilder, and the constructor only
 * passes the parent controller on.
 */
package leon.control.form.builder;

import leon.control.LyController;

/**
 * Construction d'un champ composite (struct) en creation
 */

public class LyFieldCreateBuilder
    extends LyFieldSetBuilder {
    public static final String __VERSION = "$Id: LyFieldCreateBuilder.java 29006 2010-12-23 17:44:46Z devthree $";

    public LyFieldCreateBuilder(LyController parent) {
        super(parent);
    }
}
