/*
 * Routes a rediscover request to a named application action, chosen by the class info id. W4 and
 * CMS models map straight to their own rediscover actions. A CSV table first copies its file
 * settings onto its linked source and rediscovers that source. A CSV source has those settings
 * cleared before "rediscoverCSV" runs. Any other or null class info falls back to "_reconnect".
 * All branches except the CSV table one share the final invokeAction with the original class info
 * and objects.
 */
package eu.w4.ac.tools.metadata.command;

import eu.w4.ac.tools.metadata.src.Csvsource_cls;
import eu.w4.ac.tools.metadata.src.Csvtable_cls;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class MetadataRediscoverCommand implements LyProcessActionInterface
{

	/* (non-Javadoc)
	 * @see leon.app.LyProcessActionInterface#processAction(leon.app.LySession, leon.control.LyController, leon.info.LyAction, leon.info.LyClassInfo, leon.data.LyObjectList)
	 */
	public LyController processAction(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList objects)
	{
		LyAction newAction;
		if(classInfo != null && classInfo.getId().equals("w4model_cls"))
		{
			newAction = session.getApplication().getAction("rediscoverW4Model");
		}
		else if(classInfo != null && classInfo.getId().equals("cms_model_cls"))
		{
			newAction = session.getApplication().getAction("rediscoverCMSModel");
		}
		else if(classInfo != null && classInfo.getId().equals("csvtable_cls"))
		{
			// Only the first object is used; it must be a Csvtable_cls.
			Csvtable_cls table = (Csvtable_cls)objects.getObject(0);
			String filePath = table.getCsvtable_file();
			Integer header = table.getCsvtable_fileHeader();
			Integer begin =	table.getCsvtable_fileBegin();
			Integer end =	table.getCsvtable_fileEnd();
			String sep =	table.getCsvtable_fileSep();
			String dateformat = table.getCsvtable_dateformat();
			// The table's linked source object is changed in place, so the copied settings stay on
			// it after the call.
			Csvsource_cls source = (Csvsource_cls)table.getCsvtable_source().getLogicalObject();
			source.setCsvsource_file(filePath);
			source.setCsvsource_header(header);
			source.setCsvsource_dataBeginLine(begin);
			source.setCsvsource_dataEndLine(end);
			source.setCsvsource_columnSep(sep);
			source.setCsvsource_dateformat(dateformat);

			LyObjectList list = new LySimpleObjectList(source);
			LyAction newAction1 = session.getApplication().getAction("rediscoverCSV");
			// This branch returns at once, so the invoke call at the end is skipped. It passes the
			// source's class info and a one-item list instead of the incoming arguments.
			return session.invokeAction(parent, newAction1, source.getClassInfo(), list, true);
		}
		else if(classInfo != null && classInfo.getId().equals("csvsource_cls"))
		{
			// The first object must be a Csvsource_cls; all six file settings are set to null
			// before the shared invoke below.
			Csvsource_cls source = (Csvsource_cls)objects.getObject(0);
			source.setCsvsource_file(null);
			source.setCsvsource_header(null);
			source.setCsvsource_dataBeginLine(null);
			source.setCsvsource_dataEndLine(null);
			source.setCsvsource_columnSep(null);
			source.setCsvsource_dateformat(null);
			newAction = session.getApplication().getAction("rediscoverCSV");
		}
		else
		{
			// Any other or null class info lands here.
			newAction = session.getApplication().getAction("_reconnect");
		}
		LyController result = session.invokeAction(parent, newAction, classInfo, objects, true);

		return result;
	}
}
