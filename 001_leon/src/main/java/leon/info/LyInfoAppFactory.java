package leon.info;

import leon.app.LyApplication;
import leon.info.model.LyModel;
import leon.parser.LyXMLElementFactory;

import org.xml.sax.SAXException;

/**
 * This factory builds the application model ("leon_app" grammar): the project, its includes and
 * its data, bind and gui models. Each model file is parsed, with its own grammar, when its model
 * is added to the project. It defers other tags to LyInfoFactory.
 */
public final class LyInfoAppFactory extends LyInfoFactory implements LyXMLElementFactory {
  public static final String __VERSION = "$Id: LyInfoAppFactory.java $";

  public LyInfoAppFactory(LyInfoParser parser, LyApplication application) {
    super(parser, application);
  }

  public Object buildElement(LyInfoNode node, String tag) throws SAXException {
    Object result;
    String id = node.getId();
    if (tag == LyInfoTokens.TAG_PROJECT) {
      // A project already registered under the id is completed rather than built again.
      result = getInfo(id);
      if (result == null) {
        LyInfo template = getInfo(node.getString("template"));
        LyProject project = new LyProject(id, (LyProject) template, node.getString("version"),
                                          node.getString("applicationBehavior"),
                                          node.getString("sessionBehavior"));
        project.setName(node.getString("name"));
        project.setTip(node.getString("tip"));
        project.setFilePrefix(node.getString("prefix"));
        result = project;
      } else if (!(result instanceof LyProject)) {
        throw new SAXException("BF AppEngine : info " + id + " is not a project");
      }
    } else if (tag == LyInfoTokens.TAG_INCLUDE) {
      String applicationId = node.getString("applicationId");
      // Without an id, the include is looked up by its application id.
      LyInfo info = _application.getInfo((id == null) ? "_Include" + applicationId : id);
      if (info instanceof LyInclude) {
        result = info;
      } else if (info != null) {
        throw new SAXException("BF AppEngine : invalid include \""
          + id + "\", an info with the same id was found but with a different type.");
      } else {
        result = new LyInclude(applicationId, node.getString("xmlFile"), node.getString("version"),
                               node.getBoolean("load"));
      }
    } else if (tag == LyInfoTokens.TAG_DATA_MODEL) {
      result = newModel(LyModel.TYPE_DATA, node);
    } else if (tag == LyInfoTokens.TAG_BIND_MODEL) {
      result = newModel(LyModel.TYPE_BIND, node);
    } else if (tag == LyInfoTokens.TAG_GUI_MODEL) {
      result = newModel(LyModel.TYPE_GUI, node);
    } else {
      result = super.buildElement(node, tag);
    }
    return result;
  }

  private LyModel newModel(String type, LyInfoNode node) {
    return new LyModel(type, node.getString("xmlFile"), node.getString("version"), node.getString("schema"));
  }

  /**
   * Models are added to the project and their files parsed; the other infos are added to it.
   */
  void completeProject(LyProject project, LyInfoNode node) {
    Object result = node.getResult();
    if (result instanceof LyModel) {
      LyModel model = (LyModel) result;
      project.addModel(model);
      if (model.getXmlFile() != null) {
        new LyInfoParser(_application, model.getXmlFile());
      }
    } else if (result instanceof LyInfo && node.getTag() != LyInfoTokens.TAG_INFO) {
      project.addInfo((LyInfo) result);
    }
  }

  /**
   * This factory builds the APP model.
   */
  protected LyTag.Model getModelType() {
    return LyTag.Model.APP;
  }
}
