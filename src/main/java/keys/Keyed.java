package keys;

/**
 * A parameter set that is known by a key (its name, OID or alias) rather than by its values.
 */
public interface Keyed {
}
