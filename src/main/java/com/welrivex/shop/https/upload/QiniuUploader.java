/*
 * Uploads a queue of local files to Qiniu one at a time. It reports progress, per-file results and
 * a final tally to an UploadListener, and optionally shows a progress dialog. Callers add tasks,
 * set a listener and call start, which shows the dialog and runs prepareTasks; initUploadManager
 * must have run first, because the static uploadManager is only assigned there. Tasks that already
 * carry a URL get a per-key overwrite token from one batch request, while the other tasks share
 * one token fetched on demand. Each completion or token callback moves currentIndex on through
 * advance, until finish counts the done flags.
 */
package com.welrivex.shop.https.upload;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.GetQiniuCoverTokens;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛云文件上传
 */
public class QiniuUploader {

    public static final String TAG = "a";

    /**
     * Static and shared by every uploader; it stays null until initUploadManager runs.
     */
    private static UploadManager uploadManager;
    /**
     * Shared token for tasks without their own. fetchCoverToken fetches it lazily, and it is kept
     * for later tasks.
     */
    private String coverToken;
    private Context context;
    /**
     * Set only by start, so an uploader driven through prepareTasks alone never touches the
     * dialog.
     */
    private boolean showDialog;
    private MaterialDialog progressDialog;
    private UpCancellationSignal cancellationSignal;
    /**
     * The queue in upload order; the index in every callback refers to a position in it.
     */
    private List<UploadTask> tasks = new ArrayList<>();
    /**
     * Index of the running task. Callbacks read it when they fire, which matches that task because
     * only one upload is in flight.
     */
    private int currentIndex;
    private UploadListener listener;
    // 等待获取封面Token
    private boolean waitingForCoverTokens = false;

    /**
     * 初始化七牛上传管理器。
     */
    public static void initUploadManager() {
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(System.getProperty("shop.server") == null ? AutoZone.autoZone
                        : new com.qiniu.android.common.FixedZone(new String[]{System.getProperty("shop.server").replaceFirst("^https?://", "").replaceAll("/+$", "")}))
                .build();
        uploadManager = new UploadManager(config);
    }

    public QiniuUploader addTask(UploadTask task) {
        tasks.add(task);
        return this;
    }

    public QiniuUploader addTasks(List<UploadTask> uploadTasks) {
        tasks.addAll(uploadTasks);
        return this;
    }

    public QiniuUploader setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * context must be set before createProgressDialog, which needs it for the builder and the
     * string resource.
     */
    public void start(Context context) {
        this.context = context;
        showDialog = true;
        createProgressDialog();
        progressDialog.show();
        prepareTasks();
    }

    // 首先组装tasks队列
    public void prepareTasks() {
        // Resets per-run state, so the same uploader can run again over the same task list.
        currentIndex = 0;
        waitingForCoverTokens = false;
        List<UploadTask> tasksWithKey = new ArrayList<>();
        final int length = tasks.size();
        for (int i = 0; i < length; i++) {
            final UploadTask uploadTask = tasks.get(i);
            // 已有URL的任务提取key，用于获取覆盖上传的Token
            if (!StringUtils.isEmpty(uploadTask.getUrl())) {
                final String key = extractKey(uploadTask.getUrl());
                if (!StringUtils.isEmpty(key)) {
                    uploadTask.setKey(key);
                    tasksWithKey.add(uploadTask);
                }
            }
        }
        // 获取七牛Token
        if (!tasksWithKey.isEmpty()) {
            // The flag holds uploads back until the batch tokens arrive; the batch callback clears
            // it and starts the first upload.
            waitingForCoverTokens = true;
            fetchCoverTokens(tasksWithKey);
        }

        if (!waitingForCoverTokens) {
            uploadCurrent();
        }

    }

    public void createProgressDialog() {
        progressDialog = new MaterialDialog.Builder(context)
                .canceledOnTouchOutside(false)
                .content(context.getResources().getString(R.string.str_uploading))
                .progress(false, 100, true)
                .build();
    }

    /**
     * Tasks upload strictly one at a time. The next one starts only from a completion or token
     * callback. An empty list goes straight to finish().
     */
    public void uploadCurrent() {
        if (tasks == null || tasks.isEmpty()) {
            finish();
            return;
        }
        final UploadTask uploadTask = tasks.get(currentIndex);
        // Token precedence: the task's own overwrite token, then the shared coverToken, then a
        // fetch whose callback re-enters here at the same index.
        String uploadToken = uploadTask.getToken();
        if (StringUtils.isEmpty(uploadToken)) {
            uploadToken = coverToken;
            if (StringUtils.isEmpty(uploadToken)) {
                fetchCoverToken();
                return;
            }
        }
        uploadManager.put(
                uploadTask.getFilePath(),
                uploadTask.getKey(),
                uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        try {
                            if (info.isOK()) {
                                // The URL is built from the key the server returned, not the key
                                // that was sent.
                                StringBuffer url = new StringBuffer("http://files.example/").append(response.getString("key"));
                                onSuccess(currentIndex, url.toString());
                            } else {
                                onFailure(currentIndex, info.statusCode, info.error);
                                // 当上传失败，却不是token过期时，跳过当前文件
                                if (info.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED &&
                                        StringUtils.isEmpty(uploadTask.getToken())) {
                                    // A 401 on a task using the shared token fetches a new shared
                                    // token and retries the same index instead of advancing. The
                                    // failure has already been reported by then.
                                    fetchCoverToken();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A success body without a "key" field is reported as a failure with
                            // the response status.
                            onFailure(currentIndex, info.statusCode, info.error);
                        }
                        // Reached after a success and after any failure except the retried 401, so
                        // one bad file does not stop the queue.
                        advance();
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        onProgress(currentIndex, key, percent);
                    }
                }, cancellationSignal));

    }

    public void advance() {
        // Example with 3 tasks: at index 1, 2 > 1, so index 2 uploads next; at index 2, 2 > 2 is
        // false and the run finishes.
        if (tasks.size() - 1 > currentIndex) {
            currentIndex++;
            uploadCurrent();
        } else {
            finish();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // 上传回调进度
    public void onProgress(int position, String key, double percent) {
        if (listener != null) {
            listener.onProgress(position, key, percent);
        }

        if (showDialog) {
            // Recreating it needs the context from start; showDialog is only true after start has
            // run.
            if (progressDialog == null) {
                createProgressDialog();
            }
            // Shows a one-based position, so index 0 appears as file 1.
            progressDialog.setContent("正在上传第" + (position + 1) + "个文件");
            progressDialog.setProgress((int) percent);
        }
    }

    // 上传成功
    public void onSuccess(int position, String url) {
        if (listener != null) {
            final UploadTask uploadTask = tasks.get(position);
            uploadTask.setUrl(url);
            uploadTask.setDone(true);
            listener.onSuccess(position, url);
        }
    }

    // 上传失败
    public void onFailure(int position, int code, String error) {
        final UploadTask uploadTask = tasks.get(position);
        // A later success at the same index, as after a 401 retry, sets done back to true.
        uploadTask.setDone(false);
        if (listener != null) {
            listener.onFailure(position, code, error);
        }
    }

    // 上传完成
    public void finish() {
        if (listener != null) {
            // Tasks never reached keep done false and count as failures, so success plus failure
            // equals the task count.
            int failure = 0;
            int success = 0;
            final int length = tasks.size();
            for (int i = 0; i < length; i++) {
                if (tasks.get(i).isDone()) {
                    success++;
                } else {
                    failure++;
                }
            }
            listener.onFinished(tasks, success, failure);
        }

        if (showDialog) {
            dismissDialog();//关闭等待对话框
        }
    }

    // 获取七牛Token，单张
    public void fetchCoverToken() {
        ApiClient.getInstance().getCommonApi().getQiniuToken("xhshop")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<String>>() {
                    @Override
                    public void accept(@NonNull BaseBean<String> baseBean) {
                        // On success the token is kept in coverToken and the current task is
                        // retried. While a batch fetch is pending, starting the upload is left to
                        // the batch callback.
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            coverToken = baseBean.getContent();
                            if (!waitingForCoverTokens) {
                                uploadCurrent();
                            }
                        } else {
                            // Without a token the current task is skipped, not retried.
                            advance();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        // A network error also skips the current task.
                        advance();
                    }
                });
    }

    // 获取七牛Token，多张
    public void fetchCoverTokens(final List<UploadTask> tasks) {
        // Keys are sent in task order, so the returned tokens can be matched by position.
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            keys.add(tasks.get(i).getKey());
        }

        ApiClient.getInstance().getCommonApi().getQiniuCoverTokens(new GetQiniuCoverTokens("xhshop", keys))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<String>>>() {

                    @Override
                    public void accept(@NonNull BaseBean<List<String>> baseBean) throws Exception {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            // Here tasks is the parameter, the keyed subset, not the full queue:
                            // the i-th token goes to the i-th keyed task. Extra tokens are
                            // ignored, and keyed tasks left without one fall back to the shared
                            // token.
                            List<String> tokens = baseBean.getContent();
                            for (int i = 0; i < tokens.size(); i++) {
                                if (i < tasks.size()) {
                                    tasks.get(i).setToken(tokens.get(i));
                                }
                            }
                            waitingForCoverTokens = false;
                            // Starts at currentIndex, which prepareTasks reset to 0.
                            uploadCurrent();
                        } else {
                            waitingForCoverTokens = false;
                            // On a failed batch fetch the first task is skipped, and keyed tasks
                            // fall back to the shared token.
                            advance();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        waitingForCoverTokens = false;
                        advance();
                    }
                });

    }

    // 删除云端的文件
    public void deleteRemoteFile(String url) {
        List<String> keys = new ArrayList<>();
        keys.add(extractKey(url));
        deleteFiles(keys);
    }

    // 批量删除七牛上的文件。
    public void deleteFiles(List<String> keys) {
        ApiClient.getInstance().getCommonApi().getQiniuCoverTokens(new GetQiniuCoverTokens("xhshop", keys))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<String>>>() {

                    @Override
                    public void accept(@NonNull BaseBean<List<String>> baseBean) throws Exception {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            LogUtils.info(TAG, "----->七牛文件删除成功。");
                        } else {
                            LogUtils.info(TAG, "----->七牛文件删除失败：" + baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    // 提取七牛的文件名，作为文件的key。
    public String extractKey(String url) {
        try {
            // Takes everything after the last slash, so ".../img/a.jpg" gives "a.jpg". With no
            // slash, lastIndexOf gives -1 and the whole string is returned.
            return url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
            // A null URL lands here and yields null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One file in the queue. filePath is fixed at creation, key and token are filled for
     * overwrites, and url and done record the outcome.
     */
    public static class UploadTask {

        private boolean done;
        private String url;
        private String key;
        private String filePath;
        private String token;

        public UploadTask(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Indexes are positions in the uploader's task list; onFinished receives that list along with
     * the success and failure counts.
     */
    public interface UploadListener {
        void onProgress(int index, String key, double percent);

        void onSuccess(int index, String url);

        void onFailure(int index, int code, String error);

        void onFinished(List<UploadTask> task, int success, int failure);
    }
}
