/*
 * Static and instance helpers for reflective class lookup and instantiation, opening files,
 * capitalising a character and reading the current application's id. Lookup and file failures are
 * printed and turned into null or Object.class instead of being thrown.
 */
package eu.w4.ac.tools.genHibernate;

import eu.w4.ac.behavior.other.SessionBehavior;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import leon.data.LyObject;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

public class TemplateTools {

	public static String getFileSeparator()
	{
		return File.separator;
	}
	
	/**
	 * Needs a public no-argument constructor. An unknown class, an inaccessible constructor or an
	 * abstract type yields null.
	 */
	public static Object newInstance(String objectName)
	{
		Class<?> classe = null;
		Object object = null;
		try{
			classe =Class.forName(objectName);
			object=classe.newInstance();
		}
		catch(ClassNotFoundException e){
			e.printStackTrace();
		}
		catch(IllegalAccessException e){
			e.printStackTrace();
		}
		catch(InstantiationException e){
			e.printStackTrace();
		}
		
		return object;
	}
	public LyInfoList<LyFieldInfo> newLyInfoList(){
		return new LyInfoList<LyFieldInfo>();
	}
	
	
	/**
	 * Creates the file empty when it is missing, then opens it. Returns null if either step fails.
	 */
	public static FileInputStream newFileInputStream(File file)
	{
		try {
			file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				file =null;
			}
			if(file !=null)
				{
					try {
						return new FileInputStream(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			return null;
	}
	
	
	/**
	 * Uppercases the character at x and appends the rest from index y, so ("name", 0, 1) gives
	 * "Name".
	 */
	public static String toUpperCaseNCharacter(String name, int x, int y)
	{
		String newName = Character.toUpperCase(name.charAt(x)) + name.substring(y);
		return newName;
	}
	
	/**
	 * An unknown class name falls back to Object, so any non-null object then matches and null
	 * never does.
	 */
	public static boolean isInstanceOf(Object object, String classType)
	{
		Class<?> classe;
		try {
			classe = Class.forName(classType);
		} catch (ClassNotFoundException e) {
			classe = Object.class;
		}
		return classe.isInstance(object);
	}
	
	public static Class<?> getClass(String objectName)
	{
		try {
			return Class.forName(objectName);
		} catch (ClassNotFoundException e) {
			return Object.class;
		}
		
	}
	
	public int max(int a,int b)
	{
		return Math.max(a,b);
	}
	
	public static String value()
	{
		LyObject currentAppli  = SessionBehavior.getCurrentApplication().getLogicalObject();
		String  appliId = (String)currentAppli.getValue("application_id"); 
		return appliId.toString();
	}
}
