package eu.w4.ae.view.swt;

import leon.view.LyComponent;

import org.eclipse.swt.widgets.Composite;

/**
 * Common base for SWT map element views. It adds nothing to LySwtObject beyond passing on the
 * constructor arguments.
 */
public abstract class LySwtMapObject extends LySwtObject {

    /** Software version identification */
    public static final String __VERSION = "$Id: LySwtMapObject.java 36232 2012-07-09 14:24:34Z asmith $";

    /**
     * Builds the swt object
     * 
     * @param mapObject
     *            parent object
     * @param parent
     *            parent internal object.
     */
    public LySwtMapObject(LyComponent mapObject, Composite parent) {
        super(mapObject, parent);
    }

}
