/*
 * Snapshot of client identity settings (partner, version, build, uuid source, encrypt flag)
 * produced from a mutable Builder. The builder's static getters feed the constructor, and build()
 * refuses to create a config until HttpToolkit holds an application, which setApplication on this
 * builder stores. Empty strings are the builder defaults, and HttpRequest.buildBaseParams falls
 * back to BaseInfo for an empty client version or build.
 */
package http.toolkit;

import android.app.Application;

import k.o.b.a.util.Supplier2;

/**
 * 工具配置
 */
public class ToolkitConfig {
    public final String partner;
    public final String clientVersion;
    public final String build;
    /**
     * Invoked by getUuid on every call, so the uuid can differ between requests.
     */
    public Supplier2<String> uuidSupplier;
    public final boolean encrypt;

    public ToolkitConfig(Builder builder) {
        partner = Builder.getPartner(builder);
        clientVersion = Builder.getClientVersion(builder);
        build = Builder.getBuild(builder);
        uuidSupplier = Builder.getUuidSupplier(builder);
        encrypt = Builder.isEncrypt(builder);
    }

    public String getBuild() {
        return build;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getPartner() {
        return partner;
    }

    public String getUuid() {
        // Without a supplier every request sends defaultUuid.
        return uuidSupplier == null ? "defaultUuid" : uuidSupplier.get();
    }

    public Supplier2<String> getUuidSupplier() {
        return uuidSupplier;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public static class Builder {
        public String partner = "";
        public String clientVersion = "";
        public String build = "";
        public Supplier2<String> uuidSupplier = null;
        /**
         * Encryption defaults to off unless copied from the global config or set explicitly.
         */
        public boolean encrypt = false;

        public static String getPartner(Builder builder) {
            return builder.partner;
        }

        public static String getClientVersion(Builder builder) {
            return builder.clientVersion;
        }

        public static String getBuild(Builder builder) {
            return builder.build;
        }

        public static Supplier2<String> getUuidSupplier(Builder builder) {
            return builder.uuidSupplier;
        }

        public static boolean isEncrypt(Builder builder) {
            return builder.encrypt;
        }


        public ToolkitConfig build() {
            // The context check comes first, so a builder without an application never yields a
            // config.
            if (HttpToolkit.getContext() == null ) {
                throw new IllegalStateException("must set context!");
            }
            return new ToolkitConfig(this);
        }

        public Builder setBuild(String build) {
            this.build = build;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        /**
         * Writes the static HttpToolkit.application, so the last call wins for every client in the
         * process.
         */
        public Builder setApplication(Application application) {
            HttpToolkit.application=application;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder setPartner(String partner) {
            this.partner = partner;
            return this;
        }

        public Builder setUuidSupplier(Supplier2<String> uuidSupplier) {
            this.uuidSupplier = uuidSupplier;
            return this;
        }
    }
}
