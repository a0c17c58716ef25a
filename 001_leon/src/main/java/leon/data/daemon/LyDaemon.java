package leon.data.daemon;

import leon.app.LyApplication;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.misc.LyEnvironment;

//==============================================================
// <T>Définit un daemon à la source.</T>
//
//==============================================================
public abstract class LyDaemon implements LyDataSourceListener 
{
  static public final String __VERSION = "$Id: LyDaemon.java 28422 2010-11-03 12:03:38Z devuser2 $";

  //Info sur laquelle le champ se définie
  LyClassInfo _sourceClass;
  LyInfo _info;

  //============================================================
  // <T>Construction.</T>
  //------------------------------------------------------------
  protected LyDaemon(LyClassInfo sourceClass) 
  {
    this(sourceClass, null);
  }

  //-----------------------------------------------------------------
  protected LyDaemon(LyClassInfo sourceClass, LyInfo info)
  {
    // A null source class is rejected before any registration.
    if (sourceClass == null) throw new IllegalStateException("BF AppEngine : sourceClass parameter can't be null");

    //Stocke la classe source réelle et les informations de création. Si 
    //l'information n'a pas été entrée, on utilise celle de la classe.
    _sourceClass = sourceClass.getRealClass();
    // Without a specific info, the daemon's info is the real source class.
    _info = info != null ? info : _sourceClass;

    //Installe un listener sur la source
    LyObjectSource source = _sourceClass.getObjectSource();
    // Registration happens before any subclass constructor body runs, so subclass fields are still
    // null at this point.
    source.addListener(this);

    //Ajoute ce daemon à l'application
    LyApplication application = sourceClass.getApplication();
    // The application is taken from the class passed in, not from the real class.
    application.addDaemon(this);
  }

  //-----------------------------------------------------------------
  public void unload()
  {
  }

  //============================================================
  // <T>Permet d'obtenir l'environnement</T>
  // ----------------------------------------------------
  protected LyEnvironment getEnvironment()
  {
    LyApplication application = _sourceClass.getApplication();

    return application.getEnvironment();
  }

  //============================================================
  // <T>Permet d'obtenir la classe source du daemon.</T>
  //
  // La classe source est la classe réelle, sous jacente.
  // ----------------------------------------------------
  public LyClassInfo getSourceClass()
  {
    return _sourceClass;
  }

  //============================================================
  // Notifie le daemon d'un changement d'identifiant d'objet.
  //
  // oldObjectId va permettre de vérifier si l'objet concerné
  // est connu du daemon.
  // ----------------------------------------------------

  public abstract void idRehashed(LyObjectId oldObjectId, LyObjectId newObjectId);

  //============================================================
  // Indique la création d'un nouvel objet.
  //
  //  event : évènement de création
  // ----------------------------------------------------
  public boolean objectCreated(LyDataSourceEvent event) {return false;}

  //============================================================
  // Indique la suppression d'un objet.
  //
  //  event : évènement de suppression
  //
  // C'est au daemon de connaitre les objets dont il doit s'occuper, qui ne sont
  // pas nécessairement de sa classe !
  // ----------------------------------------------------
  public boolean objectDeleted(LyDataSourceEvent event) {return false;}

  //============================================================
  // Indique la modification d'un objet.
  //
  //  event : évènement de modification
  // ----------------------------------------------------
  public boolean objectModified(LyDataSourceEvent event) {return false;}

  //============================================================
  // <T>Retourne l'information qui à fait naitre le daemon.</T>
  //
  // L'info est la classe source si aucune n'a été donnée, un fieldinfo
  // dans d'autre cas.
  //----------------------------------------------------
  public LyInfo getInfo() 
  {
    return _info;
  }
}
