package com.melvenex.canteen.camera;

import android.content.Context;

import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.util.HashMap;
import java.util.Map;

/**
 * resource pool for camera
 */
public class CameraPool {
    /**
     * Lazily created; getInstance has no synchronization, so use it from one thread.
     */
    private static CameraPool instance = null;
    /**
     * One CameraUtil per camera index, as passed to Camera.open.
     */
    private Map<Integer, CameraUtil> cameras = new HashMap<>();

    private CameraPool() {
    }

    public static CameraPool getInstance() {
        if (instance == null)
            instance = new CameraPool();
        return instance;
    }

    /**
     * Only requests a release through the state machine. The entry stays in the map, so a later
     * getCamera with the same request reuses it.
     */
    public void closeCamera(int index) {
        CameraUtil util = cameras.get(index);
        if (util != null) {
            util.requestReleaseCamera();
        }
    }

    /**
     * process:
     * hold {@link CameraPool#cameras}
     * if cameras.get(request.getIndex())==null
     * <p>
     * create a new instance of {@link CameraUtil}
     * put it into cameras
     * else
     * if
     * {@link CameraUtil#params} for the related instance of {@link CameraUtil} is not equal to the related property in request
     * or {@link CameraUtil#previewListener} for the related instance of {@link CameraUtil} is not equal to the related property in request
     * or {@link CameraUtil#previewUi} for the related instance of {@link CameraUtil} is not equal to the related property in request
     * <p>
     * release previous instance of {@link CameraUtil}
     * create a new instance of {@link CameraUtil}
     * else
     * return previous instance of {@link CameraUtil}
     */
    public CameraUtil getCamera(CameraRequest request) {
        CameraUtil util = cameras.get(request.getIndex());
        if (util == null) {
            // A new camera takes its permission checker, delegate, logger and context from the
            // global singletons at this moment.
            util = CameraUtil.create()
                    .index(request.getIndex())
                    .params(request.getParams())
                    .permissionChecker(Permissions.getInstance().getPermissionChecker())
                    .permissionDelegate(Permissions.getInstance().getPermissionRequestDelegate())
                    .logger(Logs.get())
                    .context(Activities.getInstance().getContext())
                    .previewUi(request.getPreviewUi())
                    .previewListener(request.getPreviewListener())
                    .build();
        } else if ((util.getParams() != null && !util.getParams().equals(request.getParams()))
                || (util.getPreviewListener() != null && !util.getPreviewListener().equals(request.getPreviewListener()))
                || (util.getPreviewUi() != null && !util.getPreviewUi().equals(request.getPreviewUi()))) {
            // A stored field that is null never forces a rebuild. Only a non-null stored value
            // that differs from the request does.
            util.requestReleaseCamera();
            // The rebuilt instance keeps the old index, logger, permission objects and context.
            // Only params, preview UI and listener come from the request.
            util = util.newBuilder()
                    .params(request.getParams())
                    .previewUi(request.getPreviewUi())
                    .previewListener(request.getPreviewListener())
                    .build();
        }

        // Also re-stores an unchanged instance; the map always holds the last one returned.
        cameras.put(request.getIndex(), util);
        return util;
    }

    /**
     * Requests release for every camera, then forgets them all. Later getCamera calls build fresh
     * instances.
     */
    public void destroyAll() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil util = entry.getValue();
            if (util != null) {
                util.requestReleaseCamera();
            }
        }
        cameras.clear();
    }

    @Deprecated
    public void setPermissionDelegate(PermissionRequestDelegate permissionDelegate) {
    }

    @Deprecated
    public void setPermissionChecker(PermissionChecker permissionChecker) {
    }

    @Deprecated
    public void setLogger(Logger logger) {
    }

    @Deprecated
    public void setContext(Context context) {
    }

    @Deprecated
    public void clearContext() {
    }

    /**
     * Only tears down preview UIs; cameras stay in the map.
     */
    public void onPause() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil util = entry.getValue();
            if (util != null) {
                util.destroyPreviewUi();
            }
        }
    }

    /**
     * Attach and detach both route every camera through its error handling.
     */
    public void onAttach() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil util = entry.getValue();
            if (util != null) {
                util.handleError();
            }
        }
    }

    public void onDetach() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil util = entry.getValue();
            if (util != null) {
                util.handleError();
            }
        }
    }
}
