package eu.w4.ae.app.behaviorinterface;

import eu.w4.ae.control.LyMapController;

import leon.app.behaviorinterface.LyPanelBehaviorInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyMapRegion;

/**
* This interface describes the behavior of the map component.
*/

public interface LyMapBehaviorInterface extends LyPanelBehaviorInterface {

    /**
     * As an interface field this constant is implicitly public static final and is inherited by
     * every implementing class.
     */
    String __VERSION =
        "$Id: LyMapBehaviorInterface.java 28997 2010-12-23 10:17:15Z jdoe $";

    /**
    * Method called to get the objects to display in the map with the LyMapNode view type.
    * @return the list of nodes to display in the map.
    */
    LyObjectList getNodeObjects(LyMapController controller);

    /**
    * Method called to get the objects to display in the map with the LyMapLink view type.
    * @return the list of links to display in the map.
    */
    LyObjectList getLinkObjects(LyMapController controller);

    /**
    * Method called to get the objects to display in the map with the LyMapRegion view type.
    * @return the list of regions to display in the map.
    */
    LyObjectList getRegionObjects(LyMapController controller);

    /**
    * Method called to build a LyMapNode in the map for the object passed in parameter.
    * @param object The object to be represented in the map.
    * @return A label map item to put on the map.
    */
    LyMapNode buildNode(LyObject object, LyMapController controller);

    /**
    * Method called to build a LyMapLink in the map for the object passed in parameter.
    * @param object The object to be represented in the map.
    * @return A link map item to put on the map.
    */
    LyMapLink buildLink(LyObject object, LyMapController controller);

    /**
    * Method called to build a LyMapRegion in the map for the object passed in parameter.
    * @param object The object to be represented in the map.
    * @return A label map item to put on the map.
    */
    LyMapRegion buildRegion(LyObject object, LyMapController controller);

    /**
    * Method automatically called to update a LyMapNode after different kinds of modifications in the map.
    * It should be used each time the map is been refreshed or when the map is not completely refreshed, but
    * when  a label map item should be updated for performance reasons.
    * @param object The object to be updated.
    * @param node The label map item corresponding to this object.
    */
    void updateNode(LyObject object, LyMapNode node, LyMapController controller);

    /**
    * Method automatically called to update a LyMapLink after different kinds of modifications in the map.
    * It should be used each time the map is been refreshed or when the map is not completely refreshed, but
    * when  a link map item should be updated for performance reasons.
    * @param object The object to be updated.
    * @param link The link map item corresponding to this object.
    */
    void updateLink(LyObject object, LyMapLink link, LyMapController controller);

    /**
    * Method automatically called to update a LyMapRegion after different kinds of modifications in the map.
    * It should be used each time the map is been refreshed or when the map is not completely refreshed, but
    * when  a region map item should be updated for performance reasons.
    * @param object The object to be updated.
    * @param region The region map item corresponding to this object.
    */
    void updateRegion(LyObject object, LyMapRegion region, LyMapController controller);

    /**
    * Method automatically called to select a LyMapNode<br>
    * Note that this interferes with the view selection.
    * @param object The object holding the label map item.
    * @param node The node related to the label map item.
    */
    void selectNode(LyObject object, LyMapNode node, LyMapController controller);

    /**
    * Invoquer l'action par défaut d'une zone de la carte. Il s'agit de la méthode appelée
    * lors d'un click sur une zone de la carte.
    * @param object objet attaché à la zone
    * @param comp->LyMapNode soit LyMapLink soit LyMapRegion
    * @param controller LyMapController
    * @return true si succès false si échec
    */
    boolean invokeDefaultAction(LyObject object, LyComponent comp, LyMapController controller);

    /**
    * Invoquer l'action par défaut d'une zone de la carte. Il s'agit de la méthode a
    * ppelée lors d'un click sur une zone de la carte.
    * @param object objet attaché à la zone
    * @param comp->LyMapNode soit LyMapLink soit LyMapRegion
    * @paran x position de la souris
    * @param y position de la souris
    * @param controller LyMapController
    * @return true si succès false si échec
    */
    boolean invokeDefaultAction(LyObject object, LyComponent comp, int x,
                                int y, LyMapController controller);

    /**
    * Method automatically called to unselect a LyMapNode<br>
    * Note that this interferes with the view unselection.
    * @param object The object holding the label map item.
    * @param node The node related to the label map item.
    */
    void unselectNode(LyObject object, LyMapNode node, LyMapController controller);

    /**
    * Method automatically called to unselect a LyMapNode.<br>
    * Note that this interferes with the view unselection.
    */
    void unselectNodes(LyMapController controller);

    /**
    * Method automatically called when nodes has been moved.<br>
    * It must be used to update the model of the moved nodes.
    *
    */
    void selectionMoved(LyMapController controller);

    /**
    * Method automatically called at the end of the creation of the map.<br>
    * It must be used to setup its display.
    *
    */
    void completeMap(LyMapController controller);

    /**
    * Method automatically called when the map needs to be set content.<br>
    * It must be used to setup its display.
    * @param mapContent The content to set to the map.
    *
    */
    void setMapContent(LyMapController controller, LyMap map, LyMapContent mapContent);

    /**
    * Method called when attached LyMap component has been freed.
    * The view must be set to null here to free the current view.
    *
    */
    void free(LyMapController controller);

    /**
    * Method automatically called when an object is started to be dragged from the current map.<br>
    * It must be used to know which objects are dragged from the map.
    * @param object The dragged object.
    *
    */
    void dragStart(LyMapController controller, LyObject object);

    /**
    * Method automatically called when an object in the current map is dragged over(dragOver)
    * @param object the dragOver object
    * @param x the abscissa of the drop point
    * @param y the ordinate of the drop point
    */
    void dragOver(LyMapController controller, LyObject object, int x, int y);

    /**
    * Method automatically called when an object has been dropped on an object in the current map.<br>
    * It must be used to handle drops on the map.
    * @param object The dropped object.
    * @param x The x point of the drop.
    * @param y The y point of the drop.
    *
    */
    void drop(LyMapController controller, LyObject object, LyObject dropObject, int x, int y);

    /**
    * Method automatically called to perform an action on a dialog box opened by the future map.<br>
    * It must be used to perform actions on the created dialog box.
    * @param action The action to invoke.
    * @param control The control on which the action is invoked.
    *
    */
    void widgetAction(LyMapController controller, String action, String control);

    /**
    * Method automatically called when the drag and drop operation is finished to free resources.<br>
    * @param actionType the operation which was performed
    */
    void dragFinished(LyMapController controller, int actionType);

}
