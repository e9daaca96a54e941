package unnamed;

/** The state of the main window's pages: the page view that is shown. */
public class Config2 {

    /**
     * Null until a page view is set.
     */
    private HtmlPageView pageView;

    public HtmlPageView getPageView() {
        return pageView;
    }

    public void setPageView(HtmlPageView pageView) {
        this.pageView = pageView;
    }
}
