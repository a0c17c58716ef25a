/*
 * Generator whose method bodies come from one fixed template source, ServletFile.java, found
 * through the class loader, whatever interface is being generated. getInterfaces registers the
 * interface and opens the template stream. writeMethods later reads that stream, skipping up to
 * the first line that starts with "{" and copying each following line until one starts with "}".
 */
package eu.w4.ac.command;

import eu.w4.ac.tools.generator.LyGenerator;

import java.io.InputStream;

import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * Generator writing the servlet file source
 */
public class ServletFileGenerator extends LyGenerator {

	public ServletFileGenerator(String destination, String generatedClass, String packageName, String comment, String version,
			String interfaceClass, boolean addComments, boolean addAll, ClassLoader classLoader) {
		super(destination, generatedClass, packageName, comment, version, interfaceClass, addComments, addAll, classLoader);

	}

	/**
	 * @see eu.w4.ac.tools.generator.LyGenerator#getInterfaces(java.lang.Class, boolean)
	 */
	protected void getInterfaces(Class<?> cls, boolean all) {
		LyEnvironment environment = new LyEnvironment("eu.w4.ac.tools.generator", null, false);

		String clsName = cls.getName();

		// Calcul du nom de fichier java...
		String file = "eu/w4/ac/command/ServletFile.java";
		// The template path is expanded through the environment's string handling before the
		// lookup.
		file = environment.getString().expand(file);
		InputStream is;
		is = environment.getResourceAsStream(file, _classLoader);

		// A missing template fails here, so writeMethods never receives a null stream for a
		// registered class.
		if (is == null) {
			throw new IllegalArgumentException("Leonardi : Can't find java source file '" + file + "' corresponding to interface "
					+ clsName);
		}

		// The class and its stream are stored together because writeMethods finds the stream by
		// that same class.
		_interfaces.add(cls);
		_sourceStreams.put(cls, is);
	}

	/**
	 * @see eu.w4.ac.tools.generator.LyGenerator#writeMethods(java.lang.Class)
	 */
	protected void writeMethods(Class<?> cls) {
		// Recherche du code des implementations des methodes
		InputStream is = _sourceStreams.get(cls);

		String line;
		// On saute tout jusqu'a l'accolade ouvrante
		while ((line = LyString.getLine(is)) != null && !line.startsWith("{")) {
		}
		while ((line = LyString.getLine(is)) != null) {
			// The copy stops at the first line beginning with "}", so nested blocks in the
			// template must keep their closing braces indented.
			if (line.startsWith("}")) {
				break;
			}
			println(line);
		}
	}
}
