/*
 * Holds the ordered children of a map (nodes, links and regions) in one list that is also
 * published as the base class's _children, and keeps a graphical view in step with it. Every
 * insert creates the list on first use, ignores duplicates, sets the child's parent and forwards
 * the same index to the view. Every remove validates, detaches the child from the view, then from
 * the list. Cloning deep-copies the children through addChild, and writeXml writes them in list
 * order inside MAP_CONTENT.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.view.graphic.LyGraphicalMapContent;

public class LyMapContent extends LyComponent {
  // Version control id of this class
  public static final String __VERSION = "$Id$";

  /**
   * Null until the first insert; shared with _children so both refer to the same list.
   */
  protected ArrayList<LyComponent> _components;

  @Override
  protected void init() {
    super.init();
    this._components = null;
  }

  protected void initFromModel(LyComponent model) {
    if (model == null || this._model != null)
      return;
    // In REWRITING_MODE a clone starts with no children.
    if (REWRITING_MODE)
      return;

    LyMapContent lmc = (LyMapContent) model;

    int nb = lmc._components == null ? 0 : lmc._components.size();
    for (int i = 0; i < nb; i++) {
      LyComponent c = lmc._components.get(i);
      // Each child is cloned so the copy shares no child objects with the model; a null entry is
      // passed on and addChild drops it, since instanceof is false for null.
      if (c != null) {
        c = c.cloneComponent();
      }
      addChild(c);
    }
  }

  public LyMapContent() {
  }

  protected LyMapContent(LyViewNode viewnode) {
    initFromViewNode(viewnode);
  }

  @Override
  protected void initFromViewNode(LyViewNode viewnode) {
  }

  @Override
  protected void addChild(LyComponent child) {
    // Children are routed by runtime type; any other component, null included, is not stored.
    if (child instanceof LyMapNode)
      addMapNode((LyMapNode) child);
    else if (child instanceof LyMapLink)
      addMapLink((LyMapLink) child);
    else if (child instanceof LyMapRegion)
      addMapRegion((LyMapRegion) child);

    // other components of  LY_MAP_CONTENT are not handled for the moment
  }

  @Override
  public LyComponent cloneComponent() {
    LyMapContent clone = new LyMapContent();
    clone.initFromModel(this);

    return clone;
  }

  /**
   * An out-of-range index or an unallocated list gives null rather than an exception.
   */
  public LyComponent getComponent(int index) {
    if (this._components == null)
      return null;

    if (index >= 0 && index < this._components.size()) {
      return this._components.get(index);
    }
    else
      return null;
  }

  public int getComponentCount() {
    if (this._components == null)
      return 0;
    else
      return this._components.size();
  }

  public void addMapNode(LyMapNode mapNode) {
    insertMapNode(mapNode, -1);
  }

  public void insertMapNode(LyMapNode mapNode, int index) {
    // The first insert allocates the list and points _children at it, so the duplicate check is
    // needed only afterwards.
    if (this._components == null) {
      this._components = new ArrayList<LyComponent>(1);
      this._children = this._components;
    }
    else if (this._components.contains(mapNode)) {
      return;
    }

    // A negative index appends. A non-negative index above the size makes ArrayList throw
    // IndexOutOfBoundsException before parent or view are touched. For example, with two children,
    // index 0 puts the node first, and -1 or 2 puts it last.
    if (index >= 0) {
      this._components.add(index, mapNode);
    }
    else {
      this._components.add(mapNode);
    }

    if (mapNode != null)
      mapNode.setParent(this);

    // The view receives the original index, so -1 also means append there.
    if (this._internalView != null) {
      ((LyGraphicalMapContent) this._internalView).addComponent(mapNode, index);
    }
  }

  public void removeMapNode(LyMapNode mapNode) {
    // Removal is strict: no list yet gives IllegalStateException, and an absent node gives
    // IllegalArgumentException.
    if (this._components == null) {
      throw new IllegalStateException("BF AppEngine : components list is empty"); //$NON-NLS-1$
    }
    else if (!this._components.contains(mapNode)) {
      throw new IllegalArgumentException(
          "BF AppEngine : components list doesn't contain mapNode"); //$NON-NLS-1$
    }

    // The view is detached first, while the node is still in the list.
    if (this._internalView != null) {
      ((LyGraphicalMapContent) this._internalView).removeComponent(mapNode);
    }

    this._components.remove(mapNode);
    mapNode.setParent(null);
  }

  public void addMapLink(LyMapLink mapLink) {
    insertMapLink(mapLink, -1);
  }

  /**
   * Same steps as insertMapNode, applied to links.
   */
  public void insertMapLink(LyMapLink mapLink, int index) {
    if (this._components == null) {
      this._components = new ArrayList<LyComponent>(1);
      this._children = this._components;
    }
    else if (this._components.contains(mapLink)) {
      return;
    }

    if (index >= 0) {
      this._components.add(index, mapLink);
    }
    else {
      this._components.add(mapLink);
    }

    if (mapLink != null)
      mapLink.setParent(this);

    if (this._internalView != null) {
      ((LyGraphicalMapContent) this._internalView).addComponent(mapLink, index);
    }
  }

  public void removeMapLink(LyMapLink mapLink) {
    if (this._components == null) {
      throw new IllegalStateException("BF AppEngine : components list is empty"); //$NON-NLS-1$
    }
    else if (!this._components.contains(mapLink)) {
      throw new IllegalArgumentException(
          "BF AppEngine : components list doesn't contain mapLink"); //$NON-NLS-1$
    }

    if (this._internalView != null) {
      ((LyGraphicalMapContent) this._internalView).removeComponent(mapLink);
    }

    this._components.remove(mapLink);
    mapLink.setParent(null);
  }

  public void addMapRegion(LyMapRegion mapRegion) {
    insertMapRegion(mapRegion, -1);
  }

  /**
   * Same steps as insertMapNode, applied to regions.
   */
  public void insertMapRegion(LyMapRegion mapRegion, int index) {
    if (this._components == null) {
      this._components = new ArrayList<LyComponent>(1);
      this._children = this._components;
    }
    else if (this._components.contains(mapRegion)) {
      return;
    }

    if (index >= 0) {
      this._components.add(index, mapRegion);
    }
    else {
      this._components.add(mapRegion);
    }

    if (mapRegion != null)
      mapRegion.setParent(this);

    if (this._internalView != null) {
      ((LyGraphicalMapContent) this._internalView).addComponent(mapRegion, index);
    }
  }

  public void removeMapRegion(LyMapRegion mapRegion) {
    if (this._components == null) {
      throw new IllegalStateException("BF AppEngine : components list is empty"); //$NON-NLS-1$
    }
    else if (!this._components.contains(mapRegion)) {
      throw new IllegalArgumentException(
          "BF AppEngine : components list doesn't contain mapRegion"); //$NON-NLS-1$
    }

    if (this._internalView != null) {
      ((LyGraphicalMapContent) this._internalView).removeComponent(mapRegion);
    }

    this._components.remove(mapRegion);
    mapRegion.setParent(null);
  }

  @Override
  public void writeXml(PrintWriter output, boolean writeId) {
    output.println("<MAP_CONTENT>"); //$NON-NLS-1$

    // Children are written in list order and each receives the same writeId flag.
    int nb = this._components == null ? 0 : this._components.size();
    for (int i = 0; i < nb; i++) {
      LyComponent child = this._components.get(i);

      child.writeXml(output, writeId);
    }

    output.println("</MAP_CONTENT>"); //$NON-NLS-1$
  }
}
