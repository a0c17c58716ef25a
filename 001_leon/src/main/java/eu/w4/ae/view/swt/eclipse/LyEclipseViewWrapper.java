/*
 * Eclipse view part that hosts a pending frame inside a workbench view. createPartControl finds
 * the plugin instance registered for the view's contributing bundle. If none is registered, it
 * starts that bundle and returns without building content. Otherwise it derives an application id
 * from the view ids, takes the frame stored under "perspectiveId=applId" and gives it this part's
 * parent, label, icon and global action handlers. The part also listens to the window's part
 * events: activation hides the other parts in the same stack, and closing this part unregisters
 * its actions and closes the frame.
 */
package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtParameterValues;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.util.Iterator;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyFrame;
import leon.view.LyIcon;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;
import leon.view.setinterface.LySetFocusInterface;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.PartSite;
import org.eclipse.ui.internal.PartStack;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

/**
 * View Wrapper internal class.
 */
public class LyEclipseViewWrapper extends ViewPart 
	implements IPartListener {
    /**
     * Version
     */
    public static final String __VERSION =
        "$Id: LyEclipseViewWrapper.java 36232 2012-07-09 14:24:34Z devuser $";

	/** 
	 * Corresponding frame
	 */
	protected LyEclipseFrame _frame = null;
	/**
	 * Corresponding plugin
	 */
	protected LyEclipsePlugin _plugin;
	
	
	/**
	 * Create a view wrapper.
	 */
	public void createPartControl(Composite parent) {
		String applId = null;
		String lastViewName = null;
		Iterator<LyEclipsePlugin> it = null;

		// The contributing bundle's id is compared with the symbolic name of every registered
		// plugin instance to decide whether the bundle still has to be started.
		String pluginId = getViewSite().getPluginId();
		
		boolean startPlugin = true;
		
		if (LyEclipsePlugin.getPluginInstance() != null) {
			it = 
				LyEclipsePlugin.getPluginInstance().values().iterator();
		}
		
		while (it != null && it.hasNext()) {
			LyEclipsePlugin plug = it.next();
			if (plug.getBundle().getSymbolicName().equals(pluginId)) {
				startPlugin = false;
			}
		}

		// When no instance matches, the bundle is started and no content is built in this call. If
		// start throws, the stack trace is printed and the lookup below still runs.
		if (startPlugin) {
			try {
				Platform.getBundle(pluginId).start();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Plugin instances are keyed by the bundle id as a decimal string, the same key the view
		// manager uses to reach them.
		String bundle = Long.toString(Platform.getBundle(pluginId).getBundleId());
		_plugin = LyEclipsePlugin
			.getPluginInstance().get(bundle);
		
		if (_plugin != null) {
			String secId = getViewSite().getSecondaryId();

			String viewId = getViewSite().getId();
			// The secondary id is appended after "..", so view "v" with secondary id "s" gives
			// "v..s".
			String eclipseViewId = 
				viewId + (secId == null ? "" : ".." + secId);
			
			String leonardiForEclipseViewId =
				_plugin.getLeonardiViewId(eclipseViewId);
				
			String appId;
			IWorkbenchPage page = getViewSite().getPage();
			IPerspectiveDescriptor descr = page.getPerspective();
			String perspectiveId = descr.getId();
			
			// With no mapped view id but a secondary id, applId is the text between the first "="
			// and the first "..". For "p=app..x" that is substring(2, 5), which gives "app". With
			// no mapping and no secondary id, no frame is looked up.
			if (leonardiForEclipseViewId == null && secId != null) {
				applId = secId.substring(secId.indexOf("=")+"=".length(), secId.indexOf(".."));
			} else if (leonardiForEclipseViewId != null) {
				appId = _plugin.getApplicationIdFromActionId(leonardiForEclipseViewId);
				applId = appId;
			} else {
				return;
			}
			
			// The key has the same "perspective=application" form the view manager uses when it
			// stores a frame with setLastView.
			lastViewName = perspectiveId + "=" + applId;
			_frame = _plugin.getLastView(lastViewName);
		}
		
		if (LyEclipsePlugin.getPluginInstance() != null) {
			it = 
				LyEclipsePlugin.getPluginInstance().values().iterator();
		}
		
		// Fallback when the bundle's own instance held no frame: every registered instance is
		// tried in turn, and instances that yield no application id are skipped. _plugin is left
		// at the last instance tried.
		while (_frame == null && it != null && it.hasNext()) { 
			_plugin = it.next();

			String secId = getViewSite().getSecondaryId();

			String viewId = getViewSite().getId();
			String eclipseViewId = 
				viewId + (secId == null ? "" : ".." + secId);
			
			String leonardiForEclipseViewId =
				_plugin.getLeonardiViewId(eclipseViewId);
				
			String appId;
			IWorkbenchPage page = getViewSite().getPage();
			IPerspectiveDescriptor descr = page.getPerspective();
			String perspectiveId = descr.getId();
			
			if (leonardiForEclipseViewId == null && secId != null) {
				applId = secId.substring(secId.indexOf("=")+"=".length(), secId.indexOf(".."));
			} else if (leonardiForEclipseViewId != null) {
				appId = _plugin.getApplicationIdFromActionId(leonardiForEclipseViewId);
				applId = appId;
			} else {
				continue;
			}
			
			lastViewName = perspectiveId + "=" + applId;
			_frame = _plugin.getLastView(lastViewName);
		}
		
	
		// Content, label, icon and actions are applied only when a pending frame was found.
		if (_frame != null) {
			_frame.setEclipseView(this);
			_frame.setContent(parent);

			LyFrame frame = (LyFrame) _frame.getView();
			LyIcon icon = frame.getIcon();

			// Set the label
			setPartName(_frame.translate(frame.getLabel()));
			
			if (icon != null) {
				String iconName = icon.getImage();
				Image img = _frame.getImage(iconName);
				Image scaled = null;
				
				if (img != null) {
					int actualWidth = img.getImageData().width;
					int currentHeight = img.getImageData().height;

					// Scale down icons higher than 20 pixels, keeping the ratio
					if (currentHeight > 20) {
					    LyEnvironment env = _frame.getEnvironment();
                        LyViewManager svm = (LyViewManager) env.getViewManager();
                        // Icons taller than 20 pixels are scaled to a height of 20 and keep their
                        // aspect ratio. A 40x60 image becomes 20 * (40 / 60) = 13.33, truncated to
                        // 13 wide and 20 high.
                        actualWidth = (int) (20.0F * ((float) actualWidth / currentHeight));
                        currentHeight = 20;
                    
                        scaled = (Image)svm.getScaledInstance(img, actualWidth, currentHeight);
					} else {
						scaled = null;
					}

					// The background comes from LY_ICON_BACKGROUND, then LY_DEFAULT_BACKGROUND,
					// then the system widget background.
					Color bkgdcolor = _frame.getColor("LY_ICON_BACKGROUND");

					if (bkgdcolor == null) {
                        bkgdcolor = _frame.getColor("LY_DEFAULT_BACKGROUND");
					}
					
					if (bkgdcolor == null) {
						bkgdcolor = parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
					}

					if (scaled != null) {
						scaled.setBackground(bkgdcolor);
					} else {
						img.setBackground(bkgdcolor);
					}
					
					// The title image is replaced and PROP_TITLE is fired only when the image
					// actually changes, so no redundant title refresh is triggered.
					if (scaled != null) {
						if (getTitleImage() != scaled) {
							setTitleImage(scaled);
							firePropertyChange(PROP_TITLE);
						}
					} else {
						if (getTitleImage() != img) {
							setTitleImage(img);
							firePropertyChange(PROP_TITLE);
						}
					}
				}
			}

			
			// Each global action is registered under its own id in the view's action bars.
			// partClosed clears the same ids by setting their handlers to null.
			Vector<IAction> actions = _frame.getGlobalActions();
			
			if (actions != null) {
				int n = actions.size();
				
				IActionBars bars = getViewSite().getActionBars();
				for (int i = 0; i < n; i++) {
					IAction action = actions.elementAt(i);
					bars.setGlobalActionHandler(action.getId(), action);
				}
			}
		}
		
		// The listener is added whether or not a frame was found. It is removed in partClosed or
		// free.
		IWorkbenchPartSite ps = getSite();
        IWorkbenchWindow actw = ps.getWorkbenchWindow();
        IPartService ps_ = actw.getPartService();
        ps_.addPartListener(this);
        
        // Removes the pending entry under lastViewName through the plugin instance now held in
        // _plugin.
        _plugin.deleteLastView(this, lastViewName);
	}

    /**
     * Free this part
     */
    protected void free() {
        IWorkbenchPartSite ps = getSite();
        IWorkbenchWindow actw = ps.getWorkbenchWindow();
        IPartService ps_ = actw.getPartService();
        ps_.removePartListener(this);
    }
    

    /**
     * 
     * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite)
     */
    public void init(IViewSite site) throws PartInitException {
        super.init(site);
    }
    
	public void setFocus() {		
		// Focus is forwarded only when a frame with a view that has a controller is attached.
		LyView ot = _frame == null ? null : _frame.getView();
		
		if (ot != null) {
			if (ot.getController() != null) {
				LyDemand demand = 
					new LyActivateViewDemand(ot.getId());
				// An activate-view demand for the frame's view is processed first, then focus is
				// passed to the area's internal view when it supports focusing.
				demand.setParameterValues(new LySwtParameterValues(ot));
				_frame.processDemand(demand);
				LyArea area = ot.getArea();
				if (area != null) {
					Object iv = area.getInternalView(false);
					if (iv != null && iv instanceof LySetFocusInterface) {
						((LySetFocusInterface)iv).setFocus();
					}
				}
			}	
		}
	}
	
	public LyEclipseFrame getFrame() {
		return _frame;
	}
	
    public void partActivated(IWorkbenchPart part) {
        // Captures the stack of the activated part, so that the other parts sharing that stack can
        // be hidden below.
        PartStack stackReference = 
        	((PartSite)(part.getSite())).getPane().getStack();
        WorkbenchPage page = (WorkbenchPage)
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        // Without an active page there is no perspective to inspect.
        if (page == null)
        	return;
        IViewReference[] values = page.getActivePerspective().getViewReferences();
        
        boolean goodPersp = false;
        // Only perspectives with at least one already instantiated wrapper part are handled;
        // getPart(false) does not create parts.
        for (int i = 0; i < values.length; i++) {
            WorkbenchPartReference ref = (WorkbenchPartReference)values[i];
            
            // At least 1 lyview wrapper in this perspective is present
            if (ref.getPart(false) != null &&
            		ref.getPart(false) instanceof LyEclipseViewWrapper) {
            	goodPersp = true;
            	break;
            }
        }
        
        // not a leonardi perspective
        if (!goodPersp)
        	return;
        
        // hide the other parts of the activated part's stack
        for (int i = 0 ; i < values.length; i++) {
            WorkbenchPartReference ref = (WorkbenchPartReference)values[i];
            // Every other part in the activated part's stack is hidden, which leaves only the
            // activated part visible there.
            if (ref.getPane().getStack().equals(stackReference)) {
                IWorkbenchPart part2 = ref.getPart(false);
                
                if (!part.equals(part2))
                    ref.getPane().setVisible(false);
            }
        }
    }

    public void partBroughtToTop(IWorkbenchPart part) {
        
    }

    public void partClosed(IWorkbenchPart part) {
        // This part's own close with a frame attached clears its global action handlers, closes
        // the frame and stops listening.
        if (part == this && _frame != null) {
            Vector<IAction> actions = _frame.getGlobalActions();
            
            if (actions != null) {
                int n = actions.size();
                
                IActionBars bars = getViewSite().getActionBars();
                for (int i = 0; i < n; i++) {
                    IAction action = actions.elementAt(i);
                    bars.setGlobalActionHandler(action.getId(), null);
                }
            }
            
            _frame.eclipseClose();
		
			IWorkbenchPartSite ps = getSite();
			IWorkbenchWindow actw = ps.getWorkbenchWindow();
			IPartService ps_ = actw.getPartService();
			ps_.removePartListener(this);
        } else if (part == this) {
            // Without a frame, closing this part only removes the part listener.
            free();
        }
    }

    public void partDeactivated(IWorkbenchPart part) {
    }

    public void partOpened(IWorkbenchPart part) {
    }


	/**
	 * Updates the tab label shown for this view.
	 */
	public void setLabel(String pLabel) {
		setPartName(pLabel);
	}
}
