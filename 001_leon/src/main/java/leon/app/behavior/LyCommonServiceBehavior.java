/*
 * Collects the arguments of a service call from a form and then invokes that service. handleDemand
 * lets the superclass handle each demand first. A validate demand then invokes the service once
 * the mandatory fields are filled, and closes when the invoke says so; a cancel demand closes.
 * userInputDemand reacts to each edited field or tool and keeps the controller's parameters up to
 * date. "-ADD" tools append a value to a table and to a list or vector parameter, "-SUP" tools
 * remove a row and its value, and plain form fields are converted to the parameter's declared
 * type. Both methods cache the controller, builder, service and service info in fields on first
 * use, so this state carries over from one demand to the next.
 */
package leon.app.behavior;

import eu.w4.service.Service;
import eu.w4.service.ServiceInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import leon.control.LyCommonServiceController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.builder.LyCommonServiceBuilder;
import leon.misc.LyEnvironment;
import leon.view.LyBoolean;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyNumber;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyDemand;

public class LyCommonServiceBehavior extends LyUserInputBehavior
{
	public static final String	__VERSION	= "$Id: LyCommonServiceBehavior.java 32310 2011-09-13 15:00:34Z devone $";
	private Map<String, Object>	_parameters					= new HashMap<String, Object>();
	/**
	 * Cast from the controller on the first validate or user input demand, then reused by both
	 * methods.
	 */
	private LyCommonServiceController	_commonServiceController		= null;
	private LyCommonServiceBuilder	_commonServicebuilder			= null;
	/**
	 * Copied once from the controller's static flag when the behavior is built, so later changes
	 * to that flag are not seen.
	 */
	private boolean						_isDebug			= LyCommonServiceController._isDebug;
	
	/**
	 * Resolved lazily from the controller and kept for every later demand, so a changed service
	 * type on the controller is not picked up.
	 */
	private Service						_service					= null;
	private ServiceInfo					_serviceInfo;

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand)
	{		
		LyEnvironment environment = controller.getEnvironment();
		
		environment.logTrace("HANDLE DEMAND");
			
		boolean resp = super.handleDemand(controller, demand);

		// An "AutoExec" component forces the close before the demand source is looked at, and a
		// validate demand still goes on to invoke the service.
		LyFormField autoExec = (LyFormField) controller.getComponent().getComponent("AutoExec");		
		if (autoExec !=null) 
		{			
			// force close
			super.close(controller);			
		}		
		
		String demandSource = demand.getSource();
				
		// a mandatory field left empty is told, and the service not invoked
		if(demandSource.equals(LyFormController.DEMAND_VALIDATE)
			&& checkMandatoryFields((LyUserInputController) controller, demand.getParameterValues()))
		{			
			// The cast needs the controller to be a LyCommonServiceController, or a
			// ClassCastException is thrown.
			_commonServiceController = (LyCommonServiceController)controller;				
			
			if(_service ==null) _service = _commonServiceController.getServiceType();
			if(_serviceInfo ==null) _serviceInfo = _commonServiceController.getServiceInfoType();	
			
						
			if( _parameters!=null && !_parameters.isEmpty())
			{						
				_commonServiceController.setParameters(_parameters);
			}
			
			try
			{				
				
				// invoke returns whether the form should close. Any exception is only printed, so
				// the form stays open.
				boolean close = _commonServiceController.invoke(_service, _serviceInfo);
				
				if(close)
				{					
					super.close(controller);					
				}
				
			}
			catch (Exception e)
			{				
				e.printStackTrace();
			}
		}
		// Cancel closes regardless of what the validate branch did.
		if(demandSource.equals(LyFormController.DEMAND_CANCEL))
		{
			super.close(controller);
		}
		
		// The result is the superclass's answer, whatever the invoke outcome.
		return resp;
	}

	@Override
	public void userInputDemand(LyController controller, LyDemand demand)
	{	
		LyEnvironment environment = controller.getEnvironment();
		
		if (_isDebug)	environment.logTrace("USER INPUT DEMAND");
		
		if(_commonServiceController==null)
			_commonServiceController = (LyCommonServiceController)controller;

		List<String> classNames = _commonServiceController.getClasseNamesInPackage();
		// The builder is fetched only when the package has more than one service class, since only
		// then can the user switch services.
		if(_commonServicebuilder== null && classNames.size() > 1 )
			_commonServicebuilder =(LyCommonServiceBuilder) controller.getBuilder();
		if (_isDebug) environment.logTrace("allservices = "+_commonServiceController._allServices);
		
		if(_service ==null) _service = _commonServiceController.getServiceType();
		if(_serviceInfo ==null) _serviceInfo = _commonServiceController.getServiceInfoType();		
		
		String fieldId = demand.getSource();
		String paramName = fieldId;
		String tableId = "";
		
		List<String> allServices = _commonServiceController.getClasseNamesInPackage();
		// Strips a leading service class name. For example, field "Mail.to" with key "Mail" gives
		// paramName "to". If several keys match, the last one in the list wins.
		for (String key : allServices)
		{
			if(fieldId.startsWith(key+".")) 
				paramName = fieldId.substring(key.length() + 1); 
		}

	
		LyComponent component= controller.getComponent().getComponent(fieldId);
		
		if ( component instanceof LyTool)
		{
			String param = fieldId;
			
			// "-ADD" is four characters long, so "Mail.files-ADD" gives field "Mail.files" and
			// param "files".
			if( fieldId.endsWith("-ADD") )
			{
				String field = fieldId;
				field = field.substring(0, (field.length() - 4) );
				param = paramName.substring(0, (paramName.length() - 4) );
				Class<?> type = _commonServiceController.getType(param);
						
				LyFormField attributeField = (LyFormField) controller.getComponent().getComponent(field);	
				LyFieldItem fieldItem = attributeField.getFieldItem();
	
				String value = fieldItem.getValue();	
				
				// An empty input adds nothing.
				if (value==null || value.length() <=0 )
				{
					return ;
				}
				
				// The input's label is cleared once its value has been taken. The exact class
				// comparison means subclasses of LyText or LyFile are left as they are.
				if(fieldItem.getClass() ==  LyText.class )
				{
					LyText text = (LyText) fieldItem;
					text.setLabel("");
				}
				else if(fieldItem.getClass() ==  LyFile.class )
				{
					LyFile file = (LyFile) fieldItem;
					file.setLabel("");
				}
				
			
				// The list's table is found by the convention field + "-TABLE".
				tableId = field+"-TABLE";
				LyTable table = (LyTable) controller.getComponent().getComponent(tableId);	

				LyRows rows = new LyRows();
			
				if(table.getRows()!=null)
				{
					rows = table.getRows();
				}
				
				LyRow row0 = rows.getRowCount() > 0 ? rows.getRow(0) : null;			
				String row0Id= row0 != null ? row0.getId() : null; 
		
				
				// A row with id "" is the placeholder that is added when the table empties, and it
				// is dropped before the first real row goes in.
				if (row0Id!=null && row0Id.compareTo("") == 0) rows.removeRow(0);
					
				LyLabel label = new LyLabel();
				label.setLabel(value );
				
				// The current time in milliseconds links the delete tool to its row. For field
				// "Mail.to" and id 1000, the tool is "Mail.to-SUP1000" and the row is
				// "Mail.to1000", which the "-SUP" branch rebuilds by splitting the tool id.
				Calendar calendar = Calendar.getInstance();
				long id = calendar.getTimeInMillis();	
			
				LyTool supTool = new LyTool( field+"-SUP"+(id), "LY_COMPONENT_DELETE");			
				LyToolBar supToolBar = new LyToolBar();
				
				supToolBar.setController(_commonServiceController.getId());
				
				supToolBar.addTool(supTool);
				
				LyCell cell = new LyCell();
				cell.setLabel( value );			

				LyRow row = new LyRow();
				row.addCell(cell);
				row.addToolBar(supToolBar);
				row.setId((field+(id)));										

				rows.addRow(row);		
				table.setRows(rows);							
				
				Map<String, Object> adding = new HashMap<String, Object>();
				
				// List parameters hold strings and Vector parameters hold Files built from the
				// text. An existing collection is appended to in place, otherwise a new one is
				// started. Any other type leaves adding empty.
				if(type == List.class)
				{
					Object list = _commonServiceController.getParam(param);					
					List<String> currentList = new ArrayList<String>();
					if(list!=null && list instanceof List<?>)
					{
							List<String> temp = (List<String>)list;
							currentList = temp ;
					}
					
					currentList.add(value);
					adding.put(param, currentList);
					
				}
				else if (type == Vector.class)
				{
					Object vector = _commonServiceController.getParam(param);
					
					Vector<File> currentVector = new Vector<File>();
					if(vector!=null && vector instanceof Vector<?>)
					{
							Vector<File> temp = (Vector<File>)vector;
							currentVector = temp;
					}
					
					File file = new File(value.toString());
					currentVector.addElement(file);		
							
					adding.put(param, currentVector);
						
				}
			
				_commonServiceController.setParameters(adding);
			}
			
			else if (fieldId.contains("-SUP") )
			{
				String[] split;
				String field = fieldId;
				// split[0] is the field id and split[1] is the timestamp. Their concatenation is
				// the row id.
				split = field.split("-SUP");	
				param = paramName.split("-SUP")[0];
				Class<?> type = _commonServiceController.getType(param);
					
				tableId = split[0]+"-TABLE";
				LyTable table = (LyTable) controller.getComponent().getComponent(tableId);					
			
				LyRows rows = table.getRows();
				LyRow row= new LyRow(); 
				row = rows.getRow(split[0] + split[1]);		
			
				for(int i=0; i<row.getComponentCount();i++)
				{
					if(row.getComponent(i) instanceof LyCell)
					{		
						LyCell cell = (LyCell) row.getComponent(i);
						String value = cell.getLabel();						
						
						// Cells labelled "EMPTY_CELL_VALUE" are skipped. List.remove and
						// Vector.removeElement each drop only the first equal entry, so a value
						// added twice stays once.
						if(value.compareTo("EMPTY_CELL_VALUE")!=0)
						{						
							Map<String, Object> adding = new HashMap<String, Object>();
							if(type == List.class)
							{
								Object list = _commonServiceController.getParam(param);					
								List<String> currentList = new ArrayList<String>();
								if(list!=null && list instanceof List<?>)
								{
										List<String> temp = (List<String>)list;
										currentList = temp ;
										currentList.remove(value);
								}						
								adding.put(param, currentList);
								
							}
							else if (type == Vector.class)
							{
								Object vector = _commonServiceController.getParam(param);
								
								Vector<File> currentVector = new Vector<File>();
								if(vector!=null && vector instanceof Vector<?>)
								{
										Vector<File> temp = (Vector<File>)vector;
										currentVector = temp;
										currentVector.removeElement(new File(value));
								}
								
									
										
								adding.put(param, currentVector);
									
							}						

							_commonServiceController.setParameters(adding);			
						}	
					}
				}					
				
				// When the last row goes, a placeholder with id "" is added, and the next add
				// removes it again. The same cell instance is added twice.
				rows.removeRow(row);
				
				if(rows.getRowCount()==0)
				{
					LyRow emptyRow = new LyRow();
					LyCell cell = new LyCell();					
					emptyRow.addCell(cell);
					emptyRow.addCell(cell);
					emptyRow.setId("");
					rows.addRow(emptyRow);
				}			
				
				// The table is refreshed and shown so that the removal appears.
				table.updateViewContent();
				table.setVisible(true);		
			}
		}
		
		
		

		
		if(component instanceof LyFormField )
		{	
			LyFormField attributeField = (LyFormField) component;
			LyFieldItem fieldItem = attributeField.getFieldItem();

			String fieldValue = fieldItem.getValue();	
						
			if (_isDebug)
			{
				System.out.println("getSource      = " + fieldId);
				System.out.println("paramName      = " + paramName);
				System.out.println("Internal Value = " + fieldValue);
			}
			
			String changedComponent = fieldValue;
			String currentComponentName =  _commonServiceController._currentServiceName;

			// A value that names another service switches the form. The parameters are cleared,
			// the builder rebuilds the form for that service, and the value itself is not stored.
			if (_commonServiceController._allServices.contains(changedComponent)  )
			{
				if(changedComponent.compareTo(currentComponentName) != 0 )
				{					
					if (_isDebug) System.out.println("----------------------- changing interface");
					
					_commonServiceController.clearParameters();
					_commonServicebuilder.removeOldParam( changedComponent); 
				
					return;
				}				
			}
			
			if (changedComponent !=null)
			{
				Map<String, Object> adding = new HashMap<String, Object>();
				// The field text is converted by the declared type of the parameter. Types that
				// are not handled leave adding empty.
				Class<?> type = _commonServiceController.getType(paramName);
		
				// String and String[] parameters both receive the raw text as one String.
				if(type == String.class  || type == String[].class )
				{
					String text = fieldValue;				
					adding.put(paramName, text);		
				}
				else if(type == Date.class )
				{			
					LyDate date = (LyDate)fieldItem;
					// The date is parsed with the field's own format. A parse failure is printed
					// and null is stored.
					SimpleDateFormat simple = new SimpleDateFormat(date.getFormat());
					Date outputDate =null;
					try
					{
						outputDate = simple.parse(date.getValue());
					} catch (ParseException e)
					{
						e.printStackTrace();
					}				
					
					adding.put(paramName, outputDate);
				}
				else if(type == File.class  || type == File[].class )
				{						
					// File and File[] parameters both receive a single File built from the text.
					File file = new File(fieldValue);
					adding.put(paramName, file);
				
				}
				else if(type == Boolean.class)
				{
					LyBoolean bool = (LyBoolean) fieldItem;
					boolean value;
					
					// Only the CHECKED status gives true.
					if( bool.getStatus().compareTo(LyBoolean.Status.CHECKED) == 0)
					{
						value=true;
					}
					else
					{
						value=false;
					}
					
					adding.put(paramName, value);
				}	
				else if(type == Long.class)
				{
					LyNumber number = (LyNumber) fieldItem;
					String value = number.getValue();
					// The fraction is truncated: "12.7" gives 12 and "-3.9" gives -3. An empty
					// text gives null, which clears the parameter. Other non-numeric text throws
					// NumberFormatException.
					if(value.contains(".")) 
					{
						value = value.split("\\.")[0];					
					}
					Long pLong = (value.length() == 0) ? null : Long.parseLong(value);
					
					
					
					adding.put(paramName, pLong);
				}

				// List and Vector parameters are maintained only by the "-ADD" and "-SUP" tools,
				// so editing their input field stores nothing.
				if(type != List.class  && type != Vector.class)
				{
					_commonServiceController.setParameters(adding);
				}
			
			}					
		}
	}
}
