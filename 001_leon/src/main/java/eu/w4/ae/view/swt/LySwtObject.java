/*
 * Base for SWT-backed views that ties a view component to its widget and resolves colour, font and
 * image keys through the environment. createInternalView reuses a child's existing internal view,
 * reparenting its control if possible. Otherwise it has LySwtViewManager build a new one, and if
 * no parent is given it first uses findCompositeParent to locate the nearest Composite among this
 * component's ancestors. getBounds turns widget display coordinates into an {x, y, width, height}
 * array relative to a parent component. It adjusts for tabs, tool items, bordered controls and
 * form fields whose caption and item are separate controls.
 */
package eu.w4.ae.view.swt;

import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalObject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public abstract class LySwtObject extends LyGraphicalObject implements LySwtComponent {

	public final static String __VERSION = "$Id: LySwtObject.java 36510 2012-08-17 15:43:06Z jdoe $";

	/**
	 * Walks up the component tree and returns null when it runs out of parents or meets a parent
	 * with no internal view. LyRows and LyRow are skipped because they have no composite of their
	 * own. For a field in a row inside a form, the row is passed over and the form's Composite is
	 * returned.
	 */
	static Composite findCompositeParent(LyComponent component) {
		LyComponent parentComponent = component.getParent();
		if (parentComponent == null) {
			return null;
		}

        // if component is on rows or on row ,find the composite parent of the rows or row
		if (parentComponent instanceof LyRows
				|| parentComponent instanceof LyRow) {
			return findCompositeParent(parentComponent);
		}

		// Assumes every parent's internal view is an LySwtObject; any other type fails with
		// ClassCastException.
		LySwtObject parentInternal = (LySwtObject) parentComponent
				.getInternalView();
		if (parentInternal == null)
			return null;

		// When the parent's widget is not a Composite, the search continues upward from that
		// parent's view component.
		if (parentInternal.getWidget() instanceof Composite)
			return (Composite) parentInternal.getWidget();

		return findCompositeParent(parentInternal.getViewComponent());
	}

	public LySwtObject(LyComponent viewComponent, Composite parent) {
		super(viewComponent);
	}

    public final Color getColor(String key) {
        return (Color) getEnvironment().getColor(key);
    }

	public final Font getFont(String key) {
		return (Font) getEnvironment().getFont(key);
	}

	public final Image getImage(String key) {
		return (Image) getEnvironment().getImage(key);
	}

	public LySwtComponent createInternalView(LyComponent component, Composite parent) {

		// An internal view that already exists is reused instead of being built again.
		LySwtComponent swtComponent = (LySwtComponent)component.getInternalView(false);
		if (swtComponent != null) {
			// the internal view already exists: just reparent it if needed
			Widget widget = swtComponent.getWidget();
			// If reparenting throws and the control is still under another parent, the state
			// cannot be repaired, so an IllegalStateException is raised. If it is already under
			// the requested parent, the exception is only logged.
			try {
				if (widget instanceof Control) {
					((Control) widget).setParent(parent);
				}
			} catch (Exception e) {
				if (widget instanceof Control
						&& ((Control) widget).getParent() != parent)
					throw new IllegalStateException(
							"BF AppEngine : trying to reparent internal view for component "
									+ this);
				getEnvironment()
						.logWarning(
								"BF AppEngine : exception while trying to reparent internal view for component "
										+ this);
				getEnvironment().writeException(e);
			}

			// Reaching this point on reuse is logged as a warning even when reparenting succeeded.
			getEnvironment()
					.logWarning(
							"BF AppEngine : internal view was already created for component "
									+ this + ", returning existing one.");
			return swtComponent;
		}

		// With no parent supplied, the composite is searched from this object's own component
		// upward, not from the child being built.
		if (parent == null) {
            LyComponent viewComponent = getViewComponent();
			parent = findCompositeParent(viewComponent);
		}

		LySwtViewManager swtViewManager = (LySwtViewManager) getViewManager();
		swtComponent = (LySwtComponent) swtViewManager.buildInternalView(
				component, parent);
		return swtComponent;
	}

	/**
	 * Attaches the listener to the widget when it is a Control and, for a Composite, to every
	 * descendant through the Control overload. A null widget is ignored.
	 */
	public void addMouseListener(LySwtComponent component,MouseTrackListener listener) {
		Widget widget = component.getWidget();
		if(widget==null)
			return;
		if(widget instanceof Control)
			((Control)widget).addMouseTrackListener(listener);
		if(widget instanceof Composite){
			Control children[] = ((Composite)widget).getChildren();
			for(int i=0;i<children.length;i++)
				addMouseListener(children[i],listener);
			return ;
		}

	}

	/**
	 * Recursion depth follows the widget tree, so each nested control gets the same listener.
	 */
	public void addMouseListener(Control control,MouseTrackListener listener) {
		control.addMouseTrackListener(listener);
		if(control instanceof Composite){
			Control children[] = ((Composite)control).getChildren();
			for(int i=0;i<children.length;i++)
				addMouseListener(children[i],listener);
			return ;
		}

	}

	@Override
	public int[] getBounds(LyComponent parent) {
		LySwtComponent parentComponent = parent == null ? null
				: (LySwtComponent) parent.getInternalView(false);
		Widget widget = getWidget();
		Widget parentWidget = parentComponent == null ? null
				: parentComponent.getWidget();

		Point position = null;
		Point size = null;
        LyTab tab = _viewComponent.getParentTab();
        LyTabs tabs = null;

        if (tab != null) {
            tabs = tab.getParentTabs();
        }

		// Both the tab and its tab set must exist before visibility is checked. A component whose
		// tab is not selected gets no bounds.
		if (tab != null && tabs != null) {
			LySwtTabs swtTabs = (LySwtTabs) tabs.getInternalView();
			LyTab visibleTab = swtTabs.getSelectedTab();
			if (visibleTab != tab) {
				// the tab is not visible
				return null;
			}
		}
		if (widget instanceof Control) {
			Control control = (Control) widget;
			if (widget instanceof Shell) {
				position = ((Shell) widget).getLocation();
			} else {
				// A shell's location is its screen position, while other controls are mapped from
				// their client origin to display coordinates.
				position = control.toDisplay(0, 0);
			}
			size = control.getSize();

			// The field's bounds cover both caption and item: the position is the top-left-most of
			// the two. With a caption of 80x20, an item of 120x25 and border B, a caption on its
			// own line gives a size of 120 by 45+B. Side by side, the size is 200+B by 25.
			if (this instanceof LySwtFormField && parent instanceof LyForm) {
				// formfield: if we are a field, get the caption part and
				// the item part
				// if the caption is on its own line, stack the caption
				// and the item vertically
				// otherwise place them side by side
				LySwtFormField formField = (LySwtFormField) this;
				Control captionWidget = formField.getCaptionControl();
				Control itemWidget = formField.getItemControl();
				if (captionWidget != null) {
					// A caption control is assumed to imply a non-null caption model; its
					// constraint may be null, which means side by side.
					LyCaption caption = ((LyFormField) _viewComponent)
							.getCaption();
					LyConstraint constraint = caption.getConstraint();
					boolean jump = constraint != null
							&& constraint.isRemainder();
					position = captionWidget.toDisplay(0, 0);
					if (itemWidget != null) {
						Point itemPosition = itemWidget.toDisplay(0, 0);
						if (itemPosition.x < position.x) {
							position.x = itemPosition.x;
						}
						if (itemPosition.y < position.y) {
							position.y = itemPosition.y;
						}
						if (jump) {
							size = new Point(Math.max(captionWidget.getSize().x,
									itemWidget.getSize().x),
									captionWidget.getSize().y
											+ itemWidget.getSize().y
											+ LySwtForm.BORDER_SIZE);
						} else {
							size = new Point(captionWidget.getSize().x
									+ itemWidget.getSize().x
									+ LySwtForm.BORDER_SIZE, Math.max(
									captionWidget.getSize().y,
									itemWidget.getSize().y));
						}
					} else {
						size = new Point(captionWidget.getSize().x,
								captionWidget.getSize().y);
					}
				}
			}

			// Subtracting the border width moves the origin from the client area to the control's
			// outer edge. This is skipped when the widget is the parent widget itself.
			if ((control.getStyle() & SWT.BORDER) != 0 && widget != parentWidget) {
				position.x -= control.getBorderWidth();
				position.y -= control.getBorderWidth();
			}
		} else if (widget instanceof ToolItem) {
			// A tool item's bounds are relative to its toolbar, so the toolbar's display origin is
			// added to get display coordinates.
			ToolBar tb = ((ToolItem) widget).getParent();
			Rectangle bounds = ((ToolItem) widget).getBounds();
			Point tbPosition = tb.toDisplay(0, 0);
			position = new Point(bounds.x, bounds.y);
			position.x += tbPosition.x;
			position.y += tbPosition.y;
			size = new Point(bounds.width, bounds.height);
		} else if (this instanceof LySwtTab) {
			return ((LySwtTabs) parentComponent)
					.getChildrenBounds(((LySwtTab) this).getViewComponent());
		}

		if (position == null || size == null) {
			return null;
		}

		// Subtracting the parent's origin makes the position parent-relative. For a bordered
		// control parent, the border width is added back.
		if (parentWidget instanceof Shell) {
			Point parentPosition = ((Shell) parentWidget).getLocation();
			position.x -= parentPosition.x;
			position.y -= parentPosition.y;
		} else if (parentWidget instanceof Control) {
			Point parentPosition = ((Control) parentWidget).toDisplay(0, 0);
			position.x -= parentPosition.x;
			position.y -= parentPosition.y;
			if ((parentWidget.getStyle() & SWT.BORDER) != 0
					&& widget != parentWidget) {
				position.x += ((Control) parentWidget).getBorderWidth();
				position.y += ((Control) parentWidget).getBorderWidth();
			}
		} else if (parentWidget instanceof CTabItem) {
			Point parentPosition = ((CTabItem) parentWidget).getParent()
					.toDisplay(0, 0);
			Rectangle tabBounds = ((CTabItem) parentWidget).getBounds();
			position.x -= parentPosition.x;
			position.y -= parentPosition.y
					+ tabBounds.y
					+ tabBounds.height;
		}

		// Children of a form field are shifted past the caption: down by caption height plus
		// BORDER_SIZE when the caption has its own line, otherwise right by caption width plus
		// BORDER_SIZE.
		if (parentComponent instanceof LySwtFormField
				&& parent.getParent() instanceof LyForm) {
			// formfield: if the parent is a field, offset by the caption size
			LySwtFormField formField = (LySwtFormField) parentComponent;
			Control captionWidget = formField.getCaptionControl();
			if (captionWidget != null) {
				LyCaption caption = ((LyFormField) parent)
						.getCaption();
				LyConstraint constraint = caption.getConstraint();
				boolean jump = constraint != null && constraint.isRemainder();

				if (jump) {
					position.y += captionWidget.getSize().y + LySwtForm.BORDER_SIZE;
				} else {
					position.x += captionWidget.getSize().x + LySwtForm.BORDER_SIZE;
				}
			}
		}

		return new int[] { position.x, position.y, size.x, size.y };
	}

	/**
	 * Asks the child for its bounds with this component as the parent, so the coordinates are
	 * relative to this widget.
	 */
	@Override
	public int[] getChildrenBounds(LyComponent children) {
		return children.getBounds(_viewComponent);
	}

}
