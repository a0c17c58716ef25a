package eu.w4.ac.tools.metadata;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;

/**
 * Field settings for this meta-model are applied in a chain. completeFieldInfos6 ends by calling
 * completeFieldInfos7, which ends by calling completeFieldInfos8, so each method runs only after
 * the previous one has finished. Each getInfo result is cast to a concrete info type, so a key
 * registered with a different type fails here with a ClassCastException.
 */
public class Metadata extends LyMetaModel {

    /**
     * Configures the csvcolumn, csvdata and csvdatabase fields. It runs from completeFieldInfos6,
     * after the csvtable relations that point back at csvcolumn_table and csvdata_table have
     * already been given their reverse daemons.
     */
    protected void completeFieldInfos7() {
        // This is the forward side of the csvtable_column relation. The LyReverseDaemon set in
        // completeFieldInfos6 refers to this info by key, so renaming the key breaks that pairing.
        LyRelationFieldInfo csvcolumn_table = (LyRelationFieldInfo) getInfo("csvcolumn_table");
        setParent(csvcolumn_table, getInfo("csvcolumn_cls", false));
        setName(csvcolumn_table, "COLUMN_TABLE");
        setBehavior(csvcolumn_table, null);
        // csvdata_table uses the same column name, CSVCOLUMN_TABLE, and the same display name.
        // Changing this binding does not change that one.
        LyFieldBinding csvcolumn_tableBinding = new LyFieldBinding("CSVCOLUMN_TABLE", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_table, csvcolumn_tableBinding);
        setTab(csvcolumn_table, "ID");
        addClassInfo(csvcolumn_table, (LyClassInfo) getInfo("csvtable_cls"), null);
        setAbstract(csvcolumn_table, false);
        setIgnoresContext(csvcolumn_table, false);
        setToolbarDisabled(csvcolumn_table, false);
        setShowAs(csvcolumn_table, LyRelationFieldInfo.ShowAs.DEFAULT);

        // No display name or tab is set for this field in this method.
        LyTextFieldInfo csvcolumn_originalName = (LyTextFieldInfo) getInfo("csvcolumn_originalName");
        setParent(csvcolumn_originalName, getInfo("csvcolumn_cls", false));
        setMarks(csvcolumn_originalName, new int[]{23});
        setBehavior(csvcolumn_originalName, null);
        LyFieldBinding csvcolumn_originalNameBinding = new LyFieldBinding("CSVCOLUMN_ORIGINALNAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_originalName, csvcolumn_originalNameBinding);
        setNCols(csvcolumn_originalName, 40);

        LyChoiceFieldInfo csvcolumn_type = (LyChoiceFieldInfo) getInfo("csvcolumn_type");
        setParent(csvcolumn_type, getInfo("csvcolumn_cls", false));
        setName(csvcolumn_type, "COLUMN_TYPE_STRING_LEON");
        setMarks(csvcolumn_type, new int[]{3, 4, 9, 11, 12, 13, 15, 16, 17, 31});
        setBehavior(csvcolumn_type, null);
        LyFieldBinding csvcolumn_typeBinding = new LyFieldBinding("CSVCOLUMN_TYPE", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_type, csvcolumn_typeBinding);
        setTab(csvcolumn_type, "TYPE");
        // The six options are added in this order, and the option group is added after them. All
        // seven keys must already resolve to choice infos.
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_choice"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_text"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_multiple_text"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_long"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_double"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_date"));
        addChoiceOptionGroup(csvcolumn_type, (LyChoiceOptionGroup) getInfo("_csvcolumn_type.ChoiceOptionGroup1_"));
        setSortBy(csvcolumn_type, 0);

        LyTextFieldInfo csvcolumn_enumValues = (LyTextFieldInfo) getInfo("csvcolumn_enumValues");
        setParent(csvcolumn_enumValues, getInfo("csvcolumn_cls", false));
        setTip(csvcolumn_enumValues, "TIP_COLUMN_STATUS");
        setMarks(csvcolumn_enumValues, new int[]{5, 23});
        setBehavior(csvcolumn_enumValues, null);
        LyFieldBinding csvcolumn_enumValuesBinding = new LyFieldBinding("CSVCOLUMN_ENUMVALUES", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_enumValues, csvcolumn_enumValuesBinding);
        setNCols(csvcolumn_enumValues, 40);

        // Unlike the text fields around it, size and position get no field binding in this method.
        LyNumberFieldInfo csvcolumn_size = (LyNumberFieldInfo) getInfo("csvcolumn_size");
        setParent(csvcolumn_size, getInfo("csvcolumn_cls", false));
        setName(csvcolumn_size, "COLUMN_SIZE");
        setMarks(csvcolumn_size, new int[]{3, 9, 11, 12, 13});
        setBehavior(csvcolumn_size, null);
        setTab(csvcolumn_size, "INFO");
        setDecimals(csvcolumn_size, 0);

        LyNumberFieldInfo csvcolumn_position = (LyNumberFieldInfo) getInfo("csvcolumn_position");
        setParent(csvcolumn_position, getInfo("csvcolumn_cls", false));
        setName(csvcolumn_position, "COLUMN_POSITION");
        setMarks(csvcolumn_position, new int[]{9, 11, 23});
        setBehavior(csvcolumn_position, null);
        setTab(csvcolumn_position, "INFO");
        setDecimals(csvcolumn_position, 0);

        LyTextFieldInfo csvdata_id = (LyTextFieldInfo) getInfo("csvdata_id");
        setParent(csvdata_id, getInfo("csvdata_cls", false));
        setMarks(csvdata_id, new int[]{0, 23});
        setBehavior(csvdata_id, null);
        LyFieldBinding csvdata_idBinding = new LyFieldBinding("CSVDATA_ID", null, null, false, null, null, "DEFAULT");
        setBinding(csvdata_id, csvdata_idBinding);

        LyTextFieldInfo csvdata_name = (LyTextFieldInfo) getInfo("csvdata_name");
        setParent(csvdata_name, getInfo("csvdata_cls", false));
        setName(csvdata_name, "CSVDATA_NAME");
        setMarks(csvdata_name, new int[]{1, 15, 16, 17});
        setBehavior(csvdata_name, null);
        LyFieldBinding csvdata_nameBinding = new LyFieldBinding("CSVDATA_NAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvdata_name, csvdata_nameBinding);

        // This is the forward side of csvtable_data, paired through the LyReverseDaemon in
        // completeFieldInfos6. It points at csvtable_cls, as csvcolumn_table does.
        LyRelationFieldInfo csvdata_table = (LyRelationFieldInfo) getInfo("csvdata_table");
        setParent(csvdata_table, getInfo("csvdata_cls", false));
        setName(csvdata_table, "COLUMN_TABLE");
        setBehavior(csvdata_table, null);
        // This is the same column name used by csvcolumn_table, although this field belongs to
        // csvdata_cls.
        LyFieldBinding csvdata_tableBinding = new LyFieldBinding("CSVCOLUMN_TABLE", null, null, false, null, null, "DEFAULT");
        setBinding(csvdata_table, csvdata_tableBinding);
        addClassInfo(csvdata_table, (LyClassInfo) getInfo("csvtable_cls"), null);
        setAbstract(csvdata_table, false);
        setIgnoresContext(csvdata_table, false);
        setToolbarDisabled(csvdata_table, false);
        setShowAs(csvdata_table, LyRelationFieldInfo.ShowAs.DEFAULT);

        // No binding is set for the content field in this method. Only its rows and columns are
        // sized.
        LyTextFieldInfo csvdata_content = (LyTextFieldInfo) getInfo("csvdata_content");
        setParent(csvdata_content, getInfo("csvdata_cls", false));
        setName(csvdata_content, "NAME_CSVDATA_CONTENT");
        setMarks(csvdata_content, new int[]{3, 4, 5});
        setBehavior(csvdata_content, null);
        setNRows(csvdata_content, 20);
        setNCols(csvdata_content, 100);

        LyTextFieldInfo csvdatabase_id = (LyTextFieldInfo) getInfo("csvdatabase_id");
        setParent(csvdatabase_id, getInfo("csvdatabase_cls", false));
        setName(csvdatabase_id, "BASE_PROJECT_ID");
        setMarks(csvdatabase_id, new int[]{0, 3, 4, 9, 11, 12, 13, 15, 16, 17, 22});
        setBehavior(csvdatabase_id, null);
        // The id field is persisted under the CSVDATABASE_PROJECT_NAME column, so anything reading
        // the stored value must use that column name.
        LyFieldBinding csvdatabase_idBinding = new LyFieldBinding("CSVDATABASE_PROJECT_NAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvdatabase_id, csvdatabase_idBinding);
        setNCols(csvdatabase_id, 40);

        LyTextFieldInfo csvdatabase_name = (LyTextFieldInfo) getInfo("csvdatabase_name");
        setParent(csvdatabase_name, getInfo("csvdatabase_cls", false));
        setName(csvdatabase_name, "BASE_NAME");
        setMarks(csvdatabase_name, new int[]{3, 4, 9, 11, 12, 13, 22});
        setBehavior(csvdatabase_name, null);
        LyFieldBinding csvdatabase_nameBinding = new LyFieldBinding("CSVDATABASE_NAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvdatabase_name, csvdatabase_nameBinding);
        setNCols(csvdatabase_name, 40);

        // This continues the chain. Any settings placed after this call run only after
        // completeFieldInfos8 and everything it calls.
        completeFieldInfos8();
    }


    /**
     * Configures the choice column option field, the baseChooseTable name and the csvtable fields.
     * It ends by handing off to completeFieldInfos7.
     */
    protected void completeFieldInfos6() {
        LyTextFieldInfo choice_column_one_option = (LyTextFieldInfo) getInfo("choice_column_one_option");
        setParent(choice_column_one_option, getInfo("choice_column_option_cls", false));
        setName(choice_column_one_option, "CHOICE_COLUMN_ONE_OPTION");
        setMarks(choice_column_one_option, new int[]{3, 4, 11, 12, 13});
        setBehavior(choice_column_one_option, null);
        LyFieldBinding choice_column_one_optionBinding = new LyFieldBinding("CHOICE_COLUMN_ONE_OPTION", null, null, false, null, null, "DEFAULT");
        setBinding(choice_column_one_option, choice_column_one_optionBinding);
        setTab(choice_column_one_option, "INFO");
        setNCols(choice_column_one_option, 40);

        LyTextFieldInfo baseChooseTable_name = (LyTextFieldInfo) getInfo("baseChooseTable_name");
        setParent(baseChooseTable_name, getInfo("baseChooseTable_cls", false));
        setName(baseChooseTable_name, "BASE_CHOOSE_TABLE_NAME");
        setMarks(baseChooseTable_name, new int[]{0, 1, 3, 4, 9, 11, 12, 13});
        setBehavior(baseChooseTable_name, null);
        // This binds to a column named just NAME, unlike the prefixed column names used by the
        // other fields here.
        LyFieldBinding baseChooseTable_nameBinding = new LyFieldBinding("NAME", null, null, false, null, null, "DEFAULT");
        setBinding(baseChooseTable_name, baseChooseTable_nameBinding);
        setNCols(baseChooseTable_name, 40);

        LyRelationFieldInfo csvtable_source = (LyRelationFieldInfo) getInfo("csvtable_source");
        setParent(csvtable_source, getInfo("csvtable_cls", false));
        setName(csvtable_source, "CSVTABLE_SOURCE");
        setBehavior(csvtable_source, null);
        setTab(csvtable_source, "ID");
        addClassInfo(csvtable_source, (LyClassInfo) getInfo("csvsource_cls"), null);
        setAbstract(csvtable_source, false);
        setIgnoresContext(csvtable_source, false);
        setToolbarDisabled(csvtable_source, false);
        setShowAs(csvtable_source, LyRelationFieldInfo.ShowAs.DEFAULT);

        // This is the reverse side of csvcolumn_table. The target key is looked up here, while
        // that field's own settings are applied later, in completeFieldInfos7.
        LyRelationFieldInfo csvtable_column = (LyRelationFieldInfo) getInfo("csvtable_column");
        setParent(csvtable_column, getInfo("csvtable_cls", false));
        setName(csvtable_column, "CSVTABLE_COLUMN");
        setMarks(csvtable_column, new int[]{14});
        setBehavior(csvtable_column, null);
        setTab(csvtable_column, "INFO");
        addClassInfo(csvtable_column, (LyClassInfo) getInfo("csvcolumn_cls"), null);
        // The daemon pairs this relation with csvcolumn_table. Both must keep pointing at each
        // other's classes, csvcolumn_cls here and csvtable_cls there.
        LyReverseDaemon csvtable_columnDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("csvcolumn_table"));
        setDaemon(csvtable_column, csvtable_columnDaemon);
        setAbstract(csvtable_column, false);
        setIgnoresContext(csvtable_column, false);
        setToolbarDisabled(csvtable_column, false);
        setShowAs(csvtable_column, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyFileFieldInfo csvtable_file = (LyFileFieldInfo) getInfo("csvtable_file");
        setParent(csvtable_file, getInfo("csvtable_cls", false));
        setName(csvtable_file, "NAME_CSVSOURCE_FILE");
        setGroup(csvtable_file, "TAB_CSVSOURCE_SOURCE");
        setTip(csvtable_file, "TIP_CSVSOURCE_FILE");
        setMarks(csvtable_file, new int[]{15, 16, 17});
        setBehavior(csvtable_file, null);
        setTab(csvtable_file, "ID");
        setAttachmentDirectory(csvtable_file, "files");

        // This is the reverse side of csvdata_table, whose settings are applied later, in
        // completeFieldInfos7.
        LyRelationFieldInfo csvtable_data = (LyRelationFieldInfo) getInfo("csvtable_data");
        setParent(csvtable_data, getInfo("csvtable_cls", false));
        setName(csvtable_data, "CSVTABLE_DATA");
        setMarks(csvtable_data, new int[]{14});
        setBehavior(csvtable_data, null);
        setTab(csvtable_data, "INFO");
        addClassInfo(csvtable_data, (LyClassInfo) getInfo("csvdata_cls"), null);
        // The daemon pairs this relation with csvdata_table. If that key or its class changes, the
        // pairing must change with it.
        LyReverseDaemon csvtable_dataDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("csvdata_table"));
        setDaemon(csvtable_data, csvtable_dataDaemon);
        setAbstract(csvtable_data, false);
        setIgnoresContext(csvtable_data, false);
        setToolbarDisabled(csvtable_data, false);
        setShowAs(csvtable_data, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyTextFieldInfo csvtable_records = (LyTextFieldInfo) getInfo("csvtable_records");
        setParent(csvtable_records, getInfo("csvtable_cls", false));
        setName(csvtable_records, "CSVTABLE_RECORDS");
        setMarks(csvtable_records, new int[]{3, 9, 11, 12, 13, 15, 16, 17});
        setBehavior(csvtable_records, null);
        setTab(csvtable_records, "INFO");

        LyTextFieldInfo csvtable_dateformat = (LyTextFieldInfo) getInfo("csvtable_dateformat");
        setParent(csvtable_dateformat, getInfo("csvtable_cls", false));
        setName(csvtable_dateformat, "NAME_CSVSOURCE_DATEFORMAT");
        setTip(csvtable_dateformat, "TIP_CSVSOURCE_DATEFORMAT");
        setMarks(csvtable_dateformat, new int[]{3, 5, 15, 16, 17});
        setBehavior(csvtable_dateformat, null);
        setTab(csvtable_dateformat, "INFO");
        setNCols(csvtable_dateformat, 30);

        // The header, begin, end and separator fields carry the same mark and have no display name
        // or tab. Each is bound to its own CSVTABLE_FILE* column.
        LyNumberFieldInfo csvtable_fileHeader = (LyNumberFieldInfo) getInfo("csvtable_fileHeader");
        setParent(csvtable_fileHeader, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileHeader, new int[]{23});
        setBehavior(csvtable_fileHeader, null);
        LyFieldBinding csvtable_fileHeaderBinding = new LyFieldBinding("CSVTABLE_FILEHEADER", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileHeader, csvtable_fileHeaderBinding);
        setDecimals(csvtable_fileHeader, 0);

        LyNumberFieldInfo csvtable_fileBegin = (LyNumberFieldInfo) getInfo("csvtable_fileBegin");
        setParent(csvtable_fileBegin, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileBegin, new int[]{23});
        setBehavior(csvtable_fileBegin, null);
        LyFieldBinding csvtable_fileBeginBinding = new LyFieldBinding("CSVTABLE_FILEBEGIN", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileBegin, csvtable_fileBeginBinding);
        setDecimals(csvtable_fileBegin, 0);

        LyNumberFieldInfo csvtable_fileEnd = (LyNumberFieldInfo) getInfo("csvtable_fileEnd");
        setParent(csvtable_fileEnd, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileEnd, new int[]{23});
        setBehavior(csvtable_fileEnd, null);
        LyFieldBinding csvtable_fileEndBinding = new LyFieldBinding("CSVTABLE_FILEEND", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileEnd, csvtable_fileEndBinding);
        setDecimals(csvtable_fileEnd, 0);

        LyTextFieldInfo csvtable_fileSep = (LyTextFieldInfo) getInfo("csvtable_fileSep");
        setParent(csvtable_fileSep, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileSep, new int[]{23});
        setBehavior(csvtable_fileSep, null);
        LyFieldBinding csvtable_fileSepBinding = new LyFieldBinding("CSVTABLE_FILESEP", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileSep, csvtable_fileSepBinding);

        // Calling completeFieldInfos7 from anywhere else would also rerun completeFieldInfos8,
        // because the chain continues from there.
        completeFieldInfos7();
    }
}
