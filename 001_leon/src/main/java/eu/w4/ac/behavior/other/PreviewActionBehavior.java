/*
 * Previews the single action object selected in the parent's context, found either in the second
 * area of a compound parent or in the selection of a dialog's panel. reset compares that object
 * with the one already watched. When they differ, it frees the old workspace, refreshes the
 * builder's form, clears the image filter cache and watches the new object through a simple
 * workspace. objectChanged redraws the form only when a name-marked field or a parameter or
 * generic-marks field changes, and endAction releases the workspace.
 */
package eu.w4.ac.behavior.other;

import eu.w4.ac.builder.other.PreviewActionBuilder;
import eu.w4.ac.src.actions.Action_base_cls;

import leon.app.behavior.LyCanvasBehavior;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyDialogController;
import leon.control.LyPanelController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyFieldInfo;
import leon.view.filters.LyImageFilter;

public class PreviewActionBehavior extends LyCanvasBehavior
    implements  LyWorkSpaceListener
{
     /**
      * Holds at most the one previewed object; null when nothing is previewed.
      */
     LyWorkSpace _workSpace;
     /**
      * Set on each reset, so objectChanged can reach the current builder and environment.
      */
     LyAreaController _parent;
       
     String _contextTitle = "";

     public boolean reset(LyAreaController areaController, boolean full)
     {
        _parent = areaController;
        LyObject contextObject = null;
        LyObjectList context = null;
        if (_parent.getParent() instanceof LyCompoundAreaController) {
           LyCompoundAreaController parentAreaController =
              (LyCompoundAreaController)_parent.getParent();
           // The context is taken from the second area of the compound parent.
           context = parentAreaController.getAreaController(1).getContext();
        } else if (_parent.getParent() instanceof LyDialogController) {
            LyDialogController parentAreaController =
              (LyDialogController)_parent.getParent();
            LyPanelController panelController =
               (LyPanelController)parentAreaController.getParent();
            context = panelController.getSelection();
        }
        // Only a context of exactly one Action_base_cls object is previewed; any other selection
        // leaves contextObject null.
        if (context != null && context.getSize() == 1) {
           LyObject object = context.getObject(0);
           if (object instanceof Action_base_cls) {
              contextObject = object;
           }
        }
        if( _workSpace != null ) {
           // If the same object is still watched, nothing is rebuilt. An empty workspace or a
           // different object, including a null one, releases the workspace first.
           if(_workSpace.isEmpty() || !_workSpace.getObject(0).equals(contextObject)) {
              _workSpace.free(this);
              _workSpace = null;
           } else {
              return true;
           }
        }

        // Update the images
        PreviewActionBuilder builder = (PreviewActionBuilder)areaController.getBuilder();
        // The form is rebuilt even when there is no object to preview.
        builder.updateForm(
           areaController.getViewController().getEnvironment());
        LyImageFilter.clearCache();

        // The new object is watched so that its field changes reach objectChanged.
        if( contextObject != null ) {
           _workSpace = new LySimpleWorkSpace(areaController.getSession(), contextObject, true);
           _workSpace.addListener(this);
        }
        return true;
     }

     public boolean endAction(LyAreaController areaController, LyAction action)
     {
        // Releasing the workspace when the action ends stops further change events for the
        // previewed object.
        if( _workSpace != null ) {
           _workSpace.free(this);
           _workSpace = null;
        }
        return super.endAction(areaController,action);
     }

    public boolean objectAdded( LyWorkSpaceEvent toAdd )
    {
        return false ;
    }

    
    public boolean objectChanged( LyWorkSpaceEvent changed )
    {
       LyValueSet values = changed.getValues();
       // Missing or empty value sets are ignored; every listener method returns false.
       if (values != null && values.getSize() > 0) {
          boolean update = false;
          int n = values.getSize();
          for (int i = 0; i < n; i++) {
             LyFieldInfo fieldInfo =
                (LyFieldInfo)values.getFieldValue(i).getField();
             // The first matching field is enough to trigger one form update.
             if (fieldInfo.hasMark(LyFieldInfo.MARK_NAME) ||
                fieldInfo.getId().equals("action_base_parameter_decl") ||
                fieldInfo.getId().equals("action_base_parameter") ||
                fieldInfo.getId().equals("action_base_marks_generic"))
             {
                update = true;
                break;
             }
          }
          if (update) {
             PreviewActionBuilder builder =
                (PreviewActionBuilder)_parent.getBuilder();
             builder.updateForm(_parent.getEnvironment());
          	}
        } else {
           return false;
        }
        return false;
    }

    
    public boolean objectRemoved( LyWorkSpaceEvent toRemove )
    {
        return false ;
    }
}
