package com.zalrador.firenze.common.model.appman;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The file metadata of a patch: a copy (as VersionedFile hands out and a cloned file group holds)
 * is changed on its own.
 */
public class UpgradeFileTest {

	@Test
	public void aCopyChangesWithoutTheOriginal() {
		UpgradeFile file = new UpgradeFile();
		file.setLocation("/lib/a.jar");
		file.setLocalVersion("4.2.7");
		file.setSize(120);
		file.setChecksum(99);
		UpgradeFile copy = file.clone();
		copy.setLocalVersion("4.3.0");
		copy.setSize(200);
		copy.setChecksum(7);
		assertEquals("4.2.7 120 99", file.getLocalVersion() + " " + file.getSize() + " " + file.getChecksum());
		assertEquals("4.3.0 200 7", copy.getLocalVersion() + " " + copy.getSize() + " " + copy.getChecksum());
	}
}
