package unnamed;

/** Looks through folders for the program's files; its {@link ExtensionFilter} picks them by extension. */
class FileScanner {
}
