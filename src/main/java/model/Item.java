package model;

/**
 * A value shown by its text form (Texts.concatWithObject).
 */
public class Item {
}
