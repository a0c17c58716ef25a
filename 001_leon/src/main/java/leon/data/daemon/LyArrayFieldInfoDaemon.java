package leon.data.daemon;

import java.lang.reflect.Array;
import java.util.Hashtable;

import leon.data.LyArrayValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;

//==============================================================
// <T>Daemon archi pour les arrays.</T>
//==============================================================
public class LyArrayFieldInfoDaemon extends LyFieldInfoDaemon
{
  static public final String __VERSION = "$Id: LyArrayFieldInfoDaemon.java 34503 2012-03-13 08:59:21Z devuser1 $";

  //Informations permettant le calcul. Ces informations se situent
  //toutes au niveau de la classe
  LyClassInfo _arrayClassInfo;
  /**
   * Field 0 of the array class must be the relation back to the source object. getSource reads it
   * as a LyObjectId.
   */
  LyRelationFieldInfo _fkRelation;
  /**
   * Field 1 holds the element value. If it is a relation, the constructor also listens on every
   * class it points to.
   */
  LyFieldInfo _valueFieldInfo;
  /**
   * Field 2 is the position index. It and _sort stay null when the array class has only two
   * fields.
   */
  LyNumberFieldInfo _indexFieldInfo;
  LySort _sort;

  //Permet de stocker les résultats : résultat, associé à un objet de la
  //classe des instances (associées à un champ array). Les résultats
  //sont en fait un objet, qui peut être soit EMPTY_LIST, soit un objet
  //unique, soit un LyObjectList.
  //Ceci permet d'éviter une surconsommation de mémoire due au stokage
  //de LyObjectList en permanence.
  Hashtable<LyObjectId, Object>  _results;

  //Valeur stockée si aucun objet associé
  static Object EMPTY_LIST = new Object();
  
  //============================================================
  // <T>Construction.</T>
  //
  // arrayClassInfo est l'info associée à la classe array.
  //------------------------------------------------------------
  public LyArrayFieldInfoDaemon(LyClassInfo sourceClass, LyArrayFieldInfo array, LyClassInfo arrayClassInfo)
  {
    super(sourceClass, array);

    _arrayClassInfo = arrayClassInfo;
    // Keyed by source object id. Each entry is EMPTY_LIST, a single LyObject, or a
    // LySimpleObjectList; addRelation and removeRelation cast to that concrete type.
    _results = new Hashtable<LyObjectId, Object>();
    
    //Devra écouter les modifications effectuées sur toute la classe
    //arrayClassInfo
    LyObjectSource source = _arrayClassInfo.getObjectSource();
    // Array-class events go to the inner listener, not to this daemon's own
    // objectCreated/objectDeleted/objectModified.
    source.addListener(new _LyArrayClassListener());

    //Récupère et initialise les infos nécessaires pour le calculs.
    _fkRelation = (LyRelationFieldInfo) _arrayClassInfo.getFieldInfo(0);
    
    _valueFieldInfo = _arrayClassInfo.getFieldInfo(1);

    //Récupère le champ index, s'il existe.
    if (_arrayClassInfo.getFieldInfoCount() > 2)
    {
      // The cast requires the third field to be a number field.
      _indexFieldInfo = (LyNumberFieldInfo) _arrayClassInfo.getFieldInfo(2);

      //Pour le calcul
      _sort = new LySort();
      _sort.addCriterion(_indexFieldInfo, true);
    }
    
    // Events from the pointed-to classes reach this daemon's objectCreated as objects that are not
    // source instances.
    if (_valueFieldInfo instanceof LyRelationFieldInfo)
    {
      //Si c'est des relations, regardera chaque classe pointée
      LyRelationFieldInfo relation = (LyRelationFieldInfo) _valueFieldInfo;
    
      int n = relation.getClassInfoCount();

      for (int i = 0 ; i < n ; i++)
      {
        LyClassInfo classInfo = relation.getClassInfo(i);
        source = classInfo.getObjectSource();
        source.addListener(this, (short)0);
      }
    }
  }

  //-----------------------------------------------------------------
  boolean contains(LyObject object)
  {
    LyObjectId id = object.getObjectId();
    return _results.containsKey(id);
  }

  //-----------------------------------------------------------------
  Object getResult(LyObject object)
  {
    LyObjectId id = object.getObjectId();
    return _results.get(id);
  }

  //-----------------------------------------------------------------
  void putResult(LyObject object, Object result)
  {
    // Objects failing checkInstance are never cached, so getValue queries the store again on each
    // call for them.
    if(!object.checkInstance())
    {
      return;
    }
    LyObjectId id = object.getObjectId();
    _results.put(id, result);
  }

  //-----------------------------------------------------------------
  void removeResult(LyObject object)
  {
    LyObjectId id = object.getObjectId();
    _results.remove(id);
  }

  //============================================================
  // <T>Retourne tous les arrays d'un objet.</T>
  //
  // Retourne une liste vide si aucun array n'est trouvé.
  //
  // source : une instance qui est normalement un bf_object
  //------------------------------------------------------------
  LyObjectList findArrays(LyObject source)
  {
    LyObjectList list;

    // One expression: arrays whose back relation equals the source id, ordered by _sort when
    // present.
    LyFilter filter = new LyFilter(LyFilter.Type.OR);
    
    LyFilterExpression filterExp 
      = new LyFilterExpression(_fkRelation, false, LyFilterExpression.Condition.EQUALS, source.getObjectId());
    filter.addElement(filterExp);

    //Les arrays doivent être mis à jours s'ils ont été créés, localement,
    //(par Leon, cad par cette daemon !), et pas encore commités !
    //Donc, leur dire qu'ils sont dans le cache => true en 7eme param.
    list = new LyClassWorkSpace(null, _arrayClassInfo, null, filter, _sort, false, true, false);

    // The workspace result is copied into a LySimpleObjectList, the type the cache and addRelation
    // expect.
    if (list == null) list = new LySimpleObjectList();
    else list = new LySimpleObjectList(list, true);

    return list;
  }

  //============================================================
  // <T>Retourne un des arrays lié à un objet.</T>
  //
  // target : une instance qui est normalement un bf_object
  //----------------------------------------------------
  LyObject findArray(LyObject target, boolean local)
  {
    LyFilter filter = new LyFilter(LyFilter.Type.OR);

    // Reached only from objectCreated for related-class objects, so the value field is a relation
    // here.
    LyRelationFieldInfo relation = (LyRelationFieldInfo) _valueFieldInfo;
    
    LyFilterExpression filterExp 
      = new LyFilterExpression(relation, false, LyFilterExpression.Condition.EQUALS, target.getObjectId());
    filter.addElement(filterExp);

    //Les arrays doivent être mis à jours s'ils ont été créés, localement,
    //(par Leon, cad par cette daemon !), et pas encore commités !
    //Donc, leur dire qu'ils sont dans le cache => true en 7eme param.
    LyObjectList list = new LyClassWorkSpace(null, _arrayClassInfo, null, filter, _sort, false, true, local);

    // Only the first matching array is returned, even if several point to the target.
    if (list == null || list.getSize() == 0) return null;
    else return list.getObject(0);
  }  

  //============================================================
  // <T>Retourne la liste des arrays liés à l'objet source d'un
  // champ array.</T>
  //
  // Utilise le résultat stocké en interne. Null si aucun résultat
  // n'est stocké ou si la liste est vide.
  //
  // Ne pas détruire la liste ou les objets obtenus par cette méthode.
  //
  // object : une instance qui est normalement un bf_object
  //----------------------------------------------------
  public LyObjectList getArrays(LyObject object)
  {
    Object result = getResult(object);

    // Null means nothing cached. It does not load anything, unlike getValue.
    if (result == null) return null;
    
    if (result == EMPTY_LIST) return null;
    
    if (result instanceof LyObject) 
    {
      // A single cached object is wrapped in a new list on each call. A cached list is returned as
      // is, so changing it changes the cache.
      return new LySimpleObjectList((LyObject)result);
    }
    else
    { 
      return (LyObjectList) result;
    }
  }
 
  //============================================================
  // <T>Retourne la valeur calculée par ce daemon.</T>
  //
  // object : une instance qui est normalement un bf_object
  //----------------------------------------------------
  @Override 
  public Object getValue(LyObject object)
  {
    if (object == null)
    {
      // Rejected here because the cache key is taken from the object.
      throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }

    //Obtient la liste des arrays lié à l'objet
    LyObjectList targets = null;

    Object result = getResult(object);

    if (result == null)
    {
      //Si n'existe pas encore, il faut le charger avec tous les objets
      //Généralement, cette partie est exécutée !
      targets = findArrays(object);

      // Stored in the smallest form: 0 arrays as EMPTY_LIST, 1 as the object itself, 3 as the
      // whole list.
      if (targets == null || targets.getSize() == 0) putResult(object, EMPTY_LIST);
      else if (targets.getSize() == 1) putResult(object, targets.getObject(0));
      else putResult(object, targets);
    }
    else if (result == EMPTY_LIST)
    {
      // A known-empty result yields a null value through computeValue.
      targets = null;
    }
    else if (result instanceof LyObject)
    {
      targets = new LySimpleObjectList((LyObject)result);
    }
    else
    {
      targets = (LyObjectList) result;
    }

    //On a la liste...
    return computeValue(targets);
  }

  //============================================================
  // <T>Evalue le résultat.</T>
  //
  // Retourne un tableau des valeurs, ordonné par l'index s'il existe,
  // ou null si la liste est vide.
  //------------------------------------------------------------
  protected Object computeValue(LyObjectList objects)
  {
    //Va créer un tableau, contenant dans l'ordre chaque élement
    Object[] values;

    // Both a null list and an empty list give null, never a zero-length array.
    int n = objects == null ? 0 : objects.getSize();

    if (n == 0) return null;
 
    Class<?> fieldClass = _valueFieldInfo.getValueClass();

    try
    {
      // Builds an array typed by the value class, e.g. String gives String[]. For a primitive
      // value class the cast to Object[] throws, and the catch returns null.
      values = (Object[]) Array.newInstance(fieldClass, n);
    }
    catch(Exception e)
    {
      return null;
    }

    //S'assure que l'ordre est utilisé !
    if (_sort != null) objects.setSort(_sort);
    
    // Values follow list order. The setSort above acts on the caller's list itself, the cached one
    // included.
    for(int i = 0 ; i < n ; i++)
    {
      LyObject object = objects.getObject(i);

      //Copy la valeur, l'objet peut être libéré après. Attention
      //aux objets, il faudra peut-être utilisé leur LyObject* comme
      //valeur. A étudier !
      values[i] = object.getValue(_valueFieldInfo);
    }
   
    return values;
  }

  //============================================================
  // <T>Libérer la valeur takée.</T>
  //
  // object : une instance qui est normalement un bf_object
  //----------------------------------------------------
  @Override 
  public void freeValue(LyObject object)
  {
    if (object == null)
    {
      throw new IllegalArgumentException("BF AppEngine : object can't be null");
    }

    //Libère le résultat
    removeResult(object);
  }

  //----------------------------------------------------
  @Override 
  public void unload()
  {
    // After this, every getValue reloads from the store.
    _results.clear();
  }

  //============================================================
  // <T>Ajoute une nouvelle entrée dans la liste des arrays.</T>
  //
  // Il faut impérativement notifier la modification à l'objet.
  //------------------------------------------------------------
  void addRelation(LyObject object, LyObject array)
  {
    // With no event, setValue commits the new field value.
    addRelation(object, array, true, null);
  }

  //----------------------------------------------------
  void addRelation(LyObject object, LyObject array, boolean set, LyDataSourceEvent event)
  {
    if (object == null) throw new IllegalArgumentException("BF AppEngine : object can't be null.");
    if (array == null) throw new IllegalArgumentException("BF AppEngine : target can't be null.");

    //S'assure que c'est une instance de _sourceClass
    if (!object.instanceOf(_sourceClass)) return;

    //On obtient la liste de tous les objets liés à object
    Object result = getResult(object);

    // An object never loaded is treated as empty, so its cache then holds only this array, not
    // what the store holds.
    if (result == null)
    {
      //Jamais chargé avant, ou bien vide. Si vide, remplacé par EMPTY_LIST.
      result = EMPTY_LIST;
    }

    LySimpleObjectList targets;

    if (result == EMPTY_LIST)
    {
      //La liste était vide ! On remplace donc la valeur EMPTY_LIST
      //par une simple valeur
      putResult(object, array);

      targets = new LySimpleObjectList(array);
    }    
    else if (result instanceof LyObject)
    {
      targets = new LySimpleObjectList((LyObject)result);

      // The same array already cached leaves the cache unchanged. The field is still rewritten
      // when set is true.
      if (result != array)
      {

        //Effectivement, l'élément n'est pas trouvé !
        if (_sort != null) targets.setSort(_sort);

        //Ajoute l'objet, et stocke la liste entière
        //en mémoire
        targets.addObject(array);

        // The single-object entry becomes a two-element list.
        putResult(object, targets);
      }
    }
    else
    {
      //Génère une LyObjectList. Il faut s'assurer que cet objet n'est
      //pas déjà contenu.
      targets = (LySimpleObjectList) result;

      // Prevents the same array being listed twice.
      if (!targets.contains(array)) targets.addObject(array);
    }

    //Met à jour la valeur du champ array de l'objet
    if (set)
    {
      // Writes the whole recomputed array value, not just the added element.
      Object value = computeValue(targets);

      setValue(object, _fieldInfo, value, event);
    }
  }

  //============================================================
  // <T>Supprime une entrée dans la liste des arrays.</T>
  //
  // Il faut impérativement notifier la modification à l'objet.
  //------------------------------------------------------------
  void removeRelation(LyObject object, LyObject array)
  {
    removeRelation(object, array, true, null);
  }

  //--------------------------------------------------
  void removeRelation(LyObject object, LyObject array, boolean set, LyDataSourceEvent event)
  {
    if (object == null) throw new IllegalArgumentException("BF AppEngine : object can't be null.");
    if (array == null) throw new IllegalArgumentException("BF AppEngine : target can't be null.");

    //S'assure que c'est une instance de _sourceClass
    if (!object.instanceOf(_sourceClass)) return;

    //On obtient la liste de tous les objets liés à object
    Object result = getResult(object);

    // Nothing cached means nothing to remove, and the field is not rewritten.
    if (result == null) return;
    
    if (result == EMPTY_LIST) return;
    
    if (result instanceof LyObject)
    {
      //Tester si c'est le bon !
      if (result != array) return;

      // The only array is gone; the field becomes null.
      putResult(object, EMPTY_LIST);

      if (set) setValue(object, _fieldInfo, null, event);
    }
    else
    {
      //Génère une liste normale. Supprime ensuite l'objet
      LySimpleObjectList targets = (LySimpleObjectList) result;

      if (!targets.contains(array)) return;
       
      // If one array remains, the entry shrinks back to that object and the list is dropped.
      targets.removeObject(array);

      //Si n'y a pas d'objet, on remplace par EMPTY_LIST
      int n = targets.getSize();
      if (n == 0) 
      {
        putResult(object, EMPTY_LIST);
      }
      else if (n == 1)
      {
        putResult(object, targets.getObject(0));
      }

      if (set)
      {
        Object value = n == 0 ? null : computeValue(targets);

        setValue(object, _fieldInfo, value, event);
      }
    }
  }

  //============================================================
  // <T>Retourne l'objet source associé à un array.</T>
  //------------------------------------------------------------
  LyObject getSource(LyObject array)
  {
    //Obtient l'id pointé par le array
    LyObjectId sourceId = (LyObjectId) array.getValue(_fkRelation);

    //Obtient l'objet source correspondant.
    LyObjectSource objectSource = _sourceClass.getObjectSource();
    // Callers check for a null result.
    return (LyObject) objectSource.getObject(sourceId, true);
  }

  //=============================================================
  //
  // Notifications Leon. Va permettre au daemon d'être informé des objets
  // qui le concerne
  //
  //=============================================================

  //============================================================
  // <T>Evènement : création d'un objet.</T>
  //
  //------------------------------------------------------------
  @Override 
  public boolean objectCreated(LyDataSourceEvent event)
  {
    // Local events are skipped, so changes made through this daemon are not handled twice.
    if (event.isLocal()) return false;

    //Notification concernant un des objets liés par les relations.
    LyObject source = (LyObject) event.getObject();

    // This daemon is registered both on the source class and on the classes its value relation
    // points to. Anything not a source instance comes from the latter.
    if (!source.instanceOf(_sourceClass))
    {
      //Seuls les objets notifiés sont traités.
      if (!event.isNotified()) return false;

      //S'il est associé à un array, signifie que cette valeur a été
      //modifiée, on rafraichit l'objet
      LyObject array = findArray(source, true);
      
      if (array != null)
      {
        source = getSource(array);
        
        if (source != null)
        {
          // Refreshes only the array field of the source that owns the matching array.
          source.refresh(new LyInfoList<LyFieldInfo>(_fieldInfo));
        }
      }
      // Reports handled even when no array points to the object.
      return true;
    }

    //______________________
    //
    // Objet de la classe source : il faut ajouter les instances des arrays
    //______________________

    if (event.isLoading())
    {
      //On évite de travailler pendant que l'objet est chargé.
      return false;
    }

    //_____________________
    //
    //Objet qui est en cours de création, il faut créer les arrays
    //correspondant à la valeur du champ !
    //_____________________

    //Etablie le lien, et mettre à jours le tableau !  
    LyArrayValue newValue = (LyArrayValue) source.getFieldValue(_fieldInfo);

    // A null array value creates no arrays and caches EMPTY_LIST.
    int n = newValue == null ? 0 : newValue.getValueCount();

    // Keeps the new arrays in index order for computeValue.
    LySimpleObjectList arrays = new LySimpleObjectList();

    if (_sort != null) arrays.setSort(_sort);

    for(int i = 0 ; i < n ; i++)
    {
      LyObject array = _arrayClassInfo.createInstance();

      // Each element becomes one array row: values [a, b, c] give rows with indexes 0, 1, 2.
      array.setValue(_fkRelation, source.getObjectId());
      array.setValue(_valueFieldInfo, newValue.getValue(i));
      array.setValue(_indexFieldInfo, new Integer(i));

      //Connait donc automatiquement ce lien
      addRelation(source, array, false, event);

      array.create();

      arrays.addObject(array);
    }

    //Stocke l'ensemble des résultats
    n = arrays.getSize();
    // Overwrites whatever addRelation cached during the loop with the full local list.
    if (n == 0) 
    {
      putResult(source, EMPTY_LIST);
    }
    else if (n == 1)
    {
      putResult(source, arrays.getObject(0));
    }
    else
    {
      putResult(source, arrays);
    }

    //Met à jour la valeur du champ array de la source.
    Object value = n == 0 ? null : computeValue(arrays);

    setValue(source, _fieldInfo, value, event);

    return true;
  }

  //============================================================
  // <T>Délétion</T>
  //
  //------------------------------------------------------------
  @Override 
  public boolean objectDeleted(LyDataSourceEvent event)
  {
    //Permet la libération automatique du stockage.
    LyObject source = (LyObject) event.getObject();

    // Only source objects have cache entries, so other deletions are ignored.
    if (!contains(source)) return false;

    removeResult(source);

    return true;
  }

  //============================================================
  // <T>Modification</T>
  //
  // S'occupe uniquement des objets qui nous concerne !
  //------------------------------------------------------------
  @Override 
  public boolean objectModified(LyDataSourceEvent event)
  {
    if (event.isLocal()) return false;

    //Tester si les valeurs de l'array ont été modifiés, et dans
    //ce cas leur faire suivre l'index.

    LyObject source = (LyObject) event.getObject();

    // Sources never loaded have no cached arrays to realign, so they are left to load on demand.
    if (!contains(source)) return false;

    //On finit par obtenir l'ensemble des modifications !  
    LyValueSet values = event.getValues();
    
    if (values != null)
    {
      // The event values hold the previous field values. No entry for the array field means it did
      // not change.
      if (values.getFieldValue(_fieldInfo) == null) return false;
    }
    
    LyArrayValue oldValue = values == null ? null : (LyArrayValue) values.getFieldValue(_fieldInfo);

    if (oldValue == null) return false;

    //Etablie le lien, et remet à jour le tableau !  
    LyArrayValue newValue = (LyArrayValue) source.getFieldValue(_fieldInfo);

    //Il n'y a rien à changer si les deux sont égales !
    if (newValue != null && _fieldInfo.equals(oldValue.getValue(), newValue.getValue())) return false;

    LyObjectList oldList = getArrays(source);
    LySimpleObjectList newList = new LySimpleObjectList();
    // Unsorted, so the insertions at position 0 below keep the order they are given.
    newList.setSorted(false);
    
    if (oldList != null)
    {
      //Garanti que la liste est uniquement locale, et garanti l'ordre de celle ci !
      oldList = new LySimpleObjectList(oldList);
      // A local copy, sorted by index, so positions below match index values.
      if (_sort != null) ((LySimpleObjectList)oldList).setSort(_sort);
    }

    //Nombre de valeurs dans l'ancien et le nouveau
    int no = oldList == null ? 0 : oldList.getSize();
    int nn = newValue == null ? 0 : newValue.getValueCount();

    int i;

    //Met à jour chaque élément existant
    for(i = (no < nn ? no : nn) - 1 ; i >= 0 ; i--)
    {
      LyObject array = oldList.getObject(i);

      //L'objet est supprimé !?
      if (array.isDeleted()) continue;

      LyFieldInfoValue v = newValue.getFieldValue(i);
      
      //Récupère la nouvelle valeur
      Object v1 = v.getValue();
      Object v2 = array.getValue(_valueFieldInfo);
      
      //Si elle a été changée ...
      if (!_valueFieldInfo.equals(v1, v2))
      {
        // When the stored index is off, the value is set without commit and the index setValue
        // commits both at once.
        if (array.getNumberValue(_indexFieldInfo).intValue() != i)
        {
          setValue(array, _valueFieldInfo, v1, event, false);

          //Le changement d'index est commité avec la valeur
          setValue(array, _indexFieldInfo, new Integer(i), event);
        }
        else
        {
          setValue(array, _valueFieldInfo, v1, event);
        }
      }

      //Ajoute l'objet en tête, la boucle parcourant la liste à l'envers
      newList.addObject(array, 0);
    }

    if (nn > no)
    {
      //Des valeurs ont été ajoutées. Il faut donc créer ces valeurs
      for(i = no ; i < nn ; i++)
      {
        LyFieldInfoValue v = newValue.getFieldValue(i);
      
        //Récupère la nouvelle valeur
        Object v1 = v.getValue();

        // Positions past the old count get new arrays, built as in objectCreated.
        LyObject array = _arrayClassInfo.createInstance();

        array.setValue(_fkRelation, source.getObjectId());
        array.setValue(_valueFieldInfo, v1);
        array.setValue(_indexFieldInfo, new Integer(i));
  
        //Connait donc automatiquement ce lien
        addRelation(source, array, false, event);

        array.create();

        newList.addObject(array);
      }
    }
    else if (nn < no)
    {
      //Des valeurs ont été supprimé
      for(i = nn ; i < no ; i++)
      {
        LyObject array = oldList.getObject(i);

        // Arrays kept in the common part are not deleted.
        if (newList.contains(array)) continue;
        if (array.isDeleted()) continue;

        //On passe la valeur du array à null, puis on le supprime
        array.setValue(_valueFieldInfo, null);

        //Elimine le lien
        removeRelation(source, array, false, event);

        // The value is cleared and the link removed before the array itself is deleted.
        array.delete();
      }
    }

    // The field is rebuilt from newList, not from the event value.
    Object value = nn == 0 ? null : computeValue(newList);

    //Met à jour la valeur du champ array de la source.
    setValue(source, _fieldInfo, value, event);

    return true;
  }

  //============================================================
  // <T>Id changée.</T>
  //
  // Déplace le résultat stocké vers le nouvel id.
  //------------------------------------------------------------
  @Override
  public void idRehashed(LyObjectId oldObjectId, LyObjectId newObjectId)
  {
    if (_results == null) return;
    
    // Only sources with a cached entry are moved.
    if (!_results.containsKey(oldObjectId)) return;

    Object value = _results.remove(oldObjectId);

    // The entry moves under the new id, so lookups by getObjectId keep finding it.
    _results.put(newObjectId, value);
  }

  //************************************************************
  //
  // Notifications en provenance de la classe _arrayClassInfo
  //
  //************************************************************

  class _LyArrayClassListener implements LyDataSourceListener
  {
    //============================================================
    // <T>Evènement de création.</T>
    //
    // Dans ce cas, l'array ne fait qu'être crée. Il faut l'intégrer
    // à la source (dans le cas où la source existe).
    //------------------------------------------------------------
    public boolean objectCreated(LyDataSourceEvent event)
    {
      if (event.isLocal()) return false;

      //Ajoute un élément dans le array. Si l'élément n'est pas
      //notifié, ne fait que suivre la chaine de notification
      if (!event.isNotified()) return false;

      LyObject array = (LyObject) event.getObject();

      LyObject source = getSource(array);

      if (source != null)
      {
        //Etablie le lien, et ajoute ce lien direct au stockage
        addRelation(source, array, true, event);
      }

      return true;
    }
  
    //============================================================
    // Délétion de l'instance
    //
    // Retire l'array de la liste de sa source.
    //------------------------------------------------------------
    public boolean objectDeleted(LyDataSourceEvent event)
    {
      if (event.isLocal()) return false;

      LyObject array = (LyObject) event.getObject();

      LyObject source = getSource(array);

      if (source == null) return false;

      LyObjectList arrays = getArrays(source);

      if (arrays == null || !arrays.contains(array)) return false;

      //Si le changement n'est pas notifié, les valeurs des arrays
      //suivants sont décalées, puis le dernier est supprimé.
      if (!event.isNotified())
      {
        //La modification va se répercuter sur tous les autres qui le suivent !
        Object value = array.getValue(_indexFieldInfo);
 	    
        // Requires the index field. The shift assumes list position equals index.
        int index = ((Number)value).intValue();
 	    
        int n = arrays.getSize();

        for(int i = index + 1 ; i < n ; i++)
        {
          LyObject next = arrays.getObject(i);

          value = next.getValue(_valueFieldInfo);

          setValue(array, _valueFieldInfo, value, event);

          array = next;
        }
      }

      //Il faut donc supprimer le dernier, éliminer la relation
      removeRelation(source, array, true, event);

      return true;    
    }
    
    //============================================================
    // Notification de modification
    //
    // Rattache l'array modifié à sa source.
    //------------------------------------------------------------
    public boolean objectModified(LyDataSourceEvent event)
    {
      if (event.isLocal()) return false;

      //Seules les modifications notifiées sont traitées. Obtient
      //la source et crée la relation
      if (!event.isNotified()) return false;
 
      LyObject array = (LyObject) event.getObject();

      LyObject source = getSource(array);

      // With no source there is nothing to link, but the event still counts as handled.
      if (source == null) return true;

      addRelation(source, array, true, event);

      return true;
    }  
  }
}
