/*
 * Coordinates file downloads: it decides from the download history what to fetch, learns each
 * file's length, then appends the missing bytes to a file under the root directory while recording
 * progress in a database repository and forwarding events to listeners held by CallbackPool. For
 * one url, control runs from downloadFile or downloadFiles through getDownloadEntity, then
 * getFileLength with its length use case, then startDownload with its chunked download use case,
 * and ends in complete or failed. The repository exists only after file permission is granted in
 * init, and each use of it checks for null, so without it downloads still run but keep no history.
 * One lazily created instance holds the context, root directory, repository and records UI.
 */
package com.syvotro.android.download_file.manager;

import android.content.Context;

import com.syvotro.android.block.Box;
import com.syvotro.android.download_file.CallbackPool;
import com.syvotro.android.download_file.DownloadEntity;
import com.syvotro.android.download_file.DownloadMode;
import com.syvotro.android.download_file.MatchAllDownloadCallbackWrapper;
import com.syvotro.android.download_file.MultiFileCallback;
import com.syvotro.android.download_file.UrlMatchDownloadCallbackWrapper;
import com.syvotro.android.download_file.converter.entity.DownloadStatus;
import com.syvotro.android.download_file.database.DownloadDatabaseRepository;
import com.syvotro.android.download_file.download_file.DownloadFileCallback;
import com.syvotro.android.download_file.download_file.DownloadFileGateway;
import com.syvotro.android.download_file.download_file.DownloadFileUseCase;
import com.syvotro.android.download_file.get_file_length.GetFileLengthCallback;
import com.syvotro.android.download_file.get_file_length.GetFileLengthGateway;
import com.syvotro.android.download_file.get_file_length.GetFileLengthUseCase;
import com.syvotro.android.download_file.ui.DefaultDownloadRecordsUi;
import com.syvotro.android.download_file.ui.DownloadRecordsUi;
import com.syvotro.android.file.RootDirUtil;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.network_util.NetworkUtil;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DownloadFileManager {
    private Context context;

    private static DownloadFileManager instance;

    private final static String TAG = "DownloadFileManager ";

    private String rootDir;
    private DownloadDatabaseRepository repository;
    private DownloadRecordsUi ui;


    /**
     * Creates the instance on first call only; init must still be called to give it a context and
     * root directory.
     */
    public static DownloadFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadFileManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // A root directory set earlier through setRootDir is kept; otherwise the one from
        // RootDirUtil is used with a trailing slash.
        if (rootDir == null) {
            rootDir = RootDirUtil.getInstance().getRootDir() + "/";
        }
        if (context != null) {
            Permissions.getInstance().requestFilePermission(new PermissionResultReceiver() {
                @Override
                public void onGranted(String[] permissions) {
                    // Creating the repository and pruning old records happen once, and only after
                    // the grant; if permission is denied or cancelled the repository stays null.
                    if (repository == null) {
                        repository = new DownloadDatabaseRepository(context);
                        //删除超过15天的记录
                        repository.deleteMoreThanFifteenDays();
                    }
                }

                @Override
                public void onDenied(String[] permissions) {
                    Logs.get().e("request wirte and red permmission denied");
                }

                @Override
                public void onCanceled() {
                    Logs.get().e("request wirte and red permmission canceled");
                }
            });
        }

    }

    /**
     * Paths are built when an entity is created, so a new root directory affects only downloads
     * started afterwards.
     */
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    private DownloadFileManager() {
    }

    /**
     * 添加监听对象。
     *
     * @param downloadCallback
     */
    public void addCallback(DownloadCallback downloadCallback) {
        // Wrapped so the listener receives the events of every url.
        CallbackPool.getInstance().add(new MatchAllDownloadCallbackWrapper(downloadCallback));
    }

    /**
     * 添加监听对象。
     *
     * @param downloadCallback
     */
    public void addCallback(final String url, DownloadCallback downloadCallback) {
        // Wrapped so the listener receives only events whose url matches the given one.
        CallbackPool.getInstance().add(new UrlMatchDownloadCallbackWrapper(downloadCallback, url));
    }

    /**
     * 可同时添加多个文件监听。适用于一次性下载多个文件的情况。
     *
     * @param urls
     * @param downloadCallback
     */
    public void addCallback(List<String> urls, MultiFileCallback downloadCallback) {
        // The url list is stored on the callback before it is registered, so the pool can relate
        // events of several files to one listener.
        downloadCallback.setUrls(urls);
        CallbackPool.getInstance().add(downloadCallback);
    }

    /**
     * 多文件下载
     *
     * @param urls
     * @param downloadMode
     * @param callback
     */
    public void downloadFiles(List<String> urls, DownloadMode downloadMode, MultiFileCallback callback) {
        // A null name list makes each file name come from its url.
        downloadFiles(urls, null, downloadMode, callback);
    }


    /**
     * 已知文件名
     *
     * @param urls
     * @param names
     * @param callback
     */
    public void downloadFiles(List<String> urls, List<String> names, DownloadMode downloadMode, MultiFileCallback callback) {
        // Registered first because getDownloadEntity may report an already finished file at once,
        // and that event must reach this callback. When names is given it must have at least as
        // many entries as urls.
        addCallback(urls, callback);
        List<DownloadEntity> downloadEntities = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            DownloadEntity downloadEntity = getDownloadEntity(urls.get(i), names == null ? "" : names.get(i), downloadMode);
            if (downloadEntity != null) {
                downloadEntities.add(downloadEntity);
            }
        }
        Logs.get().i(TAG + " 批量下载 " + downloadEntities.size() + "个");
        // All entities are chosen before any request starts; each then gets its own length and
        // download use cases.
        for (DownloadEntity downloadEntity : downloadEntities) {
            getFileLength(downloadEntity);
        }
    }

    /**
     * 单文件下载
     *
     * @param url
     * @param callback
     */
    public void downloadFile(String url, DownloadMode downloadMode, DownloadCallback callback) {
        downloadFile(url, null, downloadMode, callback);
    }

    /**
     * 单文件下载
     *
     * @param url
     * @param callback
     */
    public void downloadFile(String url, String name, DownloadMode downloadMode, DownloadCallback callback) {
        // Registered before the entity is chosen for the same reason as in the multi-file method:
        // a finished file is reported immediately.
        addCallback(url, callback);
        DownloadEntity downloadEntity = getDownloadEntity(url, name, downloadMode);
        if (downloadEntity != null) {
            getFileLength(downloadEntity);
        }
    }

    /**
     * Decides, from the stored history, which entity to download. It returns null when nothing
     * should be fetched. Before the repository exists (no file permission yet) there is no
     * history, so the file is fetched anew.
     */
    private DownloadEntity getDownloadEntity(String url, String name, DownloadMode downloadMode) {
        Logs.get().i(TAG + " getDownloadEntity " + url + " 命名" + name + " 下载模式" + downloadMode);
        if (name == null || name.length() == 0) {
            name = url.substring(url.lastIndexOf("/"));
        }
        List<DownloadEntity> downloadEntities = repository == null ? new ArrayList<DownloadEntity>() : repository.getDownloadEntity(url);
        if (downloadEntities.size() == 0) {
            //无记录直接下载
            Logs.get().i(TAG + " 此任务无历史记录  添加下载 " + url);
            return new DownloadEntity(url, name, rootDir + "/" + name, System.currentTimeMillis());
        }
        //有记录
        switch (downloadMode) {
            // With history present, NEW mode fetches nothing and sends no event to listeners.
            case NEW:
                //重命名下载
                Logs.get().i(TAG + " 此任务有历史记录 忽略 重命名 重新下载 " + url);
                return null;
            case CONTINUE:
                // Only the first record the repository returns is used.
                DownloadEntity downloadEntity = downloadEntities.get(0);
                if (downloadEntity.getContentLength() == downloadEntity.getDownloadLength()) {
                    // A record that looks finished is resumed when the file on disk differs in
                    // size (a deleted file reads as 0) or when its content length is 0; only a
                    // positive, matching size counts as complete.
                    if (new File(downloadEntity.getPath()).length() != downloadEntity.getDownloadLength() || downloadEntity.getContentLength() == 0) {
                        Logs.get().i(TAG + " 此任务有历史记录 未下载完成 继续下载 " + url);
                        return downloadEntity;
                    } else {
                        Logs.get().i(TAG + " 此任务有历史记录 且已下载完成 " + url);
                        complete(downloadEntity);
                        return null;
                    }
                } else {
                    Logs.get().i(TAG + " 此任务有历史记录 未下载完成 继续下载 " + url);
                    // The stored download length is not trusted here; success below restarts from
                    // the actual file size.
                    return downloadEntity;
                }
            case OVERWRITE:
                //删除旧的下载记录  重新下载
                Logs.get().i(TAG + " 此任务有历史记录 强制删除  重新下载 " + url);
                // Every record for the url is removed together with its file, so the download
                // starts from zero.
                for (DownloadEntity entity : downloadEntities) {
                    if (repository != null) {
                        repository.delete(entity);
                    }
                }
                return new DownloadEntity(url, name, rootDir + "/" + name, System.currentTimeMillis());
            default:
                // Any other mode fetches nothing.
                return null;
        }
    }

    /**
     * Stores the entity as PENDING, then as RUNNING when the length use case calls start on this
     * same thread, and stores it again at each later status change.
     */
    private void getFileLength(DownloadEntity downloadEntity) {
        if (repository != null) {
            downloadEntity.setStatus(DownloadStatus.PENDING);
            repository.insert(downloadEntity);
        }
        Logs.get().i(TAG + " initializing 初始化下载任务 " + downloadEntity.getUrl());
        // A new use case per entity, so its working flag only blocks repeats on this object, not
        // another request for the same url.
        final GetFileLengthUseCase getFileLengthUseCase = new GetFileLengthUseCase(new GetFileLengthGateway(), new GetFileLengthCallback() {
            @Override
            public void start() {
                downloadEntity.setStatus(DownloadStatus.RUNNING);
                if (repository != null) {
                    repository.insert(downloadEntity);
                }
            }

            @Override
            public void success(long contentLength) {
                //文件不存在则先创建空白文件，已有长度作为下载起点
                try {
                    File file = new File(downloadEntity.getPath());
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The file size on disk, not the stored download length, is the resume point;
                    // e.g. 300,000 bytes of 1,000,000 makes the first range bytes=300000-824287.
                    long length = file.length();
                    // A file already at least as long as the server's length is reported complete
                    // without any transfer.
                    if (length >= contentLength) {
                        downloadEntity.setCompleteTime(System.currentTimeMillis());
                        downloadEntity.setStatus(DownloadStatus.SUCCESS);
                        if (repository != null) {
                            repository.insert(downloadEntity);
                        }
                        DownloadFileManager.this.complete(downloadEntity);
                    } else {
                        downloadEntity.setContentLength(contentLength);
                        downloadEntity.setDownloadLength(length);
                        if (repository != null) {
                            repository.insert(downloadEntity);
                        }
                        // Listeners get start before the chunk loop is launched.
                        DownloadFileManager.this.start(downloadEntity);
                        Logs.get().i(TAG + " start 开始下载 初始进度 " + downloadEntity.getUrl());
                        startDownload(downloadEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DownloadFileManager.this.failed(downloadEntity, "异常" + e.getMessage());
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (context != null) {
                    // Online means the server side failed, so the task is marked PAUSE; offline or
                    // with no context it is FAILED. Because the length use case retries, this can
                    // run many times for one file.
                    if (NetworkUtil.isOnline(context)) {
                        downloadEntity.setStatus(DownloadStatus.PAUSE);
                    } else {
                        downloadEntity.setStatus(DownloadStatus.FAILED);
                    }
                } else {
                    downloadEntity.setStatus(DownloadStatus.FAILED);
                }

                if (repository != null) {
                    repository.insert(downloadEntity);
                }
                DownloadFileManager.this.failed(downloadEntity, errorMsg);
            }
        });
        getFileLengthUseCase.getFileLength(downloadEntity);
    }

    private void startDownload(final DownloadEntity downloadEntity) {
        RandomAccessFile accessFile = null;
        File file = null;
        try {
            file = new File(downloadEntity.getPath());
            // One handle in rw mode serves every chunk and is closed only in complete; if opening
            // fails, listeners get failed and no download starts.
            accessFile = new RandomAccessFile(file, "rw");
        } catch (Exception e) {
            failed(downloadEntity, " 文件读写异常1 " + e.getMessage());
            Logs.get().e(TAG + " failed 文件读写异常1 " + downloadEntity.getUrl());
            return;
        }
        final RandomAccessFile finalAccessFile = accessFile;
        final File finalFile = file;
        // A one-element array lets the anonymous callback record a write error; the loop keeps
        // going, and the flag turns the finish into FAILED.
        final boolean[] writeFailed = new boolean[1];

        final DownloadFileUseCase downloadFileUseCase = new DownloadFileUseCase(new DownloadFileGateway(), new DownloadFileCallback() {
            @Override
            public void start() {
            }

            @Override
            public void downloading(byte[] bytes, long duration, DownloadEntity downloadEntity) {
                try {
                    // Each chunk is appended at the current end of the file, which matches the
                    // download length because that length was taken from the file size.
                    finalAccessFile.seek(finalFile.length());
                    finalAccessFile.write(bytes, 0, bytes.length);
                } catch (Exception e) {
                    writeFailed[0] = true;
                    Logs.get().e(TAG + " failed 文件读写异常2 " + downloadEntity.getUrl());
                }
                // Speed is bytes times 1000 over duration, e.g. 524288 bytes in 2000 gives 262144
                // per second; a duration of 0 makes this long division throw ArithmeticException.
                DownloadFileManager.this.downloading(downloadEntity, (bytes.length * 1000) / duration);

            }

            @Override
            public void complete() {
                try {
                    // Closed before anything is reported, whether or not the writes succeeded.
                    finalAccessFile.close();
                } catch (Exception e) {
                    Logs.get().e(TAG + " failed 文件读写异常3 ");
                }
                // This is the outer parameter; the same name in downloading above refers to that
                // method's own argument.
                if (downloadEntity != null) {
                    if (writeFailed[0]) {
                        downloadEntity.setStatus(DownloadStatus.FAILED);
                        if (repository != null) {
                            repository.insert(downloadEntity);
                        }
                        DownloadFileManager.this.failed(downloadEntity, " 文件读写异常2 ");
                        return;
                    }
                    //更新数据库
                    downloadEntity.setPath(finalFile.getPath());
                    downloadEntity.setCompleteTime(System.currentTimeMillis());
                    downloadEntity.setStatus(DownloadStatus.SUCCESS);
                    if (repository != null) {
                        repository.insert(downloadEntity);
                    }
                    DownloadFileManager.this.complete(downloadEntity);
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (downloadEntity != null) {
                    // A chunk failure only marks PAUSE: the use case keeps retrying, so this can
                    // repeat for one download while the file stays open.
                    downloadEntity.setStatus(DownloadStatus.PAUSE);
                    if (repository != null) {
                        repository.insert(downloadEntity);
                    }
                    DownloadFileManager.this.failed(downloadEntity, errorMsg);
                }
            }
        });
        downloadFileUseCase.downLoadFile(downloadEntity);
    }

    /**
     * These four helpers hand events to CallbackPool, which holds the registered listeners.
     */
    private void complete(DownloadEntity downloadEntity) {
        CallbackPool.getInstance().complete(downloadEntity);
    }

    private void start(DownloadEntity downloadEntity) {
        CallbackPool.getInstance().start(downloadEntity);
    }

    private void failed(DownloadEntity downloadEntity, String msg) {
        CallbackPool.getInstance().failed(downloadEntity, msg);
    }

    private void downloading(DownloadEntity downloadEntity, long downloaddSpeed) {
        CallbackPool.getInstance().downloading(downloadEntity, downloaddSpeed);
    }

    public void showRecords(Box box) {
        showRecords(new DefaultDownloadRecordsUi(box));
    }

    public void showRecords(DefaultDownloadRecordsUi ui) {
        // Stored so requestStopDownloadUi can remove the same UI later.
        this.ui = ui;
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the task runs, so a later showRecords call made before then
                // shows the newer UI.
                DownloadFileManager.this.ui.showUi();
            }
        });
    }

    public List<DownloadEntity> getRecords(int pageNum) {
        List<DownloadEntity> records = new ArrayList<>();
        if (repository != null) {
            // Pages hold ten records; pageNum is passed to the repository unchanged. Without a
            // repository the list is empty.
            List<DownloadEntity> recordsList = repository.getNumbersRecords(10, pageNum);
            records.addAll(recordsList);
        }
        return records;
    }

    public void requestStopDownloadUi() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // Nothing happens if no records UI was ever shown.
                if (ui != null) {
                    ui.removeUi();
                }
            }
        });
    }
}
