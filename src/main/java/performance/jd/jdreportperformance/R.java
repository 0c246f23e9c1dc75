package performance.jd.jdreportperformance;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int jdsdk_name = 0x7f1204d8;
    }

}
