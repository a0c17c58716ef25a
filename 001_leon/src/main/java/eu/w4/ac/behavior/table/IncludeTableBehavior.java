/*
 * Finds the status image shown for each row, using one status field whose value names an image.
 * Each result is cached in the session, keyed by that name, and the marker STUDIO_NO_IMAGE records
 * a search that found nothing. The search tries three places in turn: the current application's
 * images directory, then either the bare file name or leon/images/ for generic actions, then the
 * full path returned by getImageFromPrefix. Class info objects take a separate path based on their
 * prefix, with their own cache keys and a fallback image.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.util.HRefImageFilter;
import eu.w4.ac.util.StudioUtils;

import leon.control.LyController;
import leon.control.LySimpleTableController;
import leon.data.LyBooleanValue;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;

public class IncludeTableBehavior extends ObjectsInfoTableBehavior {
	@Override
	public String getStatusImage(LySimpleTableController controller, LyInfoList<LyFieldInfo> statusFields, LyObject object) {
		// Only a single status field is supported; any other count gives no image.
		if (statusFields == null || statusFields.getSize() != 1 || object == null) {
			return null;
		}
		if (object instanceof Classinfo_cls) {
			return getClassInfoImage(controller, object);
		}

		// recuperation du nom de l'image caracteristique de la classe
		LyFieldInfo fieldInfo = null;
		
		fieldInfo =  statusFields.getInfo(0);
	
		Object val = object.getValue(fieldInfo);
		String img =  val == null ? null : val.toString();
		
		// This size suffix is added to every path returned, and is also stored with it in the
		// cache.
		String sizeInfo = controller.getEnvironment().getImages().getImageSizeInfo(-1, 16);
		if (img == null || img.length() == 0) {
			return null;
		}

		String imgPath = "";

		SessionBehavior sessionBehavior = (SessionBehavior)controller.getSession().getSessionBehavior();

		// image deja recherchee : on reprend le resultat memorise dans la session
		String imgFile = sessionBehavior.getStudioImage(img);
		// A search that failed earlier is not repeated for later rows that use the same image
		// name.
		if ("STUDIO_NO_IMAGE".equals(imgFile)) {
			return null;
		}
		if (imgFile != null) {
			return imgFile;
		}

		
		imgFile = controller.getImageFromPrefix(img, LyController.DEFAULT_IMAGE_FORMAT, -1);
		String origImgFile = imgFile;
		// Keeps only the file name; for example, "img\\sub\\icon.png" becomes "img/sub/icon.png"
		// and then "icon.png".
		imgFile = imgFile.replace('\\','/');
		int n1 = imgFile.lastIndexOf("/");
		if (n1 >= 0) {
			imgFile = imgFile.substring(n1 + 1);
		}

		LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
		String appPath = applicationObj.getFieldValue("application_directory").getString();
		// First attempt: for example, appPath/images/icon.png inside the current application's
		// directory.
		imgPath = appPath + "/images/";

		boolean resu = controller.getEnvironment().checkImage(imgPath + imgFile);
		if (resu) {
			sessionBehavior.putStudioImage(img, imgPath + imgFile + sizeInfo);
			return imgPath + imgFile + sizeInfo;
		}
		
		// Second attempt: the bare file name, or leon/images/ plus the file name when the object
		// is an action flagged action_base_generique.
		imgPath = "";

		if (object.getClassInfo().getId().equals("action_cls")) {
			LyBooleanValue value = object.getBooleanValue("action_base_generique");
			if (value.booleanValue()) {
				imgPath = "leon/images/";
			}
		}
		
		resu = controller.getEnvironment().checkImage(imgPath + imgFile);
		if (resu) {
			sessionBehavior.putStudioImage(img, imgPath + imgFile + sizeInfo);
			return imgPath + imgFile + sizeInfo;
		}

		// The full original path is tried only in the generic action case, that is, when the
		// second attempt used leon/images/.
		if (imgPath.length() > 0) {
			resu = controller.getEnvironment().checkImage(origImgFile);
			if (resu) {
				sessionBehavior.putStudioImage(img, origImgFile + sizeInfo);
				return origImgFile + sizeInfo;
			}
		}

		// Caches the failure, so the search runs at most once per image name for each session.
		sessionBehavior.putStudioImage(img, "STUDIO_NO_IMAGE");

		return null;

	}
	
	/**
	 * Renvoie l'image d'une classe a partir de son prefixe.
	 * @param controller controleur de la table
	 * @param object objet classe
	 * @return l'image, ou null si la classe n'a pas de prefixe
	 */
	protected String getClassInfoImage(LySimpleTableController controller, LyObject object) {

		// The only caller, getStatusImage, calls this method only after checking for
		// Classinfo_cls.
		Classinfo_cls ciObj = (Classinfo_cls)object;
		String prefix = ciObj.getClassinfo_prefix();
		if (prefix != null && prefix.length() > 0) {
			String imgFile = null;
			String sizeInfo = controller.getEnvironment().getImages().getImageSizeInfo(-1, 16);

			SessionBehavior sessionBehavior = (SessionBehavior)controller.getSession().getSessionBehavior();
			
			// The key is HREF_FILTER_NAME followed by the prefix, so it stays apart from the raw
			// image names that getStatusImage uses as keys.
			imgFile = sessionBehavior.getStudioImage(HRefImageFilter.HREF_FILTER_NAME + prefix);
			if ("STUDIO_NO_IMAGE".equals(imgFile)) {
				// A class that has a prefix but no image found falls back to ML_CLASS_INCLUDED, so
				// null is returned only when there is no prefix.
				imgFile = "ML_CLASS_INCLUDED";
			}
			else if (imgFile == null) {
				LyEnvironment env = controller.getEnvironment();
				
				imgFile = controller.getImageFromPrefix(prefix, LyController.DEFAULT_IMAGE_FORMAT, -1);


				LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
				String appPath = applicationObj.getFieldValue("application_directory").getString();
				String imgPath = appPath + "/images/";
				boolean resu = env.checkImage(imgPath + imgFile);
				if (resu) {
					// The result of getHRefImage gets the size suffix appended, and that whole
					// string is what the cache stores.
					imgFile = StudioUtils.getHRefImage(env, prefix, imgPath + imgFile + sizeInfo);
					imgFile += sizeInfo;
					sessionBehavior.putStudioImage(HRefImageFilter.HREF_FILTER_NAME + prefix, imgFile);
				} else {
					sessionBehavior.putStudioImage(HRefImageFilter.HREF_FILTER_NAME + prefix, "STUDIO_NO_IMAGE");
					imgFile = "ML_CLASS_INCLUDED";
				}
			}
			return imgFile;
		}
		return null;
	}
}
