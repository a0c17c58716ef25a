/*
 * Applies the parameters of an HTTP request to a tree of view components. Reads go either to the
 * live HttpServletRequest or, after keepValues has been called, to a snapshot taken from it, and
 * multi-value separators are unpacked on the way. updateViewFromValues walks every parameter name,
 * skips control parameters and companion fields, finds the matching component, and sets its label
 * or selection state. When asked to, it collects an LyActionDemand for each component whose value
 * changed and hands them to the view manager only after the whole request has been applied.
 */
package leon.view.web;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyBoolean;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyDictionary;
import leon.view.LyEntry;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBase;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyAdvancedParameterValues;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetLabelInterface;

public class LyWebParameterValues implements LyAdvancedParameterValues {
  public static final String __VERSION = "$Id: LyWebParameterValues.java 33969 2012-01-30 09:12:52Z dev01 $";

  /**
   * Marker that separates several values packed into one parameter; getParameter turns it into the
   * character with code 1 and getParameterValues uses it to split a single value.
   */
  public static String HTML_SEP = "MULTI_VAL_SEP";
  public static String HTML_ENCODED_SEP = "MULTI_VAL_SEP";
  /**
   * Marker standing for a line break inside a relation link id; it is turned into a literal
   * backslash-n before ids are compared.
   */
  public static String HTML_LINK_CR_SEP = "__HTML_LINK_CR_SEP__";

  protected HttpServletRequest _request;
  protected LyString _string;

  /**
   * Snapshot filled by keepValues; while these are null every read goes to the live request.
   */
  protected String[] _copy_parameter_names;
  protected Hashtable<String,String> _copy_parameter_value;
  protected Hashtable<String,String[]> _copy_parameter_values;

  public LyWebParameterValues(HttpServletRequest request, LyString string) {
    super();
    _request = request;
    _string = string;

    _copy_parameter_names = null;
    _copy_parameter_value = null;
    _copy_parameter_values = null;
  }

  /**
   * Missing names give null whether the snapshot or the request is read, since the snapshot stores
   * only non-null values. Every HTML_SEP occurrence is replaced by the character with code 1.
   */
  public String getParameter(String param) {
    String parameters;
    if (_copy_parameter_value != null) {
      parameters = _copy_parameter_value.get(param);
    } else {
      parameters = _request.getParameter(param);
    } // end if
    parameters = LyString.replace(parameters, String.valueOf(HTML_SEP), String.valueOf((char) 1));
    return parameters;
  } // end getParameter

  /**
   * After keepValues the cached array itself is returned, not a copy; otherwise the request's
   * names are gathered into a new array on each call.
   */
  public String[] getParameterNames() {
    if (_copy_parameter_names != null) {
      return _copy_parameter_names;
    } else {
      Enumeration<?> parameterNames = _request.getParameterNames();
      Vector<String> result = new Vector<String>();
      while (parameterNames.hasMoreElements()) {
        result.addElement((String)parameterNames.nextElement());
      } // end while
      String[] names = new String[result.size()];
      result.copyInto(names);
      return names;
    } // end if
  } // end getParameterNames

  /**
   * On the live path a missing parameter and a single empty value both give null. A single
   * non-empty value is handed to LyString.stringToList with HTML_SEP as separator, so a packed
   * field comes back as several values; several raw values are returned as they are.
   */
  public String[] getParameterValues(String param) {
    if (_copy_parameter_values !=  null) {
      return _copy_parameter_values.get(param);
    } else {
      String[] values = _request.getParameterValues(param);
      if (values == null) {
        return null;
      }
      if (values.length == 1) {
        if (values[0] == null || values[0].length() == 0) {
          return null;
        } // end if
        return LyString.stringToList(values[0], HTML_SEP);
      } // end if
      return values;
    } // end if
  } // end getParameterValues

  /**
   * The snapshot is built through getParameter and getParameterValues while the tables are still
   * null, so it holds the already transformed values. If the request has no parameters the tables
   * are reset, so reads fall back to the request while the names stay as the empty snapshot.
   */
  public void keepValues() {
    _copy_parameter_names = getParameterNames();
    if (_copy_parameter_names != null && _copy_parameter_names.length > 0) {
      Hashtable<String,String> value = new Hashtable<String,String>();
      Hashtable<String,String[]> values = new Hashtable<String,String[]>();
      for (int i = 0 ; i < _copy_parameter_names.length ; i++) {
        String name = _copy_parameter_names[i];
        String val = getParameter(name);
        String[] vals = getParameterValues(name);
        if (val != null) {
          value.put(name, val);
        }
        if (vals != null) {
          values.put(name, vals);
        }
      }
      _copy_parameter_value = value;
      _copy_parameter_values = values;
    } else {
      _copy_parameter_value = null;
      _copy_parameter_values = null;
    }
  }

  public void updateViewFromValues (LyComponent component) {
    updateViewFromValues(component, false);
  } // end updateViewFromValues

  public void updateViewFromValues(LyComponent component, boolean needValueChange) {
    updateViewFromValues(component, null, needValueChange);
  }

  /**
   * Lookups try priorityComponent first, then the view's child cache, then the whole component
   * tree. With needValueChange false labels and selections are still updated but no demand is
   * sent.
   */
  public void updateViewFromValues(LyComponent component, LyComponent priorityComponent, boolean needValueChange) {
    String[] parameterNames = getParameterNames();
    int n = parameterNames.length;

    LyComponent subComponent = null;
    String parameterValue = null;
    // Passed unchanged to every LyActionDemand built below.
    int demandType = 2;

    // Control parameters of the request, which never name a component and so are not applied as
    // values.
    List<String> skippedParameters = new ArrayList<String>();

    LyView view = component.getParentView();


    Vector<LyActionDemand> demands = null;
    Vector<LyComponent> changedComponents = null;

    skippedParameters.add(LyWebConstants.HIDDEN);
    skippedParameters.add(LyWebConstants.SOURCE);
    skippedParameters.add(LyWebConstants.CONTROLLER);
    skippedParameters.add(LyWebConstants.VALUE);
    skippedParameters.add(LyWebConstants.RELOAD);
    skippedParameters.add("reload");
    skippedParameters.add(LyWebConstants.FRAME);
    skippedParameters.add(LyWebConstants.EXTEND);
    skippedParameters.add(LyWebConstants.POSITION_X);
    skippedParameters.add(LyWebConstants.POSITION_Y);
    skippedParameters.add(LyWebConstants.COMMAND);
    skippedParameters.add(LyWebConstants.PAGE);
    skippedParameters.add(LyWebConstants.TYPE);
    skippedParameters.add(LyWebConstants.TARGET_CONTROLLER);
    skippedParameters.add(LyWebConstants.SUBMITTED);
    skippedParameters.add(LyWebConstants.INDEX);
    skippedParameters.add(LyWebConstants.TARGET_WINDOW);
    skippedParameters.add(LyWebConstants.AJAX);

    for (int i = 0; i < n; i++) {
      LyActionDemand demand = null;
      LySetLabelInterface setLabel = null;
      subComponent = null;
      boolean changed = false;

      String parameterName = parameterNames[i];
      String[] parameterValues = getParameterValues(parameterName);

      // This runs before the skip test, so the SOURCE parameter still flips the pressed state of a
      // toggle tool even though it is skipped afterwards.
      if (parameterName.equals(LyWebConstants.SOURCE) && (parameterValues != null && parameterValues.length == 1)) {
        LyComponent sourceComponent = component.getComponent(parameterValues[0]);
        if (sourceComponent instanceof LyTool && ((LyTool)sourceComponent).getStyle() == LyToolBase.Style.TOGGLE) {
          ((LyTool)sourceComponent).setPressed(!((LyTool)sourceComponent).isPressed());
        }
      }

      if (skippedParameters.contains(parameterName) || parameterName.startsWith("LySelectionItem.")) {
        continue;
      }

      // A companion "_date" field is dropped when its base field was also sent: "birth_date"
      // strips 5 characters to "birth", and if "birth" exists only that one is applied.
      if (parameterName.endsWith("_date")) {
        String realParam = parameterName.substring(0, parameterName.length() - 5);
        if (getParameter(realParam) != null) {
          continue;
        }
      }

      // Same rule for a "File" suffix of 4 characters: "photoFile" is skipped when "photo" exists.
      if (parameterName.endsWith("File")) {
        String realParam = parameterName.substring(0, parameterName.length() - 4);
        if (getParameter(realParam) != null) {
          continue;
        }
      }

      // La valeur d'un champ de saisie a pu être effacée partiellement
      // par l'utilisateur: son contenu est donc passé à null le plus souvent
      if (parameterName.endsWith("_empty_value")  && parameterValues != null) {
        // "_empty_value" is 12 characters, so "name_empty_value" targets "name" with a null value.
        // The marker needs a non-empty value, because getParameterValues gives null for an empty
        // one.
        parameterName = parameterName.substring(0, parameterName.length() - 12);
        parameterValue = null;
        parameterValues = null;
      }

      if (priorityComponent != null) {
        subComponent = priorityComponent.getComponent(parameterName);
      } // end if
      if (subComponent == null && view != null) {
        subComponent = view.getChildFromCache(parameterName);
      } // end if
      if (subComponent == null) {
        subComponent = component.getComponent(parameterName);
      } // end if

      // Components that take a label directly are set further down; form fields are handled
      // through their field item.
      if (subComponent instanceof LySetLabelInterface) {
        setLabel = (LySetLabelInterface)subComponent;
      } // end if
      else if (subComponent instanceof LyFormField) {
        // The demand is built for any form field, but it is only sent when the value really
        // changed.
        demand = new LyActionDemand(demandType, parameterName);
        demand.setParameterValues(this);
        LyFieldItem fieldItem = ((LyFormField)subComponent).getFieldItem();
        if (fieldItem instanceof LySetLabelInterface) {
          setLabel = (LySetLabelInterface)fieldItem;
        } else {
          // The submitted values are copied into a list, possibly empty, that the selection checks
          // below search by id.
          int nParameters = parameterValues == null?0:parameterValues.length;
          Vector<String> selList;
          if (nParameters != 0) {
            selList = new Vector<String>(nParameters);
            for (int j = 0; j < nParameters; j++) {
              selList.addElement(parameterValues[j]);
            } // end for
          } else {
            selList = new Vector<String>();
          } // end if
          if (fieldItem instanceof LyRelation) {
            // The web object is marked as updating while links change and cleared afterwards.
            if (fieldItem.getInternalView() instanceof LyWebObject) {
              ((LyWebObject)fieldItem.getInternalView()).setUpdating(true);
            } // end if
            LyLink link = null;
            int ns = selList.size();
            int nl = ((LyRelation)fieldItem).getLinkCount();
            Vector<LyLink> selectedOrderedLinks = new Vector<LyLink>(ns);
            for (int j = 0; j < ns; j++) {
              String selElement = selList.elementAt(j);
              // Submitted ids carry real line breaks or HTML_LINK_CR_SEP where link ids hold a
              // backslash-n, so both are normalized before matching.
              if (selElement != null && selElement.indexOf('\n') >= 0) {
                selElement = LyString.replace(selElement, "\n", "\\n");
              } // end if
              if (selElement != null && selElement.indexOf(HTML_LINK_CR_SEP) >= 0) {
                selElement = LyString.replace(selElement, HTML_LINK_CR_SEP, "\\n");
              } // end if
              // Only the first link with an equal id is taken; submitted ids with no matching link
              // are dropped.
              for (int k = 0; k < nl; k++) {
                link = ((LyRelation)fieldItem).getLink(k);
                if (link.getId().equals(selElement)) {
                  selectedOrderedLinks.addElement(link);
                  break;
                } // end if
              } // end for
            } // end for
            Vector<LyLink> oldSelectedOrderedLinks = new Vector<LyLink>(nl);
            for (int k = 0; k < nl; k++) {
              link = ((LyRelation)fieldItem).getLink(k);
              if (link.isSelected()) {
                oldSelectedOrderedLinks.addElement(link);
              } // end if
            } // end for
            // Vector.equals compares order as well as content: the old list follows link order,
            // the new one follows submitted order, so reordering the same links counts as a
            // change.
            if (!selectedOrderedLinks.equals(oldSelectedOrderedLinks)) {
              // unselect the non selected ones
              for (int k = 0; k < nl; k++) {
                link = ((LyRelation)fieldItem).getLink(k);
                if (!selectedOrderedLinks.contains(link)){
                  link.setSelected(false);
                } // end if
              } // end for
              // select the selected ones
              nl = selectedOrderedLinks.size();
              for (int k = 0; k < nl; k++) {
                link = selectedOrderedLinks.elementAt(k);
                link.setSelected(true);
                // for multiple relations, move the link to the end to keep the new selection order
                if (((LyRelation)fieldItem).isMultiple()) {
                  ((LyRelation)fieldItem).removeLink(link);
                  ((LyRelation)fieldItem).addLink(link);
                } // end if
              } // end for
              changed = true;
            } // end if
            if (fieldItem.getInternalView() instanceof LyWebObject) {
              ((LyWebObject)fieldItem.getInternalView()).setUpdating(false);
            } // end if
          } else if (fieldItem instanceof LyChoice) {
            int nChoice = ((LyChoice)fieldItem).getOptionCount();
            // On compare la liste des options cochées du menu radio avec les valeurs des paramètres
            // et on bascule les valeurs des options si cela est nécessaire
            // "changed" sera valorisé à vrai si l'une au moins des options change de valeur
            for (int j = 0; j < nChoice; j++) {
              LyOption option = ((LyChoice)fieldItem).getOption(j);
              boolean status = selList.contains(option.getId());
              if (option.isChecked() != status) {
                option.setChecked(status);
                changed = true;
              }
            } // end for
          } else if (fieldItem instanceof LyList) {
            int nList = ((LyList)fieldItem).getListOptionCount();
            for (int j = 0; j < nList; j++) {
              LyListOption option = ((LyList)fieldItem).getListOption(j);
              boolean status = selList.contains(option.getId());
              if (option.isSelected() != status) {
                option.setSelected(status);
                changed = true;
              } // end if
            } // end for
          } else if (fieldItem instanceof LyBoolean) {
            // No value gives EMPTY; otherwise the first value is compared with the text of CHECKED
            // and EMPTY, and any other text means UNCHECKED.
            LyBoolean.Status state;
            if (selList.size() == 0) {
              state = LyBoolean.Status.EMPTY;
            } else if (selList.elementAt(0).equals(LyBoolean.Status.CHECKED.toString())) {
              state = LyBoolean.Status.CHECKED;
            } else if (selList.elementAt(0).equals(LyBoolean.Status.EMPTY.toString())) {
              state = LyBoolean.Status.EMPTY;
            } else {
              state = LyBoolean.Status.UNCHECKED;
            }
            if (state != ((LyBoolean)fieldItem).getStatus()) {
              ((LyBoolean)fieldItem).setStatus(state);
              changed = true;
            } // end if
          } else if (fieldItem instanceof LyDictionary) {
            Vector<LyEntry> result = new Vector<LyEntry>();
            ((LyDictionary)fieldItem).getComponents(LyEntry.class, result);
            int l = result.size();
            for (int j = 0; j < l; j++) {
              LyEntry entry = result.elementAt(j);
              // The non-short-circuit |= makes sure every entry is updated even after one has
              // already changed.
              changed |= updateEntryFromValues(selList, entry);
            }
          } // end if
        } // end if
      } // end if

      if (setLabel instanceof LyText) {
        // A secret field comes back masked: a value made only of '*' and spaces, such as "****",
        // clears setLabel so the stored secret is kept. A blank value still goes through and is
        // set.
        if (((LyText)setLabel).isSecret()) {
          if (parameterValues != null) {
            parameterValue = LyString.listToString(parameterValues, _string.SEP);
            if (parameterValue != null && parameterValue.trim().length() > 0) {
              if (parameterValue.replace('*', ' ').trim().length() == 0) {
                setLabel = null; // do not change the value
              } // end if
            } // end if
          } // end if
        } // end if
      } else {
        // Only used when no component has the parameter's name: "_checkbox_state_agree" sets the
        // form field "agree" checked when the first value parses as true (case-insensitive) and
        // unchecked for any other text.
        if (subComponent == null && parameterName.startsWith("_checkbox_state_")
            && parameterValues != null && parameterValues.length > 0) {
          String fieldId = parameterName.substring("_checkbox_state_".length());
          LyComponent formField = component.getComponent(fieldId);
          if (formField instanceof LyFormField) {
            ((LyFormField)formField).setChecked((Boolean.parseBoolean(parameterValues[0])));
          } // end if
        } // end if
      } // end if

      if (setLabel instanceof LyFile && parameterValues != null) {
        String[] result = getParameterValues(parameterName
            + "_empty_value");
        // A companion "_empty_value" parameter means the file was removed, so null is set;
        // otherwise needFileUpdate picks the target, and a null result skips the update.
        if (result != null) { // le champ fichier a été vidé
          parameterValue = null;
          parameterValues = null;
        } else {
          setLabel = needFileUpdate((LyFile)setLabel);
        } // end if
      } // end if

      if (setLabel != null) {
        // This replaces any demand built for a form field, so a field item that takes a label gets
        // a demand naming the same parameter.
        demand = new LyActionDemand(demandType, parameterName);
        demand.setParameterValues(this);
        if (parameterValues != null) {
          // A date with a time comes as separate parts joined by spaces: {"d", "t"} becomes "d t",
          // and a third part is appended the same way.
          if (parameterValues.length >= 2 && setLabel instanceof LyDate) { // date-time
            parameterValue = parameterValues[0] + " "+parameterValues[1];
            if (parameterValues.length > 2) {
              parameterValue += " "+parameterValues[2];
            } // end if
          } else {
            // Text, date and number take only their first value; any other label target gets all
            // values joined with _string.SEP.
            if (parameterValues.length > 0
              && (setLabel instanceof LyText
                || setLabel instanceof LyDate
                || setLabel instanceof LyNumber)) {
              parameterValue = parameterValues[0];
            } else {
              parameterValue = LyString.listToString(parameterValues, _string.SEP);
            } // end if
          } // end if
        } else {
          parameterValue = null;
        } // end if
        if (parameterValue != null) {
          // Multi-row text drops carriage returns, an empty date becomes null, and a comma after
          // the first character in a number becomes a dot: "1,5" gives "1.5", and "1,5E3" is
          // parsed and written back by Double.toString as "1500.0".
          if (setLabel instanceof LyText && ((LyText)setLabel).getNRows() > 1) {
            parameterValue = LyString.replace(parameterValue, "\r", "");
          } else if (setLabel instanceof LyDate && parameterValue.length() == 0) {
            parameterValue = null;
          } else if (setLabel instanceof LyNumber && parameterValue.indexOf(',') > 0) {
            parameterValue = parameterValue.replace(',', '.');
            if (LyTools.isDouble(parameterValue)) { // is number to interpret exponent
              double d = Double.parseDouble(parameterValue);
              parameterValue = Double.toString(d);
            } // end if
          } // end if
        } // end if
        // A change is a move between null and non-null, or two different non-null strings. Targets
        // without a getter never count as changed.
        if (setLabel instanceof LyGetLabelInterface) {
          String label = ((LyGetLabelInterface)setLabel).getLabel();
          if (label == null && parameterValue != null
              || label != null && parameterValue == null
              || label != null && parameterValue != null && ! label.equals(parameterValue)) {
            changed = true;
          } // end if
        } // end if
        // The web object is flagged as updating only for the duration of setLabel.
        if (setLabel instanceof LyComponent
            && ((LyComponent)setLabel).getInternalView() instanceof LyWebObject) {
          ((LyWebObject)((LyComponent)setLabel).getInternalView()).setUpdating(true);
        } // end if
        setLabel.setLabel(parameterValue);
        if (setLabel instanceof LyComponent
            && ((LyComponent)setLabel).getInternalView() instanceof LyWebObject) {
          ((LyWebObject)((LyComponent)setLabel).getInternalView()).setUpdating(false);
        } // end if
      } // end if
      // The checkbox-state path never builds a demand, so it never triggers a value-change demand.
      if (needValueChange && changed && demand != null && subComponent != null) {
        if (demands == null) {
          demands = new Vector<LyActionDemand>(1);
          changedComponents = new Vector<LyComponent>(1);
        }
        demands.add(demand);
        changedComponents.add(subComponent);
      } // end if
    } // end for
    // If needValueChange == true, process value changes
    if (demands == null) {
      return;
    }
    LyViewManager vm = component.getViewManager();
    n = demands.size();
    for (int i = 0; i < n; i++) {
      LyActionDemand demand = demands.elementAt(i);
      subComponent = changedComponents.elementAt(i);
      String rootControllerId = subComponent.getRootController();
      vm.processDemand(rootControllerId, demand);
    } // end for
  } // end updateViewFromValues

  /**
   * Renvoie l'objet LyFile à mettre à jour (par défaut le fichier lui-même).
   */
  protected LyFile needFileUpdate(LyFile file) {
    // The caller skips the label update when this returns null; this version never does.
    return file;
  }

  /**
   * Checks the entry when its id is among the submitted values and unchecks it otherwise, then
   * recurses into every sub-entry; the result is true if any entry in the subtree changed.
   */
  private boolean updateEntryFromValues(Vector<String> list, LyEntry entry) {
    int n = entry.getEntryCount();
    boolean checked = list.contains(entry.getId());
    boolean changed = false;
    if (entry.isChecked() != checked) {
      entry.setChecked(checked);
      changed = true;
    }
    for (int i=0; i<n; i++) {
      LyEntry innerEntry = entry.getEntry(i);
      changed |= updateEntryFromValues(list, innerEntry);
    } // end for
    return changed;
  }
} // end class LyWebParameterValues
