/*
 * When the table controller shows a list, adds one extra header after the ones built by the
 * multi-page builder: hidden, not sortable and with an empty label. Otherwise the headers are
 * returned unchanged.
 */
package eu.w4.ac.builder.table;

import leon.control.LyController;
import leon.control.LySimpleTableController;
import leon.control.builder.LyMultiPageTableBuilder;
import leon.view.LyHeader;
import leon.view.LyHeaders;

public class ImportBfStoreTableBuilder extends LyMultiPageTableBuilder {
	public ImportBfStoreTableBuilder(LyController parent) {
		super(parent);
	}

	protected LyHeaders buildHeaders() {
		LySimpleTableController tableController = (LySimpleTableController) _parent;
		LyHeaders headers = super.buildHeaders();
		if (tableController.isDisplayList()) {
			LyHeader header = new LyHeader();
			header.setLabel("");
			header.setHidden(true);
			header.setSortable(false);
			headers.addHeader(header);
		}
		return headers;
	}
}
