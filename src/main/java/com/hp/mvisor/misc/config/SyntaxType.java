package com.hp.mvisor.misc.config;

/**
 * the type of syntax we're supporting.
 */
public enum SyntaxType {
    /**
     * Abstract DSL syntax.
     */
    ABSTRACT,
    /**
     * Primitive rule syntax.
     */
    PRIMITIVE;
}
