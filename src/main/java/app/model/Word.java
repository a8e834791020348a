/*
 * An immutable word and definition pair, ordered by the word text alone.
 */
package app.model;

/** A saved word with its definition. */
public class Word implements Comparable<Word> {
    private final String word;
    private final String definition;

    public Word(String word, String definition, String summary) {
        this.word = word;
        this.definition = definition;
    }

    public String getWord() {
        return word;
    }

    public String getDefinition() {
        return definition;
    }

    @Override
    public int compareTo(Word other) {
        // String ordering is case-sensitive, so every upper-case initial sorts before any
        // lower-case one.
        return word.compareTo(other.word);
    }
}
