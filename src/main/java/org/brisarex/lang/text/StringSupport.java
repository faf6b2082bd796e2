package org.brisarex.lang.text;

import java.util.regex.Pattern;

/**
 * String helpers that accept null without throwing.
 */
public class StringSupport {
    /**
     * Matches whitespace, including the no-break space.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("(?: |\\u00A0|\\s|[\\s&&[^ ]])\\s*");

    /**
     * Checks if a CharSequence is empty ("") or null.
     *
     * <pre>
     * StringSupport.isEmpty(null)      = true
     * StringSupport.isEmpty("")        = true
     * StringSupport.isEmpty(" ")       = false
     * StringSupport.isEmpty("bob")     = false
     * StringSupport.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is empty or null
     */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * <p>
     * Compares two CharSequences, returning {@code true} if they represent equal sequences of characters.
     * </p>
     *
     * <p>
     * {@code null}s are handled without exceptions. Two {@code null} references are considered to be equal. The
     * comparison is <strong>case sensitive</strong>.
     * </p>
     *
     * <pre>
     * StringSupport.equals(null, null)   = true
     * StringSupport.equals(null, "abc")  = false
     * StringSupport.equals("abc", null)  = false
     * StringSupport.equals("abc", "abc") = true
     * StringSupport.equals("abc", "ABC") = false
     * </pre>
     *
     * @param cs1 the first CharSequence, may be {@code null}
     * @param cs2 the second CharSequence, may be {@code null}
     * @return {@code true} if the CharSequences are equal (case-sensitive), or both {@code null}
     */
    public static boolean equals(final CharSequence cs1, final CharSequence cs2) {
        boolean equal = false;
        // Covers the same instance and also two nulls.
        if (cs1 == cs2) {
            equal = true;
        } else if (cs1 == null || cs2 == null) {
            equal = false;
        } else if (cs1 instanceof String && cs2 instanceof String) {
            equal = cs1.equals(cs2);
        } else {
            // Other CharSequence types are compared through regionMatches over the longer of the
            // two lengths.
            equal = CharSequenceSupport.regionMatches(cs1, false, 0, cs2, 0, Math.max(cs1.length(), cs2.length()));

        }
        return equal;

    }

    /**
     * <p>
     * Checks if a CharSequence is not empty ("") and not null.
     * </p>
     *
     * <pre>
     * StringSupport.isNotEmpty(null)      = false
     * StringSupport.isNotEmpty("")        = false
     * StringSupport.isNotEmpty(" ")       = true
     * StringSupport.isNotEmpty("bob")     = true
     * StringSupport.isNotEmpty("  bob  ") = true
     * </pre>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is not empty and not null
     */
    public static boolean isNotEmpty(final CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * Utility method to protect code from NULL strings. Replaces NULL strings with an empty one
     * 
     * @param src the string to check, may be null
     * @return A valid string
     */
    public static String nullToEmpty(String src) {
        // Non-null input is returned as is, so an empty or whitespace string passes through
        // unchanged.
        if (src == null) {
            return "";
        }
        return src;
    }

}
