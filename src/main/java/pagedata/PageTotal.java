/*
 * Holds a single nullable count and has no behaviour of its own.
 */
package pagedata;

public class PageTotal {
    public Integer count;
}
