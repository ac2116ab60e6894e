package app.model;

import b6.g1_2;

/**
 * Marker type with no members of its own; everything comes from g1_2.
 */
public interface ModelCore extends g1_2 {
}
