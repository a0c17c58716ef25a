package eu.w4.ae.control.builder;

import eu.w4.ae.control.LyMapController;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.builder.LyFileBuilder;
import leon.control.builder.LyPanelBuilder;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyItem;
import leon.view.LyMap;
import leon.view.LyMapBase;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

/**
 * Builds the map view: an LyArea holding the LyMap, with a toolbar that gets back and print-map
 * tools and a file menu that gets a print-map item.
 */
public class LyMapBuilder extends LyPanelBuilder {

    public static final String __VERSION = "$Id: LyMapBuilder.java 35012 2012-03-23 15:08:50Z jdoe $";

    // ==========================================================================
    // ATTRIBUTS D'INSTANCE
    // ==========================================================================

    LyMap _map;

    // ============================================================================
    // CONSTRUCTEURS
    // ============================================================================

    public LyMapBuilder(LyController parent)
    {
        super(parent);
    }

    /**
     * Does nothing when LY_MENU_DISPLAY translates to null or empty. Otherwise it reuses the
     * existing display menu, adding a separator, or creates one, then appends the filter and
     * preferences items.
     */
    @Override
    protected void completeDisplayMenu(LyMenuBar menuBar) {

        LyEnvironment env = _parent.getEnvironment();

        // si la prop de config est vide, le menu d'affichage est interdit
        String display = env.translate("LY_MENU_DISPLAY");

        // we add no more item if no display menu is wanted
        if( display == null || display.length() == 0)
            return;

        // uses environment keys displayed labels
        LyMenu displayMenu = (LyMenu) menuBar.getComponentByLabel
            ("LY_MENU_DISPLAY");

        // Rajout de l'item Display si absent, s'il est existant on
        // rajoute un separateur
        if( displayMenu == null) {
            displayMenu = new LyMenu( "LY_MENU_DISPLAY");
            displayMenu.setId("_displayMenu");
            menuBar.addMenu( displayMenu);
        } else
            displayMenu.addSep();

        addFilterItems(displayMenu);

        addPreferencesMenu(displayMenu);
    }

    // ==========================================================================
    // COMPOSITION DE LA VUE PRINCIPALE
    // ==========================================================================

    /// Creation de la LyArea contenant la LyMap
    @Override
    public LyComponent build() {

        // The same LyConstraint instance is given to both the area and the map, each filling BOTH
        // ways.
        LyArea view = new LyArea();

        // Set the id
        view.setId( _parent.getId());

        // Attach to controller
        view.setController( _parent.getId());
        view.setScrolling(LyAreaBase.Scrolling.AUTO);

        // Build the the map
        LyMap map = buildMap();

        // Complete with arbored menu items and tool strip
        view.setToolBar(buildToolBar());
        view.setTopRightToolBar(buildRightToolBar());
        view.setTitleBar( buildTitleBar());

        // Add the map to scroller
        view.addPanel(map);

        // The component without member _model is a view
        _component = view;

        // by default, the size is defined by the map and the request is
        // given by the area
        LyConstraint constraints = new LyConstraint();
        constraints.setFill(LyConstraintBase.Fill.BOTH);
        view.setConstraint(constraints);
        map.setConstraint(constraints);

        completePanel(view);

        return view;
    }

    /**
     * A _mapFile parameter takes precedence. LY_SELECTION_MODE is read only when there is no file.
     * It is matched case-sensitively, so "multiple" only logs a warning and leaves the default
     * mode.
     */
    protected LyMap buildMap() {

        LyMapController controler = (LyMapController) _parent;

        LyMap map = null;

        // Check if there is a file to load the map
        String file = (String) controler.getParameter("_mapFile", true);

        // Construct the model
        if (file != null) {
            // Read the map definition from the map file
            LyFileBuilder fb = new LyFileBuilder(_parent, file, LyMap.class);

            // The cast fails with ClassCastException if the file does not build an LyMap.
            map = (LyMap) fb.build();
        }

        else {
            // Construct the map
            map = new LyMap();

            // set selection mode from env parameter
            LyEnvironment env = _parent.getEnvironment();

            String selMode = env.getResource("LY_SELECTION_MODE");
            if (selMode != null) {
                if (selMode.equals("MULTIPLE"))
                    map.setSelectionMode(LyMapBase.SelectionMode.MULTIPLE);
                else if (selMode.equals("SINGLE"))
                    map.setSelectionMode(LyMapBase.SelectionMode.SINGLE);
                else if (selMode.equals("NONE"))
                    map.setSelectionMode(LyMapBase.SelectionMode.NONE);
                else
                    env.logWarning("Unexpected value for property "
                            + "LY_SELECTION_MODE : " + selMode
                            + " expected MULTIPLE, SINGLE or NONE.");
            }
        }

        // Runs for both branches, so any id set in the map file is replaced by the
        // controller-derived one.
        setMap(map);

        return map;
    }

    /**
     * completeToolBar
     * This method fulfills the given LyToolBar with the super class behavior
     * and adds to it a back button and a print map button.
     * If the to be specialized builder need not to have this behavior, please
     * override this method to suppress the call to the of the super class's one.
     * A toolbar is created here if the super class's method returns none.
     *
     * @param toolbar the toolbar passed as argument will be completed before
     * its fulfillment with the map buttons.
     * @return the completed toolbar, or null if the action carries MARK_NO_TOOLBAR or
     * the toolbar stays empty.
     */
    @Override
    protected LyToolBar completeToolBar(LyToolBar toolbar){

        // no toolbar when the action carries MARK_NO_TOOLBAR
        LyAction action = ((LyAreaController) _parent).getAction();
        // Returns before the super call, so no toolbar at all is produced for such an action.
        if( action != null && action.hasMark(LyAction.MARK_NO_TOOLBAR))
            return null;

        // Execute the generic toolbar super call
        toolbar = super.completeToolBar( toolbar);

        // The super class may return no toolbar; a default horizontal one is created so the map
        // tools still have a home.
        if( toolbar == null) {
            toolbar = new LyToolBar();
            toolbar.setId( "_toolBar_" + _parent.getId());
            toolbar.setStyle( LyToolBarBase.Style.SEPARATOR);
            toolbar.setFill( LyToolBarBase.Fill.HORIZONTAL);
            toolbar.setColor( "LY_DASHBOARD_HORIZONTAL_BACKGROUND");
        }

        // Set once the back tool is added, even when no separator was needed, so the print tool
        // never gets a separator directly after the back tool.
        boolean separator = false;

        // With no view manager, neither the back nor the print tool is added.
        LyViewManager viewManager = getViewManager();

        // La vue si elle ne vient pas d'un double click
        if( viewManager != null && !viewManager.hasProperty("DOUBLE_CLICK")) {

            // Rajout de la séparation si necessaire
            if( toolbar.getComponentCount() > 0) {
                toolbar.addSep();
            }
            separator = true;

            LyTool tool = new LyTool( LyMapController.DEMAND_BACK,"LY_MAP_BACK");
            tool.setImage( "LY_MAP_BACK_ICON");
            tool.setEnabled( true);
            toolbar.addTool( tool);
        }

        // Outil d'impression si la vue n'a pas de menu
        if( viewManager != null && !viewManager.hasProperty("MENU")) {

            // separator unless one was already added with the back button
            if( !separator && toolbar.getComponentCount() > 0)
                toolbar.addSep();

            // Ajout de l'icone d'impression de carte
            LyTool tool2 = new LyTool( LyMapController.DEMAND_PRINT_MAP,"LY_ITEM_PRINT_MAP");
            tool2.setImage( "LY_ACTION_PRINT");
            tool2.setDialog( true);
            tool2.setEnabled( true);
            toolbar.addTool( tool2);
        }

        // if nothing has been added, in any cases, the
        // toolbar is destroyed.
        if (toolbar.getChildCount() == 0) {
            return null;
        }

        return toolbar;
    }

    /**
     * Expects a menu labelled LY_MENU_FILE to exist already; if it is absent, fileMenu is null and
     * the insert throws.
     */
    @Override
    protected void completeFileMenu(LyMenuBar menuBar, int nFile) {

        LyMenu fileMenu =
            (LyMenu) menuBar.getComponentByLabel("LY_MENU_FILE");

        // Add the item PrintMap at the top of fileMenu
        String action =  LyMapController.DEMAND_PRINT_MAP;
        LyItem item = new LyItem(action, "LY_ITEM_PRINT_MAP");

        LyAction act =  (LyAction) _parent.getApplication().getInfo(action);
        String image = ((LyAreaController) _parent).getMenuItemImage(act);
        item.setImage(image);
        item.setController(_parent.getId());
        item.setDialog(true);

        item.setShortcut("LY_SHORTCUT_PRINT_MAP");
        // Inserting at 0 and then the separator at 1 leaves Print Map first, with a separator
        // right after it.
        fileMenu.insertItem(item, 0);

        // On ajoute un separateur
        fileMenu.insertSep(1);
    }

    public LyMap getMap() { return _map; }

    /**
     * The map must not be null. The id is "_map" plus the controller id, e.g. "_mapsales" for
     * controller "sales".
     */
    public void setMap(LyMap map) {
        _map = map;
        _map.setId("_map" + _parent.getId());
        _map.setController(_parent.getId());
    }
}
