/*
 * Lets the user pick which columns a parent table controller shows, and applies that choice back
 * to the table. The builder fills an ordered, checkable relation with one link per candidate
 * field: fields not yet displayed come first, unselected, and the currently displayed fields
 * follow, selected. The behavior answers the relation demand by turning the submitted field ids
 * into field infos, passing them through the table behavior's getFields, and calling setFields on
 * the table. The close demand hides the view and frees the controller. Both the builder and the
 * behavior cast the parent area controller to LySimpleTableController, so it must be one.
 */
package leon.control;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.builder.LyUserInputBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class LyChooseFieldsController extends LyUserInputController {

	public static final String __VERSION = "$Id: LyChooseFieldsController.java 40687 2012-09-06 15:07:47Z asmith $";
	
	// Choice of the columns
	public static final String DEMAND_CHOOSE_FIELDS = "_chooseFields".intern();
	
	// Close the choice of the columns
	public static final String DEMAND_CLOSE_CHOOSE_FIELDS = "_closeChooseFields".intern();	
	
	/**
	 * The superclass constructor runs first, then the builder and behavior are replaced with the
	 * inner classes below, after _hasViewController is cleared.
	 */
	public LyChooseFieldsController(LySession pSession, LyController pParent,
			LyAction pAction, LyClassInfo classInfo, LyObjectList pContext) {
		super(pSession, pParent, pAction, classInfo, pContext);
		_hasViewController = false;
		setBuilder(new _LyChooseFieldsBuilder(this));
		setBehavior(new _LyChooseFieldsBehavior());
	}
	
	
	@Override
	protected void completeComponent(){
		// The cast assumes the built component is an LyArea; automatic scrolling keeps a long
		// column list reachable.
		LyArea area = (LyArea) getComponent();
		area.setScrolling(LyAreaBase.Scrolling.AUTO);
	}	
	
	///////////////////////////////////////////////////////////////////////////
	// Construction de la Vue
	///////////////////////////////////////////////////////////////////////////
	
	class _LyChooseFieldsBuilder extends LyUserInputBuilder{
		
		public _LyChooseFieldsBuilder(LyController pParent) {
			super(pParent);
		}
		
		@Override
		public void buildFormContent(){
			
			// The superclass must create _form before it is styled; the null check covers the case
			// where no form was built.
			super.buildFormContent();
			
			if (_form != null) {
				LyConstraint constraint = new LyConstraint();
				constraint.setFill(LyConstraintBase.Fill.NONE);
				_form.setConstraint(constraint);
				_form.setAlign(LyFormBase.Align.LEFT);
				_form.setBorder(false);
			}
			
			/* Claring the attribute relation */
			LyRelation relation = addRelation(DEMAND_CHOOSE_FIELDS, "LY_CHOOSE_COLUMNS", true, false);
			// The relation's parent is taken to be its form field, which receives the check flag
			// and the caption layout.
			LyFormField ff = (LyFormField) relation.getParent();
			relation.setOrdered(true);
			relation.setNCols(40);
			ff.setNeedCheck(true);
			
			LyCaption caption = ff.getCaption();
			LyConstraint constraint = new LyConstraint();
			constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
			// A column span of -1 with remainder set lets the left-aligned caption take the rest
			// of its row.
			constraint.setColSpan(-1);
			constraint.setRemainder(true);
			caption.setConstraint(constraint);
			
			/* We get real fields (these ones are picked in the form of the Table) */
			LySimpleTableController tableController = (LySimpleTableController)
																							LyChooseFieldsController.this.getParentAreaController();
			// These are the fields the table displays now; they decide which links start selected.
			LyInfoList<LyFieldInfo> realFields = tableController.getRealFields();
			
			/* List of all available colulmns  */
			int nb = LyChooseFieldsController.this._classInfo.getFieldInfoCount();
			
			/* Calculating available fields */
			LyTableBehaviorInterface behavior =	(LyTableBehaviorInterface)tableController.getBehavior();
			LyInfoList<LyFieldInfo> availableFields =
																						behavior.getChooseColumnsFieldInfos(tableController);
			
			// When the table behavior supplies a list, only those fields are candidates and no
			// marks are checked; otherwise every field of the class info is a candidate.
			if (availableFields != null) {
				/* If available fields are given, then we use those ones */
				nb = availableFields.getSize();
				for (int i = 0;i < nb;i++){
					LyFieldInfo info = availableFields.getInfo(i);
					if(! realFields.contains(info)) {
						LyLink link = new LyLink(info.getId(), info.getAlias());
						relation.addLink(link);
					}
				}
			}
			
			else {
				for (int i = 0;i < nb;i++){
					LyFieldInfo info = LyChooseFieldsController.this._classInfo.getFieldInfo(i);
					/* We don't want to have field that are already in the table,
					       nor fields carrying mark 7 or 23 */
					if(!realFields.contains(info) &&
																	! info.hasMark(LyFieldInfo.MARK_SECRET) &&
																	! info.hasMark(LyFieldInfo.MARK_HIDDEN)) { 
						LyLink link = new LyLink(info.getId(), info.getAlias());
						relation.addLink(link);
					}
				}
			}
			
			// Displayed fields are appended selected, after the unselected ones. With available
			// fields A, B, C and displayed fields B, D, the links are A and C unselected, then B
			// selected; D is dropped because it is not available.
			for (int i = 0, n = realFields.getSize(); i < n; i++) {
				LyFieldInfo info = realFields.getInfo(i);
				if (availableFields == null || availableFields.contains(info)) {
					LyLink link = new LyLink(info.getId(), info.getAlias());
					link.setSelected(true);	
					relation.addLink(link);
				}
			}
		}
		
		@Override
		protected LyCommands buildCommands() {
			LyAction action = ((LyAreaController)_parent).getAction();
			// An action carrying MARK_NO_COMMANDS gets no command bar at all.
			if (action.hasMark(LyAction.MARK_NO_COMMANDS)){
				return null;
			}
			LyCommands commands = new LyCommands();
			LyEnvironment environment= _parent.getEnvironment();
			LyCommand command;
			
			command = new LyCommand(DEMAND_CLOSE_CHOOSE_FIELDS, "LY_CLOSE");
			command.setAction(LyCommand.Action.CLOSE);
			if (environment.checkImage("LY_COMMAND_CLOSE")) {
				command.setImage("LY_COMMAND_CLOSE");
			}
			commands.addCommand(command);
			
			// The close command always comes first; help is added only when buildHelpCommand
			// returns one.
			command = buildHelpCommand(); // may return null
			if (command != null) {
				commands.addCommand(command);
			}
			
			return commands;	
		}
	}


	///////////////////////////////////////////////////////////////////////////
	// Behavior controller using a UserInput
	///////////////////////////////////////////////////////////////////////////
	
	class _LyChooseFieldsBehavior extends LyUserInputBehavior {
		
		@Override
		public void userInputDemand(LyController pControler,LyDemand pDemand) {
			
			String id = pDemand.getSource();
			
			if (id.equals(DEMAND_CHOOSE_FIELDS)) {
				
				/* Recupereration de la liste des parametres */
				LyParameterValues parametersValues = pDemand.getParameterValues();
				if (parametersValues!=null) {
				
					// These are the ids of the checked links, submitted under the relation's id.
					// When none are sent, nbFields is 0 and fields stays null, and getFields
					// receives that null as it is.
					String[] fieldIds= parametersValues.getParameterValues(DEMAND_CHOOSE_FIELDS);
					int nbFields = fieldIds == null ? 0 : fieldIds.length;
					
					/*  On a demande l'affichage de tous les champs  */
					LyInfoList<LyFieldInfo> fields=null;
					
					/* Liste des colonnes visibles dans la jtable */
					if (nbFields != 0) {
						fields = new LyInfoList<LyFieldInfo>();
						for (int i = 0;i < nbFields;i++) {
							// Ids are resolved against the class info in submission order, so the
							// order the user sets in the ordered relation is kept.
							LyFieldInfo fieldInfo= LyChooseFieldsController.this._classInfo.getFieldInfo(fieldIds[i]);
							fields.addInfo(fieldInfo);
						}
					}
					

					LySimpleTableController tableController = (LySimpleTableController)
						LyChooseFieldsController.this.getParentAreaController();
					
					/* Determination de la liste des fields en fonction d'une methode
					 * liee au comportement de la table */
					LyTableBehaviorInterface behavior =
											(LyTableBehaviorInterface)tableController.getBehavior();
					fields = behavior.getFields(tableController, fields);	
					// The table gets whatever getFields returns, which may differ from the list
					// the user chose.
					tableController.setFields(fields);
					
				}

			}
			else if (id.equals(DEMAND_CLOSE_CHOOSE_FIELDS)) {
				// Closing hides the view, then frees the controller against _parent, and returns
				// early so the superclass handler never sees the close demand.
				LyChooseFieldsController.this.hideView();
				((LyUserInputController)pControler).free(LyChooseFieldsController.this._parent);
				return;
			}
			
			// The choose-fields demand, and any other demand, still reaches the superclass handler
			// after the branch above.
			super.userInputDemand(pControler, pDemand);
			
		}
	}

}
