package unnamed;

/** An imported shape drawn as an ellipse. */
public class Ellipse extends Component2 {
}
