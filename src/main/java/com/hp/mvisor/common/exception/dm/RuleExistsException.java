package com.hp.mvisor.common.exception.dm;

/**
 * The switch already holds the rule or session being made.
 */
public class RuleExistsException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RuleExistsException(String message) {
        super(message);
    }
}
