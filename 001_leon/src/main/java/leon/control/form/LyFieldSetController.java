package leon.control.form;

import leon.app.behaviorinterface.LyFormBehaviorInterface;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyController;
import leon.control.LyControllerContextInterface;
import leon.control.LyEditTableSetController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.builder.LyBuilder;
import leon.control.form.builder.LyFieldSetBuilder;
import leon.data.LyContext;
import leon.data.LyError;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoFormatException;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyFormat;
import leon.info.save.LyFieldSave;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyRelation;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * CONTROLEUR POUR LA GESTION D'UN CHAMP
 **/
public class LyFieldSetController extends LyFieldConsultController
	implements LyControllerContextInterface
{	
    public final static String __VERSION = "$Id: LyFieldSetController.java 41590 2012-11-23 14:51:16Z devuser $";
    
    // Controlleur d'un classInfo standard de relation : "Classe des relations"
    public static final String STANDARD_CLASSINFO = "Relation_Class";
    
    // Controlleur d'un classInfo standard tableau : "Classe des tableaux"
    public static final String STANDARD_ARRAY_TOOL = "Array_Class";
    
    // Caractère de séparation des actions transverses pour la desactivation
    public static final String TRANSVERSE_ACTION_SEP = " : ";
    
    // Contrôleur du formulaire
    protected LySetController _setController;
    
    // Controleur du champ parent
    protected LyFieldSetController _parentFieldController;
	
	// Valeur initiale du champ
	protected LyValue _initialValue;
	
	// Dernière valeur validée du champ
	protected LyValue _lastValue;
	
	// Valeur courante du champ
	protected LyValue _currentValue;
	
	// Unité courante du champ
	protected LyUnit _currentUnit;
	
    // vrai si le champ n'a pas engendré de modification du formulaire
    protected boolean _internal;
    
    // Actions transverses du champ (chargées à la première demande)
    protected LyInfoDataList<LyAction, LyClassInfo> _transverseActions;
    
	/**
	 * Gestionnaire de champ pour le composant
	 */
    public LyFieldSetController(LySetController parent, LyFieldInfo fieldInfo)
	{
		// The parent field controller stays null except for nested fields.
		super(parent, fieldInfo);
		_setController = parent;
		_parentFieldController = null;
		_currentValue = null;
		_currentUnit = null;
		_internal = false;
	}
	
	public LyBuilder getDefaultBuilder()
	{
		return new LyFieldSetBuilder(this);
	}
    
    public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions()
    {
    	// The actions are loaded once per controller. A null result from the behavior is requested
    	// again on the next call.
    	if (_transverseActions != null) return _transverseActions;
    	
        LySetController setController = (LySetController) getParent();
        LySetBehaviorInterface behavior = setController.getSetBehavior();
        _transverseActions = behavior.getTransverseActions(setController, _fieldInfo);
        
        return _transverseActions;
    }
    
	public boolean isCreation() 
	{
		return _setController.isCreation();
	}
    
	public LyObject getModel()
	{
		return _setController.getModel();
	}
    
	public LySetController getSetController()
	{
		return _setController;
	}
	
    /**
     * Mise à jour de la vue à partir des valeurs, relayée au _setController
     */
    public void updateViewFromValues(LyDemand demand)
    {
        super.updateViewFromValues(demand);
		_setController.updateViewFromValues(demand);
    }
    
	/**
	 * Demande la mise a jour de la dernière valeur du composant associé
	 */
    public void updateViewContent()
    {
    	LyFieldItem fieldItem = getFieldItem();
    	fieldItem.updateViewContent();
    }
	
    
    /**
     * Demande d'action du composant associé
     */
    public void actionDemand(LyActionDemand demand)
    {
		if (demand.getType() == 2)
        {       
            // Action avec passage de paramètres
            LyParameterValues values = demand.getParameterValues();
            if (values != null)
            {
		        // Form values are applied first. Then this form and the field holding the
		        // composition relation in the parent form are time-stamped.
		        _setController.updateViewFromValues(demand);
		        
		        // Flags de dernière modification
		        _setController.setLastModified(System.currentTimeMillis());
		        
		        LyRelationFieldInfo relation = _setController.getCompositionRelation();
		        LyController parent = _setController.getParent();
		        
		        if (relation != null && parent instanceof LyFormController)
		        {
		        	LyFormController formController = (LyFormController) parent;
		        	LyFieldController compositionController = formController.getFieldController(relation);
		        	if (compositionController != null)
		        		compositionController.setLastModified(System.currentTimeMillis());
		        } 
            }
            
			// The field is marked as changed even when the demand carried no parameter values.
			valueChanged();
        }
		else if (demand.getType() == 12)
		{
			// The demand value is the new unit id, and the additional value is the old one.
			unitChanged(demand.getValue(), demand.getAdditionalValue());
		}
		else if (demand.getType() == 14)
		{
			completeValue(demand.getValue());
		}
		else
		{
			// gérer le cas particulier des actions tableau dans les listes
			if (demand.getType() == 1)
			{
				// The source id is split on "::". When its second part is the standard array tool,
				// the demand goes to the parent array controller and never reaches
				// super.actionDemand, even when there is no such parent.
				String sourceId = demand.getSource().intern();
				String[] parameters = LyString.stringToList(sourceId, "::");	
				
				// Constructeur d'un classInfo standard : "Classe des tableaux" 
				if (parameters.length > 1 && parameters[1].equals(STANDARD_ARRAY_TOOL))
				{
					if (_parentFieldController instanceof LyArrayFieldSetController)
					{
						// Le tableau est géré par le controleur du parent
						_parentFieldController.actionDemand(demand);
					}
									
					return;
				}
			}
						
			// This compares references, so the source must be the very instance DEMAND_VALIDATE.
			if (_formController instanceof LyEditTableSetController && 
				LyFormController.DEMAND_VALIDATE == demand.getSource())
			{
				// marquer le champ comme modifié
				valueChanged();				
			}
		
			super.actionDemand(demand);	
		}
    }
    
    /**
     * Valeur du champ sur saisie de l'utilisateur à afficher après sortie du champ
     * @param newValue LyValue Nouvelle valeur du champ
     */
	public void setFieldValue(LyValue newValue, boolean propagate) 
    {
		getEnvironment().logTrace("setValue " + _fieldInfo + " = " + newValue);
		
		// This is read from the widget before the update, so it is the value being replaced.
		LyValue oldValue = getFieldValue();
    	
    	// Conversion dans l'unité de stockage si l'unité et la valeur ne sont pas nulles
    	LyUnit unit = getUnit();
    	// The passed LyValue is modified in place, so the caller's object changes too. Null values
    	// skip the conversion.
    	if (unit != null && newValue != null && !newValue.isNull())
    	{
	    	Object value = _fieldInfo.convertToFieldUnit(newValue.getValue(), unit);
	    	// Modification sur la valeur reçue 
	    	newValue.setValue(value);
    	}
    	
		Object oldRawValue = (oldValue==null ? null : oldValue.getValue());
    	Object newRawValue = (newValue==null ? null : newValue.getValue());
		
		updateFieldItem(newRawValue, oldRawValue, propagate);
	}
	
	/**
	 * Retourne l'unité courante du champ
	 */
	public LyUnit getUnit()
	{
		LyUnits units = _fieldInfo.getUnits();
		if (units == null) return null;
		  
		// A missing or disabled form field falls back to the default unit. A form field without a
		// unit field gives null.
		if (_formField == null || !_formField.isEnabled()) return getDefaultFieldUnit();
				
		// Champ unité associé au champ du formulaire
		LyFieldUnit formFieldUnit = _formField.getFieldUnit();						
		// Pas de champ unité associé
		if (formFieldUnit == null) return null;
		  
		LyFieldItem unitItem = formFieldUnit.getFieldItem();
		  
		// Gérer les relations correspondantes aux unités
		String unitId = unitItem.getValue();
		// A relation unit field may carry no value. In that case the first selected link gives the
		// unit id.
		if (unitId == null && unitItem instanceof LyRelation)
		{
			LyRelation relation = (LyRelation) unitItem;
			// Recherche un lien select
			int nLink = relation.getLinkCount();
			for (int j = 0; j < nLink && unitId == null; j++)
			{
				LyLink link = relation.getLink(j);
				if (link.isSelected()) unitId = link.getId();
			}
		}
		  
		LyUnit unit = units.getUnit(unitId);
		// An unknown or null id falls back to the default field unit.
		if (unit == null) unit = getDefaultFieldUnit();
		  
		return unit;
	}
	
	/**
	 * Valeur finale du champ
	 */
	public LyValue getFinalValue() 
    {
		LyValue value =  getFieldValue();		
		return value;
    }

	/**
	 * Valeur du champ en cours de saisie effectuée dans l'unité courante
	 * @return LyValue Valeur du champ en cours de saisie, null si le champ n'est pas actif
	 */
	public LyValue getFieldValue() 
    {
		// Consult fields read through the parent class. A missing or disabled form field gives
		// null.
		if (_setController.isConsult(_fieldInfo))	return super.getFieldValue();
		
		LyFormField formField = getFormField();
		if (formField == null || !formField.isEnabled()) return null;		

		// Unité courante
		LyUnit unit = getUnit();
		
		// La valeur retournée est toujours dans l'unité de stockage
		LyValue fieldValue =  getFieldValue(unit);
		return fieldValue;
    }	
	
	/**
	 * Valeur du champ en cours de saisie de l'utilisateur dans l'unité donnée 
	 * @param unit LyUnit Unité dans laquelle la valeur doit être retournée
	 * @return LyValue Valeur du champ en cours de saisie
	 */
	public LyValue getFieldValue(LyUnit unit) 
    {				
		Object value = null;
		LyFieldItem fieldItem = getFieldItem();
		
		String strValue = null;
		// Conversion avec format local
		if (unit != null && unit.hasEditionFormat())
		{
			// Cast selon le type du LyFieldItem (LyFormattedText / LyText)
			LyFormat format = unit.getFormat();
			// This path requires the field item to implement LyGetLabelInterface. A null label
			// gives a null field value.
			strValue = ((LyGetLabelInterface) fieldItem).getLabel();
			if (strValue != null)
			{
				value = format.parse(_fieldInfo, strValue, unit);
				// Conversion vers l'unité de stockage
				value = _fieldInfo.convertFromFieldUnit(value, unit);
			}

			return _fieldInfo.buildFieldValue(value);
		} 
		else
		{
			
			strValue = getStringValue();	
			LyValue fieldValue;
			try
			{
				value =  _fieldInfo.parse(strValue);				
				fieldValue = _fieldInfo.buildFieldValue(value);
			}
			catch (LyFieldInfoFormatException exception)
			{
				if (getEnvironment().isDebugLevel(LyEnvironment.DEBUG_TRACE)) 
					getEnvironment().writeException(exception);

				LyObject object = _setController.getObject();
				// Extraire le message de propriété
				String message = exception.getMessage();
				// This drops the 15-character "BF AppEngine : " prefix so only the message itself
				// is shown.
				if (message != null && message.startsWith("BF AppEngine : "))
					message = message.substring(15);

				// A parse failure shows the error, puts the field in state 1 and returns null.
				// getValue then returns null as well.
				LyError error = new LyError(LyObject.LEVEL_ERROR, message, null, _fieldInfo, object, _fieldInfo);
				showError(object, error);
				setState((short) 1);					
				return null;
			}
			LyUnits units = _fieldInfo.getUnits();
			// Only a non-null value of a field with units is converted into the requested unit,
			// and the LyValue is changed in place.
			if (unit != null && units != null && !fieldValue.isNull())
			{
				// Stockage dans l'unité demandée
				value =  _fieldInfo.convertFromFieldUnit(fieldValue.getValue(), unit);
				fieldValue.setValue(value);
			}
			return fieldValue;
		}		
    }
	
	
	/*
	 * retourne la valeur de la chaine du LyFieldItem si possible
	 */
	protected String getStringValue()
	{
		LyFieldItem fieldItem = getFieldItem();
		
		if (fieldItem instanceof LyGetLabelInterface)
		{
			// The widget is refreshed first so that the label reflects the latest input. Items
			// without a label give null.
			fieldItem.updateViewContent();
			return ((LyGetLabelInterface) fieldItem).getLabel();  //valeur utilisateur
			
		}
		return null;
	}
	
	
	/**
	 * Mise à jour de l'afficheur du champ : prend en compte l'unité courante 
	 * @param newValue Object Valeur pour le champ dans l'unité de stockage
	 * @param oldValue Object Valeur initiale pour le champ dans l'unité de stockage
	 */
	protected Object updateFieldItem(Object newValue, Object oldValue)
	{
		// This is computed before the widget is touched. It is true only when the new value equals
		// the pending user value, and then the pending value and unit are kept.
		boolean userChange = (_currentValue != null && _fieldInfo.equals(newValue, _currentValue.getValue()));	
		// Convertir selon l'unité correspondant à la valeur
		LyUnit unit = getUnit();
		LyUnit fieldUnit =  getDefaultFieldUnit();
		LyFieldItem fieldItem = getFieldItem();
		
		// Unité correspondant à la saisie
		if ((unit != null && unit.hasEditionFormat()) || (unit == null && fieldUnit != null && fieldUnit.hasEditionFormat() ))
		// Conversion avec format dans l'unité  ou dans la devise associée au champ 	
		{
			// The current unit's format wins. Otherwise the default unit's format is used with a
			// null unit.
			LyFormat format = (unit != null && unit.hasEditionFormat() ? unit.getFormat() : fieldUnit.getFormat() );			
			String label = format.toString(_fieldInfo, newValue, unit);
			fieldItem.setLabel(label);
			// Stocke la valeur associé au label 
			fieldItem.setFieldValue(newValue);
		}  
		else
		{		
			// Ne pas formater avec les units associés si unit est null car formatage à la saisie
			updateValue(newValue, oldValue);
			// This returns the value as reread from the widget, which can differ from the value
			// passed in.
			newValue = getValue();
		}

		// il faut remettre a null la current value		
		// car le label du fieldItem a été formatté suivant l'unit de current value
		if (!userChange)
		{
			_currentValue =  null;
			_currentUnit = null;
		}
		
		return newValue;
	}
	
	
	
	/**
     * Mise à jour de l'afficheur du champ
	 * Correspond à une valeur calculée
	 * @param newValue Object Nouvelle valeur du champ (Cette valeur doit être formatée avant affichage)
     */
	public void updateFieldItem(Object newValue, Object oldValue, boolean propagate) 
	{		
		// The value is kept as passed, because the non-consult branch replaces newValue with the
		// value reread from the widget.
		Object initialValue = newValue;
		//test si champ en consultation uniquement
		if (_setController.isConsult(_fieldInfo))
		{
			super.updateFieldItem(newValue, oldValue, propagate);
		}
		else
		{		
			newValue = updateFieldItem(newValue, oldValue); 
		}
		if (propagate)
		{	//	il faut propager la modif du field, et on verifie qu'il a réellement été modifié
			// Only a real difference triggers valueChanged. An equal value also cancels the widget
			// update below.
			if (!_fieldInfo.equals(newValue, oldValue))
			{
				valueChanged();
			}
			else
			{
				propagate = false;
			}
		}
		
		// Any error state on the field is cleared here.
		setState((short) 0);	// Etat par defaut du champ
		
		if (propagate)
		{
			LyFieldItem fieldItem = getFieldItem();
			fieldItem.setFieldValue(newValue);
		}
		
		// Mettre à jour la dernière valeur validée
		_lastValue =  _fieldInfo.buildFieldValue(newValue);
		
		// INITIALISATION DE LA VALEUR INITIALE DU CHAMP SI NECESSAIRE
		LySetController setController = getSetController();
		// The initial value is only set until the set controller is initialized. After that, save
		// and restore compare against it.
		if (!setController.isInitialized()) 
			_initialValue = _fieldInfo.buildFieldValue(initialValue);
			
		// FLAGS DE MODIFICATION
		setLastModified(System.currentTimeMillis());

	}
	
	
	
	protected void updateValue(Object newValue, Object oldValue) 
	{
		//test si champ en consultation uniquement

		if (_setController.isConsult(_fieldInfo))
		{
			super.updateValue(newValue, oldValue);	
		}
		else
		{		
			LyFieldItem fieldItem = getFieldItem();
			String label = _fieldInfo.toString(newValue);		
			if (fieldItem != null) 
			{
				fieldItem.setLabel(label);
				fieldItem.setFieldValue(newValue);
			}
		}
	}
	
	/**
	 * La valeur du champ a été modifiée : modification des objets composant
	 */
	protected void valueChanged()
	{
		valueChanged(false);
	}
	
	/**
	 * La valeur du champ a été modifiée : modification des objets composant
	 * @param force boolean Vrai si forcer la mise à jour ou non
	 */
	protected void valueChanged(boolean force)
	{
		// _idle blocks all change handling, for example while unitChanged rewrites number bounds.
		if (_idle) return;
		
		Object value = getValue();
		
		// La valeur n'a pas du tout changé
		if (!force && _currentValue != null  && _fieldInfo.equals(value, _currentValue.getValue())) return;

		// La valeur n'a pas changé
		if (!force && _currentValue == null && _lastValue != null && _fieldInfo.equals(value, _lastValue.getValue())) return;
		
		// Le champ est déjà en cours de modification
		if (!force && _currentValue != null && _currentValue.equals(_lastValue) && _lastValue != null &&  _fieldInfo.equals(value, _lastValue.getValue())) 
		{
			// Remettre à jour la valeur courante
			_currentValue = null;
			return;
		}


		// Mettre à jour la valeur courante définie forcément dans l'unité en cours de saisie
		_currentValue =  _fieldInfo.buildFieldValue(value);
		_currentUnit = getUnit();
		LyUnits units = _fieldInfo.getUnits();
		// When units are not converted on change, the pending value is held in the current display
		// unit.
		if (units != null && !units.isConvert()) 
		{
			// Conversion de la valeur courante dans l'unité courante
			Object newValue = _fieldInfo.convertToFieldUnit(_currentValue == null ? null : _currentValue.getValue(), _currentUnit);
			_currentValue = _fieldInfo.buildFieldValue(newValue); 
		}
			
		// Mettre à jour les autres champs du formulaire
		if (_parentFieldController != null)
		{
			_parentFieldController.valueChanged(force);
		}
		else
		{
			_setController.valueChanged(_fieldInfo);
		}
	}
	
	/**
	 * Complétion de la valeur saisie selon le format de l'unité courante
	 */
	public void completeValue(String value) 
	{
		if (_setController.isConsult(_fieldInfo))	return;
		
		LyFormField formField = getFormField();
		if (formField == null || !formField.isEnabled()) return;		
		
		LyUnit unit = getUnit();
		if (unit == null) return;
		if (unit.getFormat() == null) return;
		
		// Completion needs an enabled, non-consult field whose current unit has a format. A null
		// result leaves the text unchanged.
		String completedValue = unit.getFormat().completeValue(_fieldInfo, value, unit);
		
		if (completedValue != null)
		{
			LyFieldItem fieldItem = getFieldItem();
			fieldItem.setLabel(null);
			fieldItem.setLabel(completedValue);
		}
	}
	
	/**
	 * Modification de l'unité : ne change pas la valeur du champ associée
	 * Modifier uniquement l'afficheur / la saisie en fonction du nouveau format
	 * @param newUnitId String Identifiant de la nouvelle unité associée au champ de saisie
	 * @param oldUnitId String Identifiant de l'ancienne unité associée au champ de saisie
	 */
	public void unitChanged(String newUnitId, String oldUnitId)
	{	
		if (_formField == null || !_formField.isEnabled()) return;		
		
		LyUnits units = _fieldInfo.getUnits();
		// A null id stands for the unit currently selected.
		LyUnit oldUnit = (oldUnitId == null ? getUnit() :  units.getUnit(oldUnitId));
		LyUnit newUnit = (newUnitId == null ? getUnit() :  units.getUnit(newUnitId));

		// Aucun changement d'unité comme cela peut se produire avec la liste déroulante
		if (newUnit == oldUnit) return;

		boolean forceUpdate = false;
		
		// Conversion d'une unité à une autre
		if (newUnit.getFactor() != 1 || oldUnit.getFactor() != 1 || newUnit.getOffset() != 0 || oldUnit.getOffset() != 0)
		{
			forceUpdate = true;
		}
	
		// Modifier la valeur de l'unité associée dans le formulaire
		LyFieldUnit formFieldUnit = _formField.getFieldUnit();
		
		// The unit field is expected to be a relation here.
		LyRelation relation = (LyRelation) formFieldUnit.getFieldItem();
		
		relation.selectLink(oldUnit.getId(), false);
		relation.selectLink(newUnit.getId(), true);
		
		// Modifier l'afficheur du champ associé
		LyFieldInfoValue fieldValue = (LyFieldInfoValue) getFieldValue(oldUnit);
		if (fieldValue == null) 
			return;
		
		// With no pending change, the value just read in the old unit becomes the pending value,
		// so the conversion starts from what the user sees.
		if (_currentUnit == null)
		{
			_currentValue = fieldValue;
			_currentUnit = oldUnit;
		}
		
		Object oldValue = (_currentValue == null ? null : _currentValue.getValue());		
		
		// Conversion sytématique si paramètrage 
		boolean convert = units.isConvert();
		Object newValue =  oldValue;		
		// Without isConvert the number is kept as typed and only its unit changes.
		if (convert) 
			newValue=  _fieldInfo.convertToFieldUnit(oldValue, newUnit);
		
		// Si l'une des unités a un format d'édition, le composant de saisie est reconstruit
		if (oldUnit.hasEditionFormat() || newUnit.hasEditionFormat())
		{
			// If either unit has an edition format, a new input widget is built for the new unit.
			LyFieldSetBuilder builder = (LyFieldSetBuilder) getBuilder();
			
			LyFieldItem fieldItem = builder.buildFieldItem(_fieldInfo, newUnit);
			
			LyToolBar toolBar = null;
			// GESTION DES TOOLBAR DES CHAMP : METHODE ENCORE STANDARD
			if (getAreaController() == null)
				toolBar = builder.updateToolBar(_fieldInfo);

			// Ajout du bouton "Ouvrir" pour la gestion des tableaux dans les champs listes,
			// Seulement dans le cas des tableaux (LyArrayFieldSetController)
			if (_parentFieldController instanceof LyArrayFieldSetController)
			{
				LyTool tool = ((LyArrayFieldSetController)_parentFieldController).buildInnerTool(builder);
				if (tool != null) toolBar.addTool(tool);
			}
			
			_formField.setToolBar(toolBar);
			_formField.setFieldItem(fieldItem);			
			// Remettre à jour l'affichage du champ
			updateFieldItem(newValue, oldValue, false);
			// Mettre à jour le composant dans le composant conteneur
			_formField.resetContent();
			// The form container is refreshed after the new widget is in place.
			_setController.resetFormContent();
		} 
		else
		{			
			// Mettre à jour directement les bornes de l'afficheur
			if (convert && _fieldInfo instanceof LyNumberFieldInfo)
			{
				// _idle stays true while the bounds are rewritten, so valueChanged returns at once
				// for any event the widget raises here. It must be set back to false at the end of
				// this branch.
				_idle = true;
				LyNumberFieldInfo numberField = (LyNumberFieldInfo) _fieldInfo;
				LyNumber number = (LyNumber) _formField.getFieldItem();
				double vmin = number.getVMin();
				double vmax = number.getVMax();
				double vpitch = number.getPitch();
				Number min = numberField.getMin();
				Number max = numberField.getMax();
				Number pitch = numberField.getPitch();
				if (min != null)
				{
					min = new Double(vmin);
					// Passage par la devise de stockage avant la conversion
					min = (Number)_fieldInfo.convertFromFieldUnit(min, oldUnit);
					min = (Number)_fieldInfo.convertToFieldUnit(min, newUnit);						
					number.setVMin(min.doubleValue());
				}
				if (max != null)
				{
					max = new Double(vmax);
					// Passage par la devise de stockage avant la conversion
					max = (Number)_fieldInfo.convertFromFieldUnit(max, oldUnit);
					max = (Number)_fieldInfo.convertToFieldUnit(max, newUnit);						
					number.setVMax(max.doubleValue());
				}
				if (pitch != null)
				{
					pitch = new Double(vpitch);
					// Passage par la devise de stockage avant la conversion
					pitch = (Number)_fieldInfo.convertFromFieldUnit(pitch, oldUnit);
					pitch = (Number)_fieldInfo.convertToFieldUnit(pitch, newUnit);						 
					number.setPitch(pitch.doubleValue());
				}
				_idle = false;					
			}
			updateFieldItem(newValue, oldValue, false);
		}
				
		// Forcer a modifier la valeur courante si le changement d'unités à provoqué une conversion de la valeur
		valueChanged(forceUpdate);		
	}	
			
	/**
	 * Validation des valeurs associées au champ
	 * Rien de spécifique à faire pour la plupart des champs
	 * @param freeOldValue boolean Vrai si modification du composant
	 * @return short Etat de la validation
	 */
    protected short validate(boolean freeOldValue) 
	{
		// This returns -1 while the set controller is creating and 0 otherwise.
		if (_setController.isCreation())	return -1;
			
		return 0;
		
	}
	
	public short startValidate()
	{
		return 0;
	}
	
	public short endValidate() 
	{
		// Le champ n'a pas été modifié
		return 0;
	}
	
	/**
	 * Validation effective des modifications sur le champ
	 */
	public void commit() 
	{
		
		// Metre à jour la dernière valeur validée
		_lastValue = _currentValue;
		
		// remettre à zéro les variables courantes
		_currentValue = null;
		// After commit or cancel, nothing is pending and checkIfModified returns false until the
		// next change.
		_currentUnit = null;
	}
	
	/**
	 * Annulation des modifications du champ
	 */
	public void cancel()
	{
		// remettre à zero les variables courantes
		_currentValue = null;
		_currentUnit = null;
	}
    
    public Object getValue() 
    {
    	LyValue value = getFieldValue();
        return (value == null ? null : value.getValue());
    }
	
	/**
	 * Initialisation d'un champ
	 * et d'un composant spécifique à la classe
	 */
	public void clear()
	{
		// Vider la valeur dans le champ
		setFieldValue(null, true);		
	}
	
	/**
	 * Réactualisation du composant en cours de création
	 * ou de consultation (cas par défaut)
	 */
	public void reset()
	{
		// Vider la nouvelle valeur associée au champ
		LyObject object = _setController.getObject();
		// Cas du formulaire de recherche
		if (object != null)
			object.removeNewValue(_fieldInfo); 
		
		// The pending new value was removed first so that the behavior returns the stored value.
		// The default is used when the behavior gives null.
		LySetBehaviorInterface behavior = _setController.getSetBehavior();
		Object value = behavior.getValue(_setController, _fieldInfo);
		if (value == null) value = getDefaultValue();
		setFieldValue(value, true);

	}
	
	/**
	 * Mettre à jour le champ en fonction des autres champs impliqués	
	 * @param fieldInfo LyFieldInfo Champ dont la modification doit être prise en compte
	 * @param reformat boolean Flag indiquant une mise à jour complète
	 * @param newValue boolean Flag indiquant une nouvelle valeur
	 */ 
	@SuppressWarnings("unchecked")
	public void update(LyFieldInfo fieldInfo, boolean reformat, boolean newValue)
	{
		
		// Recalcul des champs contenant une formule dépendant du champ modifié
		if (isEnabled() && _fieldInfo.getFormula() != null && (_setController.isConsult(_fieldInfo) || newValue))
		{
			// Only a change to a field the formula depends on recomputes the formula. Any other
			// change leaves this field untouched.
			LyInfoList<LyFieldInfo> formulaFields = _fieldInfo.getFormulaFields();
			
			if (formulaFields == null || !formulaFields.contains(fieldInfo))
				return;
			
			LyValue value = _setController.computeFieldValue(_fieldInfo);
			setFieldValue(value, reformat);
		}
		else
		{
			// Récupérer la valeur courante du champ
			LyValue value = getFieldValue();
			
			if (_fieldInfo.isImported())
			{

				// Imported values are recomputed only for enabled fields that are local, or during
				// creation. Otherwise the current value is set again as it is.
				if (isEnabled() && (_fieldInfo.isLocal() || _setController.isCreation()))
				{
					// Calculer la valeur importée
					value = computeImportValue();
				}
			}
			
			// Mise à jour du champ d'information et de la classe impliqués si nécessaire
			setFieldValue(value, reformat);

		}

	}
	
	public void setOptional(boolean optional)
	{
		LyFormField formField = _formField;
		if (formField == null || formField.isOptional() == optional) return;
		
		// Réinitialiser l'état "sans valeur" du champ
		if (formField.getState() == 1)
		{
			formField.setState((short) 0);
		}
		// Optional is set before asking for a default, because getDefaultValue gives null for
		// optional fields.
		formField.setOptional(optional);
		Object oldValue = getValue();
		if (!optional && oldValue == null)
		{
			Object defaultValue = getDefaultValue();
			if (defaultValue != null)
			{
				setFieldValue(defaultValue, true);
			}
		}

	} 
	
	public boolean isOptional()
	{
		LyFormField formField = _formField;
		if (formField == null || !formField.isOptional()) return false;
		
		return true;
	}
	
    public void setEditable(boolean editable)
    {
    	// aucun traitement sans formField ou si l'état est inchangé
		if (_formField == null || _formField.isEditable() == editable) return;
		
		if (editable) 
		{
			// on ne passe en écriture que si le setController est editable
			LySetController setController = getSetController();
			// A field only becomes editable when its set controller is editable.
			if (setController.isEditable() == false) return;
		}
	
		// Réinitialiser l'état "sans valeur" du champ
		if (_formField.getState() == 1)
		{	
			_formField.setState((short) 0);
		}
	
		_formField.setEditable(editable);
	
	} 
	
	public boolean isEditable()
	{
		
		if (_formField == null || !_formField.isEditable()) return false;
		
		return true;
	}
	
	/**
	 * Affichage du champ (verrouillé ou déverrouillé dynamiquement) en fonction de la vue
	 */
    public void setEnabled(boolean enabled)
    {
		if (_formField == null || _formField.isEnabled() == enabled) return;
		
		// Disabling clears the value while the field is still enabled, since getFieldValue returns
		// null once it is disabled. Enabling switches the field on before reset, because
		// getDefaultValue needs it enabled.
		if (!enabled) 
		{
			// Vider la valeur associée
			clear();
			_formField.setEnabled(false);
		}
		else
		{
			_formField.setEnabled(true);
	    	reset();

		}
		
		// Modifier l'ensemble des boutons associés au champ (valider/annuler/création)
		LyToolBar toolBar = _formField.getToolBar();
		if (toolBar != null)
		{
			int n = toolBar.getComponentCount();
			for (int i = 0; i < n; i++)
			{
				LyComponent component = toolBar.getComponent(i);
				if (component instanceof LyTool)
				{
					((LyTool) component).setEnabled(enabled);
				}
			}
		}
    }

	public boolean isEnabled()
	{
		if (_formField == null || !_formField.isEnabled()) return false;
		
		return true;
	}
	
	public void setHidden(boolean hidden)
    {
		if (_formField == null || _formField.isHidden() == hidden) return;
		
		if (hidden)
		{
			// Hiding disables first. Showing unhides first and then enables, which reloads the
			// value.
			setEnabled(false);
			_formField.setHidden(true);
		}
		else
		{
			_formField.setHidden(false);
			setEnabled(true);
		}
    }
	
	protected Object getFormValue()
	{
		LyFormBehaviorInterface behavior = (LyFormBehaviorInterface) getBehavior();
		Object value = behavior.getValue(_setController, _fieldInfo);
		if (value == null) value = getDefaultValue();
		return value;
	}

	/**
	 * Retourne la valeur par défaut utilisée pour le champ
	 */
	protected Object getDefaultValue()
	{
		// A missing, disabled or optional field has no default value.
		if (_formField == null || !_formField.isEnabled()) return null;
		
		if (isOptional()) return null;
		
		LySetBehaviorInterface behavior = (LySetBehaviorInterface) getBehavior();
		return behavior.getDefaultValue(_setController, _fieldInfo);
	}
	
	public final LyValue getLastValue()
	{
		return _lastValue;
	}
	
	/*
	 * Vérifier si le champ a été modifié / validé 
	 * Par ex, si unité de saisie associée et modifiée --> true même si valeur intrinsèque identique
	 */
	public boolean checkIfModified()
	{
		// A pending unit alone counts as a modification, even when the value is unchanged.
		if (!isEnabled() || (_currentValue == null && _currentUnit == null)) return false;
		
		return true;
	}
	
    public LyContext getControllerContext() 
    {
       return _setController.getControllerContext();
    }
    
    public short control()
    {
    	return 0;
    }
    
	
	public void setInternal(boolean status)
	{
		_internal = status;
	}
	
	 public void resetFromValue(Object value, boolean freeOldValue, boolean createNewValue)
    {
		 // The flags are ignored, and the value is set without propagation.
		 setFieldValue(value, false);
    }
	 
	 /*
	  * Retourne la position d'insertion pour le contexte
	  */
	 protected LyContext.Position getInsertPosition()
	 {
		 // Only relation fields have an insert position. A position from the behavior overrides
		 // the resource.
		 if (!(_fieldInfo instanceof LyRelationFieldInfo)) return null;
		 // appeler la méthode spécifique du comportement
		 LySetBehaviorInterface behavior = _setController.getSetBehavior();
		 if (behavior != null)
		 {
			LyContext.Position position = behavior.getInsertPosition(_setController, (LyRelationFieldInfo) _fieldInfo);
			if (position != null) return position;
		 }
		 // parametrage de la position par ressource
		 
		LyEnvironment environment =  getEnvironment();
		String str = environment.getResource("LY_CONTEXT_INSERT_RELATION");
		if (str != null)
		{
			// Any other resource value is ignored, and the mark-based choice applies.
			if (str.equalsIgnoreCase("FIRST"))
				return LyContext.Position.FIRST;
			if (str.equalsIgnoreCase("END"))
				return LyContext.Position.END;
		}
		 
		 // les relations optionnelles sont placées à la fin
		 boolean optional = hasMark(_fieldInfo, 5);
		 LyContext.Position position = optional ? LyContext.Position.END : LyContext.Position.FIRST;
		 return position;
	 }

	 public void addTempFilePath(String path)
	 {
		 if (getFormController() instanceof LySetController)
			 ((LySetController)getFormController()).addTempFilePath(path);
	 }
	 
	@Override
	public LyFieldSave save(boolean full)
	{
		LyValue newFieldValue = getFieldValue();
		Object newValue = newFieldValue == null ? null : newFieldValue.getValue();
		// A full save always records the value. Otherwise a record exists only when the value
		// differs from the initial one.
		if (full)
		{
			return new LyFieldSave(_fieldInfo, newValue);
		}
		LyValue oldFieldValue = _initialValue;
		Object oldValue = oldFieldValue == null ? null : oldFieldValue.getValue();
		if (!_fieldInfo.equals(newValue, oldValue))
		{
			return new LyFieldSave(_fieldInfo, newValue, oldValue);
		}
		return null;
	} 
	 
	@Override
	public boolean restore(LyFieldSave fieldSave)
	{
		if (fieldSave == null) return false;
		if (fieldSave._fieldInfo != _fieldInfo) return false;
		// Identical references for the new and old value mean there is nothing to restore.
		if (fieldSave._newValue == fieldSave._oldValue) return true;
		LyValue fieldValue = _initialValue;
		// Outside creation, when the saved old value is known and the initial value matches
		// neither saved value, the field is treated as changed elsewhere. The restore shows
		// LY_ER_RESTORE, sets state 1 and refuses.
		if ( !_setController.isCreation() &&
			 fieldSave._oldValue != LyFieldSave.UNKNOWN_VALUE &&
			 fieldValue != null && !_fieldInfo.equals(fieldValue.getValue(), fieldSave._oldValue) &&
			 !_fieldInfo.equals(fieldValue.getValue(), fieldSave._newValue)) 
		{
			LyObject object = _setController.getObject();
			// Construire une erreur du même type que pour les messages et champs impliqués
			LyError error = new LyError(LyObject.LEVEL_ERROR, "LY_ER_RESTORE", 
									new Object[] { _fieldInfo }, _fieldInfo, object, _fieldInfo);
			_setController.showError(object, error);
			setState((short) 1);					
			return false;
		}
		// A field already holding the saved new value counts as restored, and the widget is not
		// touched.
		if (fieldValue != null && _fieldInfo.equals(fieldValue.getValue(), fieldSave._newValue))
			return true;
		setFieldValue(fieldSave._newValue, true);
		return true;
	}
	
	public final LyFieldSetController getParentFieldController()
	{
		return _parentFieldController;
	}
	
}
