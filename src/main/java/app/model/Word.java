package app.model;

/** A saved word with its definition. */
public class Word implements Comparable<Word> {
    private final String word;
    private final String definition;
    private final String summary;

    public Word(String word, String definition, String summary) {
        this.word = word;
        this.definition = definition;
        this.summary = summary;
    }

    public String getWord() {
        return word;
    }

    public String getDefinition() {
        return definition;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int compareTo(Word other) {
        return word.compareTo(other.word);
    }
}
