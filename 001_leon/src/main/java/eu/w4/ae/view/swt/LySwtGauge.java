/*
 * Shows an LyGauge as a composite holding a centred, wrapping label above a horizontal progress
 * bar that fills the width. The constructor builds the widgets, then setContent copies the model's
 * minimum, maximum, value and label into them. setNValue later moves the bar and updates the label
 * text.
 */
package eu.w4.ae.view.swt;

import leon.view.LyGauge;
import leon.view.graphic.LyGraphicalGauge;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Widget;

/**
 * Implémentation SWT de la progress barre
 * 
 */
public class LySwtGauge extends LySwtObject implements LyGraphicalGauge
{
    // Version
    public static final String __VERSION = "$Id: LySwtGauge.java 36232 2012-07-09 14:24:34Z devuser $";

    // Membres
    protected LyGauge _gauge;
    protected Composite _comp;
    protected Label _label;
    protected ProgressBar _progressBar;
    
    // Constructeur
    public LySwtGauge(LyGauge gauge, Composite parent) {
		super(gauge, parent);
		_gauge = gauge;
	
		initialize(parent);       
		setContent();
    }
     
    // methodes
	
	public void initialize(Composite parent) {
	
		_comp = new Composite(parent, SWT.NONE);
    	GridLayout gridLayout = new GridLayout();
    	gridLayout.numColumns = 1;
    	_comp.setLayout(gridLayout);
    	// A null background restores the composite's default colour.
    	_comp.setBackground(null);

    	GridData gd = new GridData();
		gd.horizontalAlignment = GridData.CENTER;
		gd.grabExcessHorizontalSpace = true;
		
		_label = new Label(_comp, SWT.CENTER | SWT.HORIZONTAL | SWT.WRAP);
		_label.setLayoutData(gd);

		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;

		_progressBar = new ProgressBar(_comp, SWT.HORIZONTAL);
		_progressBar.setLayoutData(gd);
		
		// The model's font colour and font are applied only when they resolve to a colour or font.
		Color label_color = getColor(_gauge.getFontColor());
		if(label_color != null) _label.setForeground(label_color);
		Font font = getFont(_gauge.getFont());
		if(font != null) _label.setFont(font);
		
	}
	
    public void setContent() {
		_progressBar.setMinimum(_gauge.getNMin());
		_progressBar.setMaximum(_gauge.getNMax());
		_progressBar.setSelection(_gauge.getNValue());
	  	String label = _gauge.getLabel();
	  	// An empty model label leaves the label text as it was.
	  	if(label != null && label.length() > 0)
	  		_label.setText(label);

	}

    // Implementation de l interface
    public Widget getWidget() {
        return _comp;
    }
    
	public void setNValue(int nValue) {
		_progressBar.setSelection(nValue);	
		String label = _gauge.getLabel();
		// The label first shows the value as a percentage, e.g. 42 gives "42%"; a non-empty model
		// label then overwrites it, so the percentage shows only when the gauge has no label.
		this.setLabel(new StringBuilder().append(nValue).append("%").toString());
	  	if(label != null && label.length() > 0)
	  		this.setLabel(label);
	}
	
	public void setLabel(String label) {
		// Null or empty text is ignored; otherwise the parent is laid out again because the new
		// text may change the label's size.
		if(label == null || label.length() <= 0) return;
		_label.setText(label);
		_label.getParent().layout();
	}
}
