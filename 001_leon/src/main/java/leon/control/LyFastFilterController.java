package leon.control;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import leon.app.LySession;
import leon.control.builder.LyUserInputBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyFieldBean;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.beaninterface.LyFieldBeanInterface;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * Input helper that builds one search field for the attribute supplied by a
 * LyFastFilterEndInterface and turns the entered text into an OR filter passed back to it on
 * validation.
 */
public class LyFastFilterController extends LyUserInputController
{
	public static final String __VERSION = "$Id: LyFastFilterController.java 35839 2012-06-12 13:43:15Z devuser $";
	public static final String DEMAND_CANCEL_FILTER = "_cancelFilter".intern();

	public static final String SEARCH_FIELD = "_searchField".intern();

	/*
	 * valeur de filtre par défaut
	 * utile pour gérer le filtre d'historique
	 */
	protected String _defaultFilterValue = null;

	/** Attribut d'assistance à la saisie */
	protected LyFieldInfo _fieldInfo = null;

	protected boolean _extend;

	/** Objet graphique chargé de l'assistance à la saisie */
	protected LyFieldItem _fieldItem = null;

	/** destinataire de la fin de l'assistance à la saisie */
	protected LyFastFilterEndInterface _filterEndInterface = null;

	/**
	 * Contr(le de saisie d'un attribut
	 * Si le contrle est li(  un agent 'filtre' il transmettra 
	 * les crit(res de la saisie de fa(on  filtrer l'ensemble des
	 * objets affich(es dans la table.
	 */
	public LyFastFilterController(LySession session, LyController parent, LyAction action, LyClassInfo clearInfo, LyObjectList context)
	{
		super(session, parent, action, clearInfo, context);

		// This must run before the checks below, because it is what sets _fieldInfo,
		// _defaultFilterValue and _extend; without such a parent _fieldInfo stays null.
		if (parent instanceof LyFastFilterEndInterface) setFilterEndInterface((LyFastFilterEndInterface)parent);

		// contr(le de saisie d'un attribut
		// on recherche si cet attribut est saisissable
		LyFieldInfo fieldInfo = _fieldInfo;
		BitSet fieldMarks = getParameterMarks("_fieldMarks", LyBitSet.Type.F_MARKS);
		LyInfoList<LyFieldInfo> fields =  clearInfo.getFieldInfos(fieldMarks);
		// A null or empty list of marked fields puts no restriction on the attribute.
		if (fields==null || fields.getSize()==0 || fields.contains(fieldInfo))
			{
			// For an array attribute the input item is built from the element type, while
			// _fieldInfo keeps the array info so buildFilter treats the value as text.
			if (_fieldInfo instanceof LyArrayFieldInfo) fieldInfo = ((LyArrayFieldInfo)_fieldInfo).getFieldInfo(); 
			// cet attribut est saisissable
			_fieldItem = buildFieldItem(fieldInfo);
			}

		// When no input item can be built for this attribute, the controller is released at once.
		if (_fieldItem==null) free(_parent);
	}

	protected void completeComponent()
	{
		LyArea area = (LyArea)getComponent();
		LyArea subArea = (LyArea)area.getPanel(0);
		LyCommands commands = area.getCommands();

		// The cancel command is offered only when the receiver already has a fast filter set and a
		// non-null filter to remove.
		if (_filterEndInterface!=null && _filterEndInterface.isFastFilterSet() && _filterEndInterface.getFilter()!=null)
		{
			LyCommand command = new LyCommand(DEMAND_CANCEL_FILTER, "LY_CANCEL_FILTER");
			command.setAction(LyCommand.Action.CANCEL);
			commands.addCommand(command);
		}

		// on teste maintenant si l'assistance à la saisie est dans une
		// fenêtre flutante, si c'est le cas on la refabrique
		// pour lui supprimer l'aspect fenêtre et la faire apparaitre comme
		// un composant graphique sous-jacent
		LyViewManager viewManager = getViewManager();
		// Inside a popup view the window layout is kept as built.
		if (viewManager.hasProperty("POPUP_VIEW")) return;

		// Otherwise the area is wrapped in a borderless, non-scrolling frame with an inner border
		// so it shows as a plain component in the parent.
		LyArea topArea = new LyArea();

		LyUserInputBuilder builder = (LyUserInputBuilder)getBuilder();

		commands.setBorder(LyAreaBase.Border.NONE);
		builder.setFormBorder(false);
		area.setBorder(LyAreaBase.Border.NONE);
		area.setScrolling(LyAreaBase.Scrolling.NO);
		topArea.setBorder(LyAreaBase.Border.IN);
		topArea.addPanel(area);
		subArea.setBorder(LyAreaBase.Border.NONE);
		subArea.setScrolling(LyAreaBase.Scrolling.NO);
		_component = topArea;
	}

	protected LyFieldItem buildFieldItem(LyFieldInfo fieldInfo)
	{
		// construction de l'élément graphique d'assistance à la saisie
		//
		// dans une forme classique on utilise un composant graphique de
		// saisie normal;
		LyFieldItem fieldItem = null;
		// Text, file and relation attributes get a free text field of width 20.
		if (fieldInfo instanceof LyTextFieldInfo || fieldInfo instanceof LyRelationFieldInfo  || fieldInfo instanceof LyFileFieldInfo)
			{
			if (fieldInfo instanceof LyRelationFieldInfo)
				{
				// Relation vers une classe
				// la relation doit porter sur un seul attribut utile,
				// sinon aucune assistance à la saisie n'est construite;
				// si cet attribut est numérique
				// on le considère comme un filtre numérique
				LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
				LyInfoList<LyFieldInfo> fields = getFilteredFieldsForRelation(relation);
				// A relation needs exactly one useful field (text or number name field); with zero
				// or several, no item is built and the controller frees itself.
				if ( fields==null || fields.getSize()!=1 )
					return null;
				// et que le filte sur cet attribut est numérique
				LyFieldInfo fieldInfoTmp = fields.getInfo(0);
				// A single numeric name field is edited as a number, through a recursive call on
				// that field.
				if (fieldInfoTmp instanceof LyNumberFieldInfo)
					return buildFieldItem(fieldInfoTmp);
				}
			fieldItem = addText(SEARCH_FIELD, "LY_FAST_FILTER", _defaultFilterValue, 20, null, false);
			}
		// saisie d'un numérique
		else if (fieldInfo instanceof LyNumberFieldInfo)
			{
			LyNumberFieldInfo numberField = (LyNumberFieldInfo)fieldInfo;
			LyNumber number = addNumber(SEARCH_FIELD, "LY_FAST_FILTER", _defaultFilterValue, LyNumberFieldInfo.Type.INT, false);

			String format = numberField.getFormat();
			Number vmin = numberField.getMin();
			Number vmax = numberField.getMax();
			Number pitch = numberField.getPitch();
			int decimals = numberField.getDecimals();

			if (format!=null) number.setFormat(format);
			if (vmin!=null) number.setVMin(vmin.doubleValue());
			if (vmax!=null) number.setVMax(vmax.doubleValue());
			if (pitch!=null) number.setPitch(pitch.doubleValue());
			// réglage du nombre de decimales à saisir
			number.setDecimals(decimals);

			fieldItem = number;
			}
		// saisie d'une date
		else if (fieldInfo instanceof LyDateFieldInfo)
			{
			LyDate date = addDate(SEARCH_FIELD, "LY_FAST_FILTER", _defaultFilterValue, null, false);
			// choix du type de date
			if (((LyDateFieldInfo)fieldInfo).getType()==LyDateFieldInfo.Type.TIME)
				date.setType(LyDateBase.Type.TIME);
			else if (((LyDateFieldInfo)fieldInfo).getType()==LyDateFieldInfo.Type.HOUR_MIN)
				date.setType(LyDateBase.Type.HOUR_MIN);
			else
				date.setType(LyDateBase.Type.DATE);
			fieldItem = date;
			}
		// Choix
		else if (fieldInfo instanceof LyChoiceFieldInfo)
			{
			// assistance à la saisie à partir d'une relation

			// on construit la relation
			LyRelation relation = addRelation(SEARCH_FIELD, "LY_FAST_FILTER", false, false);

			// on construit la liste des options de choix
			LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)fieldInfo;
			LyInfoList<LyChoiceOption> options = choiceFieldInfo.getChoiceOptions(true);
			int n = (options==null ? 0 : options.getSize());

			// option de choix vide
			String empty_value =  "LY_CHOICE_EMPTY_VALUE";
			LyEnvironment environment = getEnvironment();
			String val = environment.translate(empty_value);
			// A translation of "_null" makes the empty option carry a null value instead of its
			// key.
			if (val!=null && val.equals("_null"))
				{
				empty_value = null;
				}
			LyLink link = new LyLink("LY_NO_CHOICE", empty_value);
			relation.addLink(link);
			// on insère les options dans la relation
			for (int i=0; i<n; i++)
			{
				LyChoiceOption option = options.getInfo(i);
				link = new LyLink(option.getId(), option.getName());
				// Preselects the option whose id equals the value of an existing filter.
				if (_defaultFilterValue!=null && _defaultFilterValue.equals(option.getId())) link.setSelected(true);
				relation.addLink(link);
			}

			fieldItem = relation;
			}

		// edition de bean
		if (fieldItem!=null)
		{
			LyFieldBean bean = fieldInfo.getFieldBean(LyAction.ID_NEW_FILTER);
			if (bean!=null)
			{
				fieldItem.setBean(bean.getJavaName());
				fieldItem.setDatas(bean.getDatas());
			}
		}

		return fieldItem;
	}

	/**
	 * Constuction du filtre correspondant  l'assistance à la saisie
	 * le filtre *_doit_*  tre construit avec l'expression ou logique (type = FT_OR)
	 */
	protected LyFilter buildFilter(LyFieldInfo fieldInfo, String value)
	{
		// gestion des beans
		if (_fieldItem!=null && value!=null && fieldInfo.getFieldBean(LyAction.ID_NEW_FILTER)!=null)
		{
			// on doit retourner plutot à un string formaté
			LyFieldBeanInterface component = _fieldItem.getBeanComponent();
			// With a label-capable bean, the typed text is resolved to an object and replaced by
			// that object's label before tokenizing.
			if (component instanceof LyGetLabelInterface)
			{
				// on recherche l'objet qui correspond à la chaine
				component.setLabel(value);
				// on en deduit une nouvelle chaine de recherche qui seule sera conservée
				value = ((LyGetLabelInterface)component).getLabel();
			}
		}

		String values[] = tokenizeValue(value);
		// The root is always an OR filter; the receiver relies on that type.
		LyFilter filter = new LyFilter(LyFilter.Type.OR);
		if (value!=null && value.length()!=0 && values!=null)
			{
			// saisie d'un texte
			if (fieldInfo instanceof LyTextFieldInfo || fieldInfo instanceof LyFileFieldInfo || fieldInfo instanceof LyArrayFieldInfo)
				{
				// Each token becomes its own CONTAINS test, so any single token matching is
				// enough; a value made only of empty quotes gives no tokens and an empty filter.
				int n = values.length;
				for (int i=0; i<n; i++)
					{
					LyFilterExpression exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.CONTAINS, values[i]);
					filter.addElement(exp);
					}
				return filter;
				}
			else if (fieldInfo instanceof LyNumberFieldInfo)
				{ 
				// numérique
				Number numberValue = (Number)fieldInfo.parse(value);

				// Numbers use the whole value, not the tokens.
				LyFilterExpression exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.EQUALS, numberValue);
				filter.addElement(exp);
				}
			else if (fieldInfo instanceof LyChoiceFieldInfo)
				{
				// choix
				LyFilterExpression exp;
				// The empty option's key selects objects whose choice is null.
				if ("LY_NO_CHOICE".equals(value))
					{
					// filtre sur les choix vides
					exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.EQUALS, null);
					// on met le filtre uniquement sur les choix nuls
					filter.addElement(exp);					
					}
				else
					{
					// gestion des multi choix
					if (((LyChoiceFieldInfo)fieldInfo).isMultiple())
						exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.CONTAINS, value);
					else
						exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.EQUALS, value);
					// on met le filtre sur tous les choix
					filter.addElement(exp);						
					}

				}
			else if (fieldInfo instanceof LyDateFieldInfo)
				{
				// FT_AND pour limiter les valeurs entre 2 dates 
				LyDateFieldInfo dateFieldInfo = (LyDateFieldInfo)fieldInfo;
				// The date is matched as a half-open range [minDate, minDate + nbSeconds), joined
				// by AND inside the OR root.
				LyFilter dateFilter = new LyFilter(LyFilter.Type.AND);

				// date
				Date minDate = (Date)dateFieldInfo.parse(value);

				// intervalle d'une journée, ou selon la précision de l'heure saisie
				// pour les champs heures
				int nbSeconds = 24*3600;
				if (dateFieldInfo.getType()==LyDateFieldInfo.Type.TIME || dateFieldInfo.getType()==LyDateFieldInfo.Type.HOUR_MIN)
					{
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(minDate);
					// The width follows the precision typed: 10:30:00 has seconds 0 and minutes
					// 30, so it gives 60 s and the range 10:30:00 to 10:31:00; 10:00:00 gives 3600
					// s; plain dates give one day.
					if (calendar.get(Calendar.SECOND)!=0)
						nbSeconds = 1;
					else if  (calendar.get(Calendar.MINUTE)!=0)
						nbSeconds = 60;
					else nbSeconds = 3600;
					}

				// on passe à maxDate
				long maxTime = minDate.getTime() + nbSeconds*1000;
				// nbSeconds*1000 is int arithmetic; the largest case, 86,400,000, still fits.
				Date maxDate = new Date(maxTime);

				// date minimum
				LyFilterExpression exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.GREATER_OR_EQUALS, minDate);
				dateFilter.addElement(exp);

				// date maximum
				exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.LOWER_THAN, maxDate);
				dateFilter.addElement(exp);

				// on inclut le filtre sur la date et les heures
				filter.addElement(dateFilter);
				}
			else if (fieldInfo instanceof LyRelationFieldInfo)
				{
				// Relation vers une classe
				LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;

				// recherche uniquement parmi les attributs utiles
				// (ceux qui définissent le nom et ceux qui ne sont pas des relations entre objets
				//  c'est à dire sans critères graphiques)
				LyInfoList<LyFieldInfo> fields = getFilteredFieldsForRelation(relation);
				// One relation filter per useful field, each OR-ing all tokens, all OR-ed at the
				// root; "ab cd" on two fields gives two relation filters of two tests each.
				int n = fields.getSize();
				int m = values.length;
				for (int i=0; i<n; i++)
					{
					// on crée autant de filtre que d'attributs utiles
					// création d'une relation de filtrage
					LyFilterRelation filterRelation = new LyFilterRelation(relation);
					LyFilter relatedFilter = new LyFilter(LyFilter.Type.OR);
					filterRelation.setFilter(relatedFilter);
					LyFieldInfo fieldInfoTmp = fields.getInfo(i);
					LyFilterExpression.Condition condition = LyFilterExpression.Condition.CONTAINS;
					// on construit autant d'expression que de valeur
					for (int j=0; j<m; j++)
						{
						LyFilterExpression exp;
						if (fieldInfoTmp instanceof LyNumberFieldInfo)
							{ 
							// numérique
							condition = LyFilterExpression.Condition.EQUALS;
							// Every token must parse as a number when the field is numeric.
							Number numberValue = (Number)fieldInfoTmp.parse(values[j]);
							exp = new LyFilterExpression(fieldInfoTmp, condition, numberValue);
							}
						else
							{
							// autre
							exp = new LyFilterExpression(fieldInfoTmp, condition, values[j]);
							}
						relatedFilter.addElement(exp);
						}
					// on ajoute le filtre à celui global
					filter.addElement(filterRelation);
					}
				return filter; // ATTENTION ici, car on sort sur plusieurs filtres !!
				}
		}
		else
		{
			// si la valeur est nulle
			// aucune donnée ne sera affichée
			// les résultats de la recherche qui
			// renvoient une valeur null seront trouvés
			LyFilterExpression exp = new LyFilterExpression(fieldInfo, LyFilterExpression.Condition.EQUALS, null);
			// on met le filtre uniquement sur les choix nuls					
			filter.addElement(exp);
		}

		// When value is null, blank or untokenizable, the root holds a single test for a null
		// attribute value.
		return filter;

	}
	
	/**
	 * valeur découpée par expression
	 * @param value
	 * @return
	 */
	protected String[] tokenizeValue(String value)
	{
		ArrayList<String> result = new ArrayList<String>();
		if (value!=null && value.trim().length()!=0) 
			{
			// on découpe par expression
			StringTokenizer st = new StringTokenizer(value, "\"", true);
			// True while inside a quoted phrase; an unclosed quote keeps the rest as one phrase.
			boolean first = false;
			while(st.hasMoreElements())
				{
				String val = st.nextToken();
				val = val.trim();
				
				// toute première expression
				if (first==false && val.equals("\""))
					{
					first = true;
					}
				// fin 
				else if (first==true && val.equals("\""))
					{
				    first = false;			
					}
				// expression au centre
				else if (first==true)
					{
					// Quoted text is trimmed; quotes around only spaces add an empty string.
					result.add(val);		
					}
				// on considère que c'est une liste de mots simples à ajouter							
				else				
					{
					StringTokenizer st2 = new StringTokenizer(val, " ");
					while(st2.hasMoreElements()) result.add(st2.nextToken());
					}
				}
			}
		else
			return null;

		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * Retourne la liste des attributs nécessaires au filtrage
	 */
	protected LyInfoList<LyFieldInfo> getFilteredFieldsForRelation(LyRelationFieldInfo relation)
	{
		LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo> ();

		// filtre sur ceux avec des attributs 'name'
		int n = relation.getClassInfoCount();
		for (int i=0; i<n; i++)
			{
				LyClassInfo classInfo = relation.getClassInfo(i);
				LyInfoList<LyFieldInfo> fieldsTmp = classInfo.getNameFieldInfos();
				int m = (fieldsTmp==null ? 0 : fieldsTmp.getSize());
				for (int j=0; j<m; j++)
					{
						LyFieldInfo fieldInfo =  fieldsTmp.getInfo(j);
						if (fieldInfo instanceof LyTextFieldInfo
							|| fieldInfo instanceof LyNumberFieldInfo
						)
							fields.addInfo(fieldInfo);
					}
			}

		return fields;
	}

	
	/**
	 * Construction de la fenêtre de contrôle associée à l'agent
	 */
	public LyViewController getViewController(boolean grab)
	{
		LyViewController viewController = super.getViewController(grab);
		// si la vue graphique s'avère être une fenêtre
		// on la départi d'une bordure pour la faire apparaître
		// comme un composant graphique dans la fenêtre parent
		LyView view = viewController.getView();
		// Removes the window decoration so the dialog looks embedded in the parent.
		if (view instanceof LyDialog) ((LyDialog)view).setDecorated(false);	
		return viewController;
	}
	
	public void actionDemand(LyActionDemand demand)
	{
		// Interned so the demand codes can be compared with == against the interned constants.
		String demandCode = demand.getSource().intern();
		if (demand.getType()==1)
			{
			if (demandCode==LyFormController.DEMAND_VALIDATE)
				{
				// on vérifie que la champ de filtrage correspond exactement au type de l'attribut
				// sauf pour les filtres sur les relations
				String id = demand.getSource();
				LyParameterValues paramValues = demand.getParameterValues();
				String value = paramValues.getParameter(SEARCH_FIELD);
				
				// vérification du format
				boolean checkValue = true;
				// Relations with useful fields take free text, so the exact format check is
				// skipped.
				if (_fieldInfo instanceof LyRelationFieldInfo)
					{
						// relation
					LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
					LyInfoList<LyFieldInfo> fields = getFilteredFieldsForRelation(relation);
					if (fields!=null && fields.getSize()>0)
						checkValue = false;
					}
				
				
				if (checkValue)
				{
				try{_fieldInfo.parse(value);}
				catch (Exception e)
					{
					// on indique une erreur
					LyEnvironment environment = getEnvironment();
					String message = environment.getMessage("LY_ER_MATCH_FORMAT", new Object[]{value, _fieldInfo.getName()});
					// The controller stays open after a format error so the value can be
					// corrected.
					showError(message);
					return;
					}
				}

				// on construit le filtre
				LyFilter filter = buildFilter(_fieldInfo, value);

				// on informe la classe destinataire
				if (_filterEndInterface!=null)  _filterEndInterface.endFastFilter(this, id, value, filter, _fieldInfo, _extend);

				// libération de la classe
				free();
				}
			else if (demandCode==DEMAND_CANCEL_FILTER)
				{
				// désactivation des filtres et libération du contrôleur
				if (_filterEndInterface!=null)  _filterEndInterface.endFastFilter(this, demand.getSource(), null, null, null, false);
				// Cancel reports null value, filter and field info with extend false, which the
				// receiver takes as removing the fast filter.
				free();
				}
			else
				super.actionDemand(demand);	
			}
		else
			super.actionDemand(demand);
	}

	/**
	 * assignation de la classe devant recevoir les événements
	 */
	public void setFilterEndInterface(LyFastFilterEndInterface endInterface)
	{
		_filterEndInterface = endInterface;
		// A null receiver resets the attribute, default value and extend flag.
		_fieldInfo = (_filterEndInterface!=null ? _filterEndInterface.getFastFilterFieldInfo() : null);
		_defaultFilterValue = (_filterEndInterface!=null ? _filterEndInterface.getFastFilterValue() : null);
		_extend = (_filterEndInterface!=null ? _filterEndInterface.isFastFilterExtended() : false);
	}

	/**
	 * Retourne la classe devant recevoir les événements
	 */
	public LyFastFilterEndInterface getFastFilterEndInterface()
	{
		return _filterEndInterface;
	}
	
}
