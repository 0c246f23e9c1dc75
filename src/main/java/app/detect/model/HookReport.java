/*
 * Holds detection results as three groups of boolean flags, one nested class per group, each
 * exposing getter and setter pairs. HookDetector fills a fresh instance of each group, attaches
 * them to the container, and ORs every flag into one answer. The container's three fields are null
 * until set, so their getters return null before that. Every flag starts false, so a check that
 * never ran or failed reads as not detected.
 */
package app.detect.model;

public class HookReport {
    public HookFlags hookFlags;
    public SubstrateFlags substrateFlags;
    public FridaFlags fridaFlags;

    public FridaFlags getFridaFlags() {
        return this.fridaFlags;
    }

    public SubstrateFlags getSubstrateFlags() {
        return this.substrateFlags;
    }

    public HookFlags getHookFlags() {
        return this.hookFlags;
    }

    public void setFridaFlags(FridaFlags fridaFlags) {
        this.fridaFlags = fridaFlags;
    }

    public void setSubstrateFlags(SubstrateFlags substrateFlags) {
        this.substrateFlags = substrateFlags;
    }

    public void setHookFlags(HookFlags hookFlags) {
        this.hookFlags = hookFlags;
    }

    /**
     * Filled by scanInstalledPackages, scanStackTrace and scanProcMaps; the three flags are ORed
     * into the Substrate verdict.
     */
    public static class SubstrateFlags {
        public boolean substrateInstalled;
        /**
         * Set either by a second ZygoteInit frame or by an invoke frame of
         * com.saurik.substrate.MS$2 on the stack.
         */
        public boolean hookedByZygote;
        public boolean substrateMaps;

        public boolean getHookedByZygote() {
            return this.hookedByZygote;
        }

        public boolean getSubstrateMaps() {
            return this.substrateMaps;
        }

        public boolean getSubstrateInstalled() {
            return this.substrateInstalled;
        }

        public void setHookedByZygote(boolean value) {
            this.hookedByZygote = value;
        }

        public void setSubstrateMaps(boolean value) {
            this.substrateMaps = value;
        }

        public void setSubstrateInstalled(boolean value) {
            this.substrateInstalled = value;
        }
    }

    /**
     * Three flags come from the package, stack and maps scans, and the other six come from
     * collectHookFlags.
     */
    public static class HookFlags {
        public boolean checkmanFile;
        public boolean classpathXposed;
        public boolean loadXposedClass;
        public boolean stackTraceNative;
        public boolean vxpProperty;
        public boolean xposedBridgeStack;
        public boolean xposedInstaller;
        public boolean xposedJarMaps;
        public boolean xposedLibFile;

        public boolean getCheckmanFile() {
            return this.checkmanFile;
        }

        public boolean getLoadXposedClass() {
            return this.loadXposedClass;
        }

        public boolean getXposedLibFile() {
            return this.xposedLibFile;
        }

        public boolean getStackTraceNative() {
            return this.stackTraceNative;
        }

        public boolean getVxpProperty() {
            return this.vxpProperty;
        }

        public boolean getClasspathXposed() {
            return this.classpathXposed;
        }

        public boolean getXposedBridgeStack() {
            return this.xposedBridgeStack;
        }

        public boolean getXposedJarMaps() {
            return this.xposedJarMaps;
        }

        public boolean getXposedInstaller() {
            return this.xposedInstaller;
        }

        public void setCheckmanFile(boolean value) {
            this.checkmanFile = value;
        }

        public void setLoadXposedClass(boolean value) {
            this.loadXposedClass = value;
        }

        public void setXposedLibFile(boolean value) {
            this.xposedLibFile = value;
        }

        public void setStackTraceNative(boolean value) {
            this.stackTraceNative = value;
        }

        public void setVxpProperty(boolean value) {
            this.vxpProperty = value;
        }

        public void setClasspathXposed(boolean value) {
            this.classpathXposed = value;
        }

        public void setXposedBridgeStack(boolean value) {
            this.xposedBridgeStack = value;
        }

        public void setXposedJarMaps(boolean value) {
            this.xposedJarMaps = value;
        }

        public void setXposedInstaller(boolean value) {
            this.xposedInstaller = value;
        }
    }

    /**
     * mapsFound comes from the process memory map scan and serviceFound from the running-service
     * check.
     */
    public static class FridaFlags {
        public boolean mapsFound;
        public boolean serviceFound;

        public boolean getMapsFound() {
            return this.mapsFound;
        }

        public boolean getServiceFound() {
            return this.serviceFound;
        }

        public void setMapsFound(boolean value) {
            this.mapsFound = value;
        }

        public void setServiceFound(boolean value) {
            this.serviceFound = value;
        }
    }
}
