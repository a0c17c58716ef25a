/*
 * Supplies the default map behavior for a map controller. It loads the objects shown as nodes,
 * turns each into an image node with a label, coordinates and optional geolocation data, and sets
 * up the map layout with optional Google Maps rendering. init decides once whether Google Maps is
 * usable, and completeMap later reads that flag to set controls, style and zoom. Coordinates flow
 * both ways: updateNode copies longitude and latitude fields into node X and Y, and selectionMoved
 * writes moved node positions back into those fields after saving the map file for geographic
 * layouts. Link, region and selection hooks do nothing or return null, drag callbacks keep the
 * dragged object in the session and log traces, and widgetAction toggles map controls.
 */
package eu.w4.ae.app.behavior;

import eu.w4.ae.app.behaviorinterface.LyMapBehaviorInterface;
import eu.w4.ae.control.LyMapController;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import leon.app.LySession;
import leon.app.behavior.LyPanelBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFileValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyMapRegion;
import leon.view.LyViewManager;

public class LyMapBehavior extends  LyPanelBehavior 
   implements LyMapBehaviorInterface {

   //=====================================================================
   // VARIABLES
   //=====================================================================

   public static final String __VERSION =
      "$Id: LyMapBehavior.java 41175 2012-10-15 08:02:27Z devuser $";

   /**
    * Height appended to image URLs by getImage when greater than zero; at zero or below, images
    * keep their original size.
    */
   public static int IMAGE_HEIGHT    = 100;
   /**
    * Size passed to getImageFromPrefix when an object has no usable image field value.
    */
   public static int IMAGE_NODE_SIZE = 0;

   /**
    * Set once in init and read by completeMap. It is true only when the DISPLAY_GOOGLE_MAP
    * property exists, a _style parameter is set and the connection probe succeeds.
    */
   protected boolean _useGoogleMap;

   //=====================================================================
   // CREATE
   //=====================================================================

   public void init(LyController controller) {
      super.init(controller);
      LyViewManager viewManager = controller.getViewManager();
      // The cast requires an area controller; any other controller type throws ClassCastException
      // here.
      LyAreaController anAreaController = (LyAreaController)controller;

      // _style serves two purposes: it is a switch, so without it Google Maps stays off even when
      // the view property exists, and completeMap later reads it to pick the map style.
      String mapStyle = (String)anAreaController.getParameter("_style",true);
      _useGoogleMap = (viewManager.hasProperty("DISPLAY_GOOGLE_MAP") &&
            mapStyle != null);

      if (_useGoogleMap == true) {
         // We should verify that there is effectively a network connexion 
         try {
            // The probe only opens and closes an HTTP connection to the Maps script endpoint and
            // reads nothing. Any exception, such as an unreachable host, a timeout or a malformed
            // URL, turns Google Maps off so the map falls back to the plain layout.
            URL url = 
               new URL("http://maps.googleapis.com/maps/api/js?sensor=false&callback=importgoMapScript");
            HttpURLConnection urlConnection = 
               (HttpURLConnection)url.openConnection();
            // Limits how long init can block when there is no network to 3000 ms for the connect
            // step.
            urlConnection.setConnectTimeout(3000);
            urlConnection.connect();
            urlConnection.disconnect();
         } catch (Exception ex) {
            _useGoogleMap = false;
         }
      }
   }

   //=====================================================================
   // METHODS
   //=====================================================================

   public LyObjectList getNodeObjects(LyMapController mapController) {
      // Objects of the controller's class are fetched with the filter only while it is active.
      // When a context workspace exists the list comes from it; otherwise a new class workspace is
      // built for the session. A null classInfo leaves the result null.
      LySession        session = mapController.getSession();
      LyWorkSpace      oList = null;
      LyWorkSpace      context = mapController.getContext();
      LyClassInfo      classInfo = mapController.getClassInfo();
      LyFilter         filter = (mapController.isFilterActive()?
               mapController.getFilter():null);
      
      if (context != null) {
         if (classInfo != null)
         oList = (LyWorkSpace)context.getList(session,classInfo,filter,
               true,false);
      } else {
         if (classInfo != null)
         oList = new LyClassWorkSpace(
               session,classInfo,filter,true);   
      }

      // Sorting by name fixes the node order; a null list skips this step and is returned as null.
      if (oList != null) {
         oList.setSortByName(true);
      }

      return oList;
   }

   /**
    * This behavior supplies no link or region objects; both getters return null.
    */
   public LyObjectList getLinkObjects(LyMapController mapController) { 
      return null; 
   }

   public LyObjectList getRegionObjects(LyMapController mapController) { 
      return null; 
   }

   public LyMapNode buildNode(
         LyObject nodeObject,
         LyMapController mapController) {
   
      // A null object gives a null node.
      if (nodeObject == null) {
         return null;
      }

      // Only the id and IMAGE style are set here; label, image, visibility and coordinates are
      // filled in later by updateNode.
      LyMapNode nodeAssoc = new LyMapNode();
      nodeAssoc.setId(nodeObject.getId());
      nodeAssoc.setStyle(LyMapNode.Style.IMAGE);
      return nodeAssoc; 
   }

   public LyMapLink buildLink(
         LyObject linkObject,
         LyMapController mapController) { 
      return null; 
   }

   public LyMapRegion buildRegion(
         LyObject linkObject,
         LyMapController mapController) { 
      return null; 
   }

   public void updateNode(
         LyObject nodeObject,
         LyMapNode nodeAssoc,
         LyMapController mapController) {
      // Returns silently when either argument is null, leaving the node unchanged.
      if (nodeObject == null || nodeAssoc == null) {
         return;
      }

      nodeAssoc.setLabel(mapController.getName(nodeObject)); 
      nodeAssoc.setImage(getImage(mapController,nodeObject));
      nodeAssoc.setHidden(nodeObject.isHidden());

      // The field infos are controller parameters. Longitude maps to X and latitude to Y, but only
      // when both fields are configured.
      LyFieldInfo longitudeFieldInfo =
         (LyFieldInfo)mapController.getParameter("_longitudeFieldInfo",true);
      LyFieldInfo latitudeFieldInfo =
         (LyFieldInfo)mapController.getParameter("_latitudeFieldInfo",true);
      LyFieldInfo geoFieldInfo    =
         (LyFieldInfo)mapController.getParameter("_geolocationFieldInfo",true);

      if (latitudeFieldInfo != null && longitudeFieldInfo != null) {
         Object longitude = nodeObject.getValue(longitudeFieldInfo);
         Object latitude = nodeObject.getValue(latitudeFieldInfo);
         
         // Values are parsed from their string form, and a null value becomes 0.0f. For example,
         // longitude "2.35" with a null latitude gives x=2.35 and y=0.
         float x = (longitude != null?LyTools.floatFromString(longitude.toString()):0.0f);
         float y = (latitude != null?LyTools.floatFromString(latitude.toString()):0.0f); 

         nodeAssoc.setX(x);
         nodeAssoc.setY(y);
         // A node can be dragged only when both coordinate fields carry MARK_SET. Without both
         // coordinate fields it is never movable.
         nodeAssoc.setMovable(longitudeFieldInfo.hasMark(LyFieldInfo.MARK_SET) &&
                              latitudeFieldInfo.hasMark(LyFieldInfo.MARK_SET));
      } else {
         nodeAssoc.setMovable(false);
      }  

      //
      // We associate geolocation field value with node assoc
      //
      if (geoFieldInfo != null) {
         // The value is converted to its display name with toName and stored under
         // GEOLOCATION_VALUE; a null value adds no data.
         Object geolocation = nodeObject.getValue(geoFieldInfo);
         if (geolocation != null) {
            String geolocationValue = geoFieldInfo.toName(geolocation);
            nodeAssoc.addData("GEOLOCATION_VALUE",geolocationValue);
         }
      }
   }

   /*  Build image.
    *
    *  Try to get first image field of the object class. If not image exists
    *  image is fond by prefix. If IMAGE_HIGHT is greater than zero the
    *  image is displayed within this heigth. Otherwise image is displayed
    *  with there original size.
    */
   public String getImage(LyMapController mapController, LyObject object) {
      // Only the first IMAGE file field in field order counts. The loop breaks there even when its
      // value is null, so a later image field is never used and the prefix fallback applies.
      LyClassInfo     classInfo = object.getClassInfo();
      int             size = classInfo.getFieldInfoCount();
      LyFieldInfo     fieldInfo = null;
      String          image = null;
      LyEnvironment   environment = mapController.getEnvironment();

      for (int i=0; i<size; i++) {
         fieldInfo = classInfo.getFieldInfo(i);
         if (fieldInfo instanceof LyFileFieldInfo &&
             ((LyFileFieldInfo)fieldInfo).getType() ==
             LyFileFieldInfo.Type.IMAGE) {
            LyFileValue fileValue = object.getFileValue(
               (LyFileFieldInfo)fieldInfo);
            if (!fileValue.isNull()) {
               image = ((LyFileFieldInfo)fieldInfo).getUrl(
                  environment,fileValue.getString());
            }

            break;
         }
      }

      if (image != null) {

         // Strip the file:// scheme
         if (image.startsWith("file://")) {
            image = image.substring(7);
         }

         // The height is wrapped in the environment's VISIBLE_SEP3 and VISIBLE_SEP3_BIS markers.
         // With the default of 100 the result is image + SEP3 + "100" + SEP3_BIS.
         if (IMAGE_HEIGHT > 0) {
            LyString string = environment.getString();
            image = image+
                    string.VISIBLE_SEP3+
                    IMAGE_HEIGHT+
                    string.VISIBLE_SEP3_BIS;
         }
      } else {
         // With no image value, the image is looked up from the class file prefix, the default
         // image format and IMAGE_NODE_SIZE.
         image = mapController.getImageFromPrefix(
            classInfo.getFilePrefix(),
            LyController.DEFAULT_IMAGE_FORMAT,
            IMAGE_NODE_SIZE);
      }

      return image;
   }

   /**
    * The link, region and selection hooks below are empty; this behavior takes no action for them.
    */
   public void updateLink(
         LyObject linkObject,
         LyMapLink linkAssoc,
         LyMapController mapController) {

   }
   
   public void updateRegion(
            LyObject regionObject,
            LyMapRegion regionAssoc,
            LyMapController mapController) {
	   
	   
   }

   public void selectNode(
         LyObject nodeObject,
         LyMapNode nodeAssoc,
         LyMapController mapController) {
   }

   public void unselectNode(
         LyObject nodeObject,
         LyMapNode nodeAssoc,
         LyMapController mapController) {
   }

   public void unselectNodes(LyMapController mapController) {
   }

   public void selectionMoved(LyMapController mapController) {
      
      //
      //  First save the map to its file for geographic layouts
      //  
      LyMap  mapComponent = mapController.getMapComponent();
      // For GEOGRAPHIC layouts, the whole map is saved first as XML to _mapFile, with a
      // declaration using the default charset and a DOCTYPE line. Errors are passed to
      // writeException instead of being thrown, and the finally block closes the writer if it was
      // opened.
      LyLayout layout = mapComponent.getLayout();
      
      if (layout != null && layout.getStyle() == LyLayout.Style.GEOGRAPHIC) {
         String mapFile = (String)mapController.getParameter("_mapFile",true);         
         if (mapFile != null) {
            PrintWriter pw = null;
            try {
               pw = new PrintWriter(mapFile);
               pw.println("<?xml version=\"1.0\" encoding=\""+LyString.DEFAULT_CHARSET+"\"?>");
               pw.println("<!DOCTYPE MAP SYSTEM '/leon/conf/dtd/views.dtd'>");
               mapComponent.writeXml(pw);            
               pw.close();
            } catch (Exception e) {
               LyEnvironment environment = mapController.getEnvironment();
               environment.writeException(e);            
            } finally {
               if (pw != null) {
                  pw.close();
               }
            }            
         }      
      }

      // Field values are written back only after the map file is saved, and only when both
      // coordinate fields are configured.
      LyFieldInfo longitudeFieldInfo =
         (LyFieldInfo)mapController.getParameter("_longitudeFieldInfo",true);
      LyFieldInfo latitudeFieldInfo =
         (LyFieldInfo)mapController.getParameter("_latitudeFieldInfo",true);

      // Do nothing if geographical properties are not defined
      if (latitudeFieldInfo == null || longitudeFieldInfo == null) {
         return;
      }

      LyObjectList oList = mapController.getSelection();
      // A null selection is treated as empty, so the loop does not run.
      int size = (oList == null?0:oList.getSize());
      
      // Idle is set to true before the per-object writes and back to false after them.
      mapController.getMapComponent().setIdle(true);

      LyObject object = null;
      for (int i=0; i<size; i++) {
         object = oList.getObject(i);
         LyMapNode nodeAssoc = (LyMapNode)mapController.getObjectAssoc(object); 
         
         if (nodeAssoc != null) {
            // This mirrors updateNode: X goes back to longitude and Y to latitude, and set() runs
            // once per object. Selected objects without a map node are skipped.
            object.setValue(longitudeFieldInfo,nodeAssoc.getX());
            object.setValue(latitudeFieldInfo,nodeAssoc.getY());
            object.set();
         }
      }
      
      mapController.getMapComponent().setIdle(false);
   }

   public boolean invokeDefaultAction(
         LyObject object,
         LyComponent node,
         LyMapController mapController) {
      // Both overloads return false, so this behavior never handles the default action itself.
      return false;
   }
   
   public boolean invokeDefaultAction(
           LyObject object,
           LyComponent node,
           int x,
           int y ,
           LyMapController mapController) {
        return false;
     }

   public void completeMap(LyMapController mapController) {
      LyMap map = mapController.getMapComponent();
      
      // Runs only when a map exists and has no layout yet; an existing layout is never replaced.
      if (map == null || map.getLayout() != null) {
         return;
      }
      
      // Default matrix layout: 20 between nodes, 10 at the border, centered horizontally, aligned
      // to the top and filling horizontally.
      LyLayout layout = new LyLayout();

      layout.setStyle(LyLayout.Style.MATRIX);
      layout.setDeltaNode(20);
      layout.setDeltaBorder(10);
      layout.setHAlign(LyLayout.HAlign.CENTER);
      layout.setVAlign(LyLayout.VAlign.TOP);
      layout.setFill(LyLayout.Fill.HORIZONTAL);
      
      map.setLayout(layout);
      // The viewer, translation and zoom controls are enabled only when Google Maps is used.
      map.setViewer(_useGoogleMap);
      map.setTranslation(_useGoogleMap);
      map.setZoom(_useGoogleMap);
      
      // Set map style
      if (_useGoogleMap == true) {
         String mapStyle = (String)mapController.getParameter("_style",true);
            
         // The style is chosen by exact, case-sensitive match; any other value, including null,
         // falls back to TERRAIN.
         if ("HYBRID".equals(mapStyle)) {
            map.setStyle(LyMapBase.Style.HYBRID);
         } else if ("ROADMAP".equals(mapStyle)) {
            map.setStyle(LyMapBase.Style.ROADMAP);
         } else if ("SATELLITE".equals(mapStyle)) {
            map.setStyle(LyMapBase.Style.SATELLITE);
         } else {
            map.setStyle(LyMapBase.Style.TERRAIN);
         }
      }
      
      // The zoom factor is 5 with Google Maps and 1 otherwise.
      map.setZoomFactor(_useGoogleMap == true?5:1);
      
      String longitude =
         (String)mapController.getParameter("_longitude",true);
      String latitude  =
         (String)mapController.getParameter("_latitude",true); 
      
      // The initial center is applied only when both _longitude and _latitude are given; the
      // strings are passed on unparsed.
      if (longitude != null && latitude != null) {
         map.setLongitude(longitude);
         map.setLatitude(latitude);
      }
   }

   /**
    * setMapContent and free are empty hooks.
    */
   public void setMapContent(
         LyMapController mapController,
         LyMap map,
         LyMapContent content) {
   }

   public void free(LyMapController mapController) {
   }

   public void dragStart(
         LyMapController mapController,
         LyObject draggedObject) {
      LyEnvironment environment = mapController.getEnvironment();
      LySession session = mapController.getSession();
      // The dragged object is kept in the session under DRAGGED_OBJECT. This is the only drag
      // callback that changes state; the others only log traces.
      session.addValue(LySession.DRAGGED_OBJECT,draggedObject);
      environment.logTrace("Drag is starting with object: "+draggedObject);
   }
   public void dragOver(
         LyMapController mapController,
         LyObject draggedObject,
         int x,
         int y) {
      LyEnvironment environment = mapController.getEnvironment();
      environment.logTrace(
            "Drag is over the map"+
            " with object: "+
            draggedObject+
            " at position "+
            x+
            ", "+
            y);
   }
   public void drop(
         LyMapController mapController,
         LyObject droppedObject,
         LyObject draggedObject,
         int x,
         int y) {
      LyEnvironment environment = mapController.getEnvironment();
      environment.logTrace("Object: "+
            draggedObject+
            " is dropped on object "+
            droppedObject+
            " at position "+
            x+
            ", "+
            y);
   }
   public void dragFinished(LyMapController mapController,int dragType) {
      LyEnvironment environment = mapController.getEnvironment();
      environment.logTrace("The drag-and-drop type is: "+dragType);
   }
   public void widgetAction(
         LyMapController mapController,
         String sourceName,
         String value) {
	   
	  // Dispatches on the source widget name, and each branch requires a non-null value. For the
	  // three display switches, booleanFromString picks SHOW or HIDE.
	  LyMap map  = mapController.getMapComponent();
      if ("displayViewer".equals(sourceName) && value !=null) {
               
         if (LyTools.booleanFromString(value) == true) {
            map.setViewerStatus(LyMapBase.ViewerStatus.SHOW);
                       
         } else {
            map.setViewerStatus(LyMapBase.ViewerStatus.HIDE);
         
         }
         
       
      } else if ("displayTranslation".equals(sourceName) && value !=null) {
          
          
          if (LyTools.booleanFromString(value) == true) {
             map.setTranslationStatus(LyMapBase.TranslationStatus.SHOW);
           
          } else {
             map.setTranslationStatus(LyMapBase.TranslationStatus.HIDE);
          
          }           

      } else if ("displayZoom".equals(sourceName) && value !=null) {
          
          if (LyTools.booleanFromString(value) == true) {
        	  map.setZoomStatus(LyMapBase.ZoomStatus.SHOW);
              
          } else {
        	  map.setZoomStatus(LyMapBase.ZoomStatus.HIDE);
           
          }           

      }  else if ("moveViewer".equals(sourceName) && value !=null) {
          
          // Remove "px" pattern from value
          value = LyString.replace(value,"px","");

          // For example, "120px_45px" becomes "120_45" and splits into "120" and "45", setting the
          // viewer to X=120 and Y=45. Any split result other than exactly two parts is ignored.
          String[] coordinates = LyString.stringToList(value,'_');

           if (coordinates != null && coordinates.length == 2) {
             map.setViewerX(LyTools.intFromString(coordinates[0]));
             map.setViewerY(LyTools.intFromString(coordinates[1]));
           }
        }      
   }
}
