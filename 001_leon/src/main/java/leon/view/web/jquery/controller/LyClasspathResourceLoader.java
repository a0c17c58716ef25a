/*
 * Loads each named template from the classpath under leon/view/web/jquery/templates/; for example,
 * tree/lyTreeTemplate.vm resolves inside that folder.
 */
package leon.view.web.jquery.controller;

import java.io.InputStream;

import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public class LyClasspathResourceLoader extends ClasspathResourceLoader {

	@Override
	public InputStream getResourceStream(String name) throws ResourceNotFoundException {
		return super.getResourceStream("leon/view/web/jquery/templates/"+ name);
	}
}
