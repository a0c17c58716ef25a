/*
 * Shows a relation field as links. updateValue turns one object id, or an array of ids, into
 * LyHRef entries whose id, label, optional image and sensitivity come from the logical object when
 * it is loaded. notifyFormResult feeds an object created by a sub-form back into that value,
 * getStringValue reads the ids back out of the links, and actionDemand opens a consultation on a
 * chosen link. The shown state lives in the field item, which is a LyHRef for a single-valued
 * relation and a LyHRefs for a multiple one.
 */
package leon.control.form;

import leon.app.LyApplication;
import leon.control.LyEditTableSetController;
import leon.control.LyFormResultInterface;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.event.LyActionDemand;

/**
 * Controleur d'un "champ-ensemble".
 */
public class LyRelationAsLinkFieldSetController
    extends LyRelationFieldSetController
    implements LyFormResultInterface
{

  /**
   * Id CVS/SVN de la classe.
   */
  public final static String __VERSION = "$Id: LyRelationAsLinkFieldSetController.java 41702 2012-12-04 15:04:43Z auteur1 $";


  /*****************************/
  /***                       ***/
  /*** Constructeurs/Dtors   ***/
  /***                       ***/
  /*****************************/

  public LyRelationAsLinkFieldSetController( LySetController parent,
                                             LyRelationFieldInfo fieldInfo )
  {
    super( parent, fieldInfo );
  }


  /*****************************/
  /***                       ***/
  /***     Mise a jour       ***/
  /***                       ***/
  /*****************************/

  @Override
  public void
  updateValue( Object newValue, Object previous )
  {
    LyRelationFieldInfo fieldInfo = (LyRelationFieldInfo)_fieldInfo;
    LyFieldItem item = getFieldItem();

    // Si le champ est mono value d'un autre type on ne traite rien
    boolean multiple = fieldInfo.isMultiple();

    // A field item that does not match the relation's multiplicity is left untouched, and the
    // toolbar check and timestamp at the end are skipped too.
    if( multiple == false && item instanceof LyHRef == false ) {
      return;
    }
    if( multiple == true && item instanceof LyHRefs == false ) {
      return;
    }

    LyObject logic = null;
    LyClassInfo classInfo = null;
    LyHRef lastHRef = null;
    LyEnvironment environment = getEnvironment();

    LyAction action = null;
    // Images are set on links only when the resource LY_SHOW_RELATION_IMAGES is nonzero.
    boolean showImages = getEnvironment().getIntResource( "LY_SHOW_RELATION_IMAGES" ) != 0;

    if( multiple ) {
      // For a multiple relation the new value must be an array of object ids; any other type makes
      // this cast throw.
      LyObjectId[] oids = (LyObjectId[])newValue;
      LyHRefs children = (LyHRefs)item;
      int position = 0;

      // Force l'ordre si défini
      oids = fieldInfo.getOrderedIds( oids );

      // Retire les anciens liens
      int passed = children.getHRefCount();
      // Links are removed from the last index down, so removing one never shifts the index of a
      // link still to be visited.
      for( int i=passed-1; i>=0; i--) {
        lastHRef = children.getHRef( i );
        children.removeHRef( lastHRef );
      }

      // Ajoute les nouveaux
      int count = ( oids == null ? 0 : oids.length );

      for( int j=0; j<count; j++ ) {
        logic = oids[j].getLogicalObject();

        // An id whose logical object is not loaded still gets a link, with the id's string as its
        // id and label, unless LY_HIDE_UNKNOWN_OBJECTS is set.
        if( logic != null || environment.testResource( "LY_HIDE_UNKNOWN_OBJECTS" ) == false ) {
          // Crée le lien
          classInfo = logic == null ? oids[j].getClassInfo() : logic.getClassInfo();
          lastHRef = new LyHRef();
          lastHRef.setId     ( logic == null ? oids[j].toString() : logic.getId() );
          lastHRef.setLabel  ( logic == null ? oids[j].toString() : _formController.getName( logic ) );
          if( showImages ) {
            lastHRef.setImage  ( logic == null ? getImage(classInfo) : getImage(logic) );
          }

          // Action rendu possible sur le logique ? Positionne le validity flag
          if( logic != null ) {
            // The consult action is preferred, and the class's default action is the fallback.
            action = classInfo.getActionWithId( LyAction.ID_CONSULT );
            if( action == null ) action = classInfo.getDefaultAction();
          }
          // A link is sensitive only when the object is loaded, an action was found, the session
          // enables that action for this object, and LY_FORM_TRANSLATE_RELATION_TO_LINK is set;
          // for example, an enabled action with that resource off still gives an insensitive link.
          boolean validity = ( logic != null && action != null );
          if( validity == true ) {
            validity = _session.enableAction( action, this, new LySimpleObjectList( logic ), false );
            if( validity == true
                && environment.testResource( "LY_FORM_TRANSLATE_RELATION_TO_LINK" ) == false ) validity = false;
          }
          lastHRef.setSensitive( validity );

          // Ajoute le lien
          children.insertHRef( lastHRef, position );
          // The position counts only the links actually inserted, so a hidden id leaves no gap;
          // with ids [a, b, c] where b is hidden, a goes to 0 and c to 1.
          position += 1;
        }
      }
    }

    else {
      // Teste si l'oid doit etre affiche
      LyObjectId oid = (LyObjectId)newValue;
      lastHRef = (LyHRef)item;

      // A null id, or an unloaded object while LY_HIDE_UNKNOWN_OBJECTS is set, blanks the single
      // link instead of removing it, leaving it insensitive.
      if( oid == null
          || ( environment.testResource( "LY_HIDE_UNKNOWN_OBJECTS" ) == true && oid.getLogicalObject() == null ) ) {
        lastHRef.setId( null );
        lastHRef.setLabel( null );
        lastHRef.setImage( null );
        lastHRef.setSensitive( false );
      }
      else {
        logic = oid.getLogicalObject();
        classInfo = logic == null ? oid.getClassInfo() : logic.getClassInfo();
        lastHRef.setId     ( logic == null ? oid.toString() : logic.getId() );
        lastHRef.setLabel  ( logic == null ? oid.toString() : _formController.getName( logic ) );
        if( showImages ) {
          lastHRef.setImage  ( logic == null ? getImage(classInfo) : getImage(logic) );
        }

        // Action rendu possible sur le logique ? Positionne le validity flag
        if( logic != null ) {
          action = classInfo.getActionWithId( LyAction.ID_CONSULT );
          if( action == null ) action = classInfo.getDefaultAction();
        }
        boolean validity = ( logic != null && action != null );
        if( validity == true ) {
          validity = _session.enableAction( action, this, new LySimpleObjectList( logic ), false );
          if( validity == true
              && environment.testResource( "LY_FORM_TRANSLATE_RELATION_TO_LINK" ) == false ) validity = false;
        }
        lastHRef.setSensitive( validity );
      }
    }

    // Both branches end by rechecking the toolbar and stamping the modification time.
    checkTransverseToolbar();
    setLastModified( System.currentTimeMillis() );
  }


  @Override
  public void
  notifyFormResult( LyObject object, LyRelationFieldInfo fieldInfo )
  {
    // Liaison au champ du formulaire qui a provoque la creation du nouvel objet
    // Vérifie qu'il s'agit bien d'un HRef ou d'un HRefs
    LyFieldItem item = _formField.getFieldItem();
    // The item is taken from the form field here, not from getFieldItem, and anything other than a
    // LyHRef or LyHRefs ends the call.
    if( item instanceof LyHRef == false && item instanceof LyHRefs == false ) {
      return;
    }

    // Champ mono-value
    if( item instanceof LyHRef ) {
      if( object == null ) {
        // A null object is passed on as a null value, which clears the field.
        updateValue( null, null );
      }
      else {
        LyObjectId oid = object.getObjectId();
        updateValue( oid, null );
      }
    }
    else {
      // Champ multi-value
      if( object == null ) {
        updateValue( null, null );
      }
      else {
        // Récupère les anciennes valeurs
        LyObjectId[] oldValues = (LyObjectId[])getValue();
        // The new object's id is appended after the old ones: old ids [a, b] become [a, b, x], and
        // the old array is passed as the previous value.
        int newSize = ( oldValues != null ? oldValues.length + 1 : 1 );
        LyObjectId[] newValues = new LyObjectId[ newSize ];
        if( oldValues != null ) {
          for( int i=0; i<oldValues.length; i++ ) {
            newValues[i] = oldValues[i];
          }
        }

        // Ajout de la nouvelle valeur
        LyObjectId oid = object.getObjectId();
        newValues[ newValues.length - 1 ] = oid;
        updateValue( newValues, oldValues );
      }
    }

    // The change is reported only after the links have been rebuilt, and the field that produced
    // the object then becomes the active field.
    valueChanged();
    checkTransverseToolbar();

    // Rend le champ actif
    _formController.setActiveField( fieldInfo );
  }

  @Override
  public java.lang.String
  getStringValue()
  {
    // Utilise la valeur temporaire si elle est positionnée et que le champ
    // est sous une table editable.
    if( this.getParent() instanceof LyEditTableSetController
        && _temporaryValue != null ) {
      // The temporary value takes precedence only under an editable table.
      return _temporaryValue;
    }

    LyFieldItem item = getFieldItem();
    String strValue = null;
    LyApplication app = getApplication();

    if( item instanceof LyHRef ) {
      LyHRef href = (LyHRef)item;
      strValue = href.getId();
    }

    else if( item instanceof LyHRefs ) {
      LyHRefs hrefs = (LyHRefs)item;
      int count = hrefs.getHRefCount();
      StringBuffer sb = null;

      // Link ids are joined with the application's value separator: three links give "a",
      // separator, "b", separator, "c"; with no links the result stays null, not an empty string.
      for( int i=0; i<count; i++ ) {
        LyHRef href = hrefs.getHRef( i );

        if( sb == null ) {
          sb = new StringBuffer( href.getId() );
        }
        else {
          sb.append( app.VALUE_SEP ).append( href.getId() );
        }
      }

      if( sb != null ) {
        strValue = sb.toString();
      }
    }

    return strValue;
  }

  @Override
  public void
  actionDemand( LyActionDemand demand )
  {
    String id = demand.getValue();

    // force une consultation sur l'une des valeurs de la liste
    if( demand.getType() == 6 && id != null ) {
      LyObjectId oid = getObjectId( id );
      LyObject logic = oid.getLogicalObject();
      if( logic != null ) {
        consult( logic );
      }
    }

    else {
      // Traitement classique pour les autres demandes
      super.actionDemand( demand );
    }
  }

}
