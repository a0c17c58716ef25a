package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.studio.Classinfo;
import eu.w4.studio.FieldType;
import eu.w4.studio.Fieldinfo;
import eu.w4.studio.Name;
import eu.w4.studio.ProjectDocument;

import java.io.File;
import java.io.IOException;

import leon.app.LySession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;

import org.apache.xmlbeans.XmlOptions;

/**
 * Builds resume.xml in the application's studio save directory, listing every studio class with
 * its ids, per-language names, fields and field types.
 */
public class GenerateXmlResumeFileCommand
{
	private static final String RESUME_XML = "resume.xml";

	/**
	 * Generate the resume xml file describing the studio classes and their fields
	 * 
	 * @param session the current session
	 * @param currentAppli the current application
	 */
	public void generateXmlResumeFile(LySession session, LyObject currentAppli)
	{
		// Retrieve all the studio classes in the application
		LyClassInfo classeCls = session.getApplication().getClassInfo("classinfo_cls");
		LyClassWorkSpace ws = new LyClassWorkSpace(session, classeCls, false);
		// With no classes it returns before touching the disk, so any earlier resume.xml is kept
		// as it was.
		if (ws.getSize() == 0)
		{
			return;
		}

		// Create the xml Project document and add each studio class and their fields
		ProjectDocument doc = ProjectDocument.Factory.newInstance();
		ProjectDocument.Project prj = doc.addNewProject();

		// Reused for each class and field; always holds pairs of [language, name] from getNames.
		String[] labels;
		int size = ws.getSize();
		for (int i = 0; i < size; i++)
		{
			Classinfo_cls classObject = (Classinfo_cls) ws.getObject(i);
			Classinfo classe = prj.addNewClassinfo();

			// Set ID
			classe.setId(classObject.getInfo_id());

			// Set Name(s)
			labels = getNames(session, classObject);
			if (labels != null)
			{
				// Pairs, so two languages give a length of 4 and two Name elements.
				int labelsSize = labels.length / 2;
				for (int j = 0; j < labelsSize; j++)
				{
					Name name = classe.addNewName();
					name.setLanguage(labels[2 * j]);
					name.setStringValue(labels[(2 * j) + 1]);
				}
			}

			// Add fieldInfo
			LyObjectId[] fields = classObject.getClassinfo_fields();
			// A null field list counts as a class with no fields.
			int nbFields = (fields == null) ? 0 : fields.length;
			for (int j = 0; j < nbFields; j++)
			{
				// Retrieve field object. If it does not exist, skip it
				Fieldinfo_cls fieldObject = (Fieldinfo_cls) fields[j].getLogicalObject();
				if (fieldObject == null)
				{
					continue;
				}

				// The element is added before the type is known. A field matching none of the
				// listed classes gets no type.
				Fieldinfo field = classe.addNewFieldinfo();

				// Set ID
				field.setId(fieldObject.getInfo_id());

				// Set Name(s)
				labels = getNames(session, fieldObject);
				if (labels != null)
				{
					int labelsSize = labels.length / 2;
					for (int k = 0; k < labelsSize; k++)
					{
						Name name = field.addNewName();
						name.setLanguage(labels[2 * k]);
						name.setStringValue(labels[(2 * k) + 1]);
					}
				}

				// Set Type
				if (fieldObject instanceof Number_cls)
				{
					field.setType(FieldType.NUMBER);
				}
				else if (fieldObject instanceof Text_cls)
				{
					field.setType(FieldType.TEXT);
				}
				else if (fieldObject instanceof Date_cls)
				{
					field.setType(FieldType.DATE);
				}
				else if (fieldObject instanceof File_cls)
				{
					field.setType(FieldType.FILE);
				}
				else if (fieldObject instanceof Choice_cls)
				{
					field.setType(FieldType.CHOICE);
				}
				else if (fieldObject instanceof Struct_cls)
				{
					field.setType(FieldType.STRUCT);
				}
				else if (fieldObject instanceof Array_cls)
				{
					field.setType(FieldType.ARRAY);
				}
				else if (fieldObject instanceof Relation_cls)
				{
					// Set the relation type and add target(s)
					field.setType(FieldType.RELATION);
					Relation_cls relationObject = (Relation_cls) fieldObject;
					LyObjectId[] targetClasses = relationObject.getRelation_classinfos();
					int nbTargetClasses = (targetClasses == null) ? 0 : targetClasses.length;
					for (int k = 0; k < nbTargetClasses; k++)
					{
						// Targets are written as the ids' toString form.
						field.addTarget(targetClasses[k].toString());
					}
				}
			}
		}

		// Retrieve studio save dir and if it does not exists, create it
		String baseDir = StudioUtils.getStudioSaveDirForApplication(currentAppli);
		File dir = new File(baseDir);
		if (!dir.exists())
		{
			dir.mkdirs();
		}

		// Delete the previous xml file if it already exists
		baseDir += File.separator + RESUME_XML;
		File targetFile = new File(baseDir);
		if (targetFile.exists())
		{
			targetFile.delete();
		}

		try
		{
			// Save document (with pretty print)
			XmlOptions options = new XmlOptions();
			options.setSavePrettyPrint();
			options.setSavePrettyPrintIndent(2);
			doc.save(targetFile, options);
		}
		catch (IOException e)
		{
			// The failure is only reported to the environment. The caller is not told that the
			// file was not written.
			session.getEnvironment().writeException(e);
		}
	}

	/**
	 * Retrieve the name(s) associated with an <code>Objectinfo_cls</code>
	 * 
	 * @param session current session
	 * @param objectinfo the current objectinfo
	 * @return a string array containing language id and associated name (for example [lang1, name for lang1, lang2, name for lang2, ...])
	 */
	protected String[] getNames(LySession session, Objectinfo_cls objectinfo)
	{
		// Names follow the session's current languages, not a fixed list.
		LyObjectId[] languages = SessionBehavior.getCurrentLanguages();
		int size = (languages == null) ? 0 : languages.length;
		String key = objectinfo.getObjectinfo_name();
		// With no languages this is an empty array, never null, so no Name elements are written.
		// For example, [fr, en] gives [fr, nameFr, en, nameEn].
		String[] result = new String[2 * size];
		for (int i = 0; i < size; i++)
		{
			result[2 * i] = languages[i].toName();
			result[(2 * i) + 1] = SessionBehavior.getString(key, languages[i], false);
		}
		return result;
	}
}
