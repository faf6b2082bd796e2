/*
 * Holds static helpers over CharSequence. regionMatches compares characters one by one without
 * building substrings, so it works on any CharSequence, not only String.
 */
package org.brisarex.lang.text;

/**
 * CharSequence helpers that StringSupport builds on.
 */
public class CharSequenceSupport {

    /**
     * Compares a region of cs with a region of substring. A region that runs past the end of
     * either sequence, or starts before 0, does not match.
     */
    public static boolean regionMatches(final CharSequence cs, final boolean ignoreCase, final int thisStart,
            final CharSequence substring, final int start, final int length) {
        // A negative length, or a region past either end, returns false at once; a length of 0
        // with valid starts returns true.
        if (thisStart < 0 || start < 0 || length < 0 || thisStart + length > cs.length()
                || start + length > substring.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char c1 = cs.charAt(thisStart + i);
            char c2 = substring.charAt(start + i);
            // Both upper and lower case are compared, because some characters only match in one of
            // the two. For example, with case ignored, "Hello" from 1 against "xELL" from 1 for 3
            // characters compares e/E, l/L and l/L, and returns true.
            if (c1 != c2 && !(ignoreCase && (Character.toUpperCase(c1) == Character.toUpperCase(c2)
                    || Character.toLowerCase(c1) == Character.toLowerCase(c2)))) {
                return false;
            }
        }
        return true;
    }
}
