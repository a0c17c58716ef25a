/*
 * Checks how CommonConfiguration.expand merges values from the caller's map, system properties and
 * properties files found in a lookup directory. It also checks that a child configuration made
 * with expand on a parent sees the parent's values. The files are written into a JUnit temporary
 * directory on each run.
 */
package eu.w4.common.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationTest
{
	@TempDir
	Path _directory;

	@Test
	void readsTheCallersMapSystemPropertiesAndPropertiesFiles() throws Exception
	{
		// Trace of the list key: the default file gives [a, b]; w4.properties then removes a with
		// "list-=" and adds c with "list+=", so getValues returns [b, c].
		write("w4.default.properties", "list=a,b", "fromMap=file");
		write("w4.properties", "# comment", "list-=a", "list+=c", "version=v$productVersion", "@include extra.properties");
		write("extra.properties", "included=yes");

		Map<String, List<String>> parameters = new HashMap<String, List<String>>();
		parameters.put(ConfigurationConfigurationParameter.PROPERTIES_SOURCE__LOOKUP_DIRECTORIES.getKey(),
				Collections.singletonList(_directory.toAbsolutePath().toString()));
		// This map entry wins over fromMap=file in the default properties file, as asserted below.
		parameters.put("fromMap", Collections.singletonList("map"));
		// The comma-separated value "x, y" is read back as the list [x, y], with the space
		// dropped.
		System.setProperty("configurationTest.fromSystem", "x, y");
		try
		{
			Configuration configuration = CommonConfiguration.expand(parameters);

			assertEquals(Arrays.asList("b", "c"), configuration.getValues("list"));
			assertEquals("v8.9.0.0", configuration.getValue("version"));
			assertEquals("yes", configuration.getValue("included"));
			assertEquals("map", configuration.getValue("fromMap"));
			assertEquals(Arrays.asList("x", "y"), configuration.getValues("configurationTest.fromSystem"));
		}
		finally
		{
			// Cleared in finally so the property does not reach other tests in the same JVM.
			System.clearProperty("configurationTest.fromSystem");
		}
	}

	@Test
	void childReadsTheParametersOfAParentNeverReadItself() throws Exception
	{
		Configuration parent = CommonConfiguration.expand(Collections.singletonMap("fromParent", Collections.singletonList("parent")));
		// A child given null has no parameters of its own, yet still returns the parent's value.
		Configuration child = parent.expand(null);

		assertEquals("parent", child.getValue("fromParent"));
	}

	private void write(String fileName, String... lines) throws IOException
	{
		Files.write(new File(_directory.toFile(), fileName).toPath(), Arrays.asList(lines));
	}
}
