package geometry;

public class Span {
}
