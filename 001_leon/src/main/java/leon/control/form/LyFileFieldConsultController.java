/*
 * Turns clicks on a consulted file field into a location to open, and renders the field's value as
 * an image or a link. actionDemand handles type 6 demands that carry a value. Plain references are
 * opened at once. Attachment and BLOB-backed fields are first fetched or read into a local file,
 * then mapped to a download address or a temporary location. updateValue chooses how to render by
 * MIME type and builds the address with the same attachment and BLOB rules. Both methods send the
 * result through the view manager or the field item, and any other demand goes to the form
 * controller.
 */
package leon.control.form;

import java.io.File;
import java.util.Date;

import leon.app.LySession;
import leon.control.LyFormController;
import leon.data.LyFileValue;
import leon.data.LyObject;
import leon.info.LyFileFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyFieldItem;
import leon.view.LyHRef;
import leon.view.LyIcon;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;

/**
 * Implementation controlling a file field of a form.
 */
public class LyFileFieldConsultController extends LyFieldConsultController {
	public static final String __VERSION =
		"$Id: LyFileFieldConsultController.java 34972 2012-03-22 15:19:54Z devuser $";

	/**
	 * Prefix put on links built by updateValue; it is removed again before a location is shown or
	 * used as an image id.
	 */
	public static final String LOCATION_REF = "location://";
	public static final String BLOB_REF = "blob://";
	
	/**
	 * Constructor.
	 *
	 * @param parent Parent controller.
	 * @param fieldInfo Field information.
	 */
	public LyFileFieldConsultController(LyFormController parent, LyFileFieldInfo fieldInfo) {
		super(parent, fieldInfo);
	} // LyFileFieldConsultController


	/************************************************************************
	 * Actions methods.
	 ************************************************************************/
	
	/**
	 * Handle an action demand event.
	 *
	 * @param demand Action demand event to handle.
	 */
	public void actionDemand(LyActionDemand demand) {
		String demandId = demand.getValue();
		// Only type 6 demands carrying a value are handled here; every other demand goes to the
		// form controller.
		if ((demand.getType() == 6) && (demandId != null)) {
			final String FILE_REF = "file://";
			final String HTTP_REF = "http://";
			final String HTTPS_REF = "https://";
			// A value with none of the five known prefixes is shown as is, without attachment or
			// BLOB handling; for example "docs/a.pdf" is opened directly.
			if (!demandId.startsWith(FILE_REF) &&
				!demandId.startsWith(HTTP_REF) &&
				!demandId.startsWith(HTTPS_REF) &&
				!demandId.startsWith(LOCATION_REF) &&
				!demandId.startsWith(BLOB_REF)) {
				LyViewManager viewManager = getViewManager();
				viewManager.showLocation(getComponent(), demandId, true);
				return;
			}
			LyFileFieldInfo fieldInfo = (LyFileFieldInfo)getFieldInfo();
			if ("blob".equals(fieldInfo.getAttachmentHandler())) {
				LyObject object = getObject();
				LyFileValue fieldValue = object.getFileValue(fieldInfo);
				if (fieldValue.fetchAttachment(object)) {
					demandId = FILE_REF + fieldValue.getLocator();
				}
			}
			// BLOB storage is recognised by a binding peer type of "BLOB" or by field data "BLOB"
			// equal to "true", the same test used in updateValue. If the content cannot be read,
			// nothing is shown.
			if (((fieldInfo.getBinding() != null) && "BLOB".equals(fieldInfo.getBinding().getPeerType())) ||
						"true".equals(fieldInfo.getData("BLOB"))) {
				LyObject object = getObject();
				LyFileValue fieldValue = object.getFileValue(fieldInfo);
				if (!fieldValue.getBlobContent(object)) {
					return;
				} // if
				String locator = fieldValue.getLocator();
				LyViewManager vm = getViewManager();
				String label = (String)fieldValue.getValue();			
				// With MANAGE_ATTACHMENT, the file is reached through the temporary location plus
				// its label when there is no download action. Otherwise it is stored as a session
				// temp file and its id is appended to the download action.
				if (vm.hasProperty("MANAGE_ATTACHMENT") != false) {
					String fileDir = vm.getDownloadAction();
					if (fileDir == null) {
						fileDir = vm.getTemporaryLocation();
						demandId = getEnvironment().getString().expand(fileDir + "/" + label);
						demandId = demandId.replace('\\', '/');
					} else {
						String id = getSession().storeTempFile(locator, label);
						demandId = fileDir + id;				
					}
				} else {
					// URL
					demandId = FILE_REF + fieldValue.getLocator();				
				} 
			}			
			if (demandId.startsWith(LOCATION_REF)) {
				demandId = demandId.substring(LOCATION_REF.length());
			} // if
			LyViewManager viewManager = getViewManager();
			viewManager.showLocation(getComponent(), demandId, true);
		} else {
			_formController.actionDemand(demand);
		} // if
	} // actionDemand


	
	/************************************************************************
	 * Update methods.
	 ************************************************************************/

	/**
	 * Update component with a new value.
	 *
	 * @param newValue New value (optional).
	 * @param oldValue Old value (optional).
	 */
	public void updateValue(Object newValue, Object oldValue) {
		LyFileFieldInfo fileField = (LyFileFieldInfo)_fieldInfo;
		String mimeTypes = fileField.getMimeTypes();
		LyFieldItem fieldItem = getFieldItem();
		LyEnvironment env = getEnvironment();
		// Items of the wrong kind are left untouched: image MIME types need an LyIcon, and fields
		// without MIME types need an LyHRef.
		if ((mimeTypes != null) && mimeTypes.startsWith("image") && !(fieldItem instanceof LyIcon)) {
			return;
		} // if
		if ((mimeTypes == null) && !(fieldItem instanceof LyHRef)) {
			return;
		} // if
		LyObject object = getObject();
		String label;
		if (object != null) {
			label = _formController.getLabel(object, fileField, newValue);
		} else {
			label = fileField.toName(newValue);
		} // if
		int width = fileField.getNCols();
		int height = fileField.getNRows();
		String url;
		// Attachment fields under MANAGE_ATTACHMENT point into LY_APP_DOC, with the attachment
		// directory defaulting to "files", giving docURL/files/label with backslashes turned into
		// slashes.
		if ((label != null) && (fileField.getAttachmentHandler() != null)) {
			LyViewManager vm = getViewManager();
			if (vm.hasProperty("MANAGE_ATTACHMENT") != false) {
				String docURL = env.getEnv("LY_APP_DOC");
				String attachmentDir = fileField.getAttachmentDirectory();
				if (attachmentDir == null) {
					attachmentDir = "files";
				} // if
				String fileDir = docURL + "/" + attachmentDir;
				url = env.getString().expand(fileDir + "/" + label);
				url = url.replace('\\', '/');
			} else {
				url = null;
			} // if
		} else if ((label != null) && (
			((fileField.getBinding() != null) && "BLOB".equals(fileField.getBinding().getPeerType())) ||
			"true".equals(fileField.getData("BLOB")))) {
			LyViewManager vm = getViewManager();
			LyFileValue fileValue = (LyFileValue)_formController.getFieldValue(fileField);
			String value = label;
			// If the blob content is read, its locator is the local file to test. Otherwise the
			// label is cut to its last path segment, for example "C:\tmp\x.pdf" becomes "x.pdf",
			// and the label itself is tested.
			if (fileValue.getBlobContent(object)) {
				value = fileValue.getLocator();
				url = LOCATION_REF + label;
			} else {
				url = LOCATION_REF + label;
				label = label.replace('\\', '/');
				int i = label.lastIndexOf('/');
				if (i > 0) {
					label = label.substring(i + 1);
				} // if
			} // if
			if (vm.hasProperty("MANAGE_ATTACHMENT") != false) {
				String fileDir = vm.getDownloadAction();
				// A missing file is looked for again in the temporary directory under the label.
				// If it is still missing, url becomes null, so later code falls back to getUrl.
				File testFile = new File(value);
				if (!testFile.exists()) {
					value = vm.getTemporaryDir() + File.separator + label;
					testFile = new File(value);
				}
				if (testFile.exists()) {
					if (fileDir == null) {
						fileDir = vm.getTemporaryLocation();
						url = env.getString().expand(fileDir + "/" + label);
						url = url.replace('\\', '/');
					} else {
						LySession session = getSession();
						String id = session.storeTempFile(testFile.getAbsolutePath(), label);
						url = fileDir + id;						
					}
				} else {
					url = null;
				}
			}
		} else {
			url = null;
		} // if
		if (mimeTypes != null) {
			mimeTypes = mimeTypes.toLowerCase();
			if (mimeTypes.startsWith("image")) {
				LyIcon icon = (LyIcon)fieldItem;
				icon.setWidth(width);
				icon.setHeight(height);
				icon.setBorder(LyIcon.Border.SINGLE);
				if (label != null) {
					String id = url;
					if (id == null) {
						id = fileField.getUrl(env, label);
						if (id != null) {
							id = id.replace('\\', '/');
						} // if
					} else if (id.startsWith(LOCATION_REF)) {
						id = id.substring(LOCATION_REF.length());
					} // if
					icon.setLabel(label);
					if (id != null) {
						icon.setImage(id);
					} // if
				} else {
					icon.setLabel("none");
					icon.setImage("LY_DEFAULT_FILE_IMAGE");
				} // if
				_formController.resetFormContent();
			} else if (mimeTypes.equals("text/x-url")) {
				LyHRef href = (LyHRef)fieldItem;
				href.setId(LOCATION_REF + label);
				href.setLabel(label);
			} else {
				LyHRef href = (LyHRef)fieldItem;
				if (url == null) {
					href.setId(fileField.getUrl(env, label));
				} else {
					href.setId(url);
				} // if
				if ((label != null) && (fileField.getAttachmentHandler() != null)) {
					// Attachment labels drop their first "__…__" segment, so "report__42__.pdf"
					// becomes "report.pdf"; a single "__" with no closing pair is kept.
					int sepStart = label.indexOf("__");
					if (sepStart >= 0) {
						int sepEnd = label.indexOf("__", sepStart + 2);
						if (sepEnd >= 0) {
							label = label.substring(0,sepStart) + label.substring(sepEnd + 2);
						} // if
					} // if
				} // if
				href.setLabel(label);
			} // if
		} else {
			LyHRef href = (LyHRef)fieldItem;
			LyString string = env.getString();
			LyViewManager vm = getViewManager();
			LyFileFieldInfo fieldInfo = (LyFileFieldInfo)getFieldInfo();
			if (((fileField.getBinding() != null) && "BLOB".equals(fileField.getBinding().getPeerType())) &&
				vm.hasProperty("MANAGE_ATTACHMENT")) {
				href.setId(url);
			} else if ("true".equals(fieldInfo.getData("BLOB"))) {
				href.setId(BLOB_REF + label);
			} else if (fileField.getDirectory() != null) {
				href.setId("file://" + fileField.getUrl(env, label));
			} else {
				href.setId(fileField.getUrl(env, label));
			} // if
			label = string.expand(label);
			href.setLabel(label);
		} // if
		setLastModified(new Date().getTime());
	} // updateValue
	
} // LyFileFieldConsultController
