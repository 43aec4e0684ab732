/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpError: why an SNMP
 * command failed.
 */
package com.hp.util.snmp.command;

/**
 * The error-status values of an SNMP response (RFC 3416), the exceptions that stand for an absent
 * value, and failures without an answer.
 */
public enum SnmpError {
    TOO_BIG(1), NO_SUCH_NAME(2), BAD_VALUE(3), READ_ONLY(4), GEN_ERR(5), NO_ACCESS(6),
    WRONG_TYPE(7), WRONG_LENGTH(8), WRONG_ENCODING(9), WRONG_VALUE(10), NO_CREATION(11),
    INCONSISTENT_VALUE(12), RESOURCE_UNAVAILABLE(13), COMMIT_FAILED(14), UNDO_FAILED(15),
    AUTHORIZATION_ERROR(16), NOT_WRITABLE(17), INCONSISTENT_NAME(18),
    /** The agent has no such object, no such instance, or nothing past the OID asked. */
    NO_SUCH_OBJECT(-1), NO_SUCH_INSTANCE(-1), END_OF_MIB_VIEW(-1),
    /** No answer came in time. */
    REQUEST_TIME_OUT(-1),
    UNKNOWN_ERROR(-1);

    private final int status;

    SnmpError(int status) {
        this.status = status;
    }

    /** The error for an error-status of a response; UNKNOWN_ERROR for a status not listed. */
    public static SnmpError fromStatus(int status) {
        for (SnmpError e : values())
            if (e.status == status)
                return e;
        return UNKNOWN_ERROR;
    }
}
