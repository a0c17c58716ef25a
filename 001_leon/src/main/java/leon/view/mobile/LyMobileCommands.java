package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalCommands;

/**
 * Mobile view of a command bar. Commands are written in order, and null entries and separator ids
 * become separator elements.
 */
public class LyMobileCommands
   extends LyMobileObject
   implements LyGraphicalCommands
{
   /* Attributes */
   protected LyCommands _commands;
   protected String _id;
   protected LyCommands _template;
   protected LyAreaBase.Border _border;
   protected String _font, _color, _fontColor;
   protected Hashtable<String,String> _datas;
	protected LyCommands.Align _align;
   protected ArrayList<LyCommand> _commandes;

   /*------------------------------------*
    |                                    |
    | C O N S T R U C T O R S            |
    |                                    |
    *------------------------------------*/
   /** Default constructor. */
   public LyMobileCommands(LyCommands commands)
   {
      super(commands);
      _commands = commands;

      /* Commands container, refilled by init(). */
      _commandes = new ArrayList<LyCommand>();
   }

   /**
    *------------------------------------*
    *                                    *
    *   S E R I A L I S A T I O N        *
    *                                    *
    *------------------------------------*
    */
   @Override
   public void writeXml(PrintWriter pw)
   {
      /* Update the instance variable. */
      this.init();

      // An empty command list writes nothing.
      int n = (_commandes == null) ? 0 : _commandes.size();
      for (int i = 0; i < n; i++)
      {
         LyComponent command = _commandes.get(i);
         // A null entry counts as a separator. Any other command's internal view must be a
         // LyMobileCommand, or the cast fails.
         if (command == null || command.getId() == SEP_ID)
            pw.println("<SEP/>");
         else
            ((LyMobileCommand) command.getInternalView()).writeXml(pw);
      }
   }

	public void writeJson(PrintWriter pw, String sessionId)
	{
		// Starting with true means the first item written gets no leading separator.
		this.writeJson(pw, true, sessionId);
	}

	public void writeJson(PrintWriter pw, boolean isElementStart, String sessionId)
	{
		// Tracks whether anything has been written yet. Only the first real command uses the
		// two-argument writer.
		boolean isFirstElement = isElementStart;
		
		/* Update the instance variable. */
		this.init();

		// Horizontal and Vertical commands framework contains a set of 
		// commands.
		//
		int n = (_commandes == null) ? 0 : _commandes.size();
		for (int i = 0; i < n; i++)
		{
			LyComponent command = _commandes.get(i);
			if (command == null || command.getId() == SEP_ID)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw); // Sub-object separator 
				pw.println("{\"SEP\":[]}");
			}
			else if (isFirstElement)
			{
				((LyMobileCommand) command.getInternalView()).writeJson(pw, sessionId);
				// The apply command writes nothing, so the next command is still the first written.
				isFirstElement = "LY_APPLY".equals(_commandes.get(i).getLabel());
			}
			else 
			{
				((LyMobileCommand) command.getInternalView()).writeJson(pw, true, sessionId);
			}
		}		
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
      // Called before every write, so output always reflects the current command model.
      _id  = _commands.getId();
      _template = _commands.getTemplate();

      _border = _commands.getBorder();

      _font = _commands.getFont();
      _color = _commands.getColor();

      _fontColor = _commands.getFontColor();

      _datas = _commands.getDatas();

		_align = _commands.getAlign();

		/* Update the command container. */
      _commandes.clear();
      // The list is cleared and rebuilt on each call, so removed commands do not linger between
      // writes.
      for (int j=0; j < _commands.getCommandCount(); j++)
      {
         LyCommand srcCommand = _commands.getCommand(j);
         _commandes.add(srcCommand);
      }
   }
}
