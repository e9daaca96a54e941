package unnamed;

import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.List;

/**
 * The block structures of the script language: a word keyword opens a block that its end keyword closes; a
 * bracket opens a list its closing bracket ends.
 */
public enum Structure {
    /**
     * The empty keyword has length 0, so UNDEFINED counts as a word for getTokenType and is not
     * silent.
     */
    UNDEFINED("", "", Arrays.asList()),
    INSTANTIATE("define", "end", Arrays.asList()),
    CONDITION("if", "end", Arrays.asList("else")),
    LOOP("loop", "end", Arrays.asList()),
    PARENTHESIS("(", ")", Arrays.asList()),
    ARRAY("[", "]", Arrays.asList());

    /** The token type no token has: a word block ends on its keyword only. */
    private static final int NO_TOKEN = Integer.MIN_VALUE;

    private final String keyword;
    private final String endKeyword;
    private final List<String> continuations;

    Structure(String keyword, String endKeyword, List<String> continuations) {
        this.keyword = keyword;
        this.endKeyword = endKeyword;
        this.continuations = continuations;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getEndKeyword() {
        return endKeyword;
    }

    /** The words that go on with a block after a part of it (as else after if). */
    public List<String> getContinuations() {
        return continuations;
    }

    /** The token type of the opening keyword: its character for a bracket, a word's type otherwise. */
    public int getTokenType() {
        // StreamTokenizer gives an ordinary character as its own code, so '(' gives 40. Every word
        // shares TT_WORD, so word keywords must also be compared by text.
        return keyword.length() == 1 ? keyword.charAt(0) : StreamTokenizer.TT_WORD;
    }

    public int getEndTokenType() {
        // A word end keyword gives NO_TOKEN, which matches no StreamTokenizer type, so "end" must
        // be matched by its text.
        return endKeyword.length() == 1 ? endKeyword.charAt(0) : NO_TOKEN;
    }

    /** True for the brackets, whose frames aren't told in the debug log. */
    public boolean isSilent() {
        // Length 1 marks a bracket, the same test as getTokenType uses.
        return keyword.length() == 1;
    }
}
