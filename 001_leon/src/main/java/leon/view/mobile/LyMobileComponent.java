/*
 * Contract for mobile views: write XML or JSON output, and refresh cached state through init.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyViewComponent;

public interface LyMobileComponent extends LyViewComponent
{
   public void writeXml(PrintWriter pw);
   public void writeJson(PrintWriter pw, String sessionId);
   public void init();
}
