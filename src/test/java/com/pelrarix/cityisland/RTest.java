/*
 * Reads the resource configuration the build puts on the test classpath to find the resource apk,
 * then opens the R.txt beside it. Each line names a type, an R inner class, a field and a value.
 * The test reads that field from the compiled R class by reflection and compares the two values.
 */
package com.pelrarix.cityisland;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * The committed R.java is the R that is compiled: every id aapt assigned from res/ (R.txt) must be
 * the one R.java names, styleable arrays included.
 */
public class RTest {

	@Test
	public void committedRMatchesWhatAaptAssigned() throws Exception {
		Properties config = new Properties();
		InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties");
		config.load(in);
		in.close();
		// R.txt lies in the same folder as the apk named by android_resource_apk.
		File rTxt = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "R.txt");
		List<String> lines = Files.readAllLines(rTxt.toPath(), StandardCharsets.UTF_8);
		// Without this floor, an empty or cut-short R.txt would pass by checking nothing.
		assertTrue(lines.size() > 300);

		for (String line : lines) {
			// The limit of 4 keeps a styleable value such as "{ 0x1, 0x2 }" whole in p[3], even
			// though it contains spaces.
			String[] p = line.split(" ", 4);
			// "R$" plus the class field, such as R$drawable, is the binary name of the nested
			// class that holds the field.
			Object expected = Class.forName("com.pelrarix.cityisland.R$" + p[1]).getField(p[2]).get(null);
			if (p[0].equals("int[]")) {
				// The braces are dropped and the value is split on commas; Integer.decode reads
				// the 0x hex form used in R.txt.
				String[] values = p[3].replaceAll("[{}]", "").trim().split(",");
				int[] actual = new int[values.length];
				for (int i = 0; i < values.length; i++) {
					actual[i] = Integer.decode(values[i].trim());
				}
				assertArrayEquals(line, (int[]) expected, actual);
			} else {
				assertEquals(line, expected, Integer.decode(p[3]));
			}
		}
	}
}
