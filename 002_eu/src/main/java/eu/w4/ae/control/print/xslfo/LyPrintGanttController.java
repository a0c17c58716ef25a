package eu.w4.ae.control.print.xslfo;

import eu.w4.ae.control.LyGanttController;
import eu.w4.ae.tools.generator.doc.LyGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.control.builder.LyBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyString;
import leon.view.LyGantt;

/**
 * Impression du gantt du controleur parent en PDF : le gantt est ecrit en SVG, place
 * dans une page XSL-FO, puis converti et affiche.
 */
public class LyPrintGanttController extends LyAreaController implements Runnable
{
	public static final String	__VERSION = "$Id$";

	/** Dimensions of the SVG drawing, in the proportions of a landscape A4 page. */
	public static final int GANTT_WIDTH  = 1123;
	public static final int GANTT_HEIGHT = 794;

	protected LyGantt _gantt;

	public LyPrintGanttController (LySession session,
				       LyController parent,
				       LyAction action,
				       LyClassInfo classInfo,
				       LyObjectList objects)
	{
		super(session, parent, action, objects);
		_action = action;
		// the gantt printed is the one of the gantt controller issuing the action
		if (parent instanceof LyGanttController)
			_gantt = ((LyGanttController) parent).getGanttComponent();
	}

	public LyBuilder getDefaultBuilder ()
	{
		return null;
	}

	public LyViewController getViewController ()
	{
		return null;
	}

	public void showView ()
	{
		if (_action != null && "true".equals(_action.getParameter("_synchronous", true)))
			run();
		else
		{
			Thread t = new Thread(this, "BF AppEngine : printing gantt thread");
			t.start();
		}
	}

	/**
	 * Resolves a path of the application (an image of a line for instance) against the
	 * application directory; an absolute path is kept.
	 */
	public String getRelativePath (String path)
	{
		if (path == null || new File(path).isAbsolute())
			return path;
		String appDir = getEnvironment().getEnv("LY_APP_DIR");
		if (appDir == null)
			return path;
		return new File(appDir, path).getPath();
	}

	/**
	 * Writes the gantt as SVG, the XSL-FO page showing it, converts the page to PDF and
	 * shows the PDF.
	 */
	public void run ()
	{
		try
		{
			if (_gantt != null)
			{
				File svgFile = File.createTempFile("gantt", ".svg");
				File foFile = new File(svgFile.getAbsolutePath().replace(".svg", ".fo"));
				File pdfFile = new File(svgFile.getAbsolutePath().replace(".svg", ".pdf"));

				PrintStream ps = new PrintStream(new FileOutputStream(svgFile), false, LyString.DEFAULT_CHARSET);
				LyPrintGanttSvgWriter writer = new LyPrintGanttSvgWriter(this, _gantt);
				writer.generateSvg(ps, GANTT_WIDTH, GANTT_HEIGHT);
				ps.close();

				ps = new PrintStream(new FileOutputStream(foFile), false, LyString.DEFAULT_CHARSET);
				writeFo(ps, svgFile);
				ps.close();

				LyGenerator.convertFO(foFile, pdfFile, "application/pdf");
				getViewManager().showFile(getView(), pdfFile.getAbsolutePath());
			}
		}
		catch (IOException e)
		{
			getEnvironment().writeException(e);
		}
		catch (Exception e)
		{
			getEnvironment().writeException(e);
		}
		free();
	}

	/**
	 * One landscape A4 page holding the SVG drawing, scaled to the page.
	 */
	protected void writeFo (PrintStream ps,
				File svgFile)
	{
		ps.println("<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>");
		ps.println("<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'>");
		ps.println("<fo:layout-master-set>");
		ps.println("<fo:simple-page-master master-name='gantt' page-width='29.7cm' page-height='21cm' margin='1cm'>");
		ps.println("<fo:region-body/>");
		ps.println("</fo:simple-page-master>");
		ps.println("</fo:layout-master-set>");
		ps.println("<fo:page-sequence master-reference='gantt'>");
		ps.println("<fo:flow flow-name='xsl-region-body'>");
		ps.println("<fo:block>");
		ps.println("<fo:external-graphic src='url(" + svgFile.toURI() + ")'"
			   + " content-width='scale-to-fit' content-height='scale-to-fit' width='100%' height='100%' scaling='uniform'/>");
		ps.println("</fo:block>");
		ps.println("</fo:flow>");
		ps.println("</fo:page-sequence>");
		ps.println("</fo:root>");
	}

	public void free ()
	{
		free(_parent);
	}
}
