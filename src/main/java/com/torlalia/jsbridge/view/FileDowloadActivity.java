package com.torlalia.jsbridge.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelin.base.BaseActivity;
import com.torlalia.jsbridge.utils.FileDowloadManger;
import com.torlalia.jsbridge.utils.FileDownloadFun;
import com.torlalia.jsbridge.utils.MyMimeMap;
import com.ypx.imagepicker.utils.PickerFileProvider;

import java.io.File;

/**
 * 文件预览：下载（或找到本地）文件，显示进度，完成后用其他应用打开
 */
public class FileDowloadActivity extends BaseActivity implements FileDownloadFun.DownloadListener {
    private TextView status;
    private Button open;
    private String localPath;

    public static Bundle getBundle(String filePath, String fileName) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("fileName", fileName);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding * 4, padding, padding);
        TextView name = new TextView(this);
        name.setTextSize(17);
        name.setText(getIntent().getStringExtra("fileName"));
        status = new TextView(this);
        open = new Button(this);
        open.setText("用其他应用打开");
        open.setEnabled(false);
        open.setOnClickListener(v -> openFile());
        root.addView(name);
        root.addView(status);
        root.addView(open);
        setContentView(root);
        FileDowloadManger.getInstance().isCompleteDownloadFile(this, getIntent().getStringExtra("filePath"),
                getIntent().getStringExtra("fileName"), this, true);
    }

    private void openFile() {
        File file = new File(localPath);
        String name = file.getName();
        String type = name.contains(".") ? MyMimeMap.getMimeMap().get(name.substring(name.lastIndexOf('.')).toLowerCase()) : null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(PickerFileProvider.getUriForFile(this, file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, "打开方式"));
        } catch (ActivityNotFoundException e) {
            status.setText("没有可以打开该文件的应用");
        }
    }

    @Override
    public void progress(String dowloadUrl, int percentage) {
        runOnUiThread(() -> status.setText("已下载 " + percentage + "%"));
    }

    @Override
    public void getFileSize(String dowloadUrl, String dataSize) {
    }

    @Override
    public void downloadFail(String dowloadUrl, String errorDes) {
        runOnUiThread(() -> status.setText(errorDes));
    }

    @Override
    public void downloadSuccess(String dowloadUrl, String filePath) {
        // the download reports from its own threads; the views change on the main thread
        runOnUiThread(() -> {
            localPath = filePath;
            status.setText("下载完成");
            open.setEnabled(true);
        });
    }
}
