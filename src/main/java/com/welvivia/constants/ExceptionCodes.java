/*
 * Defines int error codes numbered consecutively from 1000 through 1006, one per failure kind, so
 * each failure maps to a distinct value.
 */
package com.welvivia.constants;

public class ExceptionCodes {
    public static final int AdapterIsNull = 1000;
    public static final int FileNotFound = 1001;
    public static final int PARSING_ERROR = 1002;
    public static final int IO_EXCEPTION = 1003;
    public static final int OUT_OF_MEMORY_ERROR = 1004;
    public static final int CACHE_FILE_NOT_FOUND = 1005;
    public static final int CACHE_SAVE_FAIL = 1006;
}
