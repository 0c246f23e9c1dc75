/*
 * Factory that builds a fresh ExceptionReportPresenter4 on each get call, with no arguments and no
 * caching.
 */
package app.exception.report;

public final class ExceptionProviderFactory implements dagger.internal.Factory<ExceptionReportPresenter4> {
    public static ExceptionReportPresenter4 newInstance() {
        return new ExceptionReportPresenter4();
    }

    @Override
    public ExceptionReportPresenter4 get() {
        return newInstance();
    }
}
