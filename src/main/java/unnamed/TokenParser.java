/*
 * Parses a line-oriented script into a tree of ActionSource scopes, condition filters, named
 * aliases and Entry records, then walks that tree to execute its actions. Tokens come from a stack
 * of StreamTokenizers: an import pushes a new one, and end of input pops it so parsing resumes in
 * the outer reader. parseDocument feeds each token to parseValue, which sends structure keywords
 * to parseStructure (one Frame per open structure) and other words to commands, alias lookups or
 * functions. Intermediate values pass through the operands deque; producers add at the last end
 * and consumers poll from the last end. Parse errors are stored in the ParseContext rather than
 * thrown, and the static factories log exceptions and return null.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import bundle.LoadKind;
import app.bundle.LoadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;

public class TokenParser {
    public static final String TEXT_28;
    /**
     * Static, so every parser instance shares it: registerEntry and translate use it, joinStrings
     * reads it, and each parser's reset clears it.
     */
    private static final @NonNull SymbolTable symbolTable;
    public static final String TEXT_36;
    public static final String TEXT_70;
    public static final String TEXT_77;
    public static final String TEXT_37;
    private static final String[] STRINGS;

    static {
        // The table must be built before the TEXT_ constants below read from it, so this
        // assignment has to come first.
        STRINGS = decodeStrings();
        TEXT_77 = STRINGS[77];
        TEXT_28 = STRINGS[28];
        TEXT_36 = STRINGS[36];
        TEXT_37 = STRINGS[37];
        TEXT_70 = STRINGS[70];
        symbolTable = new SymbolTable();
    }

    // Builds the message table from two packed segments; each chunk is prefixed by its length.
    private static String[] decodeStrings() {
        // The size of 78 makes 77 the highest usable index; every STRINGS lookup in this class
        // stays within that range.
        final String[] strings = new String[78];
        int count = 0;
        String data = "";
        int length = data.length();
        // Only the first chunk's length is set here; each later length is read from the character
        // that follows the previous chunk.
        char chunkLength = ',';
        int pos = -1;
        // The first segment is decoded with this key and the second with the key set when the
        // segments switch.
        int key = 80;
        boolean secondPart = false;
        while (length > 0) {
            // The pre-increment moves past the length character; starting at -1 makes the first
            // chunk begin at index 0.
            pos++;
            strings[count++] = decode(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            // If data remains, the character at pos gives the length of the next chunk.
            if (pos < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // After the second segment is used up the loop stops; after the first it resets pos,
            // length and key for the second.
            if (secondPart) break;
            secondPart = true;
            data = "";
            length = data.length();
            chunkLength = '\u0013';
            pos = -1;
            key = 108;
        }
        return strings;
    }

    /**
     * Each character is XORed with the key combined with a mask that cycles through seven values
     * by position, so the same position and key always give the same transform. The result is
     * interned, so equal messages share one String instance.
     */
    private static String decode(String chunk, int key) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 125;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 54;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * The last element is the active tokenizer. Imports add to the end and reaching end of input
     * removes from the end, so this works as a stack.
     */
    protected @NonNull Deque<ClosableStreamTokenizer> streams = new ArrayDeque<>();
    protected @NonNull ParseContext context;
    /**
     * pendingValues collects text that nothing recognised (see addTextToken). operands carries
     * values from the code that parses them to the code that consumes them, always last in, last
     * out.
     */
    private Deque<Value> pendingValues = new ArrayDeque<>(), operands = new ArrayDeque<>();
    /**
     * Set by parseKeyword when a continuation word is seen, and read and cleared by
     * parseDefinition, which turns a pending CONDITION into an ELSE filter.
     */
    private Structure pendingOperator = Structure.UNDEFINED;
    /**
     * Messages are gated at levels above 0, 1 and 2. parse sets 1 or 2, so level-3 tracing only
     * appears if the field is raised some other way.
     */
    protected int debugLevel = 0;
    /**
     * Alias values by name, filled by parseAlias and read by parseAliasReference. Redefining a
     * name replaces the value and logs a warning.
     */
    protected @NonNull Map<String, Value> variables = new HashMap<>();
    private @NonNull List<Entry> entries = new ArrayList<>();
    /**
     * Replaced by the word that follows the version command.
     */
    private @NonNull String currentText = STRINGS[66];
    protected final @NonNull EntryListener logger;

    public ActionSource getScope() { 
        return getContext().getScope();
    }

    public boolean addScope(ActionSource parent) {
        return context.addScope(parent);
    }

    @NonNull
    public ActionSource getScopeRoot() {
        return getContext().getRoot();
    }

    public boolean hasMore() {
        return getContext().hasMore();
    }

    protected boolean hasTokens() { return !streams.isEmpty(); }

    /**
     * Returns null once every reader has been popped. Most callers dereference the result
     * directly, so they must run only while a tokenizer is open.
     */
    protected @Nullable StreamTokenizer currentTokenizer() {
        return hasTokens() ? streams.getLast() : null;
    }

    /**
     * Returns -1 when no tokenizer is open, so error messages still get a line value.
     */
    protected int getLineNumber() {
        return hasTokens() ? currentTokenizer().lineno() : -1;
    }

    /**
     * Reads and clears in one step, so a continuation is used at most once.
     */
    protected Structure takePendingOperator() {
        Structure result = pendingOperator;
        pendingOperator = Structure.UNDEFINED;
        return result;
    }

    public @NonNull Map<String, Value> getVariables() {
        return variables;
    }
    public @NonNull List<Entry> getEntries() {
        return entries;
    }

    public @NonNull ParseContext getContext() {
        return context;
    }
    protected @NonNull Deque<Frame> getFrames() { return context.getFrames(); }

    protected void reportError(Exception e) {
        context.setError(e);
    }
    protected boolean hasError() {
        return context.hasError();
    }
    protected @Nullable Exception getError() {
        return context.getError();
    }

    @NonNull
    public EntryListener getLogger() { return logger; }

    /**
     * Frames are kept newest first, so getFrames().peekFirst() is the innermost structure and the
     * logged depth counts the new frame.
     */
    protected Frame pushFrame(@NonNull Structure operator) {
        final Frame frame = new Frame(operator, getLineNumber());
        getFrames().addFirst(frame);
        if (debugLevel > 2 && !frame.getStructure().isSilent()) {
            logger.debug(String.format(STRINGS[71], getLineNumber(), getFrames().size(), frame.getStructure().getKeyword()));
        }
        return frame;
    }

    protected void popFrame() {
        final Frame frame = getFrames().removeFirst();
        if (debugLevel > 2 && !frame.getStructure().isSilent()) {
            // The frame is already removed, so size()+1 reports the depth it had while open,
            // matching the depth logged by pushFrame.
            logger.debug(String.format(STRINGS[0], getLineNumber(), getFrames().size() + 1, frame.getStructure().getKeyword()));
        }
    }

    /**
     * The context is created before pushReader, and the reader becomes the first and only entry in
     * streams.
     */
    protected TokenParser(@NonNull Reader reader, @Nullable File file, @NonNull EntryListener logger) {
        Objects.requireNonNull(reader);
        this.context = new ParseContext(file);
        this.logger = Objects.requireNonNull(logger);
        pushReader(reader);
    }

    /**
     * On any exception, including a missing file, the stack trace is logged and null is returned.
     * try-with-resources closes the file reader after parse returns.
     */
    public static @NonNull TokenParser parseFile(@NonNull File inFile, @NonNull EntryListener logger) {
        logger.info(STRINGS[72] + inFile);
        try (Reader inReader = new BufferedReader(new InputStreamReader(new FileInputStream(inFile), Timestamps.CHARSET))) {
            return parse(inReader, inFile, logger);
        } catch (Exception ex) {
            logger.error(Diagnostics.stackTrace(ex));
        }
        return null;
    }

    @Nullable
    public static TokenParser parseResource(File inFile, @NonNull EntryListener logger) {
        logger.info(STRINGS[42] + inFile);
        // The stream is opened through LoadTask with the GENERIC kind, not straight from the file
        // system, and then parsed like any other stream.
        try (InputStream inStream = LoadTask.open(LoadKind.GENERIC, inFile.toPath())) {
            return parseStream(inStream, inFile, logger);
        } catch (Exception ex) {
            logger.error(Diagnostics.stackTrace(ex));
        }
        return null;
    }

    public static TokenParser parseStream(@NonNull InputStream inStream, @Nullable File inFile, @NonNull EntryListener logger) {
        try (Reader inReader = new BufferedReader(new InputStreamReader(inStream, Timestamps.CHARSET))) {
            return parse(inReader, inFile, logger);
        } catch (Exception ex) {
            logger.error(Diagnostics.stackTrace(ex));
        }
        return null;
    }

    public static TokenParser parseText(String string, @NonNull EntryListener logger) {
        // No charset is passed on either side of this conversion. Failures here are logged at
        // debug level, while the other factories log at error level.
        try (Reader reader = new InputStreamReader(IOUtils.toInputStream(string))) {
            return parse(reader, null, logger);
        } catch (Exception ex) {
            logger.debug(Diagnostics.stackTrace(ex));
        }
        return null;
    }
    /**
     * Only IOException is caught here and stored in the context. Other exceptions go up to the
     * factory's catch. Readers are drained either way, so imported files are closed too.
     */
    protected static @NonNull TokenParser parse(@NonNull Reader reader, @Nullable File inFile, @NonNull EntryListener logger) {
        final TokenParser parser = new TokenParser(reader, inFile, logger);
        // Debug level becomes 2 when EnvChecker reports true, otherwise 1.
        parser.debugLevel = EnvChecker.check() ? 2 : 1;
        try {
            parser.parseDocument();
        } catch (IOException ex) {
            parser.getContext().setError(ex);
        }
        parser.drainReaders();
        return parser;
    }

    private ClosableStreamTokenizer pushReader(Reader reader) {
        final ClosableStreamTokenizer tokenizer = NumberParser.createTokenizer(reader);
        streams.addLast(tokenizer);
        return tokenizer;
    }

    /**
     * Closes the reader it removes. drainReaders calls it only while streams is not empty, and
     * parseDocument calls it only after the active tokenizer has reached end of input.
     */
    private ClosableStreamTokenizer popReader() {
        ClosableStreamTokenizer tokenizer = streams.pollLast();
        tokenizer.closeReader();
        return tokenizer;
    }

    protected void drainReaders() {
        while (!streams.isEmpty()) {
            popReader();
        }
    }

    /**
     * Resets the shared state, reads the first token, then handles one top-level value per pass
     * until every reader is used up. finishParse decides whether the script is executed.
     */
    protected Result parseDocument() throws IOException {
        reset();
        nextToken2();
        while (true) {
            if (isEndOfInput()) {
                // At end of an imported file its tokenizer is popped, and the loop goes on in the
                // outer tokenizer without reading a token first.
                popReader();
                if (hasTokens()) continue;
                break;
            }
            final Result r = parseValue(null);
            if (r == Result.FAILED) {
                if (hasError()) break;
                if (getLineNumber() == 1) reportError(new ParseError(String.format(STRINGS[76], getContext().getFile()), getLineNumber()));
                else reportError(new ParseError(String.format(STRINGS[55]), getLineNumber()));
                break;
            } else if (r == Result.UNHANDLED) {
                // A top-level token that nothing handled is kept as pending text with a warning
                // rather than stopping the parse.
                addTextToken();
            }
            nextToken2();
        }
        // Text left over is only reported with level-3 tracing; it does not make the parse fail.
        if (debugLevel > 2 && !pendingValues.isEmpty()) {
            logger.error(String.format(STRINGS[73], pendingValues));
        }
        return finishParse();
    }

    /**
     * Clearing the static symbol table also drops anything stored through registerEntry before
     * this parse began.
     */
    public void reset() {
        getContext().reset();
        symbolTable.clear();
    }

    /**
     * Newlines are ignored. For a single-character token sval is null, so the character code is
     * turned back into text; a ';' token is stored as ";".
     */
    public void addTextToken() {
        final String text;
        if (isNewline()) return;
        if (currentTokenizer().sval == null) {
            text = Character.toString((char) currentTokenizer().ttype);
            logger.warn(String.format(STRINGS[69], getLineNumber(), text));
        } else {
            text = currentTokenizer().sval;
            logger.warn(String.format(STRINGS[31], getLineNumber(), text));
        }
        pendingValues.addLast(new StringValue(text));
    }

    protected int nextToken2() throws IOException {
        final int result = currentTokenizer().nextToken();
        return result;
    }
    protected boolean isNewline() { return currentTokenizer().ttype == '\n'; }
    protected boolean isEndOfInput() { return currentTokenizer().ttype == StreamTokenizer.TT_EOF; }
    protected boolean isContent() { return !isNewline() && !isEndOfInput(); }

    /**
     * Advances one token and returns its word text, which is null when the new token is not a word
     * or quoted string.
     */
    @Nullable
    private String readWord() throws IOException {
        nextToken2();
        return currentTokenizer().sval;
    }

    /**
     * Newline and end of input give UNHANDLED. A string literal is handled first. Otherwise the
     * word is captured once, and parseToken is retried with that same word for as long as it
     * returns STEP_IN.
     */
    protected Result parseValue(Frame frame) throws IOException {
        if (currentTokenizer().ttype != StreamTokenizer.TT_EOF && currentTokenizer().ttype != '\n') {
            final Result result = parseString();
            if (result != Result.UNHANDLED) return result;
            final String word = currentTokenizer().sval;
            do {
                final Result r2 = parseToken(frame, word);
                if (r2 != Result.STEP_IN) return r2;
                if (debugLevel > 1) logger.debug(String.format(STRINGS[20], getLineNumber(), getFrames().size()));
            } while (true);
        }
        return Result.UNHANDLED;
    }

    /**
     * A double-quoted token becomes a StringValue on operands, ready for the enclosing structure's
     * callback to consume.
     */
    public Result parseString() {
        if ('"' == currentTokenizer().ttype || "".equals(currentTokenizer().sval)) {
            operands.addLast(new StringValue(currentTokenizer().sval));
            return Result.SUCCESS;
        }
        return Result.UNHANDLED;
    }

    /**
     * Opens a frame and dispatches on the structure. The frame is popped only when the result is
     * not FAILED, so after a failure the frame stack still shows the structure that was open. LOOP
     * bodies are only consumed by parseSimpleValue.
     */
    private Result parseStructure(Structure operator) throws IOException {
        final Result r;
        final Frame frame = pushFrame(operator);
        switch (operator) {
            case INSTANTIATE:
                r = parseInstantiate(frame);
                break;
            case CONDITION:
                r = parseDefinition(frame);
                break;
            case LOOP:
                r = parseSimpleValue(frame);
                break;
            case PARENTHESIS:
                r = parseBracketed(frame, Structure.PARENTHESIS);
                break;
            case ARRAY:
                r = parseBracketed(frame, Structure.ARRAY);
                break;
            default:
                logger.error(STRINGS[40] + operator);
                r = Result.FAILED;
        }
        if (r != Result.FAILED) popFrame();
        return r == Result.FAILED ? Result.FAILED : r;
    }

    /**
     * Reads tokens until the frame's end keyword or end token. Newlines are skipped, and end of
     * input inside the structure records an unterminated-structure error. Each token goes through
     * parseKeyword, then parseValue, then the inner callback, which can use operands that
     * parseValue just pushed. A token becomes pending text only when both parseValue and inner
     * leave it unhandled.
     */
    private Result parseSequence(Frame frame, Supplier<Result> inner) throws IOException {
        while (true) {
            final String word = readWord();
            if (!isNewline()) {
                if (isEndOfInput()) {
                    reportError(new ParseError(String.format(STRINGS[34], frame.getStructure().name()), getLineNumber()));
                    return Result.FAILED;
                }
                Result result = parseKeyword(word, frame.getStructure());
                if (result == Result.SUCCESS || result == Result.STEP_IN) return result;
                final Result result1 = parseValue(frame);
                if (result1 == Result.FAILED) return result1;
                final Result result2 = inner.get();
                if (result2 == Result.FAILED) return result2;
                if (result2 == Result.UNHANDLED && result1 == Result.UNHANDLED) addTextToken();
            }
        }
    }

    /**
     * The end keyword or end token type gives SUCCESS and ends the sequence. A continuation word
     * makes it look at the next token: the structure's own keyword gives SUCCESS, anything else
     * gives STEP_IN. In both cases pendingOperator is set and the token it looked at is pushed
     * back, so the caller reads it again.
     */
    private Result parseKeyword(String word, Structure operator) throws IOException {
        final Result r;
        if (operator.getEndKeyword().equals(word) || currentTokenizer().ttype == operator.getEndTokenType()) return Result.SUCCESS;
        if (operator.getContinuations().contains(word)) {
            nextToken2();
            if (operator.getKeyword().equals(currentTokenizer().sval)) r = Result.SUCCESS;
            else r = Result.STEP_IN;
            pendingOperator = operator;
            unreadToken();
            return r;
        }
        return Result.UNHANDLED;
    }

    /**
     * StreamTokenizer keeps only one token of pushback, so the next nextToken call returns the
     * current token again. Calling this twice in a row does not step back twice.
     */
    private void unreadToken() {
        currentTokenizer().pushBack();
    }

    /**
     * When the structure answers STEP_IN it is parsed a second time here, and parseValue repeats
     * further if needed. Only when no structure claimed the token is it tried as an identifier.
     */
    private Result parseToken(Frame frame, String token) throws IOException {
        final Structure operator = lookupOperator(token);
        Result r = Result.UNHANDLED;
        if (operator != Structure.UNDEFINED) r = parseStructure(operator);
        if (r == Result.STEP_IN) {
            return parseStructure(operator);
        }
        if (r == Result.UNHANDLED) r = parseIdentifier(frame);
        return r;
    }

    /**
     * Single-character keywords are matched by token type, because such tokens carry no word text;
     * longer keywords are matched by word. The first match in enum order wins, and UNDEFINED means
     * no match.
     */
    public Structure lookupOperator(String word) {
        Structure result = Structure.UNDEFINED;
        for (Structure test : Structure.values()) {
            if (test.getKeyword().length() == 1) {
                if (currentTokenizer().ttype == test.getTokenType()) {
                    result = test;
                    break;
                } else continue;
            }
            if (test.getKeyword().equals(word)) {
                result = test;
                break;
            }
        }
        return result;
    }

    /**
     * Adds the new scope as a child of the current one and then makes it current. applyRoot
     * reverses this by making the current scope's parent current again.
     */
    protected boolean applyScope(ActionSource scope) {
        getScope().addChild(scope);
        return addScope(scope);
    }

    protected boolean applyRoot() {
        return addScope(getScope().getParent());
    }

    @NonNull
    public static Value evaluate(@Nullable Value input, @Nullable Element3 scope) {
        return evaluate(input, scope, Defaults2.LOGGER);
    }

    /**
     * A null input gives empty text. With no scope, for a list value, or when there is no
     * invocation or it is already resolved, the input comes back unchanged. An unknown function
     * name is logged and the input is returned. The known functions are dispatched against the
     * scope element.
     */
    @NonNull
    public static Value evaluate(@Nullable Value input, @Nullable Element3 scope, @NonNull EntryListener logger) {
        if (input == null) return new StringValue("");
        if (scope == null || input.isList()) return input;
        final Invocation inv = input.getInvocation();
        if (inv == null || inv.isResolved()) return input;
        final String function = inv.getName();
        final List<Value> args = inv.getArguments();
        final FunctionType ft = FunctionType.fromName(function);
        if (ft == null) {
            logger.error(String.format(STRINGS[57], function));
            return input;
        }
        switch (ft) {
            case NAME:
                return resolveName(scope, args, logger);
            case PROP:
                return resolveProperty(scope, args, logger);
            case PROP_ANCESTOR:
                return resolveContains(scope, false, args);
            case PROP_ANCESTOR_IF_UNSET:
                return resolveContains(scope, true, args);
            case PATH:
                return resolvePath(scope, args, logger);
            case GET_FLAG:
                return joinStrings(args, logger);
        }
        logger.error(String.format(STRINGS[24], input));
        return input;
    }

    /**
     * Only the form with no arguments reads the NAME column; with any arguments the result is
     * null.
     */
    private static Value resolveName(Element3 scope, List<Value> args, @NonNull EntryListener logger) {
        Value result = null;
        final Column selectedField;
        if (args.isEmpty()) {
            selectedField = ColumnKind.NAME;
            result = resolveValue(scope, selectedField, logger);
        }
        return result;
    }

    /**
     * The first argument names a column, which ActionRegistry resolves for this scope. A missing
     * scope, a missing argument or an unknown column each give empty text instead of failing.
     */
    @NonNull
    protected static Value resolveProperty(Element3 scope, List<Value> args, @NonNull EntryListener logger) {
        if (scope == null) {
            logger.error(String.format(STRINGS[5], args));
            return new StringValue("");
        }
        if (args.size() < 1) {
            logger.error(String.format(STRINGS[11], args));
            return new StringValue("");
        }
        final String property = args.get(0).getText();
        final Column selectedField = ActionRegistry.getInstance().findColumn(property, scope);
        if (selectedField == null) return new StringValue("");
        return resolveValue(scope, selectedField, logger);
    }

    /**
     * A null column value becomes empty text, and any non-String value is converted with toString.
     */
    private static Value resolveValue(Element3 scope, Column selectedField, @NonNull EntryListener logger) {
        if (selectedField == null) {
            logger.error(String.format(STRINGS[3], selectedField, scope.getValue(ColumnKind.NAME)));
            return null;
        }
        Object out = scope.getValue(selectedField);
        String str;
        if (out == null) {
            str = "";
        } else if (out instanceof String) {
            str = (String) out;
        } else str = out.toString();
        return new StringValue(str);
    }

    /**
     * The first argument selects PATH_NAME or PATH_TYPE by comparing it with two table strings;
     * any other argument, or none, gives an empty '/' list. A Path value is split by iterating its
     * name elements, so a/b/c becomes [a, b, c], and a List value is used as it is. Any other
     * value is logged and gives a list built from null.
     */
    @NonNull
    private static Value resolvePath(Element3 scope, List<Value> args, @NonNull EntryListener logger) {
        if (Checks.isEmpty(args)) return new ListValue('/', new String[0]);
        final Action2 field;
        if (args.isEmpty() || STRINGS[75].equals(args.get(0).getText())) field = Action2.PATH_NAME;
        else if (STRINGS[58].equals(args.get(0).getText())) field = Action2.PATH_TYPE;
        else return new ListValue('/', new String[0]);
        Object out = scope.getValue(field);
        List<String> result = null;
        if (out instanceof Path) {
            result = new ArrayList<>();
            for (Path p : (Path) out) result.add(p.toString());
        } else if (out instanceof List) {
            try {
                result = (List<String>) out;
            } catch (Exception e) {
                logger.error(Diagnostics.stackTrace(e));
            }
        } else logger.debug(STRINGS[10] + out);
        return new ListValue('/', result);
    }

    /**
     * Needs a ChainedElement and at least three arguments: an anchor column name, a lookup column
     * name, then one or more accepted values. With args [A, B, x, y] it climbs from scope through
     * getParent and returns column A of the first element whose column B equals x or y. With no
     * match, or an unknown column, it returns empty text.
     */
    private static Value resolveContains(Element3 scope, boolean anyTop, List<Value> args) {
        final StringValue result = new StringValue("");
        if (!(scope instanceof ChainedElement) || args.size() < 3) return result;
        int i = 0;
        final Column anchorField = ActionRegistry.getInstance().findColumn(args.get(i++).getText(), scope);
        if (anchorField == null) return result;
        // In the if-unset mode, a non-blank anchor value on the scope itself, other than the one
        // table string excluded here, is returned without climbing.
        if (anyTop) {
            final String top = scope.getString(anchorField);
            if (!Checks.isBlank(top) && !STRINGS[61].equals(top)) {
                result.setText(top);
                return result;
            }
        }
        final String lookupName = args.get(i++).getText();
        final Column lookupField = ActionRegistry.getInstance().findColumn(lookupName, scope);
        if (lookupField == null) return result;
        final List<String> lookupValues = new ArrayList<>(args.size() - 1);
        for (int j = i; j < args.size(); j++) lookupValues.add(args.get(j).getText());
        ChainedElement test = (ChainedElement) scope;
        while (test != null) {
            if (lookupValues.contains(test.getString(lookupField))) {
                result.setText(test.getString(anchorField));
                return result;
            }
            test = test.getParent();
        }
        return result;
    }

    @NonNull
    private static Value joinStrings(@NonNull List<Value> args, @NonNull EntryListener logger) {
        String text = "";
        if (!args.isEmpty()) {
            final String name = args.get(0).getText();
            text = symbolTable.get(name);
        } else logger.error(STRINGS[13]);
        return new StringValue(text);
    }

    /**
     * Builds a condition scope. The connector comes from the current word, unless a continuation
     * left CONDITION pending, which makes it an ELSE filter; any other pending operator fails. The
     * first Filter becomes the current scope, so content nested in the condition is attached under
     * it until applyRoot restores the parent.
     */
    protected Result parseDefinition(Frame frame) throws IOException {
        Deque<Filter> filters = new ArrayDeque<>();
        Result r;
        Connector connector;
        if (pendingOperator == Structure.UNDEFINED) {
            connector = Connector.fromName(currentTokenizer().sval);
        } else if (pendingOperator == Structure.CONDITION) {
            takePendingOperator();
            connector = Connector.ELSE;
        } else {
            logger.error(STRINGS[62] + pendingOperator);
            return Result.FAILED;
        }
        final Filter initialCondition = new Filter(getScope(), null, connector);
        filters.addLast(initialCondition);
        applyScope(initialCondition);
        Deque<Value> values = new ArrayDeque<>();
        // In the callback, values pushed onto operands are moved into values to act as left-hand
        // operands. Comparison words attach a predicate to the newest filter, and an OR or AND
        // word starts a new filter to be combined later.
        r = parseSequence(frame, () -> {
            Result result = Result.UNHANDLED;
            try {
                if (!operands.isEmpty()) {
                    values.addLast(operands.pollLast());
                    result = Result.SUCCESS;
                } else {
                    final String word2 = currentTokenizer().sval;
                    final ConditionType ct = ConditionType.fromName(word2);
                    if (ct != ConditionType.UNDEFINED) {
                        result = parseComparison(ct, filters.getLast(), values, false, frame);
                    } else {
                        final Connector connector1 = Connector.fromName(word2);
                        if (connector1 == Connector.OR || connector1 == Connector.AND) {
                            filters.addLast(new Filter(getScope(), null, connector1));
                            result = Result.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                logger.error(Diagnostics.stackTrace(e));
                result = Result.FAILED;
            }
            return result;
        });
        if (r == Result.FAILED) return r;
        // The scope is restored only when the sequence did not fail; on failure the condition
        // filter stays current.
        applyRoot();
        final Result combined = combineConditions(filters);
        if (combined != Result.SUCCESS) return combined;
        return r;
    }

    /**
     * Folds filters left to right with no precedence, each one joined by the connector of the
     * later filter, so "A OR B AND C" becomes (A || B) && C. Each filter that is merged in is
     * removed from the first filter's parent. An empty deque fails.
     */
    private Result combineConditions(Deque<Filter> filters) {
        if (debugLevel > 1 && filters.size() > 1) logger.debug(String.format(STRINGS[1], getLineNumber(), filters.size()));
        if (filters.isEmpty()) return Result.FAILED;
        final Filter result;
        result = filters.pollFirst();
        final ActionSource root = result.getParent();
        while (!filters.isEmpty()) {
            final Filter next = filters.pollFirst();
            // Both predicates are captured into locals before setPredicate replaces the first one.
            // Reading result.getPredicate() inside the new lambda instead would make it call
            // itself.
            final Predicate<Element3> filterClause = result.getPredicate();
            final Predicate<Element3> nextClause = next.getPredicate();
            switch (next.connector) {
                case AND:
                    result.setPredicate(element -> filterClause.test(element) && nextClause.test(element));
                    break;
                case OR:
                    result.setPredicate(element -> filterClause.test(element) || nextClause.test(element));
                    break;
                default:
                    reportError(new ParseError(STRINGS[46] + next.connector, getLineNumber()));
                    return Result.FAILED;
            }
            root.removeChild(next);
        }
        return Result.SUCCESS;
    }

    /**
     * NOT reads the next comparison word and comes back here with not set to true. UNDEFINED gives
     * UNHANDLED, so the calling sequence can treat the word as text.
     */
    private Result parseComparison(ConditionType comparison, Filter condition, Deque<Value> filters, boolean not, Frame frame) throws IOException {
        Result result = Result.UNHANDLED;
        switch (comparison) {
            case UNDEFINED:
                break;
            case EQUALS:
                result = parseEquals(condition, not, filters, frame);
                break;
            case CONTAINS:
                result = parseContains(condition, not, filters, frame);
                break;
            case IN:
                result = parseIn(condition, not, filters, frame);
                break;
            case NOT:
                result = parseEqualsOperand(condition, filters, frame);
                break;
            default:
                logger.error(STRINGS[8] + comparison);
        }
        return result;
    }

    /**
     * The left operand is taken from the collected values and the right is parsed from the
     * following token. Per element: if exactly one side is a pattern, the sides are swapped so the
     * pattern is on the right and matchesSuffix is used; two patterns are an error; otherwise the
     * values are compared for equality. The line is captured at parse time for later logging.
     */
    private Result parseEquals(Filter condition, boolean not, Deque<Value> filters, Frame frame) throws IOException {
        final Condition filterClause = new Condition(ConditionType.EQUALS, not);
        parseOperand(filterClause, filters, frame);
        final int line = getLineNumber();
        condition.setPredicate(element -> {
            final Condition cl = Condition.resolve(filterClause, element);
            boolean matches = false;
            if (cl == null) return false;
            if (cl.left.isPattern() || cl.right.isPattern()) {
                if (cl.left.isPattern() && cl.right.isPattern()) {
                    logger.error(String.format(STRINGS[7], cl.left, cl.right));
                    return false;
                }
                if (cl.left.isPattern()) cl.swap();
                matches = matchesSuffix(cl.left.getStrings(), cl.right.getStrings());
            } else matches = Checks.valuesEqual(cl.left, cl.right);
            if (not) matches = !matches;
            if (debugLevel > 2) cl.logResult(matches, line);
            return matches;
        });
        return Result.SUCCESS;
    }

    /**
     * Reads the comparison after NOT. A word with no text fails, and an unknown word comes back as
     * UNHANDLED through the UNDEFINED case.
     */
    private Result parseEqualsOperand(Filter condition, Deque<Value> filters, Frame frame) throws IOException {
        final String operator = readWord();
        if (operator == null) {
            reportError(new ParseError(STRINGS[47], getLineNumber()));
            return Result.FAILED;
        }
        return parseComparison(ConditionType.fromName(operator), condition, filters, true, frame);
    }

    /**
     * "x IN list" is parsed as left x and right list, then swapped and retyped, so it is evaluated
     * as "list CONTAINS x".
     */
    private Result parseIn(Filter condition, boolean not, Deque<Value> filters, Frame frame) throws IOException {
        final Condition filterClause = new Condition(ConditionType.IN, not);
        Result result = parseOperand(filterClause, filters, frame);
        if (result != Result.SUCCESS) return result;
        filterClause.swap();
        filterClause.type = ConditionType.CONTAINS;
        return addFilter(condition, not, filterClause);
    }

    private Result parseContains(Filter condition, boolean not, Deque<Value> filters, Frame frame) throws IOException {
        final Condition filterClause = new Condition(ConditionType.CONTAINS, not);
        parseOperand(filterClause, filters, frame);
        return addFilter(condition, not, filterClause);
    }

    /**
     * Rejects a clause that is still incomplete. At evaluation time, any exception from matching
     * is logged and counts as no match.
     */
    public Result addFilter(@NonNull Filter condition, boolean not, @NonNull Condition filterClause) {
        if (!filterClause.isComplete()) {
            reportError(new ParseError(String.format(STRINGS[30], filterClause), getLineNumber()));
            return Result.FAILED;
        }
        final int line = getLineNumber();
        condition.setPredicate(element -> {
            try {
                return matchesCondition(element, not, filterClause, line);
            } catch (Exception e) {
                logger.error(Diagnostics.stackTrace(e));
            }
            return false;
        });
        return Result.SUCCESS;
    }

    /**
     * A list on the left goes to checkMatch. Text on the left needs text on the right and checks
     * for a substring: "abcd" against "bc" matches. Any other combination is logged and is false.
     * Negation is applied after the match.
     */
    public boolean matchesCondition(Element3 element, boolean not, Condition filterClause, int line) {
        final Condition cl = Condition.resolve(filterClause, element);
        if (cl == null) return false;
        boolean matches = false;
        if (cl.left.isList()) {
            matches = checkMatch(cl, line);
        } else if (cl.left.isText()) {
            if (cl.right.isList()) {
                logger.error(String.format(STRINGS[54], cl, line));
                return false;
            }
            final Value left = cl.left;
            final Value right = cl.right;
            matches = left.getText().contains(right.getText());
        } else {
            logger.error(String.format(STRINGS[48], cl, line));
            return false;
        }
        if (not) matches = !matches;
        if (debugLevel > 2) cl.logResult(matches, line);
        return matches;
    }

    /**
     * A text right side is matched by membership among the left list's values. A pattern list uses
     * matchesPrefix. A plain list must appear as a contiguous run: [a, b, c] matches [b, c] but
     * not [a, c]. A pattern on the left is rejected.
     */
    public boolean checkMatch(Condition cl, int line) {
        boolean matches;
        if (cl.left.isPattern()) {
            logger.error(String.format(STRINGS[43], cl.left, line));
            return false;
        }
        if (cl.right.isText()) {
            matches = cl.left.getValues().contains(cl.right);
        } else if (cl.right.isList()) {
            if (cl.right.isPattern()) matches = matchesPrefix(cl.left.getStrings(), cl.right.getStrings());
            else matches = Collections.indexOfSubList(cl.left.getValues(), cl.right.getValues()) != -1;
        } else {
            logger.error(String.format(STRINGS[32], cl, line));
            return false;
        }
        return matches;
    }

    /**
     * Starts in skipping mode with no minimum depth, so the sequence may begin at any position of
     * value but must then match in consecutive order. [a, b, c] with [b, c] skips a and returns
     * true.
     */
    public static boolean matchesPrefix(List<String> value, List<String> prefix) {
        return matchSequence(value, prefix, true, 0);
    }

    /**
     * Starts without skipping and requires dest to reach value.size(). With ordinary tokens this
     * is exact equality: [a, b] with [a, b] is true, and [a, b, c] with [a, b] stops at dest 2 < 3
     * and is false.
     */
    public static boolean matchesSuffix(List<String> value, List<String> suffix) {
        return matchSequence(value, suffix, false, value.size());
    }

    /**
     * Walks the sequence with src and value with dest. Tokens that take the first branch switch on
     * skipping mode, in which value entries that do not match are passed over until the current
     * token matches.
     */
    public static boolean matchSequence(List<String> value, List<String> sequence, boolean prefix, int exitLevel) {
        int dest = 0, src = 0;
        boolean skipping = prefix;
        while (src < sequence.size()) {
            String token = sequence.get(src);
            if ("".equals(token)) {
                skipping = true;
                src++;
            } else if ("".equals(token)) {
                src++;
                dest++;
                if (dest > value.size()) {
                    return false;
                }
                continue;
            }
            // Running out of value ends the walk. Any unread sequence tokens then fail the src
            // check below.
            if (dest >= value.size()) break;
            if (Objects.equals(token, value.get(dest))) {
                skipping = false;
            } else if (!skipping) {
                return false;
            }
            // While skipping, src stays where it is, so the same token is tried against the next
            // value entry.
            if (!skipping) src++;
            dest++;
        }
        if (!skipping && dest < exitLevel) return false;
        if (src != sequence.size()) return false;
        return true;
    }

    /**
     * The left side is the last collected value; if there is none, an error naming the last
     * pending text is recorded. The next token is then parsed, and when it pushed an operand that
     * operand becomes the right side. Otherwise parseValue's result is returned unchanged, for
     * example UNHANDLED for a plain word that is neither an alias nor a function.
     */
    public Result parseOperand(@NonNull Condition filterClause, Deque<Value> filters, Frame frame) throws IOException {
        Value previousValue = filters.pollLast();
        if (previousValue == null) {
            reportError(new ParseError(STRINGS[19] + pendingValues.peekLast(), getLineNumber()));
            return Result.FAILED;
        }
        filterClause.left = previousValue;
        if (!operands.isEmpty()) logger.debug(STRINGS[26] + operands);
        nextToken2();
        Result result = parseValue(frame);
        if (result == Result.SUCCESS && !operands.isEmpty()) {
            filterClause.right = operands.pollLast();
            if (!operands.isEmpty()) logger.debug(STRINGS[4] + operands);
            logger.debug(String.format(STRINGS[27], getLineNumber(), filterClause.describeLeft(), filterClause.type.getSymbol(), filterClause.describeRight()));
            return Result.SUCCESS;
        }
        return result;
    }

    /**
     * Consumes the structure up to its end keyword with no callback of its own. Values produced
     * stay on operands, and unrecognised words become pending text.
     */
    private Result parseSimpleValue(Frame frame) throws IOException {
        return parseSequence(frame, () -> Result.UNHANDLED);
    }

    /**
     * The next word is upper-cased and must name one of the two attribute TargetKinds; anything
     * else records an error naming the word.
     */
    private Result parseInstantiate(Frame frame) throws IOException {
        Result result;
        final String type = readWord();
        if (type == null) {
            reportError(new ParseError(STRINGS[21] + Structure.INSTANTIATE.name() + STRINGS[56] + Structure.INSTANTIATE.getKeyword(),
                    getLineNumber()));
            return Result.FAILED;
        }
        TargetKind td = Checks.enumValueOf(TargetKind.class, type.toUpperCase(), TargetKind.UNDEFINED);
        switch (td) {
            case ATTRIBUTE:
            case ATTRIBUT:
                result = parseVariable('=');
                break;
            default:
                reportError(new ParseError(STRINGS[41] + type, getLineNumber()));
                result = Result.FAILED;
        }
        return result;
    }

    /**
     * The name is stored upper-cased, with a warning if that changed it. Each following line must
     * be a "kind = value" pair whose kind names a TargetKind, which applies the value to the
     * entry. The terminating word ends the loop, and only then is the entry added. End of input
     * fails and blank lines are skipped.
     */
    private Result parseVariable(char delimiter) throws IOException {
        final String name = readWord();
        final String uname = name.toUpperCase();
        if (!uname.equals(name)) logger.warn(STRINGS[17] + name + STRINGS[23]);
        final Entry entry = new Entry(uname);
        while (true) {
            final String type = readWord();
            if (isNewline()) continue;
            if (isEndOfInput()) {
                reportError(new ParseError(STRINGS[6], getLineNumber()));
                return Result.FAILED;
            }
            if (STRINGS[18].equals(type)) break;
            final ListValue arguments = parseArguments(delimiter);
            boolean multiParams = arguments.size() > 1;
            // A successful parseArguments returns two items, name and value; on error it returns
            // fewer, which fails here.
            final TargetKind tt = multiParams ? Checks.enumValueOf(TargetKind.class, arguments.get(0).getText().toUpperCase(), TargetKind.UNDEFINED) : TargetKind.UNDEFINED;
            if (!multiParams || tt == TargetKind.UNDEFINED) {
                if (!hasError()) reportError(new ParseError(String.format(STRINGS[74], arguments), getLineNumber()));
                return Result.FAILED;
            }
            Value target = arguments.get(1);
            final List<String> targetString;
            // A single value is wrapped in a one-element list, so tt.apply always receives a list.
            if (target.isSingle()) {
                targetString = new ArrayList<>(1);
                targetString.add(target.getText());
            } else targetString = target.getStrings();
            tt.apply(entry, targetString);
        }
        entries.add(entry);
        return Result.SUCCESS;
    }

    @NonNull
    private ListValue parseArguments(@NonNull char delimiter) throws IOException {
        final ListValue result = new ListValue();
        final String name = currentTokenizer().sval;
        if (name == null) {
            reportError(new ParseError(STRINGS[9], getLineNumber()));
            return result;
        }
        result.add(new StringValue(name));
        nextToken2();
        if (currentTokenizer().ttype != delimiter) {
            reportError(new ParseError(STRINGS[39] + currentTokenizer().sval, getLineNumber()));
            return result;
        }
        String value = readWord();
        if (currentTokenizer().ttype == Structure.ARRAY.getTokenType()) {
            if (parseStructure(Structure.ARRAY) == Result.FAILED) return result;
            result.add(operands.pollLast());
            if (!operands.isEmpty()) {
                logger.debug(STRINGS[51] + operands);
            }
        } else {
            if (value == null) {
                reportError(new ParseError(STRINGS[16], getLineNumber()));
                return result;
            }
            result.add(new StringValue(value));
        }
        if (debugLevel > 2) {
            logger.debug(String.format(STRINGS[63], getLineNumber(), result.get(0), Character.valueOf(delimiter), result));
        }
        return result;
    }

    /**
     * Must start on the opening token. The list starts with one empty slot that is filled as
     * tokens arrive. Operands pushed by parseValue replace the current slot. A bare word fills it
     * only when it is empty; two words with no separator between them are an error. A ',' or '/'
     * opens a new slot and becomes the separator, with the last one seen winning. So "[a, b]"
     * gives a and b with ','.
     */
    private Result parseBracketed(Frame frame, Structure endList) throws IOException {
        if (currentTokenizer().ttype != endList.getTokenType())  {
            reportError(new ParseError(STRINGS[14], getLineNumber()));
            return Result.FAILED;
        }
        final ListValue list = new ListValue();
        list.add(new StringValue(""));
        final Result r = parseSequence(frame, () -> {
            final String word2 = currentTokenizer().sval;
            if (!operands.isEmpty()) {
                list.set(list.size() - 1, operands.pollLast());
                return Result.SUCCESS;
            }
            if (word2 != null) {
                final Value expression = list.last();
                if (expression == null || expression.isEmpty()) list.set(list.size() - 1, new StringValue(word2));
                else {
                    reportError(new ParseError(String.format(STRINGS[60], list.getSeparator(), expression, word2), getLineNumber()));
                    return Result.FAILED;
                }
                return Result.SUCCESS;
            }
            if (currentTokenizer().ttype == ',' || currentTokenizer().ttype == '/') {
                if (list.last() == null) list.set(list.size() - 1, new StringValue(""));
                list.add(new StringValue(""));
                list.setSeparator((char) currentTokenizer().ttype);
            }
            return Result.SUCCESS;
        });
        // An empty first slot is dropped, so "[]" gives an empty list rather than one empty
        // element.
        if (list.get(0).isEmpty()) list.remove(0);
        if (r == Result.SUCCESS) {
            final Object oldValue = null;
            if (!operands.isEmpty()) {
                logger.debug(STRINGS[12] + operands);
                // An operand still left over after the sequence is wrapped and appended before the
                // finished list is pushed onto operands.
                list.add(ListValue.wrap(operands.pollLast()));
            }
            operands.addLast(list);
            if (debugLevel > 2) logger.debug(String.format(STRINGS[29], getLineNumber(), list.toString()));
        }
        return r;
    }

    /**
     * Tried in order: commands, then aliases, then functions. A command word can never be hidden
     * by an alias, and parseAlias also refuses command names.
     */
    private Result parseIdentifier(Frame frame) throws IOException {
        final String assignOrName = currentTokenizer().sval;
        if (assignOrName == null) return Result.UNHANDLED;
        final Result r1 = parseCommandWord(assignOrName, frame);
        if (r1 != Result.UNHANDLED) return r1;
        final Result r2 = parseAliasReference(assignOrName, frame);
        if (r2 != Result.UNHANDLED) return r2;
        final Result r4 = parseFunction(assignOrName, frame);
        if (r4 != Result.UNHANDLED) return r4;
        return r4;
    }

    private Result parseCommandWord(String assignOrName, Frame frame) throws IOException {
        final Command command = Command.fromName(assignOrName);
        if (command == Command.UNDEFINED) return Result.UNHANDLED;
        return parseCommand(command);
    }

    /**
     * A known signature may be followed straight away by a bracket or parenthesis holding its
     * arguments. When the signature needs arguments, that structure must have produced a list with
     * at least that many values; more are allowed. A NodeFunction adds an action to the current
     * scope, while a FunctionType is pushed as an invocation for evaluate to resolve later.
     */
    private Result parseFunction(String assignOrName, Frame frame) throws IOException {
        final Signature st = Invocation.findSignature(assignOrName);
        if (st == null) return Result.UNHANDLED;
        final Invocation inv = new Invocation(st);
        Result params = parseSimpleValue2();
        if (params == Result.FAILED) return params;
        if (st.getArgumentCount() > 0) {
            boolean fail = false;
            if (params != Result.SUCCESS || operands.isEmpty()) {
                fail = true;
            } else {
                final List<Value> args = operands.pollLast().getValues();
                if (st.getArgumentCount() > args.size()) fail = true;
                inv.setArguments(args);
            }
            if (fail) {
                reportError(new ParseError(String.format(STRINGS[52], st.getArgumentCount(), inv),
                        getLineNumber()));
                return Result.FAILED;
            }
        }
        if (debugLevel > 1) logger.debug(String.format(STRINGS[38], inv));
        if (st instanceof NodeFunction) return addNodeScope(inv);
        if (st instanceof FunctionType) return pushFunction(inv);
        return Result.UNHANDLED;
    }

    private Result addNodeScope(Invocation inv) throws IOException {
        final ActionSource action = ActionKey.create(getScope(), inv);
        getScope().addChild(action);
        return Result.SUCCESS;
    }

    private Result pushFunction(Invocation inv) {
        operands.addLast(inv);
        return Result.SUCCESS;
    }

    /**
     * Looks at the next token. If it opens an array or parenthesis, that structure is parsed;
     * otherwise the token is pushed back so the caller reads it again.
     */
    public Result parseSimpleValue2() throws IOException {
        final Result r = parseOperatorType(nextToken2());
        if (r == Result.UNHANDLED) currentTokenizer().pushBack();
        return r;
    }

    public Structure getOperatorByType(int tokenType) {
        if (tokenType == Structure.ARRAY.getTokenType()) return Structure.ARRAY;
        if (tokenType == Structure.PARENTHESIS.getTokenType()) return Structure.PARENTHESIS;
        return Structure.UNDEFINED;
    }

    public Result parseOperatorType(int tokenType) throws IOException {
        final Structure operator = getOperatorByType(tokenType);
        if (operator == Structure.UNDEFINED) return Result.UNHANDLED;
        return parseStructure(operator);
    }

    /**
     * Pushes the stored alias value itself onto operands, so whoever consumes it gets the same
     * object that is held in variables.
     */
    private Result parseAliasReference(String name, Frame frame) {
        final Value value = getVariables().get(name);
        if (value == null) return Result.UNHANDLED;
        operands.addLast(value);
        if (debugLevel > 2) logger.debug(String.format(STRINGS[67], getLineNumber(), name, value));
        return Result.SUCCESS;
    }

    /**
     * Commands with no case here record an error naming their keyword.
     */
    private Result parseCommand(Command command) throws IOException {
        switch (command) {
            case ALIAS:
                return parseAlias();
            case IMPORT:
                return parseImport();
            case VERSION:
                return parseVersion();
        }
        reportError(new ParseError(STRINGS[35] + command.getKeyword(), getLineNumber()));
        return Result.FAILED;
    }

    /**
     * The alias name must be a word and must not be a command name. The value is either a
     * bracketed structure or the rest of the line from readValue, and an empty value is rejected.
     */
    private Result parseAlias() throws IOException {
        final String name = readWord();
        if (name == null) {
            reportError(new ParseError(STRINGS[45], getLineNumber()));
            return Result.FAILED;
        }
        if (Command.fromName(name) != Command.UNDEFINED) {
            reportError(new ParseError(String.format(STRINGS[59], name), getLineNumber()));
            return Result.FAILED;
        }
        final Result result = parseSimpleValue2();
        if (result == Result.FAILED) return Result.FAILED;
        final Value newValue;
        if (result == Result.UNHANDLED) {
            newValue = readValue();
            if (newValue.isEmpty()) {
                reportError(new ParseError(String.format(STRINGS[68], name), getLineNumber()));
                return Result.FAILED;
            }
        } else {
            newValue = operands.pollLast();
            if (!operands.isEmpty()) logger.debug(STRINGS[2] + operands);
        }
        // With a null scope, evaluate returns the value unchanged, so function invocations are
        // stored unresolved until they are evaluated against an element.
        final Value resolvedValue = evaluate(newValue, null);
        final Value oldValue = getVariables().put(name, resolvedValue);
        if (oldValue != null) {
            logger.warn(String.format(STRINGS[22], getLineNumber(), name, resolvedValue, oldValue));
        } else if (debugLevel > 0) logger.debug(String.format(STRINGS[25], getLineNumber(), name, resolvedValue));
        return Result.SUCCESS;
    }

    /**
     * One word gives a StringValue, and several give a ListValue joined by spaces.
     */
    public Value readValue() throws IOException {
        final List<String> parts = NumberParser.readWords(currentTokenizer());
        final Value newValue;
        if (parts.size() == 1) {
            newValue = new StringValue(parts.get(0));
        } else newValue = new ListValue(' ', parts);
        return newValue;
    }

    /**
     * The name is first tried as given, then resolved as a sibling of the file the ParseContext
     * was created with. The new reader becomes the active tokenizer, so the imported content is
     * parsed next and the importer resumes when it ends.
     */
    private Result parseImport() {
        String fileName;
        try {
            fileName = readWord();
            if (Checks.isBlank(fileName)) {
                reportError(new ParseError(STRINGS[64], getLineNumber()));
                return Result.FAILED;
            }
            Path path = Paths.get(fileName);
            File file = path.toFile();
            if (!file.exists()) {
                file = getContext().getFile();
                path = file.toPath().resolveSibling(path);
                file = path.toFile();
                if (!file.exists()) {
                    reportError(new ParseError(STRINGS[50] + path, getLineNumber()));
                    return Result.FAILED;
                }
            }

            logger.info(String.format(STRINGS[33], getLineNumber(), path));
            pushReader(new BufferedReader(new InputStreamReader(new FileInputStream(file), Timestamps.CHARSET)));
        } catch (IOException ex) {
            logger.error(Diagnostics.stackTrace(ex));
            return Result.FAILED;
        }
        return Result.SUCCESS;
    }

    /**
     * Stores the following word in currentText; a missing word is an error.
     */
    private Result parseVersion() throws IOException {
        final String version = readWord();
        if (version == null) {
            reportError(new ParseError(STRINGS[65], getLineNumber()));
            return Result.FAILED;
        }
        this.currentText = version;
        return Result.SUCCESS;
    }

    /**
     * Actions are executed only when the context reports itself complete; otherwise an error is
     * logged and the parse result is FAILED.
     */
    private Result finishParse() {
        final boolean init = context.isComplete();
        if (!init) {
            logger.error(STRINGS[44]);
            return Result.FAILED;
        }
        executeScript();
        return Result.SUCCESS;
    }

    @NonNull
    public static String translate(@Nullable String key) {
        return symbolTable.get(key);
    }

    /**
     * Null keys or values are refused. Entries go into the shared static table, so a later reset
     * in any parser clears them.
     */
    public static boolean registerEntry(@Nullable String key, @Nullable String value) {
        if (key == null || value == null) return false;
        Diagnostics.LOGGER.debug(STRINGS[53] + key + STRINGS[49] + value);
        symbolTable.put(key, value);
        return true;
    }

    /**
     * Returns false without walking when the registry has no actions. Otherwise it walks the tree
     * from the scope root, runs ActionRegistry.execute on each visited node, and returns the
     * walk's result.
     */
    public boolean executeScript() {
        final ActionRegistry currentContext = ActionRegistry.getInstance();
        if (!currentContext.hasActions()) return false;
        final Consumer<ActionSource> executor = (action) -> ActionRegistry.execute((ActionKey) action);
        if (currentContext.getActionCount() > 1) logger.debug(STRINGS[15]);
        final ActionSource start = getScopeRoot();
        return start.walk(executor, null);
    }
}
