/*
 * Opens a consult action for a CSV source, using the file settings of the CSV table that the
 * enclosing consult shows. The file path, header, begin and end lines, separator and date format
 * are copied from the table onto the source, and then "_metaConsult" is invoked on the source
 * alone.
 */
package eu.w4.ac.tools.metadata.command;

import eu.w4.ac.tools.metadata.src.Csvsource_cls;
import eu.w4.ac.tools.metadata.src.Csvtable_cls;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyConsultController;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class MetadataConsultCommand implements LyProcessActionInterface
{

	/*
	 * Returns null when the class is not csvsource_cls
	 */
	public LyController processAction(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList objects)
	{
		// Any other class id, or a null class info, returns null with no action invoked.
		if (classInfo != null && classInfo.getId().equals("csvsource_cls"))
		{
			// The parent's parent must be a consult controller whose object is a Csvtable_cls;
			// otherwise the cast throws.
			Csvtable_cls table = (Csvtable_cls)((LyConsultController)parent.getParent()).getObject();
			String filePath = table.getCsvtable_file();
			Integer header = table.getCsvtable_fileHeader();
			Integer begin =	table.getCsvtable_fileBegin();
			Integer end =	table.getCsvtable_fileEnd();
			String sep =	table.getCsvtable_fileSep();
			String dateformat = table.getCsvtable_dateformat();
			// The first object must be a Csvsource_cls. The copied settings overwrite whatever
			// that source held before.
			Csvsource_cls source = (Csvsource_cls)objects.getObject(0);
			source.setCsvsource_file(filePath);
			source.setCsvsource_header(header);
			source.setCsvsource_dataBeginLine(begin);
			source.setCsvsource_dataEndLine(end);
			source.setCsvsource_columnSep(sep);
			source.setCsvsource_dateformat(dateformat);
			LyObjectList list = new LySimpleObjectList(source);
			LyAction newAction = session.getApplication().getAction("_metaConsult");
			return session.invokeAction(parent, newAction, source.getClassInfo(), list, true);
		}
		return null;
	}

}
