package leon.app.behavior;

import leon.app.LySession;
import leon.control.LyControllerContextInterface;
import leon.control.content.LyImportContentController;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;

/**
 * Default behaviour for importing file content. Each imported object and its internal objects are
 * created or updated, inside a subcontext of the parent's controller context when one exists, or
 * directly otherwise.
 */
public class LyImportContentBehavior extends LyBehavior {

  public static final String __VERSION = "$Id: LyImportContentBehavior.java 29141 2011-01-12 11:22:10Z adurand $";

  /**
   * Cette méthode est appellee avant de commencer l'import. Par défaut, on
   * se contente de rien faire.
   **/
  public  boolean startImport(LyImportContentController controller) {
    return true;
  }

  /**
   * Cette methode est appellee en debut d'import sur chaque nouvel objet lu dans
   * le fichier. Elle peut fournir une valeur par défaut, si "value" est vide, ou
   * corriger une valeur mal importee.
   **/
  public String getFieldValue(LyImportContentController controller, LyClassInfo classInfo, LyFieldInfo fieldInfo, String value) {
    // By default the value is returned as read.
    return value;
  }

  /**
   * Cette methode est appellee en fin d'import sur chaque nouvel objet lu dans
   * le fichier. On peut alors completer l'objet soit en rajoutant des valeurs
   * soit en faisant des sous contextes.
   * On retourne alors la liste des objets importes
   **/
  public LyObjectList completeImport(LyImportContentController controller, LySimpleObjectList importedObjects) {
    LySimpleObjectList result = new LySimpleObjectList();
    LyContext subcontext = null;
    LyContext context;
    // The context comes from the parent controller when it provides one. Without it no subcontext
    // is made and objects are stored directly.
    if (controller.getParent() instanceof LyControllerContextInterface)
      context = ((LyControllerContextInterface)controller.getParent()).getControllerContext();
    else
      context = null;

    int importedCount = importedObjects.getSize();
    for (int i = 0; i < importedCount; i++) {
      LyObject importObject = importedObjects.getObject(i);
      // The id is reset before the lookup. A null logical object means nothing with this id is
      // stored yet.
      importObject.resetObjectId();
      LyObjectId realObjectId = importObject.getObjectId();
      LyObject realObject = realObjectId.getLogicalObject();

      // Si l'objet realObject est nul, l'objet importe n'existait pas
      if (realObject == null) {
        // Internal objects are stored first, and any subcontext they create is reused for the
        // object itself. Because null is passed, each top-level object starts without a
        // subcontext.
        subcontext = completeImportInternalObjects(controller, importObject, context, null);
        importObject.setTemporary(false);

        // Stockage  effectif
        if (subcontext == null)
          subcontext = createSubcontext(controller, context);
        // With a context, everything goes into the subcontext; without one the object is created
        // directly.
        if (subcontext != null) {
          subcontext.createObject(importObject);
        }
        else {
          importObject.create();
        }
        // Traitement description
        importObject.control();
        result.addObject(importObject);
      }
      // sinon on ecrase eventuellement les anciennes valeurs
      else {
        // For an existing object, its internal objects are matched against the stored object. The
        // object itself is written only when the imported values differ, so an identical import
        // changes nothing.
        subcontext = completeImportInternalObjects(controller, realObject, context, null);
        LyValueSet values = getImportedValues(controller, importObject, false);
        if (!isEquals(values, realObject.getValues())) {
          if (subcontext == null)
            subcontext = createSubcontext(controller, context);
          // Encoding is suspended while the imported values are written and turned back on
          // afterwards.
          realObject.skipEncoding(true);
          if (subcontext != null) {
            subcontext.setObject(realObject);
            subcontext.setValues(realObject, values);
          }
          else {
            realObject.set();
            realObject.setValues(values);
          }
          realObject.skipEncoding(false);
          realObject.control();
        }
        // The stored object, not the imported copy, is what goes into the result.
        result.addObject(realObject);
      }
    }
    return result;
  }

  /**
   * Recurses depth first, so nested internal objects are stored before their owner. The subcontext
   * passed in is reused and is created at most once for the whole tree. Returns null when none was
   * needed or no context exists.
   */
  protected LyContext completeImportInternalObjects(LyImportContentController controller, LyObject importObject, LyContext context, LyContext subcontext) {
    LyObjectList internalObjects = controller.getInternalObjectList(importObject);
    int internalCount = internalObjects == null ? 0 : internalObjects.getSize();

    for (int j = 0; j < internalCount; j++) {
      LyObject internalObject = internalObjects.getObject(j);
      LyObjectId realObjectId = internalObject.getObjectId();
      LyObject realObject = realObjectId.getLogicalObject();
      subcontext = completeImportInternalObjects(controller, internalObject, context, subcontext);

      if (realObject == null) {
        internalObject.setTemporary(false);
        if (subcontext == null)
          subcontext = createSubcontext(controller, context);
        if (subcontext != null)
          subcontext.createObject(internalObject);
        else
          internalObject.create();
      }
      else {
        // Internal objects are compared on all their class fields, not on the fields chosen for
        // the import.
        LyValueSet values = getImportedValues(controller, internalObject, true);
        if (!isEquals(values, realObject.getValues())) {
          if (subcontext == null)
            subcontext = createSubcontext(controller, context);
          realObject.skipEncoding(true);
          if (subcontext != null) {
            subcontext.setObject(realObject);
            subcontext.setValues(realObject, values);
          }
          else {
            realObject.set();
            realObject.setValues(values);
          }
          realObject.skipEncoding(false);
        }
      }
    }
    return subcontext;
  }

  /**
   * Returns null without a parent context. Otherwise returns a new internal context of the same
   * type, attached as a child of the parent context.
   */
  protected LyContext createSubcontext(LyImportContentController controller, LyContext context) {
    LyContext subcontext;
    if (context != null) {
      LySession session = controller.getSession();
      LyContextManager manager = session.getContextManager();
      subcontext = manager.newContext(session, context.getType());
      subcontext.setInternal();
      context.addSon(subcontext);
    }
    else
      subcontext = null;
    return subcontext;
  }

  /**
   * True only when every source field has a target value for the same field, compared by
   * reference, that is equal, or deep equal for struct and array fields. Target fields missing
   * from the source are ignored. A null set never matches.
   */
  protected boolean isEquals(LyValueSet sourceValues, LyValueSet targetValues) {
    if (sourceValues == null || targetValues == null)
      return false;
    for (int i = 0; i < sourceValues.getSize(); i++) {
      LyValue sourceValue = sourceValues.getFieldValue(i);
      int j = 0;
      for (; j < targetValues.getSize(); j++) {
        LyValue targetValue = targetValues.getFieldValue(j);
        if (sourceValue.getField() == targetValue.getField()) {
          LyFieldInfo fieldInfo = (LyFieldInfo)sourceValue.getField();
          if (!fieldInfo.equals(sourceValue.getValue(), targetValue.getValue()) &&
              !(fieldInfo instanceof LyStructFieldInfo && ((LyStructFieldInfo)fieldInfo).deepEquals(sourceValue.getValue(), targetValue.getValue(), null)) &&
              !(fieldInfo instanceof LyArrayFieldInfo && ((LyArrayFieldInfo)fieldInfo).deepEquals(sourceValue.getValue(), targetValue.getValue(), null)))
            return false;
          break;
        }
      }
      if (j >= targetValues.getSize())
        return false;
    }
    return true;
  }

  /**
   * Location of importedValues sent to the database. Note that the default behaviour is to take the whole class fields.
   **/
  public LyValueSet getImportedValues(LyImportContentController controller, LyObject object, boolean internalObject) {
    LyValueSet valueSet = new LyValueSet();
    // Internal objects always take every field of their class.
    LyInfoList<LyFieldInfo> fields = internalObject ? null : controller.getFields();
    LyClassInfo classInfo = object.getClassInfo();
    // Si les champs lus ne sont pas definis, on les prend tous.
    if (fields == null)
      fields = classInfo.getFieldInfos();
    int n = fields.getSize();
    for (int i = 0; i < n; i++) {
      LyFieldInfo fieldInfo = fields.getInfo(i);
      // Text fields with mark 7 and no encoding are skipped, with a warning logged.
      if (fieldInfo.hasMark(LyFieldInfo.MARK_SECRET) && (fieldInfo instanceof LyTextFieldInfo)) {
        if (((LyTextFieldInfo)fieldInfo).getEncoding() == null) {
          controller.getEnvironment().logWarning("BF AppEngine : can't import text field " + fieldInfo + " which is secret and has no encoding");
          continue;
        }
      }
      Object value;
      // Local fields take the pending new value while the object is being written, and the local
      // value otherwise.
      if (fieldInfo.isLocal()) {
        // Cas d'un champ local
        //
        //Si nous sommes actuellement dans un mode d'ecriture (ajout ou modification)
        // c'est la valeur en cours de modification qu'il faut fournir
        //Sinon, bien sûr, c'est bien la valeur du champ local.
        LyValueSet newValues = object.getNewValues();
        if (newValues != null && newValues.contains(fieldInfo))
          value = newValues.getFieldValue(fieldInfo).getValue();
        else
          value = object.getLocalValue(fieldInfo, false);
      }
      else
        value = object.getValue(fieldInfo);
      valueSet.addValue(fieldInfo, value);
    }
    return valueSet;
  }

  /**
   * Cette methode est appellee a la fin de l'import pour permettre une
   * quelconque action.  Elle peut notamment modifier un(des) champ(s) de
   * la classInfo importee.
   **/
  public boolean endImport(LyImportContentController controller) {
    return true;
  }
}
