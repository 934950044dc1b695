/*
 * Checks that isNewer compares version parts as numbers: 9 is below 14, 2.0 beats 1.14.0 despite
 * fewer parts, and equal versions are not newer.
 */
package com.bradarix.locher.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(7)
class VersionCheckTest {

	@Test
	void versionsAreComparedNumberByNumber() {
		assertFalse(VersionCheck.isNewer("1.9.0", "1.14.0"));
		assertTrue(VersionCheck.isNewer("1.15.0", "1.14.0"));
		assertTrue(VersionCheck.isNewer("2.0", "1.14.0"));
		assertFalse(VersionCheck.isNewer("1.14.0", "1.14.0"));
	}
}
