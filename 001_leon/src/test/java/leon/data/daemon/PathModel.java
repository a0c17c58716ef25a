/*
 * Builds the customer and order model in code: createInfos declares both classes and their fields,
 * and completeInfos links them. The order_customer relation targets customer, and
 * order_customer_name gets a path ending at customer_name with a single order_customer step; that
 * field is also marked local. Both classes are then attached to the root project through complete.
 */
package leon.data.daemon;

import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyPath;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

/**
 * A compiled model kept in memory: customers, and orders that show the name of their customer
 * through a path (order_customer, then customer_name).
 */
public class PathModel extends LyMetaModel {
  @Override
  protected void createInfos() {
    LyProject project = newProject("pathtest", null, "1", null, null);
    setRootProject(project);
    newClassInfo("customer", null, null, null, null, false, false, null);
    newNumberFieldInfo("customer_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("customer_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newClassInfo("order", null, null, null, null, false, false, null);
    newNumberFieldInfo("order_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newRelationFieldInfo("order_customer", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH,
        LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("order_customer_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
  }

  @Override
  protected void completeInfos() {
    LyClassInfo customer = (LyClassInfo) getInfo("customer");
    LyClassInfo order = (LyClassInfo) getInfo("order");
    addClassInfo((LyRelationFieldInfo) getInfo("order_customer"), customer, null);
    LyPath path = newPath("order_customer_name_path", customer, order, (LyFieldInfo) getInfo("customer_name"), null,
        LyTag.Model.FULL);
    addStep(path, newStep(customer, newInfoList(new String[] {"order_customer"}), null, false));
    setPath((LyFieldInfo) getInfo("order_customer_name"), path);
    setMarks((LyFieldInfo) getInfo("order_customer_name"), new int[] {LyFieldInfo.MARK_LOCAL});
    complete(customer, new String[] {"customer_id", "customer_name"});
    complete(order, new String[] {"order_id", "order_customer", "order_customer_name"});
  }

  /**
   * Attaches each listed field to the class and marks the first one as the identifier. It marks
   * the class local with a full cache and adds it under the root project.
   */
  private void complete(LyClassInfo classInfo, String[] fields) {
    for (String field : fields) {
      setParent(getInfo(field), classInfo);
      addFieldInfo(classInfo, (LyFieldInfo) getInfo(field));
    }
    // The first listed field becomes the id, so callers must list the id first; an empty array
    // fails here with an index error.
    setMarks((LyFieldInfo) getInfo(fields[0]), new int[] {LyFieldInfo.MARK_ID});
    setMarks(classInfo, new int[] {LyClassInfo.MARK_LOCAL});
    setCachePolicy(classInfo, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
    setParent(classInfo, getRootProject());
    addClassInfo(getRootProject(), classInfo);
  }
}
