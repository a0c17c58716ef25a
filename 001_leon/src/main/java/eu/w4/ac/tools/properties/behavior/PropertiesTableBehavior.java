/*
 * Drives a table of property rows: it colours rows that have a counterpart in another language,
 * draws colour, font and image cells, and fits images into a 16x16 box. It also rebuilds the
 * language columns after a full reset and picks the table's content by property class and parent
 * selection. It listens to the class's object source to keep that content in step as rows are
 * created or deleted. init must run first, since it sets the multi-language flag that
 * getChooseColumnsFieldInfos and getContent read. getContent records the controller and owned
 * workspace that the event handlers and free later use.
 */
package eu.w4.ac.tools.properties.behavior;

import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyEditTableBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyImages;
import leon.view.LyCell;

/**
 * Behavior class for the Properties table.
 */
public class PropertiesTableBehavior extends LyEditTableBehavior
implements LyDataSourceListener {
	/**
	 * Object source this behavior is registered on as a listener; getContent detaches it on the
	 * no-language path and free unregisters it.
	 */
	protected LyObjectSource _objectSource;
	/**
	 * Default language used by getDualObject and the event handlers to recognise default-language
	 * rows; getContent clears it before choosing content.
	 */
	protected LyObject _defaultLang;
	/**
	 * Workspace owned by this behavior; it is freed with free(null) both in free and before
	 * getContent builds new content.
	 */
	protected LySimpleWorkSpace _content;
	/**
	 * Table controller recorded by getContent; objectCreated resets it when the content is empty.
	 */
	protected LyTableController _controller;
	protected boolean _isMultiLangClass;

	/**
	 * Initializes the current object.
	 */
	public void init(LyController controller) {
		super.init(controller);
		// True only when the area's class carries the MULTI_LANG_VALUE mark; a null class info
		// gives false.
		int mark = LyClassInfo.getMark("MULTI_LANG_VALUE");
		LyClassInfo classInfo = ((LyAreaController)controller).getClassInfo();
		_isMultiLangClass = (classInfo != null && classInfo.hasMark(mark));
	}

	/**
	 * Frees the current object.
	 */
	public void free() {
		// Unregistering first stops the source from routing events to a behavior whose content is
		// about to be freed.
		if (_objectSource != null) {
			_objectSource.removeListener(this);
		}
		if (_content != null) {
			_content.free(null);
			_content = null;
		}
		if (_defaultLang != null) {
			_defaultLang = null;
		}
		super.free();
	}

	public String getRowColor(LySimpleTableController controller, LyObject object) {
		// A non-null dual object from PropertiesClassBehavior marks the row as overriding;
		// returning null keeps the table's default row colour.
		if (PropertiesClassBehavior.getDualObject(controller, object) != null) {
			return "OVERRIDE_COLOR";
		}
		return null;
	}

	public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
		String imageName = super.getStatusImage(controller, statusFields, object);
		// Only names ending in .gif, .jpg or .png, in any case, are kept, so "ok.PNG" passes and
		// "ok.bmp" gives no image.
		if (imageName == null || !(imageName.toLowerCase().endsWith(".gif") || imageName.toLowerCase().endsWith(".jpg") || imageName.toLowerCase().endsWith(".png"))) {
			return null;
		}
		// No image is shown when the name cannot be resolved in the application.
		String imgFile = StudioUtils.getImageFromApplication(imageName, controller);
		if (imgFile == null) {
			return null;
		}
		LyEnvironment env = controller.getEnvironment();
		LyImages images = env.getImages();
		// Default 16x16 size suffix, used whenever the real size cannot be read.
		String sizeInfo = images.getImageSizeInfo(16, 16);
		int[] sizes = (int[])null;
		// Any exception while reading the size is treated like an unknown size.
		try {
		sizes = images.getImageSize(images.getImagePath(imageName), true);
		} catch(Exception ex) {
			sizes = (int[])null;
		}
		if (sizes == null) {
			return (imgFile + sizeInfo);
		}
		// Negative dimensions are treated as unknown, so the default 16x16 suffix is used.
		if (sizes[0] < 0 || sizes[1] < 0) {
			return (imgFile + sizeInfo);
		}
		// Images already within 16x16 keep their own size, e.g. 12x10 stays 12x10.
		if (sizes[0] <= 16 && sizes[1] <= 16) {
			sizeInfo = images.getImageSizeInfo(sizes[0], sizes[1]);
			imgFile += sizeInfo;
			return imgFile;
		}

		// Larger images are scaled to fit 16 with integer division: 64x20 gives height 20*16/64 =
		// 5, so 16x5; 200x5 gives 0, clamped to 1. Equal sides such as 32x32 take the else branch
		// and become 16x16.
		if (sizes[0] > sizes[1]) {
			// width larger than height: scale to a width of 16
			sizes[1] = sizes[1] * 16 / sizes[0];
			if (sizes[1] == 0) {
				sizes[1] = 1;
			}
			sizes[0] = 16;
		} else {
			sizes[0] = sizes[0] * 16 / sizes[1];
			if (sizes[0] == 0) {
				sizes[0] = 1;
			}
			sizes[1] = 16;
		}
		sizeInfo = images.getImageSizeInfo(sizes[0], sizes[1]);
		imgFile += sizeInfo;
		return imgFile;
	}

	/**
	 * Returns the label displayed in a table cell.
	 */
	public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object value) {
		// Colour cells get a label of blanks, so no text is shown; updateCell gives the cell the
		// row's color_svalue colour.
		if (fieldInfo.getId() == "color_color") {
			return "          ";
		}
		if (fieldInfo.getId() == "font_font") {
			// A row with a font value shows the sample text (the font viewer's), drawn in that font by updateCell.
			if (object.getValue("font_svalue") != null) {
				// Rows without a font value fall through to the default label.
				return controller.getEnvironment().translate("LABEL_FONT_CHOOSER_SAMPLE");
			}
		}
		return super.getCellLabel(controller, object, fieldInfo, value);
	}

	/**
	 * Updates the content of a table cell.
	 */
	public void updateCell(LySimpleTableController controller, LyCell cell, LyObject object, LyFieldInfo fieldInfo) {
		// The default update runs first so the specific colour, font, image and label set below
		// replace it.
		super.updateCell(controller, cell, object, fieldInfo);
		if (fieldInfo.getId() == "color_color") {
			// The colour string is passed to the cell as stored, including null.
			String color = (String)object.getValue("color_svalue");
			cell.setColor(color);
		}
		if (fieldInfo.getId() == "font_font") {
			String font = (String)object.getValue("font_svalue");
			if (font != null) {
				cell.setFont(font);
			}
		}
		if (fieldInfo.getId() == "image_image") {
			// Image cells use the same extension check and 16x16 fitting as the status image, but
			// read the name from property_image_value.
			cell.setImage(getImage(controller, object));
		}
		if (fieldInfo.getId() == "property_package") {
			// Rows whose package is "__leon" are labelled "Leonardi"; other values keep the
			// default label.
			String value = (object == null ? null : (String)object.getValue("property_package"));
			if ("__leon".equals(value)) {
				cell.setLabel("Leonardi");
			}
		}
	}

	/**
	 * Returns the image of the class of the area controller.
	 */
	public String getImage(LyAreaController areaController, LyAction action) {
		// The action is not used; the image is always the one for the area's class.
		return areaController.getImage(areaController.getClassInfo());
	}

	public String getImage(LySimpleTableController tableController, LyObject object) {
		String imageName = (String)object.getValue("property_image_value");
		// Same checks and sizing as getStatusImage, but the name comes from the row's
		// property_image_value.
		if (imageName == null || !(imageName.toLowerCase().endsWith(".gif") || imageName.toLowerCase().endsWith(".jpg") || imageName.toLowerCase().endsWith(".png"))) {
			return null;
		}
		String imgFile = StudioUtils.getImageFromApplication(imageName, tableController);
		if (imgFile == null) {
			return null;
		}
		LyEnvironment env = tableController.getEnvironment();
		LyImages images = env.getImages();
		String sizeInfo = images.getImageSizeInfo(16, 16);
		int[] sizes = (int[])null;
		try {
		String imagePath = images.getImagePath(imageName);
		// A null image path leaves sizes null, which yields the default 16x16 suffix.
		if (imagePath != null) {
			sizes = images.getImageSize(imagePath, true);
		}
		} catch(Exception ex) {
			sizes = (int[])null;
		}
		if (sizes == null) {
			return (imgFile + sizeInfo);
		}
		if (sizes[0] < 0 || sizes[1] < 0) {
			return (imgFile + sizeInfo);
		}
		if (sizes[0] <= 16 && sizes[1] <= 16) {
			sizeInfo = images.getImageSizeInfo(sizes[0], sizes[1]);
			imgFile += sizeInfo;
			return imgFile;
		}

		if (sizes[0] > sizes[1]) {
			// width larger than height: scale to a width of 16
			sizes[1] = sizes[1] * 16 / sizes[0];
			if (sizes[1] == 0) {
				sizes[1] = 1;
			}
			sizes[0] = 16;
		} else {
			sizes[0] = sizes[0] * 16 / sizes[1];
			if (sizes[0] == 0) {
				sizes[0] = 1;
			}
			sizes[1] = 16;
		}
		sizeInfo = images.getImageSizeInfo(sizes[0], sizes[1]);
		imgFile += sizeInfo;
		return imgFile;
	}

	/**
	 * Resets the area.
	 */
	public boolean reset(LyAreaController areaController, boolean full) {
		boolean result = super.reset(areaController, full);
		// The language columns are reworked only after a full reset that succeeded.
		if (result && full) {
			LyWorkSpace context = areaController.getContext();
			LyTableController tableController = (LyTableController)areaController;
			// Language fields are the class fields marked MARK_LANG_DATA_FIELD_LOCAL; each field's
			// name is a language name.
			int markLocal = LyFieldInfo.getMark("MARK_LANG_DATA_FIELD_LOCAL");
			LyInfoList<LyFieldInfo> langFields = areaController.getClassInfo().getFieldInfos(markLocal);
			LyInfoList<LyFieldInfo> displayedFields = tableController.getFields();
			// Changes are made on a copy so the displayed list is only replaced through setFields.
			LyInfoList<LyFieldInfo> contextLangFields = new LyInfoList<LyFieldInfo>(displayedFields);
			LyClassInfo langCls = areaController.getClassInfo("lang_cls");
			LyChoiceFieldInfo langNameField = (LyChoiceFieldInfo)langCls.getFieldInfo("lang_name");
			int n = langFields == null ? 0 : langFields.getSize();
			boolean changeFields = false;
			// firstPos ends as the smallest displayed index of any language field, or the list
			// size when none is shown; displayed [a, b, fr, en] gives 2.
			int firstPos = displayedFields.getSize();
			for (int i = n - 1; i >= 0; i--) {
				LyFieldInfo fieldInfo = langFields.getInfo(i);
				int pos = displayedFields.getIndex(fieldInfo);
				if (pos >= 0) {
					firstPos = Math.min(firstPos, pos);
				}
			}

			LyInfoList<LyFieldInfo> fieldsToRemove = new LyInfoList<LyFieldInfo>();
			LyInfoList<LyFieldInfo> fieldsToAdd = new LyInfoList<LyFieldInfo>();
			for (int i = 0; i < n; i++) {
				LyFieldInfo fieldInfo = langFields.getInfo(i);
				String langName = fieldInfo.getName();
				// The language object is found by the field name's choice index in lang_name, used
				// as a string key of lang_cls.
				int langIndex = langNameField.getChoiceOptionIndex(langName);
				LyObjectId langId = new LyObjectId(langCls, String.valueOf(langIndex));
				LyObject lang = langId.getLogicalObject();
				if (lang != null) {
					// A language missing from the context drops its column; a change is needed
					// only if that column is shown now.
					if (context == null || !context.contains(lang)) {
						fieldsToRemove.addInfo(fieldInfo);
						if (contextLangFields.contains(fieldInfo)) {
							changeFields = true;
						}
					} else {
						// A language in the context is removed and re-added so it moves to
						// firstPos; a change is needed only if it is not shown yet.
						fieldsToRemove.addInfo(fieldInfo);
						fieldsToAdd.addInfo(fieldInfo);
						if (!contextLangFields.contains(fieldInfo)) {
							changeFields = true;
						}
					}
				} else {
					// Fields with no language object are removed, but they never trigger a change
					// on their own.
					fieldsToRemove.addInfo(fieldInfo);
				}
			}

			// Columns are rewritten only when some language column must appear or disappear, e.g.
			// displayed [a, fr] with fr and en in context: remove both, then add fr at 1 and en at
			// 2, giving [a, fr, en].
			if (changeFields) {
				for (int i = 0; i < fieldsToRemove.getSize(); i++) {
					contextLangFields.removeInfo(fieldsToRemove.getInfo(i));
				}
				for (int i = 0; i < fieldsToAdd.getSize(); i++) {
					contextLangFields.addInfo(fieldsToAdd.getInfo(i), firstPos++);
				}
				// remove the fields marked as lang data fields
				for (int i = contextLangFields.getSize() - 1; i >= 0; i--) {
					// Walking from the end keeps the remaining indices valid while entries are
					// removed.
					LyFieldInfo fieldInfo = contextLangFields.getInfo(i);
					if (fieldInfo.hasMark("MARK_LANG_DATA_FIELD")) {
						contextLangFields.removeInfo(fieldInfo);
					}
				}
				tableController.setFields(contextLangFields);
				// A full reset is only forced here on a controller that is not initialized yet.
				if (!tableController.isInitialized()) {
					tableController.reset(full);
				}
			}
		}
		return result;
	}

	public LyInfoList<LyFieldInfo> getChooseColumnsFieldInfos(LySimpleTableController controller) {
		// For multi-language classes the chooser offers every class field except secret, hidden
		// and MARK_LANG_DATA_FIELD ones.
		if (_isMultiLangClass) {
			LyInfoList<LyFieldInfo> result = new LyInfoList<LyFieldInfo>();
			LyClassInfo classInfo = controller.getClassInfo();
			LyInfoList<LyFieldInfo> fields = classInfo.getFieldInfos();
			int n = fields.getSize();
			for (int i = 0; i < n; i++) {
				LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
				if (!fieldInfo.hasMark(LyFieldInfo.MARK_SECRET) &&
					!fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN) &&
					!fieldInfo.hasMark("MARK_LANG_DATA_FIELD")) {
					result.addInfo(fieldInfo);
				}
			}
			return result;
		} else {
			return super.getChooseColumnsFieldInfos(controller);
		}
	}

	public LyWorkSpace getContent(LyTableController controller, LyWorkSpace context) {
		// Stored so objectCreated can reset this table later.
		_controller = controller;
		LyApplication application = controller.getApplication();
		LySession session = controller.getSession();
		LyClassInfo prop_cls = controller.getClassInfo();
		// Image, colour, font and resource classes list every object of the class, with no filter.
		if (prop_cls.getId() == "images_cls" ||
			prop_cls.getId() == "colors_cls" ||
			prop_cls.getId() == "fonts_cls" ||
			prop_cls.getId() == "ressources_cls") {
			return new LyClassWorkSpace(session, prop_cls, true);
		}
		if (_isMultiLangClass) {
			// Multi-language classes are filtered by the application's PropertiesFilter.
			LyFilter propertiesFilter = (LyFilter)application.getInfo("PropertiesFilter");
			return new LyClassWorkSpace(session, prop_cls, propertiesFilter, true);
		}
		LyCompoundAreaController parentController = (LyCompoundAreaController)controller.getParent();
		LyWorkSpace parentContext = parentController.getContext();
		// With no parent context, or exactly one selected object, the default content is used.
		if (parentContext == null || parentContext.getSize() == 1) {
			return super.getContent(controller, context);
		}
		// Any workspace built on an earlier call is freed before new content is chosen.
		if (_content != null) {
			_content.free(null);
			_content = null;
		}
		if (_defaultLang != null) {
			_defaultLang = null;
		}
		_defaultLang = null;
		// With no default language set, the listener is detached and the table lists the class
		// through no_lang_filter.
		LyFilter filter = (LyFilter)application.getInfo("no_lang_filter");
		if (_defaultLang == null) {
			if (_objectSource != null) {
                _objectSource.removeListener(this);
                _objectSource = null;
            }
			LyWorkSpace listNoLang = new LyClassWorkSpace(session, prop_cls, filter, true);
			return listNoLang;
		}
		LyFieldInfo property_id = prop_cls.getFieldInfo("property_id");
		LyWorkSpace listNoLang = new LyClassWorkSpace(session, prop_cls, filter, false);
		LySimpleObjectList result = new LySimpleObjectList(listNoLang);
		LyObjectList listLang = _defaultLang.getList(session, prop_cls, false);
		int n = listLang.getSize();
		result.addList(listLang);
		for (int i = 0; i < n; i++) {
			LyObject propertyLang = listLang.getObject(i);
			Object valueLang = propertyLang.getValue(property_id);
			LyObjectId id = new LyObjectId(prop_cls, new Object[] { null, valueLang } );
			LyObject propertyNoLang = id.getLogicalObject();
			if (propertyNoLang != null) {
				result.removeObject(propertyNoLang);
			}
		}
        if (_objectSource == null) {
            _objectSource = application.getObjectSource(prop_cls);
            _objectSource.addListener(this);
        }
		_content = new LySimpleWorkSpace(session, result, true);
		return _content;
	}

	public String getTitle(LyAreaController areaController, LyAction action) {
		// The title is the name of the action's class; the area controller is not used.
		LyClassInfo classInfo = action.getClassInfo();
		return classInfo.getName();
	}

	/**
	 * Gets the title for context-dependent actions.
	 *
	 * @param action The action.
	 * @param context The action context.
	 *
	 * @return The title of the action with the specified context.
	 *
	 * @see LyAction#getName
	 */
	public String getContextTitle(LyAreaController areaController, LyAction action, LyObjectList context) {
		// Several objects give their translated names joined by ", ", e.g. "A, B"; zero or one
		// object uses the default title.
		if (context != null && context.getSize() > 1) {
			LyEnvironment env = areaController.getEnvironment();
			StringBuffer result = new StringBuffer();
			int n = context.getSize();
			for (int i = 0; i < n; i++) {
				if (i > 0) {
					result.append(", ");
				}
				LyObject object = context.getObject(i);
				String name = env.translate(object.getName());
				result.append(name);
			}
			return result.toString();
		} else {
			return super.getContextTitle(areaController, action, context);
		}
	}

	/**
	 * Keys are {language, property_id}: a row without a language pairs with the same id under
	 * _defaultLang, and a row with a language pairs with the language-less row. The result is null
	 * when both languages are null.
	 */
	protected LyObject getDualObject(LyObject object) {
		Object objectLang = object.getValue("property_lang");
		if (objectLang == null && _defaultLang == null) {
			return null;
		}
		LyClassInfo propertyClass = object.getClassInfo();
		LyObjectId dualObjectId = new LyObjectId(propertyClass,
				new Object[] {
				objectLang == null ? _defaultLang.getObjectId() : null,
				object.getValue("property_id") });
		LyObject dualObject = dualObjectId.getLogicalObject();
		return dualObject;
	}

    /**
     * The listener method called when the data source emits an object
     * creation event.
     *
     * @return True to continue with the routing process, false to stop it.
     */
    public boolean objectCreated(LyDataSourceEvent event) {
		LyObject object = (LyObject)event.getObject();
		Object objectLang = object.getValue("property_lang");
		LyObject dualObject = getDualObject(object);
		// A language-less row is added only when it has no default-language counterpart; when the
		// content is empty the table is fully reset instead.
		if (objectLang == null) {
			if (dualObject == null) {
				if (_content.getSize() == 0) {
					_controller.reset(true);
				} else {
					_content.addObject(object);
				}
			}
		} else {
			// A default-language row replaces its language-less counterpart; rows in other
			// languages are ignored.
			if (_defaultLang != null &&
				((LyObjectId)objectLang).equals(_defaultLang.getObjectId())) {
				if (dualObject != null) {
					_content.removeObject(dualObject);
				}
				if (_content.getSize() == 0) {
					_controller.reset(true);
				} else {
					_content.addObject(object);
				}
			}
		}
        return true;
    }

    /**
     * The listener method called when the data source emits an object
     * deletion event.
     *
     * @return True to continue with the routing process, false to stop it.
     */
    public boolean objectDeleted(LyDataSourceEvent event) {
		LyObject object = (LyObject)event.getObject();
		Object objectLang = object.getValue("property_lang");
		// When a default-language row is deleted, its language-less counterpart is added back to
		// the content.
		if (objectLang != null &&
			_defaultLang != null &&
			((LyObjectId)objectLang).equals(_defaultLang.getObjectId())) {
			LyObject dualObject = getDualObject(object);
			if (dualObject != null) {
				_content.addObject(dualObject);
			}
		}
        return true;
    }

    /**
     * The listener method called when the data source emits an object
     * modification event.
     *
     * @return True to continue with the routing process, false to stop it.
     */
    public boolean objectModified(LyDataSourceEvent event) {
		// Modifications are not handled here, and returning false stops further routing of the
		// event.
		return false;
	}

}
