/*
 * Plain data holder for a coded item with a display name, a remark and a nullable sort position.
 */
package pagedata;

public class PageItem {
    public String code;
    public String name;
    public String remark;
    public Integer sortOrder;
}
