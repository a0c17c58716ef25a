package leon.control;

import java.io.FileOutputStream;
import java.io.IOException;

import leon.app.LySession;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;

/**
 * Création d'un PDF sur le disque
 *
 */
public class LyPrintPdfController extends LySimplePrintController {
	public static final String __VERSION = "$Id: LyPrintPdfController.java 28663 2010-11-23 08:30:38Z user3 $";
	
	protected String _file = null;
	

	public LyPrintPdfController(LySession session, LyController parent,
	                         LyAction action, LyClassInfo classInfo,
	                         LyObjectList objects) {
		super(session, parent, action, objects);
	}

	/**
	 * Imprimer l'element
	 * 
	 */
	@Override
	public void run() {
		startRun();
		
		FileOutputStream fos = null;
		try {
			// Initialisation
			LyViewManager vm = getViewManager();
			// setFile must be called before run. The stream is opened before the print manager
			// exists.
			fos = new FileOutputStream(_file);
			_printManager = vm.getPdfPrintManager(this, fos);
			// This return skips endRun and freePrintJob.
			if (_printManager == null) {
				// abandon
				freePrinting();
				try {
					fos.close();
				}
				catch (IOException ioe) {
					getEnvironment().writeException(ioe);
				}
				return;
			}
			boolean over = false;
			
			// Impression
			if (_behavior!=null)
				over = _behavior.printBegin(this);
			
			if (!over)
				printEnd();
			
			if (!over && _behavior!=null)
				over = _behavior.printEnd(this);
		}
		catch (IOException e) {
			// The failure is shown through the parent controller, then the run still ends and the
			// job is freed.
			String message = getEnvironment().getMessage("LY_ER_OPEN_FILE", _file);
			getParent().showError(message);
		}

		endRun();
		
		freePrintJob();
		
		// The stream is flushed and closed only after freePrintJob has ended the print manager.
		try {
			if (fos != null) {
				fos.flush();
				fos.close();
			}
		}
		catch (IOException ioe) {
			getEnvironment().writeException(ioe);
		}
	
	}
	
	/**
	 * libere le travail d'impression
	 */
	protected void freePrintJob() {
		LySession session = getSession();
		// Libere le controlleur
		session.removeController(this);
		if (_printManager != null) {
			_printManager.end();
		}
	}
	
	
	/**
	 * Asks the PDF file first when none is set (setFile), then prints in it.
	 */
	@Override
	public void showView() {
		if (_file != null) {
			super.showView();
			return;
		}
		LySelectFileController controller = new LySelectFileController(getSession(), getParent(), getClassInfo());
		controller.addListener(this);
		controller.setMessage("LY_SELECT_PDF_FILE");
		controller.showView();
	}

	/**
	 * The file chosen: the objects are printed in it; no file: the print is abandoned.
	 */
	@Override
	public void selectFileDemand(LySelectFileController controller, LyDemand demand) {
		if (demand.getType() != 1)
			return;
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE) && controller.getSelectedPath() != null) {
			setFile(controller.getSelectedPath());
			super.showView();
		} else if (demand.getSource().equals(LyFormController.DEMAND_CANCEL)) {
			freePrinting();
		}
	}

	/**
	 * fixe le fichier destination
	 * 
	 * @param file fichier .pdf
	 */
	public void setFile(String file) {
		_file = file;
	}

	
	/**
	 * Reset page number indicator for each printed object
	 *
	 * Useful when printing a list of objects (like typical table printing)
	 * @return flag indicating if page number counting restarting
	 */
	@Override
	protected boolean resetPageNumberForObject() {
		// No for list printing
		return false;
	}
	
}
