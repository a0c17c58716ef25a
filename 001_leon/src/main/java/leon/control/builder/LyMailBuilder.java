/*
 * Builds the mail-sending screen for the mail controller that owns this builder. build() combines
 * a title bar, a parameter form, an optional read-only preview and a command bar. buildMailForm()
 * must run first: it reads the controller's parameters, adds an input field only for each
 * parameter not already supplied, and sets _showPreview from the SEND_SELECTED parameter. When
 * _showPreview is set, build() appends the preview of the generated sender, subject and raw
 * content. In that mode the form also offers a recipient choice and hides the composing fields.
 */
package leon.control.builder;

import leon.app.behavior.LyMailBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyMailController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTitleBar;

/** View builder for mail.
 */
public class LyMailBuilder extends LyAreaBuilder {
  public static final String __VERSION = "$Id: LyMailBuilder.java 30940 2011-05-11 15:09:35Z jdoe $";

  /* Constructor.
   */
  public LyMailBuilder(final LyController parent) {
    super(parent);
  }

  @Override
  public LyComponent build() {
    var area = new LyArea();
    area.setTitleBar(buildTitleBar());
    var subArea = new LyArea(); // to isolate North component of the area
    subArea.setScrolling(LyAreaBase.Scrolling.AUTO);
    // buildMailForm sets _showPreview as a side effect, so it has to run before the test below;
    // calling it afterwards would leave the preview decision based on the previous build.
    subArea.addPanel(buildMailForm());

    if (_showPreview) {
      subArea.addPanel(buildPreviewForm());
    }
    area.addPanel(subArea);
    area.setCommands(buildCommands());
    area.setController(_parent.getId());
    area.setScrolling(LyAreaBase.Scrolling.AUTO);
    _component = area;
    return area;
  }

  /**
   * Override superclass builder because of the particular case
   * for action MAIL.
   */
  @Override
  protected LyTitleBar buildTitleBar() {
    // MARK_NO_TITLEBAR suppresses the title bar entirely, so callers of this method must accept a
    // null result.
    final LyAction action = ((LyMailController) _parent).getAction();
    if (action.hasMark(LyAction.MARK_NO_TITLEBAR)) {
      return null;
    }
    var titleBar = new LyTitleBar();
    var classInfo = ((LyMailController) _parent).getClassInfo();
    // The label is a resource key, extended with the class name when one is known; a class named
    // "Contact" gives "LY_ACTION_MAIL : Contact".
    var label = "LY_ACTION_MAIL";
    if (classInfo != null) {
      label += " : " + classInfo.getName();
      // The class image is added only when the environment defines the LY_TITLEBAR_LEFT_IMAGE
      // resource.
      if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE")) {
        titleBar.setImage(_parent.getImage(classInfo));
      }
    }
    titleBar.setLeftLabel(label);
    return titleBar;
  }

  /**
   * builds preview panel for email
   */
  protected LyArea buildPreviewForm() {
    // Each of the three read-only fields shows a text taken from the controller's generated mail,
    // used as both the displayed label and the field value.
    final LyMailController controller = (LyMailController) _parent;
    var bottomForm = new LyForm(controller.getId());
    bottomForm.setBorder(false);

    // ** sender
    var field = new LyFormField(LyMailController.MAIL_PREVIEW_SENDER);
    var fieldText = new LyText();
    var label = controller.getGeneratedSender();
    fieldText.setLabel(label);
    fieldText.setFieldValue(label);
    var caption = new LyCaption();
    caption.setLabel("LY_MAIL_SENDER");
    caption.setColon(true);
    field.setCaption(caption);
    field.setFieldItem(fieldText);
    field.setEditable(false);
    bottomForm.addFormField(field);

    // ** subject
    field = new LyFormField(LyMailController.MAIL_PREVIEW_SUBJECT);
    fieldText = new LyText();
    label = controller.getGeneratedSubject();
    fieldText.setLabel(label);
    fieldText.setFieldValue(label);
    caption = new LyCaption();
    caption.setLabel("LY_MAIL_SUBJECT");
    caption.setColon(true);
    field.setCaption(caption);
    field.setFieldItem(fieldText);
    field.setEditable(false);
    bottomForm.addFormField(field);

    // ** raw content
    field = new LyFormField(LyMailController.MAIL_PREVIEW_CONTENT);
    fieldText = new LyText();
    fieldText.setWrap(true);
    fieldText.setNCols(60);
    fieldText.setNRows(10);
    label = controller.getGeneratedRawContent();
    fieldText.setLabel(label);
    fieldText.setFieldValue(label);
    caption = new LyCaption();
    caption.setLabel("LY_MAIL_RAW_MESSAGE");
    caption.setColon(true);
    field.setCaption(caption);
    field.setFieldItem(fieldText);
    field.setEditable(false);
    bottomForm.addFormField(field);

    // ************
    // ** COMPILE EVERYTHING
    var area = new LyArea(); // mother component to isolate bottomForm
    if (bottomForm.getFormFieldCount() > 0) {
      var bottomArea = new LyArea();
      bottomArea.setBorder(LyAreaBase.Border.IN);
      bottomArea.setLabel("LY_MAIL_PREVIEW");
      bottomArea.addPanel(bottomForm);
      area.addPanel(bottomArea);
    }
    return area;
  }


  /**
   * Written by buildMailForm and read by build; true only when the SEND_SELECTED parameter is
   * exactly the string "true", so a null or any other value turns the preview off.
   */
  protected boolean _showPreview;
  /** builds the user part of the mail form.
   */
  protected LyArea buildMailForm() {
    final LyMailController controller = (LyMailController) _parent;
    // The current user may be null; the sender fields are then added empty instead of prefilled.
    LyObject currentUser = controller.getSession().getUser();
    final String fromUserName = (String) controller.getParameter(LyMailController.FROM_USER_NAME);
    final String fromMailAddress = (String) controller.getParameter(LyMailController.FROM_MAIL_ADDRESS);
    final String sendSelected = (String) controller.getParameter(LyMailController.SEND_SELECTED);
    final String mailSubject = (String) controller.getParameter(LyMailController.MAIL_SUBJECT);
    final String attachedFile = (String) controller.getParameter(LyMailController.ATTACHED_FILE);
    final String rawMessage = (String) controller.getParameter(LyMailController.RAW_MESSAGE);
    final String htmlContent = (String) controller.getParameter(LyMailController.HTML_MESSAGE);
    final LyClassInfo recipientUserClassInfo = (LyClassInfo) controller.getParameter(LyMailController.RECIPIENT_USER_CLASS);
    _showPreview = "true".equals(sendSelected);

    var centerForm = new LyForm(controller.getId());
    centerForm.setBorder(false);
    LyFormField field;
    // A parameter that already has a value gets no input field, so the user is asked only for what
    // is still missing.
    if (fromUserName == null) {
      field = new LyFormField(LyMailController.FROM_USER_NAME);
      var fieldText = new LyText();
      fieldText.setNCols(30);
      if (currentUser != null) {
        fieldText.setLabel(currentUser.getName());
        fieldText.setFieldValue(currentUser.getName());
      }
      var caption = new LyCaption();
      caption.setLabel("LY_MAIL_FROM_USER_NAME");
      caption.setColon(true);
      field.setCaption(caption);
      field.setFieldItem(fieldText);
      centerForm.addFormField(field);
    }

    if (fromMailAddress == null) {
      field = new LyFormField(LyMailController.FROM_MAIL_ADDRESS);
      var fieldText = new LyText();
      fieldText.setNChars(320);
      fieldText.setNCols(40);
      if (currentUser != null) {
        // search for a real email address...
        for (int i = 0; i < currentUser.getValues().getSize(); i++) {
          LyValue mailValue = currentUser.getValues().getFieldValue(i);
          if (mailValue.getValue() != null) {
            final String mail = mailValue.getString();
            // does it contains invalid characters ?
            if (mail.indexOf('@') >= 0 && LyMailBehavior.indexOfAny(mail, " \t\n\r()<>,;:\\\"[]") == -1) {
              fieldText.setLabel(mail);
              fieldText.setFieldValue(mail);
              break;
            }
          }
        }
      }
      var caption = new LyCaption();
      caption.setLabel("LY_MAIL_FROM_MAIL_ADDRESS");
      caption.setColon(true);
      field.setCaption(caption);
      field.setFieldItem(fieldText);
      centerForm.addFormField(field);
    }

    // The recipient choice appears only in preview mode and only when a recipient class was given.
    // It lists every object of that class's workspace as a link, allows several selections and is
    // mandatory.
    if (_showPreview && recipientUserClassInfo != null) {
      field = new LyFormField(LyMailController.SELECTED_RECIPIENTS);
      var fieldRelation = new LyRelation();
      fieldRelation.setMultiple(true);
      LyObjectList userList = new LyClassWorkSpace(controller.getSession(), recipientUserClassInfo, false);
      for (int i = 0; i < userList.getSize(); i++) {
        var user = userList.getObject(i);
        var link = new LyLink(
        user.getId(), user.getName());
        fieldRelation.addLink(link);
      }
      var caption = new LyCaption();
      caption.setLabel("LY_MAIL_SELECTED_RECIPIENTS");
      caption.setColon(true);
      field.setCaption(caption);
      field.setFieldItem(fieldRelation);
      field.setOptional(false);
      centerForm.addFormField(field);
    }

    if (mailSubject == null) {
      field = new LyFormField(LyMailController.MAIL_SUBJECT);
      var fieldText = new LyText();
      fieldText.setNChars(2048);
      fieldText.setNCols(40);
      var caption = new LyCaption();
      caption.setLabel("LY_MAIL_SUBJECT");
      caption.setColon(true);
      field.setCaption(caption);
      field.setFieldItem(fieldText);
      // In preview mode the composing fields are still added but hidden, so the form keeps them
      // while the sender fields and recipient choice stay visible; the same applies to the three
      // fields below.
      field.setHidden(_showPreview);
      centerForm.addFormField(field);
    }

    if (attachedFile == null) {
      field = new LyFormField(LyMailController.ATTACHED_FILE);
      var fieldFile = new LyFile();
      fieldFile.setFilter("*.*");
      var caption = new LyCaption();
      caption.setLabel("LY_MAIL_ATTACHED_FILE");
      caption.setColon(true);
      field.setCaption(caption);
      field.setFieldItem(fieldFile);
      field.setHidden(_showPreview);
      centerForm.addFormField(field);
    }

    if (rawMessage == null) {
      field = new LyFormField(LyMailController.RAW_MESSAGE);
      var fieldText = new LyText();
      fieldText.setWrap(true);
      fieldText.setNCols(60);
      fieldText.setNRows(5);
      var caption = new LyCaption();
      caption.setLabel("LY_MAIL_RAW_MESSAGE");
      caption.setColon(true);
      field.setCaption(caption);
      field.setFieldItem(fieldText);
      field.setHidden(_showPreview);
      centerForm.addFormField(field);
    }

    if (htmlContent == null) {
      field = new LyFormField(LyMailController.HTML_MESSAGE);
      var fieldFile = new LyFile();
      // The HTML body is picked as a file, restricted to .html and .htm names.
      fieldFile.setFilter("*.html *.htm");
      var caption = new LyCaption();
      caption.setLabel("LY_MAIL_HTML_MESSAGE");
      caption.setColon(true);
      field.setCaption(caption);
      field.setFieldItem(fieldFile);
      field.setHidden(_showPreview);
      centerForm.addFormField(field);
    }

    // ************
    // ** COMPILE EVERYTHING
    var area = new LyArea(); // mother component to isolate centerForm
    // When every parameter was supplied and no recipient field applies, the form is empty and only
    // the bare outer area is returned.
    if (centerForm.getFormFieldCount() > 0) {
      var centerArea = new LyArea();
      centerArea.setBorder(LyAreaBase.Border.IN);
      centerArea.setLabel("LY_MAIL_PARAMETERS");
      centerArea.addPanel(centerForm);
      area.addPanel(centerArea);
    }

    return area;
  }

  /** Builds commands for mail sending.
   */
  protected LyCommands buildCommands() {
    // Validate submits the form and Cancel cancels it; a help command is appended only when
    // buildHelpCommand returns one.
    var commands = new LyCommands();
    var command = new LyCommand(
      LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
    command.setAction(LyCommand.Action.SUBMIT);
    commands.addCommand(command);
    command = new LyCommand(
      LyFormController.DEMAND_CANCEL, "LY_CANCEL");
    command.setAction(LyCommand.Action.CANCEL);
    commands.addCommand(command);
    command = buildHelpCommand();
    if (command != null) {
      commands.addCommand(command);
    }
    return commands;
  }

}
