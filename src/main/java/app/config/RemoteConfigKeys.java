/*
 * Declares the remote configuration entries as shared static objects, each built from a key string
 * and a default: an empty string for the text entries, 0 for the version and false for the two
 * booleans. Three entries are marked @JvmField and are read as fields directly; the ten gray-code
 * entries also have static getters, and the version has an instance getter reached through
 * INSTANCE.
 */
package app.config;

import app.config.types.BooleanConfig;
import app.config.types.IntConfig;
import app.config.types.StringConfig;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigKeys {
    /**
     * Needed by Java callers of getConfigVersion, the only instance member here.
     */
    public static final RemoteConfigKeys INSTANCE = new RemoteConfigKeys();
    @NotNull
    public static final StringConfig newConfigTest = new StringConfig("a_dda_new_config_test", "");
    @NotNull
    public static final IntConfig configVersion = new IntConfig("a_dda_config_version", 0);
    @JvmField
    @NotNull
    public static final BooleanConfig urlMappingEnabled = new BooleanConfig("", false);
    @NotNull
    public static final StringConfig grayCodes1 = new StringConfig("a_h5_url_mapping_gray_codes1", "");
    @NotNull
    public static final StringConfig grayCodes2 = new StringConfig("a_h5_url_mapping_gray_codes2", "");
    @NotNull
    public static final StringConfig grayCodes3 = new StringConfig("a_h5_url_mapping_gray_codes3", "");
    @NotNull
    public static final StringConfig grayCodes4 = new StringConfig("a_h5_url_mapping_gray_codes4", "");
    @NotNull
    public static final StringConfig grayCodes5 = new StringConfig("a_h5_url_mapping_gray_codes5", "");
    @NotNull
    public static final StringConfig grayCodes6 = new StringConfig("a_h5_url_mapping_gray_codes6", "");
    @NotNull
    public static final StringConfig grayCodes7 = new StringConfig("a_h5_url_mapping_gray_codes7", "");
    @NotNull
    public static final StringConfig grayCodes8 = new StringConfig("a_h5_url_mapping_gray_codes8", "");
    @NotNull
    public static final StringConfig grayCodes9 = new StringConfig("a_h5_url_mapping_gray_codes9", "");
    @NotNull
    public static final StringConfig grayCodes10 = new StringConfig("a_h5_url_mapping_gray_codes10", "");
    @JvmField
    @NotNull
    public static final StringConfig hostWhitelist = new StringConfig("a_h5_url_mapping_host_whitelist", "");
    @JvmField
    @NotNull
    public static final BooleanConfig hostWhitelistEnabled = new BooleanConfig("", false);
    /**
     * Every getter returns the same shared object stored in its field, not a copy.
     */
    @NotNull
    public static final StringConfig getGrayCodes1() {
        return grayCodes1;
    }

    @NotNull
    public static final StringConfig getGrayCodes10() {
        return grayCodes10;
    }

    @NotNull
    public static final StringConfig getGrayCodes2() {
        return grayCodes2;
    }

    @NotNull
    public static final StringConfig getGrayCodes3() {
        return grayCodes3;
    }

    @NotNull
    public static final StringConfig getGrayCodes4() {
        return grayCodes4;
    }

    @NotNull
    public static final StringConfig getGrayCodes5() {
        return grayCodes5;
    }

    @NotNull
    public static final StringConfig getGrayCodes6() {
        return grayCodes6;
    }

    @NotNull
    public static final StringConfig getGrayCodes7() {
        return grayCodes7;
    }

    @NotNull
    public static final StringConfig getGrayCodes8() {
        return grayCodes8;
    }

    @NotNull
    public static final StringConfig getGrayCodes9() {
        return grayCodes9;
    }

    /**
     * Unlike the gray-code getters this one is not static, so Java code calls
     * RemoteConfigKeys.INSTANCE.getConfigVersion().
     */
    @NotNull
    public final IntConfig getConfigVersion() {
        return configVersion;
    }

}
