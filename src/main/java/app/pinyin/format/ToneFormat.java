/*
 * Fixed set of tone options held as three shared constants: tone number, no tone, or tone mark.
 * The protected constructor limits new instances to subclasses and this package.
 */
package app.pinyin.format;

public class ToneFormat {
    public static final ToneFormat WITH_TONE_NUMBER = new ToneFormat("WITH_TONE_NUMBER");
    public static final ToneFormat WITHOUT_TONE = new ToneFormat("WITHOUT_TONE");
    public static final ToneFormat WITH_TONE_MARK = new ToneFormat("WITH_TONE_MARK");
    /**
     * Only stores the label given at construction; nothing in this class reads it.
     */
    protected String name;

    protected ToneFormat(String name) {
        this.setName(name);
    }

    protected void setName(String name) {
        this.name = name;
    }
}
