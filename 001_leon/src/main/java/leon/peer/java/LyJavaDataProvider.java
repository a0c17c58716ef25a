package leon.peer.java;

import java.lang.reflect.Method;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.LyFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerDataProvider;
import leon.peer.LyPeerField;
import leon.peer.LyRequestEncoder;

/**
 * The java data provider.
 */
public class LyJavaDataProvider extends LyPeerDataProvider
{
  /** The version */
  public static final String __VERSION = "$Id: LyJavaDataProvider.java 28997 2010-12-23 10:17:15Z asmith $";

  /**
   * Create a new java data provider.
   * 
   * @param application The application.
   * @param location The location.
   */
  public LyJavaDataProvider(LyApplication application, LyLocation location)
  {
    super(application, location);
  }

  /**
   * Create a new connection.
   * 
   * @return a new connection
   */
  @Override
  protected LyConnection createConnection()
  {
    return null;
  }

  /**
   * Get the request encoder.
   * 
   * @param dataSource The data source.
   * @return The request encoder.
   */
  @Override
  public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
  {
    return null;
  }

  /**
   * Create a peer class.
   * 
   * @param objectClassId The object class id.
   * @param classBinding The class binding.
   * @return a peer class
   * @precondition objectClassId != null
   * @precondition classBinding != null
   * @postcondition result != null
   */
  @Override
  protected LyPeerClass createPeerClass(String objectClassId,
      LyClassBinding classBinding)
  {
    String binding = classBinding.getBinding();
    // The class binding is a Java class name, which LyJavaClass loads through setName.
    return new LyJavaClass(objectClassId, binding);
  }

  /**
   * Create a peer field.
   * 
   * @param objectFieldId The object field id.
   * @param fieldInfo The field info.
   * @param classBinding The class binding.
   * @return a peer field
   * @precondition objectFieldId != null
   * @precondition fieldInfo != null
   * @precondition classBinding != null
   * @postcondition result != null
   */
  @Override
  protected LyPeerField createPeerField(String objectFieldId, LyFieldInfo fieldInfo, LyClassBinding classBinding)
  {
    // The peer class must already be set on the binding, and it must be a LyJavaClass.
    LyJavaClass javaClass = (LyJavaClass) classBinding.getPeerClass();
    LyAttributeField attributeField = new LyAttributeField(objectFieldId);
    // The field is new here, so its value class is still null and the value class comes from the
    // getter or the field info.
    Class<?> valueClass = getValueClass(javaClass, attributeField, fieldInfo);
    attributeField.setValueClass(valueClass);
    return attributeField;
  }

  /**
   * Get the value class for a field.
   * 
   * @param javaClass The java class.
   * @param attributeField The attribute field.
   * @param fieldInfo The field info.
   * @return Get the basic class.
   * @precondition javaClass != null
   * @precondition attributeField != null
   * @precondition fieldInfo != null
   * @postcondition result != null
   */
  protected Class<?> getValueClass(LyJavaClass javaClass,
      LyAttributeField attributeField, LyFieldInfo fieldInfo)
  {
    Class<?> valueClass = attributeField.getValueClass();
    if (valueClass != null)
    {
      return valueClass;
    }

    // This lookup also caches the getter on the attribute field.
    Method getMethod = attributeField.getGetMethod(javaClass);
    if (getMethod == null)
    {
      // Without a getter, the value class comes from the field info.
      return fieldInfo.getValueClass();
    }

    // A primitive return type such as int.class stays primitive, so a setter taking int is the one
    // found later.
    return getMethod.getReturnType();
  }
}
