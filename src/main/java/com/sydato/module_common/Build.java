/*
 * Reads per-build configuration from Android resources and exposes it through static helpers. It
 * also provides a factory that picks a concrete Build subclass from the build_type integer. That
 * one integer drives isNormal, isStandalone, isEnterprise, getBuild and getPlatformId, so a new
 * build type must be handled in each of them. Passwords are checked by hashing the candidate with
 * SHA-256 into lowercase hex and comparing it with the stored hash resource. PackageInfo is
 * fetched once and kept in a static field.
 */
package com.sydato.module_common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sydato.common.R;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.util.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public abstract class Build {

    /**
     * These values are matched against the build_type integer resource. Any other value yields an
     * InvalidBuild and an empty platform id.
     */
    public final static int NORMAL = 0;
    public final static int STANDALONE = 1;
    public final static int ENTERPRISE = 2;

    private Context mContext;

    /**
     * Cache that getPackageInfo fills on its first successful lookup; every caller shares it.
     */
    public static PackageInfo packageInfo;

    protected Build(Context context) {
        this.mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Subclasses supply setup and launch behaviour, and getBuild chooses which subclass runs.
     */
    public abstract void initializeBuild();
    public abstract void launchApp();

    public static void initializeStandalone(Context context) {
        String productIdentifier = context.getString(R.string.standalone_product_identifier);
        context.getResources().getInteger(R.integer.standalone_guide_id);
        GuideBundleFactory.getExistingOrCreateFromAssets(productIdentifier, context);
    }

    public static String getStringModNotSupported(Context context) {
        return context.getString(R.string.MOD_NOT_SUPPORTED, getAppNameInSentence(context));
    }

    public static String getStringLinkUnsupported(Context context) {
        return context.getString(R.string.MOD_NOT_SUPPORTED, getAppNameInSentence(context));
    }

    public static String getStringUpdateNeeded(Context context) {
        return context.getString(R.string.NEED_UPDATE, getAppNameInSentence(context));
    }

    public static String getAppNameInSentence(Context context) {
        String appName = getAppName(context);
        // Wraps the name in the APP_NAME_PHRASE sentence unless it equals the one literal name
        // compared here, which is returned bare.
        return !appName.equals("Guidebook") ? context.getString(R.string.APP_NAME_PHRASE, appName) : appName;
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.application_name);
    }

    public static boolean isStandalone(Context context) {
        return getBuildType(context) == STANDALONE;
    }

    public static boolean isEnterprise(Context context) {
        return getBuildType(context) == ENTERPRISE;
    }

    public static boolean isNormal(Context context) {
        return getBuildType(context) == NORMAL;
    }

    public static boolean isNativeGooglePlusLogin(Context context) {
        return context.getResources().getBoolean(R.bool.google_plus_native_login);
    }

    public static boolean isNativeGooglePlusURL(Context context) {
        return context.getResources().getBoolean(R.bool.google_plus_native_url);
    }

    public static boolean isUseGoogleMaps(Context context) {
        return context.getResources().getBoolean(R.bool.google_maps);
    }

    public static boolean isLoginEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.use_login);
    }

    /**
     * Custom auth counts as on whenever the provider string resource is non-empty; its value is
     * not checked further.
     */
    public static boolean isCustomAuth(Context context) {
        String customAuthSocialProvider = context.getResources().getString(R.string.custom_auth_social_provider);
        boolean hasCustomAuth = !TextUtils.isEmpty(customAuthSocialProvider);

        return hasCustomAuth;
    }

    private static String getPassword(Context context) {
        return context.getString(R.string.hashed_password);
    }

    public static boolean hasAgreementSplash(Context context) {
        String agreementUrl = context.getString(R.string.agreement_url);
        boolean hasAgreementSplash = !TextUtils.isEmpty(agreementUrl);

        return hasAgreementSplash;
    }

    public static boolean isAgreementAccepted(Context context) {
        return SharedPreferencesUtil.getBooleanPreference(context, "splash", "agreed");
    }

    /**
     * True only when an agreement URL is configured and the "agreed" flag under "splash" is not
     * yet set. Once that flag is stored, the splash is no longer shown.
     */
    public static boolean shouldShowAgreementSplash(Context context) {
        return hasAgreementSplash(context) && !isAgreementAccepted(context); 
    }

    /**
     * Gets the Git revision number that the apk was compiled with.
     */
    public static String getCommitHash(Context context) {
        return context.getString(R.string.commit_hash);
    }

    /**
     * Formats each byte as two lowercase hex digits. %x on a Byte treats negative values as
     * unsigned, so -1 becomes "ff" rather than carrying a sign. A 32-byte SHA-256 digest therefore
     * gives 64 characters.
     */
    private static String byteArrayToHexString(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }

    /**
     * The string is encoded as UTF-8 before hashing, so the stored hash matches only if it was
     * made from the UTF-8 bytes and written in lowercase hex.
     */
    private static String stringToSHA256HexString(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(string.getBytes("UTF-8"));
        return byteArrayToHexString(digest.digest());
    }

    /**
     * Either checked exception ends in false, so an environment lacking SHA-256 or UTF-8 rejects
     * every password. TextUtils.equals also returns false when the resource is null but the
     * computed hash is not.
     */
    public static boolean isPasswordCorrect(Context context, String candidate) {
        try {
            String password = getPassword(context);
            String candidateHash = stringToSHA256HexString(candidate);

            return TextUtils.equals(password, candidateHash);
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /**
     * An empty hashed_password resource means the build has no password.
     */
    public static boolean hasPassword(Context context) {
        return !TextUtils.isEmpty(getPassword(context));
    }

    /**
     * Only a successful lookup is cached. After a NameNotFoundException, null is returned and the
     * next call tries again. Once the value is cached, the context argument is ignored.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            if (packageInfo == null) {
                packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }

            return packageInfo;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Each call creates a new instance for the configured build type; unknown values fall through
     * to InvalidBuild.
     */
    public static Build getBuild(Context context) {
        int buildType = getBuildType(context);

        switch (buildType) {
            case NORMAL:
                return new NormalBuild(context);
            case STANDALONE:
                return new StandaloneBuild(context);
            case ENTERPRISE:
                return new EnterpriseBuild(context);
            default:
                return new InvalidBuild(context);
        }
    }

    public static int getBuildType(Context context) {
        return context.getResources().getInteger(R.integer.build_type);
    }

    /**
     * Enterprise maps to "multiguide", normal to "guidebook", and standalone to "standalone_"
     * followed by the product identifier resource. Any other build type leaves the empty string.
     */
    public static String getPlatformId(Context context) {
        String platformId = "";

        if (isEnterprise(context)) {
            platformId = "multiguide";
        } else if (isNormal(context)) {
            platformId = "guidebook";
        } else if (isStandalone(context)) {
            platformId = "standalone_" + context.getString(R.string.standalone_product_identifier);
        }

        return platformId;
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.app_id);
    }
}
