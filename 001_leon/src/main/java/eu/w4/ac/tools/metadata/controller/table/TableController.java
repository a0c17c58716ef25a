package eu.w4.ac.tools.metadata.controller.table;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyDeleteController;
import leon.control.LyTableController;
import leon.data.LyObjectList;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * A simple table controller that ignores object additions and changes, and only handles
 * object removal while a delete controller is open in the session.
 */
public class TableController extends LyTableController
{
        public TableController(LySession session, LyController parent,
                        LyAction action, LyClassInfo classInfo, LyObjectList context)
        {
                super(session, parent, action, classInfo, context);
        }


        /**
         * Additions and changes are not passed to super; true is returned directly.
         */
        @Override
        public boolean objectAdded(LyWorkSpaceEvent event)
        {
                // On ne gere pas l'ajout d'objet
                return true;
        }
        @Override
        public boolean objectChanged(LyWorkSpaceEvent event)
        {
                // on ne gere pas la modification d'objet
                return true;
        }

        /**
         * False is returned only when idle. Otherwise a removal reaches super only while a
         * LyDeleteController is among the session's controllers.
         */
        @Override
        public boolean objectRemoved(LyWorkSpaceEvent event)
        {
                // Si le controler est inutilisé on ne gère pas l'effacement
                if(isIdle())
                        return false;

                // Recherche d'un deleteController dans la session
                boolean deleteController = false;
                // Scans all session controllers on every removal event and stops at the first
                // delete controller.
                for(int i = 0 ; i < _session.getControllerCount() ; i++)
                {
                    LyController control = _session.getController(i);
                    if (control instanceof LyDeleteController)
                    {
                            deleteController = true;
                            break;
                    }
                }

                if (deleteController)
                        // Si un deleteController est présent, on gère l'effacement d'un objet.
                        return super.objectRemoved(event);
                else
                        // On ne gère pas l'effacement d'un objet.
                        return true;
        }

}
