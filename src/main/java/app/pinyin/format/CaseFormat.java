/*
 * Fixed set of case options held as two shared constants. The protected constructor limits new
 * instances to subclasses and this package, and name only stores the label.
 */
package app.pinyin.format;

public class CaseFormat {
    public static final CaseFormat UPPERCASE = new CaseFormat("UPPERCASE");
    public static final CaseFormat LOWERCASE = new CaseFormat("LOWERCASE");
    protected String name;

    protected CaseFormat(String name) {
        this.setName(name);
    }

    protected void setName(String name) {
        this.name = name;
    }
}
