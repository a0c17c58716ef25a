package leon.control.builder;

import java.io.File;

import leon.app.LyApplication;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFrameController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.misc.LyGeometry;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyIcon;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyTitleBar;
import leon.view.LyViewManager;

/**
 * This class is a template used to build frame areas.
 * @see LyFrameController
 */

public class LyFrameBuilder extends LyViewBuilder
{
  /** CVS version of this file. */
  public static final String __VERSION="$Id: LyFrameBuilder.java 35018 2012-03-23 15:17:40Z devuser $";

  /**
   * Constructor
   * @param parent The parent controller
   */
  public LyFrameBuilder( LyController parent )
  {
    super( parent );
  }

  /**Construct the frame.*/
  public LyComponent build()
  {
    //build area

    LyArea area=buildArea();

    // buildArea may already have produced the component. Returning it here keeps build from making
    // a second frame; the frame is stored in _component below.
    if (_component != null) return _component;

    //parent was set, use it

    LyFrame frame=(LyFrame)area.getParent();

    // The area's own frame is reused when it has one; otherwise a new frame is made under this
    // controller's id.
    if (frame == null)
    {
      LyEnvironment env=_parent.getEnvironment();

      frame=new LyFrame(_parent.getId(),env);
    }

    //names

    if (frame.getLabel()==null)
    {
			// A label set earlier is kept; the controller name is only a fallback.
			frame.setLabel(_parent.getName());
    }

    frame.setController(_parent.getId());

		//icon

		frame.setIcon(buildIcon());

    frame.setMenuBar(buildMenuBar());

    //update frame area

    frame.setArea(area);

    //handle view subviews messages

    frame.setMessages(buildMessages());

    LyViewController controller=(LyViewController)_parent;
    LyAreaController area_controller=controller.getAreaController();

    LyAction action=area_controller.getAction();
    
    //action mark 16 asks for an undecorated frame

    frame.setDecorated(!action.hasMark(LyAction.MARK_NO_DECORATION));

    LyGeometry geometry=action.getGeometry();
    
    // Without a geometry in the action, the frame keeps its current position and size.
    if (geometry != null)
    {
      //force position and size in action

      frame.setX(geometry.getX());
      frame.setY(geometry.getY());
      frame.setWidth(geometry.getWidth());
      frame.setHeight(geometry.getHeight());
      frame.setMinWidth(geometry.getMinWidth());
      frame.setMinHeight(geometry.getMinHeight());
    }
    
    _component=frame;

    //alone window means root frame

    frame.setRootFrame(controller.getParent() == null);

    return frame;
  }

  /**
   * Construct the [frame icon, associated limited help message]
   * @return the icon
   */
  protected LyIcon buildIcon()
  {
    LyViewController controller=(LyViewController)_parent;

    LyAreaController area_controller=controller.getAreaController();
    // The title bar image takes priority over the action image. The help message comes only from
    // the title bar, so it is null when there is none.
    LyArea area=(LyArea)area_controller.getComponent();

    LyTitleBar titlebar=area.getTitleBar();

    String icon=null;
    String message=null;

    if (titlebar != null)
    {
      icon=titlebar.getImage();
      message=titlebar.getLeftLabel();
    }

    if (icon == null)
    {
      LyAction action=area_controller.getAction();

      icon=_parent.getImage(action);
    }

    //no icon needed

    if (icon == null) return null;

    return new LyIcon(message,icon);
  }

    /**
   * Construct menu bar
   * @return the menus
   */

  protected LyMenuBar buildMenuBar()
  {
	  //action mark 12: no menu bar

    LyViewController controller=(LyViewController)_parent;

    LyAreaController area_controller=controller.getAreaController();
    LyAction action=area_controller.getAction();

    // Mark 12 suppresses the menu bar. A menu bar is built only when the view manager has the MENU
    // property.
    if (action.hasMark(LyAction.MARK_NO_MENUBAR)) return null;
    
    LyViewManager manager=getViewManager();

    LyMenuBar menu_bar=null;

    if (manager != null)
    {
			if (manager.hasProperty("MENU"))
			{
			    menu_bar=new LyMenuBar();
          menu_bar.setSorted(true);

			    menu_bar.setId("_menuBar");

				//add top menus

				  completeMenuBar(menu_bar,0);
			}
    }

    return menu_bar;
  }

	/**
	 * Add custom menus to menu bar.
	 * @param menu_bar the menu bar to update
	 * @param pass the menu level, 0 for the top level
	 */
	public void completeMenuBar(LyMenuBar menu_bar,int pass)
	{
		LyFrameController frame_controller=(LyFrameController)_parent;
		
		LyAreaController area_controller=frame_controller.getAreaController();
		LyAction action=area_controller.getAction();

		// This method is public, so mark 12 is checked again for direct callers.
		if (action.hasMark(LyAction.MARK_NO_MENUBAR)) return;

		LyMenu file_menu=null;

		String label=null;
		LyAction a=null;

		String icon=null;

		// The file menu exists only on pass 0; later passes only add the base menus.
		if (pass == 0)
		{
			//meta file menu commands

			file_menu=new LyMenu("LY_MENU_FILE");
	
			file_menu.setId("_menu_"+_parent.getId());
	
			menu_bar.addMenu(file_menu);
	
			//undo/redo menu: when enabled or for the root frame
	
			LyEnvironment env=_parent.getEnvironment();
	
			// Undo/redo appears when it is enabled or for the root frame, and only if
			// LY_NB_UNDO_REDO is non-empty and not zero. The text check keeps a missing or empty
			// value from reaching getIntResource.
			boolean test_root=env.testResource("LY_ENABLE_UNDO_REDO") || (frame_controller.getParent()==null);
			
			if (test_root)
			{
				String res=env.getResource("LY_NB_UNDO_REDO");
	
				if (res != null && res.length() > 0)
				{
					int undo_redo=env.getIntResource("LY_NB_UNDO_REDO");
	
					if (undo_redo != 0)
					{
						LyMenu edit_menu=new LyMenu("LY_MENU_EDITION");
						menu_bar.addMenu(edit_menu);
		
						//add undo/redo lists
		
						LyApplication app=_parent.getApplication();
						LyProject undo_actions=(LyProject)app.getInfo("__leonUndoRedoActions");
						LyInfoList<LyAction> actions=null;
						if (undo_actions != null) actions=undo_actions.getActions();
						// an XML model declares __undo and __redo among the standard actions, with no project of their own
						else if (app.getAction(LyAction.ID_UNDO) != null)
						{
							actions=new LyInfoList<LyAction>();
							actions.addInfo(app.getAction(LyAction.ID_UNDO));
							actions.addInfo(app.getAction(LyAction.ID_REDO));
						}
				
						//fill menu from project info
		
						LyItem r;

						if (actions != null)
						{
							int nc=actions.getSize();
							for (int i=0;i<nc;i++)
							{
								LyAction info=actions.getInfo(i);
								
								label=info.getId();
							
								r=new LyItem(label,info.getName());
							
								//set icon
		
								icon=area_controller.getMenuItemImage(info);
		
								r.setImage(icon);
								// Undo/redo items start disabled.
								r.setEnabled(false);
			
								r.setController(_parent.getId());
					
								String shortcut=info.getShortcut();
					
								if (shortcut != null) r.setShortcut(shortcut);
					
								edit_menu.addItem(r);
							}
		
							// The separator is added whenever the action list exists, even when it
							// is empty.
							edit_menu.addSep();
						}
					}
				}
			}
		}
	
		//create base menu bar

        super.completeMenuBar(menu_bar,pass);

			// These items are appended after the base menu bar is completed. The root frame gets
			// load/save, debug and exit items; any other frame gets Close.
			if (pass == 0)
			{
				LyItem r;

				if (frame_controller.getParent() == null)
				{
					LyEnvironment env=_parent.getEnvironment();

					//load and save files: only if LY_USE_FILES or LY_SAVE_FILES is set

					if (env.testEnv("LY_USE_FILES") || env.testEnv("LY_SAVE_FILES"))
					{
						label=LyFrameController.DEMAND_LOAD_DATA;

						r=new LyItem(label,"LY_ITEM_LOAD_DATA");
						a=(LyAction)_parent.getApplication().getInfo(label);
						icon=area_controller.getMenuItemImage(a);
				    	r.setImage(icon);
	
						file_menu.addItem(r);

						label=LyFrameController.DEMAND_SAVE_DATA;

						r=new LyItem(label,"LY_ITEM_SAVE_DATA");
						a=(LyAction)_parent.getApplication().getInfo(label);
						icon=area_controller.getMenuItemImage(a);
				    	r.setImage(icon);
	
						file_menu.addItem(r);

						file_menu.addSep();
					}
				
					if (env.isDebugLevel(LyEnvironment.DEBUG_PERF))
					{
						label=LyFrameController.DEMAND_RUN_GC;

						r=new LyItem(label,"LY_ITEM_RUN_GC");
						a=(LyAction)_parent.getApplication().getInfo(label);
						icon=area_controller.getMenuItemImage(a);
				    	r.setImage(icon);
		
						file_menu.addItem(r);
		
						file_menu.addSep();
					}

					//add a separator if needed

					LyComponent last_comp;

					// A separator is added only when the last entry is not one already, so none is
					// doubled before Exit.
					last_comp=file_menu.getComponent(file_menu.getComponentCount()-1);

					if (last_comp != null && last_comp.getId() != LyComponent.SEP_ID)
					{
						file_menu.addSep();
					}

					//add exit item

					label=LyFrameController.DEMAND_EXIT;
			
					r=new LyItem(label,"LY_ITEM_QUIT");
					a=(LyAction)_parent.getApplication().getInfo(label);
					icon=area_controller.getMenuItemImage(a);
		    		r.setImage(icon);
			
					//ask for user confirmation before quitting

					r.setDialog(true);
				
					r.setShortcut("LY_SHORTCUT_QUIT");
			
					file_menu.addItem(r);
				}
				else
				{
					//add close
		
					label=LyFrameController.DEMAND_CLOSE;
			
					r=new LyItem(label,"LY_ITEM_CLOSE");
					a=(LyAction)_parent.getApplication().getInfo(label);
					icon=area_controller.getMenuItemImage(a);
			    	r.setImage(icon);
			
					r.setShortcut("LY_SHORTCUT_CLOSE");
			
					file_menu.addItem(r);
				}
			
				//add help menu items, change the id as a frame and not view menu bar
			
				LyEnvironment env=_parent.getEnvironment();
	
				String label2=env.getString("LY_MENU_HELP");
	
				// With no help menu label, no help menu is built and its id is left as it was.
				if (label2 == null || label2.length() == 0) return;
		
				boolean show_help_menu=false;
				boolean help_menu_ever_exists=false;
			
				LyMenu help=(LyMenu) menu_bar.getComponentByLabel("LY_MENU_HELP");
						
				// An existing help menu is reused, with a separator before these items. Only a new
				// menu is added to the bar, and only if it gets an entry.
				if(help == null)
				{
					help=new LyMenu("LY_MENU_HELP");
				}
				else
				{
					//add a separator to the already existing help menu
						
					help.addSep();
					help_menu_ever_exists = true;
				}
				
				//show console on demand

				if (_parent.getApplication().getAction("_console") != null)
				{
					//If
					// 1. The output file is not set
					// 2. Or, The output file does not exist
					// Then
					//		disable LOG menu item
					// Else
					//		enable LOG menu item

					//First 1.

					String filename=env.getEnv("LY_OUTPUT_FILE");
					
					label=LyViewController.DEMAND_LOG;
			
					r=new LyItem(label,"LY_ITEM_LOG");

					a=(LyAction)_parent.getApplication().getInfo(label);
					icon=area_controller.getMenuItemImage(a);
		    	r.setImage(icon);

					r.setDialog(true);
		
					help.addItem(r);
					show_help_menu=true;

					// The log item is disabled when LY_OUTPUT_FILE is unset or the expanded path
					// does not exist.
					if (filename != null)
					{
						filename=_parent.getEnvironment().getString().expand(filename);

								//and 2

								File logfile=new File(filename);

						if (!logfile.exists())
						{
							r.setEnabled(false);
						}
					}
					else r.setEnabled(false);
				}

				//add message from root version file

				String description=env.translate("LY_ROOT_VERSION");
					
				// The version and about items appear only when their translated text is not blank.
				if(description != null && description.trim().length() > 0)
				{
					r=new LyItem(LyViewController.DEMAND_VERSION,"LY_ITEM_VERSION");
	
					r.setDialog(true);
			
					help.addItem(r);
					show_help_menu=true;
				}
	
				//add message from about file

				description=env.translate("LY_APPLICATION_ABOUT");
					
				if(description != null && description.trim().length() > 0)
				{
					label=LyViewController.DEMAND_ABOUT;
	
					r=new LyItem(label,"LY_ITEM_ABOUT");
					a=(LyAction)_parent.getApplication().getInfo(label);
					icon=area_controller.getMenuItemImage(a);
		    		r.setImage(icon);
	
					r.setDialog(true);
			
					help.addItem(r);
					show_help_menu=true;
				}
					
				//add a new help menu only if it has entries

				if(show_help_menu && !help_menu_ever_exists)
				{
					menu_bar.addMenu(help);
				}

				// The id is set even when a new help menu was not added to the bar.
				help.setId("_menu_"+_parent.getId());
			}
	}

  /**
   * Construct the frame messages.
   * @return the messages, or null if there are none
   */
  public LyMessages buildMessages()
  {
    LyMessages messages=new LyMessages();

    //add view messages

    completeMessages(messages,1);

    int ns=messages.getMessageCount();

    // An empty message list is freed and null is returned, so callers see no messages rather than
    // an empty object.
    if (ns > 0) return messages;

    //no messages

    messages.free();

    return null;
  }
}
