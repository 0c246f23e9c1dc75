package app.exception.report;

public final class ExceptionProviderFactory implements p.a.a {
    /**
     * Each call builds a new presenter; nothing is cached or shared.
     */
    public static ExceptionReportPresenter4 newInstance() {
        return new ExceptionReportPresenter4();
    }
}
