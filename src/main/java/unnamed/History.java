package unnamed;

import java.util.List;

/** The history of what was done with the open files. */
public class History {

    private final FileService service;

    public History(FileService service) {
        this.service = service;
    }

    public List<String> getEntries() {
        // Asked of the service on every call. Nothing is kept here.
        return service.getHistory();
    }
}
