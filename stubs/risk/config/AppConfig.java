package risk.config;

import android.content.Context;

import risk.header.RiskHeaderProvider;

/**
 * Stand-in for the risk SDK's configuration (not in the first commit, served by no registry): built once by
 * `RiskInitializer` and kept; no risk request reads it here.
 */
public final class AppConfig {
    private static AppConfig config;

    public final Context context;
    public final boolean enabled;
    public final RiskHeaderProvider headerProvider;

    private AppConfig(Builder builder) {
        context = builder.context;
        enabled = builder.enabled;
        headerProvider = builder.headerProvider;
    }

    public static void init(AppConfig appConfig) {
        config = appConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private boolean enabled;
        private RiskHeaderProvider headerProvider;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setHeaderProvider(RiskHeaderProvider headerProvider) {
            this.headerProvider = headerProvider;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
