/*
 * Names the dictionary assets; each constant keeps a path relative to the assets root, which
 * loadDictionary opens through the AssetManager.
 */
package app.words;

public enum DictionaryFile {
    SOWPODS("dictionaries/dictionary-sowpods.txt"),
    VERY_EASY("dictionaries/very-easy-dictionary.txt"),
    EASY("dictionaries/easy-dictionary.txt"),
    MEDIUM("dictionaries/medium-dictionary.txt"),
    HARD("dictionaries/hard-dictionary.txt"),
    CEFR_A1_B2("dictionaries/cefr-a1-b2.txt"),
    CEFR_B2_C1("dictionaries/cefr-b2-c1.txt");
    public final String path;

    private DictionaryFile(String path) {
        this.path = path;
    }
}
