/*
 * Holds one default language tag, taken from the system default locale.
 */
package app.media2;

import java.util.Locale;

/**
 * The language the app starts in before one is chosen: the device's own, as a language tag
 * such as "en-US".
 */
public final class LanguageDefaults {

    /**
     * Read once when the class loads, so a later change of the default locale is not seen.
     */
    public static final LanguageDefaults defaultLanguage = new LanguageDefaults(Locale.getDefault().toLanguageTag());

    private final String languageCode;

    private LanguageDefaults(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
