/*
 * Shows a LyList model as an SWT LyTableCanvas, one single-cell row per list option, with the
 * option id as each row's key. The constructor must call initialize before setContent, because
 * initialize creates the canvas that setContent fills; initialize also registers this object as
 * the canvas's selection and action listener. Canvas events are re-sent through _actionTransmitter
 * as LyActionEvents whose value is the selected ids joined by the environment separator. On
 * selection, the model options' selected flags are first rebuilt from the canvas.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;
import eu.w4.ae.view.swt.widgets.LyTableCell;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalList;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetIdleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtList
    extends LySwtFieldItem
    implements LyGraphicalList, LySelectionListener, LyActionListener,
               LySetEnabledInterface, LySetEditableInterface,
               LyGetValueInterface, LySwtComponent, LySetIdleInterface
{
    public static final String __VERSION =
    "$Id: LySwtList.java 36510 2012-08-17 15:43:06Z jdoe $";


	/**
	 * Model whose option order matches canvas row order, since setContent adds option i as row i;
	 * selectOption depends on this.
	 */
	protected LyList _list;
	/**
	 * Created by initialize, so it is null until the constructor has called it.
	 */
	protected LyTableCanvas _listComp;


	public LySwtList(LyList list, Composite parent)
	{
		super(list, parent);
		
        _list = list;
        initialize(parent);
        setContent();
	}


    public void initialize(Composite parent)
    {
        boolean monoSelection = (_list.getSelectionMode()==LyList.SelectionMode.SINGLE);

        Color color = getColor("LY_TABLE_SELECT_COLOR");
          
        LyEnvironment environment = getEnvironment();
        boolean dragNDrop =
            environment.testResource("LY_DRAG_AND_DROP");


        int style = 0;
        // A border is added only when the parent draws none, so the two borders are not stacked.
        if (parent.getBorderWidth() == 0)
        {
            style |= SWT.BORDER;
        }

        _listComp = new LyTableCanvas(parent, style, dragNDrop);

        // GridData is set only under a GridLayout, the layout that reads it; the canvas then
        // fills, and grows into, spare space in both directions.
        if (parent.getLayout() instanceof GridLayout)
        {
            GridData gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.verticalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;
            _listComp.setLayoutData(gridData);
        }

        _listComp.setToolTipFont(getFont("LY_TOOL_TIP_FONT"));
        _listComp.setToolTipBackgroundColor(
            getColor("LY_TOOLTIP_COLOR"));

        // In single mode the style is reset to NONE first; the mark bits are then cleared from
        // whatever style results, and are turned back on only when an option with an image is
        // added.
        if (monoSelection)
        {
            _listComp.setStyle(LyTableCanvas.NONE);
        }
        style = _listComp.getTableStyle();
        style &= ~LyTableCanvas.MARKS;
        style &= ~LyTableCanvas.MARKS_BORDER;
        _listComp.setStyle(style);

        _listComp.setMinChars(20);
        _listComp.setDisplayRows(_list.getNRows());

        _listComp.setRowColors(parent.getDisplay().getSystemColor(
                                                  SWT.COLOR_WHITE),
                               parent.getDisplay().getSystemColor(
                                                  SWT.COLOR_WHITE));
        _listComp.setHeaderColor(parent.getDisplay().getSystemColor(
                                                 SWT.COLOR_WHITE));

        _listComp.setFont(getFont("LY_DEFAULT_FONT"));

        _listComp.setToolTipFont(
            getFont("LY_TOOL_TIP_FONT"));

        // The same flag is used by setContent, which calls refresh(false) before adding rows and
        // refresh(true) after, and by setIdle, which passes the negation of its idle status.
        _listComp.refresh(true);

        // Each color is applied only when its resource resolves to a non-null Color; otherwise the
        // canvas keeps its own.
        if (color != null)
        {
            _listComp.setSelectColor(color);
        }

        color =
            getColor("LY_INACTIVE_SELECT_COLOR");
        if (color != null)
        {
            _listComp.setInactiveSelectColor(color);
        }

        LySelectionTransmitter selectionTransmitter;
        // Assumes the canvas implements LyEventTransmitter; if a transmitter is null, this object
        // gets no events of that kind.
        selectionTransmitter = ((LyEventTransmitter)_listComp).getSelectionTransmitter();
        if (selectionTransmitter != null)
        {
            selectionTransmitter.addSelectionListener(this);
        }

        LyActionTransmitter actionTransmitter;
        actionTransmitter = ((LyEventTransmitter)_listComp).getActionTransmitter();
        if (actionTransmitter != null)
        {
            actionTransmitter.addActionListener(this);
        }
    }

    public void setContent()
    {
    	// Adds row i for option i, with the option id as the row key that getValue,
    	// removeListOption and selectListOption later use.
    	int n = _list.getListOptionCount();
    	_listComp.refresh(false);
    	for (int i=0; i<n; i++)
    	{
    		LyListOption listOption = _list.getListOption(i);

    		listOption.getInternalView();

    		String label = listOption.getLabel();

    		// Labels are shown translated, while ids stay untranslated.
    		label = translate(label);

            _listComp.addItem(
                         new LyTableCell[] {
                             new LyTableCell(label)
                         },
                         listOption.getId(), getImage(listOption.getImage()),
                         null,
                         null, i);
    		
    		// Rows follow the model's selected flags at load time.
    		if (listOption.isSelected()==true){
    			_listComp.selectItem(i, true);	
    		}
    		// One option with an image turns marks on for the whole table, and nothing here turns
    		// them off again.
    		if (listOption.getImage()!=null){
    			int style = _listComp.getTableStyle();  
       			style |= LyTableCanvas.MARKS;
       			style |= LyTableCanvas.MARKS_BORDER;
       			_listComp.setStyle(style);
    		}
    	}
		_listComp.refresh(true);
    }
    
    /**
     * Unlike setContent, this does not wrap the insert in refresh calls; pos should equal the
     * option's model index so that selectOption's index-based row selection stays aligned.
     */
    public void addListOption(LyListOption item, int pos)
    {
    	String label = item.getLabel();

    	label = translate(label);
            _listComp.addItem(
                         new LyTableCell[] {
                             new LyTableCell(label)
                         },
                         item.getId(), getImage(item.getImage()), null,
                        null, pos);
    	item.getInternalView();
    	if (item.getImage()!=null){
    		int style = _listComp.getTableStyle();  
   			style |= LyTableCanvas.MARKS;
   			style |= LyTableCanvas.MARKS_BORDER;
   			_listComp.setStyle(style);
   		}
    	if (item.isSelected()==true){
    			_listComp.selectItem(pos, true);
    		}
    }

    public void removeListOption(LyListOption listOption)
    {
        // The row is found by id; an unknown id gives a negative index and nothing is removed.
        int index = _listComp.getIndex(listOption.getId());
        if (index >= 0)
        {
        	_listComp.removeItem(index);
        }
    }

    
    //////////////////////////////////////////////
    // TODO verify why we need to know the item
    // which is selected whereas we could just
    // change our model to let the selected items
    // be remembered.
    public void selectionPerformed(LySelectionEvent selectionEvent)
    {
        // getValue reads the canvas rather than the model, so reading it before the model update
        // gives the same value; this event has a null field id and a fixed type, unlike
        // actionPerformed.
        LyActionEvent event = null;
        String val = getValue();
		updateListOptionSelection();

        event = new LyActionEvent(this, null, val, 2);

        _actionTransmitter.processActionEvent(event);
       
    }
    /////////////////////////////////////////////////
    
    public void actionPerformed(LyActionEvent actionEvent)
    {
    	// Events of type 201 are dropped; any other type is re-sent with this list as the source
    	// and the parent form field id, and it keeps its type.
    	if (actionEvent.getType()==201) return;
        LyActionEvent event = null;
        String val = getValue();

        event = new LyActionEvent(this, _list.getParentFormFieldId(), val, actionEvent.getType());

        _actionTransmitter.processActionEvent(event);
    }

    
	public void setEnabled(boolean status)
	{
		//TODO the status is not yet modified for the list
	}

	public void setEditable(boolean status)
	{
		//TODO no information is taken for the editable
	}

    public String getValue()
    {
        // Ids come in canvas selection order; for example, selected ids P and K give P, then SEP,
        // then K, while no selection gives null rather than an empty string.
        Vector<String> selection = _listComp.getSelectedIds();

        int n = selection.size();
        // value = 'POINT' + SEP + 'REPERE' + SEP + 'KM'
        StringBuffer sb = new StringBuffer();

        char sep = getEnvironment().getString().SEP;

        for (int i=0; i<n; i++)
        {
            // The separator goes only between ids, never before the first one.
            if (sb.length()>0) sb.append(sep);
            sb.append(selection.elementAt(i).toString());
        }
        if (sb.length()==0) return null;
        return sb.toString();
    }

	public void setValue(String value) {

		// Only the model options' flags are changed here; ids must match option ids exactly, and
		// unknown ids are ignored.
		if (value != null) 
		{
			char sep = getEnvironment().getString().SEP;

			String[] selected = LyString.stringToList(value, sep);
			Vector<String> selList = new Vector<String>(selected.length);

			for (int i = 0; i < selected.length; i++) 
			{
				selList.addElement(selected[i]);
			}
			int n = _list.getListOptionCount();

			for (int i = 0; i < n; i++) 
			{
				LyListOption option = _list.getListOption(i);

				// Vector.contains compares with equals, so a duplicated id in the value has no
				// further effect.
				boolean status = selList.contains(option.getId());
				option.setSelected(status);
			}
		}
		else
		{
			int n = _list.getListOptionCount();

			for (int i = 0; i < n; i++) 
			{
				LyListOption option = _list.getListOption(i);

				option.setSelected(false);
			}
			
		}
	}

	public Widget getWidget()
	{
		return _listComp;
	}

	/** this is a little hack. since the internal swt list is not regarded as a
	  * LyGraphicalObject, the same action options cannot be made internally.
	  * Hence the update is made by calling this method on selection.
	  */
    protected void updateListOptionSelection()
    {
        // Every flag is cleared first, so rows deselected in the canvas end up false before the
        // still-selected ids are set again.
        Object[] selection = getSelectedObjects(_listComp);

        int n = _list.getListOptionCount();
        for (int i=0; i<n; i++)
        {
            LyListOption listOption = _list.getListOption(i);
            listOption.setSelected(false);
        }

        selectListOption(selection);
    }

    /////////////////////////////////////////////////////////
    // Methods to select elements limited to the list.
    /////////////////////////////////////////////////////////
    public void selectListOption(Object[] selectedOptions)
    {
        int n = _list.getListOptionCount();
        // Each selected id is checked against every option, so the cost is selected count times
        // option count, and every option that shares an id is marked.
        int ns = selectedOptions.length;
        for (int i=0; i<ns; i++)
        {
            String listOptionId = selectedOptions[i].toString();
            for (int j=0; j<n; j++)
            {
                LyListOption listOption = _list.getListOption(j);
                if (listOptionId.equals(listOption.getId()))
                {
                    listOption.setSelected(true);
                }
            }
        }
    }

    public Object[] getSelectedObjects(Widget listComponent)
    {
        // Any widget other than a LyTableCanvas fails the cast with a ClassCastException.
        return ((LyTableCanvas)listComponent).getSelectedIds().toArray();
    }

    protected void setBackground(Color color) {}

    public void setIdle(boolean status) {
    	// Idle calls refresh(false) and active calls refresh(true).
    	_listComp.refresh(!status);
    }

    protected void selectOption(LyListOption listOption, boolean selected)
    {
        int n = _list.getListOptionCount();
        for (int i=0; i<n; i++)
        {
            // Options are matched by identity, not by id, and row i is used, which relies on rows
            // being in model order.
            if (_list.getListOption(i) == listOption)
            {
            	_listComp.selectItem(i, selected);
            }
        }
    }
}
