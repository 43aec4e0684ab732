/*
 * Stand-in for the controller's non-blocking I/O library, com.hp.nbio.AbstractMessage: the base
 * type of messages that its connections carry. The project only extends it.
 */
package com.hp.nbio;

/**
 * Base of a message carried over a non-blocking connection.
 */
public abstract class AbstractMessage {
}
