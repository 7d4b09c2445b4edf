package utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.AdPlatConfig2;
import config.AdSlotConfig;
import config.AdzConfig;
import config.IrsVirIds;
import gson.config.bean.local.VirIds;

/**
 * Under which child placement a mediation platform's fill is reported, and that child's ids: the
 * child networks the slot's platform lists in the app's ad settings (admobPlatVirIds).
 */
public class BiddingReportManager {
    private static final BiddingReportManager instance = new BiddingReportManager();
    /** A mediation unit's child networks, as its slot's platform lists them. */
    private final Map<String, List<VirIds>> children = new ConcurrentHashMap<>();

    public static BiddingReportManager getInstance() {
        return instance;
    }

    public String getIrsBiddingReportPid(String adNetwork, String instanceId, AdzConfig adzConfig, String unitId) {
        return getMaxBiddingReportPid(adNetwork, instanceId, adzConfig, unitId);
    }

    /**
     * The child placement of a fill of unitId by network at placement: the child the slot's platform
     * lists with that placement, else the one it lists for that network, else the placement itself.
     */
    public String getMaxBiddingReportPid(String network, String placement, AdzConfig adzConfig, String unitId) {
        List<VirIds> list = Collections.emptyList();
        for (AdPlatConfig2 plat : platforms(adzConfig)) {
            if (plat.admobPlatVirIds != null && Arrays.asList(plat.adIdVals.split(",")).contains(unitId)) {
                list = plat.admobPlatVirIds;
            }
        }
        children.put(unitId, list);
        String byNetwork = null;
        int adzPlat = AdMobLayoutConfig.getAdzPlatByName(network);
        for (VirIds ids : list) {
            if (ids.getVirId().equals(placement)) {
                return placement;
            }
            if (byNetwork == null && ids.getAdzPlat() == adzPlat) {
                byNetwork = ids.getVirId();
            }
        }
        return byNetwork != null ? byNetwork : placement;
    }

    /** The child childPid of unitId (as the last report pid lookup for unitId found it), null if none. */
    public IrsVirIds getIrsVirIdsByUnitid(String childPid, String unitId) {
        for (VirIds ids : children.getOrDefault(unitId, Collections.emptyList())) {
            if (ids.getVirId().equals(childPid)) {
                return new IrsVirIds(ids);
            }
        }
        return null;
    }

    public IrsVirIds getMaxVirIdsByUnitid(String childPid, String unitId) {
        return getIrsVirIdsByUnitid(childPid, unitId);
    }

    /** The child network named partnerId of the slot's platform platId, null if it lists none. */
    public IrsVirIds getVirIdsByName(AdzConfig adzConfig, String partnerId, int platId) {
        int adzPlat = AdMobLayoutConfig.getAdzPlatByName(partnerId);
        for (AdPlatConfig2 plat : platforms(adzConfig)) {
            for (VirIds ids : plat.platId == platId && plat.admobPlatVirIds != null ? plat.admobPlatVirIds : Collections.<VirIds>emptyList()) {
                if (ids.getAdzPlat() == adzPlat) {
                    return new IrsVirIds(ids);
                }
            }
        }
        return null;
    }

    /** Puts the child network's ids into an adapter's extra report parameters; none for no child. */
    public static void setChildParam(HashMap<String, Object> params, IrsVirIds virIds, int parentPlatId, int mediationType) {
        if (virIds == null) {
            return;
        }
        params.put("platformId", virIds.platformId);
        params.put("adzPlat", virIds.adzPlat);
        params.put("adIdVals", virIds.virId);
        params.put("isSubPlat", mediationType);
        params.put("pPlatId", parentPlatId);
    }

    private static List<AdPlatConfig2> platforms(AdzConfig slot) {
        List<AdPlatConfig2> platforms = slot instanceof AdSlotConfig ? ((AdSlotConfig) slot).platforms : null;
        return platforms == null ? Collections.emptyList() : platforms;
    }
}
