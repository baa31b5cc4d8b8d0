/*
 * Marks how far a two-player online match has gone: which turn ended or was abandoned.
 */
package dev.renlalin.online;

public enum OnlineState {
    FIRST_TURN_ENDED,
    SECOND_TURN_ENDED,
    FIRST_TURN_ABANDON,
    SECOND_TURN_ABANDON
}
