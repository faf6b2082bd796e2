package com.eldenex.java.commons.validation;

import org.brisarex.lang.text.StringSupport;

/**
 * An assertion utility.
 */
public final class Preconditions {
    /**
     * Checks that the specified object reference is not {@code null}. This method is designed primarily for doing
     * parameter validation. The call
     * 
     * <blockquote><pre>
     * Preconditions.checkNotNull(arg);
     * </pre></blockquote>
     * 
     * performs the same function as the call:
     * <blockquote><pre>
     * if (arg == null)
     * {
     *     throw new IllegalArgumentException("Input cannot be null");
     * }
     * </pre></blockquote>
     * 
     * @param reference
     *            an object reference
     * @throws IllegalArgumentException
     *             if {@code reference} is {@code null}
     * 
     */
    public static void checkNotNull(Object reference) {
        // Throws IllegalArgumentException, not NullPointerException, so callers can catch one type
        // for both checks.
        if (reference == null) {
            throw new IllegalArgumentException("Input cannot be null");
        }
    }

    /**
     * Checks that the specified string is not {@code null} and is not empty. This method is designed
     * primarily for doing parameter validation.
     * 
     * @throws IllegalArgumentException
     *             if {@code stringToTest} is {@code null} or empty
     * 
     */
    public static void checkNotEmpty(String stringToTest) {
        // A whitespace-only string passes, because only null and zero length are rejected.
        if (StringSupport.isEmpty(stringToTest)) {
            throw new IllegalArgumentException("Input cannot be null or empty");
        }
    }
}
