package com.bradalor.javapos.util;

/**
 * Base class for the exceptions of the utility classes.
 */
public class BaseException extends Exception {
    /// static elements

    /**
     * Defines the base for all error codes specific to the
     * <code>BaseException</code> class.
     */
    public static final int EC_BASE = 0x0;

    /**
     * Exception code defination for undefined exception types.
     */
    public static final int EC_UNDEFINED = EC_BASE + 0;

    // Exception thrown by load methods
    /**
     * Exception thrown when a specified file could not be located.
     */
    public static final int EC_FILE_NOT_FOUND = EC_BASE + 1;

    /**
     * Exception thrown when a property file does not contain necessary data
     * specified by a user.
     */
    public static final int EC_MISSING_DATA = EC_BASE + 2;

    /**
     * Exception thrown when data for a parameter has the wrong format in a
     * property file.
     */
    public static final int EC_BAD_DATA_FORMAT = EC_BASE + 3;

    /**
     * Exception thrown when a <code>Properties</code> object could not load
     * properties from a specified file.
     */
    public static final int EC_LOAD_FAILURE = EC_BASE + 4;

    /**
     * Exception thrown when a null parameter is passed to a constructor or
     * method.
     */
    public static final int EC_NULL_PARAMETER = EC_BASE + 5;

    /**
     * Array holding descriptions of each exception type defined in the class.
     */
    private static final String[] asErrorDescriptions =
    {
        "EC_UNDEFINED: The exact nature of the exception could not be determined.",
        "EC_FILE_NOT_FOUND: The specified file  could not be located.",
        "EC_MISSING_DATA: The specifed property name was not found.",
        "EC_BAD_DATA_FORMAT: The specified property's value is in an invalid format.",
        "EC_LOAD_FAILURE: Properties could not be loaded from the specified file.",
        "EC_NULL_PARAMETER: A null parameter(s) was passed in the function call."
    };


    /// data elements

    /**
     * The application defined error code.
     */
    private int nErrorCode;

    /**
     * The underlying exception that caused this one, if any.
     */
    private Exception originalException;

    /// constructors

    /**
     * Default constructor for the <code>BaseException</code> class.  Initializes
     * the <code>nErrorCode</code> field to <code>EC_UNDEFINED</code> and the
     * <code>originalException</code> to <code>null</code>.
     */
    public BaseException() {
        // Error codes are plain offsets from EC_BASE that index asErrorDescriptions, so a new code
        // must also have its description added at the matching position.
        nErrorCode = EC_UNDEFINED;
        originalException = null;
    }

    /**
     * Constructor used by derived classes.
     *
     * @param   nErrorCode  the specific error type for this instance.
     */
    protected BaseException(int nErrorCode) {
        this.nErrorCode = nErrorCode;
        originalException = null;
    }

    /**
     * Constructor used by derived classes.
     *
     * @param   nErrorCode         the specific error type for this instance.
     * @param   originalException  underlying exception that caused this one
     */
    protected BaseException(int nErrorCode, Exception originalException) {
        this.nErrorCode = nErrorCode;
        this.originalException = originalException;
    }

    /**
     * Returns the specific error code associated with this instance.
     *
     * @return an integer indicating the exact error that occurred.
     */
    public int getErrorCode() {
        return nErrorCode;
    }

    /**
     * Returns any underlying exception interpreted by this instance.
     *
     * @return  a reference to the underlying exception object.
     *
     * @see     #setOriginalException
     */
    public Exception getOriginalException() {
        return originalException;
    }

    /**
     * Sets the error code associated with this instance of the
     * <code>BaseException</code> class.
     *
     * @param   nErrorCode  the specific error type for this instance.
     */
    protected void setErrorCode(int nErrorCode) {
        this.nErrorCode = nErrorCode;
    }

    /**
     * Sets any underlying exception interpreted by this instance.
     *
     * @param   originalException the underlying exception that caused this one
     *
     * @see     #getOriginalException
     */
    protected void setOriginalException(Exception originalException) {
        this.originalException = originalException;
    }

    /**
     * Returns the name of this exception class.
     *
     * @return  a string identifying the exception class.
     */
    public String getClassName() {
        // Subclasses are expected to override this method; otherwise toString reports the base
        // class name.
        return "com.bradalor.javapos.util.BaseException";
    }

    /**
     * Returns a descriptive string of the underlying exception's <code>nErrorCode</code>
     * value.
     *
     * @return  a string describing the specific error type.  The description of
     *          <code>EC_UNDEFINED</code> is returned if the error code is an
     *          unfamiliar value.
     */
    public String getErrorDescription() {
        // The getter is used rather than the field so that subclasses that override getErrorCode
        // are respected.
        int nErrorCode = getErrorCode();
        if ((nErrorCode >= EC_BASE)
         && (nErrorCode < EC_BASE + asErrorDescriptions.length)) {
            // Any code outside the range 0 to 5 falls back to the EC_UNDEFINED text rather than
            // throwing.
            return asErrorDescriptions[nErrorCode - EC_BASE];
        } else {
            return asErrorDescriptions[EC_BASE];
        }
    }

    /**
     * Returns a string describing the underlying error.
     * 
     * @return  a string containing a descriptive error message.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(100);
        buf.append(getClassName());
        buf.append(": nErrorCode = ");
        // The label says nErrorCode, but it is followed by the description text, not the number.
        buf.append(getErrorDescription());
        if (originalException != null) {
            buf.append(", originalException = ");
            buf.append(originalException.toString());
        }
        return buf.toString();
    }
}
