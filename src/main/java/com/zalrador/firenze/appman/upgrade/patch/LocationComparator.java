/*
 * Orders '/'-separated location strings by their directory segments and then by depth, for the
 * sorted file maps of a patch.
 */
package com.zalrador.firenze.appman.upgrade.patch;

import java.io.Serializable;
import java.util.Comparator;

public class LocationComparator implements Comparator, Serializable {

	public int compare(Object o1, Object o2) {
		int value = 0;
		String s1 = (String) o1;
		String s2 = (String) o2;
		String[] p1 = s1.split("/");
		String[] p2 = s2.split("/");

		// Only the segments before the shorter path's last one are compared. If they match, the
		// shallower path sorts first, so "/a/x" (3 parts) precedes "/a/b/y" (4 parts).
		for (int i = 0; i < Math.min(p1.length, p2.length) - 1; i++) {
			value = p1[i].compareTo(p2[i]);
			if (value != 0) {
				return value;
			}
		}

		if (value == 0) {
			if (p1.length != p2.length) {
				value = p1.length - p2.length;
			} else {
				int index = Math.min(p1.length, p2.length) - 1;
				value = p1[index].compareTo(p2[index]);
			}
		}

		return value;
	}
}
