/*
 * Checks the server version on a worker thread and shows an update dialog when it differs from the
 * installed versionName; the dialog cannot be dismissed when the update is forced. download
 * streams the apk to the app's external files directory, posts progress through the handler and
 * then opens the installer. interrupted is shared between the UI thread (interruptDownload, for
 * example on network loss) and the download thread. A failed download offers a retry dialog that
 * starts download again.
 */
package com.fenteria.android.worker.func.appupade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.data.SoftwareVersion;
import com.fenteria.android.worker.func.dialog.NewVisonDialog;
import com.fenteria.android.worker.func.util.ClientContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 自动更新：从服务器取最新版本，与本机版本不同时提示更新，下载 apk 并安装
 */
public class AppUpdate {
	/**
	 * Static, so other code can read the latest server version; it is set before the comparison
	 * runs on the UI thread.
	 */
	public static String newVerCode; // 服务器上的版本号
	/**
	 * True only after a complete download that was not interrupted; reset at the start of each
	 * attempt.
	 */
	public boolean downloadOver = false;
	private Context context;
	private Activity activity;
	private Handler handler;
	private SoftwareVersion softwareVersion;
	private ProgressDialog progressDialog;
	/**
	 * Written on the UI thread and read by the download loop; volatile makes the change visible
	 * there.
	 */
	private volatile boolean interrupted;

	public AppUpdate(Context context, Activity activity, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.handler = handler;
	}

	public void startUpdateAsy(String from) {
		new Thread(new Runnable() {
			public void run() {
				final String verName = GetConfig.getVerName(context);
				List<SoftwareVersion> versions = new BackShellService().getSoftwareVersion(Build.VERSION.RELEASE,
						null, context, null, verName);
				// With no version info, nothing is shown and nothing is cached.
				if (versions == null || versions.isEmpty()) {
					return;
				}
				softwareVersion = versions.get(0);
				final String vercode = softwareVersion.getVercode();
				newVerCode = vercode;
				handler.post(new Runnable() {
					public void run() {
						// Skips all dialogs when the activity is finishing, since a dialog needs a
						// live window.
						if (activity.isFinishing()) {
							return;
						}
						// Any difference counts as an update, including a lower server version:
						// installed "2.1" against server "2.0" still shows the dialog.
						if (vercode.equals(verName)) {
							new ClientContext().putOverallcache("versionUpdate", vercode);
							// The marker is cleared so a later automatic check does not show the
							// already-latest dialog again.
							if ("gengduo".equals(Constants.gengxin)) { // 从“更多”里手动检查
								Constants.gengxin = "";
								new NewVisonDialog(activity, R.style.ImageloadingDialogStyle).show();
							}
						} else {
							updateDialogShow();
						}
					}
				});
			}
		}).start();
	}

	private void updateDialogShow() {
		// Only "1" forces the update: it gets its own title, cannot be cancelled and has no
		// not-now button.
		final boolean qiangzhi = "1".equals(softwareVersion.getQiangzhiupdate()); // 强制更新
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(qiangzhi ? R.string.update_content_2 : R.string.update_content)
				.setMessage(softwareVersion.getMsg())
				.setCancelable(!qiangzhi)
				.setPositiveButton(R.string.gengxin, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				});
		if (!qiangzhi) {
			builder.setNegativeButton(R.string.zanbugengxin, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new ClientContext().putOverallcache("cancelUpdate", "1");
				}
			});
		}
		builder.show();
	}

	private void download() {
		// Reset first so a retry starts clean after an earlier interruption.
		downloadOver = false;
		interrupted = false;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(R.string.more_version_updating);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Fixed file name, so each download overwrites the previous file.
		final File apk = new File(context.getExternalFilesDir(null), "update.apk");
		new Thread(new Runnable() {
			public void run() {
				try {
					URLConnection conn = new URL(softwareVersion.getDownloadUrl()).openConnection();
					// -1 when the server sends no length; progress then stays at 0 until the
					// installer opens.
					final long length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					long count = 0;
					int n;
					while (!interrupted && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						count += n;
						if (length > 0) {
							// Example: 4096 of 8192 bytes read gives 4096*100/8192 = 50.
							final int percent = (int) (count * 100 / length);
							handler.post(new Runnable() {
								public void run() {
									progressDialog.setProgress(percent);
								}
							});
						}
					}
					out.close();
					in.close();
					// An interrupted run leaves the partial file in place and never opens the
					// installer.
					if (interrupted) {
						return;
					}
					downloadOver = true;
					handler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (IOException e) {
					Log.e("AppUpdate", "download error", e);
					// If the stop came from interruptDownload, the error is not reported a second
					// time.
					if (!interrupted) {
						handler.post(new Runnable() {
							public void run() {
								// Marks the download stopped and dismisses the progress dialog
								// before asking to retry.
								interruptDownload();
								retryDialogShow();
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * 停止下载
	 */
	public void interruptDownload() {
		// The download loop checks this before each read, so it stops after the current read
		// returns.
		interrupted = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 下载中断后提示重试
	 */
	public void retryDialogShow() {
		// A null progressDialog means download never started, so there is nothing to retry.
		if (progressDialog == null || activity.isFinishing()) { // 还没有开始下载
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.app_tip).setMessage("网络中断，更新下载失败，是否重试？")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("取消", null).show();
	}
}
