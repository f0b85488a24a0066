package app.async;

import java.io.Serializable;

/**
 * Told the outcome of a profile install: a result code with its extra, and a diagnostic when the
 * profile asset is compressed.
 */
public interface ResultCallback {
    void onInstallResult(int resultCode, Serializable extra);

    void onDiagnostic();
}
