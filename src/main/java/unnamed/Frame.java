package unnamed;

/** A block the script parser is in: its structure and the line it opened on. */
public class Frame {

    private final Structure structure;
    private final int line;

    /**
     * Both values are fixed at construction; a Frame never changes.
     */
    public Frame(Structure structure, int line) {
        this.structure = structure;
        this.line = line;
    }

    public Structure getStructure() {
        return structure;
    }

    public int getLine() {
        return line;
    }
}
