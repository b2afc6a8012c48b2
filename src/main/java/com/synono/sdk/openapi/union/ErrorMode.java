/*
 * The constants are declared from the earliest error delivery to the latest.
 */
package com.synono.sdk.openapi.union;

/**
 * When a concatMap reports errors: at once, at the end of the current inner source, or after everything.
 */
public enum ErrorMode {
    IMMEDIATE,
    BOUNDARY,
    END
}
