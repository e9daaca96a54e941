package unnamed;

/** What an application draws on. */
public interface Surface {
}
