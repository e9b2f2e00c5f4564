// Stand-in for the desugar runtime's ThrowableExtension (Android build tools, not on Maven).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
