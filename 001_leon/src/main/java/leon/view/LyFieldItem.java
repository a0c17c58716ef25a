/*
 * Serves as the base for view components that can be backed by a separately loaded bean object.
 * buildBean instantiates the class named by getBean and hands it this item's data table. When the
 * bean implements LyFieldBeanInterface, buildBean also links it back to this item. A linked bean
 * that can supply its own LyComponent appears as one extra child after the ordinary ones. Value,
 * validation, error-message and content-refresh calls go to the internal view when it supports
 * them, and free releases the bean before the component itself.
 */
package leon.view;

import java.util.Hashtable;

import leon.misc.LyEnvironment;
import leon.view.beaninterface.LyFieldBeanDatasInterface;
import leon.view.beaninterface.LyFieldBeanInterface;
import leon.view.beaninterface.LyGetErrorMessageInterface;
import leon.view.beaninterface.LyGetLyComponentInterface;
import leon.view.beaninterface.LyValidateInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.setinterface.LyFreeInterface;
import leon.view.setinterface.LyUpdateViewContentInterface;

public abstract class LyFieldItem extends LyComponent implements LyUpdateViewContentInterface {
   public static final String __VERSION="$Id: LyFieldItem.java 28997 2010-12-23 10:17:15Z jdoe $";
   protected LyFieldBeanInterface _beanComponent = null;
   protected Object _fieldValue = null;
   
   /**
    * setLabel and setBean do nothing and getBean returns null here, so buildBean returns null
    * unless a subclass supplies a class name.
    */
   public void setLabel(String label)
   {
   }

   public void setBean(String bean) 
   {
   }

   /**
    * Bean data are the component's own data table; these accessors only forward to setDatas,
    * getData and addData.
    */
   public void setBeanDatas(Hashtable<String,String> hashDatas) 
   {
      setDatas(hashDatas);
   }

   public String getBeanData(String key)
   {
      return getData(key);
   }

   public void addBeanData(String key,String value)
   {
      addData(key,value);
   }
   
   public void setFieldValue(Object value) 
   {
      _fieldValue = value;
   }

   public Object getFieldValue() 
   {
      return _fieldValue;
   }

   public String getBean() 
   {
      return null;
   }

   public Hashtable<String,String> getBeanDatas() 
   {
      return getDatas();
   }

   public LyFieldBeanInterface getBeanComponent()
   {
      return _beanComponent;
   }

   /**
    * Sets the field only while it is still null, so later calls are ignored. buildBean, however,
    * overwrites the field directly.
    */
   public void setBeanComponent(LyFieldBeanInterface beanComponent)
   {      
      if (_beanComponent == null) {
         _beanComponent = beanComponent;
      }
   }

   /**
    * Loads the class through the environment's class loader when there is one, otherwise with
    * Class.forName. The class needs an accessible no-argument constructor. A failure is reported
    * to the environment, or printed when there is none. The method then returns the instance if
    * one was created, otherwise null.
    */
   public LyViewComponent buildBean()
   {
      String javaName=getBean();
      if (javaName==null) return null;

      LyViewComponent beanInstance = null;
      LyEnvironment environment = getEnvironment();
      ClassLoader classLoader = null;
      if (environment != null) {
         classLoader = environment.getClassLoader();
      }

      try {
         Class<?> beanClass=null;
         if (classLoader != null) {
            beanClass = classLoader.loadClass(javaName);
         }
         else {
            beanClass = Class.forName(javaName);
         }
         beanInstance = (LyViewComponent)beanClass.newInstance();
         // Data are passed only when this item has some and the bean accepts them.
         if (_datas != null) {
            if (beanInstance instanceof LyFieldBeanDatasInterface) {
               ((LyFieldBeanDatasInterface)beanInstance).setDatas(_datas);
            }
         }
         if (beanInstance instanceof LyFieldBeanInterface) {
            _beanComponent = (LyFieldBeanInterface)beanInstance;
            _beanComponent.setViewComponent(this);
         }
      }
      catch(Exception e) {
         if (environment != null) {
            environment.writeException(e);
         }
         else {
            e.printStackTrace();
         }
      }
      return beanInstance;
   }

   /**
    * Counts the bean's component as one extra child, matching getChild, which returns it at index
    * super.getChildCount().
    */
   public int getChildCount()
   {
      if (_beanComponent!=null && _beanComponent instanceof LyGetLyComponentInterface) {
         return super.getChildCount()+1;
      }
      else {
         return super.getChildCount();
      }
   }

   public LyComponent getChild(int index)
   {
      // the bean's own component is exposed as an extra last child
      if (index == super.getChildCount() &&
          _beanComponent!=null && _beanComponent instanceof LyGetLyComponentInterface) {
         return ((LyGetLyComponentInterface)_beanComponent).getLyComponent();
      }
      return super.getChild(index);
   }

   /**
    * Prefers the internal view's value. Without one, an item that carries a label reports the
    * label, else null.
    */
   public String getValue()
   {
      if (_internalView !=null &&
          _internalView instanceof LyGetValueInterface) {
         return ((LyGetValueInterface)_internalView).getValue();
      }
      else
      if (this instanceof LyGetLabelInterface) {
      	return ((LyGetLabelInterface)this).getLabel();
      }
      else {
         return null;
      }
   }

   /**
    * Returns 0 when there is no internal view that can validate.
    */
   public short validateInput()
   {
      if (_internalView !=null &&
          _internalView instanceof LyValidateInterface) {
         return ((LyValidateInterface)_internalView).validateInput();
      }
      else {
         return 0;
      }
   }

   public String getErrorMessage()
   {
      if (_internalView !=null &&
          _internalView instanceof LyGetErrorMessageInterface) {
         return ((LyGetErrorMessageInterface)_internalView).getErrorMessage();
      }
      else {
         return null;
      }
   }

   public void updateViewContent()
   {
      if (_internalView instanceof LyUpdateViewContentInterface) {
         ((LyUpdateViewContentInterface)_internalView).updateViewContent();
      }
   }

   /**
    * Frees the bean first, then lets the superclass release the component.
    */
   public void free()
   {
      if (_beanComponent != null && (_beanComponent instanceof LyFreeInterface)) {
         ((LyFreeInterface)_beanComponent).free();
      }
      super.free();
   }
}
