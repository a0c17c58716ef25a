/*
 * A JPanel that draws a text as several lines. It splits the text on newlines and wraps long lines
 * either by pixel width, when _maxWidth > 0, or by character count, when _maxChars is not -1.
 * newLabel rebuilds _lines and allocates _line_widths; measure fills the line height, ascent,
 * widths and character width from the font; paintComponent draws the lines centred vertically with
 * the chosen alignment. getPreferredSize uses the measured widths or the column and row hints. Any
 * change to the text or wrap width must run newLabel and then measure, as setLabel and setMaxWidth
 * do, so that the widths match the lines.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import leon.misc.LyString;

/**   
   Un composant swing qui permet de creer un multi-line label facilement

 */
public class LyJMultiLineLabel extends JPanel {

	private static final long serialVersionUID = -5123248100633332112L;
	public static final String __VERSION = "$Id: LyJMultiLineLabel.java 28422 2010-11-03 12:03:38Z pleroy $";

	/**
	 * paintComponent treats any value other than LEFT or RIGHT as centred.
	 */
	public static final int LEFT   = 0;
	public static final int CENTER = 1;
	public static final int RIGHT  = 2;

	protected String    _label;
	/**
	 * The lines after splitting and wrapping. _num_lines mirrors its size.
	 */
	protected Vector<String> _lines;
	protected int _num_lines;

	/**
	 * -1 turns off character wrapping. It is consulted only when _maxWidth is not positive.
	 */
	protected int _maxChars;
	/**
	 * Wrap width in pixels. A positive value takes precedence over _maxChars.
	 */
	protected int _maxWidth;

	protected int _margin_width;
	protected int _margin_height;
	protected int _line_height;
	protected int _line_ascent;
	/**
	 * One entry per line, filled by measure. They stay 0 until measure runs with a font.
	 */
	protected int[] _line_widths;
	protected int   _max_width;
	protected int _alignment = LEFT;

	/**
	 * _nCols and _nRows at -1 mean the preferred size is taken from the text itself.
	 */
	protected int _nCols;
	protected int _nRows;

	/**
	 * -1 means not yet computed. setFont resets it.
	 */
	protected int _charWidth = -1;

	protected String _tooltip = null;
	
	/**
	 * When set, measure sizes the lines with this font, while paintComponent still draws with
	 * getFont.
	 */
	protected Font   _bigFont;
	
	/** Cette version si besoin peut donner une largeur minimale au JLabel. Paramètre à -1 si on ne se prononce pas. */
	protected int _minimumWidth;

	/**
	 * A null label becomes an empty string.
	 */
	protected void newLabel(String label) {

		if (label == null) label = "";
		_label = label;

		// Break the label up into an array of lines
		String list[] = LyString.stringToList(label, '\n');
		_lines = new Vector<String>();
		for( int i=0; (list!=null) && ( i < list.length) ; i++ ) {
	
			String line = list[i];
			// Pixel wrapping: grow the longest prefix that fits, then break at the last space
			// inside it, or at the first space when the prefix has none. With a limit that fits
			// "hello wor", the line "hello world" yields "hello", then "world" fits and ends the
			// loop. A word with no space stays on its own line, wider than the limit.
			if (_maxWidth > 0) {
				// Utilise la largeur en pixels
				FontMetrics fm = getFontMetrics(getFont());
				if (fm.stringWidth(line) > _maxWidth) {
				while (line.length() > 0){					
					String lineTmp = "";
					int pos0 = 0;
					int i1 = line.indexOf(' ');
					for (int pos = 1;(pos <= line.length())
									&& (fm.stringWidth(line.substring(pos0,pos)) <= _maxWidth);
										pos++) {						
						lineTmp = line.substring(pos0,pos);						
					}

					int i2 = lineTmp.lastIndexOf(' ');
					if ( (i2 < 0) && (!line.equals(lineTmp)) ) i2 = line.indexOf(' ');

					// Des qu'on tombe on un blanc
					if((i2 >= 0) && (!line.equals(lineTmp))) {
						_lines.addElement(line.substring (pos0,i2-pos0));
						line = line.substring (pos0 + i2+1);
					}
					else {
						break;
					}
				}
					if (line.length() > 0) {
						_lines.addElement(line);
					}
				}
				else {
					_lines.addElement(line);
				}

			// utilise la gestion des caracteres
			}
			else if ((_maxChars == -1) || (line.length() <= _maxChars)) {
				_lines.addElement(line);
			} else {
				int pos = 0;
				while (line.length() > _maxChars) {
					int i2 = line.lastIndexOf(' ', _maxChars);
					if (i2 == -1) {
						i2 = line.indexOf(' ');
					if (i2 == -1) {
						    break;		
						}
					}
					_lines.addElement(line.substring(pos,i2));
					line = line.substring(i2+1);
				}
				_lines.addElement(line);
			}
		}
		
		_num_lines = _lines.size();
		// Create the lines_widths array
		_line_widths = new int [_num_lines];

		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.registerComponent(this);
	}

	/**
	 * Returns early, keeping the old values, when there is no font or no metrics yet.
	 */
	protected void measure() {
		if (getFont() == null) return;

		// Determine the font metric and store font info in instance vars
		Font font = getFont();
		if( _bigFont != null ) font = _bigFont;
		FontMetrics fm = getFontMetrics(font);
		if (fm == null) return;

		_line_height = fm.getHeight();
		_line_ascent = fm.getAscent();

		// Now measure each line
		_max_width = 0;
		for (int i = 0; i < _num_lines; i++) {
			_line_widths[i] = fm.stringWidth(_lines.elementAt(i));
			if (_line_widths[i] > _max_width) _max_width = _line_widths[i];
		}

		// Used by getPreferredSize when a column count is set.
		_charWidth = computeCharWidth(fm);

	}

	/**
	 * measure is not called here, so the sizes stay zero until addNotify, setFont, setLabel or
	 * setMaxWidth runs.
	 */
	public LyJMultiLineLabel(String label, int maxChars, int margin_width, int margin_height, int alignment)
	{
		_maxChars = maxChars;
		_nCols = -1; // Pas d'idee.
		_nRows = -1;
		_minimumWidth = -1; // Pas d'idee.
		_maxWidth = -1;
		newLabel(label);
		_margin_width = margin_width;
		_margin_height = margin_height;
		_alignment = alignment;
		_bigFont = null;
	}

	public LyJMultiLineLabel(String label, int maxChars, int margin_width, int margin_height){
		this(label, maxChars, margin_width, margin_height, LEFT);
	}

	public LyJMultiLineLabel(String label, int maxChars, int alignment){
		this(label, maxChars, 10, 10, alignment);
	}
	
	public LyJMultiLineLabel(String label, int maxChars){
		this(label, maxChars, 10, 10, LEFT);
	}

	public LyJMultiLineLabel(String label){ this(label, -1, 10, 10, LEFT);}

	public LyJMultiLineLabel(){ this("MultiLineLabel");}

	/**
	 * Rewraps, remeasures and repaints, but does not revalidate, so a change in preferred size
	 * reaches the layout only on its next pass.
	 */
	public void setLabel(String label) {
		if (label == null) label = "";
		newLabel(label);
		measure();
		repaint();
	}

	public String getLabel(){ return _label;}

	public void setBigFont(Font f) {
		_bigFont = f;
	}

	public void setFont(Font f) {
		super.setFont(f);
		_charWidth = -1;
		measure();
		repaint();
	}

	/**
	 * Permet de modifier la couleur du texte affiche em mofiant la couleur de
	 * foreground
	 */
	public void setForeground(Color c) {
		super.setForeground(c);
		repaint();
	}

	public void setAlignment(int a){
		_alignment = a;
		repaint();
	}

	public void setMarginWidth(int mw){
		_margin_width = mw;
		repaint();
	}

	public void setMarginHeight(int mh){
		_margin_height = mh;
		repaint();
	}

	public int getAlignment(){ return _alignment;}
	public int getMarginWidth(){ return _margin_width; }
	public int getMarginHeight(){ return _margin_height; }

	/**
	 * Measures once a peer exists, when font metrics become available.
	 */
	public void addNotify() {

		super.addNotify();
		measure();
	}

	/**
	 * Width without columns is the widest line plus two margins: 120 + 2×10 = 140. With 20 columns
	 * at 7 px, it is 160. The height for 3 lines of 15 px with margin 10 is 65. A label with no
	 * lines still reserves one row.
	 */
	public Dimension getPreferredSize() {

		int w, h;

		if (_nCols < 0) {
			w = _max_width + 2 * _margin_width;
		} else {
			if (_charWidth < 0) {
				FontMetrics fm = getFontMetrics(getFont());
				_charWidth = computeCharWidth(fm);
			}
			w = ((_nCols * _charWidth) + (2 * _margin_width));
		}

		int rows;
		if (_nRows > 0)
			rows = _nRows;
		else if (_num_lines > 0) rows = _num_lines;
		else rows = 1;

		h = (rows * _line_height) + (2 * _margin_height);
		
		if (_minimumWidth > 0) {
			w = Math.max (w, _minimumWidth);
		}

		return new Dimension(w, h);
	}

	/**
	 * Cette largeur est en pixels.
	 * @param minimumWidth largeur minimale en pixels.
	 */
	public void setMinimumWidth (int minimumWidth){
		_minimumWidth = minimumWidth;
	}
	
	/**
	 * The panel never reports a minimum smaller than its preferred size.
	 */
	public Dimension getMinimumSize(){ return getPreferredSize();}

	public int getNumLines(){ return _num_lines;}

	public void paintComponent(Graphics g) {

		super.paintComponent(g);  // Clear the background, if necessary
		
		// Pour lisser les textes
                String aaText = System.getProperty("swing.aatext");
                if ("true".equalsIgnoreCase(aaText) && g instanceof Graphics2D) {
                            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
               	 }		
		 
		Dimension d = getSize();
		int i = 0, x = 0;
		// Cumpute the y coordinate of first line: vertically centered
		int y = _line_ascent + (d.height - (_num_lines * _line_height)) / 2;
		// Actually draw each line of text
		g.setFont(getFont());
		while( i < _num_lines) {
			int width = _line_widths[i];
			// Use real width
			if( _bigFont != null ) {
				FontMetrics fm = getFontMetrics(getFont());
				width = fm.stringWidth(_lines.elementAt(i));
			}
			switch (_alignment) {
			case LEFT:      x = _margin_width;              break;
			case RIGHT: x = d.width-_margin_width-width; break;
			default: x = (d.width - width) / 2;      break;
			}
			g.drawString(_lines.elementAt(i), x, y);
			y += _line_height;
			i++;
		}
	}

	public void setNCols (int nCols){ _nCols = nCols;}

	public void setNRows (int nRows){ _nRows = nRows;}

	/**
	 * Rewraps the current text at the new pixel width. A value of 0 or less falls back to
	 * character wrapping.
	 */
	public void setMaxWidth (int maxWidth){ 
		_maxWidth = maxWidth; 
		newLabel(getLabel());
		measure();
		repaint();
	}

	/**
	 * The average width of the ten digits, in pixels.
	 */
	protected int computeCharWidth(FontMetrics fm) {
		return (fm.stringWidth("0123456789") / 10);
	}
}
