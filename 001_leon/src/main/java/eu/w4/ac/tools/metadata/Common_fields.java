package eu.w4.ac.tools.metadata;

import leon.app.LyApplication;
import leon.info.LyDateFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.info.LyTextFieldInfo;

/**
 * Fields shared by the discovered tables and columns: generated id, name, binding and remarks, and
 * the dates of the last discovery and comparison. It is created and completed by Metadata, in the
 * same application, before Metadata's own infos.
 */
public class Common_fields extends LyMetaModel
{
  public Common_fields(LyApplication application)
  {
    _application = application;
  }

  @Override
  protected void createInfos()
  {
    newProject("Common_fields", null, null, null, null);
    newTextFieldInfo("gen_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_bind", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_info", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_modif", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_remarks", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newDateFieldInfo("gen_update_date", null, null, LyDateFieldInfo.Type.DATE_TIME, false);
    newDateFieldInfo("gen_compare_date", null, null, LyDateFieldInfo.Type.DATE_TIME, false);
  }

  @Override
  protected void completeInfos()
  {
    completeProjects();
  }

  /**
   * Puts the Common_fields project, with its infos, in the metadata project.
   */
  protected void completeProjects()
  {
    LyProject _Common_fields = (LyProject)getInfo("Common_fields");
    setParent(_Common_fields, getInfo("metadata", false));
    addInfo(_Common_fields, getInfo("gen_id"));
    addInfo(_Common_fields, getInfo("gen_name"));
    addInfo(_Common_fields, getInfo("gen_bind"));
    addInfo(_Common_fields, getInfo("gen_info"));
    addInfo(_Common_fields, getInfo("gen_modif"));
    addInfo(_Common_fields, getInfo("gen_remarks"));
    addInfo(_Common_fields, getInfo("gen_update_date"));
    addInfo(_Common_fields, getInfo("gen_compare_date"));
  }
}
