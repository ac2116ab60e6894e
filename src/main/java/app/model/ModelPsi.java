package app.model;

import b6.g1_2;

/**
 * Parent of ModelChi; declares nothing beyond g1_2.
 */
public interface ModelPsi extends g1_2 {
}
