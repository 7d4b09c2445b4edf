package utils;

import com.common.common.CommonSdk;

/**
 * Whether the app's users are to be treated as children by the ad SDKs: the online config's
 * "age_restricted" set to 1 by the game's operators.
 */
public class AgeRestrictionChecker {

    public static boolean isAgeRestrictedUser() {
        return "1".equals(CommonSdk.getOnlineConfigParams("age_restricted"));
    }
}
