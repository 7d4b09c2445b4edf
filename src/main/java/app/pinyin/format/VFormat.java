/*
 * Fixed set of options for writing the u-umlaut letter, held as three shared constants. The
 * protected constructor limits new instances to subclasses and this package.
 */
package app.pinyin.format;

public class VFormat {
    public static final VFormat WITH_U_AND_COLON = new VFormat("WITH_U_AND_COLON");
    public static final VFormat WITH_V = new VFormat("WITH_V");
    public static final VFormat WITH_U_UNICODE = new VFormat("WITH_U_UNICODE");
    protected String name;

    protected VFormat(String name) {
        this.setName(name);
    }

    protected void setName(String name) {
        this.name = name;
    }
}
