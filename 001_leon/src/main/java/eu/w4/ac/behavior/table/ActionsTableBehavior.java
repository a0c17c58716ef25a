/*
 * Customizes the table that lists actions. It decides whether the action index column is shown and
 * keeps the session value "$CONTEXT_INDEX" in step with the table's single context object. It also
 * colours generic and reference rows, picks a status image for each action, and reorders the
 * selection on move-up and move-down demands. reset learns whether the columns moved by clearing
 * _fieldsChanged, calling getFields and reading the flag again, and _reset keeps it from running
 * inside itself. reset, getRowColor and getStatusImage return early while the session is
 * importing.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyBooleanValue;
import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;

@SuppressWarnings("serial")
public class ActionsTableBehavior extends ObjectsInfoTableBehavior {
	@Override
	public LyInfoList<LyFieldInfo> getFields(final LySimpleTableController tableController,
			LyInfoList<LyFieldInfo> fields) {
		// Only the first row decides. A null or empty content, or a missing or negative index on row 0, hides
		// the index column; otherwise it is shown as the first column.
		LyNumberFieldInfo indexField = (LyNumberFieldInfo) tableController
				.getClassInfo().getFieldInfo("action_base_index");
		// The decision reads the rows the controller currently shows, not the fields passed in.
		LyObjectList content = tableController.getContent();
		boolean addIndex = true;
		if (content == null || content.getSize() == 0)
			addIndex = false;
		else {
			LyNumberValue indexValue = content.getObject(0).getNumberValue(indexField);
			if (indexValue == null || indexValue.intValue() < 0)
				addIndex = false;
		}
		// A null list starts empty and a read-only list is copied, so the insertion or removal
		// below goes to a writable list that is then returned.
		if (fields == null)
			fields = new LyInfoList<>();
		else if (!fields.isWritable())
			fields = new LyInfoList<>(fields);
		// This only ever sets _fieldsChanged; clearing it is left to reset, which reads it right
		// after calling this method.
		if (addIndex && !fields.contains(indexField)) {
			fields.addInfo(indexField, 0);
			_fieldsChanged = true;
		} else if (!addIndex && fields.contains(indexField)) {
			fields.removeInfo(indexField);
			_fieldsChanged = true;
		}
		return fields;
	}

	/**
	 * Set by getFields when the index column was added or removed, so reset knows to push the new
	 * column list to the controller.
	 */
	private boolean         _fieldsChanged;
	/**
	 * True while reset runs, so a reset reached again from inside it, for instance through
	 * areaController.reset below, returns at once instead of recursing.
	 */
	private boolean         _reset;
	/** The content whose removals redraw the rows. */
	private leon.data.LyWorkSpace _listened;
	
	/**
	 * Surclassement de 'reset' afin d'afficher l'icone d'index selon les conditions necessaires
	 * Ainsi que pour mettre a jour le contexte (document courant) pour la creation d'action
	 */
	@Override
	public boolean reset(LyAreaController areaController,boolean full) {
	    // During an import the table is left untouched and reset still reports success.
	    if (((SessionBehavior)areaController.getSession().getSessionBehavior()).isImport())
            return true;
	    if (_reset)
            return true;
        _reset = true;
	    LyObjectList context = areaController.getContext();
	    LyTableController controller = (LyTableController) areaController;
	    boolean update = false;
	    // Exactly one context object is stored under "$CONTEXT_INDEX"; an application object
	    // instead clears both the context and that value, as does any other context size. update
	    // records whether the value changed, compared by reference.
	    if (context != null && context.getSize() == 1) {
	        if (context.getObject(0).getClassInfo().getId().equals("application_cls")) {
	            areaController.setContext(null);
	            if (controller.getSession().getValue("$CONTEXT_INDEX") != null) {
	                controller.getSession().addValue("$CONTEXT_INDEX",null);
	                update = true;
	            }
	        } else {
	            if (controller.getSession().getValue("$CONTEXT_INDEX") != context.getObject(0)) {
	                controller.getSession().addValue("$CONTEXT_INDEX",context.getObject(0));
	                update = true;
	            }
	        }
	    } else {
            if (controller.getSession().getValue("$CONTEXT_INDEX") != null) {
                controller.getSession().addValue("$CONTEXT_INDEX",null);
                update = true;
            }
        }
		// Cleared first so that only the getFields call below can set it.
		_fieldsChanged = false;
		LyInfoList<LyFieldInfo> fields = getFields(controller,controller.getFields());
		// A change of columns always forces a partial reset, even when update is false; otherwise
		// a context change alone resets with the caller's full flag.
		if (_fieldsChanged) {
			controller.setFields(fields);
			_fieldsChanged = false;
			areaController.reset(false);
		} else if (update) {
		    areaController.reset(full);
		}
		// an action's Index, its place among its parent's actions (a getter), changes for the rows after a deleted one:
		// the rows redrawn once its row is removed (before, they kept their old index, a new action then getting the same)
		if (controller.getContent() instanceof leon.data.LyWorkSpace content && content != _listened && content.isDynamic()) {
			_listened = content;
			content.addListener(new leon.data.LyWorkSpaceListener() {
				public boolean objectAdded(leon.data.LyWorkSpaceEvent event) { return false; }
				public boolean objectChanged(leon.data.LyWorkSpaceEvent event) { return false; }
				public boolean objectRemoved(leon.data.LyWorkSpaceEvent event) {
					if (!controller.isFreed() && event.getIndex() >= 0 && controller.getContent() == content) controller.reset(false);
					return true;
				}
			});
		}
		// Reached on every path that passed the guard, so the next reset is not blocked.
		_reset = false;
		return true;
	}
	
	@Override
	public String getRowColor(LySimpleTableController controller,
			LyObject object) {
	    if (((SessionBehavior)controller.getSession().getSessionBehavior()).isImport())
            return null;
		// A generic action is coloured as generic even when it is also a reference, because that
		// check comes first.
		if (object != null) {
			LyBooleanValue value = object
					.getBooleanValue("action_base_generique");
			if (value.booleanValue()) {
				return "ACTION_GENERIC_ROW_COLOR";
			}
			if (ActionsClassBehavior.isAnActionRef(controller,object))
			{
				return "ACTION_REF_ROW_COLOR";
			}
		}
		return null;
	}

	@Override
	public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
	    if (((SessionBehavior)controller.getSession().getSessionBehavior()).isImport())
            return null;
	    // With exactly one status field the action-specific lookup runs; otherwise the inherited
	    // image is used. Either result then goes through checkHRefImage.
	    String image;
	    if (statusFields == null || object == null || statusFields.getSize() != 1)
			image =  super.getStatusImage(controller, statusFields, object);
	    else
	    	image = getActionImage(controller, statusFields, object);
	    image = checkHRefImage(controller, image, object);
		return image;
	}
	
    /**
     * Lookup order: the action's own value of the single status field; for an Action_cls, the same
     * field on each template reached through "action_template", stopping at the first hit; last,
     * if the last value tried is null, empty or starts with "_", the prefix of the class in the
     * action's parameter classinfo. Each try passes the action itself, so the generic flag and
     * cache key always come from it, not from a template.
     */
    public static String getActionImage(LyController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
        String result = null;
        if (statusFields != null && object != null && statusFields.getSize() == 1) {
            LyFieldInfo fieldInfo = statusFields.getInfo(0);
            Object val = object.getValue(fieldInfo);
            String img = (val == null) ? null : val.toString();
            result = getActionImage(controller, statusFields, object, img);
            if (result == null && object instanceof Action_cls) {
                LyRelationValue templateValue = ((Action_cls)object).getRelationValue("action_template");
                LyObject templateObj = templateValue.getValueCount() > 0 ? templateValue.getObject(0) : null;
                while (result == null && templateObj != null) {
                    val = templateObj.getValue(fieldInfo);
                    img = (val == null) ? null : val.toString();
                    result = getActionImage(controller, statusFields, object, img);
                    if (result == null) {
                        templateValue = templateObj.getRelationValue("action_template");
                        templateObj = templateValue.getValueCount() > 0 ? templateValue.getObject(0) : null;
                    }
                }
            }
            // img here holds the value of the last template tried, or the action's own value when
            // it has no template.
            if (result == null) {
                if (img == null || img.length() == 0 || img.startsWith("_")) {
                    if (object instanceof Action_base_cls) {
                        LyObjectId relatedClassInfo = ((Action_base_cls)object).getAction_base_parameter_classinfo();
                        if (relatedClassInfo != null) {
                            String imgCls = ((Classinfo_cls)relatedClassInfo.getLogicalObject()).getClassinfo_prefix();
                            if (imgCls != null && imgCls.length () > 0)
                                img = imgCls;
                        }
                    }
                }
                // If no class prefix replaced img, this repeats a lookup already made, which
                // usually ends at the cached "STUDIO_NO_IMAGE" entry.
                result = getActionImage(controller, statusFields, object, img);
            }
        }
        return result;
    }
	
    /**
     * Results are cached per prefix and action kind in the session, including the size suffix. "STUDIO_NO_IMAGE"
     * records a known miss, so later calls return null without checking files again.
     */
    protected static String getActionImage(LyController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object, String img) {
        if (img == null || img.length() == 0)
            return null;
        // sizeInfo is appended to every path returned and stored with it in the cache.
        String sizeInfo = controller.getEnvironment().getImages().getImageSizeInfo(-1,16);
        String imgPath = "";
        SessionBehavior sessionBehavior = (SessionBehavior) controller.getSession().getSessionBehavior();
        // Generic and non-generic actions keep separate entries: prefix "open" gives key
        // "open$generique" on a generic action and "open" otherwise.
        String cacheKey = object.getBooleanValue("action_base_generique").booleanValue() ? img + "$generique" : img;
        String imgFile = sessionBehavior.getStudioImage(cacheKey);
        if ("STUDIO_NO_IMAGE".equals(imgFile)) {
            return null;
        }
        if (imgFile != null)
            return imgFile;
		// Only the file name of the resolved path is used for the next two tries; for example
		// "a\\b\\open.png" becomes "a/b/open.png" and then "open.png". origImgFile keeps the full
		// path for the last try.
		imgFile = controller.getImageFromPrefix(img, LyController.DEFAULT_IMAGE_FORMAT, -1);
        String origImgFile = imgFile;
        imgFile = imgFile.replace('\\','/');
        int lastSlashIndex = imgFile.lastIndexOf("/");
        if (lastSlashIndex >= 0)
            imgFile = imgFile.substring(lastSlashIndex + 1);
        LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
        // This miss is returned without being cached, so a later call tries again.
        if (applicationObj == null)
            return null;
        String appPath = applicationObj.getFieldValue("application_directory").getString();
        // First try: the file under the current application's images directory.
        imgPath = appPath + "/images/";
        boolean exists = controller.getEnvironment().checkImage(imgPath + imgFile);
        if (exists) {
            sessionBehavior.putStudioImage(cacheKey, imgPath + imgFile + sizeInfo);
            return imgPath + imgFile + sizeInfo;
        }        
        // Second try: leon/images/ plus the file for a generic action, the bare file name
        // otherwise.
        imgPath = "";
        LyBooleanValue value = object.getBooleanValue("action_base_generique");
        if (value.booleanValue()) {
            imgPath = "leon/images/";
        }
        exists = controller.getEnvironment().checkImage(imgPath + imgFile);
        if (exists) {
            sessionBehavior.putStudioImage(cacheKey, imgPath + imgFile + sizeInfo);
            return imgPath + imgFile + sizeInfo;
        }
        // Third try, only for generic actions: the full path as the controller resolved it.
        if (imgPath.length() > 0) {
            exists = controller.getEnvironment().checkImage(origImgFile);
            if (exists) {
                sessionBehavior.putStudioImage(cacheKey, origImgFile + sizeInfo);
                return origImgFile + sizeInfo;
            }
        }
        sessionBehavior.putStudioImage(cacheKey, "STUDIO_NO_IMAGE");
        return null;
    }
	
	/**
	 * Only action references get another image, made by StudioUtils.getHRefImage from the base
	 * image; a null image, object or controller passes through unchanged.
	 */
	public static String checkHRefImage (LyController controller, String image, LyObject object) {
		if (image == null || object == null || controller == null)
			return image;
		if (ActionsClassBehavior.isAnActionRef(controller,object))
		{
			LyEnvironment env = controller.getApplication().getEnvironment();
			image = StudioUtils.getHRefImage(env,image);
		} 
		
		return image;
	}

	@Override
    public boolean handleDemand(LyController controller, LyDemand demand) {
	    // Only type-1 demands from moveActionUp or moveActionDown are handled; any other demand
	    // returns false.
	    if (demand.getType() == 1 &&
	            (demand.getSource().equals("moveActionUp") || demand.getSource().equals("moveActionDown"))) {
	        // The SessionBehavior comes from the current session of the "eu.w4.ac" application,
	        // while moveAction is given the table's own session.
	        LyApplication studio = LyApplication.getApplication("eu.w4.ac");
	        LySession session = (LySession) studio.getCurrentSession();
	        SessionBehavior sessionBehavior =  (SessionBehavior) session.getSessionBehavior();
	        LyTableController tableController = (LyTableController) controller;
	        LyClassInfo classInfo = tableController.getClassInfo();
	        LyObjectList objects = tableController.getSelection();
	        LyFieldInfo index = classInfo.getFieldInfo("action_base_index");
	        LySort sort = new LySort();
	        sort.addCriterion(index,true);
	        // The controller is idle during the moves and is set back only if it was not idle
	        // before.
	        boolean wasIdle = controller.isIdle();
	        if (!wasIdle)
	            controller.setIdle(true);
	        // Sorting the selection puts the action nearest the destination first: with indexes 2
	        // and 3 selected, moving down handles 3 before 2, and moving up handles 2 before 3.
	        if (demand.getSource().equals("moveActionDown")) {
	            sort.getCriterion(index).setIncreasing(false);
	            objects.setSort(sort);
	            for (int i = 0 ; i < objects.getSize() ; i++)
	                sessionBehavior.moveAction(objects.getObject(i),tableController.getSession(),false);
	        } else {
	            objects.setSort(sort);
	            for (int i = 0 ; i < objects.getSize() ; i++)
	                sessionBehavior.moveAction(objects.getObject(i),tableController.getSession(),true);
	        }
	        if (!wasIdle)
                controller.setIdle(false);
	        return true;
	    }
	    return false;
	}
}
