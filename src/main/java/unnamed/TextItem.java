package unnamed;

/** An imported shape that shows text; <code>type</code> is the pattern it was read as. */
public class TextItem extends Component2 {

    public String type;
}
