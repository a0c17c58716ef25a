package leon.app.behavior;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyDateValue;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyRow;
import leon.view.LyViewManager;

/**
 * 
 * This class handles some specific actions on LyTableController eventually associated
 * to AppClass.
 * 
 */

public class LyTableBehavior extends LyPanelBehavior implements LyTableBehaviorInterface {
	
	// The version is the revision of the file by the source control system.
	public static final String __VERSION = "$Id: LyTableBehavior.java 36619 2012-08-28 14:27:47Z devuser $";
	
    /**
     * The max number of rows for a cell.
     * 
     */
    public static short MAX_ROW_HEIGHT = 10;

    public LyTableBehavior() {
        super();
    }

	/**
	 * The behaviour may define the fields to be displayed.
	 * The table controller fields infos, according to the list
	 * returned by this method. 
	 *
	 * @param defaultFields the default list of fields (or columns)
	 * @return the list of fields associated to a table.
	 */
	public LyInfoList<LyFieldInfo> getFields(LySimpleTableController tableController, LyInfoList<LyFieldInfo> defaultFields) {
		return defaultFields;
	}
	
    // I - Status Bar.

    /**
     * Returns the path to the status icon corresponding to the 
     * given status fields values of the current object
     * Each value is separated by a '|' character.
     *
     * @param statusFields the info list of the status fields.
     * @param object the object to get fields values on.
     * @return the path to the image file or null.
     */
    public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
        if(statusFields == null || statusFields.getSize() == 0) {
            if(controller.getEnvironment().testResource("LY_ERROR_STATE_ICON")) {
                return "LY_EMPTY_IMAGES_STATE";
            } else {
                return null;
            }
        }
        
        // A single file status field is only used if it is an image file
        if(statusFields.getSize() == 1 && (statusFields.getInfo(0) instanceof LyFileFieldInfo)) {
            LyFileFieldInfo fileField = (LyFileFieldInfo)statusFields.getInfo(0);
            String mimeTypes = fileField.getMimeTypes();
            if(mimeTypes == null || !mimeTypes.startsWith("image")) {
                return null;
            }
        }
        
        // If there is no object, we do not display
        if(object == null) {
            return null;
        }
        
        StringBuffer statusImage = null;
        int n = statusFields.getSize();
        for(int i = 0; i < n; i++) {
            LyFieldInfo fieldInfo = statusFields.getInfo(i);
            Object value = object.getValue(fieldInfo);
            if(value != null) {
                if(statusImage == null) {
                    statusImage = new StringBuffer();
                } else {
                    statusImage.append('|');
                }
                statusImage.append(fieldInfo.toString(value));
            }
        }
        
        return statusImage == null ? null : statusImage.toString();
    }

    /**
     * Returns the tooltip of the status icon corresponding to the 
     * given status fields values of the current object
     * Each value is put on its own line.
     *
     * @param statusFields the info list of the status fields.
     * @param object the object to get fields values on.
     * @return the tooltip.
     */
    public String getStatusTooltip(LySimpleTableController tableController, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
        if(statusFields == null || statusFields.getSize() == 0) {
            return null;
        }

        // If there is no object, we do not display
        if(object == null) {
            return null;
        }
        
        StringBuffer statusTooltip = new StringBuffer();
        int n = statusFields.getSize();
        String name = object.getClassInfo().getName();
        statusTooltip.append(name);
        statusTooltip.append(" : ");
        statusTooltip.append(tableController.getName(object));
        for(int i = 0; i < n; i++) {
            LyFieldInfo fieldInfo = statusFields.getInfo(i);
            Object value = object.getValue(fieldInfo);
            if(value != null) {
                statusTooltip.append('\n');
                name = fieldInfo.getName();
                statusTooltip.append(name);
                statusTooltip.append(" = ");
                name = fieldInfo.toName(value);
                statusTooltip.append(name);
            }
        }
        
        return statusTooltip.toString();
    }

    // II - Row.

    /**
     * Returns the path to the icon to be displayed in front of a row.
     * By default, it returns null.
     *
     * @param object the object at the current row.
     * @return the icon path.
     */
    public String getRowImage(LySimpleTableController tableController, LyObject object) {
        return null;
    }

    /**
     * Returns the foreground color for a row.
     * By default, it returns null.
     *
     * @param object the object at the current row.
     * @return the color of the row.
     */
    public String getRowColor(LySimpleTableController controller, LyObject object) {
        return null;
    }

    // III - Header.

    /**
     * Returns the label for the header cell of a field index.
     * By default, it returns the internal alias of the field if defined, else
     * its name label, else its alias.
     *
     * @param fieldInfo the info of a fields.
     * @return the label to be displayed.
     */
    public String getHeaderLabel(LySimpleTableController controller, LyFieldInfo fieldInfo) {
    	String header = fieldInfo.getInternalAlias();
        if(header == null) {
            LyInfoLabel label = controller.getInfoLabel(fieldInfo, LyInfoLabel.Type.NAME);
            if(label != null) {
                header = label.getString((LyObject) null);
            }
        }
        if(header == null) {
        	header = fieldInfo.getAlias();
        }
    	return header;
    }

    /**
     * Returns the tooltip of the header cell of a field index.
     * By default, it returns the name of the field, followed by its tip (if any),
     * separated with a ':'.
     *
     * @param fieldInfo the info of a fields.
     * @return the tooltip.
     */
    public String getHeaderTooltip(LySimpleTableController controller, LyFieldInfo fieldInfo) {
        String name = fieldInfo.getName();
        LyInfoLabel label = controller.getInfoLabel(fieldInfo, LyInfoLabel.Type.NAME);
        if(label != null) {
            name = label.getString((LyObject) null);
        }
        if(name == null || name.equals("_null")) {
            return null;
        }
        LyEnvironment environment = controller.getEnvironment();
        String tip = fieldInfo.getTip();
        LyUnit unit = fieldInfo.getFieldUnit();
        if(unit != null) {
            String unitName = unit.getName();
            name = environment.translate(name) + " (" + environment.translate(unitName) + ")";
        }
        if(tip == null) {
            return name;
        }
        return environment.translate(name) + " : " + environment.translate(tip);
    }

    // IV - Cell.

    /**
     * Returns the label to be displayed at the given cell.
     * By default, it gives the short label without handling the unit.
     *
     * @param object the object at the current row.
     * @param fieldInfo the info of the field for its value to be displayed.
     * @return the label.
     */
    public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo) {
        if(object == null) {
            return null;
        }
        Object value = object.getValue(fieldInfo);
        return getCellLabel(controller, object, fieldInfo, value);
    }

    /**
     * Returns the label to be displayed at the given cell.
     * By default, it gives the short label without handling the unit.
     *
     * @param object the object at the current row.
     * @param fieldInfo the info of the field for its value to be displayed.
     * @param value the value to get the label from.
     * @return the label.
     */
    public String getCellLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object value) {
        if(value == null) {
            return null;
        }
        String label = controller.getShortLabel(object, fieldInfo, value);
        if(fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE)) {
            if(fieldInfo.isMultiple()) {
                LyViewManager viewManager = controller.getViewManager();
                LyEnvironment environment = controller.getEnvironment();
                String[] labels = LyString.stringToList(label, LyApplication.VISIBLE_FIELD_SEP);
                int n = labels == null ? 0 : labels.length;
                
                String sep = "\n";
                if(fieldInfo instanceof LyChoiceFieldInfo) {
                    sep = ", ";
                } else if(viewManager.hasProperty("MANAGE_URL") && environment.testResource("LY_WEB_TABLE_TRANSLATE_RELATION_TO_LINK")) {
                    // The line feed is followed by a \u0002 marker to separate
                    // the values of multi objects relations.
                	sep = "\n\02";
                }
                // If there are more labels than ids, we recompute them
                // using the ids and the short orders of the field info.
                if(fieldInfo instanceof LyRelationFieldInfo && n > ((LyObjectId[])value).length) {
                    labels = getShortLabel(controller, object, fieldInfo, value);
                    n = labels.length;
                }
                label = "";
                for (int i = 0; i < n; i++) {
                    if(i > 0) {
                        label += sep;
                    }
                    label = label + controller.translate(labels[i]);
                }
            } else if(fieldInfo instanceof LyArrayFieldInfo) {
                String[] labels = LyString.stringToList(label, LyApplication.VISIBLE_FIELD_SEP);
                int n = labels == null ? 0 : labels.length;
                label = "";
                for (int i = 0; i < n; i++) {
                    if(i > 0) {
                        label += ", ";
                    }
                    label = label + controller.translate(labels[i]);
                }
            } else {
                label = controller.translate(label);
            }
        }
        return label;
    }

    /**
     * Returns the short label of each object id of the given value.
     *
     * @param object the object at the current row.
     * @param fieldInfo the info of the field for its value to be displayed.
     * @param value the value to get the short label from.
     * @return the short labels.
     */
    public String[] getShortLabel(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo, Object value) {
        LyObjectId[] objectIds = (LyObjectId[]) value;
        String[] labels = new String[objectIds.length];
        for (int i = 0; i < objectIds.length; i++) {
        	LyObjectId objectId = objectIds[i];
        	LyObjectId[] singleId = new LyObjectId[] {objectId};
            String label = controller.getShortLabel(object, fieldInfo, singleId);
            labels[i] = label;
        }
        return labels;
    }

    /**
     * Returns the object id string when the cell contents a relation on an object class
     * and the class has a consult service or display service.
     * Returns null otherwise.
     *
     * @param object the current object at the table row.
     * @param fieldInfo the info of the field to be displayed.
     * @return the object id corresponding to the value displayed for the field.
     */
    public String getCellObjectId(LySimpleTableController controller, LyObject object, LyFieldInfo fieldInfo) {
        if(object == null) {
            return null;
        }
        Object value = object.getValue(fieldInfo);
        if(value == null) {
            return null;
        }
        LyViewManager viewManager = controller.getViewManager();
        if(!viewManager.hasProperty("MANAGE_URL")) {
            return null;
        }
        if(fieldInfo instanceof LyRelationFieldInfo) {
            if(((LyRelationFieldInfo)fieldInfo).isMultiple()) {
                if(fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE)) {
                	StringBuffer result = null;
                    LyObjectId[] ids = (LyObjectId[])value;
                    int n = ids.length;
                    // The ids are re-ordered to follow the field order.
                    ids = ((LyRelationFieldInfo)fieldInfo).getOrderedIds(ids);
                    for (int i = 0; i < n; i++) {
                    	// Checks whether a detailed view may be displayed.
                    	LyClassInfo relationClassInfo = ids[i].getClassInfo();
                        LyAction action = relationClassInfo.getActionWithId(LyAction.ID_CONSULT);
                        if(action == null) {
                        	action = relationClassInfo.getDefaultAction();
                        }
                        if(action != null) {
                        	// The ids are separated by a \u0002 marker.
                            if(result == null) {
                            	result = new StringBuffer();
                            } else if(result.length() > 0) {
                            	result.append('\02');
                            }
                            result.append(ids[i].getFullString());
                        }
                    }
                    return result == null ? null : result.toString();
                }
            } else {
            	// Checks whether a detailed view may be displayed.
            	LyClassInfo relationClassInfo = ((LyObjectId)value).getClassInfo();
                LyAction action = relationClassInfo.getActionWithId(LyAction.ID_CONSULT);
                if(action == null) {
                	action = relationClassInfo.getDefaultAction();
                }
                if(action != null) {
                    return ((LyObjectId)value).getFullString();
                }
            }
        }
        return null;
    }

    /**
     * Tells if escape characters (for example : \n or \t) must be added
     * to the label on displaying it.
     * 
     * By default, it is handled for multi-line text fields, array fields,
     * relation labels with line feeds and structures holding such fields.
     *
     * @param fieldInfo the fieldInfo to display.
     * @param label the label to display.
     * @return true if escape chars must be added to the label.
     */
    protected boolean convertEscapeChars(LyFieldInfo fieldInfo, String label) {
		if(fieldInfo instanceof LyTextFieldInfo) {
			if(((LyTextFieldInfo)fieldInfo).isMultiple() || ((LyTextFieldInfo)fieldInfo).getNRows() > 0) {
				return true; 
			}
		} else if(fieldInfo instanceof LyStructFieldInfo) {
			LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)fieldInfo;
			LyInfoList<LyFieldInfo> fields = structFieldInfo.getFieldInfos();
			int n = fields == null ? 0 : fields.getSize();
			for(int i = 0; i < n; i++) {
				LyFieldInfo subFieldInfo = fields.getInfo(i);
				if(convertEscapeChars(subFieldInfo, label)) {
					return true;
				}
			}
			return false;
		} else if(fieldInfo instanceof LyRelationFieldInfo) {
			if(label.indexOf('\n') >= 0) {
				return true;
			}
		} else if(fieldInfo instanceof LyArrayFieldInfo) {
			return true;
		}
		return false;
	}

    /**
     * Update the graphic cell components
     * By default, it only handles the label (no unit) and image.
     *
     * @param cell the cell to be updated.
     * @param object the object at the current row.
     * @param fieldInfo the info of the field for its value to be displayed.
     */
    public void updateCell(LySimpleTableController tableController, LyCell cell, LyObject object, LyFieldInfo fieldInfo) {
    	String newLabel = getCellLabel(tableController, object, fieldInfo);
		String image = getCellImage(tableController, object, fieldInfo, newLabel);

		LyViewManager viewManager = tableController.getViewManager();
		if(fieldInfo instanceof LyRelationFieldInfo && viewManager.hasProperty("MANAGE_URL")) {
			String objectId = getCellObjectId(tableController, object, fieldInfo);
			cell.setObjectId(objectId);
		}
		
		if (image != null) {
			cell.setLabel(null);
			cell.setImage(image);
		} else {
			String label = cell.getLabel();
			if (label == null && newLabel != null
					|| label != null && !label.equals(newLabel)) {
				if(fieldInfo.isMultiple() && !(fieldInfo instanceof LyTextFieldInfo && ((LyTextFieldInfo) fieldInfo).getType() == LyTextFieldInfo.Type.RICH)) {
					if(newLabel != null && newLabel.indexOf('\n') >= 0) {
						// Limits the number of displayed rows
						int nRows = -1;
						if(fieldInfo instanceof LyTextFieldInfo) {
							nRows = ((LyTextFieldInfo)fieldInfo).getNRows();
						} else if(fieldInfo instanceof LyRelationFieldInfo) {
							nRows = ((LyRelationFieldInfo)fieldInfo).getNRows();
						} else if(fieldInfo instanceof LyArrayFieldInfo) {
							nRows = ((LyArrayFieldInfo)fieldInfo).getNRows();
						}
						String[] labels = LyString.stringToList(newLabel, '\n');
						StringBuffer buffer = new StringBuffer();
						if(nRows <= 0 || nRows > MAX_ROW_HEIGHT) {
							nRows = MAX_ROW_HEIGHT;
						}
						if (labels.length > nRows) {
							for(int i = 0; i < nRows; i++) {
								buffer.append(labels[i]);
								buffer.append('\n');
							}
							buffer.append("...");
							cell.setLabel(buffer.toString());
							cell.setTooltip(newLabel);
						} else {
							cell.setLabel(newLabel);
                            cell.setTooltip(null);
						}
					} else {
					    cell.setLabel(newLabel);
					    cell.setTooltip(null);
					}
				} else {
					cell.setLabel(newLabel);
				}
			}
			cell.setImage(null);
		}
		if(fieldInfo instanceof LyTextFieldInfo && ((LyTextFieldInfo)fieldInfo).getType() == LyTextFieldInfo.Type.RICH) {
			cell.setType(LyCell.Type.RICH);
		}

		if(fieldInfo instanceof LyFileFieldInfo) {
			LyFileFieldInfo fileField = (LyFileFieldInfo)fieldInfo;
			LyEnvironment env = tableController.getEnvironment();
			boolean computeURL = true;
			String mimeTypes = fileField.getMimeTypes();
			if(mimeTypes != null) {
				mimeTypes = mimeTypes.toLowerCase();
				if(!mimeTypes.startsWith("image")) {
					if(newLabel == null || ((LyFileFieldInfo)fieldInfo).getAttachmentHandler() == null) {
						computeURL = false;
					} else if(mimeTypes.equals("text/x-url")) {
						computeURL = false;
					}
					if(computeURL) {
						String docURL = env.getEnv("LY_APP_DOC");
						String fileDir = docURL + "/" + ((LyFileFieldInfo)fieldInfo).getAttachmentDirectory();
						String url = env.getString().expand(fileDir + "/" + newLabel);
						url = url.replace('\\', '/');
						cell.setHLink(url);

						// Hides the part of the label between __ and __
						if (image == null) {
							int openIndex = newLabel.indexOf("__");
							if (openIndex >= 0) {
								int closeIndex = newLabel.indexOf("__", openIndex + 2);
								if (closeIndex >= 0) {
									cell.setLabel(newLabel.substring(0,openIndex) + newLabel.substring(closeIndex + 2));
								}
							}
						}
                    } else if (newLabel != null && newLabel.length() > 0 &&
                               (fieldInfo.getBinding()!= null && 
                               "BLOB".equals(fieldInfo.getBinding().getPeerType()) || 
                               "true".equals(fieldInfo.getData("BLOB")))
                            ) {

                        LyViewManager vm = tableController.getViewManager();
                        if(vm.hasProperty("MANAGE_ATTACHMENT")) {
                            String path = vm.getTemporaryDir() + File.separator + newLabel;
                            path = env.getString().expand(path);
                            File f = new File(path);
                            vm.getEnvironment().logTrace("Leonardi : LyTableBehavior link to the temporary file (exists "+f.exists()+") "+f.getAbsolutePath());

                            if(f.exists()) {
                                String fileDir = vm.getDownloadAction();
                                String url;
                                if(fileDir == null) {
                                    fileDir = vm.getTemporaryLocation();
                                    url = env.getString().expand(fileDir + "/" + newLabel);
                                    url = url.replace('\\', '/');
                                } else {
                                    LySession session = tableController.getSession();
                                    String id = session.storeTempFile(f.getAbsolutePath(), newLabel);
                                    url = fileDir + id;
                                }
                                cell.setHLink(url);
                            }
                        }
                    } else if(fileField.getDirectory() != null) {
                    	String directory = fileField.getDirectory();
                    	String directoryLc = directory.toLowerCase();
                    	if(!directoryLc.startsWith("http://") && !directoryLc.startsWith("https://") && !directoryLc.startsWith("file://") && !directoryLc.startsWith("ftp://")) {
                    		newLabel = "file://" + directory + newLabel;
                    	}
                    }
                    
                    if(cell.getHLink() == null) {
                        // Falls back on the label as link
                        cell.setHLink(newLabel);
                    }
            	}
			}
		}
	}

    /**
     * Returns the image to be displayed at the given cell.
     * By default, it calls getImagePath to return the path to the image.
     *
     * @param fieldInfo the info of the field for its value to be displayed.
     * @param newLabel the content of the cell to search the image for.
     * @return the image.
     */
    public String getCellImage(LySimpleTableController tableController, LyObject object, LyFieldInfo fieldInfo, String newLabel) {
        if(newLabel == null || newLabel.trim().length() == 0) {
            return null;
        }
        
        if(!(fieldInfo instanceof LyFileFieldInfo)) {
            return null;
        }
        LyFileFieldInfo fileField = (LyFileFieldInfo)fieldInfo;
        
        String mimeTypes = fileField.getMimeTypes();
        String image = null;
        
        if(mimeTypes != null && mimeTypes.toLowerCase().startsWith("image")) {
            LyEnvironment env = tableController.getEnvironment();
            String heightValue = env.getResource("LY_CELL_IMAGE_HEIGHT");
            int height = LyTools.intFromString(heightValue);
            image = getImagePath(tableController, fileField, newLabel);
            if(image != null && height > 0) {
                image += " (" + height + ")";
            }
        }

        return image;
    }

    /**
     * Returns the path to the image to be displayed at the given cell.
     * By default, it returns the directory path followed by the label.
     *
     * @param fileField the info of a field whose value is a file name.
     * @param label the name of the image file to be displayed, relative to the field directory path.
     * @return the path to the image.
     */
    protected String getImagePath(LySimpleTableController tableController, LyFileFieldInfo fileField, String label) {
        if(label == null) {
            return null;
        }
        LyEnvironment environment = tableController.getEnvironment();
        String directory = fileField.getDirectory();
        String resolvedLabel = label;
        if(directory != null && !label.toUpperCase().startsWith(directory.toUpperCase())) {
            File file = new File(label);
            if(!file.exists()) {
                if(!directory.endsWith("/") && !directory.endsWith("\\") && !label.startsWith("/") && !label.startsWith("\\")) {
                    directory += File.separator;
                }
                resolvedLabel = directory + label;
                resolvedLabel = environment.getString().expand(resolvedLabel);
                file = new File(resolvedLabel);
                if(!file.exists()) {
                    resolvedLabel = directory + label;
                    if(resolvedLabel.indexOf("$LY_APP_DOC_DIR$") >= 0) { // DO NOT TRANSLATE
							String appId = tableController.getApplication().getId();
                            appId = appId.replace('.', '/');
							resolvedLabel = LyString.replace(resolvedLabel, "$LY_APP_DOC_DIR$", appId); // DO NOT TRANSLATE
							resolvedLabel = resolvedLabel.replace('\\', '/');
							InputStream iStream = environment.getResourceAsStream(resolvedLabel , null);
							if (iStream == null) {
								resolvedLabel = label;
							} else {
								try {
									iStream.close();
								} catch (IOException e) {
									// Nothing to do.
								}
							}
                    } else {
                        resolvedLabel = label;
                    }
                }
            }
        }

        // For BLOB fields, the file is in the temporary directory and is reached
        // through the download action or the temporary location.
        LyViewManager vm = tableController.getViewManager();
        if(label != null && fileField.getBinding()!= null && "BLOB".equals(fileField.getBinding().getPeerType()) ) {

            if(vm.hasProperty("MANAGE_ATTACHMENT")) {
                String url = null;
            	label = label.replace('\\', '/');
                int lastSlash = label.lastIndexOf('/');
                if(lastSlash > 0) {
                	label = label.substring(lastSlash+1);
                }
                String path = vm.getTemporaryDir() + File.separator + label;
                path = environment.getString().expand(path);
                File f = new File(path);
                if (f.exists() && !tableController.isFopMode()) {
	                String fileDir = vm.getDownloadAction();
	                if(fileDir == null) {
	                    fileDir = vm.getTemporaryLocation();
	                    url = environment.getString().expand(fileDir + "/" + label);
	                    url = url.replace('\\', '/');
	                } else {
	                    LySession session = tableController.getSession();
	                    String id = session.storeTempFile(f.getAbsolutePath(), label);
	                    url = fileDir + id;
	                }
                } else if (f.exists()) {
                	// We return the file absolute path in order to be handled for Fop tables.
                	return f.getAbsolutePath();
                }
           	    return url;
            }
            if(tableController.isFopMode()) {
                String fileDir = vm.getTemporaryLocation();
                fileDir = environment.getString().expand(fileDir + "/" + label);
                fileDir = fileDir.replace('\\', '/');
                File f = new File(fileDir);
                if(f.exists()) {
                	// We return the file absolute path in order to be handled for Fop tables.
                	return f.getAbsolutePath();
                }
            }
        }
        
        resolvedLabel = resolvedLabel.replace('\\', '/');

        String docDir = environment.getEnv("LY_APP_DOC_DIR");
        String appDoc = environment.getEnv("LY_APP_DOC");
        if(docDir != null && appDoc != null) {
            docDir = docDir.replace('\\', '/');
            appDoc = appDoc.replace('\\', '/');
            if(resolvedLabel.startsWith(docDir)) {
                return appDoc + resolvedLabel.substring(docDir.length());
            }
            // Attachments are looked up in the attachment directory of the application documents.
            if (vm.hasProperty("MANAGE_ATTACHMENT")
                && ( directory == null)
                && (fileField.getAttachmentHandler() != null)
                && ( fileField.getBinding() == null ||
                     ! "BLOB".equals(fileField.getBinding().getPeerType())) ) {
                      String attachmentDir = fileField.getAttachmentDirectory();
                      if(attachmentDir == null) {
                          attachmentDir = "files";
                      }
                      String fileDir = appDoc +  "/" +  attachmentDir;
                      resolvedLabel = environment.getString().expand(fileDir + "/" + resolvedLabel);
                      resolvedLabel = resolvedLabel.replace('\\', '/');
            }
            return resolvedLabel;
        }
        return resolvedLabel;
    }

    /**
     * Returns the label to be displayed at a given footer cell.
     * By default, it returns the translated name of the value computed
     * by the fieldInfo on the objects list.
     *
     * @param fieldInfo the info of a field to compute.
     * @param objects the objects list.
     * @return the footer label.
     */
    public String getFooterLabel(LySimpleTableController controller, LyFieldInfo fieldInfo, LyObjectList objects) {
        LyEnvironment environment = controller.getEnvironment();
        Object value = fieldInfo.compute(objects);
        return environment.translate(fieldInfo.toName(value));
    }

    // V - Action.

	/**
     * Method called when the selection of objects in the table has changed.
     * By default, it does nothing.
     */
    public void selectionChanged(LySimpleTableController controller) {
    }

    /**
     * Returns the content to be displayed in the work space in place of the table
     * (or the tree in case of hierarchy).
     * By default, it returns null.
     *
     * @param context the current work space.
     * @return the content to be displayed in the work space.
     */
    public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
        return null;
    }

    /**
     * Returns the list of fields to be loaded according to the field infos defined on the table.
     * By default, it takes the fields of the table and the status fields of the class info.
     * The returned value is a new fields list.
     *
     * @return the list of fields to be loaded.
     */
    public LyInfoList<LyFieldInfo> getLoadedFieldInfos(LySimpleTableController controller) {
        LyClassInfo classInfo = controller.getClassInfo();
        if(classInfo == null) {
            return null;
        }
        LyInfoList<LyFieldInfo> loadedFields = new LyInfoList<>();
        LyInfoList<LyFieldInfo> fields = controller.getFields();
        LyInfoList<LyFieldInfo> statusFields = classInfo.getFieldInfos(LyFieldInfo.MARK_STATUS);
        if(fields != null) {
            loadedFields.addList(fields);
        }
        if(statusFields != null) {
            loadedFields.addList(statusFields);
        }
        return loadedFields;
    }

	/**
	 * Returns the list of field infos a tag depends on.
	 * The returned value is a new fields list.
	 *
	 * @param action the action to be executed on the object.
	 */
	public LyInfoList<LyFieldInfo> getDependsFieldInfos(LySimpleTableController tableController, LyAction action) {
		return getLoadedFieldInfos(tableController);
	}

    /**
     * Returns the list of field infos to be displayed in the dialog for changing column order.
     * By default, it returns null which means that the visible fields info of the class info
     * have to be taken.
     * The returned value is a new fields list.
     *
     * @return the list of fields to be displayed in the dialog.
     */
    public LyInfoList<LyFieldInfo> getChooseColumnsFieldInfos(LySimpleTableController controller) {
        return null;
    }

    /**
     * Returns the width in a ratio (between 0 and 1) of the screen width.
     * For example, if width = 0.2, the column width is 20% of the screen width.
     * By default, it reads the width from the _columnWidth parameter of the action of the
     * Table. If the parameter is not defined, it returns -1.
     *
     * @param fieldInfo the field info of the column.
     * @return the width of the column.
     */

    public double getColumnWidth(LySimpleTableController controller, LyFieldInfo fieldInfo) {
        if(controller == null) {
            return -1;
        }
        if(controller.getAction() != null) {
            LyAction action = controller.getAction();
            String columnWithParameter = (String)action.getParameter("_columnWidth", true);
            if (columnWithParameter != null) {
                int n = columnWithParameter.indexOf(fieldInfo.getId() + "=");
                while (n > 0 && !columnWithParameter.startsWith("##", n - 2)) {
                    n = columnWithParameter.indexOf(fieldInfo.getId() + "=", n + 1);
                }
                if (n >= 0) {
                    double val;
                    int n1 = columnWithParameter.indexOf("##", n);
                    if (n1 < 0) {
                    	n1 = columnWithParameter.length();
                    }
                    int start = n + (fieldInfo.getId() + "=").length();
					String valStr = columnWithParameter.substring(start, n1);
                    int l = n1 - start;
					boolean percent = valStr.charAt(l - 1) == '%';
                    if (percent) {
                    	valStr = valStr.substring(0, l - 1);
                    }
                    try {
                        val = Double.parseDouble(valStr);
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                    return percent ? val / 100 : val;
                }
            }
        }
        return -1;
    }

    /**
     * Called when the drag of an object has started.
     * The user may perform some actions on the data or the graphic component
     *
     * @param draggedObject the object corresponding to the dragged row.
     */
	public void dragStart(LySimpleTableController tableController, LyObject draggedObject) {
		LyEnvironment environment = tableController.getEnvironment();
		LySession session = tableController.getSession();
		// Session attribute for saving the dragged object.
		session.addValue(LySession.DRAGGED_OBJECT, draggedObject);
		environment.logTrace("Drag is starting with object: " + draggedObject);
	}

    /**
     * Called when the drop of an object has executed.
     * The user may perform some actions on the data or the graphic component
     *
     * @param droppedObject the object corresponding to the destination row with the mouse pointer on.
     * @param draggedObject the object corresponding to the dragged row.
     */
	public void drop(LySimpleTableController tableController, LyObject droppedObject, LyObject draggedObject) {
		LyEnvironment environment = tableController.getEnvironment();
		environment.logTrace("Object: " + droppedObject + " is dropping.");
	}
	
    /**
     * Called when the drop of an object has finished.
     * The user may perform some actions on the data or the graphic component
     *
     * @param where indicates where the dragged row has been dropped.
     */
    public void dragFinished(LySimpleTableController tableController, int where) {
    }

    /**
     * Method called at sort time in case of hierarchic data (tree).
     * It enables to edit or replace the sort clause.
     * By default, it returns the given sort clause.
     * @param sort the sort clause initially built by Leonardi.
     * @return the new sort clause to consider.
     */
    public LySort validateSort(LySimpleTableController tableController, LySort sort) {
    	return sort;
    }

	/**
	 * Returns true if the given column can group its contents or false
	 * if the table must not sort by the given column
     *
     * @param tableController the current table
     * @param fieldInfo the columnField
	 */
    public boolean enableGroupBy(LySimpleTableController tableController, LyFieldInfo fieldInfo) {
    	LyEnvironment environment = tableController.getEnvironment();
    	if(environment.testResource("LY_DISABLE_GROUP_BY_ON_PAGINATED_TABLES")) {
    		String limitParameter = (String)tableController.getParameter("_limit");
    		if(limitParameter != null) {
    			return false;
    		}
    	}
    	if(fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN) && !fieldInfo.hasMark(LyFieldInfo.MARK_TABLE)) {
    		return false;
    	}
    	if(fieldInfo.hasMark(LyFieldInfo.MARK_SECRET)) {
    		return false;    		
    	}
		return true;
	}

	/**
	 * Returns the labels corresponding to the group header lines.
	 * By default, it returns the name of the field value of the object at the given row.
     *
     * @param tableController the current table
	 * @param object to get group label of
	 * @param fieldInfoValue the value of the field info to sort by.
	 */
    public String getGroupLabel(LySimpleTableController tableController, LyObject object, LyFieldInfoValue fieldInfoValue) {
		String result = null;
		if(fieldInfoValue == null || fieldInfoValue.getValue() == null) {
			return result;
		}

		if (fieldInfoValue instanceof LyDateValue) {
			Date date = (Date) fieldInfoValue.getValue();
			LyEnvironment env = tableController.getEnvironment();
			DateFormat dateFormat = env.dateFormatFactory(java.text.DateFormat.MEDIUM);
			result = dateFormat.format(date);
		} else {
			result = fieldInfoValue.getName();
		}
		return result;
	}

	/**
	 * Returns the background color corresponding to the group header lines.
     * By default, it returns null.
     * 
     * @param tableController the current table
	 * @param object to get group color
	 * @param fieldInfoValue
	 * @return the background color.
	 */
    public String getGroupColor(LySimpleTableController tableController, LyObject object, LyFieldInfoValue fieldInfoValue) {
		return null;
	}

	/**
	 * Return the graphical component to display associated to an object cell.
	 * 
	 * @param tableController
	 * @param object
	 * @param fieldInfo
	 */
	public LyComponent buildRowItem(LySimpleTableController tableController, LyObject object, LyFieldInfo fieldInfo) {
		return null;
	}

	/**
	 * Update the row item for the given object. 
	 * 
	 * @param item
	 * @param object
	 * @param fieldInfo
	 */
	public void updateRowItem(LySimpleTableController tableController, LyComponent item, LyObject object, LyFieldInfo fieldInfo) {
	}
	
	/**
	 * Called to complete the given row.
     * By default, it does nothing and returns.
     * 
     * @param tableController the current table
     * 
     * @param row the current row to be completed.
     */
	public void completeRow(LySimpleTableController tableController, LyRow row, LyObject object) {
	}

    /**
     * Return the File Field to display in the Image panel of a displayList or searchList.
     */

    public LyFileFieldInfo getDisplayListFirstImage(LySimpleTableController tableController) {
        return null;
    }
	
	/**
	 * Returns the label to be displayed for a row by a user interface.
	 * By default, it returns the name of the object.
	 * 
	 * @param tableController
	 *            the tableController.
	 * @param object
	 *            the object at the current row.
	 * @return the formatted label.
	 */
	public String getLabel(LySimpleTableController tableController, LyObject object) {
		return object.getName();
	}

	/**
	 * Returns the index string to be displayed for a row by a user interface.
	 * By default, it returns the first character of the first Sort Criterion value of the object of the row.
	 * 
	 * @param tableController
	 *            the tableController.
	 * @param object
	 *            the object at the current row.
	 * @return the formatted label.
	 */
	public String getIndex(LySimpleTableController tableController, LyObject object) {
		LySort sort = tableController.getSort();
		if(sort != null && sort.getCriterionCount() > 0) {
			LyFieldInfo fieldInfo = sort.getFieldInfos().getInfo(0);
			if(fieldInfo instanceof LyTextFieldInfo) {
				String indexValue = (String)object.getValue(fieldInfo);
				if(indexValue != null && indexValue.length() > 0) {
					return indexValue.substring(0, 1);
				}
			}			
		}
		return null;
	}
	
	/**
	 * Returns the default sort criterion asked by the Behavior.
	 * 
	 * @return the default sort criterion, <b>null</b> by default.
	 */
	public LySortCriterion getDefaultCriterion(LySimpleTableController tableController, LyFieldInfo fieldInfo) {
		return null;
	}
}
