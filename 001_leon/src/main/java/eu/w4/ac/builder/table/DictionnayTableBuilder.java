/*
 * Relation table builder that adds nothing to SetRelationTableBuilder's layout.
 */
package eu.w4.ac.builder.table;

import leon.control.LyController;

public class DictionnayTableBuilder extends SetRelationTableBuilder {
	public DictionnayTableBuilder(LyController parent) {
		super(parent);
	}
}
