package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoCharType;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRegExp;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

public class Studio extends LyMetaModel {



    // Sets up the store application fields and the binding id field, then hands off to the next setup step.
    protected void completeFieldInfos5() {
        // The cast must match the info type registered under this id. If it does not, a
        // ClassCastException stops this step and every step chained after it.
        LyTextFieldInfo _bfstore_application_name = (LyTextFieldInfo) getInfo("bfstore_application_name");
        setParent(_bfstore_application_name, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_name, "W4_STORE_APPLICATION_NAME");
        setMarks(_bfstore_application_name, new int[] { 1, 4, 9, 11, 12, 13, 15, 16, 17, 22 });
        setBehavior(_bfstore_application_name, null);
        setTab(_bfstore_application_name, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        LyFileFieldInfo _bfstore_application_icon = (LyFileFieldInfo) getInfo("bfstore_application_icon");
        setParent(_bfstore_application_icon, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_icon, "W4_STORE_APPLICATION_ICON");
        setMarks(_bfstore_application_icon, new int[] { 4, 5, 9, 11, 12, 13, 22 });
        setBehavior(_bfstore_application_icon, null);
        setTab(_bfstore_application_icon, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        setNRows(_bfstore_application_icon, 40);
        // Icon, documentation and the three screenshots all use the same "files" attachment
        // directory.
        setAttachmentDirectory(_bfstore_application_icon, "files");
        LyChoiceFieldInfo _bfstore_application_online = (LyChoiceFieldInfo) getInfo("bfstore_application_online");
        setParent(_bfstore_application_online, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_online, "W4_STORE_APPLICATION_ONLINE");
        setMarks(_bfstore_application_online, new int[] { 2, 10, 11, 12, 23, 31 });
        setBehavior(_bfstore_application_online, null);
        setTab(_bfstore_application_online, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        // Both options are attached before the group and before the sort setting.
        addChoiceOption(_bfstore_application_online, (LyChoiceOption) getInfo("bfstore_application_online.no"));
        addChoiceOption(_bfstore_application_online, (LyChoiceOption) getInfo("bfstore_application_online.yes"));
        // The option ids reuse the field id as a prefix, and the group id wraps it in underscores
        // with a numbered suffix. The regexp and char type ids below follow the same pattern, so
        // renaming a field id means renaming these lookups too.
        addChoiceOptionGroup(_bfstore_application_online, (LyChoiceOptionGroup) getInfo("_bfstore_application_online.ChoiceOptionGroup1_"));
        setSortBy(_bfstore_application_online, 0);
        LyTextFieldInfo _bfstore_application_creator = (LyTextFieldInfo) getInfo("bfstore_application_creator");
        setParent(_bfstore_application_creator, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_creator, "W4_STORE_APPLICATION_CREATOR");
        setMarks(_bfstore_application_creator, new int[] { 9, 11, 12, 13, 22 });
        setBehavior(_bfstore_application_creator, null);
        setTab(_bfstore_application_creator, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        LyTextFieldInfo _bfstore_application_company = (LyTextFieldInfo) getInfo("bfstore_application_company");
        setParent(_bfstore_application_company, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_company, "W4_STORE_APPLICATION_COMPANY");
        setMarks(_bfstore_application_company, new int[] { 4, 5, 9, 11, 12, 13, 22 });
        setBehavior(_bfstore_application_company, null);
        setTab(_bfstore_application_company, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        LyTextFieldInfo _bfstore_application_website = (LyTextFieldInfo) getInfo("bfstore_application_website");
        setParent(_bfstore_application_website, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_website, "W4_STORE_APPLICATION_WEBSITE");
        setMarks(_bfstore_application_website, new int[] { 4, 5 });
        setBehavior(_bfstore_application_website, null);
        setTab(_bfstore_application_website, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        // Website and mail each take their own regexp, looked up by an id built from the field id.
        setRegExp(_bfstore_application_website, (LyRegExp) getInfo("_bfstore_application_website.RegExp1_"));
        LyTextFieldInfo _bfstore_application_mail = (LyTextFieldInfo) getInfo("bfstore_application_mail");
        setParent(_bfstore_application_mail, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_mail, "W4_STORE_APPLICATION_MAIL");
        setMarks(_bfstore_application_mail, new int[] { 4, 5 });
        setBehavior(_bfstore_application_mail, null);
        setTab(_bfstore_application_mail, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        setNCols(_bfstore_application_mail, 40);
        setRegExp(_bfstore_application_mail, (LyRegExp) getInfo("_bfstore_application_mail.RegExp1_"));
        LyTextFieldInfo _bfstore_application_version = (LyTextFieldInfo) getInfo("bfstore_application_version");
        setParent(_bfstore_application_version, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_version, "W4_STORE_APPLICATION_VERSION");
        // Version takes mark 23 alone, the same single mark as the file list fields.
        setMarks(_bfstore_application_version, new int[] { 23 });
        setBehavior(_bfstore_application_version, null);
        setTab(_bfstore_application_version, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        LyDateFieldInfo _bfstore_application_creation_date = (LyDateFieldInfo) getInfo("bfstore_application_creation_date");
        setParent(_bfstore_application_creation_date, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_creation_date, "W4_STORE_APPLICATION_CREATION_DATE");
        setMarks(_bfstore_application_creation_date, new int[] { 9, 11, 12, 13, 22 });
        setBehavior(_bfstore_application_creation_date, null);
        setTab(_bfstore_application_creation_date, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        LyDateFieldInfo _bfstore_application_last_publication_date = (LyDateFieldInfo) getInfo("bfstore_application_last_publication_date");
        setParent(_bfstore_application_last_publication_date, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_last_publication_date, "W4_STORE_APPLICATION_LAST_PUBLICATION_DATE");
        setMarks(_bfstore_application_last_publication_date, new int[] { 9, 11, 12, 13, 22 });
        setBehavior(_bfstore_application_last_publication_date, null);
        setTab(_bfstore_application_last_publication_date, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        // Product name and comments are the only fields in these steps with no setMarks call.
        LyTextFieldInfo _bfstore_application_product_name = (LyTextFieldInfo) getInfo("bfstore_application_product_name");
        setParent(_bfstore_application_product_name, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_product_name, "W4_STORE_APPLICATION_PRODUCT_NAME");
        setBehavior(_bfstore_application_product_name, null);
        setTab(_bfstore_application_product_name, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        LyTextFieldInfo _bfstore_application_product_version = (LyTextFieldInfo) getInfo("bfstore_application_product_version");
        setParent(_bfstore_application_product_version, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_product_version, "W4_STORE_APPLICATION_PRODUCT_VERSION");
        setMarks(_bfstore_application_product_version, new int[] { 9, 11, 12, 13, 22 });
        setBehavior(_bfstore_application_product_version, null);
        setTab(_bfstore_application_product_version, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        LyTextFieldInfo _bfstore_application_description = (LyTextFieldInfo) getInfo("bfstore_application_description");
        setParent(_bfstore_application_description, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_description, "W4_STORE_APPLICATION_DESCRIPTION");
        setMarks(_bfstore_application_description, new int[] { 4, 5 });
        setBehavior(_bfstore_application_description, null);
        setTab(_bfstore_application_description, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        setNRows(_bfstore_application_description, 8);
        setNCols(_bfstore_application_description, 80);
        LyTextFieldInfo _bfstore_application_keywords = (LyTextFieldInfo) getInfo("bfstore_application_keywords");
        setParent(_bfstore_application_keywords, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_keywords, "W4_STORE_APPLICATION_KEYWORDS");
        setTip(_bfstore_application_keywords, "W4_STORE_APPLICATION_KEYWORDS_TIP");
        setMarks(_bfstore_application_keywords, new int[] { 4, 5 });
        setBehavior(_bfstore_application_keywords, null);
        setTab(_bfstore_application_keywords, "W4_STORE_APPLICATION_TAB_GENERAL_DATA");
        setNCols(_bfstore_application_keywords, 60);
        // Keywords is the only field here given a char type.
        addCharType(_bfstore_application_keywords, (LyInfoCharType) getInfo("_bfstore_application_keywords.InfoCharType1_"));
        LyTextFieldInfo _bfstore_application_prerequisite = (LyTextFieldInfo) getInfo("bfstore_application_prerequisite");
        setParent(_bfstore_application_prerequisite, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_prerequisite, "W4_STORE_APPLICATION_PREREQUISITE");
        setMarks(_bfstore_application_prerequisite, new int[] { 4, 5 });
        setBehavior(_bfstore_application_prerequisite, null);
        // From here on the fields go to the documentation, appreciation, screenshots and files
        // tabs instead of general data.
        setTab(_bfstore_application_prerequisite, "W4_STORE_APPLICATION_TAB_DOCUMENTATION");
        setNRows(_bfstore_application_prerequisite, 8);
        setNCols(_bfstore_application_prerequisite, 40);

        // Setup continues in the next step; lines placed after this call run only once
        // completeFieldInfos6 and everything it chains to have finished.
        completeFieldInfos6();
    }
    protected void completeFieldInfos6() {

        LyTextFieldInfo _bfstore_application_license = (LyTextFieldInfo) getInfo("bfstore_application_license");
        setParent(_bfstore_application_license, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_license, "W4_STORE_APPLICATION_LICENSE");
        setMarks(_bfstore_application_license, new int[] { 4, 5 });
        setBehavior(_bfstore_application_license, null);
        setTab(_bfstore_application_license, "W4_STORE_APPLICATION_TAB_DOCUMENTATION");
        setNRows(_bfstore_application_license, 16);
        setNCols(_bfstore_application_license, 40);
        LyFileFieldInfo _bfstore_application_documentation = (LyFileFieldInfo) getInfo("bfstore_application_documentation");
        setParent(_bfstore_application_documentation, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_documentation, "W4_STORE_APPLICATION_DOCUMENTATION");
        setMarks(_bfstore_application_documentation, new int[] { 4, 5 });
        setBehavior(_bfstore_application_documentation, null);
        setTab(_bfstore_application_documentation, "W4_STORE_APPLICATION_TAB_DOCUMENTATION");
        setAttachmentDirectory(_bfstore_application_documentation, "files");
        LyNumberFieldInfo _bfstore_application_notation = (LyNumberFieldInfo) getInfo("bfstore_application_notation");
        setParent(_bfstore_application_notation, getInfo("bfstoreApplication_cls", false));
        // The name key says AVERAGE_NOTATION, although the field id is only
        // bfstore_application_notation.
        setName(_bfstore_application_notation, "W4_STORE_APPLICATION_AVERAGE_NOTATION");
        setMarks(_bfstore_application_notation, new int[] { 5 });
        setBehavior(_bfstore_application_notation, null);
        setTab(_bfstore_application_notation, "W4_STORE_APPLICATION_TAB_APPRECIATION");
        // One decimal keeps averages such as 4.5 from being shown as a whole number.
        setDecimals(_bfstore_application_notation, 1);
        LyTextFieldInfo _bfstore_application_comments = (LyTextFieldInfo) getInfo("bfstore_application_comments");
        setParent(_bfstore_application_comments, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_comments, "W4_STORE_APPLICATION_COMMENTS");
        setBehavior(_bfstore_application_comments, null);
        setTab(_bfstore_application_comments, "W4_STORE_APPLICATION_TAB_APPRECIATION");
        // Comments is the largest text area, at 20 rows by 80 columns; license follows with 16 by
        // 40.
        setNRows(_bfstore_application_comments, 20);
        setNCols(_bfstore_application_comments, 80);
        LyFileFieldInfo _bfstore_application_screenshot1 = (LyFileFieldInfo) getInfo("bfstore_application_screenshot1");
        setParent(_bfstore_application_screenshot1, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_screenshot1, "W4_STORE_APPLICATION_SCREENSHOT1");
        // HIDE_IF_NULL is looked up by name through LyFieldInfo.getMark, while the other marks are
        // plain numbers. All three screenshot fields get the same three marks.
        setMarks(_bfstore_application_screenshot1, new int[] { 4, 5, LyFieldInfo.getMark("HIDE_IF_NULL", true) });
        setBehavior(_bfstore_application_screenshot1, null);
        setTab(_bfstore_application_screenshot1, "W4_STORE_APPLICATION_TAB_SCREENSHOTS");
        // All three screenshots use 450 columns, far wider than any text field here.
        setNCols(_bfstore_application_screenshot1, 450);
        setAttachmentDirectory(_bfstore_application_screenshot1, "files");
        LyFileFieldInfo _bfstore_application_screenshot2 = (LyFileFieldInfo) getInfo("bfstore_application_screenshot2");
        setParent(_bfstore_application_screenshot2, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_screenshot2, "W4_STORE_APPLICATION_SCREENSHOT2");
        setMarks(_bfstore_application_screenshot2, new int[] { 4, 5, LyFieldInfo.getMark("HIDE_IF_NULL", true) });
        setBehavior(_bfstore_application_screenshot2, null);
        setTab(_bfstore_application_screenshot2, "W4_STORE_APPLICATION_TAB_SCREENSHOTS");
        setNCols(_bfstore_application_screenshot2, 450);
        setAttachmentDirectory(_bfstore_application_screenshot2, "files");
        LyFileFieldInfo _bfstore_application_screenshot3 = (LyFileFieldInfo) getInfo("bfstore_application_screenshot3");
        setParent(_bfstore_application_screenshot3, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_screenshot3, "W4_STORE_APPLICATION_SCREENSHOT3");
        setMarks(_bfstore_application_screenshot3, new int[] { 4, 5, LyFieldInfo.getMark("HIDE_IF_NULL", true) });
        setBehavior(_bfstore_application_screenshot3, null);
        setTab(_bfstore_application_screenshot3, "W4_STORE_APPLICATION_TAB_SCREENSHOTS");
        setNCols(_bfstore_application_screenshot3, 450);
        setAttachmentDirectory(_bfstore_application_screenshot3, "files");
        // The four file list fields share one shape: mark 23 alone, 6 rows and 40 columns. Classes
        // differs only in having 10 rows.
        LyTextFieldInfo _bfstore_application_properties_files = (LyTextFieldInfo) getInfo("bfstore_application_properties_files");
        setParent(_bfstore_application_properties_files, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_properties_files, "W4_STORE_APPLICATION_PROPERTIES_FILES");
        setMarks(_bfstore_application_properties_files, new int[] { 23 });
        setBehavior(_bfstore_application_properties_files, null);
        setTab(_bfstore_application_properties_files, "W4_STORE_APPLICATION_TAB_FILES");
        setNRows(_bfstore_application_properties_files, 6);
        setNCols(_bfstore_application_properties_files, 40);
        LyTextFieldInfo _bfstore_application_libraries_files = (LyTextFieldInfo) getInfo("bfstore_application_libraries_files");
        setParent(_bfstore_application_libraries_files, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_libraries_files, "W4_STORE_APPLICATION_LIBRARIES_FILES");
        setMarks(_bfstore_application_libraries_files, new int[] { 23 });
        setBehavior(_bfstore_application_libraries_files, null);
        setTab(_bfstore_application_libraries_files, "W4_STORE_APPLICATION_TAB_FILES");
        setNRows(_bfstore_application_libraries_files, 6);
        setNCols(_bfstore_application_libraries_files, 40);
        LyTextFieldInfo _bfstore_application_java_files = (LyTextFieldInfo) getInfo("bfstore_application_java_files");
        setParent(_bfstore_application_java_files, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_java_files, "W4_STORE_APPLICATION_JAVA_FILES");
        setMarks(_bfstore_application_java_files, new int[] { 23 });
        setBehavior(_bfstore_application_java_files, null);
        setTab(_bfstore_application_java_files, "W4_STORE_APPLICATION_TAB_FILES");
        setNRows(_bfstore_application_java_files, 6);
        setNCols(_bfstore_application_java_files, 40);
        LyTextFieldInfo _bfstore_application_other_files = (LyTextFieldInfo) getInfo("bfstore_application_other_files");
        setParent(_bfstore_application_other_files, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_other_files, "W4_STORE_APPLICATION_OTHER_FILES");
        setMarks(_bfstore_application_other_files, new int[] { 23 });
        setBehavior(_bfstore_application_other_files, null);
        setTab(_bfstore_application_other_files, "W4_STORE_APPLICATION_TAB_FILES");
        setNRows(_bfstore_application_other_files, 6);
        setNCols(_bfstore_application_other_files, 40);
        LyTextFieldInfo _bfstore_application_classes = (LyTextFieldInfo) getInfo("bfstore_application_classes");
        setParent(_bfstore_application_classes, getInfo("bfstoreApplication_cls", false));
        setName(_bfstore_application_classes, "W4_STORE_APPLICATION_CLASSES");
        setMarks(_bfstore_application_classes, new int[] { 23 });
        setBehavior(_bfstore_application_classes, null);
        setTab(_bfstore_application_classes, "W4_STORE_APPLICATION_TAB_FILES");
        setNRows(_bfstore_application_classes, 10);
        setNCols(_bfstore_application_classes, 40);
        LyNumberFieldInfo _binding_id = (LyNumberFieldInfo) getInfo("binding_id");
        // This is the only field in these steps whose parent is "binding_cls"; all the others hang
        // off "bfstoreApplication_cls".
        setParent(_binding_id, getInfo("binding_cls", false));
        // Every other field here gets an upper-case key such as W4_STORE_APPLICATION_VERSION as
        // its name, but this one gets the plain phrase "internal id".
        setName(_binding_id, "internal id");
        setMarks(_binding_id, new int[] { 0, 20, 23 });
        setBehavior(_binding_id, null);
        // The id field is bound by the name "hashCode" with the "DEFAULT" key, and the remaining
        // constructor arguments are null or false. The binding is built before setBinding, so it
        // is fully formed when attached.
        LyFieldBinding bindingOfId = new LyFieldBinding("hashCode", null, null, false, null, null, "DEFAULT");
        setBinding(_binding_id, bindingOfId);
        // Zero decimals keep the id a whole number, unlike notation, which keeps one.
        setDecimals(_binding_id, 0);

        // The chain continues from here, so anything added below this call runs only after every
        // later step has returned. A subclass overriding this method without making the call cuts
        // off the rest of the setup.
        completeFieldInfos7();
    }

}
