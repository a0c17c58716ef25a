package leon.control;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyReportingBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.view.LyArea;
import leon.view.LyPanel;

/**
 * Controller for reporting action
 *
 */
public class LyReportingController extends LyAreaController {
	// Version
	public static final String __VERSION = "$Id: LyReportController.java 18390 2009-11-27 08:11:37Z user5 $";
	
	private static final String _idBfreportHost = "_bfreportHost";
	// id used to identify the report name
	private static final String _idReportName = "_reportName";
	// id used to identify the directory containing the report
	private static final String _idReportDir = "_reportDir";
	// id used to identify the reportFields leon info
	private static final String _idFieldInfo = "_fieldInfo";
	// id used to identify the reportValue 
	private static final String _idValue = "_value";
	
	private static final String _extensionRptDesign = ".rptdesign";
	
	//bfreportHost
	private String _bfreportHost;
	//report directory
	private String _reportDir;
	//Report name
	private String _reportName;
	//init report done;
	private boolean _initReport;
	//value of report parameters
	private HashMap<String,LinkedList<Object>> _reportParameters;
	//report parameter names mapped to their field info
	private HashMap<String,LyFieldInfo> _reportContext;
	//reporting action
	private LyAction _action;
	//reporting builder
	private LyBuilder _reportingBuilder;
	

	/**
	 * Constructeur
	 * 
	 * @param session session courante
	 */
	public LyReportingController(LySession session, LyController parent, LyAction action) {
		this(session, parent, action, null);
	}
	
	/**
	 * Constructeur 
	 * 
	 * @param session session courante
	 * @param parent controller parent
	 * @param action action
	 * @param context context
	 */
	public LyReportingController(LySession session, LyController parent,
			LyAction action, LyObjectList context) {
		this(session, parent, action, null, context);
	}

	public LyReportingController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo,
			LyObjectList context) {
		super(session, parent, action, context);
		_action = action;
		_initReport = false;
		
		//Initialisation des parametres
		int countParameters = _action .getParameters().size();
		//nombre reel de parametres leonardi
		int countLeonardiFields = 0;
		// The formula assumes three fixed parameters (two when the optional report directory is
		// absent), followed by pairs _fieldInfoN/_valueN numbered from 1. For example, with the
		// directory, 7 parameters give (7-3)/2 = 2 pairs; 8 also give 2, and 3 or fewer give none.
		int countFixedParameters = (action.getParameter(_idReportDir) != null) ? 3 : 2;
		if (countParameters>countFixedParameters){
			countLeonardiFields = (countParameters - countFixedParameters)/2;
		}
		//repertoire contenant le rapport
		if (action.getParameter(_idReportDir) != null) { 
			_reportDir = (String)action.getParameter(_idReportDir);
		}
		else{
			// A missing directory becomes an empty string, not null.
			_reportDir = "";
		}
		//nom du rapport
		_reportName = (String)action.getParameter(_idReportName);
		// _reportName is required, since null fails here. The suffix check ignores case: "sales"
		// becomes "sales.rptdesign", while "Sales.RPTDESIGN" is kept as is.
		if (!_reportName.toLowerCase().endsWith(_extensionRptDesign)){
			_reportName += _extensionRptDesign;
		}
		
		_bfreportHost = (String)action.getParameter(_idBfreportHost);
		
		_reportContext = new HashMap<String,LyFieldInfo>();
		try{
			for (int indexLeonardiField=1; indexLeonardiField<=countLeonardiFields; indexLeonardiField++){
				LyFieldInfo fieldInfo = (LyFieldInfo)_action.getParameter(_idFieldInfo + indexLeonardiField);
				String reportParameter = (String)_action.getParameter(_idValue + indexLeonardiField);
				// The map is keyed by report parameter name, so a repeated name keeps the last
				// field info.
				_reportContext.put(reportParameter, fieldInfo);
			}
		}
		catch(ClassCastException e){
			parent.getEnvironment().writeException(e);
		}
		// the report's parameters from the objects it is invoked on (the super constructor kept
		// them before the report fields above were known)
		if (getContext() != null) {
			setContext(getContext());
		}
	}
	
	/**
	 * return the default builder.
	 * Here returns the reporting builder, created once.
	 * @return the builder
	 */
	@Override
	protected LyBuilder getDefaultBuilder() {
		// The builder is created on first use and reused afterwards.
		if (_reportingBuilder!=null){
			return _reportingBuilder;
		}
		_reportingBuilder = new LyReportingBuilder(this);
		return _reportingBuilder;
	}
	
	public String getReportDir() {
		return _reportDir;
	}

	public String getReportName() {
		return _reportName;
	}
	
	public String getBfreportHost() {
		return _bfreportHost;
	}
	
	public boolean getInitReport() {
		return _initReport;
	}
		
	
	// Affecte un contexte de travail
	@Override
	public boolean setContext(LyWorkSpace context) {
		//initialisation de la valeur des parametres du rapport
		try{
			// A null context keeps the previous parameter values. A non-null context rebuilds them
			// from scratch.
			if (context!=null) {
				Iterator<LyObject> iterLyObject = context.iterator();
				_reportParameters = new HashMap<String,LinkedList<Object>>();
				//on iter sur les objets sur lesquels l'on travaille
				while(iterLyObject.hasNext()) {
					//on range le nom du champ et sa valeur dans un hashmap
					LyObject lyObject = iterLyObject.next();
					//on parcourt la "table de hashage" des parametres BFreport mappes sur leur info de champ leonardi
					Iterator<String> iterReportParameter = _reportContext.keySet().iterator();
					while(iterReportParameter.hasNext()){
						Object valueToSave = null;
						String reportParameterName = iterReportParameter.next();
						LyFieldInfo fieldInfo = _reportContext.get(reportParameterName);
						LyInfoList<LyFieldInfo> listFieldInfo = lyObject.getClassInfo().getFieldInfos();
						// Only objects whose class declares the field contribute a value.
						if (listFieldInfo.contains(fieldInfo)){
							LyValue value = lyObject.getFieldValue(fieldInfo);
							//on ajoute dans tous les cas le nom du object avec lequel on travaille et sa valeur
							if(fieldInfo instanceof LyRelationFieldInfo){
								if (value instanceof LyRelationValue){
									valueToSave = ((LyRelationValue) value).getName();
								}
								// may occur in the case of reporting into local table
								else if (value instanceof LyTextValue){
									valueToSave = ((LyTextValue) value).getName();
								}
							}
							else if(fieldInfo instanceof LyChoiceFieldInfo){
								valueToSave = lyObject.getChoiceValue(fieldInfo.getId()).getValue();

							}
							else{
								valueToSave = value.getValue();
							}
							LinkedList<Object> listValues;
							if(_reportParameters.containsKey(reportParameterName)){
								listValues = _reportParameters.get(reportParameterName);
							}
							else{
								listValues = new LinkedList<Object>();
							}
							// Each matching object appends one value in iteration order, so a
							// parameter holds one value per object.
							listValues.add(valueToSave);
							_reportParameters.put(reportParameterName, listValues);
						}	
					}
				}		
			}
		} catch(ClassCastException e){
			getEnvironment().writeException(e);
		}
		return super.setContext(context);
	}
	
	/**
	 * Reload the controller data
	 * 
	 */
	@Override
	protected void reload() {
		super.reload();
	}
	
	
	/**
	 * Returns an empty map until a non-null context has been set. Each list becomes an array in
	 * the same order.
	 */
	public HashMap<String,Object[]> getReportParameters(){
		// reports are made to accept multivalue parameters but that's not how the form does it
		// so you need to transform it in your report into a single string (or add a query).
		if (_reportParameters!=null){
			HashMap<String,Object[]> reportParameters = new HashMap<String,Object[]>();
			Iterator<String> iterParameter = _reportParameters.keySet().iterator();
			while(iterParameter.hasNext()){
				String key = iterParameter.next();
				reportParameters.put(key, _reportParameters.get(key).toArray());
			}
			return reportParameters;
		}
		else{
			return new HashMap<String,Object[]>();
		}
	}
	
	@Override
	public LyAction getAction() {
		return _action;
	}
	
	@Override
	public void reset(boolean full) {
		super.reset(full);
		// Reset swaps the area's first panel for a fresh report from the builder. The area needs
		// at least one panel, and the old panel is freed only after it is removed.
		LyReportingBuilder builder = (LyReportingBuilder) getBuilder();
		LyArea area = (LyArea) getComponent();
		LyPanel panel = area.getPanel(0);
		area.removePanel(panel);
		area.addPanel(builder.getReport());
		panel.free();
	}
}
