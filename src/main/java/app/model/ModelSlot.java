package app.model;

import b6.g1_2;

/**
 * Parent of ModelSocket; declares nothing beyond g1_2.
 */
public interface ModelSlot extends g1_2 {
}
