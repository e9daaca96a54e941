package unnamed;

/** An imported shape drawn as a rectangle. */
public class Rectangle2 extends Component2 {
}
