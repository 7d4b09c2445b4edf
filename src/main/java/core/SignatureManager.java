/*
 * Hashes the first signing certificate the package manager reports with SHA-1 and writes each
 * digest byte as two upper-case hex digits, so the 20-byte digest becomes a 40-character string.
 */
package core;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import app.AppHelper;

/**
 * The SHA-1 of the app's signing certificate, in upper-case hex; "" when the app has none.
 */
public class SignatureManager {
    private static final SignatureManager instance = new SignatureManager();

    public static SignatureManager getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public String getSignature() {
        Application app = AppHelper.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Only signatures[0] is hashed; any further certificates are left out.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, from a missing package to an unavailable digest, is logged and gives ""
            // like the no-certificate case.
            Logger.error("COM-Signature", e.toString());
            return "";
        }
    }
}
