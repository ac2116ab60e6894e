/*
 * Marker interface that adds nothing to b6.p1_2 and declares no members.
 */
package app.model;

import b6.p1_2;

public interface ParserModel extends p1_2 {
}
