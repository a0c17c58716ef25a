package leon.control.form;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyFormInterface;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.save.LyFieldSave;
import leon.info.save.LyFormSave;
import leon.info.save.LyMultiCompositionFieldSave;
import leon.misc.LyEnvironment;

/**
 * Controleur d'un "champ-ensemble" de composition multiple.
 */
public class LyMultiCompositionFieldSetController
    extends LyCompositionFieldSetController
{

  /**
   * Id CVS/SVN de la classe.
   */
  public final static String __VERSION = "$Id: LyMultiCompositionFieldSetController.java 40730 2012-09-10 14:19:44Z auteur1 $";


  /*****************************/
  /***                       ***/
  /*** Constructeurs/Dtors   ***/
  /***                       ***/
  /*****************************/

  /**
   * Constructeur.
   */
  public LyMultiCompositionFieldSetController( LySetController parent,
                                               LyRelationFieldInfo fieldInfo )
  {
    super( parent, fieldInfo );
  }


  @Override
  public void free()
  {
    // The area controller is released before the parent's own release. It is set to null so a
    // second call to free() does not release it twice.
    if ( _areaController != null ) {
      _areaController.free( this );
      _areaController = null;
    }

    super.free();
  }


  @Override
  public void clearViewCache()
  {
    // The child controller's view cache is cleared first, then this controller's own cache.
    if ( _areaController != null ) {
      _areaController.clearViewCache();
    }

    super.clearViewCache();
  }


  /*****************************/
  /***                       ***/
  /***        Edition        ***/
  /***                       ***/
  /*****************************/

  /**
   * Construit le sous-controleur associe au champ.
   * Constructs the field sub-controller.
   * @param typeChanged true if the field type changed
   */
  @Override
  protected LyAreaController
  buildAreaController( boolean typeChanged )
  {
    // The field type is computed once and reused on later rebuilds. A type of null is recomputed
    // on the next call.
    if ( _fieldType == null ) {
      _fieldType = getFieldType();
    }

    LyEnvironment environment = getEnvironment();
    // If no field type can be found, the error is logged and no area controller is built. Callers
    // must handle a null return.
    if ( _fieldType == null ) {

      // Erreur
      // (type du champ non deduit)
      Exception e =
        new IllegalArgumentException( "[LyMulticompositionFieldSetController]"
                                      + " Impossible to build field type (null)." );
      environment.logError( e.getMessage() );
      environment.writeException( e );

      return null;
    }

    // Get the action to apply to the hierarchy
    LySetBehaviorInterface behaviorInterface =
      (LySetBehaviorInterface)( getBehavior() );
    // The action is looked up in this order: the behavior, then the type's own action with the
    // relation-table id, then the application action named "<typeId>.<actionId>". If none exists,
    // a new action is created on top of the application default. For a type with id "Order", the
    // name looked up is "Order." followed by the relation-table id.
    LyAction action =
      behaviorInterface.getAction( _setController,
                                   (LyRelationFieldInfo)_fieldInfo,
                                   _fieldType );

    if ( action == null ) {
      // Action to apply to each level of the hierarchy
      // Action to apply to a class is a default action not inherited
      LyApplication application = getApplication();
      String actionId = LyAction.ID_SET_RELATION_TABLE;
      action = _fieldType.getActionWithId( actionId );
      if ( action == null ) {
        // Definition of a default action which override the default
        // inherited action
        String fieldTypeActionId = _fieldType.getId() + "." + actionId;
        action = application.getAction( fieldTypeActionId );
        if ( action == null ) {
          action = new LyAction( fieldTypeActionId,
                                 application.getActionWithId( actionId, null ),
                                 _fieldType,
                                 null );
        }
      }
    }

    // Action avec un controleur specifique ?
    if ( action.getControllerClass() != null
         && ! action.getControllerClass().equals( LyRelationTableController.class ) )
    {
      // A specific controller is built only when the action names a class other than
      // LyRelationTableController itself.
      Class<?> controllerClass = action.getControllerClass();

      // Controleur: LyRelationTableController ?
      if ( LyRelationTableController.class.isAssignableFrom( controllerClass ) ) {
        // Les controleurs de type LyRelationTableController prennent en
        // parametre une LyRelationFieldInfo et une LyObjectClassInfo au lieu
        // d'une LyFormClassInfo et LyFormFieldInfo exigees par la norme
        // LyFormInterface
        Class[] cparams = new Class[ 7 ];
        // getConstructor needs a public constructor whose declared parameter types are exactly
        // these seven, in this order.
        cparams[ 0 ] = LySession.class;
        cparams[ 1 ] = LyFieldController.class;
        cparams[ 2 ] = LyAction.class;
        cparams[ 3 ] = LyRelationFieldInfo.class;
        cparams[ 4 ] = LyArrayFieldInfo.class;
        cparams[ 5 ] = LyClassInfo.class;
        cparams[ 6 ] = LyObjectList.class;
        Object[] params = new Object[ 7 ];
        params[ 0 ] = getSession();
        params[ 1 ] = this;
        params[ 2 ] = action;
        params[ 3 ] = _fieldInfo;
        // The array field info and the object list are always passed as null here.
        params[ 4 ] = null;
        params[ 5 ] = _fieldType;
        params[ 6 ] = null;

        // Recherche d'un constructeur exigeant les parametres fournis
        // et invoquation de ce contructeur
        try {
          Constructor<?> ctor = controllerClass.getConstructor( cparams );
          _areaController =
            (LyAreaController)( ctor.newInstance( params ) );
        }
        catch ( NoSuchMethodException e ) {
          // Erreur tolere
          String msg =
            "BF AppEngine : constructor with parameters (";
          // The message lists all seven expected parameter types, so the missing signature can be
          // read from the log.
          msg += cparams[ 0 ]; msg += ", ";
          msg += cparams[ 1 ]; msg += ", ";
          msg += cparams[ 2 ]; msg += ", ";
          msg += cparams[ 3 ]; msg += ", ";
          msg += cparams[ 4 ]; msg += ", ";
          msg += cparams[ 5 ]; msg += ", ";
          msg += cparams[ 6 ];
          msg += ") not found on class ";
          msg += controllerClass;
          environment.logWarning( msg );
          environment.writeException( e );
          return null;
        }
        catch ( InvocationTargetException e ) {
          // The exception thrown inside the controller's constructor is unwrapped, so the real
          // cause is written.
          environment.writeException( e.getTargetException() );
          return null;
        }
        catch ( Exception e ) {
          environment.writeException( e );
          return null;
        }
      }

      // Controleur: LyFormInterface ?
      else if ( LyFormInterface.class.isAssignableFrom( controllerClass ) ) {
        // Le controleur fourni sera un LyFormInterface
        try {
          // Invoquation de l'action
          _areaController =
            (LyAreaController)( _session.invokeAction( this,
                                                       action,
                                                       _fieldType,
                                                       null,
                                                       false ) );
        }
        catch ( Exception e ) {
          // This also catches a ClassCastException when the invoked action returns something that
          // is not an LyAreaController.
          environment.writeException( e );
          return null;
        }
      }

      // Controleur inconnu !
      else {
        // Unlike the other failures, an unsupported controller class throws instead of returning
        // null.
        throw
          new IllegalStateException
          ( "BF AppEngine : invalid controller " + controllerClass +
            " for action " + action +
            ", controller class must extend " + LyRelationTableController.class );
      }
    }

    // Construction du controleur par defaut si necessaire
    // (pas de controleur defini pour la hierarchie)
    if ( _areaController == null ) {
      // The default controller is used when the action names no class or names
      // LyRelationTableController. A controller that is already set is kept as it is.
      _areaController =
        new LyRelationTableController( getSession(),
                                       this,
                                       action,
                                       (LyRelationFieldInfo)_fieldInfo,
                                       null,
                                       _fieldType,
                                       null );
    }

    // Force les actions dans les cas ou le champ est abstrait
    if ( _fieldType.isAbstract() ) {
      // For an abstract type the area controller must be a LyRelationTableController, or this cast
      // fails.
      LyRelationTableController areaController =
        (LyRelationTableController)_areaController;
      areaController.forceActionsEnabled();
    }

    // Rend editable le controleur s'il s'agit d'un controleur
    // de formulaire (LyFormInterface)
    if ( _areaController instanceof LyFormInterface ) {
        // The editable flag is set before initialize(), so initialization sees the controller as
        // editable.
        LyFormInterface formController = (LyFormInterface)_areaController;
          formController.setEditable( true );
    }

    // Initialisation du controller
    _areaController.initialize();

    // The new controller is both stored and returned.
    return _areaController;
  }


  /*****************************/
  /***                       ***/
  /***      Cycle de vie     ***/
  /***                       ***/
  /*****************************/

  /**
   * Returns the class to which the field elements must belong.
   * L'algo cherche une classe commune parmi les classes possibles de la relation.
   *
   * @return the class to which the field elements must belong
   */
  @Override
  public LyClassInfo getFieldType()
  {
    // Le champs "fieldInfo" correspond soit au champ multi-compo d'une section soit au champ multi-compo d'un liste de page
    LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;

    // Contournement pour arriver sur le champ
    if( relationField.fromFieldTag() ) {
      // Cas d'un champ compo multiple defini entre les tags formulaires
      if ( relationField.getType() == LyRelationFieldInfo.Type.COMPOSITION ) {
        // For a composition field declared between form tags, the class list is read from its
        // template field.
        relationField = (LyRelationFieldInfo)relationField.getTemplate();
      }
    }

    // Initialisation du resultat
    LyClassInfo classInfo = null;
    boolean found = false;

    LyInfoList<LyClassInfo> classInfos = relationField.getClassInfos();
    int size = classInfos.getSize();
    for ( int i=0; i<size; i++ ) {

      // The first class whose subclasses, together with itself, contain the relation's class list
      // is chosen. With [A, B] where B extends A, A is returned.
      classInfo = classInfos.getInfo( i );
      LyInfoList<LyClassInfo> subClassInfos = classInfo.getSubClasses( true );
      if ( subClassInfos == null ) {
        // A null subclass list is replaced by an empty one, so the class can still be compared
        // against the list.
        subClassInfos = new LyInfoList<LyClassInfo>();
      }
      subClassInfos.addInfo( classInfo );
      if ( subClassInfos.contains( classInfos ) ) {
        found = true;
        break;
      }
    }

    // Si pas trouve, on prend la premiere classe
    if ( ! found ) {
      // This runs when no class in the list covers all the others, or when the list is empty.
      classInfo = classInfos.getInfo( 0 );
    }

    return classInfo;
  }


  /*****************************/
  /***                       ***/
  /***    Traitement des     ***/
  /***    actions clients    ***/
  /***                       ***/
  /*****************************/

  /**
   * Validation du formulaire.
   */
  @Override
  public void commit()
  {
    // Commit is forwarded only to form controllers. For other area controllers it does nothing.
    if ( _areaController instanceof LyFormInterface ) {
      ((LyFormInterface)_areaController).commit();
    }
  }


  /**
   * Annulation du formulaire.
   */
  @Override
  public void cancel()
  {
    // Cancel is forwarded only to form controllers. For other area controllers it does nothing.
    if ( _areaController instanceof LyFormInterface ) {
      ((LyFormInterface)_areaController).cancel();
    }
  }


  /**
   * controle du formulaire.
   * Return the status of the form controller
   * @return the status of the form controller
   */
  @Override
  public short control()
  {
    // Only form controllers report their own status. Otherwise the parent's status is used.
    if ( _areaController instanceof LyFormInterface ) {
      return ((LyFormInterface)_areaController).control();
    }
    else {
      return super.control();
    }
  }


  @Override
  public void clear()
  {
    // The object is read before anything is cancelled.
    LyObject value = getObject();

    // Cancel changes in form
    cancel();

    // Cancel changes in logic model
    if( value != null ) {
      // The relation is reset in the data model only when the field holds an object.
      LyContext context = getControllerContext();
      context.setValue( value, _fieldInfo, null );
    }

    // The displayed value is cleared last, after both the form and the data model.
    setFieldValue( null, true );
  }


  @Override
  public LyFieldSave
  save( boolean full )
  {
    // Recup sauvegarde type "parent"
    LyFieldSave fieldsave = super.save( full );

    // Recup sauvegarde type liste tableau
    LyAreaController areacontroller = getAreaController();
    // The table's form saves exist only when the area controller is a LyRelationTableController.
    Vector<LyFormSave> formsaves = null;

    if ( areacontroller instanceof LyRelationTableController ) {
      formsaves = ((LyRelationTableController)areacontroller).save( full );
    }

    // Creation sauvegarde globale si necessaire
    if ( fieldsave == null && formsaves == null ) {
      // Null is returned only when neither the parent nor the table produced anything to save.
      return null;
    }
    else if ( fieldsave == null ) {
      // When there is no parent save, the combined save is built from the field info alone.
      return new LyMultiCompositionFieldSave( _fieldInfo, formsaves );
    }
    else {
      return new LyMultiCompositionFieldSave( fieldsave, formsaves );
    }
  }


  @Override
  public boolean
  restore( LyFieldSave fieldsave )
  {
    // Restaure sauvegarde type "parent"
    if ( ! super.restore( fieldsave ) ) {
      // The parent part is restored first. A failure there stops the restore.
      return false;
    }

    // Sauvegarde de type composite
    if ( ! ( fieldsave instanceof LyMultiCompositionFieldSave ) ) {
      // A save of another type returns false after the parent part has already been restored.
      return false;
    }

    // Restaure sauvegarde type liste tableau
    LyAreaController areacontroller = getAreaController();
    Vector<LyFormSave> formsaves = ((LyMultiCompositionFieldSave)fieldsave)._formSaves;

    // Table saves are applied only to a LyRelationTableController. Otherwise they are dropped and
    // true is still returned.
    if (areacontroller instanceof LyRelationTableController) {
      ( (LyRelationTableController)areacontroller).restore( formsaves );
    }

    return true;
  }

}
