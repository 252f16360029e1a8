/*
 * Runs ad mediation for integer spaces: each space has a Source whose loaders are built from a
 * JSON configuration, either the space's own or the default stored under space 0. init must run
 * before requests are served; it stores the application context, builds a PlatformUniform over the
 * shared platform array and rebuilds the loaders of every known source. A request starts every
 * loader of the space, counts their fill or fail answers down, and settles the waiting callbacks
 * on the last answer or on a main-looper timeout. Fetches then take the highest-ecpm cached
 * material of a given implementation class across the space's loaders. Platforms are shared by all
 * spaces and started lazily the first time a configuration names one, and many remaining interface
 * methods are empty or return fixed values.
 */
package com.eldedor.android.mediation.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ChoicePlacement;
import com.eldedor.android.mediation.api.ICommonRes;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.INotificationMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.ISwitchReferrerListener;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.eldedor.android.mediation.impl.naga.NGPlatform;
import com.eldedor.android.mediation.impl.tc.TCPlatform;
import com.eldedor.android.mediation.impl.tt.TTPlatform;
import com.eldedor.android.mediation.loader.BaseLoader;
import com.eldedor.android.mediation.loader.DirectLoader;
import com.eldedor.android.mediation.loader.ListLoader;
import com.eldedor.android.mediation.loader.MainLooperLoader;
import com.eldedor.android.mediation.loader.OneShotLoader;
import com.eldedor.android.mediation.loader.PagedLoader;
import com.eldedor.android.mediation.loader.SingleLoader;
import com.eldedor.android.mediation.loader.SplashLoader;
import com.eldedor.android.mediation.utility.UniqueId;
import com.eldedor.android.sampling.SamplingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation engine. Each space (the host's ad slot id) has a source whose loaders are built
 * from the space's mediation configuration: which platforms, placements and loader kinds fill it.
 * A request asks every loader of the space to fill its cache; when all have answered (or the time
 * ran out) it answers onFinished if a material is cached, else onFailed. Fetches take the best
 * cached material of the kind asked for.
 *
 * <p>Configuration of a space (JSON): {@code {"type": "incentive", "timeout": 10, "loaders": [
 * {"platform": "naga", "app": {...}, "placement": "...", "loader": "SingleLoader", "count": 1,
 * "ecpm": 1.0, "kind": 0, "showOnFill": false, "type": "..."}]}}. type is one of embedded, popup,
 * strip, incentive, draw, splash, notification (a loader's own type overrides the space's); app
 * holds the platform's start settings under the keys the platform reads; kind picks one of the
 * platform's loader types for the material type. The configuration of space 0 is the default:
 * a space without its own gets the default's loaders of its type, or all of them when the space
 * was never created and its type is not known.
 */
public class MediationManager implements IMediationManager {

    private static final String TAG = "MediationManager";

    /**
     * Material type codes; each code is also the index of its name in TYPE_NAMES, which is how
     * typeOf turns a configured name back into a code, and 0 stands for an unknown type.
     */
    static final int TYPE_EMBEDDED = 1;
    static final int TYPE_POPUP = 2;
    static final int TYPE_STRIP = 3;
    static final int TYPE_INCENTIVE = 4;
    static final int TYPE_DRAW = 5;
    static final int TYPE_SPLASH = 6;
    static final int TYPE_NOTIFICATION = 7;
    /**
     * typeOf starts its search at index 1, so a missing or empty type name yields 0 instead of
     * matching this empty slot.
     */
    private static final String[] TYPE_NAMES = {"", "embedded", "popup", "strip", "incentive", "draw", "splash", "notification"};
    /**
     * A name's position is the platform index shared by platforms, platformReady and each loader's
     * platformIndex, and startPlatform picks the class to create by this same index, so the order
     * here must match it.
     */
    private static final String[] PLATFORM_NAMES = {"naga", "tc", "tt"};
    /**
     * The configuration gives timeouts in seconds: buildLoaders divides this by 1000 to get the
     * JSON fallback of 10 and multiplies the read value back to milliseconds.
     */
    private static final long DEFAULT_TIMEOUT_MILLIS = 10 * 1000L;
    /**
     * The configuration stored under this space is the default used by every space that has none
     * of its own.
     */
    private static final int DEFAULT_SPACE = 0;

    /** Told of each material that was filled and never shown. */
    public interface CorpseCollector {
        void collect(String placementId, int space, int materialType, int loadSession, long requestTime);
    }

    /**
     * Set only at the end of init; requestMaterial, allowRequestMaterial and
     * requestAndShowSplashMaterial treat the manager as unusable while it is false.
     */
    public static boolean sInitialized;
    /**
     * The application context from init; startPlatform skips starting platforms while it is null,
     * and Source.request hands it to every loader it starts.
     */
    public static Context sHostContext;
    public CorpseCollector corpseCollector;

    private static MediationManager sInstance;

    /**
     * Request timeouts, deferred requests and the failure of a space without loaders all run on
     * the main thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by space id; entries are created by source() and this class never removes one.
     */
    private final Map<Integer, Source> sources = new HashMap<>();
    /**
     * Raw function configuration strings by function id, parsed afresh on each read.
     */
    private final Map<Integer, String> functionConfigs = new HashMap<>();
    private final IPlatform[] platforms = new IPlatform[PLATFORM_NAMES.length];
    /**
     * Parallel to platforms; a platform is handed to loaders only while its flag is true, and init
     * resets all flags so platforms are started again with the new context.
     */
    private final boolean[] platformReady = new boolean[PLATFORM_NAMES.length];
    /**
     * Remembers the application already given the lifecycle callbacks, so calling init again with
     * the same application does not register them twice.
     */
    private Application trackedApp;
    private JSONObject defaultConfig;
    private IMediationDataCollector dataCollector;
    private PlatformUniform uniform;
    /**
     * Milliseconds; the default is 60 * 60 * 1000 = 3,600,000, one hour.
     */
    private long materialLifetime = 60 * 60 * 1000L;
    /**
     * The popup currently on screen, or null; set by onPopupShowing and cleared by onPopupClosed.
     */
    private MaterialCore showingPopup;
    private boolean nativeVideoAllowed = true;

    /**
     * Created lazily on first use; the lock keeps two threads from creating two managers, and
     * Source uses this instance for its handler.
     */
    public static synchronized MediationManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediationManager();
        }
        return sInstance;
    }

    /**
     * Order matters here: the context and uniform must be in place before buildLoaders, because
     * startPlatform needs both to start a platform.
     */
    void init(Context context, IMediationDataCollector collector, IUtility utility) {
        sHostContext = context.getApplicationContext();
        dataCollector = collector;
        uniform = new PlatformUniform(collector, utility, platforms);
        // Only registers when the context is an Application different from the one already
        // tracked.
        if (sHostContext instanceof Application && sHostContext != trackedApp) {
            trackedApp = (Application) sHostContext;
            trackedApp.registerActivityLifecycleCallbacks(RelayActivityManager.getInstance());
        }
        // Clearing the flags makes buildLoaders below call checkInitConfig and initialize again
        // with the current context and uniform.
        Arrays.fill(platformReady, false);
        // Sources configured before init got no started platform and so no loaders; rebuilding
        // them here gives them their loaders.
        for (Source source : sources.values()) {
            buildLoaders(source);
        }
        // Sampling starts after the loaders are built and before requests are let through.
        SamplingManager.getInstance().init(sHostContext, collector);
        sInitialized = true;
    }

    void setNativeVideoAllowed(boolean allowed) {
        nativeVideoAllowed = allowed;
    }

    public boolean isNativeVideoAllowed() {
        return nativeVideoAllowed;
    }

    /**
     * In milliseconds; setDefaultMaterialExpireTimeInMins replaces it.
     */
    public long getMaterialLifetime() {
        return materialLifetime;
    }

    /** The first initialised platform that can show install toasts. */
    IInstallToastHelper findInstallToastHelper() {
        // Platforms are checked in PLATFORM_NAMES order, so the first ready one with a helper
        // wins; a platform that is not started is skipped even if it has one.
        for (int i = 0; i < platforms.length; i++) {
            if (platformReady[i] && platforms[i].getInstallToastHelper() != null) {
                return platforms[i].getInstallToastHelper();
            }
        }
        return null;
    }

    // ---- sources

    /** One space: its material type, its loaders and the request running for it. */
    public static class Source {
        /**
         * Space id, fixed at creation; it is the key of this source in sources.
         */
        final int space;
        /**
         * Material type code, 0 while unknown; a later call to source() with a non-zero type
         * replaces it.
         */
        int type;
        /**
         * Default count of materials per loader when a loader entry sets no "count"; createSource
         * keeps it at least 1.
         */
        int maxCount = 1;
        StripSize stripSize;
        boolean internal;
        boolean autoCache;
        /**
         * Milliseconds; buildLoaders overwrites it from the configuration's "timeout" in seconds.
         */
        long timeout = DEFAULT_TIMEOUT_MILLIS;
        /**
         * The space's own configuration, or null when the space falls back to the default.
         */
        JSONObject config;
        /**
         * A fresh id from UniqueId for each load round; getSearchId hands it out.
         */
        public String searchId;
        final List<BaseLoader> loaders = new ArrayList<>();
        /**
         * Callers waiting for the running round, in order of arrival.
         */
        private final List<LoadMaterialCallBack> callbacks = new ArrayList<>();
        private boolean requesting;
        /**
         * Loaders that have not yet answered the running round.
         */
        private int waiting;
        /**
         * The pending timeout of the running round, kept so finish can cancel it.
         */
        private Runnable timeoutTask;

        Source(int space) {
            this.space = space;
        }

        /**
         * True when any loader reports at least one valid material.
         */
        boolean hasValid() {
            for (BaseLoader loader : loaders) {
                if (loader.countValid() > 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Starts a load round, or joins the running one; a callback added while a round runs is
         * settled when that round finishes.
         */
        void request(LoadMaterialCallBack callback, long timeoutMillis) {
            if (callback != null) {
                callbacks.add(callback);
            }
            // With no loaders there is nothing to wait for; finish(false) is posted so callers
            // still get onFailed on the main thread, after this call returns.
            if (loaders.isEmpty()) {
                getInstance().handler.post(() -> finish(false));
                return;
            }
            // A round is already running: the callback added above waits for it rather than
            // starting every loader again.
            if (requesting) {
                return;
            }
            requesting = true;
            searchId = UniqueId.create();
            // One answer is expected per loader; with three loaders the round ends after the third
            // answer unless the timeout comes first.
            waiting = loaders.size();
            timeoutTask = () -> finish(hasValid());
            // A positive caller timeout overrides the source's; with 0, as the internal calls
            // pass, a source with the default config waits 10,000 ms.
            getInstance().handler.postDelayed(timeoutTask, timeoutMillis > 0 ? timeoutMillis : timeout);
            // Iterates over a copy of the list and passes each loader its position in the source's
            // list.
            for (BaseLoader loader : new ArrayList<>(loaders)) {
                loader.show(sHostContext, loaders.indexOf(loader), false);
            }
        }

        /**
         * A fill and a failure count the same towards ending the round; whether the round filled
         * is judged by the caches at the end.
         */
        public void onLoaderFilled(BaseLoader loader) {
            answered();
        }

        public void onLoaderFailed(BaseLoader loader) {
            answered();
        }

        private void answered() {
            // The requesting check makes answers that arrive after the round was finished, for
            // example by the timeout, change nothing.
            if (requesting && --waiting <= 0) {
                finish(hasValid());
            }
        }

        /**
         * Ends the round and settles callers; called on the last answer, on timeout, by
         * finishRequest, and posted when there are no loaders.
         */
        private void finish(boolean filled) {
            // Cleared first so that the request at the end of this method can start a new round.
            requesting = false;
            // Cancels the timer so it cannot end a later round early.
            if (timeoutTask != null) {
                getInstance().handler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
            // The callbacks are copied and cleared before any is called, so a callback that
            // requests again lands in the fresh list.
            List<LoadMaterialCallBack> answered = new ArrayList<>(callbacks);
            callbacks.clear();
            // Each caller gets an ad of its own: callers that joined a load beyond what it filled
            // wait for the next load.
            int ads = filled ? Math.min(adsPerKind(), answered.size()) : answered.size();
            // Example: filled with adsPerKind() of 1 and three waiting callers gives ads = 1; the
            // first caller gets onFinished and the other two are put back to wait. On failure ads
            // is the full count, so all callers fail and none stay.
            callbacks.addAll(answered.subList(ads, answered.size()));
            for (LoadMaterialCallBack callback : answered.subList(0, ads)) {
                if (filled) {
                    callback.onFinished();
                } else {
                    callback.onFailed();
                }
            }
            // Callers put back start a new round at once, with the source's own timeout.
            if (!callbacks.isEmpty()) {
                request(null, 0);
            }
        }

        /** The ads ready for callers: each loader loads one kind, and a space may load several kinds. */
        private int adsPerKind() {
            // The maximum over loaders, not the sum: two loaders holding two materials each give
            // 2.
            int count = 0;
            for (BaseLoader loader : loaders) {
                count = Math.max(count, loader.countValid());
            }
            return count;
        }

        /** Takes the best valid material of the given kind out of the loaders' caches. */
        MaterialCore take(Class<? extends MaterialImpl> kind) {
            // Each loader drops expired materials before it is peeked, so an expired material is
            // never picked.
            BaseLoader from = null;
            MaterialCore best = null;
            for (BaseLoader loader : loaders) {
                loader.clearExpired();
                MaterialCore core = loader.peek(kind);
                // Only a strictly higher ecpm wins, so on a tie the earlier loader in the list
                // keeps the pick.
                if (core != null && (best == null || core.getEcpm() > best.getEcpm())) {
                    best = core;
                    from = loader;
                }
            }
            // Only the chosen material leaves its loader; the others peeked stay cached.
            if (from != null) {
                from.remove(best);
            }
            // With auto-caching on, each take starts or joins a refill round, even when nothing
            // was found.
            if (autoCache) {
                request(null, 0);
            }
            return best;
        }
    }

    /**
     * Gets or creates the space's source; a type of 0 leaves an existing type as it is.
     */
    private Source source(int space, int type) {
        Source source = sources.get(space);
        if (source == null) {
            source = new Source(space);
            sources.put(space, source);
        }
        if (type != 0) {
            source.type = type;
        }
        return source;
    }

    /**
     * maxCount is clamped to at least 1, so 0 or a negative count gives 1; the loaders are rebuilt
     * at once so the new count and strip size reach them.
     */
    private void createSource(int space, int type, int maxCount, StripSize size) {
        Source source = source(space, type);
        source.maxCount = Math.max(1, maxCount);
        source.stripSize = size;
        buildLoaders(source);
    }

    /** The source of a space; a space that was never created gets one from the default configuration. */
    private Source sourceFor(int space) {
        // Only builds from the default when there is no source yet; an existing source is returned
        // as is, even with no loaders.
        Source source = sources.get(space);
        if (source == null && defaultConfig != null) {
            source = source(space, 0);
            buildLoaders(source);
        }
        return source;
    }

    @Override
    public void createPopupSource(int spaceId) {
        createSource(spaceId, TYPE_POPUP, 1, null);
    }

    @Override
    public void createPopupSource(int spaceId, StripSize stripSize) {
        createSource(spaceId, TYPE_POPUP, 1, stripSize);
    }

    @Override
    public void createStripSource(int spaceId) {
        createSource(spaceId, TYPE_STRIP, 1, null);
    }

    @Override
    public void createEmbeddedSource(int spaceId, int maxMaterialsInQueue) {
        // maxMaterialsInQueue becomes the per-loader default count of materials.
        createSource(spaceId, TYPE_EMBEDDED, maxMaterialsInQueue, null);
    }

    @Override
    public void createEmbeddedSource(int spaceId, int maxMaterialsInQueue, StripSize stripSize) {
        createSource(spaceId, TYPE_EMBEDDED, maxMaterialsInQueue, stripSize);
    }

    @Override
    public void createIncentiveSource(int spaceId) {
        createSource(spaceId, TYPE_INCENTIVE, 1, null);
    }

    @Override
    public void createDrawSource(int spaceId, int maxMaterialsInQueue) {
        createSource(spaceId, TYPE_DRAW, maxMaterialsInQueue, null);
    }

    @Override
    public void createSplashSource(int spaceId) {
        createSource(spaceId, TYPE_SPLASH, 1, null);
    }

    @Override
    public void createNotificationSource(int spaceId) {
        createSource(spaceId, TYPE_NOTIFICATION, 1, null);
    }

    /** A space is in the inventory once its configuration names at least one loader. */
    @Override
    public boolean allowInventory(int id) {
        // Looks only at sources that exist; a space that would be built from the default
        // configuration counts as outside the inventory until then.
        Source source = sources.get(id);
        return source != null && !source.loaders.isEmpty();
    }

    @Override
    public void setInternalSpace(int spaceId, boolean enable) {
        // Unknown spaces are ignored, so this has effect only after the space's source exists.
        Source source = sources.get(spaceId);
        if (source != null) {
            source.internal = enable;
        }
    }

    @Override
    public boolean isInternalSpace(int spaceId) {
        Source source = sources.get(spaceId);
        return source != null && source.internal;
    }

    @Override
    public void setDefaultMaterialExpireTimeInMins(int timeInMins) {
        // Minutes to milliseconds: 30 gives 30 * 60 * 1000 = 1,800,000.
        materialLifetime = timeInMins * 60 * 1000L;
    }

    // ---- configuration

    @Override
    public void setBackupMediationConfig(int spaceId, String config) {
        // Bad JSON is only logged, and the earlier configuration and loaders stay as they were.
        try {
            JSONObject json = new JSONObject(config);
            // A new default rebuilds only the sources that have no configuration of their own;
            // sources with one keep their loaders.
            if (spaceId == DEFAULT_SPACE) {
                defaultConfig = json;
                for (Source source : sources.values()) {
                    if (source.config == null) {
                        buildLoaders(source);
                    }
                }
                return;
            }
            // A configuration without a known type gives 0, which keeps whatever type the source
            // already had.
            Source source = source(spaceId, typeOf(json.optString("type")));
            source.config = json;
            buildLoaders(source);
        } catch (JSONException e) {
            Log.w(TAG, "bad mediation config of space " + spaceId, e);
        }
    }

    /**
     * Maps a configured name to its type code: "strip" gives 3, and an unknown or empty name gives
     * 0.
     */
    private static int typeOf(String name) {
        for (int i = 1; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private void buildLoaders(Source source) {
        // The loaders are dropped first, so a source with no configuration at all ends up with
        // none.
        source.loaders.clear();
        JSONObject config = source.config != null ? source.config : defaultConfig;
        if (config == null) {
            return;
        }
        // "timeout": 5 gives 5,000 ms; a missing timeout gives 10 * 1000 = 10,000 ms.
        source.timeout = config.optLong("timeout", DEFAULT_TIMEOUT_MILLIS / 1000) * 1000;
        // With the default configuration spaceType stays 0, so a default entry without its own
        // "type" gets type 0, which loaderTypes rejects.
        int spaceType = source.config != null ? typeOf(config.optString("type")) : 0;
        if (spaceType == 0 && source.config != null) {
            spaceType = source.type;
        }
        JSONArray entries = config.optJSONArray("loaders");
        // A missing "loaders" array leaves the source without loaders.
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            // An entry's own "type" overrides the space's; an unknown name there gives 0.
            int type = entry != null && entry.has("type") ? typeOf(entry.optString("type")) : spaceType;
            // Only with the default configuration: a source of known type keeps just the entries
            // of that type, so for a strip space an entry typed "popup" is skipped. A source whose
            // type is unknown keeps every entry.
            if (source.config == null && source.type != 0 && type != source.type) {
                continue;
            }
            // Elements of the array that are not JSON objects are skipped.
            BaseLoader loader = entry != null ? buildLoader(source, entry, type) : null;
            if (loader != null) {
                source.loaders.add(loader);
            }
        }
    }

    /**
     * Resolves the platform, then the loader type for the material type, then builds the load
     * implementation and the loader class; any failing step returns null and the entry gives no
     * loader.
     */
    private BaseLoader buildLoader(Source source, JSONObject entry, int type) {
        // An unknown or missing platform name gives -1, and no platform is started.
        int index = Arrays.asList(PLATFORM_NAMES).indexOf(entry.optString("platform"));
        IPlatform platform = index >= 0 ? startPlatform(index, entry.optJSONObject("app")) : null;
        List<IMaterialLoaderType> types = platform != null ? loaderTypes(platform, type) : null;
        int kind = entry.optInt("kind", 0);
        // kind picks from the platform's list for the type: with two loader types, kind 2 or -1 is
        // rejected and logged.
        if (types == null || kind < 0 || kind >= types.size()) {
            Log.w(TAG, "space " + source.space + " has no loader for " + entry);
            return null;
        }
        LoaderConfig config = new LoaderConfig();
        config.placementId = entry.optString("placement");
        // Without "count" the loader takes the source's maxCount.
        config.maxCount = entry.optInt("count", source.maxCount);
        config.showOnFill = entry.optBoolean("showOnFill", false);
        LoadImpl loadImpl = types.get(kind).createLoadImpl(source.space, config.placementId, source.stripSize);
        // Without "loader", splash spaces get SplashLoader and the rest DirectLoader; a name
        // newLoader does not know yields null, and the entry is dropped without a log line.
        String className = entry.optString("loader", type == TYPE_SPLASH ? "SplashLoader" : "DirectLoader");
        BaseLoader loader = newLoader(className, config, loadImpl, index);
        if (loader != null) {
            // The loader gets its source, its entry and its ecpm, 0 when the entry gives none;
            // take compares materials by ecpm.
            loader.attach(source, entry, entry.optDouble("ecpm", 0));
        }
        return loader;
    }

    /**
     * Maps a configured class name to a loader; the placement id doubles as the unit id, and any
     * other name returns null.
     */
    private static BaseLoader newLoader(String className, LoaderConfig config, LoadImpl loadImpl, int platformIndex) {
        String unitId = config.placementId;
        switch (className) {
            case "DirectLoader":
                return new DirectLoader(config, loadImpl, unitId, platformIndex, className);
            case "ListLoader":
                return new ListLoader(config, loadImpl, unitId, platformIndex, className);
            case "MainLooperLoader":
                return new MainLooperLoader(config, loadImpl, unitId, platformIndex, className);
            case "OneShotLoader":
                return new OneShotLoader(config, loadImpl, unitId, platformIndex, className);
            case "PagedLoader":
                return new PagedLoader(config, loadImpl, unitId, platformIndex, className);
            case "SingleLoader":
                return new SingleLoader(config, loadImpl, unitId, platformIndex, className);
            case "SplashLoader":
                return new SplashLoader(config, loadImpl, unitId, platformIndex, className);
            default:
                return null;
        }
    }

    /** The platform, started once with the settings of the first configuration that names it. */
    private IPlatform startPlatform(int index, JSONObject app) {
        // Created by index, so index 0 is the first name in PLATFORM_NAMES, 1 the second and 2 any
        // other.
        if (platforms[index] == null) {
            platforms[index] = index == 0 ? new NGPlatform() : index == 1 ? new TCPlatform() : new TTPlatform();
        }
        // Once a platform is ready, the "app" settings of later configurations are not read; while
        // it is not ready, each configuration naming it tries again.
        if (!platformReady[index] && sHostContext != null) {
            try {
                // An entry without "app" gives the platform an empty settings object.
                platforms[index].checkInitConfig(sHostContext, app != null ? app : new JSONObject());
                platformReady[index] = platforms[index].initialize(sHostContext, uniform);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "platform " + PLATFORM_NAMES[index] + " not started", e);
            }
        }
        return platformReady[index] ? platforms[index] : null;
    }

    /**
     * Type 0 or any code outside the seven known types yields null, which buildLoader treats as no
     * loader.
     */
    private static List<IMaterialLoaderType> loaderTypes(IPlatform platform, int type) {
        switch (type) {
            case TYPE_EMBEDDED:
                return platform.getEmbeddedType();
            case TYPE_POPUP:
                return platform.getPopupType();
            case TYPE_STRIP:
                return platform.getStripType();
            case TYPE_INCENTIVE:
                return platform.getIncentiveType();
            case TYPE_DRAW:
                return platform.getDrawType();
            case TYPE_SPLASH:
                return platform.getSplashType();
            case TYPE_NOTIFICATION:
                return platform.getNotificationType();
            default:
                return null;
        }
    }

    @Override
    public void setBackupFunctionConfig(int functionId, String config) {
        // Stored as given; isFunctionEnabled and FunctionConfig parse it when they are read.
        functionConfigs.put(functionId, config);
    }

    /** A function is on when its backup configuration says {"enable": true}; else the default. */
    @Override
    public boolean isFunctionEnabled(int functionId, boolean defaultValue) {
        // Examples: {"enable": false} gives false; no configuration, {} or text that is not JSON
        // gives defaultValue.
        String config = functionConfigs.get(functionId);
        if (TextUtils.isEmpty(config)) {
            return defaultValue;
        }
        try {
            return new JSONObject(config).optBoolean("enable", defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // ---- requests

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback) {
        requestMaterial(spaceId, callback, 0L);
    }

    /**
     * A space that has no source yet is looked at again once the current start-up work is done,
     * as CarrackSdk replays the requests made before it started ahead of the configurations.
     */
    @Override
    public void requestMaterial(final int spaceId, final LoadMaterialCallBack callback, final long timeOut) {
        // Before init, or when a space has no source and no default to build from, the request is
        // posted to the main thread and checked once more there; if the space still has no source,
        // the callback gets onFailed from that posted task.
        Source source = sInitialized ? sourceFor(spaceId) : null;
        if (source != null) {
            source.request(callback, timeOut);
            return;
        }
        handler.post(() -> {
            Source later = sInitialized ? sourceFor(spaceId) : null;
            if (later != null) {
                later.request(callback, timeOut);
            } else if (callback != null) {
                callback.onFailed();
            }
        });
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback, MaterialRequestType type, Map<String, Object> extension) {
        // The request type and extension are not read; this is the plain request with the source's
        // own timeout.
        requestMaterial(spaceId, callback, 0L);
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback, Map<String, Object> extension) {
        requestMaterial(spaceId, callback, 0L);
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback, long timeOut, MaterialRequestType type, Map<String, Object> extension) {
        // Only the timeout is passed on; the request type and extension maps are not read.
        requestMaterial(spaceId, callback, timeOut);
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback, long timeOut, MaterialRequestType type, Map<String, Object> extension, Map<String, Object> sspExtras) {
        requestMaterial(spaceId, callback, timeOut);
    }

    @Override
    public boolean hasCache(int spaceId) {
        // Looks only at existing sources; it builds none from the default configuration.
        Source source = sources.get(spaceId);
        return source != null && source.hasValid();
    }

    @Override
    public boolean allowRequestMaterial() {
        // True once init has finished.
        return sInitialized;
    }

    @Override
    public void finishRequest(int spaceId) {
        // Ends a running round early and answers callers by what is cached now; with no round
        // running nothing happens.
        Source source = sources.get(spaceId);
        if (source != null && source.requesting) {
            source.finish(source.hasValid());
        }
    }

    @Override
    public MaterialErrorCode getMaterialErrorCode(int spaceId) {
        // No error is tracked per space, so this returns ERROR_CODE_NONE for any space.
        return MaterialErrorCode.ERROR_CODE_NONE;
    }

    @Override
    public boolean isShowable(int spaceId) {
        // Showable means a cached material is present; nothing else is checked.
        return hasCache(spaceId);
    }

    @Override
    public boolean isPopupShowing() {
        return showingPopup != null;
    }

    public void onPopupShowing(MaterialCore core) {
        // Remembers the popup on screen; isPopupShowing reports it until that same popup closes.
        showingPopup = core;
    }

    public void onPopupClosed(MaterialCore core) {
        // Compared by identity, so the close of an older popup does not clear a newer one that is
        // showing.
        if (showingPopup == core) {
            showingPopup = null;
        }
    }

    /**
     * Unknown spaces give null; no source is built from the default configuration here.
     */
    private MaterialCore take(int spaceId, Class<? extends MaterialImpl> kind) {
        Source source = sources.get(spaceId);
        return source != null ? source.take(kind) : null;
    }

    @Override
    public IStripMaterial fetchStripMaterial(int spaceId) {
        return take(spaceId, StripMaterialImpl.class);
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int spaceId) {
        // Drains every cached embedded material of the space, best ecpm first; with auto-caching
        // on each take also starts or joins a refill round.
        List<IEmbeddedMaterial> result = new ArrayList<>();
        for (MaterialCore core = take(spaceId, EmbeddedMaterialImpl.class); core != null;
             core = take(spaceId, EmbeddedMaterialImpl.class)) {
            result.add(core);
        }
        return result;
    }

    /** Best first, whatever the sort asked for: the backup configuration knows one order. */
    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int spaceId, int sortedBy) {
        // sortedBy is not read.
        return fetchEmbeddedMaterial(spaceId);
    }

    /** Draw and notification materials have no kind of their own among the platforms' materials. */
    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int spaceId) {
        // Always an empty list for any space.
        return Collections.emptyList();
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int spaceId, int sortedBy) {
        return Collections.emptyList();
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int spaceId) {
        return take(spaceId, IncentiveMaterialImpl.class);
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int spaceId) {
        MaterialCore core = take(spaceId, PopupMaterialImpl.class);
        // When no popup material is cached, an incentive material is taken instead; the two takes
        // may each start a refill round.
        return core != null ? core : take(spaceId, IncentiveMaterialImpl.class);
    }

    @Override
    public INotificationMaterial fetchNotificationMaterial(int spaceId) {
        // Notifications are never returned from here, whatever the space.
        return null;
    }

    /** Keeps the space's cache filled: now and after every fetch. */
    @Override
    public void startAutoCache(int spaceId) {
        // Unknown spaces are ignored; for a known one a round starts or is joined at once, and
        // every later take starts another.
        Source source = sources.get(spaceId);
        if (source != null) {
            source.autoCache = true;
            source.request(null, 0);
        }
    }

    @Override
    public void stopAutoCache(int spaceId) {
        // Later takes no longer refill, but a round that is already running goes on.
        Source source = sources.get(spaceId);
        if (source != null) {
            source.autoCache = false;
        }
    }

    @Override
    public void requestAndShowSplashMaterial(int spaceId, Activity activity, ViewGroup container, final ISplashListener splashListener) {
        // The loop does not stop at the first match, so the last SplashLoader in the space's list
        // is the one used.
        Source source = sInitialized ? sourceFor(spaceId) : null;
        SplashLoader splash = null;
        for (BaseLoader loader : source != null ? source.loaders : Collections.<BaseLoader>emptyList()) {
            if (loader instanceof SplashLoader) {
                splash = (SplashLoader) loader;
            }
        }
        // No splash loader, no source or no init yet all end in onError at once, on the calling
        // thread.
        if (splash == null) {
            if (splashListener != null) {
                splashListener.onError();
            }
            return;
        }
        // The activity and container are passed as weak references, so holding them does not keep
        // them from being collected.
        splash.bindViews(new WeakReference<>(activity), new WeakReference<>(container), splashListener);
        // onFinished does nothing here; only a failed round is reported, as onError on the
        // listener.
        source.request(new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onFailed() {
                if (splashListener != null) {
                    splashListener.onError();
                }
            }
        }, 0);
    }

    /**
     * Puts the material into the first loader of the space whose line item id matches; lineItemId
     * must not be null, as equals is called on it. Returns false for an unknown space or when no
     * loader matches.
     */
    boolean addToLineItem(int spaceId, String lineItemId, MaterialCore core) {
        Source source = sources.get(spaceId);
        for (BaseLoader loader : source != null ? source.loaders : Collections.<BaseLoader>emptyList()) {
            if (lineItemId.equals(loader.getLineItemId())) {
                loader.add(core);
                return true;
            }
        }
        return false;
    }

    // ---- records

    public void recordShown(MaterialCore core) {
        if (dataCollector != null) {
            // Nothing is recorded before init gives a data collector; the same holds for every
            // record method below.
            dataCollector.recordInternalData("material_shown", describe(core.space, core.getMaterialType(), core.getEcpm()));
        }
    }

    public void recordLoadFailure(BaseLoader loader, int code, String message) {
        if (dataCollector != null) {
            // The loader's space is recorded with material type and ecpm 0; String.valueOf turns a
            // null message into the text "null".
            Map<String, Object> data = describe(loader.getSpace(), 0, 0);
            data.put("code", code);
            data.put("message", String.valueOf(message));
            dataCollector.recordInternalData("material_load_failed", data);
        }
    }

    public void recordErrorCode(String key, int code) {
        if (dataCollector != null) {
            dataCollector.recordInternalData(key, code);
        }
    }

    /**
     * A new mutable map on each call, so callers can add keys such as code and message.
     */
    static Map<String, Object> describe(int space, int materialType, double ecpm) {
        Map<String, Object> data = new HashMap<>();
        data.put("space", space);
        data.put("material_type", materialType);
        data.put("ecpm", ecpm);
        return data;
    }

    // ---- switches, function configurations and other host settings

    @Override
    public void updateSwitches() {
    }

    @Override
    public void forceUpdateSwitches() {
        updateSwitches();
    }

    @Override
    public void onSwitchUpdateEvent() {
    }

    @Override
    public void registerSwitchListener(int spaceId, ISwitchListener switchListener) {
    }

    @Override
    public void unregisterSwitchListener(int spaceId) {
    }

    @Override
    public void updatePlatformInterceptState(String platform, boolean intercept) {
    }

    @Override
    public IFunctionConfig updateFunctionConfig(int functionId) {
        // Nothing is fetched; this returns the same view as getCurrentFunctionConfig.
        return getCurrentFunctionConfig(functionId);
    }

    @Override
    public IFunctionConfig getCurrentFunctionConfig(final int functionId) {
        // A new view is parsed on each call; a function with no configuration gives a view with
        // all limits 0 and a null text.
        return new FunctionConfig(functionConfigs.get(functionId));
    }

    /** Limits and intervals of a function's backup configuration; 0 where it sets none. */
    private static class FunctionConfig implements IFunctionConfig {
        private final JSONObject json;
        private final String text;

        /**
         * Null or malformed text gives an empty object, so every limit reads 0, while the raw text
         * is kept as given for getFunctionConfig.
         */
        FunctionConfig(String text) {
            JSONObject parsed;
            try {
                parsed = text != null ? new JSONObject(text) : new JSONObject();
            } catch (JSONException e) {
                parsed = new JSONObject();
            }
            this.json = parsed;
            this.text = text;
        }

        /**
         * Example: with {"impression_limit": {"tt": 3}}, getImpressionLimit("tt") is 3, another
         * platform gives 0, and the ForAll getter gives 0 because the value is an object. With
         * {"impression_limit": 5} every platform gets 5.
         */
        private int limit(String name, String platform) {
            JSONObject perPlatform = json.optJSONObject(name);
            return perPlatform != null && platform != null ? perPlatform.optInt(platform) : json.optInt(name);
        }

        @Override
        public int getImpressionLimitForAll() {
            return limit("impression_limit", null);
        }

        @Override
        public int getImpressionLimit(String platform) {
            return limit("impression_limit", platform);
        }

        @Override
        public int getClickLimitForAll() {
            return limit("click_limit", null);
        }

        @Override
        public int getClickLimit(String platform) {
            return limit("click_limit", platform);
        }

        @Override
        public int getImpressionIntervalForAll() {
            return limit("impression_interval", null);
        }

        @Override
        public int getImpressionInterval(String platform) {
            return limit("impression_interval", platform);
        }

        @Override
        public int getClickIntervalForAll() {
            return limit("click_interval", null);
        }

        @Override
        public int getClickInterval(String platform) {
            return limit("click_interval", platform);
        }

        @Override
        public int getConfigErrorCode() {
            // No parse error is reported; a bad configuration reads as empty instead.
            return 0;
        }

        @Override
        public String getFunctionConfig() {
            return text;
        }

        @Override
        public String getReferrer() {
            // JSONObject.optString with a null fallback, so a missing key gives null rather than
            // an empty string.
            return json.optString("referrer", null);
        }

        @Override
        public String getVersion() {
            return json.optString("version", null);
        }

        @Override
        public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
            return null;
        }
    }

    @Override
    public void sendSSPEd(int spaceId, int materialId, String source, String spaceName) {
        // The material id is recorded under material_type and ecpm is 0; the source and space name
        // are not recorded.
        if (dataCollector != null) {
            dataCollector.recordInternalData("ssp_ed", describe(spaceId, materialId, 0));
        }
    }

    @Override
    public void sendSSPClick(int spaceId, int materialId, String source, String spaceName) {
        // Recorded like sendSSPEd, under the key ssp_click instead.
        if (dataCollector != null) {
            dataCollector.recordInternalData("ssp_click", describe(spaceId, materialId, 0));
        }
    }

    @Override
    public void addSwitchReferrerListener(ISwitchReferrerListener listener) {
    }

    @Override
    public void removeSwitchReferrerListener(ISwitchReferrerListener listener) {
    }

    @Override
    public void setAppsConfig(String packageNameList) {
    }

    @Override
    public String getAppsConfig(int i) {
        return null;
    }

    @Override
    public long getSwitchConfigVersionTimestamp() {
        // Version timestamps here and below are 0, as configurations carry no time.
        return 0;
    }

    @Override
    public long getFunctionConfigVersionTimestamp(int functionId) {
        return 0;
    }

    @Override
    public long getMediationConfigVersionTimestamp(int spaceId) {
        return 0;
    }

    @Override
    public int getSwitchConfigErrorCode(int i) {
        return 0;
    }

    @Override
    public int getMaterialConfigErrorCode(int spaceId) {
        return 0;
    }

    @Override
    public boolean forbidFunctionForMemory() {
        // Memory pressure never blocks a function here.
        return false;
    }

    @Override
    public String getSearchId(int spaceId) {
        Source source = sources.get(spaceId);
        // An empty string for an unknown space or one that never started a load round.
        return source != null && source.searchId != null ? source.searchId : "";
    }

    @Override
    public void setNeedFunctionConfig(int functionId, boolean need) {
    }

    @Override
    public void setNeedFunctionConfig(List<Integer> functionIds, boolean need, boolean b1) {
    }

    @Override
    public void setClickableView(int viewId, List<MaterialViewElement> elements, boolean allowClick) {
    }

    @Override
    public void setClickableView(int viewId, String viewName, List<MaterialViewElement> elements, boolean allowClick) {
    }

    @Override
    public boolean uploadCommonResEvent(String s) {
        return false;
    }

    @Override
    public ICommonRes getCurrentCommonRes() {
        return null;
    }

    @Override
    public ICommonRes updateCommonRes() {
        return null;
    }

    @Override
    public void addRequestParam(int spaceId, Map<String, String> params) {
    }

    @Override
    public IMaterial withDrawMaterial(long l) {
        return null;
    }

    @Override
    public void depositMaterial(long l, IMaterial material) {
    }

    @Override
    public void onTokenUpdate(String token) {
    }

    @Override
    public void setTemplateMaterialSize(int spaceId, TemplateSize size) {
    }

    @Override
    public void setPopUpTemplate(int spaceId, String templateUrl) {
    }

    @Override
    public void setPopupTemplate(int spaceId, ICustomPopupMaterialView view) {
    }

    @Override
    public void setLauncherActivity(String activity) {
    }

    @Override
    public void setLauncherSessionOrigin(String origin) {
    }

    @Override
    public void setAppConfigMediationSpaces(List<Integer> spaces) {
    }

    @Override
    public void setChoicePlacement(int spaceId, ChoicePlacement placement) {
    }

    @Override
    public void appendBlockUsage(Map<String, Object> usage) {
    }

    @Override
    public void pendStartPopupActivity(int spaceId, boolean pend) {
    }

    @Override
    public boolean needPendStartPopupActivity(int spaceId) {
        return false;
    }

    @Override
    public void recordImpressionOnFill(int spaceId, boolean record) {
    }

    @Override
    public void recordShouldShow(int spaceId) {
        // Records the space with material type and ecpm 0 under should_show, when a data collector
        // is set.
        if (dataCollector != null) {
            dataCollector.recordInternalData("should_show", describe(spaceId, 0, 0));
        }
    }
}
