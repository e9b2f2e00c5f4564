package welratec.model;

/**
 * A language the app offers, listed in code by AppLanguageAdapter; not read from JSON.
 */
public class AppLanguageItem {
    private String languageName;
    private String languageCode;

    public AppLanguageItem(String languageName, String languageCode) {
        this.languageName = languageName;
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
