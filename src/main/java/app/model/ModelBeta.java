/*
 * Marker interface that adds nothing to b6.u_2 and declares no members.
 */
package app.model;

public interface ModelBeta extends b6.u_2 {
}
