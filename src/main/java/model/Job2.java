package model;

/**
 * A unit of work handed through PreferenceCrypto.apply.
 */
public class Job2 {
}
