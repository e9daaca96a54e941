/*
 * Runs small scripts through TokenParser with an action named mark registered once for the class;
 * each mark call joins its argument texts and adds them to the static list marked, cleared before
 * every test, so the list shows which calls ran and in what order. The tests cover parsing from
 * text and from a file, aliases, attribute definitions, syntax errors with their line, function
 * calls and contains conditions evaluated on an element, and conditions that fail to parse.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Scripts read by TokenParser: their calls run as they are built; hidden texts stop the rest. */
class TokenParserTest {

    private static final List<String> marked = new ArrayList<>();

    @TempDir
    Path dir;

    @BeforeAll
    static void registerAction() {
        // The argument texts are joined with "+", so mark("a", b) records "a+b" and a single list
        // argument records its own text, "c,d".
        ActionRegistry.getInstance().register(new RegisteredAction("mark", new Messages("mark"), 1,
                (element, args) -> marked.add(String.join("+", args.stream().map(Value::getText).toList()))));
    }

    @BeforeEach
    void clear() {
        marked.clear();
    }

    @Test
    void aScriptsCallsRunWithTheirArgumentsFromTextAndFile() throws Exception {
        String script = "version 2  # the format\nmark(\"a\", b)\nloop\n  mark([c, d])\nend\n";
        TokenParser parser = TokenParser.parseText(script, Defaults2.LOGGER);
        assertNotNull(parser);
        assertTrue(parser.getContext().isComplete());
        // Both calls ran while the script was read, the one inside loop just once, in script
        // order.
        assertEquals(List.of("a+b", "c,d"), marked);
        // the calls stay in the script's tree, in order
        assertEquals(2, parser.getScopeRoot().getChildren().size());
        Path file = Files.writeString(dir.resolve("script.txt"), script);
        // Reading the same script from a file runs both calls again, appending to marked, and the
        // context keeps the file; no entries come from a script without definitions.
        parser = TokenParser.parseFile(file.toFile(), Defaults2.LOGGER);
        assertEquals(file.toFile(), parser.getContext().getFile());
        assertEquals(List.of("a+b", "c,d", "a+b", "c,d"), marked);
        assertTrue(parser.getEntries().isEmpty());
    }

    @Test
    void aVariableIsKeptThenItsHiddenLogTextStopsTheScript() throws Exception {
        // parseText logs the failure and gives no parser
        assertNull(TokenParser.parseText("alias who \"me\"\nmark(who)\n", Defaults2.LOGGER));
        // Built directly, the parser lets the exception out of parseDocument, where parseText only
        // logs it and returns null; by then the alias is stored as "me" and mark has not run.
        TokenParser parser = new TokenParser(new StringReader("alias who \"me\"\nmark(who)\n"), null, Defaults2.LOGGER);
        parser.debugLevel = 1;
        assertThrows(NullPointerException.class, parser::parseDocument);
        assertEquals("me", parser.getVariables().get("who").getText());
        assertTrue(marked.isEmpty());
    }

    @Test
    void anAttributeDefinitionStopsAtItsHiddenEndWord() throws Exception {
        TokenParser parser = new TokenParser(new StringReader("define attribute point\n name = p\nend\n"), null,
                Defaults2.LOGGER);
        NullPointerException e = assertThrows(NullPointerException.class, parser::parseDocument);
        // The top stack frame shows the stop comes from parseVariable itself, and no entry is kept
        // for the unfinished definition.
        assertEquals("parseVariable", e.getStackTrace()[0].getMethodName());
        assertTrue(parser.getEntries().isEmpty());
    }

    @Test
    void syntaxErrorsAreReportedWithTheirLine() {
        // a version without its number: the error is kept and the script is not run
        TokenParser parser = TokenParser.parseText("mark(x)\nversion\n", Defaults2.LOGGER);
        ParseError error = assertInstanceOf(ParseError.class, parser.getContext().getError());
        assertEquals(3, error.getLine());
        assertFalse(parser.getContext().isComplete());
        assertTrue(marked.isEmpty());
        // an unknown word is warned of with a hidden text: the parse ends there
        assertNull(TokenParser.parseText("unknown words\n", Defaults2.LOGGER));
        // a missing file gives no parser
        assertNull(TokenParser.parseFile(dir.resolve("none.txt").toFile(), Defaults2.LOGGER));
    }

    @Test
    void functionsAndComparisonsEvaluateOnAnElement() {
        // The element answers only the NAME column, with "plan"; every other column gives null.
        Element3 element = column -> column == ColumnKind.NAME ? "plan" : null;
        assertEquals("plan", TokenParser.evaluate(new Invocation(FunctionType.NAME), element).getText());
        Invocation prop = new Invocation(FunctionType.PROP);
        prop.setArguments(List.of(new StringValue("name")));
        // A PROP call with the argument "name" reads the same column as NAME, so both give "plan".
        assertEquals("plan", TokenParser.evaluate(prop, element).getText());
        // without an element a call stays as it is
        assertEquals(prop, TokenParser.evaluate(prop, null));
        // matchesCondition is an instance method, so a parser from a one-line script is made just
        // to call it.
        TokenParser parser = TokenParser.parseText("version 1\n", Defaults2.LOGGER);
        Condition contains = new Condition(ConditionType.CONTAINS, false);
        contains.left = new ListValue(',', new String[] {"a", "b", "c"});
        contains.right = new StringValue("b");
        assertTrue(parser.matchesCondition(element, false, contains, 1));
        // The same contains test answers false when the second argument is true.
        assertFalse(parser.matchesCondition(element, true, contains, 1));
        // a sub-list is found in order only
        contains.right = new ListValue(',', new String[] {"b", "c"});
        assertTrue(parser.matchesCondition(element, false, contains, 1));
        contains.right = new ListValue(',', new String[] {"c", "b"});
        assertFalse(parser.matchesCondition(element, false, contains, 1));
        // text in text
        contains.left = new Invocation(FunctionType.NAME);
        contains.right = new StringValue("la");
        // The name "plan" holds the text "la", so the condition matches.
        assertTrue(parser.matchesCondition(element, false, contains, 1));
    }

    @Test
    void aFailedConditionEndsTheParse() {
        // "not" without the comparison after it: the condition fails and the script's call is not read
        TokenParser parser = TokenParser.parseText("if \"x\" not\nmark(y)\nend\n", Defaults2.LOGGER);
        assertInstanceOf(ParseError.class, parser.getContext().getError());
        assertFalse(parser.getContext().isComplete());
        // No ActionKey reached the script's tree, so the mark after the broken condition was never
        // built.
        assertTrue(parser.getScopeRoot().getChildren().stream().noneMatch(ActionKey.class::isInstance));
        assertTrue(marked.isEmpty());
    }

    @Test
    void aComparisonWithoutItsLeftOperandIsAParseError() {
        // The comparison word in has nothing on its left, so the condition cannot be read and, as
        // above, the parse stops with a ParseError before mark.
        TokenParser parser = TokenParser.parseText("if in \"x\"\nmark(y)\nend\n", Defaults2.LOGGER);
        assertInstanceOf(ParseError.class, parser.getContext().getError());
        assertFalse(parser.getContext().isComplete());
        assertTrue(marked.isEmpty());
    }
}
