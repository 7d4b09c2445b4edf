/*
 * Mutable bundle of the tone, case and v-letter options for pinyin output. The constructor fills
 * every field through resetDefaults, so a fresh config never holds null until a setter passes one.
 */
package app.pinyin.format;

public final class PinyinFormatConfig {
    private ToneFormat toneFormat;
    private CaseFormat caseFormat;
    private VFormat vFormat;

    public PinyinFormatConfig() {
        this.resetDefaults();
    }

    public ToneFormat getToneFormat() {
        return this.toneFormat;
    }

    public CaseFormat getCaseFormat() {
        return this.caseFormat;
    }

    public VFormat getVFormat() {
        return this.vFormat;
    }

    public void setToneFormat(ToneFormat toneFormat) {
        this.toneFormat = toneFormat;
    }

    public void setCaseFormat(CaseFormat caseFormat) {
        this.caseFormat = caseFormat;
    }

    public void setVFormat(VFormat vFormat) {
        this.vFormat = vFormat;
    }

    /**
     * Defaults are lowercase, tone numbers and u with colon. Calling this again discards any
     * values set earlier through the setters.
     */
    public void resetDefaults() {
        this.vFormat = VFormat.WITH_U_AND_COLON;
        this.caseFormat = CaseFormat.LOWERCASE;
        this.toneFormat = ToneFormat.WITH_TONE_NUMBER;
    }
}
