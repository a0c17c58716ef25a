/*
 * Holds a period as a begin and end string, taken from constructor arguments, a view node or a
 * model component, and keeps an attached graphical period view in step when either bound changes.
 * Cloning builds an empty instance with the no-argument constructor and lets initFromModel copy
 * both strings; writeXml emits the pair as a PERIOD element.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.graphic.LyGraphicalPeriod;

/**
 * Okres
 */
public class LyPeriod extends LyComponent {

	public static final String __VERSION = "$Id$";

	/**
	 * Kompomenty składowe
	 */
	protected String	_beginDate;
	protected String	_endDate;

	/**
	 * Inicjalizacja zmiennych
	 */
	protected void init() {
		// Both bounds are cleared after the base initialisation, so a fresh component has no
		// period until one is supplied.
		super.init();
		_beginDate = null;
		_endDate = null;
	}

	/**
	 * Inicjalizuje z domyslnego prototypu prototypowego
	 * @param component - domyslny prototyp prototypowy
	 */
	protected void initFromModel(final LyComponent component) {
		// This runs only once per instance, because a component that already has a model keeps its
		// values; the cast requires the model to be a LyPeriod.
		if ((component != null) && (_model == null)) {
			final LyPeriod model = (LyPeriod) component;
			_model = component;
			_beginDate = model._beginDate;
			_endDate = model._endDate;
		}
	}

	/**
	 * Konstruktor
	 */
	protected LyPeriod() {
	}

	/**
	 * Konstruktor
	 */
	public LyPeriod(final String beginDate, final String endDate) {
		_beginDate = beginDate;
		_endDate = endDate;
	}

	/**
	 * Konstruktor
	 */
	protected LyPeriod(final LyViewNode node) {
		initFromViewNode(node);
	}

	/**
	 * Initialize component from a viewNode
	 */
	protected void initFromViewNode(final LyViewNode node) {
		_beginDate = node.getString("beginDate");
		_endDate = node.getString("endDate");
	}

	/**
	 * Clones the component
	 */
	public LyComponent cloneComponent() {
		final LyPeriod clone = new LyPeriod();
		clone.initFromModel(this);
		return clone;
	}

	/**
	 * Zwraca "data od"
	 */
	public String getBeginDate() {
		return _beginDate;
	}

	/**
	 * Zwraca "data do"
	 */
	public String getEndDate() {
		return _endDate;
	}

	/**
	 * Ustawia "data od"
	 */
	public void setBeginDate(final String beginDate) {
		if (beginDate == null)
			throw new IllegalArgumentException("BF AppEngine : attribute beginDate is required (can't be null)");
		// Only a real change of value touches the field and the view; passing a string equal to
		// the current one does nothing.
		if ((beginDate != _beginDate) && ((beginDate == null) || (_beginDate == null) || !beginDate.equals(_beginDate))) {
			_beginDate = beginDate;
			// Before the internal view exists only the field changes; once it exists it is updated
			// too and must be a LyGraphicalPeriod.
			if (_internalView != null) {
				((LyGraphicalPeriod) _internalView).setBeginDate(beginDate);
			}
		}
	}

	/**
	 * Ustawia "data do"
	 */
	public void setEndDate(final String endDate) {
		if (endDate == null)
			throw new IllegalArgumentException("BF AppEngine : attribute endDate is required (can't be null)");
		if ((endDate != _endDate) && ((endDate == null) || (_endDate == null) || !endDate.equals(_endDate))) {
			_endDate = endDate;
			if (_internalView != null) {
				((LyGraphicalPeriod) _internalView).setEndDate(endDate);
			}
		}
	}

	/**
	 * Zapisuje komponent w formacie XML
	 */
	public void writeXml(final PrintWriter pw, final boolean debug) {
		// Both attributes are always written, escaped by LyString.getXmlString; bounds a and b
		// give <PERIOD beginDate='a' endDate='b'/>.
		pw.print("<PERIOD");
		pw.print(" beginDate='" + LyString.getXmlString(_beginDate) + "'");
		pw.print(" endDate='" + LyString.getXmlString(_endDate) + "'");
		pw.println("/>");
	}

}
