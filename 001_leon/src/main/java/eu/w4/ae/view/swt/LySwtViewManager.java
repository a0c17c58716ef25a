package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.Sleak;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyGuiClientInterface;
import leon.misc.LyImages;
import leon.misc.LyResources;
import leon.view.LyArea;
import leon.view.LyCanvas;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.LyViewNodeFactory;
import leon.view.beaninterface.LyFieldBeanDatasInterface;
import leon.view.beaninterface.LyFieldBeanInterface;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyDemandTransmitter;
import leon.view.event.LyMessageWindowRegister;
import leon.view.print.LyPrintDataInterface;
import leon.view.print.LyPrintManager;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyMessageWindowInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * This class is used to build, run and close the swt graphical user
 * interface.
 */
public class LySwtViewManager extends LyViewManager
implements SelectionListener, LyActionListener
{
//------------------------------------------------------------------------------------------
// Constantes statiques
//------------------------------------------------------------------------------------------
    /** Identification de version
    */
    public static final String __VERSION = "$Id: LySwtViewManager.java 41416 2012-10-31 09:34:36Z devuser $";

    /**
     * Delai de creation du thread "Waiting" en millisecondes
     */
    public static long START_WAITING_DELAY = 0;

    /**
     * Indique que les tailles de fontes sont exprimees en pixels.
     */
    public static boolean SWT_FONTS_IN_PIXELS = true;

    /**
     * Indique que l'on est en mode Swt Xp et en-dehors des PocketPC...
     */
    public static boolean SWT_XP_STYLE = false;
//------------------------------------------------------------------------------------------
// Proprietes d'instance
//------------------------------------------------------------------------------------------
    /**
     * Panneau d'accueil affiche pendant le chargement.
     */
    protected static LySwtSplashScreen _splashScreen = null;

//------------------------------------------------------------------------------------------
// Objets internes
//------------------------------------------------------------------------------------------
    /**
     * Boucle d'evenements SWT pour les plates-formes ordinaires.
     */
    protected static _LySwtViewManagerEventLoop _eventLoop = null;

    /**
     * Thread servant a tenir l'indication de Waiting.
     */
    protected _LyWaitingThread _currentWaitingThread = null;

    /**
     * Verrou de modification de l'indication 'Waiting'
     */
    protected Object _waitingThreadLock = new Object();

    /** Dictionnaire des couleurs disponibles */
    protected HashMap<LyColor,Color> _colors;

    /** Dictionnaire des fontes disponibles */
    protected HashMap<LyFont,Font> _fonts;

    /** Couleur d'arriere-plan des images d'alerte */
    protected Color _bgColor;

    /**
     * Window used by showComments to display a comment, created on first use.
     */
    Shell _shell;

    Label _text;

    /**
     * Time of the last comment display in milliseconds, used to delay hiding.
     */
    long _displayTime;
//------------------------------------------------------------------------------------------
// Constructeurs
//------------------------------------------------------------------------------------------
/**
 * Crée une instance de la classe.
 */
public LySwtViewManager ( LyEnvironment environment )
{
    super(environment);

    // These resources hold the class mappings and MESSAGE_WINDOW entry used when building views
    // and message windows.
    _beans = new LyResources(environment,"views_swt");
}
//------------------------------------------------------------------------------------------
/**
 * Libere les données utilisees par l'objet pour que
 * celui-ci puisse etre gere par le ramasse-miettes
 */
public void free ( )
{
    // Fonts and colours are native SWT resources, so each cached one must be disposed explicitly.
    super.free();
    if(_fonts!=null)
    {
        Collection<Font> col = _fonts.values();
        Iterator<Font> it = col.iterator();
        Font f;
        while(it.hasNext())
        {
            f= it.next();
            f.dispose();
        }
        _fonts=null;
    }
    if(_colors!=null)
    {
        Collection<Color> col = _colors.values();
        Iterator<Color> it = col.iterator();
        Color c;
        while(it.hasNext())
        {
            c=it.next();
            c.dispose();
        }
        _colors=null;
    }

    // The comment window is disposed and its state reset, so a later comment builds a new window.
    if(_shell!=null)
    {
        Font commentFont = _text!=null && !_text.isDisposed() ? _text.getFont() : null;
        _shell.dispose();
        if(commentFont!=null)
            commentFont.dispose();
        _shell = null;
        _text = null;
        _displayTime = 0;
    }
}
//------------------------------------------------------------------------------------------
// Méthodes publiques
//------------------------------------------------------------------------------------------
/**
 * This method is invoked by the environment at startup. It
 * is used to prepare user interface displays. Please note
 * that the creation of the splash screen may take a while
 * for instance but it must return very fast. The AppEngine
 * will then perform some initializations and then call the
 * startGui method to load the definition files.
 */
public synchronized void prepareGui ( )
{
    // if on POCKETPC platform
    if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_MACOS))
    {
        Display.setAppName(_environment.translate("LY_APPLICATION"));

        // On PocketPC the splash screen is built in the calling thread. On other platforms it is
        // built in the event loop thread.
        _splashScreen = new LySwtSplashScreen(_environment);
    }
    else
    {
        // We must run the Swt event loop but only if it is not
        // the case (a loop stopped by exit, or ended, is replaced).
    	if(_eventLoop==null || !_eventLoop._run || !_eventLoop.isAlive())
    	{
        	LyEnvironment environment = getEnvironment();
        	if(environment!=null && !environment.testEnv("LY_SILENT_GUI") )
        	{
            	// A stopped loop's thread disposes its display as it ends, and GTK makes no second display
            	// while one is there: that end is awaited (a minute at most, for a loop still in a message
            	// window's own loop).
            	if(_eventLoop!=null && _eventLoop!=Thread.currentThread())
            	{
            	    try
            	    {
            	        _eventLoop.join(60000);
            	    }
            	    catch(InterruptedException e)
            	    {
            	        Thread.currentThread().interrupt();
            	    }
            	}
            	_LySwtViewManagerEventLoop eventLoop = new _LySwtViewManagerEventLoop();
            	eventLoop.start();
            	// The event-loop thread must own the Display before startGui uses it.
            	while(eventLoop._display==null && eventLoop.isAlive())
            	    Thread.yield();
            	_eventLoop = eventLoop;
        	}
    	}
    }
}
//------------------------------------------------------------------------------------------
/**
 * Thread servant a interroger le display pour l'evenementiel pose.
 */
class _LySwtViewManagerEventLoop extends Thread
{
    volatile boolean _run = true;
    volatile Display _display = null;
    _LySwtViewManagerEventLoop()
    {
        super("BF AppEngine : SWT Event Loop");
    }
    //--------------------------------------------------------------------------------------
    public void stopLoop()
    {
        // An empty runnable makes a sleeping display return, so the loop sees the cleared flag and disposes
        // the display. A wake alone is lost when it comes while the loop reads its events just before it sleeps
        // (the display then slept until the next event, and the loop's end was awaited in vain).
        _run = false;
        if(_display!=null)
            _display.asyncExec(new Runnable() { public void run() {} });
    }
    //--------------------------------------------------------------------------------------
    /**
     * implementation du thread.
     */
    public void run()
    {
        // Construction du display ici, et construction du splash-screen ici aussi
        if(LySwtViewManager.this._environment.isDebugLevel(10))
        {
            DeviceData data = new DeviceData();
            data.tracking = true;
            _display = new Display(data);
            Sleak sleak = new Sleak();
            sleak.open();
        }
        else
            // A display of this thread's own: the default one may be a display that another thread made, which this
            // loop could not read (each readAndDispatch refused, a syncExec on it waiting for ever). If one is still
            // there, GTK makes no second one: this thread ends on that error and startGui fails.
            _display = new Display();

        if(!LyEnvironment.isOperatingSystem(LyEnvironment.OS_MACOS))
            _splashScreen = new LySwtSplashScreen(LySwtViewManager.this._environment);

        // Exceptions thrown by event handlers are printed and the loop goes on, so a single
        // failing handler does not stop the user interface.
        while (_run)
        {
            try
            {
                if(!_display.readAndDispatch())
                    _display.sleep();

            }
            catch(RuntimeException e)
            {
                e.printStackTrace();
            }
        }
        _display.dispose();
        _display = null;
    }
}
//------------------------------------------------------------------------------------------
/**
 * Cette méthode est appelée immédiatement après le précedent,
 * le lancement des différents threads provoque maintenant le
 * chargement proprement dit de la vue.
 */
@Override
public void startGui( LyGuiClientInterface client )
{
    // Avec SWT, on demarre le chargement des definitions d'un client GUI
    // comme s'il etait dans le thread graphique.
    Display display = getDisplay();
    // syncExec blocks until the clients are loaded in the user interface thread. The splash screen
    // is freed only after that.
    display.syncExec(new _LySwtViewManagerClientStart(client));

    // Sur PocketPC, la boucle d'evenements tourne dans le thread graphique,
    // apres la fin du chargement des clients GUI
    if(LyEnvironment.isOperatingSystem(LyEnvironment.OS_MACOS))
        display.syncExec(new _LySwtViewManagerEventLoop());
}
//------------------------------------------------------------------------------------------
/**
 * Implementation du lancement d'un client GUI.
 */
class _LySwtViewManagerClientStart implements Runnable
{
    LyGuiClientInterface _client;

    _LySwtViewManagerClientStart(LyGuiClientInterface client)
    {
        _client = client;
    }
    //--------------------------------------------------------------------------------------
    /**
     * Chargement du client et liberation du panneau d'accueil.
     */
    public void run()
    {
        // Demarrage effectif du client GUI
        LySwtViewManager.super.startGui(_client);

        // Liberation du panneau d'accueil, une fois le client
        // charge
        if(_splashScreen!=null)
        {
            _splashScreen.free();
            _splashScreen = null;
        }
    }
}
//------------------------------------------------------------------------------------------
/**
 * Cette méthode est appelée lors d'une demande de
 * deconnexion du service d'accès à l'interface graphique.
 */
@Override
public void stopGui( LyGuiClientInterface client )
{
    // Demarrage effectif de la deconnexion du client GUI
    Display display = getDisplay();
    display.syncExec(new _LySwtViewManagerClientStop(client));
}
//------------------------------------------------------------------------------------------
/**
 * Implementation de la deconnexion d'un client GUI.
 */
class _LySwtViewManagerClientStop implements Runnable
{
    LyGuiClientInterface _client;

    _LySwtViewManagerClientStop(LyGuiClientInterface client)
    {
        _client = client;
    }
    //--------------------------------------------------------------------------------------
    /**
     * Deconnexion du client.
     */
    public void run()
    {
        // Demarrage effectif de la deconnexion du client GUI
        LySwtViewManager.super.stopGui(_client);
    }
}
//------------------------------------------------------------------------------------------
/**
 *  Cette methode permet d'executer le "Runnable" fourni
 *  dans le thread graphique.
 */
public void execGui( Runnable runnable, boolean synchronous )
{
    Display display = getDisplay();
    // Synchronous execution blocks the caller until the runnable has run in the user interface
    // thread.
    if(synchronous)
        display.syncExec(runnable);
    else
        display.asyncExec(runnable);
}
//------------------------------------------------------------------------------------------
/**
 * The display of the user interface, for a call from any thread: the one that the event loop's
 * thread made and reads, or with no loop (PocketPC, LY_SILENT_GUI) the default one. Display.getDefault
 * called in another thread once the loop's display is disposed (the end of a generation after its
 * studio closed) would make there a display that no loop reads: a syncExec on it would wait for
 * ever, and the next loop would take it.
 */
protected static Display getDisplay()
{
    _LySwtViewManagerEventLoop eventLoop = _eventLoop;
    if(eventLoop==null)
        return Display.getDefault();
    Display display = eventLoop._display;
    if(display==null)
        throw new IllegalStateException("BF AppEngine : the SWT event loop has no display");
    return display;
}
//------------------------------------------------------------------------------------------
/**
 * Enregistre les fonctionnalites de l'implementation.
 */
    protected void setProperties ( )
    {
        // The base features are registered first, and these are added to them.
        super.setProperties();
        
        setProperty("MENU");
        setProperty("NOTIFY_SELECT");
        setProperty("DOUBLE_CLICK");
        setProperty("LOCAL_FILE");
        setProperty("MULTI_FRAME_FORM");
        setProperty("MULTI_WINDOW");
        setProperty("ALLOW_FIX_COLUMN");
        setProperty("UNDO_REDO");
        setProperty("ADVANCED_GANTT_FEATURES");
        setProperty("NOTFORMOBILE");
        setProperty("MANAGE_IMAGE_FILE_SELECTOR");
    }
//------------------------------------------------------------------------------------------
/**
 * Efface les ressources temporaires. Aucune ressource n'est a effacer
 * pour cette implementation.
 */
    @Override
    public void clearTemporaryResources ( )
    {
    }
//------------------------------------------------------------------------------------------
@Override
public String getTemporaryLocation ( )
{
    return getTemporaryDir();
}
//------------------------------------------------------------------------------------------
@Override
public String getDownloadAction ( )
{
    return null;
}
//------------------------------------------------------------------------------------------
/**
 * Cette méthode est utilisée pour notifier le mode d'attente.
 * Une demande TRUE (Attendre ...) entrainera donc le passage
 * de l'ensemble des composants liés à la vue en mode Waiting.
 */
@Override
public void setWaiting (boolean status)
{
    // Nested requests are counted so that only the first TRUE and the matching last FALSE reach
    // the views. For example, TRUE, TRUE, FALSE, FALSE moves the counter 1, 2, 1, 0, so only the
    // first and last calls go further. A FALSE with the counter at zero is ignored, so the counter
    // never goes negative.
    if(status)
    {
        // Pour une demande d'attente, on se contente de  voir si ca n'est pas la
        // premiere demande et transmettre...
        // Ensuite, c'est le dernier pour confirmer la fin d'attente...
        _waitingCounter++;
        if(_waitingCounter>1) return;
    }
    else
    {
        if(_waitingCounter==0) return;
        _waitingCounter--;
        if(_waitingCounter>0) return;
    }
    
    // The counter is already updated at this point. Outside the SWT event loop thread the method
    // stops here and changes nothing in the views.
    if(repostGuiEvents())
        return;

    // A delay of 0 applies the state at once. A negative delay turns the indication off entirely
    // while still keeping the counter. A positive delay hands the work to a thread that shows the
    // indication only if the wait lasts longer than the delay.
    if(START_WAITING_DELAY==0) 
        completeSetWaiting(status);
    else if(START_WAITING_DELAY<0)
        return;
    else
    {
        // Uniquement sur GUI thread
        synchronized(_waitingThreadLock)
        {
            if(status)
            {
                if(_currentWaitingThread==null)
                {
                    _currentWaitingThread = new _LyWaitingThread(this);
                    _currentWaitingThread.start();
                }
            }
            else 
            {
                if(_currentWaitingThread!=null)
                {
                    _currentWaitingThread.endWait();
                    _currentWaitingThread = null;
                }
            }
        }
    }
}
//------------------------------------------------------------------------------
protected void completeSetWaiting( boolean status)
{
    // Views are switched while holding the view list lock, so the count and the indices stay
    // consistent during the loop.
    if(_viewList==null) return;
    synchronized(_viewList)
    {
        int n = getViewCount(); 
        for(int i=0; i<n; i++)
        {
            LyView view = getView(i);
            view.setWaiting(status);
        }
    }

}
//------------------------------------------------------------------------------------------
/**
 * Move string to clipboard.
 */
@Override
public void copyToClipboard (String text)
{
    Display display = Display.getDefault();
    // The native clipboard handle is released right after the text is set.
    Clipboard cb = new Clipboard(display);
    TextTransfer textTransfer = TextTransfer.getInstance();
    cb.setContents(new Object[]{text},new Transfer[]{textTransfer});
    cb.dispose();
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to display a message window. The message
 * contains only a validation button.
 */
@Override
public void showWarning (LyComponent source, String message )
{
    execGui(new _LyShowMessage(source, "LY_WARNING_TITLE","LY_WARNING_ICON",message),true);
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to display a message window. The message
 * contains only a validation button.
 */
@Override
public void showError (LyComponent source, String message )
{
    execGui(new _LyShowMessage(source, "LY_ERROR_TITLE","LY_ERROR_ICON",message),true);
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to display a question window. The message
 * contains two buttons : yes and no. The method returns true
 * if the user clicked on the yes button.
 */
public boolean askQuestion ( LyComponent source, String message )
{
    BitSet bs = new BitSet();
    bs.set(2);
    bs.set(5);
    // A result of 2, one of the two commands set above, is the only answer that counts as true.
    if(showMessage(source,"LY_QUESTION_TITLE","LY_QUESTION_ICON",message,bs,true,null)==2)
        return true;
    return false;
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to display a question window. The message
 * contains two buttons : yes and no. The answer is transmitted
 * to the given client.
 **/
@Override
public void askQuestion(LyComponent source, String message, LyQuestionAnswerInterface client, Object clientData)
{
    BitSet bs = new BitSet();
    bs.set(2);
    bs.set(5);
    LyViewManager._LyMessageAnswerInfo info = new LyViewManager._LyMessageAnswerInfo(client,clientData);
    showMessage(source,"LY_QUESTION_TITLE","LY_QUESTION_ICON",message,bs,true,info);
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to display a message window with commands. 
 * The method messageActionPerformed is called by the viewManager
 * when the button of the message, which ID is returned by the command 
 * client, is pressed.
 */
@Override
public void showMessage (LyComponent source, String title, String icon, String message, BitSet commands, LyMessageAnswerInterface client, Object clientData ) 
{
    LyViewManager._LyMessageAnswerInfo info = new LyViewManager._LyMessageAnswerInfo(client,clientData);
    showMessage(source,title,icon,message,commands,true,info);
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to display a message window with commands. 
 * The method returns the ID of the pressed button.
 */
public int showMessage (LyComponent source, String title, String icon, String message, BitSet commands) 
{
    return showMessage(source,title,icon,message,commands,true,null);
}
//------------------------------------------------------------------------------------------
/**
 * Cette méthode est utilisé pour afficher un fichier html
 * stocké selon son chemin.
 */
@Override
public void showFile (LyComponent source, String location)
{
    showLocation(source,location,true);
}
//------------------------------------------------------------------------------------------
/**
 * Cette méthode est utilisé pour afficher un fichier html
 * stocké selon son chemin.
 */
@Override
public void showLocation (LyComponent source, String location, boolean newWindow)
{
    showLocation(source,location,newWindow,null);
}
//------------------------------------------------------------------------------------------
/**
 * Cette méthode est utilisé pour afficher un fichier html
 * stocké selon son chemin.
 */
@Override
public void showLocation (LyComponent source, String location, boolean newWindow, Hashtable<Short,String> parameters)
{
    String FILE_REF = "file://";
    if(location.startsWith(FILE_REF))
        location = (location.substring(FILE_REF.length()));

    location = _environment.getString().expand(location);
    boolean launched = Program.launch(location);
    if (launched) return;

    // Lancement par la Commande du LY_EXTERNAL_VIEWER
    String externalViewer = _environment.getFile("LY_EXTERNAL_VIEWER");
    // If the system cannot open the location and no external viewer is set (the files bundle
    // gives an unknown key back), the location is shown in a warning window.
    if(externalViewer==null || externalViewer.equals("LY_EXTERNAL_VIEWER"))
    {
        showMessage( source, "LY_WARNING_TITLE", "LY_WARNING_ICON", location, null, true, null);
    }
    else
    {
        // The location is quoted so the command still works when the path contains spaces.
        String script = externalViewer + " \"" + location + "\"";
        _environment.executeCommand(script,false);
    }
}
//------------------------------------------------------------------------------------------
/**
 * Cette méthode est utilisé pour afficher un fichier PDF.
 * une variable d'environnement indique quelle est la commande
 * d'affichage du PDF
 */
@Override
public void showPDFPreview( LyComponent source, String location )
{
    String pdfViewer = _environment.getFile("LY_PDF_VIEWER");

    location = _environment.getString().expand(location);
    boolean launched = Program.launch(location);
    if (launched) return;

    // Lancement par la Commande du LY_PDF_VIEWER
    if (pdfViewer == null || pdfViewer.trim().length() == 0)
        showMessage( source, "LY_WARNING_TITLE", "LY_WARNING_ICON", location, null, true, null);
    else
    {
        String script = pdfViewer + " \"" + location + "\"";
        _environment.executeCommand(script,false);
    }
}
//------------------------------------------------------------------------------------------
/**
 * Recherche la shell parente
 */
public Shell seekParentShell ( LyComponent parent )
{
    // Only the root component (no parent) has its view built on demand. Others are only read, so
    // the search does not create views. The search ends with null once the top of the tree is
    // passed.
    if(parent==null) return null;
    Object internalObj = parent.getInternalView(false);
    if(internalObj==null && parent.getParent()==null)
        internalObj = parent.getInternalView();
    if(internalObj instanceof LySwtComponent)
    {
        LySwtComponent internal = (LySwtComponent)internalObj;
        Widget widget = internal.getWidget();
        if(widget instanceof Shell)
            return (Shell)widget;
    }
    return seekParentShell(parent.getParent());
}
//------------------------------------------------------------------------------------------
/**
 * This method used to release client of implementation.
 */
    @Override
    public synchronized void exit ( int code )
    {
        // Stopping the loop makes the event loop thread dispose the display. The stopped loop stays
        // known: a later call of another thread finds its display disposed or none (getDisplay), and the
        // next loop awaits its end (prepareGui).
        if (_eventLoop!=null && _eventLoop._run)
            _eventLoop.stopLoop();

        // Si c'est lance en Java quelconque il faut que l'on arrete la machine virtuelle Java
        if(code != 0)
        {
            System.exit(code);
            if(System.getProperty("javawebstart.version")!=null)
                System.exit(code);
        }
    }
//------------------------------------------------------------------------------------------
/**
 * Thread servant a tenir l'indication de Waiting.
 */
protected class _LyWaitingThread extends Thread
{
//-----------------------------------------------------------------------------
// Ressources
//-----------------------------------------------------------------------------
    public final int STATUS_INIT = 0;
    public final int STATUS_STARTED = 1;
    public final int STATUS_WAITING = 2;
    public final int STATUS_WAITING_DONE = 3;
    public final int STATUS_OVER = 4;
    public final int STATUS_END_WAIT_REQUEST = 5;
//-----------------------------------------------------------------------------
// Variables
//-----------------------------------------------------------------------------
    protected LySwtViewManager _viewManager;
    /**
     * Champ indiquant l'etat du thread.
     */
    protected int _waitingStatus;
//-----------------------------------------------------------------------------
// Constructeurs
//-----------------------------------------------------------------------------
    public _LyWaitingThread(LySwtViewManager manager)
    {
        _viewManager = manager;
        _waitingStatus = STATUS_INIT;
        setName("BF AppEngine : LySwtViewManager waiting thread");
    }
//-----------------------------------------------------------------------------
// Methodes
//-----------------------------------------------------------------------------
    public void run()
    {
        // The thread is a state machine. INIT becomes STARTED here and sleeps for the delay.
        // STARTED then becomes WAITING, and after the views are switched it becomes WAITING_DONE.
        // Any end request turns it to OVER, or to END_WAIT_REQUEST while the switch is in
        // progress.
        synchronized(this)
        {
            if(_waitingStatus==STATUS_INIT)
                _waitingStatus=STATUS_STARTED;
        }

        try
        {
            // Attendre le delai de declenchement
            if(_waitingStatus==STATUS_STARTED)
                sleep(START_WAITING_DELAY);

        } catch(InterruptedException e)
        {
            // Attente interrompue : plus d'indication d'attente a afficher
            _waitingStatus=STATUS_OVER;
        }

        // The state is read again under the lock after the sleep, because endWait may have run
        // during it. In that case the state is no longer STARTED and the views are never touched.
        boolean needComplete = false;
        synchronized(this)
        {
            if(_waitingStatus==STATUS_STARTED && _viewManager!=null)
            {
                _waitingStatus = STATUS_WAITING;
                needComplete = true;
            }
            else
                _waitingStatus=STATUS_OVER;
        }
        if(needComplete)
        {
            _viewManager.completeSetWaiting(true);

            // While completeSetWaiting(true) runs outside the lock, endWait can only record
            // END_WAIT_REQUEST. The request is honoured here, so the views do not stay in waiting
            // mode.
            synchronized(this)
            {
                // Une demande de fin d'attente a pu arriver pendant l'activation :
                // on retire alors immediatement l'indication.
                if(_waitingStatus==STATUS_END_WAIT_REQUEST)
                    _viewManager.completeSetWaiting(false);

                _waitingStatus=STATUS_WAITING_DONE;
            }
        }
    }
//-----------------------------------------------------------------------------
    /**
     * Arrete le delai d'attente ou le Waiting.
     */
    public void endWait()
    {
        // Each state is handled so that a TRUE applied to the views is always followed by exactly
        // one FALSE. Before the views are switched, the thread is simply told to give up. In
        // WAITING the undo is left to the thread. In WAITING_DONE it is done here.
        synchronized(this)
        {
            if(_waitingStatus==STATUS_INIT)
                _waitingStatus=STATUS_OVER;
            if(_waitingStatus==STATUS_STARTED)
                _waitingStatus=STATUS_OVER;
            else if(_waitingStatus==STATUS_WAITING) // Si c'est deja en wait, arrete d'indiquer l'attente
            {
                // On envoie une demande de fin d'attente traitee par le thread
                _waitingStatus=STATUS_END_WAIT_REQUEST;
            }
            else if(_waitingStatus==STATUS_WAITING_DONE) // Si c'est deja en mode 'true', il faut un 'false'
            {
                _waitingStatus=STATUS_OVER;
                if(_viewManager!=null)
                    _viewManager.completeSetWaiting(false);
            }
        }
    }
//-----------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------
// Multi-Ecrans
//-----------------------------------------------------------------------------
    /**
     * Return the width and the height of the main  screen.
     */
    public int[] getScreenSize ( Object component )
    {
        Rectangle screenSize = getScreenBounds(component);
        // Order of the values: width, height, x, y.
        return new int[]{screenSize.width,screenSize.height,screenSize.x,screenSize.y};
    }
    //-----------------------------------------------------------------------------
    /**
     * Return the width and the height of the main  screen.
     */
    public Point getScreenSize ( Widget widget )
    {
        Display display = widget==null ? Display.getDefault() : widget.getDisplay();

        Monitor monitor = display.getPrimaryMonitor();
        Rectangle bounds;
        if (monitor != null)
            bounds = monitor.getBounds();
        else
            bounds = display.getBounds();

        return new Point( bounds.width, bounds.height );
    }
    //-----------------------------------------------------------------------------
    /**
     * Return the maximum screen size (in case multiple screens)
     */
    public int[] getMaxScreenSize ( )
    {
        // Union des surfaces de tous les ecrans
        Display display = Display.getDefault();
        Monitor[] monitors = display.getMonitors();
        Rectangle viewPort = new Rectangle (0, 0, 0, 0);
        for (int i = 0; i < monitors.length; i++)
        {
            Rectangle deviceBounds = monitors [i].getBounds ();
            viewPort = viewPort.union(deviceBounds);
        }

        // The union of all monitor bounds, in the order width, height, x, y.
        return new int[]{viewPort.width,viewPort.height,viewPort.x,viewPort.y};
    }
    //-----------------------------------------------------------------------------
    /**
     * Returns the bounds of the screen showing the given object, or of the
     * primary screen if it cannot be determined.
     */
    public Rectangle getScreenBounds ( Object component )
    {
        Widget widget = null;
        if(component instanceof Widget)
            widget = (Widget)component;
        else if(component instanceof LyView)
        {
            LySwtObject comp = (LySwtObject)((LyView)component).getInternalView();
            widget = comp.getWidget();
        }

        Display display = widget==null ? Display.getDefault() : widget.getDisplay();

        Monitor monitor = null;
        // A control's own monitor is used only when it is visible. Otherwise the primary monitor,
        // then the whole display, is used.
        if(widget instanceof Control)
        {
            Control ctrl = (Control)widget;
            if(ctrl.isVisible())
                monitor = ctrl.getMonitor();
        }
        if(monitor==null)
            monitor = display.getPrimaryMonitor();

        Rectangle bounds;
        if (monitor != null)
            bounds = monitor.getBounds();
        else
            bounds = display.getBounds();

        return bounds;
    }
//------------------------------------------------------------------------------------------
// MULTI-SESSIONS
//------------------------------------------------------------------------------------------
/**
 * Cette méthode permet de savoir si la sesssion courante peut
 * etre autorisee a se lancer ou non en tant que multi-sessions.
 */
    public boolean isMultiSession ( )
    {
		return false;
    }

//------------------------------------------------------------------------------------------
/**
 * This method is used to build internal view for component.
 */
public LyViewComponent buildInternalView ( LyComponent component )
{
    if(component instanceof LyItem)
    {
        // Separateur de menu
        if(LyComponent.SEP_ID.equals(component.getId()))
            return null;

        // Test si prise en compte de l'item dans le menu ou construction dans le contexte demande
        LyComponent parentComponent = component.getParent();
        // Items under a menu are built against the SWT Menu of that menu, and an existing view is
        // reused.
        if(parentComponent instanceof LyMenu)
        {
            LySwtMenu swtMenu = (LySwtMenu) parentComponent.getInternalView();
            if(component.getInternalView(false)!= null)
                return component.getInternalView();

            Menu menu = (Menu) swtMenu.getWidget();
            return new LySwtItem((LyItem)component,menu);
        }
    }

    Composite parent = LySwtObject.findCompositeParent(component);
    return buildInternalView(component, parent);
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to build internal view for component.
 */
public LyViewComponent buildInternalView ( LyComponent component, Composite parent)
{
    LyViewComponent internal = component.getInternalView(false);
    if(internal!=null)
        return internal;

    // 1. Test bean 
    // ---------------------------------------------------------------------------
	if((component instanceof LyFieldItem))
    {
        LyFieldItem item = (LyFieldItem) component;

        if(item.getBean()!=null)
        {
            LyViewComponent bean = buildBean(item, parent);
            if(bean instanceof LySwtComponent)
            {
                component.setInternalView(bean);
                return bean;
            }
            else if(bean!=null)
                _environment.logWarning("Can't use bean " + bean.getClass().getName() + " because it's not a LySwtComponent");
        }
    }

    // 2. Test litteral association to a class name in Resources !
    // ---------------------------------------------------------------------------
    if(_beans!=null)
    {
        String tag = LyViewNodeFactory.getTag(component.getClass().getName());

        // Recherche ici si la classe est exceptionnellement associee a une particuliere
        // (une valeur vide indique qu'aucune vue n'est construite)
        String beanClassName = _beans.getString(tag);
        // A mapping present with an empty value means the component deliberately gets no view, and
        // null is returned.
        if(beanClassName!=null)
        {
            if(beanClassName.length()==0)
                return null;
            else
            {
                // 3. build internal view with bean class name
                // ---------------------------------------------------------------------------
                return buildInternalView(beanClassName, component,parent);
            }
        }
    }

    // 4. use internal view class without marshaller occurence
    // ---------------------------------------------------------------------------
    // Canvas est une exception : sa vue est construite a partir de son nom Java.

    if(component instanceof LyCanvas)
    {
        LyViewComponent internalView = buildCanvas((LyCanvas)component,parent);
        component.setInternalView(internalView);
        return internalView;
    }

    // Construction generique par le nom de package
    Class<?> componentClass = component.getClass();
    String componentClassName = componentClass.getName();
    // The superclass walk stops at the first class whose name contains "leon.view.Ly". A framework
    // subclass then uses the view class of its Ly ancestor, and that ancestor becomes the
    // constructor parameter type. A class named leon.view.LyFoo maps to
    // eu.w4.ae.view.swt.LySwtFoo. The found name must start with "leon.view.Ly" for the substring
    // to make sense.
    Class<?> lyComponentClass = null;
    // Ci-dessous tant que le composant s'accroche au leon.view.Ly
    while(componentClassName.indexOf("leon.view.Ly")<0 && componentClass.getSuperclass()!=null) 
    {
        componentClass = componentClass.getSuperclass();
        componentClassName = componentClass.getName();
        lyComponentClass = componentClass;
    }

    String viewClassName = new StringBuilder("eu.w4.ae.view.swt.LySwt").append(componentClassName.substring("leon.view.Ly".length())).toString();
    return buildInternalView(viewClassName, component, parent, lyComponentClass);
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to build internal view for component.
 */
public LyViewComponent buildInternalView ( String viewClassName, LyComponent component, Composite parent )
{
    return buildInternalView(viewClassName, component, parent, null);
}
//------------------------------------------------------------------------------------------
/**
 * This method is used to build internal view for component.
 */
public LyViewComponent buildInternalView ( String viewClassName, LyComponent component, Composite parent, Class<?> componentClass )
{
    Class[] types = new Class[2];
    Object[] parameters = new Object[2];
    
    // Classe Class utilisee pour determiner le contructeur
    if(componentClass == null)
        componentClass = component.getClass();

    LyViewComponent result = null;
    
    types[0] = componentClass;
    parameters[0] = component;
    types[1] = Composite.class;
    parameters[1] = parent;

    LyEnvironment environment = component.getEnvironment();
    ClassLoader classLoader = null;
    if(environment!=null) 
        classLoader = environment.getClassLoader();

    try
    {
        Class<?> viewClass;

        if(classLoader!=null)    // Charger la classe des composants SWT gerant ce composant
            viewClass = classLoader.loadClass(viewClassName);
        else
            viewClass = Class.forName(viewClassName);

        Constructor<?> constructor = viewClass.getConstructor(types);

        // Construction effective
        result = (LyViewComponent) constructor.newInstance(parameters);
        
        return result;
    }
    catch(InvocationTargetException e1)
    {
        _environment.writeException(e1.getTargetException());
        _environment.writeException(e1);
        throw new IllegalArgumentException("BF AppEngine : can't build internal view for " + componentClass + ", specific view class : " + viewClassName);
    }
    catch(Exception e)
    {
        _environment.writeException(e);
        throw new IllegalArgumentException("BF AppEngine : can't build internal view for " + componentClass + ", specific view class : " + viewClassName);
    }
}
//------------------------------------------------------------------------------------------
LyViewComponent buildCanvas(LyCanvas canvas, Composite parent)
{
    String javaName = canvas.getJavaName();
    if(javaName==null)
    {
        LyArea area = new LyArea();
        area.setEnvironment(getEnvironment());
        return buildInternalView(area, parent);
    }
    
    Class[] types = new Class[2];
    Object[] parameters = new Object[2];

    types[0] = LyCanvas.class;
    parameters[0] = canvas;
    types[1] = Composite.class;
    parameters[1] = parent;

    LyEnvironment environment = canvas.getEnvironment();
    ClassLoader classLoader = null;
    if(environment!=null)
        classLoader = environment.getClassLoader();

    try
    {
        Class<?> viewClass; 
        
        if(classLoader!=null)
            viewClass = classLoader.loadClass(javaName);    // Charger la classe des composants SWT gerant ce composant
        else
            viewClass = Class.forName(javaName);    // Charger la classe des composants SWT gerant ce composant

        Constructor<?> constructor = viewClass.getConstructor(types);

        // Construction effective
        return (LyViewComponent)constructor.newInstance(parameters);
    }
    catch(Exception e)
    {
        _environment.writeException(e);
        throw new IllegalArgumentException("BF AppEngine : can't build internal view for Canvas, specific view class : " + javaName);
    }
}
//--------------------------------------------------------------------------------------------------------------------------------------
/**
 *  Charge le composant associe au bean definit au niveau du champ
 */
public LyViewComponent buildBean ( LyFieldItem item, Composite parent )
{
    String javaName = item.getBean();
    if(javaName==null)
        return null;

    LyViewComponent beanInstance = null;
    
    LyEnvironment environment = item.getEnvironment();
    ClassLoader classLoader = null;
    if(environment!=null)
        classLoader = environment.getClassLoader();

    try
    {
        Class<?> beanClass;

        if(classLoader!=null)
            beanClass = classLoader.loadClass(javaName);    // Charger la classe des composants SWT gerant ce composant
        else
            beanClass = Class.forName(javaName);    // Charger la classe des composants SWT gerant ce composant
        
        Class[] types = new Class[2];
        Object[] parameters = new Object[2];

        types[0] = LyFieldItem.class;
        parameters[0] = item;
        types[1] = Composite.class;
        parameters[1] = parent;

        Constructor<?> constructor = beanClass.getConstructor(types);

        // Construction effective du bean en vue de sa specialisation et/ou de  la gestion des evenements
        beanInstance = (LyViewComponent)constructor.newInstance(parameters);
        
        // Transmission des donnees (parametres) specifique au bean
        Hashtable<String,String> beanDatas = item.getBeanDatas();
        // Bean data is passed before the coupling below, so the bean already has its parameters
        // when it is linked to the field.
        if(beanDatas!=null)
        {
            if(beanInstance instanceof LyFieldBeanDatasInterface)
                ((LyFieldBeanDatasInterface)beanInstance).setDatas(beanDatas);
        }

        if(beanInstance instanceof LyFieldBeanInterface)
        {
            LyFieldBeanInterface beanComponent = (LyFieldBeanInterface)beanInstance;

            // Couple le composant avec celui cree par le bean
            beanComponent.setViewComponent(item);

            // Lance un lien bijectif
            item.setBeanComponent(beanComponent);

            // Pour construire le bean si besoin
            if(beanInstance instanceof LySwtComponent)
                ((LySwtComponent)beanInstance).getWidget();

        }
    }
    catch( Exception e )
    {
        getEnvironment().writeException(e);
    }
        
    return beanInstance;
}
//------------------------------------------------------------------------------------------
// Message window
//------------------------------------------------------------------------------------------
/**
 * This method is used to display a message window with commands. The method returns
 * the ID of the pressed button if modal.
 */
public int showMessage (LyComponent source, String title, String icon, String message, BitSet commands, boolean modal, LyViewManager._LyMessageAnswerInfo info) 
{
    // The NO_MODAL property forces every message window to be non-modal, whatever the caller asks
    // for.
    if(modal) modal = !hasProperty("NO_MODAL");

    // Determination du type de la boite de dialogue
    String bgColor = null;
    // Only the three known icons set a background key. For other icons bgColor stays null and the
    // type depends on the commands.
    String type;
    if(icon==null || icon.equals("LY_WARNING_ICON") )
    {
        bgColor = "LY_WARNING_BACKGROUND";
        type = "INFO";
    }
    else if(icon.equals("LY_ERROR_ICON"))
    {
        bgColor = "LY_ERROR_BACKGROUND";
        type = "ERROR";
    }
    else if(icon.equals("LY_QUESTION_ICON"))
    {
        bgColor = "LY_QUESTION_BACKGROUND";
        type = "QUESTION";
    }
    else if(commands!=null && (commands.cardinality()>2 || (commands.get(7) && commands.cardinality()>1)))
    {
        type = "QUESTION";
    }
    else
    {
        type = "INFO";
    }

    // 1. Construction de la boite de dialogue de type par defaut
    // ---------------------------------------------------------------------------

    // La boite de dialogue est elle forcee pour la plate-forme en cours ?
    String messageWindowClassName = _beans.getString("MESSAGE_WINDOW");
    if(messageWindowClassName==null || messageWindowClassName.length()==0)
        messageWindowClassName = getMessageWindowClassName();

    Class[] types = new Class[2];
    Object[] parameters = new Object[2];
    
    // Information 1 : Composant responsable de la fenetre
    types[0] = LyComponent.class;
    parameters[0] = source;
    
    // Information 2 : View manager
    types[1] = LyViewManager.class;
    parameters[1] = this;

    LyMessageWindowInterface messageWindow = null;
    
    // Lancement de la creation fenetre dans le contexte du composant source, 
    // ou le contexte courant
    LyEnvironment environment = source==null ? _environment : source.getEnvironment();
    ClassLoader classLoader = null;
    if(environment!=null)
        classLoader = environment.getClassLoader();

    // Execution de la creation de la messageWindow
    try
    {
        Class<?> viewClass;

        if(classLoader!=null)
            viewClass = classLoader.loadClass(messageWindowClassName);    // Charger la classe de la fenetre de message
        else
            viewClass = Class.forName(messageWindowClassName);    // Charger la classe de la fenetre de message

        Constructor<?> constructor = viewClass.getConstructor(types);

        // Construction effective
        messageWindow = (LyMessageWindowInterface)constructor.newInstance(parameters);
    }
    catch(InvocationTargetException e1)
    {
        _environment.writeException(e1.getTargetException());
        _environment.writeException(e1);
        throw new IllegalArgumentException("BF AppEngine : can't build message window class : " + messageWindowClassName);
    }
    catch(Exception e)
    {
        _environment.writeException(e);
        throw new IllegalArgumentException("BF AppEngine : can't build message window class : " + messageWindowClassName);
    }

    // 2. Positionnement des informations de base : background, icon, title ...
    // ---------------------------------------------------------------------------
    messageWindow.setBackgroundColor(bgColor);
    messageWindow.setIcon(icon);
    messageWindow.setTitle(title);
    messageWindow.setMessage(message);
    messageWindow.setCommands(commands);
    messageWindow.setClientData(info);
    messageWindow.setModal(modal);
    messageWindow.addActionListener(this);    

    // 3. Initialisation de la messageWindow
    // ---------------------------------------------------------------------------
    messageWindow.initialize();

    // On informe le Broker de la creation de la fenetre.
    LyDemandTransmitter transmitter = getDemandTransmitter();
    if(transmitter instanceof LyMessageWindowRegister)
        ((LyMessageWindowRegister)transmitter).registerMessageWindow( messageWindow, type, message );

    if(icon==null || icon.equals("LY_WARNING_ICON") || icon.equals("LY_ERROR_ICON"))
        messageWindow.setVisible(true,false);
    else
        messageWindow.setVisible(true,true);

    // Only a modal window yields the pressed button ID. Non-modal calls return -1, and the answer
    // arrives later through actionPerformed.
    if(modal)
        // Resultat de la pression d'un bouton par l'utilisateur
        return messageWindow.getCommandResult();
    else
        return -1;
}

//------------------------------------------------------------------------------------------
public String getMessageWindowClassName()
{
    return "eu.w4.ae.view.swt.LySwtMessageWindow";
}
//------------------------------------------------------------------------------------------
/**
 * This method is invoked by the message exit
 */
@Override
public void actionPerformed ( LyActionEvent actionEvent )
{
    // The manager's environment is made current for the callback. It is restored in finally, even
    // when the handler throws.
    LyEnvironment oldEnvironment = LyEnvironment.setCurrentEnvironment(_environment);
    try
    {
        LyMessageWindowInterface messageWindow = (LyMessageWindowInterface)actionEvent.getSource();
        LyViewManager._LyMessageAnswerInfo info = (LyViewManager._LyMessageAnswerInfo)messageWindow.getClientData();
        int result = 0;
        // Without answer information the result passed on is always 0, not the pressed button.
        if(info!=null)
            result = messageWindow.getCommandResult();

        messageActionPerformed(messageWindow,result);
    }
    finally
    {
        LyEnvironment.setCurrentEnvironment(oldEnvironment);
    }
}
//--------------------------------------------------------------------------------------
public void widgetDefaultSelected (SelectionEvent e)
{
}
//--------------------------------------------------------------------------------------
public void widgetSelected (SelectionEvent e)
{
}
//=======================================================================================
// Construction des couleurs et des fontes
//=======================================================================================
//---------------------------------------------------------------------------------------
/**
 * On utilise cette methode pour recuperer les instances
 * Swt natives associees aux couleurs et fontes.
 */
@Override
public Object getColor(LyColor color)
{
    // Colours are created once per LyColor and cached. They are disposed only in free.
    if(color==null)
        return null; 

    if(_colors==null)
        _colors = new HashMap<LyColor, Color>();

    Color c = _colors.get(color);
    if(c==null)
    {
        Display display = Display.getDefault();
        c = new Color(display,color.getRed(),color.getGreen(),color.getBlue());
        _colors.put(color,c);
    }
    return c;
}
//---------------------------------------------------------------------------------------
/**
 * On utilise cette methode pour recuperer les instances
 * Swt natives associees aux couleurs et fontes.
 */
@Override
public Object getFont(LyFont font)
{
    Display display = Display.getDefault();

    // For a null font the system font is returned. It is not cached, so free never disposes it.
    if(font==null)
        return display.getSystemFont();

    if(_fonts==null)
        _fonts = new HashMap<LyFont, Font>();

    Font f = _fonts.get(font);
    if(f==null)
    {
        // 1 : gras, 2 : italique
        int style = 0;
        if(font.isBold()) style |= 1;
        if(font.isItalic()) style |= 2;

        // Conversion de la taille en pixels vers une taille en points
        int pointSize;
        // The configured size is taken as pixels and turned into points with the vertical DPI. For
        // example, 16 px at 96 dpi gives 16 * 72 / 96 = 12 pt.
        if(SWT_FONTS_IN_PIXELS)
        {
            Point dpi = display.getDPI(); // Donne par ex. 97x96 
            int pixelSize = font.getSize();
            float result = (float)(pixelSize * 72) / (float)dpi.y;
            pointSize = Math.round(result);
        }
        else
        {
            pointSize = font.getSize();
        }

        f = new Font(display,font.getFontName(),pointSize,style);
        _fonts.put(font,f);
    }
    return f;
}
//---------------------------------------------------------------------------------------
/**
 * Cette méthode permet de récupérer la taille en pixel
 * d'une chaîne de caractère avec une fonte donnée.
 * Cette méthode est utilisée lors des phases de
 * remplissage automatique des colonnes
 */
@Override
public int getStringWidth ( LyFont font, String text )
{
    // A null font measures with the system font.
    Font f = (Font)getFont(font);

    Display display = Display.getDefault();

    // Mesure de la taille de la chaine en pixel
    return LySwtUtils.getStringWidth(display, f, text);
}
//--------------------------------------------------------------------------------------
/**
 * Cette méthode retourne une couleur avec le nom fourni.
 * Le nom de la couleur est retrouvé dans la première table
 * de correspondance puis par construction directe d'un objet
 */
public final Color getColor ( String key )
{
    return (Color) getEnvironment().getColor(key);
}
//--------------------------------------------------------------------------------------
/**
 * Cette méthode retourne une fonte avec l'identifiant fourni.
 * L'identifiant de la fonte est retrouvé dans la table
 * de correspondance.
 */
public final Font getFont ( String key )
{
    return (Font) getEnvironment().getFont(key);
}
//--------------------------------------------------------------------------------------
/**
 * Cette methode retourne une image avec code donné.
 */
public final Image getImage ( String key )
{
    return (Image) getEnvironment().getImage(key);
}
//--------------------------------------------------------------------------------------
/**
 * Cette methode renvoie un objet representant l'image avec
 * le nom donne.
 */
public final Image getImage ( String key, String sizeCode)
{
    return getImage(key,sizeCode,true);
}
//--------------------------------------------------------------------------------------
/**
 * Cette methode renvoie un objet representant l'image avec
 * le nom donne.
 */
public Image getImage ( String key, String sizeCode, boolean defaultImage)
{
    return (Image) getEnvironment().getImage(key,sizeCode,defaultImage);
}
//--------------------------------------------------------------------------------------
/**
 * Cette methode retourne une image par defaut.
 */
@Override
public Object getDefaultImage ( )
{
    Display display = Display.getDefault();
    // The caller owns the new 20x20 image and must dispose it.
    Image image = new Image(display,20,20); // size
    // Fond blanc, cadre et croix noirs
    GC g = new GC(image);
    Color color1 = display.getSystemColor(SWT.COLOR_WHITE);
    Color color2 = display.getSystemColor(SWT.COLOR_BLACK);
    g.setBackground(color1);
    g.fillRectangle(0,0,20,20);
    g.setForeground(color2);
    g.drawRectangle(0,0,19,19);
    g.drawLine(0,0,19,19);
    g.drawLine(0,19,19,0);
    g.dispose();

    return image;
}
//--------------------------------------------------------------------------------------
/**
 * Renvoi un tableau d'entier ou la premiere valeur est
 * la largeur, la deuxieme la hauteur.
 */
@Override
public int[] getSizes ( Object image )
{
    ImageData imageData = ((Image)image).getImageData();
    return new int[]{imageData.width,imageData.height};
}
//--------------------------------------------------------------------------------------
/**
 * Retourne une copie de l'image redimensionnee.
 */
@Override
public Object getScaledInstance ( Object image, int width, int height )
{
    // A new image is returned and the source image is left as it is. The caller owns the new
    // image.
    ImageData imageData = ((Image)image).getImageData();
    ImageData scaledImageData = imageData.scaledTo(width,height);

    Image scaledImage= new Image(Display.getDefault(),scaledImageData);

    return scaledImage;
}
//--------------------------------------------------------------------------------------
/**
 * Retourne une image de taille totale contenant l'image redimensionnee centree.
 */
public Object getScaledInstance ( Object image, int width, int height, int totalWidth, int totalHeight )
{
    ImageData imageData = ((Image)image).getImageData();
    ImageData scaledImageData = imageData.scaledTo(width,height);

    Image scaledImage = new Image(Display.getDefault(),scaledImageData);
    Image bigImage = new Image(Display.getDefault(), totalWidth, totalHeight);

    GC gc = new GC(bigImage);
    // The scaled image is centred in the larger one. For 16x16 in 20x20 it is drawn at (2,2). The
    // caller owns the returned image and must dispose it.
    int x = (totalWidth/2) - (width/2);
    int y = (totalHeight/2) - (height/2);
    gc.drawImage(scaledImage, x, y);
    gc.dispose();

    // L'image intermediaire n'est plus utile
    scaledImage.dispose();
    // on renvoie l'image preparee
    return bigImage;
}
//--------------------------------------------------------------------------------------
/**
 * Cette methode permet d'attendre que les donnees de
 * l'image aient effectivement ete chargees ou traitees.
 */
@Override
public void waitForLoading ( Object component, Object image ) throws InterruptedException
{
    //do nothing
}
//--------------------------------------------------------------------------------------
/**
 * To load images
 */
@Override
public Object loadImageFromStream ( Object component, InputStream resource )
    throws IOException
{
    if(resource==null)    return null;
    
    Display display;
    if(component==null)
        display = Display.getDefault();
    else
        display = ((Widget)component).getDisplay();

    return new Image(display, resource);
}
//--------------------------------------------------------------------------------------
/**
 * Cette methode indique si les images contiennent les meme donnees.
 * Si les tailles ne sont pas les memes, il n'y a pas besoin de comparer les donnees
 */
@Override
public boolean isSameImage ( Object imageObject1, Object imageObject2 ) throws InterruptedException
{
    Image image1 = (Image)imageObject1;
    Image image2 = (Image)imageObject2;

    // Comparer les contenus des 2 images
    if(image1!=null && image2!=null )
    {
        // 1. Test des dimensions associes
        Rectangle rect1 = image1.getBounds();
        Rectangle rect2 = image2.getBounds();

        if(rect1.width == rect2.width && rect1.height == rect2.height )
        {
            // 2. Comparaison ligne par ligne
            int w = rect1.width;
            int h = rect1.height;

            int[] pixels1 = new int[w];
            int[] pixels2 = new int[w];

            ImageData imageData1 = image1.getImageData();
            ImageData imageData2 = image2.getImageData();

            for(int i=0; i<h; i++)
            {
                // Comprendre que getPixels prend la ligne complete !
                imageData1.getPixels(0,i,w,pixels1,0);
                imageData2.getPixels(0,i,w,pixels2,0);

                // Raw pixel values are compared row by row. The two row buffers are reused for
                // every row.
                if(!Arrays.equals(pixels1,pixels2))
                    return false;
            }
            return true;
        }
    }
    return false;
}
//--------------------------------------------------------------------------------------
/**
 * Libere l'image pour la gestion du ramasse-miettes
 */
@Override
public void freeImage ( Object image )
{
    ((Image)image).dispose();
}
//--------------------------------------------------------------------------------------
/**
 * This method is used to display a print manager for
 * one printer selection. Return null if canceled
 */
@Override
/**
 * A print manager writing the printed pages in the PDF stream (the AWT print manager's pages, on
 * a PDF document).
 */
public LyPrintManager getPdfPrintManager(LyPrintDataInterface printDataInterface, java.io.OutputStream outStream)
{
    return new leon.view.win.swing.LySwingPdfPrintManager(_environment, printDataInterface, outStream);
}
//--------------------------------------------------------------------------------------------------------------------------------------
public LyPrintManager getPrintManager(LyPrintDataInterface printDataInterface, Properties properties )
{
    LySwtPrintManager printManager = new LySwtPrintManager(_environment,printDataInterface,properties);
    // The print manager is built even when the dialog is cancelled, but only a confirmed one is
    // returned.
    return printManager.wasCancelled() ? null : printManager;
}
//--------------------------------------------------------------------------------------------------------------------------------------
/**
 * Cette methode permet de construire une image a partir d'une image originalement testee
 * par le cache et d'un niveau d'erreur
 */
@Override
public String buildErrorImage ( String imageKey, short errorLevel )
{
    // Without the LY_ERROR_STATE_ICON resource the original key is returned unchanged and no image
    // is built.
    LyEnvironment environment = getEnvironment();
    if(!environment.testResource("LY_ERROR_STATE_ICON"))
        return imageKey;

    // Levels 0 to 2 have named keys. Any other level becomes a numbered key, for example level 5
    // gives "LY_IMAGE_STATE_5".
    String errorKey;
    if(errorLevel==0)
        errorKey = "LY_IMAGE_NORMAL_STATE";
    else if(errorLevel==1)
        errorKey = "LY_IMAGE_ERROR_STATE";
    else if(errorLevel==2)
        errorKey = "LY_IMAGE_WARNING_STATE";
    else
        errorKey = new StringBuilder("LY_IMAGE_STATE_").append(errorLevel).toString();

    String errorImagePath = environment.getImagePath(errorKey);
    if( errorImagePath != null)
    {
        // Test si l'image existe avec la combinaison nominale
        // Important que l'on ne peut le faire ici que si icone d'erreur/warning definie
        String imageWithoutSize = environment.getPathWithoutSize(imageKey);
        // The combined key is the sized-less image name, an underscore, and the state key. For
        // example "SAVE" with level 1 gives "SAVE_LY_IMAGE_ERROR_STATE".
        String imageAndErrorKey = imageWithoutSize + "_" + errorKey;

        // Test existence
        Image img = (Image) environment.getImage(imageAndErrorKey, null, false);
        Image imgDefault = (Image) environment.getImage(LyImages.DEFAULT_IMAGE);
        // A lookup without default may still return the shared default image. Comparing identity
        // with it tells that the image does not really exist.
        if(img==null || img==imgDefault)
        {
            // Construire l'image souhaitee sinon
            Image img1 = (Image) environment.getImage(imageKey);
            Image img2 = (Image) environment.getImage(errorKey, null, false);
            if(img2==null || img2==imgDefault)
                return imageKey;
            else if(imageWithoutSize.equals("LY_EMPTY_IMAGES_STATE"))
                return errorKey;

            Display display = Display.getDefault();

            // Image composee : image d'origine suivie de l'icone d'etat
            int h = Math.max(img1.getBounds().height,img2.getBounds().height);
            img = new Image(display, img1.getBounds().width + img2.getBounds().width, h);

            // Ecriture
            GC g = new GC(img);
            if(_bgColor==null)
            {
                // Couleur systeme magenta, rendue transparente ensuite
                _bgColor = display.getSystemColor(SWT.COLOR_MAGENTA);
            }
            g.setBackground(_bgColor);
            g.fillRectangle(0, 0, img1.getBounds().width + img2.getBounds().width, h);
            g.drawImage(img1, 0, (h - img1.getBounds().height) / 2);
            g.drawImage(img2, img1.getBounds().width, (h - img2.getBounds().height) / 2);
            g.dispose();
        
            // Mettre en transparent la couleur de fond
            ImageData imgData = img.getImageData();
            // The pixel value of the background colour in the palette becomes the transparent
            // pixel. The image is rebuilt from this data so the transparency takes effect.
            imgData.transparentPixel = imgData.palette.getPixel(_bgColor.getRGB());
            img.dispose(); // pour liberer immediatement
            img = new Image(display,imgData);

        }

        // Finition sur le naming dans le cache
        String path = environment.getImages().getImagePath(imageAndErrorKey);
        // The image is cached under the path of the combined key, so later lookups find it without
        // building it again.
        environment.getImages().putCache(path,img);

        return imageAndErrorKey;
    }
    else
    {
        return imageKey;
    }
}
//---------------------------------------------------------------------------------------
// Gestion des images
//---------------------------------------------------------------------------------------
public static Image buildDisabledImage(Image srcImage)
{
    ImageData data = srcImage.getImageData();
    PaletteData palette = data.palette;
    ImageData newData = data;
    RGB[] rgbs = palette.getRGBs();
    if(rgbs!=null)
    {
        for( int i=0; i<rgbs.length; i++ )
        {
            // Ne pas changer le niveau de la couleur transparente
            if(data.transparentPixel!=i)
            {
                RGB color = rgbs[i];
                int r = color.red;
                int g = color.green;
                int b = color.blue;

                // Each palette entry except the transparent one becomes a light grey of at least
                // 160. Black gives max(150, 0) + 10 = 160. White gives 255 + 10, capped at 255.
                int intensity = Math.max(150,(r*2+g*5+b)/8);
                intensity = Math.min(255,intensity + 10);

                color.blue = intensity;
                color.green = intensity;
                color.red = intensity;
            }
        }
        newData.palette = new PaletteData(rgbs);
        Image disabledImage = new Image(Display.getDefault(),newData);
        return disabledImage;
    }
    else
    {
        // Palette directe : on passe par une copie grisee (SWT.IMAGE_DISABLE) et le masque
        // de transparence pour savoir ce qui n'est pas transparent
        Image tmpImage = new Image(Display.getDefault(),srcImage,SWT.IMAGE_DISABLE);

        ImageData trans = srcImage.getImageData().getTransparencyMask();
        ImageData src = tmpImage.getImageData();

        Rectangle bounds = srcImage.getBounds();
        int width = bounds.width;
        int height = bounds.height;

        // Here x runs over rows and i over columns. Every pixel that is transparent in the mask is
        // cleared, and the new image takes the same mask.
        for( int x = 0; x < height; x++ )
            for( int i = 0; i < width; i++ )
            {
                int pixel = trans.getPixel( i, x ) ;
                if( pixel <= 0 )
                {
                    // 0 : Point transparent !
                    src.setPixel(i, x, 0 );
                }
            }
        Image disabledImage = new Image(Display.getDefault(),src,trans);// Invoquer le transparency mask
        tmpImage.dispose();
        tmpImage = null;
        return disabledImage;
    }
}
//--------------------------------------------------------------------------------------
/**
 * Cette méthode retourne un booléen  vrai si l'image
 * a ete encodee
 */
@Override
public boolean encodeImage (Object image, String imageDir, String imageFile)
{
    if(imageDir != null)
    {
        // Only the last directory level is created. If that fails, the save fails and false is
        // returned.
        File imageRep = new File(imageDir);
        imageRep.mkdir();
    }

    // The image is written in the user interface thread, and the call waits for it. The result
    // stays false if saving throws.
    _LyJPEGEncoder encoder = new _LyJPEGEncoder((Image) image, imageFile);
    execGui(encoder,true);

    return encoder.getResult();
}

//------------------------------------------------------------------------------------------
//  Classe auxiliaires
//------------------------------------------------------------------------------------------
/**
 * Implementation de l'affichage d'un message.
 */
class _LyShowMessage implements Runnable
{
    LyComponent _source;
    String _title;
    String _icon;
    String _message;

    _LyShowMessage( LyComponent source, String title, String icon, String message )
    {
        _source = source;
        _title = title;
        _icon = icon;
        _message = message;
    }
    //--------------------------------------------------------------------------------------
    public void run()
    {
        showMessage(_source,_title,_icon,_message, null, true, null);
    }
}
//------------------------------------------------------------------------------------------
/**
 * Classe d'implementation de l'encodage de l'image : BMP si le fichier
 * se termine par ".bmp", JPEG sinon.
 */
class _LyJPEGEncoder implements Runnable
{
    Image _image;
    String _file;
    boolean _result;

    //--------------------------------------------------------------------------------------
    _LyJPEGEncoder ( Image image, String file )
    {
        _image = image;
        _file = file;
        _result = false;
    }
    //--------------------------------------------------------------------------------------
    public void run ( )
    {
        try
        {
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.data = new ImageData[] { _image.getImageData() };
            if (_file.toLowerCase ().endsWith (".bmp") )
                imageLoader.save ( _file, SWT.IMAGE_BMP );
            else
                imageLoader.save ( _file, SWT.IMAGE_JPEG );
            _result = true;

            // L'image n'est pas liberee ici : elle reste utilisee par l'appelant
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }
    //--------------------------------------------------------------------------------------
    /**
     * Retourne si, le resultat de l'operation a reussi
     */
    public boolean getResult ()
    {
        return _result;
    }
}
/**
 * This method is used to test if the events should be reposted
 * by the MessageSender into the client queue. The repost may be
 * used to prevent deadlock on GUI.
 */
@Override
public boolean repostGuiEvents()
{
    // Any thread other than the SWT event loop thread gets true here. setWaiting relies on this to
    // skip the views when called from elsewhere.
    return !(Thread.currentThread() instanceof LySwtViewManager._LySwtViewManagerEventLoop);
}
/*
  * (non-Javadoc)
  *
  * @see leon.view.LyViewManager#takeSnapshot(leon.view.LyView,
  *      java.lang.String)
  */
@Override
public void takeSnapshot(LyView view, String file)
{
    LySwtView swtView = (LySwtView) view.getInternalView(false);
    swtView.snapshot(file);
}

/*
  * (non-Javadoc)
  *
  * @see leon.view.LyViewManager#takeSnapshot(leon.view.LyArea,
  *      java.lang.String)
  */
@Override
public void takeSnapshot(LyArea area, String file)
{
    LySwtArea swtArea = (LySwtArea) area.getInternalView(false);
    Composite widget = (Composite) swtArea.getWidget();
    Point size = widget.getSize();
    // The current size is passed as hints, so the snapshot keeps that size unless the layout needs
    // more.
    Point size2 = widget.computeSize(size.x, size.y);
    snapshot(file, widget, size2, false);
}

public void snapshot(String file, Composite composite, Point size,boolean display)
{
    Point location = composite.getLocation();
    Image image = new Image(composite.getDisplay(), size.x, size.y);
    GC imageGC;
    // With display set, the area is copied from the whole display at the composite's location
    // rather than from the composite itself, whose own origin is used otherwise.
    if (display)
    {
        imageGC = new GC(composite.getDisplay());
    }
    else
        imageGC = new GC(composite);
    imageGC.copyArea(image, display ? location.x : 0, display ? location.y : 0);
    imageGC.dispose();
    ImageData imageData = image.getImageData();
    ImageLoader loader = new ImageLoader();
    loader.data = new ImageData[1];
    loader.data[0] = imageData;
    // The format follows the extension, ignoring case. An unknown extension falls back to JPEG.
    String fileLC = file.toLowerCase();
    int type = SWT.IMAGE_JPEG;
    if(fileLC.endsWith(".jpg") || fileLC.endsWith(".jpeg"))
        type = SWT.IMAGE_JPEG;
    else if(fileLC.endsWith(".png"))
        type = SWT.IMAGE_PNG;
    else if(fileLC.endsWith(".bmp"))
        type = SWT.IMAGE_BMP;

    try
    {
        loader.save(file, type);
    }
    finally
    {
        image.dispose();
    }
}

/*
  * (non-Javadoc)
  *
  * @see leon.view.LyViewManager#moveCursor(leon.view.LyComponent)
  */
@Override
public void moveCursor ( LyComponent component )
{
    if( component == null )
        return;
    Object internalView = component.getInternalView ();
    if (internalView != null)
    {
        Widget widget = ((LySwtObject) internalView).getWidget ();
        if (widget instanceof Control)
        {
            Control control = (Control) widget;
            Display display = control.getDisplay ();
            Point location = display.getCursorLocation ();
            Rectangle bounds = control.getBounds ();
            int x = bounds.x + (bounds.width / 2);
            int y = bounds.y + (bounds.height / 2);
            while ( !(control instanceof Shell ) )
            {
                control = control.getParent ();
                bounds = control.getBounds ();
                x += bounds.x;
                y += bounds.y;
            }
            int xc = location.x;
            int yc = location.y;
            // Deplacement progressif du curseur vers le centre du controle
            for (int i = 0; i <= 1000; i++)
            {
                xc = location.x + (i * (x - location.x) / 1000);
                yc = location.y + (i * (y - location.y) / 1000);
                display.setCursorLocation(new Point (xc, yc));
            }
        }
    }
}


@Override
public void showComments(String comments)
{
    if(comments==null)
    {
        // Ignorer si affichage recent
        if((new Date().getTime()-_displayTime) < 5000) return;
        
        if(_shell!=null)
            _shell.setVisible(false);
    }
    else
    {
        Display display = Display.getDefault();
        // The comment shell and label are created once and reused for every later comment.
        if(_shell==null)
        {
            // fenetre toujours au premier plan
            _shell = new Shell(display, SWT.ON_TOP);
            _shell.setBackground(getColor("orange"));
            GridLayout gridLayout = new GridLayout ();
            gridLayout.numColumns = 1;
            gridLayout.marginWidth = 5;
            gridLayout.marginHeight = 5;
            _shell.setLayout (gridLayout);

            _text = new Label(_shell,SWT.NONE);
            _text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
            _text.setBackground(_shell.getBackground());
            _text.setFont(new Font(display,"Arial",12,SWT.BOLD));
        }

        _text.setText(comments);
        _shell.pack();

        Rectangle displayBounds = display.getBounds();
        Rectangle shellBounds = _shell.getBounds();
        // The shell sits 10 pixels from the right edge, but never more to the right than 300
        // pixels before the edge, and never left of 0. For a 1920-wide display and a 200-wide
        // shell, x = min(1620, 1710) = 1620.
        shellBounds.x = Math.max(Math.min(displayBounds.width-300, displayBounds.width - shellBounds.width - 10), 0);
        shellBounds.y=100;
        _shell.setBounds(shellBounds);
        _shell.setVisible(true);

        // Each display restarts the five-second window used for hide requests.
        _displayTime = (new Date()).getTime();
    }
}

@Override
public final boolean useCacheForImage( String path, Object image )
{
	// Every image is accepted for the cache.
	return true;
}

}
