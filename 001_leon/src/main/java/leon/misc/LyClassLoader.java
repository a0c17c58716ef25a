package leon.misc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Gère les classes Leon.
 */

public class LyClassLoader extends ClassLoader {

	public static final String __VERSION="$Id: LyClassLoader.java 28985 2010-12-22 16:03:13Z jdoe $";

	/**
	 * Un cache des classes déjà chargées
	 */
	private Hashtable<String, Class<?>> _classes = new Hashtable<String, Class<?>>();

	/**
	 * La liste de tous les chemins utilisés par le Loader.
	 */
	protected String _classpath[];



	/**
	 * Un Loader de Classes dont les chemins sont passés en attributs
	 * @param pClasspath la liste des chemins pour trouver les fichiers .class
	 */
	public LyClassLoader(String pClasspath) {
		// The path is split on the platform path separator, ':' on Unix and ';' on Windows.
		_classpath = LyString.stringToList(pClasspath, File.pathSeparatorChar);
	}



	/**
	 * Charges en mémoire un flux de bytes représentant une classe.
	 * @param pClassName le nom de la classe à charger
	 * @return le byte[] ou null si rien n'a pas été trouvé
	 */
	protected byte[] readClassFromClassPath(String pClassName) {
		// With no path entries nothing can be read, and loadClass then throws
		// ClassNotFoundException.
		if ((_classpath == null) || (_classpath.length == 0)) {
			return null;
		}
		//on construit le nom du fichier de la classe
		String pattern =    (pClassName.replace('.', File.separatorChar) )
				+ ".class";
		// The pattern maps "a.b.C" to "a/b/C.class" on Unix.
		byte[] data = (byte[]) null;
		InputStream in = null;
		ZipInputStream zin = null;
		//on parcourt le classpath
		for (int i=0;(i<_classpath.length) && (data == null); i++) {
			File file = new File(_classpath[i]);
			if ((file.exists()) && (file.canRead())) {
				if (file.isDirectory()) {
					//si c'est un directory, on reconstitue le nom du fichier
					//pour ouvrir un flux en entree
					File fileClass = new File(_classpath[i] + File.separator + pattern);
					if ((fileClass.exists()) && (fileClass.canRead())) {
						try {
							in = new FileInputStream(fileClass);
							data = new byte[in.available()];
							in.read(data);
							in.close();
						}
						catch(FileNotFoundException ex1) {
							ex1.printStackTrace();
						}
						catch (IOException ex2) {
							ex2.printStackTrace();
						}
					}
				} else {
					//si c'est un zip on le parcourt
					try {
						// verifie que le fichier est bien un zip
						new ZipFile(_classpath[i]).close();
						// The ZipFile check above throws ZipException for a file that is not a
						// zip. That exception is caught below and ignored, so the entry is
						// skipped.
						zin = new ZipInputStream( new FileInputStream(_classpath[i]) );
						ZipEntry zipEntry = zin.getNextEntry();
						//tant qu'on ne rencontre pas le fichier recherche
						while (zipEntry != null) {
							String name = zipEntry.getName();
							// Zip entry names always use '/', so they are converted before
							// comparing with the platform pattern.
							String name2 = name.replace('/', File.separatorChar);
							if (pattern.equals(name2)) {
								ByteArrayOutputStream bout = new ByteArrayOutputStream();
								byte[] buf = new byte[4096];
								int byteRead = 0;
								while ((byteRead = zin.read(buf)) != -1) {
									bout.write(buf, 0, byteRead);
								}
								data = bout.toByteArray();
								// A null entry ends the outer loop once the class has been read.
								zipEntry = null;
							} else {
								zin.closeEntry();
								zipEntry = zin.getNextEntry();
							}
						}
						zin.close();
					}
					catch(ZipException e) {}
					catch(IOException ex2) {
						ex2.printStackTrace();
					}
					finally {
						if (zin != null) {
							try { zin.close(); } catch (IOException ex3) {}
						}
					}
				}
			}
		}
		return data;
	}



	/**
	 * Charges la classe et l'envoie dans un résolveur de noms
	 */
	@Override
	public Class<?> loadClass(String pClassName) throws ClassNotFoundException {
		// The one-argument form always resolves the class.
		return loadClass(pClassName, true);
	}



	/**
	 * Charges une clase.
	 * @param pClassName le nom de la classe
	 * @return Class la classe
	 * @exception ClassNotFoundException si la classe n'a pas été trouvée
	 */
	@Override
	public synchronized Class<?> loadClass(String pClassName, boolean pResolveIt)
	throws ClassNotFoundException {
		// The method is synchronized, so concurrent calls cannot define the same class twice. Only
		// classes defined by this loader are cached. System classes are not.
		Class<?> c = _classes.get(pClassName);
		// Est-ce une classe déjà chargée par le bon Loader?
		if (c != null ) {
			return c;
		}
		// Est-ce une classe connue du Loader système?
		try {
			// The system loader is asked first, so path entries cannot replace a class that it
			// already provides.
			c = super.findSystemClass(pClassName);
			return c;
		}
		catch (ClassNotFoundException e) {}
		// Sinon, charger cette classe
		byte data[] = readClassFromClassPath(pClassName);
		if (data == null)
			throw new ClassNotFoundException(
					"BF AppEngine : Could not load class : " + pClassName );
		// A null name lets defineClass take the name from the class bytes.
		c = defineClass(null, data, 0, data.length, null);
		// Est-ce bien une classe lisible?
		if (c == null)
			throw new ClassFormatError(
					"BF AppEngine : Wrong class format : " + pClassName );
		if (pResolveIt)
			resolveClass(c);
		// Ajouter au cache des classes chargées
		_classes.put(pClassName, c);
		return c;
	}

}
