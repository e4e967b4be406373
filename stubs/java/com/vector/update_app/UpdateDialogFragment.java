// Stand-in for the update library (com.vector.update_app); it is not that library. Written from this project's callers.
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * A plain update dialog: the new version, the log, "Update" and (unless forced) "Later". Update downloads
 * the APK through the bean's HttpManager into its target path, shows the progress, then asks the platform
 * to install it.
 */
public class UpdateDialogFragment extends DialogFragment {

    public static UpdateDialogFragment newInstance(Bundle args) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final UpdateAppBean bean = (UpdateAppBean) getArguments().getSerializable("update_dialog_values");
        final Activity activity = getActivity();
        setCancelable(!bean.isForce());
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("New version " + bean.getNewVersion());
        title.setTextSize(18);
        box.addView(title);
        TextView log = new TextView(activity);
        log.setText(bean.getUpdateLog());
        box.addView(log);
        final TextView progress = new TextView(activity);
        box.addView(progress);
        final Button update = new Button(activity);
        update.setText("Update");
        box.addView(update);
        if (!bean.isForce()) {
            Button later = new Button(activity);
            later.setText("Later");
            later.setOnClickListener(v -> dismiss());
            box.addView(later);
        }
        update.setOnClickListener(v -> {
            update.setEnabled(false);
            String name = Uri.parse(bean.getApkFileUrl()).getLastPathSegment();
            bean.getHttpManager().download(bean.getApkFileUrl(), bean.getTargetPath(),
                    name != null ? name : "update.apk", new HttpManager.FileCallback() {
                        @Override
                        public void onBefore() {
                            progress.setText("Downloading 0%");
                        }

                        @Override
                        public void onProgress(float p, long total) {
                            progress.setText("Downloading " + Math.round(p * 100) + "% of " + total + " bytes");
                        }

                        @Override
                        public void onError(String error) {
                            progress.setText("Download failed: " + error);
                            update.setEnabled(true);
                        }

                        @Override
                        public void onResponse(File file) {
                            progress.setText("Downloaded " + file.getName());
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                activity.startActivity(install);
                            } catch (Exception e) {
                                progress.setText("Install refused: " + e);
                                update.setEnabled(true);
                            }
                        }
                    });
        });
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        return dialog;
    }
}
