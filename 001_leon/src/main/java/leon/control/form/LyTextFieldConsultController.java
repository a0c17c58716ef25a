/*
 * Shows a text field read-only in a consult form and, for multilingual fields, lets a toolbar tool
 * switch the language shown. The current language starts as the session environment's language. An
 * action demand of type 1 whose source begins with the language tool id calls `changeLang`, which
 * relabels the tool and shows the value again in that language through `updateValue`.
 */
package leon.control.form;

import leon.app.LyApplication;
import leon.control.LyConsultController;
import leon.data.LyValue;
import leon.info.LyTextFieldInfo;
import leon.misc.LyString;
import leon.view.LyFormField;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;

public class LyTextFieldConsultController
  extends LyFieldConsultController
{
  public static final String __VERSION = "$Id: LyTextFieldSetController.java 28422 2010-11-03 12:03:38Z asmith $";
  
  /**
   * Name of the language tool on the toolbar, and also the first part of the demand sources that
   * select a language.
   */
  public static final String LANG_TOOL = "_langTool";
  
  /**
   * The language shown; it stays null for fields that are not multilingual.
   */
  protected String _currentLang;
  
  public LyTextFieldConsultController(LyConsultController parent,
                                   LyTextFieldInfo fieldInfo)
  {
    super(parent,fieldInfo);
    
    if (((LyTextFieldInfo)_fieldInfo).isMultilingual()) {
      _currentLang = getSession().getEnvironment().getLanguage();
    }
  }
  
  public void actionDemand(LyActionDemand demand)
  {
    if (demand.getType() == 1) {
	  String sourceId = demand.getSource().intern();
	  // The source is split on "::", so a source such as "_langTool::en" selects language "en".
	  String[] parameters = LyString.stringToList(sourceId,"::");
	  if (parameters.length>1) {
	    if (parameters[0].equals(LANG_TOOL)) {
	      changeLang(parameters[1]);
	    }
	  }
    }
  }
  
  protected void changeLang(String lang)
  {
    _currentLang = lang;
    LyFormField formField = getFormField();
    LyToolBar toolBar = formField.getToolBar();
    if (toolBar != null) {
      LyTool tool = (LyTool)toolBar.getComponent(LANG_TOOL);
      if (tool != null) {
        // The tool shows the language code in upper case.
        tool.setLabel(lang.toUpperCase());
      }
    }
    
    // MODIFIE LA VALEUR ...
    LyValue value = getFieldValue();
    String stringValue = (String)value.getValue();
    LyTextFieldInfo textFieldInfo = (LyTextFieldInfo)_fieldInfo;
    // The language variant is taken from the current field value, then passed through
    // `updateValue`.
    String newValue = textFieldInfo.getLangValue(lang,stringValue);
    
    updateValue(newValue,value);
  }
  
  protected void updateValue(Object newValue, Object oldValue)
  {
    // Non-string values and fields that are not multilingual go to the superclass unchanged.
    if ((newValue instanceof String) &&
        ((LyTextFieldInfo)_fieldInfo).isMultilingual()) {
      LyTextFieldInfo textFieldInfo = (LyTextFieldInfo)_fieldInfo;
      LyApplication application = getApplication();
      String[][] languages = application.getSupportedLanguages();
      // A null language table gives zero iterations, leaving the value unchanged.
      int languageCount = (languages == null) ? 0 : languages.length;

      String stringValue = (String)newValue;
      for (int i=0; i<languageCount; i++) {
        String langValue = textFieldInfo.getLangValue(languages[i][0],stringValue);
        // A language's variant replaces the value only when it is a different string object and
        // that language is the current one.
        if (langValue != newValue && languages[i][0].equals(_currentLang)) {
          newValue = langValue;
        }
      }
    
      super.updateValue(newValue,oldValue);
      return;
    }
    
    super.updateValue(newValue,oldValue);
  }
}
