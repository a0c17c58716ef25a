package leon.view.web.jquery.component.chart;

import java.awt.Color;
import java.awt.Paint;
import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyChart;
import leon.view.LyChartBase;
import leon.view.LyChartValue;
import leon.view.LyColumn;
import leon.view.LyDialog;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.common.LyCommonFreeChartConverter;
import leon.view.getinterface.LyGetChartConverterInterface;
import leon.view.graphic.LyGraphicalChart;
import leon.view.setinterface.LySetBoundsInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQChartConverter;
import leon.view.web.jquery.component.panel.LyJQPanel;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * This class describes the JQuery plugin chart components for Web browser
 *
 */
public class LyJQChart extends LyJQPanel
								  implements  LyGraphicalChart, 
											  LyGetChartConverterInterface, 
											  LySetBoundsInterface {

	
	
	/*
	 * Maximum legend character size
	 * Do not set a too big value, Jfreechart does not manage it!
	 */
	static public int PIE_LABEL_MAX_LENGTH = 20;

	/**
	 * Default colors when Leonardo overwrite Jfreechart default colors
	 */
    static public String[] DEFAULT_COLORS = 
            new String[]{
                "#5D8AA8",
                "#E32636",
                "#FFBF00",
                "#FF7E00",
                "#FF033E",
                "#9966CC",
                "#CD9575",
                "#915C83",
                "#0000FF",
                "#008000",
                "#8DB600",
                "#4B5320",
                "#3B444B",
                "#6D351A",
                "#6E7F80",
                "#FF2052",
                "#007FFF",
                "#66FF00"};    	
	
	
	/*
	 * The leonardo LyChart
	 */
	protected LyChart _chart;
	
	/*
	 * The freechart converter
	 */
	protected LyJQChartConverter _chartConv;

	
	/**
	 * Constructor
	 * @param chart leonardo chart
	 */
	public LyJQChart(LyChart chart) {
		super(chart);
		_chart = chart;
		initialize();
		setContent();

		// The converter was built from the chart before this inversion, so it keeps the original;
		// later calls here and the template in writeHtml see the inverted pie chart.
		if (_chart.getGraphType().equals(
				LyChartBase.GraphType.PIE)) {
			_chart = getChartConverter().invertChart(_chart);
		}
	}

	public void initialize() {
		_chartConv = new LyJQChartConverter(_chart);
	}

	/**
	 * Retourne l'index de la derniere colonne dans le cas ou on a plusieurs serie en histogramme
	 * 
	 * @return int 
	 */
	public int getLastIndex() {
		// With 5 columns: sqrt(4) + 0.5 = 2.5, rounded to 3. With no columns sqrt(-1) is NaN and
		// Math.round gives 0.
		int columnCount = _chart.getColumnCount();
		columnCount = columnCount - 1;
		return (int) Math.round(Math.sqrt(columnCount) + 0.5);
	}

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalChart#generateChartImage()
	 */
	public String generateChartImage() {
		
		StringBuilder chartHtml=new StringBuilder();
		String id = _chart.getId();

		String dateStamp = "";
		String colorString = "";
		Paint paint = _chartConv.getFreeChart().getBackgroundPaint();

		// Only a plain Color background is copied to the cell; other paints leave it without
		// bgColor.
		if (paint instanceof Color) {
			Color color = (Color) paint;
			colorString = new StringBuilder()
											.append(" bgColor='#")
											.append(LyColors.getHexString(color.getRed(),color.getGreen(), color.getBlue()))
											.append("'")
											.toString();
		}

		/* Flag the selection context for the client script */
		chartHtml.append("<script type='text/javascript'>var selectionContext='true'</script>");

		/* Graph name for browser caching */
		if (id != null && id.endsWith("_chart")) {
			dateStamp = new StringBuilder()
											.append("_")
											.append(new Date().getTime())
											.toString();
		}

		LyViewManager viewManager = getViewManager();

		String tmpDir = viewManager.getTemporaryDir();
		String tmpRoot = viewManager.getTemporaryLocation();

		// imageFile is the path under the temporary directory, imagePath the matching location
		// under the temporary root. Both omit ".png", which saveChartFile and getHtmlLink each
		// add, so the two must stay in step.
		String imageFile = new StringBuilder( String.valueOf(tmpDir) )
											.append("/chart_").append( id ).append(dateStamp)
											.toString();
		String imagePath = new StringBuilder( String.valueOf(tmpRoot) )
											.append("/chart_").append( id ).append(dateStamp)
											.toString();

		StringBuffer buffer = new StringBuffer();

		saveChartFile(tmpDir, imageFile, buffer);

		chartHtml.append(buffer.toString());

		chartHtml.append("<center>\n");
		
		chartHtml.append("<table width='100%' height='100%' cellpadding='0' cellspacing='0'>\n");
		chartHtml.append("<tr width='100%' height='100%' valign='middle'  align='center'>\n");
		chartHtml.append(new StringBuilder().append("<td").append(colorString).append(">\n").toString());
		chartHtml.append(getHtmlLink(imagePath));
		chartHtml.append("</td>\n");
		chartHtml.append("</tr>\n</table>\n");
		
		chartHtml.append("</center>\n");

		System.gc();

		return chartHtml.toString();
	}

	/**
	 * Save the chart file
	 *
	 * @param tmpDir tmp dir
	 * @param imageFile image file
	 * @param buffer buffer content
	 */
	public void saveChartFile(String tmpDir, String imageFile, StringBuffer buffer) {

		// A null directory skips saving; the img tag is still written by the caller.
		if (tmpDir == null || imageFile == null) {
			{return;}
		}

		imageFile = new StringBuilder().append(imageFile).append(".png").toString();

		_chartConv.setDimension(getWidth(), getHeight());
		// the converter writes the image under the directory: it takes the file's name, not its path
		_chartConv.saveImg(tmpDir, new File(imageFile).getName(), buffer, true);
	}

	/**
	 * Return a reference to the chart file
	 *
	 * @param imagePath image path without extension
	 * @return chart reference
	 */
	public String getHtmlLink(String imagePath){
		return new StringBuilder().append("<img src='")
								.append( imagePath )
								.append(".png' border='0' usemap='#chart_imagemap'/>\n")
								.toString();
	}

	/**
	 * Ajoute les valeurs du titre, des axes, ...
	 */
	public void setContent() {		
		// Only calls getFreeChart; its result is not kept.
		_chartConv.getFreeChart(); 

	}

	/** (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalChart#yMax()
	 */
	public float yMax() {
		int nbColum = _chart.getColumnCount();
		float max = 0;
		// Seeding with the first value lets an all-negative chart return its real maximum instead
		// of 0. No columns, or a null first value, gives 0.
		if (nbColum > 0  &&  _chart.getColumn(0).getChartValue(0) != null) max = Float.valueOf( _chart.getColumn(0).getChartValue(0).getYValue());
		for (int j = 0; j < nbColum; j++) {
			LyColumn colum = _chart.getColumn(j);

			int nbChartValue = colum.getChartValueCount();
			for (int i = 0; i < nbChartValue; i++) {
				LyChartValue chartValue = colum.getChartValue(i);
				if ( max < Float.valueOf( chartValue.getYValue()) ) max= Float.valueOf( chartValue.getYValue());
			}
		}
		return max; 
	}


	/** (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalChart#ySumMax()
	 */
	public float ySumMax() {
		float max = 0;
		int nbColum = _chart.getColumnCount();
		// Sums the values at the same index across all columns. Every column is read up to column
		// 0's value count. E.g. columns [3,5] and [2,4] give sums 5 and 9, so 9. Sums below 0
		// never beat the starting 0.
		int nbChartValue = (_chart.getColumn(0) == null) ? 0 : _chart.getColumn(0).getChartValueCount();
		for (int i = 0; i < nbChartValue; i++) {
			float sumChartValue = 0;
			for (int j = 0; j < nbColum; j++) {
				LyColumn colum = _chart.getColumn(j);
				LyChartValue chartValue = colum.getChartValue(i);
				sumChartValue += Float.valueOf( chartValue.getYValue());
			}
			if ( max < sumChartValue ) { max = sumChartValue; }
		}
		return max; 
	}

	/** (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalChart#yStep()
	 */
	public int yStep() {	
		// A sum maximum of 250 gives 12.5, rounded to 13; maxima under 10 give 0.
		return Math.round(ySumMax() / 20);
	}

	/** (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalChart#xFormatDate()
	 */
	public String xFormatDate(LyChartValue cv, LyChart c) {

		String destFormat = "";
		String returnVal;
		LyEnvironment environment = _chart.getEnvironment();
		
	    try {
	    	   
		    switch(c.getIntervals().getXTimeUnit()) {
			   	case YEARS :   destFormat = "yyyy"; break;
			   	case MONTHS :  destFormat = "MMMMM yyyy"; break;
			   	case DAYS :    destFormat = environment.getStringDateFormat(2); break;
			   	case HOURS : destFormat = environment.getStringDateFormat(1);   break;
			   	case MINS :   destFormat = environment.getStringDateFormat(1);  break;
			   	case SECS :    destFormat = environment.getStringDateFormat(0); break;
		    	// Any other unit keeps the user's own x format.
		    	default : destFormat = c.getXFormat(); // Keep the default value which is fixed by the user otherwise
		    }
		    		    
		    // The source pattern comes from the chart's date type index; an unparsable x value
		    // yields an empty string.
		    String sourceFormat = environment.getStringDateFormat(LyTools.intFromString(c.getXDateType()));
		    
			SimpleDateFormat sdfSource = new SimpleDateFormat(sourceFormat);
			SimpleDateFormat sdfDestination = new SimpleDateFormat(destFormat);
			Date date = sdfSource.parse(cv.getXValue());
			
			returnVal = sdfDestination.format(date);
	    	
		} catch (ParseException e) {
			returnVal = "";
		}
			
		return returnVal;
	}
	
	/**
	 * Add a carriage return instead of a space in the pie text legend 
	 * @param label label to split
	 * @return translated label with escaped line breaks, or null
	 */
	public String addLabelCR(String label) {
		
		if ( label == null  ) {return null;}
		
		label = translate(label);
		
		// Wraps on spaces: a line break goes before a word once the running length reaches
		// PIE_LABEL_MAX_LENGTH, so a line can run past the limit and long words are never split.
		// Length counts the translated text. E.g. "Total sales for the northern region" gives
		// "Total sales for the northern" then "region".
		String[] list = LyString.stringToList(label, ' ');
		
		int pos = 0;
		StringBuffer buffer = new StringBuffer(label.length());
		for ( int i = 0 ; i < list.length ; i++) {
			
			if ( pos >= PIE_LABEL_MAX_LENGTH ) {
				buffer.append("\n");
				pos = 0;
			}
			else if ( i > 0 ) {
				buffer.append(' ');
				pos++;
			}
			
			pos += list[i].length();

			buffer.append(list[i]);
		}

		String result = buffer.toString();
		
		// Each break becomes the two characters backslash and n, not a real newline.
		result = LyString.replace(result, "\n", "\\n");
		
		return result;
	}
	
	
	/**
	 * Return the translated value having the format :
	 * - translated chart name+ value if ratio is not selected
	 * - translated chart name+ percent if ratio is selected
	 *
	 * @param label chart name
	 * @param value value
	 * @param column column
	 * @return label text
	 */
	public String getPieValueLabel(String label, String value, LyColumn column) {
		
		label = addLabelCR(label);
		
		if ( label == null ) {return "";} 

		StringBuffer buffer = new StringBuffer(label);
		if ( value != null ) {

			// Both formats use the default locale, so separators and the percent sign follow it.
			NumberFormat format = 
				_chart.isRatios() ?
						NumberFormat.getPercentInstance() :
						NumberFormat.getNumberInstance();

			Double doubleValue = LyTools.doubleFromString(value);
			
			// Only numeric ratio charts divide by the column total: 30 out of 120 gives 0.25,
			// shown by the percent format as "25%". A zero or negative total leaves the value
			// undivided.
			if ( column  != null &&	_chart.isRatios()  &&
					_chart.getYType() == LyChartBase.Type.CHARTNUMBER ) {
				int n = column.getChartValueCount();
				double ratioTotalValue = 0.0;
				for ( int i = 0 ; i < n; i++ ) {
					LyChartValue chartValue =
							column.getChartValue(i);

					String yValue = chartValue.getYValue();

					double yValueDouble = LyTools.doubleFromString(yValue);

					ratioTotalValue += yValueDouble;
				}

				if ( ratioTotalValue > 0.0 ) {
					doubleValue = doubleValue / ratioTotalValue;

				}

			}

			value = format.format(doubleValue); 

			buffer.append(new StringBuilder().append(" : ").append(value).toString());
		}

		return buffer.toString();
	}
	


	/** (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalChart#yMin()
	 */
	public float yMin() {
		if ((_chart.getAxis() != null) && ( _chart.getAxis().getYBegin() != null)) {
			return Float.valueOf( _chart.getAxis().getYBegin());
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Retourne la largeur du graphique
	 * - Si l'utilisateur a fixe la largeur, celle-ci est utilisee
	 * - Sinon, on prend une valeur par defaut
	 * 
	 * @return int 
	 */
	public int getWidth() {
		int width = getEnvironment().getIntResource("LY_CHART_WIDTH");
		// Only negative resource values fall back to the default; 0 is kept.
		if (width < 0) {
			width = LyCommonFreeChartConverter.DEFAULT_CHART_WIDTH;
		}
		return width;
	}
	
	public int getHeight() {
		int height = getEnvironment().getIntResource("LY_CHART_HEIGHT");
		if (height < 0) {
			height = LyCommonFreeChartConverter.DEFAULT_CHART_HEIGHT;
		}
		return height;
	}
	
	/**
	 * Returns true when the chart to process is displayed inside a dialog box
	 * @return boolean
	 */
	public boolean isInPopup() {
		LyView view = _chart.getParentView();
		// A dialog without a target is not counted as a popup.
		if ((view instanceof LyDialog) && (((LyDialog)view).getTarget() != null)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns the RGB colors defined by Leonardo or by the user
	 * that will overwrite Jfreechart colors
	 * @return RGB colors
	 */
    public String[] getColors() {
    	
    	String[] colors = DEFAULT_COLORS;
    	
    	LyJQChartConverter converter = getChartConverter();
    	
    	if (converter != null) {

    		// Converter paints fully replace the defaults. The result has one entry per paint, and
    		// entries for non-Color paints stay null.
    		Paint[] paints = converter.getPaints();
    		    		
    		if (paints != null) {
    			
    			int n = paints.length;
    			
    			String[] customColors = new String[n];
    			
    			for ( int i = 0 ; i < n ; i++ ) {

    				if (paints[i] instanceof Color) {
    					
    					Color color = (Color)paints[ i ];  
    					
    	    			// getHexColor is given the components as "R G B", e.g. "255 0 0".
    	    			String hexColor = getHexColor( 
    			    			new StringBuilder()
    			    			.append(color.getRed())
    			    			.append(" ")
    			    			.append(color.getGreen())
    			    			.append(" ")
    			    			.append(color.getBlue())
    			    			.toString());
    	    			customColors[ i ] = hexColor;
    				}
    					
    			}
    			
    			return customColors;
    		}
    	}
    	
    	return colors;
    }

	@Override
	public void free() {}

	/**
	 * Size comes from the LY_CHART_WIDTH and LY_CHART_HEIGHT resources, not from these calls.
	 */
	public void setLocation(int x, int y) {}

	public void setSize(int w, int h) {}

	public LyJQChartConverter getChartConverter() {
		return _chartConv;
	}

	public int[] getComponentDimension() {
		// Always null; callers must handle that.
		return null;
	}

	public void addColumn(LyColumn columns,
			int pos) {}

	public void removeColumn(LyColumn columns) {}

	public boolean isChart() {
		return true;
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
			
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("lyChart",_chart);
			
		String result = templateManager.mergeTemplate( "chart/lyChartTemplate.vm",params);
		pw.append(result);
	}

}
