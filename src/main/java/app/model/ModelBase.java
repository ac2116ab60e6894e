package app.model;

import b6.g1_2;

/**
 * Shared parent of ModelDelta, ModelEta and ModelPort, with no members.
 */
public interface ModelBase extends g1_2 {
}
