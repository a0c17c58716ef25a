package leon.view.mobile;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import leon.view.LyArea;
import leon.view.LyDialog;
import leon.view.graphic.LyGraphicalDialog;
import leon.view.web.LyWebPageWriter;

/**
 * Mobile view of a dialog. Output is delegated to its area, whose internal view must be a
 * LyMobileArea; the dialog adds only the JSON braces.
 */
public class LyMobileDialog
   extends LyWebPageWriter
   implements LyGraphicalDialog
{
   /* Attributes */
   protected LyDialog _dialog;
   protected LyDialog _template;
   protected String _label;
   protected String _controller;
   protected String _parentId;
   protected int _width, _height;
   protected boolean _resizable;
   protected int _minWidth;
   protected int _minHeight;
   protected int _x, _y;
   protected boolean _modal;
   protected boolean _decorated;
   protected String _target;
   protected Hashtable<String,String> _datas;
	protected LyArea _area;

   /*------------------------------------*
    |                                    |
    | C O N S T R U C T O R S            |
    |                                    |
    *------------------------------------*/

   /** Default constructor. */
   public LyMobileDialog(LyDialog dialog)
   {
		// _dialog must be assigned before this.init(), which reads every property from it.
		super(dialog); // LyWebPageWriter constructor
      _dialog = dialog;
      super.init(); // LyWebPageWriter method
		this.init();
   }

   /**
    *------------------------------------*
    *                                    *
    *  S E R I A L I S A T I O N         *
    *                                    *
    *------------------------------------*
    */
   public void writeXml(PrintWriter pw)
   {
		/* Update the instance variable. */
		this.init();

		/* The area serializes the children. */
      if (_area != null)
         ((LyMobileArea) _area.getInternalView()).writeXml(pw);

	
	}

		/**
		 * Writes nothing for this view.
		 */
		public void writeHtml(LyWebPageWriter pw)
		{
		}
		
   /**
    *------------------------------------*
    *                                    *
    *  J S O N       S E R I A L I S A T I O N *
    *                                    *
    *------------------------------------*
    */ 
	public void writeJson(PrintWriter pw, String sessionId)
   {
		/* Update the instance variable. */
		this.init();

   	// With no area, the result is the dialog's empty array.
   	pw.println("{\"DIALOG\": ["); // Context start

		// Dialog will be stored under context.
   	if (_area != null)
      	((LyMobileArea) _area.getInternalView()).writeJson(pw, sessionId);
			
		pw.println("]}"); // Context end
	}

   /**
    *------------------------------------*
    *                                    *
    *   P E R S I S T A N C E            *
    *                                    *
    *------------------------------------*
    */
   public void init() 
   {
		// _id is inherited. Every property is re-read from the dialog on each write.
		_id  = _dialog.getId();
      _template = _dialog.getTemplate();
      _label = _dialog.getLabel();
      _controller = _dialog.getController();
      _parentId = _dialog.getParentId();
      _width = _dialog.getWidth();
      _height = _dialog.getHeight();
      _resizable = _dialog.isResizable();
      _minWidth = _dialog.getMinWidth();
      _minHeight = _dialog.getMinHeight();
      _x = _dialog.getX();
      _y = _dialog.getY();
      _modal = _dialog.isModal();
      _decorated = _dialog.isDecorated();
      _target = _dialog.getTarget();
      _datas = _dialog.getDatas();
      _area = _dialog.getArea();
	}

   /*------------------------------------*
    |                                    |
    | L Y V I E W   I N T E R F A C E    |
    |                                    |
    *------------------------------------*/
   public String getRedirect(String frame) { return null; }

   /*------------------------------------*
    |                                    |
    | EDITING METHODS (SETTER)           |
    |                                    |
    *------------------------------------*/
   public void setArea(LyArea area) { }
   /**
    * These setters do nothing. The next init re-reads the label and area from the dialog model.
    */
   public void setLabel(String label) { }

   /*------------------------------------*
    |                                    |
    | A C C E S S O R S                  |
    |                                    |
    *------------------------------------*/
	public Vector<LyWebPageWriter> getPageWriters() { return null; }
}
