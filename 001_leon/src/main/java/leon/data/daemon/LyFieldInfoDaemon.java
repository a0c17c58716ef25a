package leon.data.daemon;

import leon.data.LyDataSourceEvent;
import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

//==============================================================
// <T>Définit un daemon associé à un champ.</T>
//==============================================================
public abstract class LyFieldInfoDaemon extends LyDaemon
{
  static public final String __VERSION = "$Id: LyFieldInfoDaemon.java 28422 2010-11-03 12:03:38Z devuser2 $";

  //Field sur laquelle le daemon travaille
  LyFieldInfo _fieldInfo;

  //============================================================
  // <T>Construction.</T>
  //------------------------------------------------------------
  protected LyFieldInfoDaemon(LyClassInfo sourceClass, LyFieldInfo fieldInfo)
  {
    super(sourceClass, fieldInfo);

    // Assigned only after super() has registered the listener, so _fieldInfo is null during that
    // registration.
    _fieldInfo = fieldInfo;
  }

  //============================================================
  // <T>Retourne la valeur calculée.</T>
  //
  // object : une instance qui est normalement un bf_object
  //----------------------------------------------------
  public abstract Object getValue(LyObject object);

  //============================================================
  // <T>Libérer la valeur takée.</T>
  //
  // object : une instance qui est normalement un bf_object
  //----------------------------------------------------
  public abstract void freeValue(LyObject object);

  //============================================================
  // <T>Retourne l'info du champ concernée.</T>
  //
  //----------------------------------------------------
  public LyFieldInfo getFieldInfo()
  {
    return _fieldInfo;
  }

  //============================================================
  // <T>Définie une valeur.</T>
  //
  // La valeur est commitée si l'évènement est absent ou non local.
  //--------------------------------------------------------
  protected void setValue(LyObject object, LyFieldInfo fieldInfo, Object value, LyDataSourceEvent event)
  {
    // With no event, or a non-local event, the value is committed. A local event leaves it
    // uncommitted.
    setValue(object, fieldInfo, value, event, event == null ? true : !event.isLocal());
  }

  //============================================================
  // <T>Définie une valeur.</T>
  //
  //------------------------------------------------------
  protected void setValue(LyObject object, LyFieldInfo fieldInfo, Object value, LyDataSourceEvent event, boolean commit)
  {
    //Si l'évènement est notifié, la valeur n'est modifiée que localement
    if(event != null && event.isNotified())
    {
      object.setLocalValue(fieldInfo, value);
    }
    else
    {
      object.setValue(fieldInfo, value);

      if (commit)
      {
        // Commits the object after the new value is set.
        object.set();
      }
    }
  }
}
