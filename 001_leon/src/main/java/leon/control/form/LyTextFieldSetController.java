/*
 * Edits a text field and, when the field info is multilingual, keeps one text per language while
 * showing only one at a time. The shared state is _currentLang, the language on display, and
 * _langValues, the texts known per language code. A language switch comes in through actionDemand
 * and goes to changeLang. changeLang saves the displayed text, then looks up or machine-translates
 * the text for the new language and shows it through updateValue. getFinalValue saves the
 * displayed text again and builds the stored value from the whole map.
 */
package leon.control.form;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import leon.app.LyApplication;
import leon.control.LySetController;
import leon.data.LyValue;
import leon.info.LyFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyFormField;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;

/**
 * Champ texte.
 */

public class LyTextFieldSetController
    extends LyFieldSetController {
    public static final String __VERSION = "$Id: LyTextFieldSetController.java 35196 2012-04-11 07:11:24Z devone $";

    /*****************************************************************************************/
    /** CONSTANTES **/
    /*****************************************************************************************/

    public static final String LANG_TOOL = "_langTool";

    /*****************************************************************************************/
    /** CONSTRUCTEUR **/
    /*****************************************************************************************/

    public LyTextFieldSetController(LySetController parent,
                                    LyFieldInfo fieldInfo) {
        super(parent, fieldInfo);

        // _currentLang and _langValues are set only for multilingual fields and stay null
        // otherwise; the language methods below rely on them being set.
        if (((LyTextFieldInfo) _fieldInfo).isMultilingual()) {
            // The first language shown is the session environment's language, the same one
            // changeLang translates from.
            _currentLang = getSession().getEnvironment().getLanguage();
            _langValues = new HashMap<String, String>();
        }
    }

    /*****************************************************************************************/
    /** REPONSE AUX ACTIONS **/
    /*****************************************************************************************/

    public void actionDemand(LyActionDemand demand) {
        if (demand.getType() == 1) {
            String sourceId = demand.getSource().intern();
            // A language tool's source id is LANG_TOOL, "::" and a code, e.g. "_langTool::en"
            // gives the parts "_langTool" and "en" and switches to "en"; the bare "_langTool" has
            // one part and, like other demands, goes to the parent's handling.
            String[] parameters = LyString.stringToList(sourceId, "::");

            if (parameters.length > 1 && parameters[0].equals(LANG_TOOL)) {
                changeLang(parameters[1]);
                return;
            }
        }

        super.actionDemand(demand);
    }

    protected void changeLang(String lang) {
        // The shown text is saved under the language being left before anything changes, so edits
        // made in that language are kept.
        String value = (String) getValue();
        _langValues.put(_currentLang, value);

        LyFormField formField = getFormField();
        LyToolBar toolBar = formField.getToolBar();
        if (toolBar != null) {
            // The language tool, when the form field's tool bar has one, shows the chosen code in
            // upper case, e.g. "en" becomes "EN".
            LyTool tool = (LyTool) toolBar.getComponent(LANG_TOOL);
            if (tool != null) {
                tool.setLabel(lang.toUpperCase());
            }
        }

        String newValue;
        // A language already stored reuses its text; otherwise the session language's text is
        // translated, and if that is missing too the new value stays null.
        if (_langValues.containsKey(lang)) {
            newValue = _langValues.get(lang);

        } else {
            String defaultLang = getSession().getEnvironment().getLanguage();
            newValue = _langValues.get(defaultLang);

            if (newValue != null) {
                newValue = translate(newValue, defaultLang, lang);
            }
        }

        // _currentLang must change before updateValue, which uses it to pick the part to show when
        // the new value holds several languages.
        _currentLang = lang;
        updateValue(newValue, value);
    }

    /*****************************************************************************************/
    /** TRADUCTION DES VALEURS **/
    /*****************************************************************************************/

    protected String translate(String value, String fromLang, String toLang) {
        if (value == null) return null;

        // The fallback result is the source code put before the text, e.g. "fr: Bonjour". It is
        // returned when either resource is missing or any reflective step throws.
        String newValue = fromLang + ": " + value;
        LyEnvironment environment = _parent.getEnvironment();

        // utilise l'API de traduction de Google, chargée par réflexion
        try {
            String referrer = environment.getResource("LY_GOOGLE_HTTP_REFERRER");
            String key = environment.getResource("LY_GOOGLE_API_KEY");

            if (referrer != null && key != null) {
                LyApplication application = _parent.getApplication();
                // The library is loaded by name through the application, so this class compiles
                // without it; a missing class ends in the catch below and gives the fallback.
                Class<?> googleAPIClass = application.loadClass("com.google.api.GoogleAPI");
                Method method = googleAPIClass.getMethod("setHttpReferrer", String.class);

                // The referrer and key go to static setters first. The language codes are then
                // turned into the library's language objects through its static fromString.
                method.invoke(null, referrer);
                method = googleAPIClass.getMethod("setKey", String.class);
                method.invoke(null, key);

                Class<?> languageClass = application.loadClass("com.google.api.translate.Language");
                method = languageClass.getMethod("fromString", String.class);
                Object fromLanguage = method.invoke(null, fromLang);
                Object toLanguage = method.invoke(null, toLang);

                Class<?> translateClass = application.loadClass("com.google.api.translate.Translate");
                // The static DEFAULT field gives the translator on which execute runs with the
                // text and both language objects.
                Field translatorField = translateClass.getDeclaredField("DEFAULT");
                Object defaultTranslator = translatorField.get(null);

                method = translateClass.getMethod("execute", String.class, languageClass, languageClass);
                newValue = (String) method.invoke(
                    defaultTranslator, value, fromLanguage, toLanguage);
            }
        } catch (Exception e) {
            // en cas d'échec, retourne la valeur préfixée par la langue source
            environment.writeException(e);
        }

        return newValue;
    }

    /*****************************************************************************************/
    /**                                INFORMATIONS COMPLEMENTAIRES                         **/
    /*****************************************************************************************/

    public LyValue getFinalValue() {
        if (!((LyTextFieldInfo) _fieldInfo).isMultilingual()) {
            return super.getFinalValue();
        }

        // The shown text may have been edited since the last switch, so it is saved under
        // _currentLang before the value is built from every language.
        String value = (String) getValue();
        _langValues.put(_currentLang, value);

        return _fieldInfo.buildFieldValue(_langValues);
    }

    protected void updateValue(Object newValue,
                               Object oldValue) {
        // Only a string on a multilingual field is split; any other value, including the null
        // changeLang can pass, goes straight to the parent.
        if (newValue instanceof String &&
            ((LyTextFieldInfo) _fieldInfo).isMultilingual()) {
            LyTextFieldInfo textFieldInfo = (LyTextFieldInfo) _fieldInfo;

            LyApplication application = getApplication();
            String[][] languages = application.getSupportedLanguages();
            // With no supported languages the loop is skipped and the whole string is shown as it
            // is.
            int nl = languages == null ? 0 : languages.length;

            String langValues = (String) newValue;
            for (int i = 0; i < nl; ++i) {
                String langValue =
                    textFieldInfo.getLangValue(languages[i][0], langValues);

                // If getLangValue returns the very same string object, the map is left alone for
                // that language; any other result is stored as that language's text.
                if (langValue != langValues) {
                    _langValues.put(languages[i][0], langValue);

                    // The part for the displayed language replaces the combined string as the
                    // value shown.
                    if (languages[i][0].equals(_currentLang)) {
                        newValue = langValue;
                    }
                }
            }

            super.updateValue(newValue, oldValue);

        } else {
            super.updateValue(newValue, oldValue);
        }
    }

    /*****************************************************************************************/
    /** VARIABLES D'INSTANCE **/
    /*****************************************************************************************/

    protected String _currentLang;

    /**
     * Texts per language code, filled by changeLang, updateValue and getFinalValue.
     */
    protected HashMap<String, String> _langValues;
}
