/*
 * Hashes the first signing certificate that PackageManager reports with SHA-1 and writes the
 * digest as upper-case hex, two characters per byte. The result is therefore 40 characters or
 * empty.
 */
package signcheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The SHA-1 of the app's signing certificate, as upper-case hex.
 */
public final class SignatureUtil {

    private SignatureUtil() {
    }

    /**
     * @return the hex SHA-1 of the first signing certificate, or "" when the package has none
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        // Any failure gives the same empty string as a package without signatures, such as a
        // missing package or an unavailable algorithm, so callers cannot tell these cases apart.
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two digits, so 0x0A becomes "0A". A negative byte prints
                // as its unsigned value, so -1 becomes "FF".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
