/*
 * Checks that an archived-case selection writes the same bytes as a workcase selection with the
 * same criterion kind, operator and value. The initiator and responsible criteria are each checked
 * this way.
 */
package fr.w4.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import fr.w4.buildtime.basic.TWFTselection;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.io.TWFdataManager;
import fr.w4.io.TWFdataOutputStream;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class TWFTarchivedcaseSelectionTest
{
	@Test
	void archivedCasesByInitiatorAndByResponsibleAreSentAsTheCasesCriteria() throws Exception
	{
		TWFTarchivedcaseSelection byInitiator = new TWFTarchivedcaseSelection();
		byInitiator.addSelection(TWFarchivedcaseCrit.WF_CRIT_INITIATOR, TWFoperator.WF_EQUAL, "alice");
		TWFTworkcaseSelection casesByInitiator = new TWFTworkcaseSelection();
		casesByInitiator.addSelection(TWFworkcaseCrit.WF_CRIT_INITIATOR, TWFoperator.WF_EQUAL, "alice");
		TWFTarchivedcaseSelection byResponsible = new TWFTarchivedcaseSelection();
		byResponsible.addSelection(TWFarchivedcaseCrit.WF_CRIT_RESPONSIBLE, TWFoperator.WF_EQUAL, "alice");
		TWFTworkcaseSelection casesByResponsible = new TWFTworkcaseSelection();
		casesByResponsible.addSelection(TWFworkcaseCrit.WF_CRIT_RESPONSIBLE, TWFoperator.WF_EQUAL, "alice");

		// Workcase bytes come first as the expected value, archived-case bytes as the actual one.
		assertArrayEquals(written(casesByInitiator), written(byInitiator));
		assertArrayEquals(written(casesByResponsible), written(byResponsible));
	}

	/**
	 * Writes a selection into memory and returns its bytes. It passes the selection's runtime
	 * class to write, and gives both compared sides the same stream arguments, so only the
	 * selection itself can make their bytes differ.
	 */
	private static byte[] written(TWFTselection selection) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = new TWFdataOutputStream(TWFdataManager.getDataManager(), bytes, 9986, true);
		selection.write(out, selection.getClass());
		out.close();
		return bytes.toByteArray();
	}
}
