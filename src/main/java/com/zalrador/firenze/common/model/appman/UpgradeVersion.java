/*
 * Three-part numeric version (major.minor.rev) that parses dotted text, orders part by part, and
 * treats two versions as equal when they compare as 0.
 */
package com.zalrador.firenze.common.model.appman;

import java.io.Serializable;

public class UpgradeVersion implements Comparable, Serializable {
    long major;
    long minor;
    long rev;

    public UpgradeVersion(long major, long minor, long rev){
        this.major = major;
        this.minor = minor;
        this.rev = rev;
    }

    /*
      Tolerant parsing: a malformed version becomes 0.0.0.
      */
    public UpgradeVersion(String version){
        // Two dots are needed: "2.10.5" gives 2, 10, 5, while "2.10" has no second dot and falls
        // to 0.0.0. With no dot at all, firstDot is -1 and the second search starts at index 0,
        // but the check below still fails.
        int firstDot = version.indexOf('.');
        int secondDot = version.indexOf('.', firstDot+1);

        if (firstDot >= 0 && secondDot >=0){
            try {
                major = Long.parseLong(version.substring(0, firstDot));
                minor = Long.parseLong(version.substring(firstDot+1, secondDot));
                rev = Long.parseLong(version.substring(secondDot+1));
            } catch (NumberFormatException ex){
                major = 0;
                minor = 0;
                rev = 0;
            }
        } else {
            major = 0;
            minor = 0;
            rev = 0;
        }
    }

    public int compareTo(Object obj){
        UpgradeVersion other = (UpgradeVersion)obj;
        // Differences are taken in long and cast to int; major decides first, then minor, then
        // rev, so 2.0.0 against 1.9.9 returns 1.
        int majoDiff = (int)(major - other.major);
        int minolDiff = (int)(minor - other.minor);
        int revDiff = (int)(rev - other.rev);
        if (majoDiff != 0){
            return majoDiff;
        }
        if (minolDiff != 0){
            return minolDiff;
        }
        if (revDiff != 0){
            return revDiff;
        }
        return 0;
    }

    @Override
    public String toString(){
        return Long.toString(major) + "." + minor + "." + rev;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (obj instanceof UpgradeVersion){
            return compareTo(obj) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sum of the parts, so 1.2.3 and 3.2.1 share hash 6; versions with equal parts get equal
        // hashes.
        return (int)( major + minor + rev );            
    }

    public long getMajor() {
        return major;
    }

    public long getMinor() {
        return minor;
    }

    public long getRev() {
        return rev;
    }
}
