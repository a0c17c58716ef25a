/*
 * Mobile view of a LyConstraint that keeps a reference to it but produces no output: both writers
 * print nothing and init does nothing.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyConstraint;
import leon.view.graphic.LyGraphicalConstraint;

public class LyMobileConstraint extends LyMobileObject implements LyGraphicalConstraint
{
   /* Attributes */
   LyConstraint _constraint;

   public LyMobileConstraint (LyConstraint constraint)
   {
      super(constraint);
      _constraint = constraint;
   }
   
   public void writeXml (PrintWriter pw) { }

	public void init()
	{

	}
   
	public void writeJson(PrintWriter pw, String sessionId) { }
}
