/*
 * Generic result type whose toString always returns a fixed text with zero counts and a null list.
 */
package pagedata;

public class PageResult<T> {

    @Override
    public String toString() {
        return "PageResultDO{totalSize=0, currentPageIndex=0, totalpage=0, list=null}";
    }
}
