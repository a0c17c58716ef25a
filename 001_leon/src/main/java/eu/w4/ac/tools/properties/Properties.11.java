package eu.w4.ac.tools.properties;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyFilterExpression;
import leon.info.LyObjectInfo;

/**
 * Fills in the properties project on top of LyMetaModel. It sets up the field infos, the
 * langTableMultiSelection filter, the parents of the locations, and the project's members. Infos
 * are looked up by id, so every id used here must already be registered with the matching type.
 */
public class Properties
  extends leon.info.LyMetaModel
{

  /**
   * Sets parent, name, marks, binding and display settings for the file and image value fields and
   * the lang_name choice field, then continues in completeFieldInfos2.
   */
  protected void completeFieldInfos1()
  {
    // ============ FILE field property_file_value ============
    leon.info.LyFileFieldInfo _property_file_value = (leon.info.LyFileFieldInfo) getInfo("property_file_value");
    setParent(_property_file_value, getInfo("files_cls", false));
    setName(_property_file_value, "ATTR_PROPERTY_VALUE");
    // Marks are passed as raw ints here, while the image and text fields below append named marks
    // resolved through getMark(..., true) after their numeric ones.
    setMarks(_property_file_value, new int[] { 3,4,9,11,12,13,22 });
    setBehavior(_property_file_value, null);
    {
      // The file, image, messages and strings value fields all bind to "value" with the same
      // arguments and share the name ATTR_PROPERTY_VALUE. They differ only by parent class, so a
      // change to one binding usually applies to the others.
      leon.info.binding.LyFieldBinding _property_file_valueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_property_file_value,_property_file_valueBinding);
    }
    setTab(_property_file_value,"TAB_ENTITY");
    // The lang_flag field uses the same "files" attachment directory.
    setAttachmentDirectory(_property_file_value,"files");

    // ============ TEXT field property_image_value ============
    leon.info.LyTextFieldInfo _property_image_value = (leon.info.LyTextFieldInfo) getInfo("property_image_value");
    setParent(_property_image_value, getInfo("images_cls", false));
    ((LyObjectInfo) getInfo("property_svalue")).load();
    setName(_property_image_value, "ATTR_PROPERTY_VALUE");
    setGroup(_property_image_value, "TAB_ENTITY");
    setMarks(_property_image_value, new int[] { 3,4,5,9,11,12,13,22,leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true),leon.info.LyFieldInfo.getMark("MARK_CHOOSE_STRING", true) });
    setBehavior(_property_image_value, null);
    {
      leon.info.binding.LyFieldBinding _property_image_valueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_property_image_value,_property_image_valueBinding);
    }
    setNCols(_property_image_value,40);
    {
      // The image field carries two beans: the viewer is registered for CONSULT and the selector
      // for EDIT. Both classes are named by string, so a rename of either class is not caught at
      // compile time.
      leon.info.misc.LyFieldBean _property_image_valueBean0 = new leon.info.misc.LyFieldBean("eu.w4.ac.tools.properties.bean.ImageViewerBean",leon.info.misc.LyFieldBean.Type.CONSULT);
      addBean(_property_image_value,_property_image_valueBean0);
    }
    {
      leon.info.misc.LyFieldBean _property_image_valueBean1 = new leon.info.misc.LyFieldBean("eu.w4.ac.tools.properties.bean.ImageSelectorBean",leon.info.misc.LyFieldBean.Type.EDIT);
      addBean(_property_image_value,_property_image_valueBean1);
    }

    // ============ CHOICE field lang_name ============
    leon.info.LyChoiceFieldInfo _lang_name = (leon.info.LyChoiceFieldInfo) getInfo("lang_name");
    setParent(_lang_name, getInfo("lang_cls", false));
    setName(_lang_name, "ATTR_LANG_NAME");
    setMarks(_lang_name, new int[] { 0,1,3,9,11,12,13,22,31 });
    setBehavior(_lang_name, null);
    {
      // Each option id is looked up by name and cast to LyChoiceOption. An id registered as
      // another info type throws ClassCastException here. Options are added in the order written.
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ab"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("aa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("af"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sq"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("am"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ar"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hy"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("as"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ay"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("az"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ba"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("eu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("dz"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("br"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("my"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("be"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("km"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ca"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("zh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("co"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("cs"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("da"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("nl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("en"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("en_GB"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("eo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("et"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fj"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fy"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ka"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("de"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("el"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("kl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ha"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("iw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("hu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("is"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("in"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ia"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ie"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ik"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ga"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("it"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ja"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("jw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("kn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ks"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("kk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("rw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ky"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("rn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ko"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ku"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("lo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("la"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("lv"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ln"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("lt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ms"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ml"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("mn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("na"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ne"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("no"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("oc"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("or"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("om"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ps"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("fa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("pl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("pt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("pa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("qu"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("rm"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ro"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ru"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sm"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sa"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("gd"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("st"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sn"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sd"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("si"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ss"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("so"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("es"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("su"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("sv"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tl"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tg"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ta"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tt"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("te"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("th"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("bo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ti"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("to"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ts"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tr"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("tw"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("uk"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ur"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("uz"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("vi"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("vo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("cy"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("wo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("xh"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("ji"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("yo"));
    }
    {
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("zu"));
    }
    {
      // This option id is also used as the comparison value of the langTableMultiSelection filter
      // in completeFilters.
      addChoiceOption(_lang_name, (LyChoiceOption) getInfo("_commonLang"));
    }
    {
      // The group is cast to LyChoiceOptionGroup and added after every single option, including
      // "_commonLang".
      addChoiceOptionGroup(_lang_name, (LyChoiceOptionGroup) getInfo("_lang_name.ChoiceOptionGroup1_"));
    }
    // The sort setting is applied after the options and the option group are in place.
    setSortBy(_lang_name, 1);

    // The steps run as a chain: this call sits after every lang_name option is added, and
    // completeFieldInfos2 ends by calling checkFieldInfos. Moving a setter below either call means
    // the check on lang_name runs before that setter.
    completeFieldInfos2();
  }

  /**
   * Sets up lang_flag and the messages and strings value fields, then runs the field checks.
   */
  protected void completeFieldInfos2()
  {
    // ============ FILE field lang_flag ============
    leon.info.LyFileFieldInfo _lang_flag = (leon.info.LyFileFieldInfo) getInfo("lang_flag");
    setParent(_lang_flag, getInfo("lang_cls", false));
    setName(_lang_flag, "ATTR_LANG_FLAG");
    setMarks(_lang_flag, new int[] { 3,4,5,10 });
    setBehavior(_lang_flag, null);
    // The default "lang.gif" is a file name. It is looked for in the "files" attachment directory
    // set on the next line.
    setDefault(_lang_flag,"lang.gif");
    setAttachmentDirectory(_lang_flag,"files");

    // ============ TEXT field messages_mvalue ============
    leon.info.LyTextFieldInfo _messages_mvalue = (leon.info.LyTextFieldInfo) getInfo("messages_mvalue");
    setParent(_messages_mvalue, getInfo("messages_cls", false));
    ((LyObjectInfo) getInfo("property_mvalue")).load();
    setName(_messages_mvalue, "ATTR_PROPERTY_VALUE");
    setGroup(_messages_mvalue, "TAB_ENTITY");
    setMarks(_messages_mvalue, new int[] { 23,leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
    // The messages and strings value fields carry mark 23 plus the MARK_LANG_DATA_FIELD mark, and
    // both set the field tag. The file and image value fields do neither.
    setFieldTag(_messages_mvalue, true);
    setBehavior(_messages_mvalue, null);
    {
      leon.info.binding.LyFieldBinding _messages_mvalueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_messages_mvalue,_messages_mvalueBinding);
    }
    setNCols(_messages_mvalue,40);

    // ============ TEXT field strings_svalue ============
    leon.info.LyTextFieldInfo _strings_svalue = (leon.info.LyTextFieldInfo) getInfo("strings_svalue");
    setParent(_strings_svalue, getInfo("strings_cls", false));
    ((LyObjectInfo) getInfo("property_svalue")).load();
    setName(_strings_svalue, "ATTR_PROPERTY_VALUE");
    setGroup(_strings_svalue, "TAB_ENTITY");
    setMarks(_strings_svalue, new int[] { 23,leon.info.LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
    setFieldTag(_strings_svalue, true);
    setBehavior(_strings_svalue, null);
    {
      leon.info.binding.LyFieldBinding _strings_svalueBinding = new leon.info.binding.LyFieldBinding("value",null,null,false,null,null,"DEFAULT");
      setBinding(_strings_svalue,_strings_svalueBinding);
    }
    setNCols(_strings_svalue,40);

    checkFieldInfos();
  }

  protected void checkFieldInfos()
  {
    // This check runs only after lang_name has received all its options, its option group and its
    // sort setting, because it is reached through the calls that end completeFieldInfos1 and
    // completeFieldInfos2.
    check((LyChoiceFieldInfo) getInfo("lang_name"), null);
  }

  protected void completeFieldGroups()
  {
  }

  protected void completeFieldTabs()
  {
  }

  /**
   * Builds one filter for langTableMultiSelection that keeps rows whose lang_name equals
   * "_commonLang".
   */
  protected void completeFilters()
  {
    // ============ FILTER _langTableMultiSelection.Filter1_ ============
    leon.info.LyFilter __langTableMultiSelection_Filter1_ = (leon.info.LyFilter) getInfo("_langTableMultiSelection.Filter1_");
    setParent(__langTableMultiSelection_Filter1_, getInfo("langTableMultiSelection", false));
    {
      // The value "_commonLang" must match the id of the option added last to lang_name in
      // completeFieldInfos1. Renaming one without the other leaves the filter comparing against a
      // value the field never offers.
      leon.info.LyFilterExpression ___langTableMultiSelection_Filter1__FilterExpression1_ = new leon.info.LyFilterExpression((leon.info.LyFieldInfo) getInfo("lang_name"), true, LyFilterExpression.Condition.EQUALS, "_commonLang");
      // The application is attached only when no info is already registered under this key. The
      // expression itself is still built and added to the filter each time this method runs.
      if (_application.getInfo("__langTableMultiSelection.Filter1_.FilterExpression1_") == null)
        setApplication(___langTableMultiSelection_Filter1__FilterExpression1_, _application);
      setParent(___langTableMultiSelection_Filter1__FilterExpression1_, getInfo("_langTableMultiSelection.Filter1_", false));
      __langTableMultiSelection_Filter1_.addElement(___langTableMultiSelection_Filter1__FilterExpression1_);
    }
  }

  protected void completeLabels()
  {
  }

  /**
   * Gives three locations the properties project as parent, unless a parent is already set.
   */
  protected void completeLocations()
  {
    // ============ LOCATION loc_studio_common ============
    leon.info.location.LyLocation _loc_studio_common = (leon.info.location.LyLocation) getInfo("loc_studio_common");
    // The parent is set only when none is assigned yet, so a parent set earlier is kept. In that
    // case completeProjects does not add this location to the project.
    if (_loc_studio_common.getParent() == null)
    {
      setParent(_loc_studio_common, getInfo("properties", false));
    }

    // ============ GENERATOR LOCATION loc_studio_properties ============
    leon.info.location.LyGenLocation _loc_studio_properties = (leon.info.location.LyGenLocation) getInfo("loc_studio_properties");
    if (_loc_studio_properties.getParent() == null)
    {
      setParent(_loc_studio_properties, getInfo("properties", false));
    }

    // ============ GENERATOR LOCATION loc_studio_app_properties ============
    leon.info.location.LyGenLocation _loc_studio_app_properties = (leon.info.location.LyGenLocation) getInfo("loc_studio_app_properties");
    if (_loc_studio_app_properties.getParent() == null)
    {
      setParent(_loc_studio_app_properties, getInfo("properties", false));
    }
  }

  protected void completeNotifiers()
  {
  }

  /**
   * Lists the infos that belong to the properties project and sets its root action.
   */
  protected void completeProjects()
  {
    // ============ PROJECT properties ============
    leon.info.LyProject _properties = (leon.info.LyProject) getInfo("properties");
    {
      // Members are added in the order written: propertiesCommon, then any locations owned by this
      // project, then the classes and tables.
      addInfo(_properties, getInfo("propertiesCommon"));
    }
    // A location is added to the project only if its parent is already this project. That depends
    // on completeLocations having set the parent first. A location whose parent is still null, or
    // is another info, is left out.
    if (getInfo("loc_studio_common").getParent() == _properties)
    {
      addInfo(_properties, getInfo("loc_studio_common"));
    }
    if (getInfo("loc_studio_properties").getParent() == _properties)
    {
      addInfo(_properties, getInfo("loc_studio_properties"));
    }
    if (getInfo("loc_studio_app_properties").getParent() == _properties)
    {
      addInfo(_properties, getInfo("loc_studio_app_properties"));
    }
    {
      addInfo(_properties, getInfo("propertyGroup_cls"));
    }
    {
      addInfo(_properties, getInfo("property_cls"));
    }
    {
      addInfo(_properties, getInfo("app_colors_cls"));
    }
    {
      addInfo(_properties, getInfo("app_files_cls"));
    }
    {
      addInfo(_properties, getInfo("app_fonts_cls"));
    }
    {
      addInfo(_properties, getInfo("app_images_cls"));
    }
    {
      addInfo(_properties, getInfo("app_messages_cls"));
    }
    {
      addInfo(_properties, getInfo("app_ressources_cls"));
    }
    {
      addInfo(_properties, getInfo("app_strings_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_swing_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_swt_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_eclipse_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_dhtml_cls"));
    }
    {
      addInfo(_properties, getInfo("app_views_struts_cls"));
    }
    {
      addInfo(_properties, getInfo("color_codes_cls"));
    }
    {
      addInfo(_properties, getInfo("colors_cls"));
    }
    {
      addInfo(_properties, getInfo("files_cls"));
    }
    {
      addInfo(_properties, getInfo("fonts_cls"));
    }
    {
      addInfo(_properties, getInfo("images_cls"));
    }
    {
      addInfo(_properties, getInfo("lang_cls"));
    }
    {
      addInfo(_properties, getInfo("messages_cls"));
    }
    {
      addInfo(_properties, getInfo("ressources_cls"));
    }
    {
      addInfo(_properties, getInfo("strings_cls"));
    }
    {
      addInfo(_properties, getInfo("views_cls"));
    }
    {
      addInfo(_properties, getInfo("views_swing_cls"));
    }
    {
      addInfo(_properties, getInfo("views_swt_cls"));
    }
    {
      addInfo(_properties, getInfo("views_eclipse_cls"));
    }
    {
      addInfo(_properties, getInfo("views_dhtml_cls"));
    }
    {
      addInfo(_properties, getInfo("views_struts_cls"));
    }
    {
      addInfo(_properties, getInfo("langTable"));
    }
    {
      addInfo(_properties, getInfo("langTableMultiSelection"));
    }
    {
      addInfo(_properties, getInfo("propertiesTables"));
    }
    // propertiesTables is both added as a member above and set as the root action. It must be
    // registered as an LyAction, or this cast throws.
    setRootAction(_properties,(LyAction) getInfo("propertiesTables"));
  }

  protected void completeRegExps()
  {
  }

  protected void completeRoutes()
  {
  }

  protected void completeSorts()
  {
  }

  protected void completeUnits()
  {
  }

  protected void completeUnitsList()
  {
  }

  protected void completePreferences()
  {
  }

  protected void completeExtraInfos()
  {
  }

  /**
   * Route checks are the only step here, and checkRoutes has no body.
   */
  protected void checkInfos()
  {
    checkRoutes();
  }

  protected void checkRoutes()
  {
  }

}
