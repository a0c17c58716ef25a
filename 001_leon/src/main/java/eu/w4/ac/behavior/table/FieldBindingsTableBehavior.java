/*
 * Chooses the status image, status tooltip and row color of each row in a table of field objects,
 * so that field references, inherited fields and imported fields stand out. The status image
 * starts from the image matching the object's class file prefix. For a field reference or an
 * imported field, getImage draws a named layer over that image and caches the result in the
 * environment under a derived name, so later rows reuse it. In import mode no status image is
 * shown. When the current context found through FieldsClassBehavior is the application class,
 * field references get neither an overlay nor a row color.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.HRefImageFilter;
import eu.w4.ac.util.StudioUtils;

import leon.control.LyController;
import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;

public class FieldBindingsTableBehavior extends ObjectsInfoTableBehavior {

    @Override
    public String getStatusImage(LySimpleTableController tableController,
            LyInfoList<LyFieldInfo> statusFields, LyObject object) {
        // Import, no status image
        if (((SessionBehavior) tableController.getSession()
                .getSessionBehavior()).isImport()) {
            return null;
        }

        // Objects that are neither field references nor imported fields get this base image
        // unchanged.
        String filePrefix = object.getClassInfo().getFilePrefix();
        String image = tableController.getImageFromPrefix(filePrefix);

        // The field-reference test comes first, so an object that is both a reference and imported
        // only gets a reference overlay.
        if (FieldsClassBehavior.isAFieldRef(tableController, object)) {
            boolean computeImage = true;
            LyObject cls = FieldsClassBehavior.getCurrentContext(
                    tableController, false, false, true, false);
            // No image in application class
            if (cls != null && cls.getClassInfo().getId().equals(
                    "application_cls")) {
                computeImage = false;
            }
            // For a field reference, the inherited overlay takes precedence over the plain
            // reference overlay.
            if (computeImage && FieldsClassBehavior
                            .isAnInheritedField(tableController, object)) {
                image = getImage(tableController, image,
                        HRefImageFilter.INHERIT_FILTER_NAME, "INHERIT_IMAGE");
            } else if (computeImage) {
                image = getImage(tableController, image,
                        HRefImageFilter.HREF_FILTER_NAME, "HREF_IMAGE");
            }
        } else if (FieldsClassBehavior.isAnImportedField(tableController,
                object)) {
            image = getImage(tableController, image,
                    HRefImageFilter.IMPORT_FILTER_NAME, "IMPORT_IMAGE");
        }
        return image;
    }

    /*
     * Returns the name of the image with the overlay applied, building and
     * caching it when not yet known
     */
    private String getImage(LyController tableController,
            String image, String filterName,
            String imageName) {
        LyEnvironment env = tableController.getApplication().getEnvironment();
        // The composite's name is built by StudioUtils from the base image and the filter name,
        // and checkImage tells whether it is already known.
        String incrustedImageName = StudioUtils.getIncrustedImage(env,
                image, image, filterName);
        boolean found = env.checkImage(incrustedImageName);
        // On a miss, the layer image named by imageName is drawn over the base image and stored in
        // the image cache under the composite name, so the next call takes the else branch. Both
        // branches return the composite name.
        if (!found) {
            // Recup image de base du champ
            Object sourceImg = env.getImage(image);

            // Recup calque
            Object incrustedImg = env.getImage(imageName);

            // incruster le calque sur l'image de base
            sourceImg = HRefImageFilter.getFilteredImage(sourceImg,
                    incrustedImg);
            image = incrustedImageName;
            env.getImages().putCache(incrustedImageName, sourceImg);
        } else {
            image = incrustedImageName;
        }
        return image;
    }

    @Override
    public String getStatusTooltip(LySimpleTableController tableController,
            LyInfoList<LyFieldInfo> statusFields, LyObject object) {
        // The status fields must be present and non-empty, though their content is not used. The
        // tooltip is "<class name> : <object name>", so a field named "id" of a class named
        // "Field" gives "Field : id".
        if (statusFields == null || statusFields.getSize() == 0) {
            return null;
        }
        if (object == null) {
            return null;
        }
        StringBuffer statusTooltip = new StringBuffer();
        String name = object.getClassInfo().getName();
        statusTooltip.append(name);
        statusTooltip.append(" : ");
        statusTooltip.append(object.getName());
        return statusTooltip.toString();
    }

    @Override
    public String getRowColor(LySimpleTableController controller, LyObject object) {
        // Row colors follow the same order as the status image: inherited reference, plain
        // reference, then imported field. A null object gets no color.
        if(object != null && FieldsClassBehavior.isAFieldRef(controller, object)){
            LyObject contextObj = FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
            if(contextObj != null && contextObj.getClassInfo().getId().equals(
                    "application_cls")) {
                return null;
            }
            
            if(FieldsClassBehavior.isAnInheritedField(controller, object)){
                return "FIELD_REF_INHERITED_COLOR";
            }
            
            return "FIELD_REF_ROW_COLOR";
        }
        if(object != null && FieldsClassBehavior.isAnImportedField(controller, object)){            
            return "IMPORTED_FIELD_ROW_COLOR";
        }
        
        return null;
    }
}
