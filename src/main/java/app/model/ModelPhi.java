package app.model;

import b6.g1_2;

/**
 * Parent of ModelAlpha; declares nothing beyond g1_2.
 */
public interface ModelPhi extends g1_2 {
}
