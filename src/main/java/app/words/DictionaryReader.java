package app.words;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Reads in the words of a dictionary file.
 * Words are separated by whitespace.
 */
public class DictionaryReader {

    private static final Locale LOCALE = new Locale("en", "US");

    private static final Pattern WHITESPACE = Pattern.compile("\\p{javaWhitespace}+");
    // \A: The beginning of the input.
    private static final Pattern START_OF_INPUT = Pattern.compile("\\A");

    private Scanner scanner;

    private BufferedReader reader;

    /**
     * Constructs a dictionary reader from an InputStream.
     *
     * @param istr the InputStream
     */
    public DictionaryReader(final InputStream istr) {
        // Scanner and reader both wrap istr, so closing either one closes the shared stream.
        scanner = new Scanner(new BufferedInputStream(istr), "UTF-8");
        scanner.useLocale(LOCALE);
        reader = new BufferedReader(new InputStreamReader(istr));
    }

    public void close() {
        if (scanner != null) {
            scanner.close();
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the rest of the stream as one string.
     *
     * @return the remaining input, an empty String if the stream is finished
     */
    public String nextWord() {
        String line;
        if (scanner.hasNextLine()) {
            // With the \A delimiter the next token is all remaining input, whitespace included.
            line = scanner.useDelimiter(START_OF_INPUT).next();
            // Restore the word delimiter.
            scanner.useDelimiter(WHITESPACE);
        } else {
            line = "";
        }
        return line;
    }

    /**
     * Splits the remaining input in multiple words based on the whitespace delimiter. Skips the
     * first entry if it is empty.
     * @return String[] containing all the remaining words of the dictionary
     */
    public String[] words() {
        // Leading whitespace makes split yield an empty first entry, which is dropped: "  cat dog"
        // gives [cat, dog]. Empty input gives an empty array.
        String line = nextWord();
        String[] words = WHITESPACE.split(line);
        String[] skippedFirstEntryIfEmpty = words;

        if (!(words.length == 0) && words[0].length() <= 0) {
            skippedFirstEntryIfEmpty = new String[words.length - 1];
            for (int i = 0; i < words.length - 1; ++i) {
                skippedFirstEntryIfEmpty[i] = words[i + 1];
            }
        }
        return skippedFirstEntryIfEmpty;
    }

    /**
     * Reads a number of lines from the file using a BufferedReader.
     * @param lines number of lines to be read
     * @return String[] containing the lines read from the dictionary file
     */
    public String[] readLines(final int lines) {
        // Entries past end of file stay null, as do all entries after a read error. A negative
        // count throws.
        String[] result = new String[lines];
        for(int i = 0; i < lines; i++) {
            try {
                result[i] = reader.readLine();
            } catch (Exception e) {
                break;
            }
        }
        return result;
    }

}
